/*
 * Names the album table and its columns for AlbumDao's queries and writes.
 */
package app.dao;

public interface AlbumContract
{
    String dbTableName = "album";

    interface Columns
    {
        String id = "id";
        String isPlaying = "isPlaying";
        String name = "name";
        String url = "url";
    }
}
