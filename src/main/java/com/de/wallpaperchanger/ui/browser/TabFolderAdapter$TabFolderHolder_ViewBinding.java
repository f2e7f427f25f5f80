/*
 * Binds the single folder-name label of a tab row into a TabFolderAdapter.TabFolderHolder by id,
 * and nulls it on unbind. Unbind clears target before the field, so a second call throws.
 */
package com.de.wallpaperchanger.ui.browser;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.de.wallpaperchanger.R;

public class TabFolderAdapter$TabFolderHolder_ViewBinding implements  Unbinder  {
  public TabFolderAdapter.TabFolderHolder target;

  public TabFolderAdapter$TabFolderHolder_ViewBinding(TabFolderAdapter.TabFolderHolder target,
      View source) {
    this.target = target;

    target.folderName = Utils.findRequiredViewAsType(source, R.id.folder_name, "field 'folderName'", TextView.class);
  }

  @Override
  public void unbind() {
    TabFolderAdapter.TabFolderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.folderName = null;
  }
}
