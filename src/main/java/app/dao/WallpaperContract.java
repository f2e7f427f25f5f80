/*
 * Names the wallpaper table and its columns, including the albumID link to an album row.
 */
package app.dao;

public interface WallpaperContract {
    String dbTableName = "wallpaper";

    interface Columns {
        String id = "id";
        String albumID = "albumID";
        String isPlaying = "isPlaying";
        String name = "name";
        String url = "url";
        String type = "type";
    }
}
