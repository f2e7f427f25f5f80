/*
 * Feeds a RecyclerView with the wallpapers of one album, read from the wallpaper table, with
 * native ads mixed in between them. reloadItems builds the shared items list, and getItemViewType
 * classes each entry by its type. onCreateViewHolder and onBindViewHolder then pick a layout for
 * that entry and fill it. In select mode each row shows a checkbox whose state lives in the
 * wallpaper's active flag, and every toggle reports the full set of active wallpapers to the
 * listener.
 */
package com.de.wallpaperchanger.ui.detail;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.de.wallpaperchanger.R;
import com.de.wallpaperchanger.ui.browser.FileBrowserActivity;
import com.de.wallpaperchanger.ui.preview.PreviewImageActivity;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import com.bumptech.glide.Glide;
import app.changer.core.data.ServiceLocator;
import app.model.Wallpaper;
import app.ui.ads.NativeAdViewHolder;
import app.ui.detail.SelectionListener;

import java.util.ArrayList;
import java.util.List;

public class AlbumDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds Wallpaper and UnifiedNativeAd entries in display order; any entry that is not a
     * Wallpaper is bound as an ad.
     */
    public List<Object> items = new ArrayList<>();
    public int albumId;
    public FileBrowserActivity.SelectMode mode = FileBrowserActivity.SelectMode.NORMAL;
    /**
     * Only reloadItems reads this, so ads added here appear after the next reload.
     */
    public List<UnifiedNativeAd> ads  = new ArrayList<>();
    public SelectionListener listener;

    /**
     * Clears every active flag before switching, so no selection carries over between modes, then
     * rebinds all rows to show or hide the checkboxes.
     */
    public void setMode(FileBrowserActivity.SelectMode mode) {
        this.mode = mode;
        for (Object object : this.items) {
            if(object instanceof Wallpaper) {
                Wallpaper media = (Wallpaper) object;
                if(media.active == true) media.active = false;
            }
        }
        notifyDataSetChanged();
    }

    public void reloadItems() {
        this.items.clear();
        // The DAO query runs on the calling thread.
        List<Wallpaper> tempItems = ServiceLocator.wallpaperDao.getByAlbumId(albumId);
        int count = tempItems.size();
        // With fewer than six wallpapers only the last ad is appended, at the end; with none, the
        // list holds at most that one ad.
        if(count < 6) {
            this.items.addAll(tempItems);
            int length = this.ads.size();
            if(length > 0) this.items.add(this.ads.get(length -1));
        } else {
            // Insert an ad after every sixth wallpaper, taking ads from the end of the list
            int pos = ads.size() - 1;
            for (int i = 0; i < count; i++) {
                this.items.add(tempItems.get(i));
                // With 13 wallpapers and 2 ads, ads.get(1) follows the sixth wallpaper and
                // ads.get(0) the twelfth; once pos drops below zero no more ads are added.
                if((i + 1) % 6 == 0 && pos >= 0) {
                    this.items.add(this.ads.get(pos));
                    pos--;
                }
            }
        }
        notifyDataSetChanged();
    }

    public AlbumDetailListAdapter(int albumId, SelectionListener listener) {
        this.albumId = albumId;
        this.listener = listener;
        // ads is still empty here, so the first load holds wallpapers only.
        reloadItems();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = this.items.get(position);
        // Returns the enum ordinal, which onCreateViewHolder and onBindViewHolder compare back
        // against.
        return item instanceof Wallpaper ? ViewType.IMAGE.ordinal() : ViewType.ADS.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == ViewType.ADS.ordinal()) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ad_unified, parent, false);
            return new NativeAdViewHolder(v);
        }
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.media_file_row, parent, false);
        return new AlbumDetailHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == ViewType.ADS.ordinal()) {
            UnifiedNativeAd nativeAd = (UnifiedNativeAd) this.items.get(position);
            UnifiedNativeAdView adView = ((NativeAdViewHolder) holder).adView;
            ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView)adView.getBodyView()).setText(nativeAd.getBody());
            ((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            NativeAd.Image icon = nativeAd.getIcon();
            // Absent optional assets are made INVISIBLE, keeping their space in the layout, and
            // present ones are made VISIBLE again because a reused ad view may have been hidden
            // before.
            if(icon == null) {
                adView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView)adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
            if(nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }
            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
            // Registers the ad with its view once the asset views are filled.
            adView.setNativeAd(nativeAd);
            return;
        }
        Wallpaper wallpaper = (Wallpaper) this.items.get(position);
        if(holder instanceof AlbumDetailHolder) {
            AlbumDetailHolder detailHolder = (AlbumDetailHolder) holder;
            final String mediaPath = wallpaper.url;
            Glide.with(detailHolder.imageView.getContext())
                    .load(mediaPath)
                    .into(detailHolder.imageView);
            // Opens the preview for this wallpaper, passing its path, its id and the album id as
            // extras.
            detailHolder.imageView.setOnClickListener((v) -> {
                Intent intent = new Intent(detailHolder.imageView.getContext(), PreviewImageActivity.class);
                intent.putExtra("imagePath", mediaPath);
                intent.putExtra("wallpaperId", wallpaper.id);
                intent.putExtra("albumId", albumId);
                detailHolder.imageView.getContext().startActivity(intent);
            });
            detailHolder.btnSelect.setVisibility(mode == FileBrowserActivity.SelectMode.SELECT
                    ? View.VISIBLE : View.GONE);
            // The checked state comes from the model on each bind, because holders are reused for
            // other wallpapers.
            detailHolder.btnSelect.setChecked(wallpaper.active);
            detailHolder.btnSelect.setOnClickListener((v) -> {
                // Toggles from the model flag rather than the checkbox. It then rebuilds the
                // selection from items in list order, so the listener always receives every active
                // wallpaper, not just the one that changed.
                boolean checked = !wallpaper.active;
                detailHolder.btnSelect.setChecked(checked);
                wallpaper.active = checked;
                if(this.listener != null) {
                    List<Wallpaper> list = new ArrayList<>();
                    for (Object obj: this.items) {
                        if(obj instanceof Wallpaper && ((Wallpaper) obj).active) {
                            list.add((Wallpaper) obj);
                        }
                    }
                    this.listener.setItems(list);
                }
            });
        }
    }

    /**
     * Only the ordinals are used, as the int view types.
     */
    public enum ViewType {
        IMAGE,
        ADS
    }

    public class AlbumDetailHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public CheckBox btnSelect;

        /**
         * Fills imageView and btnSelect from the row layout; a missing view makes this throw.
         */
        public AlbumDetailHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
