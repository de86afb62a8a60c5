/*
 * Lets the around advice perform Position's child-list assignment: run casts args to the target
 * and the list, then calls setPositionsRealBody.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;

public class SetPositionsRealClosure extends AroundClosure {
  public SetPositionsRealClosure(Object[] paramArrayOfObject) {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    Position.setPositionsRealBody((Position)args[0], (List)args[1]);
    return null;
  }
}
