package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for Staff.setPhoto. It casts args[0] to Staff and args[1] to Media, so other
 * types throw ClassCastException.
 */
public class StaffSetPhotoClosure extends AroundClosure {
    public StaffSetPhotoClosure(Object[] bindings) {
        super(bindings);
    }

    /**
     * Args must be {Staff, Media}; the stored state is not used.
     */
    @Override
    public Object run(Object[] args) {
        Object[] acutalArgs = this.state;
        Staff.setPhotoBody((Staff) args[0],
                (Media) args[1]);
        return null;
    }
}
