/*
 * Lets the user browse storage from the external storage root and turn what they pick into albums
 * and wallpapers. In folder mode the open folder itself becomes a new album: it is checked against
 * existing album urls and then scanned on a background task. In the other two modes the selected
 * media files become wallpaper rows, either under a freshly inserted album or under the album id
 * passed in. The pathStack list and the tab adapter's folderNames list are kept in step:
 * navigateTo pushes a folder onto both, and onBackPressed pops both and has the file adapter
 * reopen the new top folder. selectMode, the toolbar icon, the menu and the adapter's mode are
 * switched together.
 */
package com.de.wallpaperchanger.ui.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dao.AlbumDao;
import app.model.Album;
import app.model.Wallpaper;
import app.media.MediaFile;
import app.ui.ads.BaseAdActivity;
import app.ui.browser.BrowserView;

import butterknife.ButterKnife;

import com.de.wallpaperchanger.R;
import com.de.wallpaperchanger.custom.SquareRelativeLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FileBrowserActivity extends BaseAdActivity implements BrowserView  {

    public enum BrowseMode {
        FOLDER, IMAGES, INSERT_ALBUM
    }

    public enum SelectMode {
        NORMAL, SELECT
    }

    /**
     * Read once when the class loads; it is the adapter's starting folder and the path that
     * navigateTo labels as internal storage.
     */
    public static final String externalRootPath = Environment.getExternalStorageDirectory().toString();
    RecyclerView recyclerView;
    View topView;
    RecyclerView tabLayout;
    Toolbar toolbar;

    private FileListAdapter fileAdapter;
    private TabFolderAdapter tabAdapter;
    /**
     * Folders opened, oldest first; the last entry is the folder on screen and the one saved in
     * folder mode.
     */
    private List<String> pathStack = new ArrayList<String>();

    private BrowseMode browseMode;
    private String albumName;
    /**
     * Taken from the intent (-1 if missing); in images mode saveSelection replaces it with the id
     * of the album it inserts.
     */
    private int albumId;

    /**
     * Running sum of vertical scroll since the last navigateTo, used to show topView only at the
     * top of the list.
     */
    private int scrollOffset = 0;
    private SelectMode selectMode = SelectMode.NORMAL;
    /**
     * Set by each navigateTo call; decides whether the select actions appear outside folder mode.
     */
    private boolean selectionAllowed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_browser);
        setUnbinder(ButterKnife.bind(this));

        // Creation stops with an exception when verifyPackageName returns false.
        if (!verifyPackageName(null)) {
            throw new IllegalStateException("Unknown error");
        }

        albumName = getIntent().getStringExtra("album_name");
        albumId = getIntent().getIntExtra("album_id", -1);
        int modeType = getIntent().getIntExtra("album_type", 1);
        // 0 means folder mode, 1 or a missing extra means images mode, and any other value adds to
        // an existing album.
        browseMode = (modeType == 0) ? BrowseMode.FOLDER : (modeType == 1) ? BrowseMode.IMAGES : BrowseMode.INSERT_ALBUM;
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        updateToolbar();

        tabAdapter = new TabFolderAdapter();
        tabLayout.setAdapter(tabAdapter);

        fileAdapter = new FileListAdapter(this, externalRootPath, browseMode);
        DividerDecoration dividerItemDecoration = new DividerDecoration(this, R.dimen.divide_height);
        recyclerView.addItemDecoration(dividerItemDecoration);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Folder rows take all 3 columns, one per row; every other item takes one cell, so three
        // media items share a row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (recyclerView.getAdapter().getItemViewType(position) == MediaFile.MediaType.FOLDER.ordinal()) {
                    return 3;
                }
                return 1;
            }
        });
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.setAdapter(fileAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is positive when scrolling down, so the sum only returns to 0 or below when
                // the list is back at the top.
                scrollOffset += dy;
                if (scrollOffset <= 0) {
                    topView.setVisibility(View.VISIBLE);
                } else if (topView.getVisibility() == View.VISIBLE) {
                    topView.setVisibility(View.INVISIBLE);
                }
            }
        });

        if (!hasStoragePermission()) {
            requestStoragePermission();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.file_browser_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                break;
            case R.id.action_done:
                confirmSelection();
                break;
            // Select all enters select mode and marks every item; the title shows the count
            // returned by the adapter.
            case R.id.action_select_all:
                selectMode = SelectMode.SELECT;
                updateToolbar();
                invalidateOptionsMenu();
                fileAdapter.setMode(selectMode);
                updateSelectedCount(true);
                break;
            // Clears the selection but stays in select mode.
            case R.id.action_deselect_all:
                invalidateOptionsMenu();
                updateSelectedCount(false);
                break;
            // Enters select mode with nothing selected.
            case R.id.action_change_select_mode:
                selectMode = SelectMode.SELECT;
                updateToolbar();
                invalidateOptionsMenu();
                fileAdapter.setMode(selectMode);
                updateSelectedCount(false);
                break;
            case android.R.id.home:
                // Outside select mode, home acts as back; inside it, home only leaves select mode.
                if (selectMode == SelectMode.NORMAL) {
                    onBackPressed();
                    break;
                }
                selectMode = SelectMode.NORMAL;
                updateToolbar();
                invalidateOptionsMenu();
                fileAdapter.setMode(selectMode);
                break;
        }
        // Every case reaches this call, including home after onBackPressed.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Select mode shows deselect and done. Outside it, the image modes offer the two select
        // actions only when the open folder allows selection, and folder mode shows only done,
        // since the open folder is the selection.
        if (selectMode == SelectMode.SELECT) {
            menu.findItem(R.id.action_deselect_all).setVisible(true);
            menu.findItem(R.id.action_done).setVisible(true);
            menu.findItem(R.id.action_select_all).setVisible(false);
            menu.findItem(R.id.action_change_select_mode).setVisible(false);
            return true;
        }
        if (browseMode != BrowseMode.FOLDER) {
            menu.findItem(R.id.action_deselect_all).setVisible(false);
            menu.findItem(R.id.action_done).setVisible(false);
            menu.findItem(R.id.action_select_all).setVisible(selectionAllowed);
            menu.findItem(R.id.action_change_select_mode).setVisible(selectionAllowed);
            return true;
        }
        menu.findItem(R.id.action_deselect_all).setVisible(false);
        menu.findItem(R.id.action_done).setVisible(true);
        menu.findItem(R.id.action_select_all).setVisible(false);
        menu.findItem(R.id.action_change_select_mode).setVisible(false);
        return true;
    }

    @Override
    public void navigateTo(String path, boolean enableSelect, boolean fromStack) {
        selectionAllowed = enableSelect;
        // fromStack is true when onBackPressed reopens a folder already on the stack, so that
        // folder is not pushed twice.
        if (!fromStack) {
            this.pathStack.add(path);
            // The root path gets a fixed tab label; other folders show their last path segment.
            if (externalRootPath.equals(path)) {
                this.tabAdapter.folderNames.add("Internal Storage");
            }else {
                this.tabAdapter.folderNames.add(new File(path).getName());
            }

            this.tabAdapter.notifyDataSetChanged();
         }
         // Each folder change resets the scroll sum, and the menu is rebuilt for the new
         // selectionAllowed.
         this.scrollOffset = 0;
         invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the progress layer is visible, which the album scan shows for its
        // whole run.
        if (findViewById(R.id.layout_progress).getVisibility() == View.VISIBLE) {
            return;
        }

        // In select mode, back only leaves select mode and clears the selection.
        if (selectMode == SelectMode.SELECT) {
            selectMode = SelectMode.NORMAL;
            updateToolbar();
            invalidateOptionsMenu();
            fileAdapter.setMode(selectMode);
            fileAdapter.setAllSelected(false);
            return;
        }

        // Example: stack [root, A, B] loses B, leaving pathIdx 2, and A is reopened; stack [root]
        // loses root, leaving 0 for the branch below.
        int pathIdx = pathStack.size();
        if (pathIdx > 0) {
            pathIdx--;
            pathStack.remove(pathIdx);
            // The tab removal is guarded, so a shorter folderNames list cannot throw here.
            if (pathIdx < tabAdapter.folderNames.size()) {
                tabAdapter.folderNames.remove(pathIdx);
                tabAdapter.notifyDataSetChanged();
            }
        }

        // With the stack empty, the activity's own back runs. Otherwise the new top folder is reopened with
        // fromStack true so it is not pushed again.
        if (pathIdx <= 0) {
            super.onBackPressed();
        } else {
            String currentPath = pathStack.get(pathIdx - 1);
            fileAdapter.changeFolder(currentPath, true);
        }
    }

    public void confirmSelection() {
        // Folder mode needs no file selection, since the open folder is what gets saved; the other
        // modes need at least one selected file.
        int messageId = (browseMode == BrowseMode.FOLDER) ? R.string.confirm_select_folder : R.string.confirm_select_images;
        if (browseMode != BrowseMode.FOLDER) {
            if (fileAdapter.getSelectedFiles().size() == 0) {
                Toast.makeText(this, R.string.warning_select, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        String message = getString(messageId);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(message);
        // Saving runs only from the dialog's OK, and the dialog cannot be dismissed without a
        // button.
        builder.setPositiveButton(getString(R.string.ok), (dialog, id) -> saveSelection());
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.create().show();
    }

    public void saveSelection() {
        if (browseMode == BrowseMode.FOLDER) {
            // The open folder is the top of pathStack, so at least one navigateTo must have run
            // before this.
            String currentPath = pathStack.get(pathStack.size() - 1);

            // A folder removed in the meantime closes the browser with no result set.
            if (!new File(currentPath).exists()) {
                finish();
                return;
            }

            //Check if folder existed
            // Looks for an album with the same url. If several rows match, the last one read wins.
            Cursor cursor = albumDao.query("album", AlbumDao.columns, "url = ?", new String[]{currentPath}, "id");
            Album album = null;
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    // This placeholder is replaced on the first loop pass; album stays null when
                    // no row matches or the cursor is null.
                    album = new Album();
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        album = albumDao.fromCursor(cursor);
                    }
                    cursor.close();
                }
            }

            // An existing album for this path only shows a notice, and the browser stays open.
            if (album != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setMessage(R.string.album_existed);
                builder.setPositiveButton(getString(R.string.ok), null);
                builder.create().show();
            } else {
                // Runs on the thread pool so the scan stays off the UI thread; the task closes the
                // activity when done.
                new AlbumScanTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, currentPath);
            }
        } else {
            List<MediaFile> selectedFiles = fileAdapter.getSelectedFiles();
            // Images mode first inserts a new album named from the intent and uses its row id;
            // insert-album mode keeps the id passed in.
            if (browseMode == BrowseMode.IMAGES) {
                Album album = new Album();
                album.name = albumName;
                albumId = (int) albumDao.database.insert("album", null, albumDao.toValues(album));
            }

            // Each selected file becomes one wallpaper row under albumId.
            for (MediaFile mediaFile : selectedFiles) {
                Wallpaper wallpaper = Wallpaper.fromRemote(mediaFile, albumId);
                wallpaperDao.insert(wallpaper);
            }

            setResult(RESULT_OK);
            finish();
        }

    }

    /**
     * Creates a folder album and its wallpaper rows off the UI thread. It holds the activity only
     * through a weak reference and reads it again at each step, so the work is skipped once the
     * activity has been collected.
     */
    private static class AlbumScanTask extends AsyncTask<String, Void, Void> {
        private WeakReference<FileBrowserActivity> activityReference;

        private AlbumScanTask(FileBrowserActivity context) {
            activityReference = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(String... paths) {
            FileBrowserActivity activity = activityReference.get();
            // After a cancel, AsyncTask runs onCancelled instead of onPostExecute, so the activity
            // is not finished from here.
            if (activity == null || activity.getApplicationContext() == null) {
                this.cancel(true);
                return null;
            }

            String filePath = paths[0];
            File file = new File(filePath);
            // A missing folder inserts nothing, yet onPostExecute still finishes with RESULT_OK.
            if (!file.exists()) {
                return null;
            }

            //Add new Album
            Album album = new Album();
            // The album is stored with a fixed name and the folder path as its url, which is the
            // url saveSelection checks for duplicates.
            album.name = "No title";
            album.url = filePath;
            // The new album id links every wallpaper row inserted below.
            int idAlbum = getAlbumDao(activity).insert(album);

            MediaFile mediaFile = new MediaFile(file);
            List<MediaFile> listMedia = mediaFile.listMedia();
            for (MediaFile f:listMedia ) {
                Wallpaper wallpaper = Wallpaper.fromRemote(f, idAlbum);
                activity.wallpaperDao.insert(wallpaper);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            FileBrowserActivity activity = activityReference.get();
            if (activity != null) {
                // Hides the progress layer so back works again, then returns RESULT_OK.
                activity.setProgressVisible(false);
                activity.setResult(RESULT_OK);
                activity.finish();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FileBrowserActivity activity = activityReference.get();
            if (activity != null) {
                // Shown before the scan starts; while it is visible, onBackPressed ignores back.
                activity.setProgressVisible(true);
            }
        }
    }

    /**
     * Gives the static task class access to the activity's album DAO.
     */
    private static AlbumDao getAlbumDao(FileBrowserActivity activity) {
        return activity.albumDao;
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void showSelectedCount(List<MediaFile> fileSelects) {
        // The title shows the size of the list passed in.
        String selectCount = getString(R.string.count_selected, fileSelects.size());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(selectCount);
        }
    }

    @SuppressLint("StringFormatInvalid")
    public void updateSelectedCount(boolean isSelectAll) {
        // setAllSelected returns a count, which is shown when selecting all; when clearing, the
        // title shows 0 whatever was returned.
        int count = fileAdapter.setAllSelected(isSelectAll);
        String selectCountStr = getString(R.string.count_selected, isSelectAll ? count : 0);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(selectCountStr);
        }
    }

    public void setProgressVisible(boolean visible) {
        // GONE when hidden, so the layer takes no space.
        findViewById(R.id.layout_progress).setVisibility((!visible) ? View.GONE : View.VISIBLE);
    }

    private void updateToolbar() {
        if (getSupportActionBar() == null) {
            return;
        }

        // Normal mode shows a back arrow and the album name; select mode swaps in a close icon and
        // leaves the title to the count methods.
        if (selectMode == SelectMode.NORMAL) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(albumName);
        } else {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
        }
    }

    /**
     * Adds the given dimension as spacing on all four sides of square item views only; every other
     * view gets none.
     */
    public static class DividerDecoration extends RecyclerView.ItemDecoration {
        private int spacing = 0;

        public DividerDecoration(Context context, int res) {
            spacing = context.getResources().getDimensionPixelSize(res);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, 0);
            if (view instanceof SquareRelativeLayout) {
                outRect.set(spacing, spacing, spacing, spacing);
            }

        }
    }
}
