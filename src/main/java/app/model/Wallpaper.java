/*
 * A MediaItem that belongs to an album through albumId and carries an int type code.
 */
package app.model;

import app.media.MediaFile;

public class Wallpaper extends MediaItem
{
    public int albumId;
    private int type;
    public boolean active;

    public int getAlbumId()
    {
        return albumId;
    }

    public void setAlbumId(int albumId)
    {
        this.albumId = albumId;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    /**
     * Builds an unsaved Wallpaper from a MediaFile, taking the type from its code. The id and
     * playing flag stay 0, which suits WallpaperDao.insert because it does not write the id.
     */
    public static Wallpaper fromRemote(MediaFile imgFile, int albumId) {
        Wallpaper wallpaper = new Wallpaper();
        wallpaper.setAlbumId(albumId);
        wallpaper.setType(imgFile.type.code);
        wallpaper.setName(imgFile.name);
        wallpaper.setUrl(imgFile.path);
        return wallpaper;
    }
}
