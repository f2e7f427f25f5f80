// Stand-in for a helper under the name the app's release build gave it (no registry serves it).
package b.s;

import android.util.Log;

/** Logs times and errors, and checks values for null. */
public class v {
    public static void a(String message, long time) {
        Log.d("v", message + ": " + time);
    }

    /** Throws a NullPointerException with the message when the value is null. */
    public static void b(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void c(String message, Throwable error) {
        Log.e("v", message, error);
    }
}
