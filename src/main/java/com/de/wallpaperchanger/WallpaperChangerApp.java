package com.de.wallpaperchanger;

import android.app.Application;

import app.changer.core.data.ServiceLocator;
import app.changer.core.util.AppPreferences;
import app.dao.AppDatabase;

/**
 * The app's start: opens the database and the preferences before any activity or the wallpaper
 * service runs.
 */
public class WallpaperChangerApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppPreferences.init(this);
        ServiceLocator.init(new AppDatabase(this).getWritableDatabase());
    }
}
