/*
 * Around-advice closure: its run casts args[0] to Staff and args[1] to Area, then stores that Area
 * as the staff member's birth country through setBirthCountryBody.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

public class SetBirthCountryClosure extends AroundClosure {
    public SetBirthCountryClosure(Object[] bindings) {
        super(bindings);
    }

    @Override
    public Object run(Object[] args) {
        Object[] acutalArgs = this.state;
        Staff.setBirthCountryBody((Staff) args[0],
                (Area) args[1]);
        return null;
    }
}
