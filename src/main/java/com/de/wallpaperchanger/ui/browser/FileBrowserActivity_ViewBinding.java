/*
 * Looks up four views in the inflated layout by id and stores them in the activity's fields, then
 * sets those fields back to null on unbind.
 */
package com.de.wallpaperchanger.ui.browser;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.de.wallpaperchanger.R;

public class FileBrowserActivity_ViewBinding implements Unbinder {
    private FileBrowserActivity target;

    public FileBrowserActivity_ViewBinding(FileBrowserActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing view or a view of the wrong type makes the binding
        // fail at construction.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_file, "field 'recyclerView'", RecyclerView.class);
        target.topView = Utils.findRequiredView(source, R.id.top_line, "field 'topView'");
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        FileBrowserActivity target = this.target;
        // unbind may run only once; clearing target below makes a second call throw here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.topView = null;
        target.tabLayout = null;
        target.toolbar = null;
    }
}
