/*
 * Binds a folder row's views into a FileListAdapter.FolderHolder. The constructor finds the folder
 * label and the banner ad view in the row by id and fails if either is missing, and unbind nulls
 * both fields. Unbind drops target first, so a second call throws.
 */
package com.de.wallpaperchanger.ui.browser;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.de.wallpaperchanger.R;
import com.google.android.gms.ads.AdView;

public class FileListAdapter$FolderHolder_ViewBinding implements  Unbinder  {
  public FileListAdapter.FolderHolder target;

  public FileListAdapter$FolderHolder_ViewBinding(FileListAdapter.FolderHolder target, View source) {
    this.target = target;

    target.txtFolder = Utils.findRequiredViewAsType(source, R.id.txt_folder, "field 'txtFolder'", TextView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", AdView.class);
  }

  @Override
  public void unbind() {
    FileListAdapter.FolderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtFolder = null;
    target.adView = null;
  }
}
