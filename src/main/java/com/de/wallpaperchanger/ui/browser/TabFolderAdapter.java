/*
 * Shows a plain list of folder-name strings as tab rows, one browser_file_tab view per entry.
 * Callers fill or replace folderNames directly, and the adapter makes no notify call of its own,
 * so changes appear only after the RecyclerView is notified.
 */
package com.de.wallpaperchanger.ui.browser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.de.wallpaperchanger.R;

import java.util.ArrayList;
import java.util.List;

public class TabFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public List<String> folderNames = new ArrayList<>();

  @Override
  public int getItemCount() {
    return folderNames.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.browser_file_tab, parent, false);
    return new TabFolderHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Every holder comes from onCreateViewHolder as a TabFolderHolder, so this check always
    // passes.
    if (holder instanceof TabFolderHolder) {
      TabFolderHolder tabHolder = (TabFolderHolder) holder;
      tabHolder.folderName.setText(folderNames.get(position));
    }
  }

  public class TabFolderHolder extends RecyclerView.ViewHolder {

    public TextView folderName;

    public TabFolderHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
