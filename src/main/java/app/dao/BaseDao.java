/*
 * Holds the SQLiteDatabase shared by the DAO subclasses and wraps its query call, passing no
 * grouping or having clause.
 */
package app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDao
{
    public SQLiteDatabase database;

    public BaseDao(SQLiteDatabase database)
    {
        this.database = database;
    }

    public Cursor query(String itemName, String[] columns, String where, String[] args, String orderBy)
    {
        return database.query(itemName, columns, where, args, null, null, orderBy);
    }
}
