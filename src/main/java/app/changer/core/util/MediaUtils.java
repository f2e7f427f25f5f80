package app.changer.core.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;

import java.io.File;

/**
 * File, bitmap and store helpers. The engine stretches a prepared bitmap over the whole screen, so
 * both cropBitmap and fitBitmap return one of the screen's shape.
 */
public class MediaUtils {
    /**
     * The characters the package check assembles its expected name from.
     */
    public static final char[] charTable = new char[14];

    /**
     * A folder's entries; empty, never null, for a missing or unreadable folder.
     */
    public static File[] listFiles(File folder) {
        File[] files = folder.listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * Null when the file is missing or not an image.
     */
    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * The centre of the bitmap with the screen's shape, so that it fills the screen and the
     * overflow is cut off.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int height, int width) {
        if (bitmap == null || height <= 0 || width <= 0) {
            return bitmap;
        }
        int cropWidth = bitmap.getWidth();
        int cropHeight = bitmap.getHeight();
        if ((long) cropWidth * height > (long) cropHeight * width) {
            cropWidth = Math.max(1, (int) ((long) cropHeight * width / height));
        } else {
            cropHeight = Math.max(1, (int) ((long) cropWidth * height / width));
        }
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cropWidth) / 2,
                (bitmap.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
    }

    /**
     * A screen-sized black frame with the whole bitmap scaled into its centre.
     */
    public static Bitmap fitBitmap(Bitmap bitmap, int height, int width) {
        if (bitmap == null || height <= 0 || width <= 0) {
            return bitmap;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int fitWidth = Math.round(bitmap.getWidth() * scale);
        int fitHeight = Math.round(bitmap.getHeight() * scale);
        int left = (width - fitWidth) / 2;
        int top = (height - fitHeight) / 2;
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(bitmap, null, new Rect(left, top, left + fitWidth, top + fitHeight), null);
        return frame;
    }

    /**
     * Opens the app's page in the store app, or on the store's site when no store app is there.
     */
    public static void rateApp(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
