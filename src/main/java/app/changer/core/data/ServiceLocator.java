package app.changer.core.data;

import android.database.sqlite.SQLiteDatabase;

import app.dao.AlbumDao;
import app.dao.SettingDao;
import app.dao.WallpaperDao;

/**
 * The app's data stores, filled once by the application's start from its open database.
 */
public class ServiceLocator {
    public static WallpaperDao wallpaperDao;
    public static AlbumDao albumDao;
    public static SettingDao settingDao;

    public static void init(SQLiteDatabase database) {
        wallpaperDao = new WallpaperDao(database);
        albumDao = new AlbumDao(database);
        settingDao = new SettingDao(database);
    }
}
