/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package ao.unitel.android.desporto;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="ao.unitel.android.desporto.permission.C2D_MESSAGE";
    }
}
