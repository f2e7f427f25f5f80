package app.ui.detail;

import java.util.List;

import app.model.Wallpaper;

/**
 * Told the checked wallpapers, in display order, whenever the selection changes.
 */
public interface SelectionListener {
    void setItems(List<Wallpaper> items);
}
