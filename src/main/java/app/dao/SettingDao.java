/*
 * Loads and saves one Setting row by id in the setting table, mapping between its columns and the
 * Setting model's int fields. The columns read come from settingKeys, inherited through
 * SettingKeys. getById looks up each value by its literal column name, so those names and
 * settingKeys must agree.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.Setting;
import app.settings.SettingKeys;

public class SettingDao extends BaseDao implements SettingKeys {
    public SettingDao(SQLiteDatabase database)
    {
        super(database);
    }

    /**
     * Returns null when no row matches. Otherwise it builds a fresh Setting from the last row read
     * in id order.
     */
    public Setting getById(int setId)
    {
        Setting setting = null;
        String selection = "id = ?";
        String orderBy = "id";
        String[] args = {String.valueOf(setId)};
        Cursor cursor = query("setting", settingKeys, selection, args, orderBy);
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }

            setting = new Setting();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                setting = new Setting();
                setting.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                setting.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow("duration")));
                setting.setDurationUnit(cursor.getInt(cursor.getColumnIndexOrThrow("durationUnit")));
                setting.setDoubleTap(cursor.getInt(cursor.getColumnIndexOrThrow("doubleTap")));
                setting.setRandomSelect(cursor.getInt(cursor.getColumnIndexOrThrow("randomSelect")));
                setting.setScaleType(cursor.getInt(cursor.getColumnIndexOrThrow("scaleType")));

                cursor.moveToNext();
            }

            cursor.close();
        }

        return setting;
    }

    public boolean update(Setting item)
    {
        String whereClause = "id = ?";
        String[] whereArgs = {String.valueOf(item.getId())};
        ContentValues values = toValues(item);
        return database.update("setting", values, whereClause, whereArgs) > 0;
    }

    /**
     * Values are normalized on the way out. durationUnit goes through getDurationUnit, so a stored
     * 5 is written back as 2 (DAYS). A doubleTap of 3 is written as 1, and any non-zero scaleType
     * as 1 (FILL). The id is included, so update rewrites it with the same value.
     */
    public final ContentValues toValues(Setting item)
    {
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("duration", item.getDuration());
        values.put("durationUnit", item.getDurationUnit().ordinal());
        values.put("doubleTap", item.hasDoubleTap() ? 1 : 0);
        values.put("randomSelect", item.hasRandomSelect() ? 1 : 0);
        values.put("scaleType", item.getScaleType().ordinal());

        return values;
    }
}
