/*
 * Lists one directory as RecyclerView rows, folders first and then files, and lets the user open
 * folders, preview files and select them. loadFiles builds the MediaFile list, which the
 * constructor and changeFolder install and report to the BrowserView listener, together with
 * whether any row is a file of a known media type. Rows use the MediaType ordinal as their view
 * type, giving either a folder row with an optional banner ad or a file row with a thumbnail and a
 * checkbox. Selection is kept in each MediaFile's selected flag, and setMode and setAllSelected
 * change it across rows and rebind.
 */
package com.de.wallpaperchanger.ui.browser;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.de.wallpaperchanger.R;
import com.de.wallpaperchanger.ui.preview.PreviewImageActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.media.MediaFile;
import app.ui.browser.BrowserView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public BrowserView listener;
  public List<MediaFile> files;
  public FileBrowserActivity.BrowseMode filterMode;
  public FileBrowserActivity.SelectMode mode;

  /**
   * Loads the folder at once and reports it to the listener with fromStack false. The listener may be
   * null.
   */
  public FileListAdapter(BrowserView listener, String folder, FileBrowserActivity.BrowseMode filterMode) {
    mode = FileBrowserActivity.SelectMode.NORMAL;
    this.listener = listener;
    this.filterMode = filterMode;
    files = loadFiles(folder);

    if (listener != null) {
      // A row counts as media when it is neither a folder nor unsupported; one such row is enough,
      // so the scan stops there.
      boolean hasMedia = false;
      for (MediaFile file : files) {
        if (file.type != MediaFile.MediaType.FOLDER && file.type != MediaFile.MediaType.NO_SUPPORT) {
          hasMedia = true;
          break;
        }
      }
      listener.navigateTo(folder, hasMedia, false);
    }
  }

  @Override
  public int getItemCount() {
    return files.size();
  }

  @Override
  public int getItemViewType(int position) {
    // The enum ordinal is the view type, so adding or reordering MediaType constants changes these
    // ids; onCreateViewHolder compares against FOLDER's ordinal in the same way.
    return files.get(position).type.ordinal();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Only FOLDER gets a folder row; every other type, NO_SUPPORT included, uses the file row
    // layout.
    if (viewType == MediaFile.MediaType.FOLDER.ordinal()) {
      View view =
          LayoutInflater.from(parent.getContext())
              .inflate(R.layout.folder_row, parent, false);
      return new FolderHolder(view);
    }
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.media_file_row, parent, false);
    return new FileHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    MediaFile model = files.get(position);

    if (holder instanceof FileHolder) {
      final FileHolder fileHolder = (FileHolder) holder;
      final String imagePath = model.path;

      RequestBuilder<?> req = null;
      // Images load by path, while videos and GIFs load by file Uri, and GIFs load as animations
      // with the disk cache off. Other types get no request, so nothing is loaded into the view
      // here.
      switch (model.type) {
        case IMAGE:
          req = Glide.with(fileHolder.imageView.getContext()).load(imagePath);
          break;
        case VIDEO:
          req = Glide.with(fileHolder.imageView.getContext()).asDrawable().load(Uri.fromFile(new File(imagePath)));
          break;
        case GIF:
          req = Glide.with(fileHolder.imageView.getContext()).asGif().load(Uri.fromFile(new File(imagePath)))
              .diskCacheStrategy(DiskCacheStrategy.NONE);
          break;
        default:
          break;
      }
      if (req != null) {
        req.into(fileHolder.imageView);
      }

      // Tapping the thumbnail opens PreviewImageActivity with the file path under the extra key
      // imagePath.
      fileHolder.imageView.setOnClickListener(v -> {
        Intent intent = new Intent(fileHolder.imageView.getContext(),
            PreviewImageActivity.class);
        intent.putExtra("imagePath", imagePath);
        fileHolder.imageView.getContext().startActivity(intent);
      });


      // The checkbox is shown only in SELECT mode, but its checked state is bound in every mode,
      // so rows keep their marks when selection mode is turned on again.
      fileHolder.btnSelect.setVisibility(
          mode == FileBrowserActivity.SelectMode.SELECT ? View.VISIBLE : View.GONE);
      fileHolder.btnSelect.setChecked(model.selected);
      // A tap flips the model's flag and the box together, then sends the listener the full list
      // from getSelectedFiles, not just the change.
      fileHolder.btnSelect.setOnClickListener(v -> {
        boolean selected = files.get(position).selected;
        fileHolder.btnSelect.setChecked(!selected);
        files.get(position).selected = !selected;
        if (listener != null) {
          listener.showSelectedCount(getSelectedFiles());
        }
      });


    } else {
      final FolderHolder folderHolder = (FolderHolder) holder;

      folderHolder.txtFolder.setText(model.name);
      folderHolder.txtFolder
          .setOnClickListener(v -> changeFolder(model.path, false));

      // The banner appears on exactly one folder row: the sixth folder (position 5), or the last
      // folder when there are fewer than six. With 3 folders it sits on position 2; with 10
      // folders it sits only on position 5. Folder positions equal folder indexes because
      // loadFiles puts folders first.
      if ((countFolders() < 6 && position == countFolders() - 1)
          || position + 1 == 6) {
        folderHolder.adView.setVisibility(View.VISIBLE);
      } else {
        folderHolder.adView.setVisibility(View.GONE);
      }
      // A new ad request is built each time a visible banner row is bound.
      if (folderHolder.adView.getVisibility() == View.VISIBLE) {
        AdRequest adRequest = new AdRequest.Builder().build();
        folderHolder.adView.loadAd(adRequest);
      }
    }
  }

  /**
   * Returns a new list, in display order, of the MediaFile objects whose flag is set; the objects
   * themselves are the same ones held in files.
   */
  public List<MediaFile> getSelectedFiles() {
    List<MediaFile> selectedFiles = new ArrayList<>();
    for (MediaFile file : files) {
      if (file.selected) {
        selectedFiles.add(file);
      }
    }
    return selectedFiles;
  }

  public final int countFolders() {
    int count = 0;
    for (MediaFile file : files) {
      if (file.type == MediaFile.MediaType.FOLDER) {
        count++;
      }
    }
    return count;
  }

  /**
   * listFiles returns null when the path is not a readable directory, and the result is then an
   * empty list. In FOLDER browse mode only directories and files detected as IMAGE are kept; in
   * other modes hasMedia decides. Directories are collected apart from files, so every folder
   * comes before every file, and each group keeps listFiles order.
   */
  public final List<MediaFile> loadFiles(String folderPath) {
    File folder = new File(folderPath);
    File[] fileArray = folder.listFiles();
    List<MediaFile> folders = new ArrayList<>();
    List<MediaFile> items = new ArrayList<>();
    if (fileArray == null) {
      return items;
    }
    for (File file : fileArray) {
      MediaFile mediaFile = new MediaFile(file);
      if (filterMode == FileBrowserActivity.BrowseMode.FOLDER) {
        if (file.isDirectory() || mediaFile.detectType(file) == MediaFile.MediaType.IMAGE) {
          if (file.isFile()) {
            items.add(mediaFile);
          } else {
            folders.add(mediaFile);
          }
        }
      } else if (mediaFile.hasMedia(file)) {
        if (file.isFile()) {
          items.add(mediaFile);
        } else {
          folders.add(mediaFile);
        }
      }
    }
    folders.addAll(items);
    return folders;
  }

  /**
   * Rebinds every row so checkbox visibility follows the new mode; the selection flags are left as
   * they are.
   */
  public void setMode(FileBrowserActivity.SelectMode mode) {
    this.mode = mode;
    this.notifyDataSetChanged();
  }

  /**
   * Sets the flag on every row except folders and unsupported files and returns how many rows it
   * set. With 2 folders, 3 images and 1 unsupported file it returns 3. The listener is not called
   * here.
   */
  public int setAllSelected(boolean selected) {
    int count = 0;
    for (int i = 0; i < files.size(); i++) {
      if (files.get(i).type == MediaFile.MediaType.FOLDER
          || files.get(i).type == MediaFile.MediaType.NO_SUPPORT) {
        continue;
      }
      files.get(i).selected = selected;
      count++;
    }
    this.notifyDataSetChanged();
    return count;
  }

  /**
   * Replaces the whole list and rebinds every row. fromStack is passed to the listener unchanged.
   */
  public void changeFolder(String folderPath, boolean fromStack) {
    // Uses the same media test as the constructor, and the listener hears of the new folder before
    // the rows are rebound.
    files = loadFiles(folderPath);
    if (listener != null) {
      boolean hasMedia = false;
      for (MediaFile file : files) {
        if (file.type != MediaFile.MediaType.FOLDER && file.type != MediaFile.MediaType.NO_SUPPORT) {
          hasMedia = true;
          break;
        }
      }
      listener.navigateTo(folderPath, hasMedia, fromStack);
    }
    notifyDataSetChanged();
  }

  public class FileHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public CheckBox btnSelect;

    public FileHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  public class FolderHolder extends RecyclerView.ViewHolder {

    public TextView txtFolder;

    public AdView adView;

    public FolderHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
