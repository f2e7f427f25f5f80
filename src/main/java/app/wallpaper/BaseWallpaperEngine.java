/*
 * Holds shared state and scheduling for a wallpaper drawing engine: the host engine handle,
 * context, screen size, and the current and preview wallpapers. activate posts or cancels
 * drawRunnable on a Handler. In preview that runnable draws the first wallpaper of the stored
 * preview album; otherwise it draws currentWallpaper.
 */
package app.wallpaper;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.de.wallpaperchanger.service.LiveWallpaper;

import app.changer.core.data.ServiceLocator;
import app.changer.core.util.AppPreferences;

import app.model.Wallpaper;

import java.util.List;

public abstract class BaseWallpaperEngine {
    public LiveWallpaper.EngineHandle wallpaperEngine;
    public Wallpaper previewWallpaper;
    public Context context;
    public int screenHeight, screenWidth;
    public Wallpaper currentWallpaper;

    public boolean active = true;

    /**
     * It is created with no Looper argument, so posted work runs on the thread that constructs
     * this engine.
     */
    public final Handler handler = new Handler();
    // In preview mode the preview album is shown, otherwise the current wallpaper is drawn.
    public final Runnable drawRunnable = () -> {
        if (wallpaperEngine.isPreview()) {
            loadPreviewAlbum();
        } else {
            // Because of the cast, this branch works only when the engine is an
            // ImageWallpaperEngine.
            ImageWallpaperEngine engine = (ImageWallpaperEngine) BaseWallpaperEngine.this;
            engine.drawWallpaper(engine.currentWallpaper);
        }

    };

    public BaseWallpaperEngine(Context context) {
        this.context = context;
    }

    public abstract void onSurfaceReady(SurfaceHolder holder);

    public void loadPreviewAlbum() {
        // -1 means no preview album is stored, which leaves previewWallpaper null, as does an
        // empty album.
        int previewAlbumId = AppPreferences.getInstance().getInt("preview_album_id", -1);
        List<Wallpaper> previewWallpapers = previewAlbumId < 0 ? null : ServiceLocator.wallpaperDao.getByAlbumId(previewAlbumId);
        previewWallpaper = previewWallpapers == null || previewWallpapers.isEmpty() ? null : previewWallpapers.get(0);
    }

    public abstract int getSurfaceFormat(SurfaceHolder holder);

    public void activate(boolean active, Wallpaper wallpaper) {
        this.active = active;
        // currentWallpaper is set before posting so that the runnable draws the new value.
        this.currentWallpaper = wallpaper;
        if (active) {
            handler.post(drawRunnable);
        } else {
            // Only pending runs are cancelled; a draw that is already running completes.
            handler.removeCallbacks(drawRunnable);
        }
    }

    public boolean isPreviewMode() {
        return wallpaperEngine != null && wallpaperEngine.isPreview();
    }
}
