// Stand-in for the Google ads internals under the names the app's release build gave them (no registry serves them; ad services are not rebuilt).
package d.d.b.a.f;

import android.os.IBinder;

/** Wraps an object handed across a binder. */
public interface a_2 {
    IBinder asBinder();

    abstract class a_3 implements a_2 {
        /** The wrapper of a binder, or null for none. */
        public static a_2 a(IBinder binder) {
            return binder == null ? null : () -> binder;
        }
    }
}
