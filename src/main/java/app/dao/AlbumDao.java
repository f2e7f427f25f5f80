/*
 * Reads and writes rows of the album table through the SQLiteDatabase held by BaseDao. fromCursor
 * turns each row into an Album, and toValues turns each Album back into column values. Lookups
 * build a one-argument selection, run it through BaseDao.query ordered by id, and keep the last
 * row they read. setPlaying calls getPlaying, getById and update in that order to move the playing
 * mark from the current album to another.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.Album;

public class AlbumDao extends BaseDao implements AlbumContract
{
    /**
     * Every query here reads these columns. fromCursor looks each one up by name, so if one is
     * dropped from this list, fromCursor throws.
     */
    public static final String[] columns = {Columns.id, Columns.isPlaying, Columns.name, Columns.url};

    public AlbumDao(SQLiteDatabase database)
    {
        super(database);
    }

    /**
     * Rows come back ordered by id and the loop keeps the last one, so when several rows are
     * playing, the one with the highest id is returned. Returns null when none is playing.
     */
    public Album getPlaying()
    {
        String selection = Columns.isPlaying + " = ?";
        String[] args = {String.valueOf(1)};
        Album item = null;
        Cursor cursor = query(dbTableName, columns, selection, args, Columns.id);
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }

            item = new Album();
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
     * Returns null when no album has this id.
     */
    public Album getById(int albumId)
    {
        String selection = Columns.id + " = ?";
        String[] args = {String.valueOf(albumId)};
        Album item = null;
        Cursor cursor = query(dbTableName, columns, selection, args, Columns.id);

        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }

            item = new Album();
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
     * The cursor must already sit on a row. A null cursor yields a blank Album with id 0 and a
     * null name and url.
     */
    public Album fromCursor(Cursor cursor)
    {
        Album item = new Album();
        if (cursor != null) {
            item.setId(cursor.getInt(cursor.getColumnIndexOrThrow(Columns.id)));
            item.setName(cursor.getString(cursor.getColumnIndexOrThrow(Columns.name)));
            item.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(Columns.url)));
            item.setPlaying(cursor.getInt(cursor.getColumnIndexOrThrow(Columns.isPlaying)));
        }
        return item;
    }

    /**
     * The id is left out, so update never changes a row's id and insert passes none.
     */
    public final ContentValues toValues(Album item)
    {
        ContentValues values = new ContentValues();
        values.put(Columns.isPlaying, item.isPlaying());
        values.put(Columns.name, item.getName());
        values.put(Columns.url, item.getUrl());

        return values;
    }

    public boolean update(Album item)
    {
        String whereClause = Columns.id + " = ?";
        String[] whereArgs = {String.valueOf(item.getId())};
        ContentValues values = toValues(item);
        return database.update(dbTableName, values, whereClause, whereArgs) > 0;
    }

    /**
     * Example: album 3 is playing and setPlaying(5) is called. Album 3 is saved with 0, then album
     * 5 with 1. If the first update fails, false is returned and album 5 is untouched. If no album
     * has the given id, false is returned after the old one has already been cleared.
     */
    public boolean setPlaying(int albumID)
    {
        Album item = getPlaying();
        if (item != null) {
            item.setPlaying(0);
            if (!update(item)) {
                return false;
            }
        }

        item = getById(albumID);
        if (item == null) {
            return false;
        }
        item.setPlaying(1);
        return update(item);
    }

    public boolean delete(int id)
    {
        String whereClause = Columns.id + " = ?";
        String[] whereArgs = {String.valueOf(id)};
        return database.delete(dbTableName, whereClause, whereArgs) > 0;
    }

    @SuppressWarnings("overloads")
    public int insert(Album item)
    {
        ContentValues values = toValues(item);
        // SQLiteDatabase.insert returns the new row id as a long, or -1 on error. The cast keeps
        // -1 as -1.
        return (int) database.insert(dbTableName, null, values);
    }
}
