/*
 * Wraps a file or folder path as a selectable media entry and classifies it by file extension as
 * image, video, GIF, folder or unsupported. listMedia walks the entries MediaUtils.listFiles
 * returns for this path and keeps only those that hasMedia accepts. hasMedia searches folders
 * until it finds one supported file. detectType does the classification for both, and the
 * constructor marks anything that is not a regular file as FOLDER.
 */
package app.media;

import android.text.TextUtils;

import app.changer.core.util.MediaUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaFile implements Serializable {

    public static final List<String> videoExtensions = Arrays.asList("", "");
    /**
     * Matching is case-sensitive: "jpg" and "JPG" match but "Jpg" does not, so a file named a.Jpg
     * is NO_SUPPORT.
     */
    public static final List<String> imageExtensions = Arrays.asList("jpg", "png", "jpeg", "JPG", "PNG", "JPEG");
    public static final List<String> gifExtensions = Arrays.asList("", "");


    public String path;
    public MediaType type;
    public boolean selected;
    public String name;

    public MediaFile(File file) {
        path = file.getPath();
        name = file.getName();
        // A directory, or a path that does not exist, gets FOLDER without its name being looked
        // at.
        type = file.isFile() ? detectType(file) : MediaType.FOLDER;
    }

    public List<MediaFile> listMedia() {
        File f = new File(path);
        // A path that no longer exists gives an empty list rather than null.
        if(!f.exists()) return new ArrayList<>();
        List<MediaFile> paths = new ArrayList<>();
        for(File file : MediaUtils.listFiles(f)) {
            if(hasMedia(file))
                paths.add(new MediaFile(file));
        }
        return paths;
    }

    // True if the file is a supported media file or a folder containing one at any depth.
    public boolean hasMedia(File file) {
        MediaType type = detectType(file);
        // A regular file with a listed extension is accepted at once; anything else is treated as
        // a folder and searched.
        if(file.isFile() && type != MediaType.FOLDER && type != MediaType.NO_SUPPORT) {
            return true;
        } else {
            // listFiles returns null for a plain file or an unreadable folder, so an unsupported
            // file ends here with false.
            File[] files = file.listFiles();
            if(files != null && files.length != 0) {
                for(File f : files) {
                    type = detectType(f);
                    if(f.isFile() && type != MediaType.FOLDER && type != MediaType.NO_SUPPORT) {
                        return true;
                    }

                    // The search is depth-first, and the first match anywhere below stops it.
                    if(hasMedia(f)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }


    public final MediaType detectType(File file) {
        String name = file.getName();
        MediaType type;
        // No dot, or only a leading dot as in ".png", means there is no extension.
        if(name.lastIndexOf(".") == -1 || name.lastIndexOf(".") == 0) {
            type = MediaType.NO_SUPPORT;
        } else {
            // The text after the last dot is the extension, so "a.b.PNG" gives "PNG" and IMAGE; a
            // trailing dot gives an empty extension, which the next check catches.
            String extension = name.substring(name.lastIndexOf(".") + 1);
            if(TextUtils.isEmpty(extension)){
                type = MediaType.NO_SUPPORT;
            } else {
                if(videoExtensions.contains(extension)) {
                    type = MediaType.VIDEO;
                } else if(imageExtensions.contains(extension)) {
                    type = MediaType.IMAGE;
                } else if(gifExtensions.contains(extension)) {
                    type = MediaType.GIF;
                } else {
                    type = MediaType.NO_SUPPORT;
                }
            }
        }
        return type;
    }

    public enum MediaType {
        FOLDER(0),
        IMAGE(1),
        VIDEO(2),
        GIF(3),
        NO_SUPPORT(4);
        public final int code;
        MediaType(int code) {
            this.code = code;
        }
    }
}
