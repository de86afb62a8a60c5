/*
 * Lets the around advice perform Position's parent assignment: run casts args to the target and
 * the new parent, then calls setParentPositionBody.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

public class SetParentPositionClosure extends AroundClosure {
  public SetParentPositionClosure(Object[] paramArrayOfObject) {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    Position.setParentPositionBody((Position)args[0], (Position)args[1]);
    return null;
  }
}
