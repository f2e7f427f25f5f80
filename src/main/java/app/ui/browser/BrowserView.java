package app.ui.browser;

import java.util.List;

import app.media.MediaFile;

/**
 * The browser screen as its file list reports to it.
 */
public interface BrowserView {
    /**
     * A folder was opened; enableSelect tells whether it holds media, fromStack that it was
     * reopened by going back.
     */
    void navigateTo(String path, boolean enableSelect, boolean fromStack);

    void showSelectedCount(List<MediaFile> selectedFiles);
}
