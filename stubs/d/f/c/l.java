// Stand-in for the IronSource ads SDK under the names the app's release build gave it (no registry serves it; ad services are not rebuilt).
package d.f.c;

/** Throttles interstitial callbacks to the listener that the app set. */
public class l {
    private static final l instance = new l();
    private d.f.c.b1.l listener;

    public static l b() {
        return instance;
    }

    public void a(d.f.c.b1.l listener) {
        this.listener = listener;
    }
}
