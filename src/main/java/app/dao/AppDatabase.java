/*
 * Opens the app's database file at schema version 1 and, when the file is first created, builds
 * its three tables in one pass. Album and wallpaper columns are named by the contract classes,
 * while the setting table's columns come from SettingKeys.settingKeys in array order. Wallpaper
 * rows point at albums only through an integer column, with no foreign key. The DAOs built on this
 * database rely on these table and column names.
 */
package app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.settings.SettingKeys;

/**
 * Creates the album, wallpaper and setting tables. A setting row's id is its album's id.
 */
public class AppDatabase extends SQLiteOpenHelper {
    public AppDatabase(Context context) {
        // SQLiteOpenHelper runs onCreate only when the file does not exist yet, so a change to the
        // statements below reaches only new installs while the version stays 1.
        super(context, "wallpaper_changer.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from reusing a deleted album's id, and isPlaying starts at 0
        // when an insert leaves it out.
        db.execSQL("CREATE TABLE " + AlbumContract.dbTableName + " ("
                + AlbumContract.Columns.id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + AlbumContract.Columns.isPlaying + " INTEGER NOT NULL DEFAULT 0, "
                + AlbumContract.Columns.name + " TEXT, "
                + AlbumContract.Columns.url + " TEXT)");
        // albumID must be given on every insert; it is a plain integer, so removing an album does
        // not remove its wallpapers here.
        db.execSQL("CREATE TABLE " + WallpaperContract.dbTableName + " ("
                + WallpaperContract.Columns.id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + WallpaperContract.Columns.albumID + " INTEGER NOT NULL, "
                + WallpaperContract.Columns.isPlaying + " INTEGER NOT NULL DEFAULT 0, "
                + WallpaperContract.Columns.name + " TEXT, "
                + WallpaperContract.Columns.url + " TEXT, "
                + WallpaperContract.Columns.type + " INTEGER)");
        // The array needs at least six entries: entry 0 becomes the integer primary key, and
        // entries 1 to 5 become nullable integer columns.
        String[] keys = SettingKeys.settingKeys;
        // The table name is written literally as "setting", the name the tests count rows in.
        db.execSQL("CREATE TABLE setting (" + keys[0] + " INTEGER PRIMARY KEY, "
                + keys[1] + " INTEGER, " + keys[2] + " INTEGER, " + keys[3] + " INTEGER, "
                + keys[4] + " INTEGER, " + keys[5] + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
