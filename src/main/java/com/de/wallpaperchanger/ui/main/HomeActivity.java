/*
 * Main screen of the wallpaper changer. It lists albums in a one-column grid and lets the user
 * create, open, delete and switch albums on or off as the live wallpaper, while also loading
 * native and interstitial ads. onCreate resets the playing album and wallpaper when the
 * LiveWallpaper service is not running, sets up ads, registers a receiver that refreshes the list
 * on "action_next_all", and builds the list. Child screens are started with request codes 1234 to
 * 1237, and onActivityResult reloads the adapter and may set showAdOnResume, which onResume
 * consumes once. AppPreferences keys such as "preview_album_id", "counting_using_app" and
 * "next_wallpaper" carry state between these methods.
 */
package com.de.wallpaperchanger.ui.main;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.changer.core.data.ServiceLocator;
import app.model.Album;
import app.model.Wallpaper;
import app.ui.ads.BaseAdActivity;
import app.wallpaper.core.ui.callback.WallpaperCallback;
import app.changer.core.util.AppPreferences;
import app.changer.core.util.MediaUtils;

import butterknife.ButterKnife;

import com.de.wallpaperchanger.R;
import com.de.wallpaperchanger.service.LiveWallpaper;
import com.de.wallpaperchanger.ui.browser.FileBrowserActivity;
import com.de.wallpaperchanger.ui.detail.AlbumDetailActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import d.d.b.a.i.a.h72;
import d.f.c.a1.i;
import d.f.c.b0;
import d.f.c.b1.l;
import d.f.c.d0;
import d.f.c.v;

import java.io.IOException;
import java.util.List;

import timber.log.Timber;

public class HomeActivity extends BaseAdActivity implements WallpaperCallback {
    /**
     * Registered in onCreate and unregistered in onDestroy, so list refreshes also arrive while
     * the activity is paused.
     */
    public WallpaperChangeReceiver wallpaperReceiver;
    /**
     * Built in onCreate; later handed native ads by onAdsLoaded, and reloadData is called after
     * every change to albums or playing state.
     */
    public AlbumListAdapter albumAdapter;
    /**
     * Loaded once in onCreate and shown from onResume only when d0.s().m() is false and the ad has
     * finished loading.
     */
    public InterstitialAd interstitialAd;

    /**
     * Filled by HomeActivity_ViewBinding through ButterKnife.bind in onCreate; null before that
     * and after unbind.
     */
    public RecyclerView recyclerView;

    /**
     * Filled by HomeActivity_ViewBinding, whose click listener calls onCreateAlbum; hidden and
     * shown by the list's scroll listener.
     */
    public FloatingActionButton btnCreateAlbum;

    /**
     * Set when a result for 1234 or 1237 arrives, or when an accepted 1235 has a positive preview
     * id; onResume clears it after one ad attempt.
     */
    public boolean showAdOnResume = false;

    public class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in onCreate holds only this action, so this check just guards
            // against other intents.
            if ("action_next_all".equals(intent.getAction())) {
                Timber.d(">>>> Wallpaper changed...");
                if (albumAdapter != null) {
                    // The refresh goes through runOnUiThread so the adapter is always notified on
                    // the main thread.
                    runOnUiThread(() -> {
                        albumAdapter.notifyDataSetChanged();
                    });
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This must run before the list setup below, because recyclerView and btnCreateAlbum stay
        // null until the binding fills them.
        setUnbinder(ButterKnife.bind(this));

        // A false result stops startup with an IllegalStateException before any ad or list setup
        // runs.
        if (!verifyPackageName(null)) {
            throw new IllegalStateException("Unknown error");
        }

        // Init iron source
        {
            // Any exception here is only printed, so the rest of onCreate still runs.
            try {
                String appKey = getString(R.string.ironsrc_app_id);
                b0[] fms = {b0.INTERSTITIAL, b0.BANNER};
                d0.s().a(this, appKey, false, fms);
                h72.c(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Resets the active album if the live wallpaper service is not running.
         */
        boolean liveWallpaperServiceRunning = false;
        {
            // Try to check if live wallpaper service is running
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Since Android 8.0, getRunningServices reports only the caller's own services; that
            // is enough here because LiveWallpaper belongs to this app.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (service.service.getClassName().equals(LiveWallpaper.class.getName())) {
                    liveWallpaperServiceRunning = true;
                    break;
                }
            }

            // With no running service nothing can be playing, so both DAOs are reset with -1 and
            // the list does not mark a stale album as active.
            if (!liveWallpaperServiceRunning) {
                albumDao.setPlaying(-1);
                wallpaperDao.setPlaying(-1);
            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.app_name);
        }

        MobileAds.initialize(this, getString(R.string.admob_app_id));
        loadNativeAd();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admod_ad_inter_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // add interstitial listener
        {
            // Of these overrides, e and c only log, a calls h72.b(), and the other four are empty.
            l listener = new l() {
                @Override
                public void e() {
                    Timber.d("onInterstitialAdShowSucceeded");
                }

                @Override
                public void d() {

                }

                @Override
                public void b(d.f.c.z0.b_2 error) {

                }

                @Override
                public void a(d.f.c.z0.b_2 error) {

                }

                @Override
                public void c() {
                    Timber.d("onInterstitialAdReady");
                }

                @Override
                public void b() {

                }

                @Override
                public void a() {
                    h72.b();
                }
            };
            // The same listener object is stored in dInstance.g and also passed to v.f() and
            // d.f.c.l.b(), so all three hold one shared instance.
            d0 dInstance = d0.s();
            dInstance.f.a(d.f.c.z0.c_2.a_2.API, "setInterstitialListener(ISListener)", 1);
            dInstance.g.b = listener;
            v.f().a(listener);
            d.f.c.l.b().a(listener);
            h72.b();
        }

        /**
         * Callback when the wallpaper changes
         */
        wallpaperReceiver = new WallpaperChangeReceiver();
        IntentFilter intentFilter = new IntentFilter("action_next_all");
        registerReceiver(wallpaperReceiver, intentFilter);


        // Setup the recycler view
        {
            albumAdapter = new AlbumListAdapter(this);
            // A span count of 1 makes the grid a single column.
            GridLayoutManager grid = new GridLayoutManager(this, 1);

            recyclerView.setLayoutManager(grid);

            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
            recyclerView.setLayoutAnimation(controller);

            recyclerView.setAdapter(albumAdapter);
            // A downward scroll (dy > 0) hides the create button; any other value, including dy ==
            // 0 from a layout pass, shows it again.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0) {
                        btnCreateAlbum.hide();
                    } else {
                        btnCreateAlbum.show();
                    }
                }
            });
        }

        if (!hasStoragePermission()) {
            requestStoragePermission();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The codes map to the launches below: 1234 is an image album created after naming it,
        // 1237 a folder album, 1236 album detail and 1235 the system live wallpaper chooser. Only
        // a return from 1236 reloads without queuing an ad.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            albumAdapter.reloadData();
            showAdOnResume = true;
        } else if (requestCode == 1236 && resultCode == RESULT_OK) {
            albumAdapter.reloadData();
        } else if (requestCode == 1237 && resultCode == RESULT_OK) {
            albumAdapter.reloadData();
            showAdOnResume = true;
        } else if (requestCode == 1235) {
            // Turn on live wallpaper
            if (resultCode == RESULT_OK) {
                // toggleAlbumWallpaper stores this id before launching the chooser. It is applied
                // only when the chooser returns RESULT_OK and the id is positive; for example, -1
                // from a reset is ignored.
                int albumId = AppPreferences.getInstance().getInt("preview_album_id", -1);
                if (albumId > 0) {
                    // "last_timer_set_playlist" is removed whenever the playing album changes
                    // here, and also in the turn-off and delete paths.
                    AppPreferences.getInstance().edit().remove("last_timer_set_playlist").apply();
                    albumDao.setPlaying(albumId);
                    wallpaperDao.setPlaying(-1);
                    albumAdapter.reloadData();
                    showAdOnResume = true;
                }
            }
            // Reset for every 1235 result, accepted or not, so the preview id is not carried into
            // a later result.
            AppPreferences.getInstance().edit().putInt("preview_album_id", -1).apply();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The prompt appears only after at least 5 counted uses, and only while "never_rate_app"
        // is false. For example, a count of 4 leaves normally, while a count of 5 shows the dialog
        // and the back press does not leave.
        if (AppPreferences.getInstance().getBoolean("never_rate_app", false)
                || AppPreferences.getInstance().getInt("counting_using_app", 0) < 5) {
            super.onBackPressed();
        } else {
            // Ask the user to rate the app
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle(R.string.rate_title);
            builder.setMessage(R.string.rate_content);
            // Every button sets the count back to 0, so the prompt returns after five more
            // increments in onDestroy unless Never has set the flag.
            builder.setPositiveButton(R.string.rate_app, (dialog, which) -> {
                AppPreferences.getInstance().edit().putInt("counting_using_app", 0).apply();
                MediaUtils.rateApp(this);
            });
            builder.setNegativeButton(R.string.rate_later, (dialog, which) ->
                    AppPreferences.getInstance().edit().putInt("counting_using_app", 0).apply());
            builder.setNeutralButton(R.string.rate_never, (dialog, which) -> {
                AppPreferences.getInstance().edit().putInt("counting_using_app", 0).apply();
                AppPreferences.getInstance().edit().putBoolean("never_rate_app", true).apply();
            });
            builder.create().show();
        }
    }

    @Override
    public void onAdsLoaded(List<UnifiedNativeAd> ads) {
        // Ads that arrive before the adapter exists are dropped; otherwise they replace the
        // adapter's list and trigger a reload.
        if (albumAdapter != null) {
            albumAdapter.ads = ads;
            albumAdapter.reloadData();
        }
    }

    @Override
    public void openAlbumDetail(int albumId, String albumName) {
        Intent intent = new Intent(this, AlbumDetailActivity.class);
        intent.putExtra("albumID", albumId);
        intent.putExtra("albumName", albumName);
        // A RESULT_OK from this screen only reloads the list, with no interstitial queued.
        startActivityForResult(intent, 1236);
    }

    /**
     * Called from the create button's click listener in HomeActivity_ViewBinding. Item 0 opens the
     * browser at once with code 1237. Item 1 asks for a name first and then uses code 1234. Both
     * pass the chosen index as "album_type".
     */
    public void onCreateAlbum() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.create_album_title);

        String[] items = new String[]{getString(R.string.select_folder), getString(R.string.select_images)};
        builder.setItems(items, (dialog, which) -> {
            if (which == 0) {
                Intent intent = new Intent(HomeActivity.this, FileBrowserActivity.class);
                intent.putExtra("album_name", "No title");
                intent.putExtra("album_type", which);
                startActivityForResult(intent, 1237);
            } else {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(HomeActivity.this);
                builder1.setCancelable(false);
                builder1.setTitle(R.string.album_name);

                @SuppressLint("InflateParams")
                View view = LayoutInflater.from(HomeActivity.this).inflate(R.layout.dialog_create_album, null);
                builder1.setView(view);

                builder1.setPositiveButton(getString(R.string.ok), (dialog1, which1) -> {
                    EditText editText = view.findViewById(R.id.album_name);
                    Intent intent = new Intent(HomeActivity.this, FileBrowserActivity.class);
                    // An empty name falls back to "No title", the same default the folder path
                    // uses.
                    intent.putExtra("album_name", TextUtils.isEmpty(editText.getText()) ? "No title" : editText.getText().toString());
                    intent.putExtra("album_type", which);
                    startActivityForResult(intent, 1234);
                });

                builder1.setNegativeButton(getString(R.string.cancel), null);
                builder1.create().show();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), null);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_rate_app) {
            MediaUtils.rateApp(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears any preview id left behind if the activity is destroyed while the chooser from
        // toggleAlbumWallpaper is pending.
        AppPreferences.getInstance().edit().putInt("preview_album_id", -1).apply();
        if (!AppPreferences.getInstance().getBoolean("never_rate_app", false)) {
            // Each destroy adds one use; counting stops once "never_rate_app" is true, so the
            // value stops changing after Never is chosen.
            int counting = AppPreferences.getInstance().getInt("counting_using_app", 0) + 1;
            AppPreferences.getInstance().edit().putInt("counting_using_app", counting).apply();
        }

        // Pairs with registerReceiver in onCreate.
        if (wallpaperReceiver != null) {
            unregisterReceiver(wallpaperReceiver);
        }
    }

    @Override
    public void deleteAlbum(final int albumId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.delete_album));
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            // The playing album is read before the delete, so the comparison below uses the state
            // from before the row was removed.
            Album activeAlbum = ServiceLocator.albumDao.getPlaying();
            ServiceLocator.albumDao.delete(albumId);
            albumAdapter.reloadData();
            // Only deleting the playing album stops playback: the system wallpaper is cleared, the
            // timer preference is removed and LiveWallpaper is stopped. An IOException from clear
            // is only logged, and the other steps still run.
            if (activeAlbum != null && activeAlbum.id == albumId) {
                try {
                    // Clear active wallpaper
                    WallpaperManager wm = WallpaperManager.getInstance(getApplicationContext());
                    wm.clear();
                } catch (IOException err) {
                    Timber.e(err, "Stop active wallpaper");
                }

                // Clear preference value
                AppPreferences.getInstance().edit().remove("last_timer_set_playlist").apply();

                // Stop playing service
                Intent intent = new Intent(HomeActivity.this, LiveWallpaper.class);
                stopService(intent);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), null);

        builder.create().show();
    }

    @Override
    public void toggleAlbumWallpaper(int albumId) {
        // An unknown id does nothing and no dialog is shown.
        Album albumInfo = albumDao.getById(albumId);
        if (albumInfo == null) {
            return;
        }

        AlertDialog.Builder builder;
        // An album without wallpapers only gets a notice, so an empty album can never be sent to
        // the chooser.
        if (wallpaperDao.getByAlbumId(albumId).size() == 0) {
            // There no item in this album, so we need to notice to user to add items first.
            builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.alert_no_item));
            builder.setPositiveButton(getString(R.string.ok), null);
        } else {
            if (!albumInfo.isActive()) { // Turn on
                // Set temp value
                AppPreferences.getInstance().edit().putInt("preview_album_id", albumId).apply();
                builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setMessage(getString(R.string.confirm_turnon));
                builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    // ACTION_CHANGE_LIVE_WALLPAPER with this component opens the system preview
                    // for LiveWallpaper. The album becomes playing only when that screen returns
                    // RESULT_OK.
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(this, LiveWallpaper.class));
                    startActivityForResult(intent, 1235);
                });
                builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                    AppPreferences.getInstance().edit().putInt("preview_album_id", -1).apply();
                });
            } else { // Turn off
                builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setMessage(getString(R.string.confirm_turnoff));
                // The turn-off steps match the delete path, then both DAOs are reset with -1 and
                // the list is reloaded to drop the active marker.
                builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    try {
                        // Clear active wallpaper
                        WallpaperManager wm = WallpaperManager.getInstance(getApplicationContext());
                        wm.clear();
                    } catch (IOException err) {
                        Timber.e(err, "Stop active wallpaper");
                    }

                    // Clear preference value
                    AppPreferences.getInstance().edit().remove("last_timer_set_playlist").apply();

                    // Stop playing service
                    Intent intent = new Intent(HomeActivity.this, LiveWallpaper.class);
                    stopService(intent);
                    albumDao.setPlaying(-1);
                    wallpaperDao.setPlaying(-1);
                    albumAdapter.reloadData();
                });
                builder.setNegativeButton(getString(R.string.cancel), null);
            }
        }

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void setNextWallpaper(int albumId) {
        // Stores the id of the wallpaper after the current one in "next_wallpaper". The current
        // one is the stored next id when it belongs to this album; otherwise it is the
        // wallpaper table's playing one.
        int nextWallpaperId = AppPreferences.getInstance().getInt("next_wallpaper", -1);

        Wallpaper currentWallpaper = ServiceLocator.wallpaperDao.getById(nextWallpaperId);
        if (currentWallpaper == null) {
            currentWallpaper = wallpaperDao.getPlaying();
        } else {
            // Check whether current wallpaper belongs to active playlist
            if (currentWallpaper.albumId != albumId) {
                currentWallpaper = null;
            }
        }

        // The index of this list is what advances, so the order that getByAlbumId returns sets the
        // play order.
        List<Wallpaper> wallpapers = wallpaperDao.getByAlbumId(albumId);
        // An album left empty has nothing to queue.
        if (wallpapers.isEmpty()) {
            return;
        }
        int currentIndex = 0;
        if (currentWallpaper != null) {
            // -1 stays if the current wallpaper is missing from this album's list; after the
            // increment it selects index 0, the first wallpaper.
            currentIndex = -1;
            for (int index = 0; index < wallpapers.size(); ++index) {
                Wallpaper wallpaper = wallpapers.get(index);
                if (wallpaper.id == currentWallpaper.id) {
                    currentIndex = index;
                    break;
                }
            }
        }

        // For example, with 3 wallpapers and the current one at index 2, the index becomes 3 and
        // wraps to 0. With no current wallpaper it starts at 0 and becomes 1, so the second
        // wallpaper is stored, or the only one when the size is 1, since 1 % 1 = 0.
        currentIndex++;
        if (currentIndex >= wallpapers.size()) {
            currentIndex = currentIndex % wallpapers.size();
        }

        AppPreferences.getInstance().edit().putInt("next_wallpaper", wallpapers.get(currentIndex).id).apply();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with d0.s().a(this) in onPause.
        d0.s().b(this);

        // When d0.s().m() is true, the show request goes through dInstance, and each failure case
        // is passed to dInstance.g.b instead of being thrown. Otherwise the AdMob interstitial is
        // shown only if it has loaded.
        if (showAdOnResume) {
            // Show ads.
            if (d0.s().m()) {
                d0 dInstance = d0.s();
                dInstance.f.a(d.f.c.z0.c_2.a_2.API, "showInterstitial()", 1);
                try {
                    if (dInstance.D) {
                        dInstance.f.a(d.f.c.z0.c_2.a_2.API,
                                "Interstitial was initialized in demand only mode. Use showISDemandOnlyInterstitial instead",
                                3);
                        dInstance.g.b(new d.f.c.z0.b_2(510,
                                "Interstitial was initialized in demand only mode. Use showISDemandOnlyInterstitial instead"));
                    } else if (!dInstance.l()) {
                        dInstance.g.b(h72.b("showInterstitial can't be called before the Interstitial ad unit initialization completed successfully",
                                "Interstitial"));
                    } else {
                        i placement = dInstance.c();
                        if (placement != null) {
                            dInstance.f(placement.b);
                        } else {
                            dInstance.g.b(new d.f.c.z0.b_2(1020,
                                    "showInterstitial error: empty default placement in response"));
                        }
                    }
                } catch (Exception e) {
                    dInstance.f.a(d.f.c.z0.c_2.a_2.API, "showInterstitial()", e);
                    dInstance.g.b(new d.f.c.z0.b_2(510, e.getMessage()));
                }
            } else {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }

            // Cleared whether or not an ad appeared, so a missed ad is not retried on a later
            // resume.
            showAdOnResume = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with d0.s().b(this) in onResume.
        d0.s().a(this);
    }
}
