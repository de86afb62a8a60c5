/*
 * Lets the around advice perform the Positions list assignment: run casts args to the target and
 * the list, then calls setPositionBody.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;

public class SetPositionClosure extends AroundClosure {
  public SetPositionClosure(Object[] paramArrayOfObject) {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    Positions.setPositionBody((Positions)args[0], (List)args[1]);
    return null;
  }
}
