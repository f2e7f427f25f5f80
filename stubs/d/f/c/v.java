// Stand-in for the IronSource ads SDK under the names the app's release build gave it (no registry serves it; ad services are not rebuilt).
package d.f.c;

import d.f.c.b1.l;
import d.f.c.z0.b_2;

/** Hands interstitial events on to the listener that the app set. */
public class v {
    private static final v instance = new v();

    public l b;

    public static v f() {
        return instance;
    }

    public void a(l listener) {
        b = listener;
    }

    /** The interstitial failed to show. */
    public void b(b_2 error) {
        if (b != null) {
            b.b(error);
        }
    }
}
