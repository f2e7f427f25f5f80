/*
 * Wires the two views of an album-detail row holder to their layout ids and clears them again;
 * ButterKnife.bind in the holder's constructor reaches this class by its name, and unbind may run
 * at most once.
 */
package com.de.wallpaperchanger.ui.detail;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.de.wallpaperchanger.R;

public class AlbumDetailListAdapter$AlbumDetailHolder_ViewBinding implements Unbinder {
  public AlbumDetailListAdapter.AlbumDetailHolder holder;

  public AlbumDetailListAdapter$AlbumDetailHolder_ViewBinding(
      AlbumDetailListAdapter.AlbumDetailHolder holder, View source) {
    this.holder = holder;

    // Throws if the id is absent or holds another view type; the quoted text names the field in
    // that error.
    holder.imageView = Utils.findRequiredViewAsType(source, R.id.image_show, "field \'imageView\'", ImageView.class);
    holder.btnSelect = Utils.findRequiredViewAsType(source, R.id.btn_select, "field \'btnSelect\'", CheckBox.class);
  }

  @Override
  public void unbind() {
    AlbumDetailListAdapter.AlbumDetailHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.imageView = null;
    holder.btnSelect = null;
  }
}
