/*
 * Shows one image from a file path in a zoomable view, titles the toolbar with the file name and
 * loads a banner ad. When it is started with an album id that matches the album the DAO reports as
 * playing, it looks up that album's playing wallpaper, or else its first wallpaper. If that
 * wallpaper differs from the requested wallpaper id, it reveals the play button. onClickPlay asks
 * for confirmation and then stores the id as the next wallpaper in preferences. The binding class
 * fills the view fields, and the ad view follows the activity's pause, resume and destroy.
 */
package com.de.wallpaperchanger.ui.preview;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.de.wallpaperchanger.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jsibbold.zoomage.ZoomageView;

import app.model.MediaItem;
import app.model.Wallpaper;
import app.changer.core.util.AppPreferences;
import app.ui.ads.BaseAdActivity;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public class PreviewImageActivity extends BaseAdActivity {

    /**
     * Assigned by the binding class during ButterKnife.bind and set back to null by its unbind.
     */
    public Toolbar toolbar;
    public ZoomageView zoomageView;
    public AdView adView;
    /**
     * Read only when an albumId extra is present, and -1 if the wallpaperId extra is then missing;
     * otherwise it keeps the int default of 0.
     */
    public int wallpaperId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_img);
        // Must run before any use of toolbar, zoomageView or adView below, since binding is what
        // assigns them.
        setUnbinder(ButterKnife.bind(this));

        // Creation stops with an exception when verifyPackageName, given a null stream, returns
        // false.
        if (!verifyPackageName((InputStream) null)) {
            throw new IllegalStateException("Unknown error");
        }
        // The same path supplies both the toolbar title and the image that Glide loads.
        String imagePath = getIntent().getStringExtra("imagePath");

        if (getIntent().hasExtra("albumId")) {
            int albumId = getIntent().getIntExtra("albumId", -1);

            // The play button is only considered when the requested album is the one currently
            // playing.
            MediaItem item = albumDao.getPlaying();
            wallpaperId = getIntent().getIntExtra("wallpaperId", -1);
            if (item != null && item.id == albumId) {
                item = wallpaperDao.getPlaying();
                // An empty album leaves item null, so the play button stays hidden.
                if (item == null) {
                    List<Wallpaper> wallpapers = wallpaperDao.getByAlbumId(albumId);
                    if (wallpapers.size() > 0) {
                        item = wallpapers.get(0);
                    }
                }
                // Offer to play this image when the active album currently shows another one
                if (item != null && item.id != wallpaperId) {
                    findViewById(R.id.btn_play).setVisibility(View.VISIBLE);
                }
            }
        }

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // SRC_ATOP tints only the arrow's drawn pixels white and leaves transparent areas
            // untouched.
            Drawable icBack = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_24dp);
            if (icBack != null) {
                icBack.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
                getSupportActionBar().setHomeAsUpIndicator(icBack);
            }
            // Only the last path segment becomes the title, so /a/b/pic.jpg shows pic.jpg.
            File imgFile = new File(imagePath);
            getSupportActionBar().setTitle(imgFile.getName());
        }

        Glide
                .with(this)
                .load(imagePath)
                .into(zoomageView);

        // A default request with no extra targeting.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        // Releases the ad view before the superclass tears down the activity.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the preview, but the event is still passed to super, and its return
        // value is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // The ad is paused before super.onPause and resumed after super.onResume, so it is
            // only active while the activity is.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Wired to the play button by the binding class.
     */
    public void onClickPlay() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(R.string.play_select_image);
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            // A negative id, such as the -1 default, makes OK do nothing and leaves the activity
            // open.
            if (wallpaperId >= 0) {
                AppPreferences.getInstance()
                        .edit()
                        .putInt("next_wallpaper", wallpaperId)
                        .apply();
                // Runs only after the preference edit is queued; apply writes it to storage
                // asynchronously.
                finish();
            }
        });
        // A null listener means Cancel only dismisses the dialog.
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.create().show();
    }
}
