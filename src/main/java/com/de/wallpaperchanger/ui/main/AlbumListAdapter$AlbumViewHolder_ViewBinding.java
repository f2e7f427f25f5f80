/*
 * Looks up the eight views of an album card holder by their layout ids and stores them in the
 * holder's fields, then clears those fields on unbind. ButterKnife.bind in the holder's
 * constructor reaches this class by its name.
 */
package com.de.wallpaperchanger.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.de.wallpaperchanger.R;

public class AlbumListAdapter$AlbumViewHolder_ViewBinding implements Unbinder {
  public AlbumListAdapter.AlbumViewHolder holder;

  public AlbumListAdapter$AlbumViewHolder_ViewBinding(AlbumListAdapter.AlbumViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup throws if its id is absent from the card layout or holds another view type, so
    // the layout must contain all eight.
    holder.albumName = Utils.findRequiredViewAsType(source, R.id.album_name, "field \'albumName\'", TextView.class);
    holder.txtViewmore = Utils.findRequiredViewAsType(source, R.id.txt_viewmore, "field \'txtViewmore\'", TextView.class);
    holder.albumThumb = Utils.findRequiredViewAsType(source, R.id.album_thumb, "field \'albumThumb\'", ImageView.class);
    holder.btnPlay = Utils.findRequiredViewAsType(source, R.id.btn_play, "field \'btnPlay\'", ImageView.class);
    holder.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field \'btnNext\'", ImageView.class);
    holder.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field \'btnDelete\'", ImageView.class);
    holder.txtIndex = Utils.findRequiredViewAsType(source, R.id.txt_index, "field \'txtIndex\'", TextView.class);
    holder.btnInfo = Utils.findRequiredViewAsType(source, R.id.btn_info, "field \'btnInfo\'", ImageView.class);
  }

  @Override
  public void unbind() {
    AlbumListAdapter.AlbumViewHolder holder = this.holder;
    // A second unbind throws, because the first one clears the holder reference.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.albumName = null;
    holder.txtViewmore = null;
    holder.albumThumb = null;
    holder.btnPlay = null;
    holder.btnNext = null;
    holder.btnDelete = null;
    holder.txtIndex = null;
    holder.btnInfo = null;
  }
}
