/*
 * Connects HomeActivity's recyclerView and btnCreateAlbum to views in the inflated layout and
 * sends clicks on the create button to onCreateAlbum. unbind undoes both and can succeed only
 * once.
 */
package com.de.wallpaperchanger.ui.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.de.wallpaperchanger.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class HomeActivity_ViewBinding implements Unbinder {
    public HomeActivity target;

    public View btnCreateAlbumView;

    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;

        View view;
        // ButterKnife's findRequired calls throw when the id is missing or has the wrong type,
        // naming the field in the message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_album, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_create_album, "field 'btnCreateAlbum' and method 'onCreateAlbum'");
        target.btnCreateAlbum = Utils.castView(view, R.id.btn_create_album, "field 'btnCreateAlbum'", FloatingActionButton.class);
        // Kept so that unbind can remove the click listener after the target's field has been
        // nulled.
        btnCreateAlbumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCreateAlbum();
            }
        });
    }

    @Override
    public void unbind() {
        HomeActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.btnCreateAlbum = null;

        btnCreateAlbumView.setOnClickListener(null);
        btnCreateAlbumView = null;
    }
}
