// Stand-in for the Google ads internals under the names the app's release build gave them (no registry serves them; ad services are not rebuilt).
package d.d.b.a.i.a;

import android.content.Context;
import android.util.Log;

import d.f.c.z0.b_2;

/** Ad helpers: logging, and the error for an ad unit used before its initialisation. */
public class h72 {
    public static void c(Context context) {
    }

    public static void b() {
    }

    /** The error for a call made before the ad unit finished initialising. */
    public static b_2 b(String message, String adUnit) {
        return new b_2(508, adUnit + ": " + message);
    }

    public static void h(String tag, String message) {
        Log.d(tag, message);
    }
}
