/*
 * Innermost closure of the birth-date setter chain: its run casts args[0] to Staff and args[1] to
 * Date, then writes the date into the BirthDate field through setBirthDateBody.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.Date;

import org.aspectj.runtime.internal.AroundClosure;

public class SetBirthDateDateFieldClosure extends AroundClosure {
    public SetBirthDateDateFieldClosure(Object[] bindings) {
        super(bindings);
    }

    @Override
    public Object run(Object[] args) {
        Object[] acutalArgs = this.state;
        Staff.setBirthDateBody((Staff) args[0],
                (Date) args[1]);
        return null;
    }
}
