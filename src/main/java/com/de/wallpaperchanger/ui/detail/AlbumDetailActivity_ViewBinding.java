/*
 * Wires AlbumDetailActivity's list, top line view and insert button from the activity layout, and
 * routes clicks on the insert button to onInsertImg. The button view is kept in viewInsertImg so
 * that unbind can remove its click listener as well as null the activity's fields. Unbind throws
 * if it is called again.
 */
package com.de.wallpaperchanger.ui.detail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.de.wallpaperchanger.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class AlbumDetailActivity_ViewBinding implements  Unbinder  {
  public AlbumDetailActivity target;

  public View viewInsertImg;

  public AlbumDetailActivity_ViewBinding(final AlbumDetailActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_file, "field 'recyclerView'", RecyclerView.class);
    target.topView = Utils.findRequiredView(source, R.id.top_line, "field 'topView'");
    view = Utils.findRequiredView(source, R.id.btn_insert_img, "field 'btnInsertImg' and method 'onInsertImg'");
    target.btnInsertImg = Utils.castView(view, R.id.btn_insert_img, "field 'btnInsertImg'", FloatingActionButton.class);
    viewInsertImg = view;
    // Butter Knife's debouncing listener ignores a second tap that arrives before the main thread
    // re-enables clicks, so onInsertImg is not run twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInsertImg();
      }
    });
  }

  @Override
  public void unbind() {
    AlbumDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.topView = null;
    target.btnInsertImg = null;

    viewInsertImg.setOnClickListener(null);
    viewInsertImg = null;
  }
}
