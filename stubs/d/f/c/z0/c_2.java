// Stand-in for the IronSource ads SDK under the names the app's release build gave it (no registry serves it; ad services are not rebuilt).
package d.f.c.z0;

import android.util.Log;

/** The SDK's log: a tag, a message and a level (0 verbose to 3 error). */
public class c_2 {
    public enum a_2 {
        API
    }

    public void a(a_2 tag, String message, int level) {
        Log.println(level >= 3 ? Log.ERROR : Log.DEBUG, tag.name(), message);
    }

    public void a(a_2 tag, String message, Throwable error) {
        Log.e(tag.name(), message, error);
    }
}
