/*
 * Runs a live wallpaper whose engine hands drawing to a renderer object and decides which stored
 * wallpaper to show. The service creates one EngineHandle per engine request. The handle builds an
 * image renderer, links it back to itself, and passes surface size, surface events and visibility
 * on to it. When the wallpaper becomes visible outside preview, a wallpaper id queued in
 * preferences is used once; otherwise pickWallpaper syncs the playing album with its folder on
 * disk and picks an item from the elapsed time and the album's settings. A double tap, when the
 * album's setting allows it, asks pickWallpaper for the next item right away.
 */
package com.de.wallpaperchanger.service;

import android.content.Intent;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import app.changer.core.data.ServiceLocator;
import app.model.MediaItem;
import app.model.Setting;
import app.model.Wallpaper;
import app.wallpaper.BaseWallpaperEngine;
import app.wallpaper.ImageWallpaperEngine;
import app.media.MediaFile;
import app.changer.core.util.AppPreferences;

import b.s.v;

import timber.log.Timber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LiveWallpaper extends WallpaperService {
    /**
     * Holds the handle made by the latest onCreateEngine call; each call replaces it.
     */
    public EngineHandle wallpaperEngine;
    
    public enum WallpaperType {
        IMAGE (1), VIDEO (2), GIF (3);

        WallpaperType(int value) {

        }
    }

    /**
     * Always IMAGE, so every engine is built with the image renderer.
     */
    public WallpaperType getWallpaperType() {
        return WallpaperType.IMAGE;
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        Timber.d("CLiveWallpaper ( onCreateEngine )");

        WallpaperType requireType = getWallpaperType();
        wallpaperEngine = new EngineHandle(requireType);
        return wallpaperEngine;
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        Timber.d("CLiveWallpaper ( onStartCommand )");
        return super.onStartCommand(intent, flag, startId);
    }

    public class EngineHandle extends WallpaperService.Engine {
        public WallpaperType wallpaperType;
        /**
         * Set in the constructor and given a back-reference to this handle; the surface, touch and
         * visibility callbacks below all go through it.
         */
        public BaseWallpaperEngine renderer;
        /**
         * Millisecond time set by pickWallpaper for the item it picks: the start of the current
         * period, or now for a manual next. It is -1 when no pick set it.
         */
        public long nextChangeTime = -1;

        /**
         * Syncs the album with disk first: rows whose file is gone are deleted, and new media in
         * the album folder is inserted. Returns null when there is no current album, when the album
         * is empty, when the picked file is gone, or, in random mode with isNext false, when no full
         * period has passed.
         */
        public Wallpaper pickWallpaper(boolean isNext) {
            //Get last execution time
            long lastExecutionTime = AppPreferences.getInstance().getLong("last_timer_set_playlist", System.currentTimeMillis());
            v.a("Save Timer", lastExecutionTime);

            // Cleared first so every early null return leaves -1. lastExecutionTime falls back to
            // now when nothing is stored, which makes the period count below 0.
            nextChangeTime = -1;
            MediaItem album = ServiceLocator.albumDao.getPlaying();
            if (album == null) {
                return null;
            }

            int albumId = album.id;
            List<Wallpaper> wallpapers = ServiceLocator.wallpaperDao.getByAlbumId(albumId);

            // Collects the paths of rows whose file still exists, deleting rows with an empty or
            // missing file as they are met; the folder scan below compares against these paths.
            List<String> existingFiles = new ArrayList<>();
            for (Wallpaper wallpaper : wallpapers) {
                String filePath = wallpaper.url;
                if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                    existingFiles.add(wallpaper.url);
                } else {
                    Timber.d("scanFolder Delete wallpaper: %s", filePath);
                    ServiceLocator.wallpaperDao.delete(wallpaper.id);
                }
            }

            // Re-reads the album by id for its folder path; only an album with a non-empty url is
            // scanned, so an album without a folder just keeps its remaining rows.
            MediaItem folderAlbum = ServiceLocator.albumDao.getById(albumId);
            if (folderAlbum != null && !TextUtils.isEmpty(folderAlbum.url)) {
                File folder = new File(folderAlbum.url);

                MediaFile mediaFile = new MediaFile(folder);
                List<MediaFile> listMedia = mediaFile.listMedia();

                for(MediaFile files : listMedia) {
                    String filePath = files.path;
                    // Media whose path is not exactly equal to a kept row's path is inserted, so a
                    // rerun does not add the same path twice.
                    if(!existingFiles.contains(filePath)) {
                        Timber.d("scanFolder insert item into album: %s", filePath);
                        Wallpaper wallpaper = Wallpaper.fromRemote(files, albumId);
                        ServiceLocator.wallpaperDao.insert(wallpaper);
                    }
                }
            }

            //Get wallpaper from Database
            List<Wallpaper> allWallpapers = ServiceLocator.wallpaperDao.getByAlbumId(album.id);
            // Re-read after the deletes and inserts above, so the indexes below refer to the
            // synced list.
            if (allWallpapers.isEmpty()) {
                return null;
            }

            //Get setting duration from Setting
            Setting setting = ServiceLocator.settingDao.getById(album.id);
            // Duration is held in minutes here: unit 0 is minutes, 1 is hours and any other value
            // is days; the default of 1440 minutes is one day.
            long duration = 1 * 24 * 60; //One day

            if (setting != null) {
                int durationUnit = setting.durationUnit;
                if (durationUnit == 0) {
                    duration = setting.duration;
                } else if (durationUnit == 1) {
                    duration = 60 * setting.duration;
                } else {
                    duration = 60 * 24 * setting.duration;
                }
            }
            Timber.d("playListModeDuration: %d", duration);

            //Get current time, and mark it
            long currentTime = System.currentTimeMillis();
            v.a("Time Calculator", currentTime);

            //Number of whole periods since the last change
            duration = 60 * 1000 * duration;
            // Integer division counts whole periods only. Example: unit 1 with duration 2 gives
            // 120 minutes, or 7,200,000 ms; 5 hours elapsed, 18,000,000 ms, gives 2.
            int offsetNum = (int)((currentTime - lastExecutionTime) / duration);
            Timber.d("Offset calculator: %d", offsetNum);

            if (setting != null && setting.hasRandomSelect()) {
                Random random = new Random();

                // In random mode an automatic call changes nothing until at least one full period
                // has passed; a manual next always picks.
                if (!isNext && offsetNum == 0) {
                    return null;
                }

                int randomIndex = random.nextInt(allWallpapers.size());
                // Start of the current period; with the example above, lastExecutionTime plus
                // 14,400,000 ms.
                nextChangeTime = lastExecutionTime + offsetNum * duration;

                v.a("Select random Wall", nextChangeTime);
                return allWallpapers.get(randomIndex);
            } else {
                //Get current wallpaper
                Wallpaper current = ServiceLocator.wallpaperDao.getPlaying();

                // home is the index of the current item: 0 when nothing is playing, and -1 when
                // the playing item is not in this album, so a step of one lands on index 0.
                int home = 0;
                if (current != null) {
                    home = -1;
                    for (int i = 0; i < allWallpapers.size(); i++) {
                        Wallpaper w = allWallpapers.get(i);
                        if (w.id == current.id) {
                            home = i;
                            break;
                        }
                    }
                }

                int idx;
                if (isNext) {
                    idx = home + 1;
                } else {
                    // An automatic call advances one item per elapsed period; with offsetNum 0 the
                    // current item is returned again.
                    idx = home + offsetNum;
                }

                // Wraps past the end. Example: 5 items, home 3 and offsetNum 4 give 7, then 2.
                if (idx >= allWallpapers.size()) {
                    idx = idx % allWallpapers.size();
                }

                Wallpaper newWallpaper = allWallpapers.get(idx);
                if (newWallpaper != null) {
                    // A picked item whose file vanished after the sync gives null rather than a
                    // path to nothing.
                    File file = new File(newWallpaper.url);
                    if (!file.exists()) {
                        return null;
                    }
                }
                Timber.d("New offset wallpaper: %d ", idx);

                // A manual next restarts timing from now, while an automatic pick keeps periods
                // anchored to lastExecutionTime.
                nextChangeTime = isNext ? System.currentTimeMillis() : lastExecutionTime + offsetNum * duration;
                v.a("Select Next Wall", nextChangeTime);
                return allWallpapers.get(idx);
            }
        }//end fun pickWallpaper

        /**
         * Only the IMAGE type creates a renderer. The back-reference set at the end lets the
         * renderer reach this handle, which onTouchEvent uses to call pickWallpaper.
         */
        public EngineHandle(WallpaperType wallpaperType) {
            Timber.d("CLiveWallpaper ( VideoEngine ) ");
            this.wallpaperType = wallpaperType;
            switch (wallpaperType) {
                case IMAGE:
                    renderer = new ImageWallpaperEngine(LiveWallpaper.this.getApplicationContext());
                    break;
            }
            renderer.wallpaperEngine = this;
        }//end constructor

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            Timber.d("CLiveWallpaper onCreate with preview: " + isPreview());
            super.onCreate(surfaceHolder);
            // Touch events are turned on only for the image type, which handles the double tap.
            if (wallpaperType == WallpaperType.IMAGE) {
                setTouchEventsEnabled(true);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            Timber.d("CLiveWallpaper onSurfaceChanged");
            // The size is stored on the renderer before the framework handles the change.
            renderer.screenWidth = width;
            renderer.screenHeight = height;
            super.onSurfaceChanged(surfaceHolder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            Timber.d("CLiveWallpaper onSurfaceCreated");
            renderer.onSurfaceReady(surfaceHolder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            renderer.getSurfaceFormat(surfaceHolder);
            Timber.d("CLiveWallpaper ( INativeWallpaperEngine ): onSurfaceDestroyed");
        }
        
        @Override
        public void onTouchEvent(MotionEvent motionEvent) {
            // The cast relies on the image renderer, the only kind the constructor builds.
            ImageWallpaperEngine engine = (ImageWallpaperEngine) renderer;
            if (!engine.isPreviewMode()) {
                MediaItem playingItem = ServiceLocator.albumDao.getPlaying();
                Setting setting;
                if (playingItem == null) {
                    setting = null;
                } else {
                    setting = ServiceLocator.settingDao.getById(playingItem.id);
                }
                  
                // Only a press (ACTION_DOWN) counts as a tap, and only when the playing album's
                // setting enables double tap.
                if (setting != null && setting.hasDoubleTap() && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // A second press within 300 ms of the first is a double tap; a later press
                    // starts a new wait instead.
                    if (engine.waitingForSecondTap && System.currentTimeMillis() - engine.firstTapTime <= 300) {
                        //Run next wallpaper
                        Timber.d(">>> On double tap");

                        engine.waitingForSecondTap = false;
                        EngineHandle engineHandle = engine.wallpaperEngine;
                        // Nothing changes unless the renderer is active. pickWallpaper(true) steps
                        // one item or picks at random, and a null result is passed on as it is.
                        if (engineHandle != null && engine.active) {
                            Wallpaper nextWallpaper = engineHandle.pickWallpaper(true);
                            engine.activate(true, nextWallpaper);
                        }

                    } else {
                        //First tap: remember it and wait for a second one
                        engine.waitingForSecondTap = true;
                        engine.firstTapTime = System.currentTimeMillis();
                    }
                }
            }
            super.onTouchEvent(motionEvent);
        }

        @Override
        public void onVisibilityChanged(boolean isVisible) {
            Timber.d("CLiveWallpaper onVisibilityChanged " + isVisible);
            Wallpaper wallpaper = null;

            if (isVisible) {
                if (!isPreview()) {
                    //Wallpaper queued to be shown next, if any
                    int idWallpaper = AppPreferences.getInstance().getInt("next_wallpaper", -1);
                    wallpaper = ServiceLocator.wallpaperDao.getById(idWallpaper);
                    if (wallpaper == null) {
                        wallpaper = pickWallpaper(false);
                    } else {
                        // A queued wallpaper carries no period timing.
                        nextChangeTime = -1;
                    }
                    AppPreferences.getInstance().edit().putInt("next_wallpaper", -1).apply();
                }
                // In preview the wallpaper passed to the renderer stays null.
                renderer.activate(true, wallpaper);
            } else {
                // When hidden, the renderer is deactivated with no wallpaper.
                renderer.activate(false, null);
            }

            super.onVisibilityChanged(isVisible);
        }
    }
}
