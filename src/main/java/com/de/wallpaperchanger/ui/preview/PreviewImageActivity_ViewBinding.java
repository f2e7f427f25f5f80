/*
 * Links PreviewImageActivity's toolbar, image view and ad view fields to views found under the
 * given root, and routes play-button clicks to onClickPlay through a debouncing listener. unbind
 * reverses this and may be called only once.
 */
package com.de.wallpaperchanger.ui.preview;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.de.wallpaperchanger.R;
import com.google.android.gms.ads.AdView;
import com.jsibbold.zoomage.ZoomageView;

public class PreviewImageActivity_ViewBinding implements Unbinder {
  public PreviewImageActivity target;

  public View playButton;

  public PreviewImageActivity_ViewBinding(final PreviewImageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different type; the
    // quoted string names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.zoomageView = Utils.findRequiredViewAsType(source, R.id.preview_img, "field 'zoomageView'", ZoomageView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", AdView.class);
    view = Utils.findRequiredView(source, R.id.btn_play, "method 'onClickPlay'");
    // Kept so that unbind can later detach the listener.
    playButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPlay();
      }
    });
  }

  @Override
  public void unbind() {
    PreviewImageActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.zoomageView = null;
    target.adView = null;

    // Removing the listener drops its reference to the activity.
    playButton.setOnClickListener(null);
    playButton = null;
  }
}
