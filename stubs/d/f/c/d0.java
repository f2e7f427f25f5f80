// Stand-in for the IronSource ads SDK under the names the app's release build gave it (no registry serves it; ad services are not rebuilt).
package d.f.c;

import android.app.Activity;

import d.f.c.a1.i;
import d.f.c.z0.c_2;

/**
 * The SDK's single object. With no ad server, initialisation never completes, so no interstitial
 * is ever ready and there is no placement to show.
 */
public class d0 {
    private static d0 instance;

    /** The API log. */
    public final c_2 f = new c_2();
    /** The listeners that hear of interstitial events. */
    public final v g = v.f();
    /** Interstitials initialised in demand-only mode. */
    public boolean D;

    public static synchronized d0 s() {
        if (instance == null) {
            instance = new d0();
        }
        return instance;
    }

    /** Initialises the SDK for the ad units; the request to the ad server never answers here. */
    public void a(Activity activity, String appKey, boolean demandOnly, b0... adUnits) {
        f.a(c_2.a_2.API, "init(appKey:" + appKey + ")", 1);
        D = demandOnly;
    }

    /** Whether the interstitial ad unit finished its initialisation. */
    public boolean l() {
        return false;
    }

    /** Whether an interstitial is ready to show. */
    public boolean m() {
        return false;
    }

    /** The default interstitial placement, null while none was received. */
    public i c() {
        return null;
    }

    /** Shows the interstitial of the named placement. */
    public void f(String placementName) {
        g.b(new d.f.c.z0.b_2(509, "No ads to show"));
    }

    /** The activity resumed. */
    public void b(Activity activity) {
        f.a(c_2.a_2.API, "onResume()", 1);
    }

    /** The activity paused. */
    public void a(Activity activity) {
        f.a(c_2.a_2.API, "onPause()", 1);
    }
}
