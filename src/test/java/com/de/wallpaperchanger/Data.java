package com.de.wallpaperchanger;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.de.wallpaperchanger.service.LiveWallpaper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import app.changer.core.data.ServiceLocator;
import app.media.MediaFile;
import app.model.Album;
import app.model.Wallpaper;

/** Rows stored through the app's own DAOs, real image files, and the dialogs a screen shows. */
public final class Data {
    public static int album(String name, String url) {
        Album album = new Album();
        album.name = name;
        album.url = url;
        return ServiceLocator.albumDao.insert(album);
    }

    /** Stores a wallpaper of the album for the path and returns its id. */
    public static int wallpaper(int albumId, String path) {
        Wallpaper wallpaper = new Wallpaper();
        wallpaper.albumId = albumId;
        wallpaper.url = path;
        wallpaper.name = new File(path).getName();
        wallpaper.setType(MediaFile.MediaType.IMAGE.code);
        ServiceLocator.wallpaperDao.insert(wallpaper);
        List<Wallpaper> stored = ServiceLocator.wallpaperDao.getByAlbumId(albumId);
        return stored.get(stored.size() - 1).id;
    }

    /** Writes a PNG of the given size and colour, making its folder. */
    public static File image(File file, int width, int height, int rgb) throws IOException {
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Makes the LiveWallpaper service show as running, as the home screen checks at its start. */
    public static void serviceRunning() {
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName(RuntimeEnvironment.getApplication(), LiveWallpaper.class);
        ActivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
        shadowOf(manager).setServices(Collections.singletonList(service));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    public static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Clicks a button of the latest dialog, such as AlertDialog.BUTTON_POSITIVE. */
    public static void click(int button) {
        dialog().getButton(button).performClick();
        idle();
    }
}
