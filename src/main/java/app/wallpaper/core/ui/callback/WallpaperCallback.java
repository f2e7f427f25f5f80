package app.wallpaper.core.ui.callback;

/**
 * What an album row asks of the home screen.
 */
public interface WallpaperCallback {
    void openAlbumDetail(int albumId, String albumName);

    void deleteAlbum(int albumId);

    void toggleAlbumWallpaper(int albumId);

    void setNextWallpaper(int albumId);
}
