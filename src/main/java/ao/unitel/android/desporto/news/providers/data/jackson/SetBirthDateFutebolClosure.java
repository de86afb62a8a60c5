/*
 * Outer closure of the birth-date setter chain: its run casts args[0] to Staff and args[1] to
 * Date, then passes them to setBirthDateDateFieldAdvice, the next around-advice stage.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.Date;

import org.aspectj.runtime.internal.AroundClosure;

public class SetBirthDateFutebolClosure extends AroundClosure {
    public SetBirthDateFutebolClosure(Object[] bindings) {
        super(bindings);
    }

    @Override
    public Object run(Object[] args) {
        Object[] acutalArgs = this.state;
        Staff.setBirthDateDateFieldAdvice((Staff) args[0],
                (Date) args[1]);
        return null;
    }
}
