package app.changer.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences, set once by the application's start.
 */
public class AppPreferences {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static SharedPreferences getInstance() {
        return preferences;
    }
}
