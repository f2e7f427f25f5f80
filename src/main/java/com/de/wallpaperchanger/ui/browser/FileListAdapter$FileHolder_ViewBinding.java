/*
 * Binds a file row's views into a FileListAdapter.FileHolder and clears them again. The
 * constructor looks up the thumbnail and the checkbox in the row by id, and unbind nulls both
 * fields. Unbind drops target first, so a second call throws instead of clearing twice.
 */
package com.de.wallpaperchanger.ui.browser;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.de.wallpaperchanger.R;

public class FileListAdapter$FileHolder_ViewBinding implements  Unbinder  {
  public FileListAdapter.FileHolder target;

  public FileListAdapter$FileHolder_ViewBinding(FileListAdapter.FileHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_show, "field 'imageView'", ImageView.class);
    target.btnSelect = Utils.findRequiredViewAsType(source, R.id.btn_select, "field 'btnSelect'", CheckBox.class);
  }

  @Override
  public void unbind() {
    FileListAdapter.FileHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.btnSelect = null;
  }
}
