/*
 * Draws one still image onto the live wallpaper surface, scaled to the screen by the playing
 * album's setting. In preview it draws the first wallpaper of the preview album. Otherwise, after
 * a draw, it marks the wallpaper as playing, saves the change timer to preferences and broadcasts
 * "action_next_all".
 */
package app.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import b.s.v;

import app.changer.core.data.ServiceLocator;
import app.changer.core.util.AppPreferences;
import app.changer.core.util.MediaUtils;

import app.model.MediaItem;
import app.model.Setting;
import app.model.Wallpaper;

import timber.log.Timber;

public class ImageWallpaperEngine extends BaseWallpaperEngine {
    public long firstTapTime;
    public boolean waitingForSecondTap = false;

    public ImageWallpaperEngine(Context context) {
        super(context);
    }

    @Override
    public void loadPreviewAlbum() {
        super.loadPreviewAlbum();
        drawWallpaper(previewWallpaper);
    }


    @Override
    public void onSurfaceReady(SurfaceHolder holder) {

    }

    @Override
    public int getSurfaceFormat(SurfaceHolder holder) {
        return PixelFormat.UNKNOWN;
    }

    public final void drawWallpaper(Wallpaper wallpaper) {
        // A null wallpaper or URL returns before the surface is locked, leaving the last frame
        // shown.
        if (wallpaper == null) return;
        SurfaceHolder holder = wallpaperEngine.getSurfaceHolder();
        Canvas canvas = null;
        try {
            String src = wallpaper.url;
            Timber.d("ImageEngine: %s", src);
            if (src == null) {
                Timber.d("Don't have any wallpaper..., bails");
                return;
            }
            Bitmap tmp = MediaUtils.loadBitmap(src);
            Bitmap bitmap;
            Setting playingSetting = null;
            MediaItem playingAlbum = ServiceLocator.albumDao.getPlaying();
            if (playingAlbum != null) {
                playingSetting = ServiceLocator.settingDao.getById(playingAlbum.id);
            }

            // With no playing album, no setting for it, or the FILL scale type, the image is
            // cropped to the screen; any other type fits it instead.
            if (playingSetting == null || playingSetting.getScaleType() == Setting.ScaleType.FILL) {
                bitmap = MediaUtils.cropBitmap(tmp, screenHeight, screenWidth);
            } else {
                bitmap = MediaUtils.fitBitmap(tmp, screenHeight, screenWidth);
            }
            if (bitmap == null) {
                Timber.d("Bitmap NULL..., bails");
                return;
            }
            // lockCanvas returns null when the surface is not available, which skips both the
            // drawing and the playing-state updates.
            canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY);
                canvas.save();
                // A null source rect draws the whole bitmap, stretched to the full screen
                // rectangle.
                canvas.drawBitmap(bitmap, null, new Rect(0, 0, screenWidth, screenHeight), null);
                if (!isPreviewMode()) {
                    ServiceLocator.wallpaperDao.setPlaying(wallpaper.id);
                    long lastTimerSet = wallpaperEngine.nextChangeTime;
                    Timber.d("Get save timer before reSave...: " + lastTimerSet);
                    // A negative nextChangeTime is replaced by the current time before it is
                    // saved.
                    if (lastTimerSet < 0) {
                        lastTimerSet = System.currentTimeMillis();
                    }
                    AppPreferences.getInstance().edit().
                            putLong("last_timer_set_playlist", lastTimerSet).apply();
                    v.a("Set Wall success", lastTimerSet);
                    Intent intent = new Intent();
                    intent.setAction("action_next_all");
                    context.sendBroadcast(intent);
                }
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, so the caller is never interrupted.
            Timber.e(e, "Error with canvas or bitmap..., bails");
        } finally {
            // A locked canvas is always unlocked and posted, even after an exception, so the
            // surface is not left locked.
            if (canvas != null)
                holder.unlockCanvasAndPost(canvas);
        }
    }
}
