/*
 * An album is a MediaItem; the class also keeps the external storage directory path, read once at
 * class load.
 */
package app.model;

import android.os.Environment;

public class Album  extends  MediaItem
{
    public static final String externalStorageDir = Environment.getExternalStorageDirectory().toString();
}
