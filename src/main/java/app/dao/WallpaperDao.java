/*
 * Reads and writes rows of the wallpaper table, each tied to an album through albumID, using the
 * database shared through BaseDao. fromCursor turns a row into a Wallpaper and toValues turns one
 * back into column values. The lookups each filter on a single column and order by id. setPlaying
 * calls getPlaying, getById and update in that order to move the playing mark from the current
 * wallpaper to the chosen one.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.Wallpaper;

import java.util.ArrayList;
import java.util.List;

public class WallpaperDao extends BaseDao implements WallpaperContract {
    /**
     * Every query reads these columns. fromCursor finds each by name, so their order here does not
     * matter, but if one is missing, fromCursor throws.
     */
    public static final String[] columns = {Columns.albumID, Columns.id, Columns.name, Columns.url, Columns.isPlaying, Columns.type};

    public WallpaperDao(SQLiteDatabase database)
    {
        super(database);
    }

    /**
     * With several playing rows, the loop keeps the last in id order, so the highest id wins.
     * Returns null when none is playing.
     */
    public Wallpaper getPlaying()
    {
        String selection = Columns.isPlaying + " = ?";
        String[] args = {String.valueOf(1)};
        Wallpaper item = null;
        Cursor cursor = query(dbTableName, columns, selection, args, Columns.id);
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }

            item = new Wallpaper();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                item = fromCursor(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return item;
    }

    /**
     * On an empty result, moveToFirst leaves the cursor past the last row, so the loop does not
     * run. The method then returns an empty list rather than null.
     */
    public List<Wallpaper> getByAlbumId(int id) {
        String selection = Columns.albumID + " = ?";
        String[] args = {String.valueOf(id)};
        List<Wallpaper> items = new ArrayList<>();
        Cursor cursor = query(dbTableName, columns, selection, args, Columns.id);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items.add(fromCursor(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }

        return items;
    }

    /**
     * Returns null when no wallpaper has this id.
     */
    public Wallpaper getById(int imgID)
    {
        String selection = Columns.id + " = ?";
        String[] args = {String.valueOf(imgID)};
        Wallpaper item = null;
        Cursor cursor = query(dbTableName, columns, selection, args, Columns.id);
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }

            item = new Wallpaper();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                item = fromCursor(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return item;
    }

    /**
     * The cursor must sit on a row. A null cursor gives a blank Wallpaper with id and albumId both
     * 0.
     */
    public Wallpaper fromCursor(Cursor cursor)
    {
        Wallpaper item = new Wallpaper();
        if (cursor != null) {
            item.setAlbumId(cursor.getInt(cursor.getColumnIndexOrThrow(Columns.albumID)));
            item.setId(cursor.getInt(cursor.getColumnIndexOrThrow(Columns.id)));
            item.setName(cursor.getString(cursor.getColumnIndexOrThrow(Columns.name)));
            item.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(Columns.url)));
            item.setType(cursor.getInt(cursor.getColumnIndexOrThrow(Columns.type)));
            item.setPlaying(cursor.getInt(cursor.getColumnIndexOrThrow(Columns.isPlaying)));
        }
        return item;
    }

    /**
     * The id is not written, so update keeps a row's id and insert sends none. Type and albumID
     * are stored as given.
     */
    public final ContentValues toValues(Wallpaper item)
    {
        ContentValues values = new ContentValues();
        values.put(Columns.albumID, item.getAlbumId());
        values.put(Columns.isPlaying, item.isPlaying());
        values.put(Columns.name, item.getName());
        values.put(Columns.url, item.getUrl());
        values.put(Columns.type, item.getType());

        return values;
    }

    public boolean update(Wallpaper item)
    {
        String whereClause = Columns.id + " = ?";
        String[] whereArgs = {String.valueOf(item.getId())};
        ContentValues values = toValues(item);
        return database.update(dbTableName, values, whereClause, whereArgs) > 0;
    }

    /**
     * Example: wallpaper 7 is playing and setPlaying(9) is called. Row 7 is saved with 0, then row
     * 9 with 1. If the update of row 7 fails, the method stops early and row 9 is untouched. An
     * unknown id returns false after the old row has been cleared.
     */
    public boolean setPlaying(int imgID)
    {
        Wallpaper item = getPlaying();
        if (item != null) {
            item.setPlaying(0);
            if (!update(item)) {
                return false;
            }
        }

        item = getById(imgID);
        if (item == null) {
            return false;
        }
        item.setPlaying(1);
        return update(item);
    }

    public boolean delete(int id)
    {
        String selection = Columns.id + " = ?";
        String[] args = {String.valueOf(id)};
        return database.delete(dbTableName, selection, args) > 0;
    }

    /**
     * SQLiteDatabase.insert returns -1 on error, so only a positive new row id counts as success.
     */
    public boolean insert(Wallpaper item)
    {
        ContentValues values = toValues(item);
        return database.insert(dbTableName, null, values) > 0;
    }
}
