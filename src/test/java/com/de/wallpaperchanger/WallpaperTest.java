/*
 * Exercises the LiveWallpaper engine without a real surface. Host stands in for the system side:
 * it reports preview or not and hands out a SurfaceHolder proxy whose canvas draws into a 100x100
 * bitmap and counts posted frames. setUp starts the service and builds an album on a folder under
 * the files dir with four 200 by 100 pictures, stored in order, and marks the album playing. Tests
 * then set a setting row, next_wallpaper, last_timer_set_playlist or preview_album_id. They check
 * pickWallpaper, nextChangeTime, the playing wallpaper, broadcasts and pixels. Native graphics
 * mode makes the drawn pixels real.
 */
package com.de.wallpaperchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.de.wallpaperchanger.service.LiveWallpaper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import app.changer.core.data.ServiceLocator;
import app.changer.core.util.AppPreferences;
import app.model.Setting;
import app.model.Wallpaper;
import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    /**
     * One minute in milliseconds, the base for every period and offset below.
     */
    private static final long MINUTE = 60_000;

    /** The system's part: says whether the engine is a preview and gives a surface drawn into a bitmap. */
    static class Host extends LiveWallpaper.EngineHandle {
        final boolean preview;
        /**
         * One bitmap kept across every frame, so a later draw paints over the pixels of an earlier
         * one.
         */
        final Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        int frames;

        Host(LiveWallpaper service, boolean preview) {
            service.super(LiveWallpaper.WallpaperType.IMAGE);
            this.preview = preview;
            onSurfaceChanged(getSurfaceHolder(), 0, 100, 100);
        }

        @Override
        public boolean isPreview() {
            return preview;
        }

        /**
         * Each call returns a new proxy in which only lockCanvas and unlockCanvasAndPost act.
         * Every other method returns null, which would throw on unboxing for a method with a
         * primitive return type.
         */
        @Override
        public SurfaceHolder getSurfaceHolder() {
            return (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SurfaceHolder.class},
                    (proxy, method, args) -> {
                        if (method.getName().equals("lockCanvas")) {
                            return new Canvas(screen);
                        }
                        if (method.getName().equals("unlockCanvasAndPost")) {
                            frames++;
                        }
                        return null;
                    });
        }

        /**
         * Makes the engine visible, then idles so the draw posted on visibility actually runs.
         */
        void show() {
            onVisibilityChanged(true);
            Data.idle();
        }
    }

    private final File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "album");
    private SharedPreferences prefs;
    private LiveWallpaper service;
    private int albumId;
    private List<Wallpaper> wallpapers;

    @Before
    public void setUp() throws IOException {
        prefs = AppPreferences.getInstance();
        service = Robolectric.setupService(LiveWallpaper.class);
        albumId = Data.album("No title", folder.getPath());
        for (int i = 0; i < 4; i++) {
            Data.image(new File(folder, i + ".png"), 200, 100, 0xff0000 + i);
            Data.wallpaper(albumId, new File(folder, i + ".png").getPath());
        }
        ServiceLocator.albumDao.setPlaying(albumId);
        wallpapers = ServiceLocator.wallpaperDao.getByAlbumId(albumId);
    }

    /**
     * Writes a setting row keyed by the album id straight into "setting"; random and double-tap
     * are stored as 1 or 0.
     */
    private void setting(int duration, Setting.DurationUnit unit, boolean random, boolean doubleTap, Setting.ScaleType scale) {
        Setting setting = new Setting();
        setting.setId(albumId);
        setting.setDuration(duration);
        setting.setDurationUnit(unit);
        setting.setRandomSelect(random ? 1 : 0);
        setting.setDoubleTap(doubleTap ? 1 : 0);
        setting.setScaleType(scale);
        ServiceLocator.settingDao.database.insert("setting", null, ServiceLocator.settingDao.toValues(setting));
    }

    /**
     * Returns -1 when no wallpaper is playing.
     */
    private int playing() {
        Wallpaper wallpaper = ServiceLocator.wallpaperDao.getPlaying();
        return wallpaper == null ? -1 : wallpaper.id;
    }

    @Test
    public void aQueuedWallpaperIsShownOnceThenCleared() {
        // Showing plays the queued third picture, resets next_wallpaper to -1 and posts exactly
        // one frame.
        prefs.edit().putInt("next_wallpaper", wallpapers.get(2).id).apply();
        Host host = new Host(service, false);
        host.show();
        assertEquals(wallpapers.get(2).id, playing());
        assertEquals(-1, prefs.getInt("next_wallpaper", 0));
        assertEquals(1, host.frames);
    }

    @Test
    public void showingSyncsTheAlbumWithItsFolder() throws IOException {
        // The fourth file is deleted, and new.jpg and a text file are added. After the sync there
        // are four entries: the three kept pictures plus new.jpg last, without the text file.
        assertTrue(new File(wallpapers.get(3).url).delete());
        Data.image(new File(folder, "new.jpg"), 10, 10, 0);
        new File(folder, "notes.txt").createNewFile();
        new Host(service, false).show();

        List<Wallpaper> synced = ServiceLocator.wallpaperDao.getByAlbumId(albumId);
        assertEquals(4, synced.size());
        assertEquals(new File(folder, "new.jpg").getPath(), synced.get(3).url);
        assertEquals(wallpapers.get(0).url, synced.get(0).url);
    }

    @Test
    public void inOrderItMovesOnByTheWholePeriodsPassed() {
        setting(2, Setting.DurationUnit.HOURS, false, false, Setting.ScaleType.FILL);
        ServiceLocator.wallpaperDao.setPlaying(wallpapers.get(1).id);
        // The period is 2 hours and last lies 5 periods and 30 minutes back. Index (1 + 5) mod 4 =
        // 2 is picked, and the next change is last plus the 5 whole periods.
        long last = System.currentTimeMillis() - 5 * 120 * MINUTE - 30 * MINUTE;
        prefs.edit().putLong("last_timer_set_playlist", last).apply();
        Host host = new Host(service, false);

        assertEquals(wallpapers.get(2).id, host.pickWallpaper(false).id);
        assertEquals(last + 5 * 120 * MINUTE, host.nextChangeTime);
        host.show();
        assertEquals(wallpapers.get(2).id, playing());
        // Showing writes that time back as the timer and sends "action_next_all".
        assertEquals(last + 5 * 120 * MINUTE, prefs.getLong("last_timer_set_playlist", 0));
        assertEquals("action_next_all", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void theUnitSetsThePeriodAndADayIsTheDefault() {
        ServiceLocator.wallpaperDao.setPlaying(wallpapers.get(0).id);
        Host host = new Host(service, false);
        // Without a setting the period is a day. 23 hours gives no step, so index 0 stays; 25
        // hours gives one step, index 1. pickWallpaper alone does not move the playing wallpaper,
        // so later steps still count from index 0.
        prefs.edit().putLong("last_timer_set_playlist", System.currentTimeMillis() - 23 * 60 * MINUTE).apply();
        assertEquals(wallpapers.get(0).id, host.pickWallpaper(false).id);
        prefs.edit().putLong("last_timer_set_playlist", System.currentTimeMillis() - 25 * 60 * MINUTE).apply();
        assertEquals(wallpapers.get(1).id, host.pickWallpaper(false).id);

        // A 3-minute period with 7 minutes elapsed gives 2 steps: 0 + 2 = 2.
        setting(3, Setting.DurationUnit.MINUTES, false, false, Setting.ScaleType.FILL);
        prefs.edit().putLong("last_timer_set_playlist", System.currentTimeMillis() - 7 * MINUTE).apply();
        assertEquals(wallpapers.get(2).id, host.pickWallpaper(false).id);

        ServiceLocator.settingDao.database.delete("setting", null, null);
        setting(1, Setting.DurationUnit.DAYS, false, false, Setting.ScaleType.FILL);
        // A 1-day period with 7 days elapsed gives (0 + 7) mod 4 = 3. With true, pickWallpaper
        // steps one picture regardless of elapsed time, giving index 1.
        prefs.edit().putLong("last_timer_set_playlist", System.currentTimeMillis() - 7 * 24 * 60 * MINUTE).apply();
        assertEquals(wallpapers.get(3).id, host.pickWallpaper(false).id);
        assertEquals(wallpapers.get(1).id, host.pickWallpaper(true).id);
    }

    @Test
    public void longPeriodsAndManyMissedPeriodsKeepTheirTime() {
        ServiceLocator.wallpaperDao.setPlaying(wallpapers.get(0).id);
        Host host = new Host(service, false);
        // 30-day period, 61 days elapsed: 2 periods, so index 2 is picked and the next change is
        // last plus 60 days.
        setting(30, Setting.DurationUnit.DAYS, false, false, Setting.ScaleType.FILL);
        long last = System.currentTimeMillis() - 61 * 24 * 60 * MINUTE;
        prefs.edit().putLong("last_timer_set_playlist", last).apply();
        assertEquals(wallpapers.get(2).id, host.pickWallpaper(false).id);
        assertEquals(last + 60L * 24 * 60 * MINUTE, host.nextChangeTime);

        // With the setting removed the one-day default applies. 26 days and an hour give (0 + 26)
        // mod 4 = 2, and the next change is last plus 26 days.
        ServiceLocator.settingDao.database.delete("setting", null, null);
        last = System.currentTimeMillis() - 26 * 24 * 60 * MINUTE - 60 * MINUTE;
        prefs.edit().putLong("last_timer_set_playlist", last).apply();
        assertEquals(wallpapers.get(2).id, host.pickWallpaper(false).id);
        assertEquals(last + 26L * 24 * 60 * MINUTE, host.nextChangeTime);
    }

    @Test
    public void anEmptyAlbumGivesNoPictureToShowOrPreview() {
        // An empty playing album yields null in every mode, random included, and a preview of it
        // posts no frame.
        albumId = Data.album("Empty", null);
        ServiceLocator.albumDao.setPlaying(albumId);
        Host host = new Host(service, false);
        assertNull(host.pickWallpaper(false));
        assertNull(host.pickWallpaper(true));
        setting(1, Setting.DurationUnit.DAYS, true, false, Setting.ScaleType.FILL);
        assertNull(host.pickWallpaper(true));

        prefs.edit().putInt("preview_album_id", albumId).apply();
        Host preview = new Host(service, true);
        preview.show();
        assertEquals(0, preview.frames);
    }

    @Test
    public void aPictureRemovedAfterTheScanIsNotWaitedFor() throws Exception {
        // The Timber tree deletes the second picture's file when the engine logs a message
        // starting "Offset calculator". The pick runs on a daemon thread with a 20 s limit, so a
        // hang fails the test instead of blocking it.
        ServiceLocator.wallpaperDao.setPlaying(wallpapers.get(0).id);
        Host host = new Host(service, false);
        // The next picture's file goes while the pick runs, after the album was synced.
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                if (message.startsWith("Offset calculator")) {
                    new File(wallpapers.get(1).url).delete();
                }
            }
        });
        FutureTask<Wallpaper> pick = new FutureTask<>(() -> host.pickWallpaper(true));
        Thread thread = new Thread(pick);
        thread.setDaemon(true);
        thread.start();
        try {
            assertNull(pick.get(20, TimeUnit.SECONDS));
        } finally {
            Timber.uprootAll();
        }
    }

    @Test
    public void randomOrderWaitsForAPeriodThenPicksFromTheAlbum() {
        // Random order with a 10-minute period: after 5 minutes there is no pick and
        // nextChangeTime is -1. After 25 minutes some picture of the album is picked, and the next
        // change is last plus 20 minutes, two whole periods.
        setting(10, Setting.DurationUnit.MINUTES, true, false, Setting.ScaleType.FILL);
        Host host = new Host(service, false);
        prefs.edit().putLong("last_timer_set_playlist", System.currentTimeMillis() - 5 * MINUTE).apply();
        assertNull(host.pickWallpaper(false));
        assertEquals(-1, host.nextChangeTime);

        long last = System.currentTimeMillis() - 25 * MINUTE;
        prefs.edit().putLong("last_timer_set_playlist", last).apply();
        assertEquals(albumId, host.pickWallpaper(false).albumId);
        assertEquals(last + 20 * MINUTE, host.nextChangeTime);
    }

    @Test
    public void fillCropsToTheScreenAndFitShowsTheWholePicture() {
        // FILL crops the 200x100 red picture to the square screen, so even row 5 is red.
        prefs.edit().putInt("next_wallpaper", wallpapers.get(0).id).apply();
        Host host = new Host(service, false);
        host.show();
        assertEquals(Color.RED, host.screen.getPixel(50, 5));

        // FIT scales it to 100x50 and centres it, so rows 5 and 95 are black bars. They were red
        // after the first draw, so the black is painted by the engine.
        setting(1, Setting.DurationUnit.DAYS, false, false, Setting.ScaleType.FIT);
        prefs.edit().putInt("next_wallpaper", wallpapers.get(0).id).apply();
        host.show();
        assertEquals(Color.BLACK, host.screen.getPixel(50, 5));
        assertEquals(Color.RED, host.screen.getPixel(50, 50));
        assertEquals(Color.BLACK, host.screen.getPixel(50, 95));
    }

    @Test
    public void aDoubleTapShowsTheNextWallpaperWhenTheSettingIsOn() {
        ServiceLocator.wallpaperDao.setPlaying(wallpapers.get(1).id);
        Host host = new Host(service, false);
        // After onCreate the not-touchable flag is clear, so touches reach the engine. With double
        // tap off, two taps leave index 1 playing.
        host.onCreate(host.getSurfaceHolder());
        assertEquals(0, (int) ReflectionHelpers.getField(host, "mWindowFlags") & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
        host.onTouchEvent(down);
        host.onTouchEvent(down);
        Data.idle();
        assertEquals(wallpapers.get(1).id, playing());

        // Once double tap is on, a single tap changes nothing and the second tap moves playing
        // from index 1 to index 2.
        setting(1, Setting.DurationUnit.DAYS, false, true, Setting.ScaleType.FILL);
        host.onTouchEvent(down);
        Data.idle();
        assertEquals(wallpapers.get(1).id, playing());
        host.onTouchEvent(down);
        Data.idle();
        assertEquals(wallpapers.get(2).id, playing());
    }

    @Test
    public void aPreviewDrawsThePreviewAlbumsFirstPictureAndRecordsNothing() {
        // With no playing album, the preview takes preview_album_id and draws its first, red
        // picture once. It records no playing wallpaper, no timer and no broadcast.
        ServiceLocator.albumDao.setPlaying(-1);
        prefs.edit().putInt("preview_album_id", albumId).apply();
        Host host = new Host(service, true);
        host.show();
        assertEquals(1, host.frames);
        assertEquals(Color.RED, host.screen.getPixel(50, 50));
        assertEquals(-1, playing());
        assertFalse(prefs.contains("last_timer_set_playlist"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }

    @Test
    public void hidingStopsAPendingDraw() {
        // Hiding before idling drops the draw posted on showing, so no frame is posted and nothing
        // becomes playing.
        Host host = new Host(service, false);
        host.onVisibilityChanged(true);
        host.onVisibilityChanged(false);
        Data.idle();
        assertEquals(0, host.frames);
        assertEquals(-1, playing());
    }
}
