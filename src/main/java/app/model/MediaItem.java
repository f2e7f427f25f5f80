/*
 * Holds the fields shared by albums and wallpapers: id, url, name and a playing flag. The flag is
 * kept as an int so it maps straight to the isPlaying column.
 */
package app.model;

public class MediaItem
{
    public int id;
    public String url;
    public String name;
    private int playing;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int isPlaying()
    {
        return playing;
    }

    public void setPlaying(int playing)
    {
        this.playing = playing;
    }

    /**
     * Only exactly 1 counts as active, so a stored 2 is not. isPlaying returns the raw int.
     */
    public boolean isActive()
    {
        return playing == 1;
    }
}
