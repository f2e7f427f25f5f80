/*
 * Shows the wallpapers of one album in a three-column grid, with native ads spanning whole rows,
 * and lets the user add images, edit the album's setting or delete chosen wallpapers. onCreate
 * reads the album id and name from the intent, builds the AlbumDetailListAdapter and wires the
 * scroll effects. The screen has two modes, NORMAL and SELECT, kept in mode, and each switch
 * updates the toolbar, the options menu and the adapter together. Changes to the album are
 * reported to the caller with RESULT_OK.
 */
package com.de.wallpaperchanger.ui.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.de.wallpaperchanger.R;
import com.de.wallpaperchanger.custom.SettingView;
import com.de.wallpaperchanger.ui.browser.FileBrowserActivity;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.changer.core.data.ServiceLocator;
import app.model.Setting;
import app.model.Wallpaper;
import app.ui.ads.BaseAdActivity;
import app.ui.detail.SelectionListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AlbumDetailActivity extends BaseAdActivity implements SelectionListener {

  public RecyclerView recyclerView;

  public View topView;

  public FloatingActionButton btnInsertImg;

  public AlbumDetailListAdapter adapter;
  public Setting albumSetting;
  /**
   * Running sum of vertical scroll deltas; zero or less means the list is at its top.
   */
  public int scrollOffset = 0;

  public String albumName;
  public int albumId;
  /**
   * Wallpapers chosen in SELECT mode; setItems replaces this list whenever the adapter reports a
   * change.
   */
  public List<Wallpaper> selectedItems = new ArrayList<>();
  public FileBrowserActivity.SelectMode mode = FileBrowserActivity.SelectMode.NORMAL;

  /**
   * Called by the adapter with the current selection. The toolbar title shows its size, for
   * example count_selected formatted with 2 when two items are chosen.
   */
  @SuppressLint("StringFormatInvalid")
  @Override
  public void setItems(List<Wallpaper> items) {
    selectedItems = items;
    String title = getString(R.string.count_selected, selectedItems.size());
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(title);
    }
  }

  @Override
  public void onAdsLoaded(List<UnifiedNativeAd> nativeAds) {
    // If the adapter has not been built yet, the ads are not kept.
    if (adapter != null) {
      adapter.ads = nativeAds;
      adapter.reloadItems();
    }
  }

  @Override
  public void onBackPressed() {
    // In SELECT mode the back key only returns to NORMAL mode; it closes the screen only from
    // NORMAL mode.
    if (mode == FileBrowserActivity.SelectMode.SELECT) {
      mode = FileBrowserActivity.SelectMode.NORMAL;
      updateToolbar();
      invalidateOptionsMenu();
      adapter.setMode(mode);
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 1238 is the request code that onInsertImg uses. A successful insert is passed on to this
    // activity's caller and the grid is reloaded.
    if (requestCode == 1238 && resultCode == RESULT_OK) {
      setResult(RESULT_OK);
      adapter.reloadItems();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_album_detail);

    setUnbinder(ButterKnife.bind(this));
    // A missing albumID extra gives -1, and the screen then closes at once without setting up the
    // toolbar or the list.
    albumId = getIntent().getIntExtra("albumID", -1);
    albumName = getIntent().getStringExtra("albumName");

    if (albumId < 0) {
      finish();
      return;
    }
    if (!verifyPackageName((InputStream) null)) {
      throw new IllegalStateException("Unknown error");
    }


    setSupportActionBar(findViewById(R.id.toolbar));
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setTitle(albumName);
    }

    loadNativeAd();

    // albumSetting is null when the album has no setting row yet; the setting dialog then inserts
    // one.
    albumSetting = settingDao.getById(albumId);
    adapter = new AlbumDetailListAdapter(albumId, this);

    GridLayoutManager manager = new GridLayoutManager(this, 3);
    recyclerView.setLayoutManager(manager);
    // Ad rows span all 3 columns, so each ad fills a full line while each wallpaper fills one
    // cell.
    manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int pos) {
        int type = adapter.getItemViewType(pos);
        if (type == AlbumDetailListAdapter.ViewType.ADS.ordinal()) {
          return 3;
        }
        return 1;
      }
    });

    final LayoutAnimationController animation =
        AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
    RecyclerView.ItemDecoration itemDecoration =
        new SpaceItemDecoration(this, R.dimen.divide_height);
    recyclerView.addItemDecoration(itemDecoration);
    recyclerView.setLayoutAnimation(animation);
    recyclerView.setAdapter(adapter);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // topView is shown only while the summed offset is at or above the top. The button hides
        // while scrolling down and shows for any upward or zero move.
        scrollOffset += dy;
        if (scrollOffset <= 0) {
          topView.setVisibility(View.VISIBLE);
        } else {
          if (topView.getVisibility() == View.VISIBLE) {
            topView.setVisibility(View.INVISIBLE);
          }
        }

        if (dy > 0) {
          btnInsertImg.hide();
        } else {
          btnInsertImg.show();
        }
      }
    });
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.album_detail_menu, menu);
    return true;
  }

  public void onInsertImg() {
    Intent intent = new Intent(this, FileBrowserActivity.class);
    intent.putExtra("album_name", albumName);
    intent.putExtra("album_type", 2);
    intent.putExtra("album_id", albumId);
    this.startActivityForResult(intent, 1238);
  }

  /**
   * The setting and select-mode actions appear only in NORMAL mode and delete only in SELECT mode;
   * the invalidateOptionsMenu call after each mode change makes this run again.
   */
  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    if (mode != FileBrowserActivity.SelectMode.SELECT) {
      menu.findItem(R.id.action_album_setting).setVisible(true);
      menu.findItem(R.id.action_delete).setVisible(false);
      menu.findItem(R.id.action_change_select_mode).setVisible(true);
    } else {
      menu.findItem(R.id.action_album_setting).setVisible(false);
      menu.findItem(R.id.action_delete).setVisible(true);
      menu.findItem(R.id.action_change_select_mode).setVisible(false);
    }
    return true;
  }

  @SuppressLint("StringFormatInvalid")
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // In NORMAL mode the up button acts like back; in SELECT mode it leaves selection instead
        // of closing the screen.
        if (mode == FileBrowserActivity.SelectMode.NORMAL) {
          onBackPressed();
        } else {
          mode = FileBrowserActivity.SelectMode.NORMAL;
          updateToolbar();
          invalidateOptionsMenu();
          adapter.setMode(mode);
        }
        break;
      case R.id.action_album_setting:
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.album_setting);

        final SettingView settingView = (SettingView) LayoutInflater.from(this)
                .inflate(R.layout.album_setting_dialog, null);

        settingView.setModel(albumSetting);

        builder.setView(settingView);


        // The result is stored only when the view reports it valid; otherwise the dialog closes
        // and nothing changes. With no existing setting, the album id becomes the row id and a new
        // row is inserted into the setting table.
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
          Setting current = settingView.getResult();
          if (settingView.isValid()) {
            if (albumSetting == null) {
              current.setId(albumId);
              settingDao.database.insert("setting", null, settingDao.toValues(current));
            } else {
              this.settingDao.update(current);
            }
            albumSetting = current;
          }
        });
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {

        });

        builder.create().show();
        break;
      case R.id.action_change_select_mode:
        // Entering SELECT mode starts from an empty selection, so the title shows a count of 0.
        mode = FileBrowserActivity.SelectMode.SELECT;
        adapter.setMode(mode);
        selectedItems.clear();
        invalidateOptionsMenu();
        updateToolbar();

        String title = getString(R.string.count_selected, selectedItems.size());
        if (getSupportActionBar() != null) {
          getSupportActionBar().setTitle(title);
        }
        break;
      case R.id.action_delete:
        deleteSelected();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  public void deleteSelected() {
    // With nothing selected, a warning toast is shown and no dialog opens.
    if (selectedItems.size() == 0) {
      Toast.makeText(this, R.string.warning_select, Toast.LENGTH_SHORT).show();
      return;
    }

    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setCancelable(false);
    builder.setMessage(getString(R.string.delete_album_item));
    builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
      // Each chosen wallpaper is deleted by id and the result flag is set. When the album has no
      // wallpapers left, a second non-cancelable dialog appears, and its OK deletes the album
      // itself and closes the screen.
      for (Wallpaper item : selectedItems) {
        ServiceLocator.wallpaperDao.delete(item.id);
        adapter.reloadItems();
        setResult(RESULT_OK);
        if (ServiceLocator.wallpaperDao.getByAlbumId(albumId).size() == 0) {
          final AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
          builder1.setCancelable(false);
          builder1.setMessage(getString(R.string.alert_no_item));
          builder1.setPositiveButton(getString(R.string.ok), (dialog1, which1) -> {
            ServiceLocator.albumDao.delete(albumId);
            finish();
          });
          builder1.create().show();
        }
      }

      // After the confirmation the screen returns to NORMAL mode, whether or not the album became
      // empty.
      mode = FileBrowserActivity.SelectMode.NORMAL;
      updateToolbar();
      invalidateOptionsMenu();
      adapter.setMode(mode);
    });
    builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {

    });
    builder.create().show();
  }

  /**
   * NORMAL mode shows a back arrow and the album name. SELECT mode swaps in a close icon and
   * leaves the title to the selected-count code.
   */
  public final void updateToolbar() {
    if (getSupportActionBar() == null) {
      return;
    }
    if (mode == FileBrowserActivity.SelectMode.NORMAL) {
      getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setTitle(albumName);
    } else {
      getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
    }
  }

  /**
   * Pads every grid item by the same pixel amount on all four sides, so neighbours end up twice
   * that apart: with a spacing of 8 px there are 16 px between cells and 8 px at the list edges.
   */
  public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public SpaceItemDecoration(Context context, int offsetId) {
      // The dimension resource is read once and converted to whole pixels.
      spacing = context.getResources().getDimensionPixelSize(offsetId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
        RecyclerView.State state) {
      outRect.set(0, 0, 0, 0); //reset for each view
      outRect.set(spacing, spacing, spacing, spacing);
    }
  }
}
