/*
 * Closure that returns the aspect's context through contextForInputMethod, reading the aspect from
 * state slots 0 and 1.
 */
package pt.sapo.mobile.android.sapokit.aspect;

import org.aspectj.runtime.internal.AroundClosure;

public class InjectSystemServices$AjcClosure7 extends AroundClosure {
	public InjectSystemServices$AjcClosure7(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] ignore) {
		return InjectSystemServices.contextForInputMethod((InjectSystemServices) this.state[0], (InjectSystemServices) this.state[1]);
	}
}
