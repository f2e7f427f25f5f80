/*
 * Opens the image preview screen through Unlocked.Preview with intents carrying imagePath, albumId
 * and wallpaperId. It checks the title, the loaded image, when the play button shows and what
 * confirming its dialog stores. The tests expect the button only when the intent's album is
 * playing and the previewed wallpaper is not the one already playing. Confirming writes
 * wallpaperId to next_wallpaper and finishes the screen. Without an id it does neither.
 */
package com.de.wallpaperchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.de.wallpaperchanger.ui.preview.PreviewImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import app.changer.core.data.ServiceLocator;
import app.changer.core.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    private PreviewImageActivity preview;

    /**
     * Idles after setup so work posted while starting is done before asserting; returns the
     * controller for later lifecycle steps.
     */
    private ActivityController<Unlocked.Preview> open(Intent intent) {
        ActivityController<Unlocked.Preview> controller = Robolectric.buildActivity(Unlocked.Preview.class, intent).setup();
        preview = controller.get();
        Data.idle();
        return controller;
    }

    private boolean playShown() {
        return preview.findViewById(R.id.btn_play).getVisibility() == View.VISIBLE;
    }

    /** An album with three pictures, playing, and the intent that previews its second one. */
    private Intent playingAlbumsSecondPicture() {
        int albumId = Data.album("Trip", null);
        for (int i = 1; i <= 3; i++) {
            Data.wallpaper(albumId, "/sdcard/" + i + ".png");
        }
        ServiceLocator.albumDao.setPlaying(albumId);
        // The second wallpaper in insertion order is the one stored for /sdcard/2.png, matching
        // imagePath.
        int second = ServiceLocator.wallpaperDao.getByAlbumId(albumId).get(1).id;
        return new Intent().putExtra("imagePath", "/sdcard/2.png").putExtra("albumId", albumId).putExtra("wallpaperId", second);
    }

    @Test
    public void showsTheImageUnderItsNameAndHomeCloses() throws Exception {
        File image = Data.image(new File(RuntimeEnvironment.getApplication().getFilesDir(), "sea.png"), 8, 6, 0x3366cc);
        ActivityController<Unlocked.Preview> controller = open(new Intent().putExtra("imagePath", image.getPath()));
        // The action bar title is the file name of imagePath.
        assertEquals("sea.png", preview.getSupportActionBar().getTitle().toString());
        ImageView zoom = preview.findViewById(R.id.preview_img);
        // The image arrives asynchronously, so the test polls up to 500 times at 10 ms, about 5 s,
        // idling each time until a drawable is set.
        for (int i = 0; i < 500 && zoom.getDrawable() == null; i++) {
            Thread.sleep(10);
            Data.idle();
        }
        assertNotNull(zoom.getDrawable());
        // Without albumId or wallpaperId in the intent, play stays hidden.
        assertFalse(playShown());

        controller.pause().resume();
        shadowOf(preview).clickMenuItem(android.R.id.home);
        assertTrue(preview.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void playQueuesThePictureOfThePlayingAlbum() {
        Intent intent = playingAlbumsSecondPicture();
        open(intent);
        assertTrue(playShown());

        preview.findViewById(R.id.btn_play).performClick();
        assertEquals(preview.getString(R.string.play_select_image), Data.message(Data.dialog()));
        Data.click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(intent.getIntExtra("wallpaperId", 0), AppPreferences.getInstance().getInt("next_wallpaper", -1));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void playStaysHiddenForTheCurrentPictureOrAnAlbumNotPlaying() {
        Intent intent = playingAlbumsSecondPicture();
        ServiceLocator.wallpaperDao.setPlaying(intent.getIntExtra("wallpaperId", 0));
        open(intent);
        assertFalse(playShown());

        // Passing -1 clears both the playing album and the playing wallpaper, so the album in the
        // intent is no longer playing.
        ServiceLocator.albumDao.setPlaying(-1);
        ServiceLocator.wallpaperDao.setPlaying(-1);
        open(intent);
        assertFalse(playShown());
    }

    @Test
    public void withoutAWallpaperIdOkStoresNothing() {
        Intent intent = playingAlbumsSecondPicture();
        // Without wallpaperId the button still shows, but OK neither stores next_wallpaper nor
        // finishes the screen.
        intent.removeExtra("wallpaperId");
        open(intent);
        assertTrue(playShown());

        preview.findViewById(R.id.btn_play).performClick();
        Data.click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(-1, AppPreferences.getInstance().getInt("next_wallpaper", -1));
        assertFalse(preview.isFinishing());
    }
}
