/*
 * Feeds the main RecyclerView with every album from the album table, ordered by id, with native
 * ads mixed in. reloadData rebuilds the shared items list from a cursor, and onBindViewHolder
 * fills either an ad view or an album card. Card buttons hand the album id to the
 * WallpaperCallback for delete, play or pause, next wallpaper and opening the detail screen. The
 * info button opens a settings dialog directly. Each bind also reads the album's wallpapers to
 * show the current position and thumbnail, chosen from the next_wallpaper preference, the playing
 * wallpaper or the first one.
 */
package com.de.wallpaperchanger.ui.main;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.de.wallpaperchanger.R;
import com.de.wallpaperchanger.custom.SettingView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.dao.AlbumDao;
import app.dao.WallpaperDao;
import app.model.Album;
import app.model.Wallpaper;
import app.ui.ads.NativeAdViewHolder;
import app.changer.core.data.ServiceLocator;
import app.wallpaper.core.ui.callback.WallpaperCallback;
import app.changer.core.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Taken from ServiceLocator at construction; wallpaperDao is queried on every album bind.
     */
    public WallpaperDao wallpaperDao;
    public AlbumDao albumDao;
    /**
     * May be null, in which case every card button except info does nothing.
     */
    public WallpaperCallback listener;
    public List<Object> items = new ArrayList<>();
    /**
     * Ads are taken from the front of this list. Only reloadData reads it, and the constructor's
     * load runs while it is still empty.
     */
    public List<UnifiedNativeAd> ads = new ArrayList<>();

    public AlbumListAdapter(WallpaperCallback listener) {
        this.wallpaperDao = ServiceLocator.wallpaperDao;
        this.albumDao = ServiceLocator.albumDao;
        this.listener = listener;
        reloadData();
    }

    public void reloadData() {
        this.items.clear();
        List<Album> albums = new ArrayList<>();
        // Null selection and arguments return all rows; the cursor is closed on both the empty and
        // the filled path.
        Cursor c = albumDao.query("album", AlbumDao.columns, null, null, "id");
        if (c != null) {
            if (c.getCount() == 0) {
                c.close();
            } else {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    albums.add(albumDao.fromCursor(c));
                    c.moveToNext();
                }
                c.close();
            }
        }
        int count = albums.size();
        // With zero or one album, the first ad, if any, goes after them.
        if(count < 2) {
            this.items.addAll(albums);
            int length = this.ads.size();
            if(length > 0) this.items.add(this.ads.get(0));
        } else {
            // Insert an ad after every second album
            int pos = 0;
            for (int i = 0; i < count; i++) {
                this.items.add(albums.get(i));
                // Odd indexes mark every second album. With five albums and one ad the order is A0
                // A1 ad0 A2 A3 A4, because at index 3 no ad is left.
                if(((i) % 2) > 0 && pos < this.ads.size()) {
                    this.items.add(this.ads.get(pos));
                    pos++;
                }
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = this.items.get(position);
        // Entries that are not Album are bound as ads.
        return item instanceof Album ? ViewType.IMAGE.ordinal() : ViewType.ADS.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == ViewType.ADS.ordinal()) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ad_unified, parent, false);
            return new NativeAdViewHolder(v);
        }
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_card_rows, parent, false);
        return new AlbumViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ads are filled as in the album detail adapter: absent optional assets become INVISIBLE,
        // present ones VISIBLE, and setNativeAd runs last.
        if(getItemViewType(position) == ViewType.ADS.ordinal()) {
            UnifiedNativeAd nativeAd = (UnifiedNativeAd) this.items.get(position);
            UnifiedNativeAdView adView = ((NativeAdViewHolder) holder).adView;
            ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView)adView.getBodyView()).setText(nativeAd.getBody());
            ((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            NativeAd.Image icon = nativeAd.getIcon();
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
            adView.setNativeAd(nativeAd);
            return;
        }
        // The cast comes before the Album check, so this relies on IMAGE view types always getting
        // an AlbumViewHolder.
        AlbumViewHolder albumHolder = (AlbumViewHolder) holder;
        Album album = this.items.get(position) instanceof Album ? (Album) this.items.get(position) : null;
        if(album == null) return;
        Context context = albumHolder.albumName.getContext();
        // Listeners are replaced on each bind so that they capture the album at this position.
        albumHolder.btnDelete.setOnClickListener((v) -> {
            if(this.listener != null)
                this.listener.deleteAlbum(album.id);
        });
        // Active albums show pause and a dark, enabled next button; inactive ones show play and a
        // gray, disabled next button.
        albumHolder.btnPlay.setImageDrawable(context.getDrawable(album.isActive()
                ? R.drawable.ic_pause_black_24dp : R.drawable.ic_play_arrow_black_24dp));
        albumHolder.btnPlay.setOnClickListener((v)-> {
            if(this.listener != null)
                this.listener.toggleAlbumWallpaper(album.id);
        });
        albumHolder.btnNext.setImageDrawable(context.getDrawable(album.isActive()
                ? R.drawable.ic_skip_next_black_24dp : R.drawable.ic_skip_next_gray_24dp));
        albumHolder.btnNext.setEnabled(album.isActive());
        albumHolder.btnNext.setOnClickListener((v)-> {
            if(this.listener != null) {
                this.listener.setNextWallpaper(album.id);
                // Rebinds every card so that the index and thumbnail reflect the new wallpaper.
                notifyDataSetChanged();
            }
        });
        albumHolder.txtViewmore.setOnClickListener((v) -> {
            if(this.listener != null)
                this.listener.openAlbumDetail(album.id, album.name);
        });
        albumHolder.btnInfo.setOnClickListener((v) -> {
            int albumId = album.id;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setTitle(R.string.album_setting);
            // The settings dialog edits the model for this album from the setting table. The OK
            // button has no handler of its own.
            SettingView settingView = (SettingView) LayoutInflater.from(context).inflate(R.layout.album_setting_dialog, null);
            settingView.setModel(ServiceLocator.settingDao.getById(albumId));
            settingView.load();
            builder.setView(settingView);
            builder.setPositiveButton(context.getString(R.string.ok), null);
            builder.create().show();
        });
        // An empty url shows the album name; otherwise the label is Folder: plus the url, with
        // Album.externalStorageDir replaced by Internal Storage.
        albumHolder.albumName.setText(TextUtils.isEmpty(album.url) ? album.name
                : new StringBuilder("Folder: ")
                .append(TextUtils.isEmpty(album.url) ? "No title"
                        : album.url.replace(Album.externalStorageDir, "Internal Storage"))
                .toString());
        // Read from the table on every bind, so counts follow the stored data.
        List<Wallpaper> wallpapers = this.wallpaperDao.getByAlbumId(album.id);
        RequestBuilder<Drawable> request;

        // With no wallpapers the index shows 0 and 0, and Glide gets an empty path for the
        // thumbnail.
        if(wallpapers.size() == 0) {
            String text = String.format(context.getString(R.string.index),0,0);
            albumHolder.txtIndex.setText(text);
            request = Glide.with(context).asDrawable().load("");
        } else {
            // current index of playing wallpaper
            int currentPos = 0;
            // -1 is the default when the preference is unset.
            int nextId = AppPreferences.getInstance().getInt("next_wallpaper", -1);
            Wallpaper currentWallpaper = ServiceLocator.wallpaperDao.getById(nextId);
            // The preference wallpaper is kept only if it belongs to this album; getPlaying is
            // tried only when getById returns null; otherwise the first wallpaper is used. A
            // preference wallpaper from album 3 shown on album 5's card falls back to album 5's
            // first wallpaper, at position 1.
            if(currentWallpaper == null) {
                currentWallpaper = this.wallpaperDao.getPlaying();
            } else {
                if(currentWallpaper.albumId != album.id) currentWallpaper = null;
            }
            if(currentWallpaper == null || currentWallpaper.albumId != album.id) {
                currentWallpaper = wallpapers.get(currentPos);
            }
            if(currentWallpaper != null) {
                // The position is 1-based: matching the third wallpaper passes 3 and the list size
                // to the index string.
                for(int i = 0; i < wallpapers.size(); i++) {
                    if(currentWallpaper.id == wallpapers.get(i).id) {
                        currentPos = i + 1;
                        String text = String.format(context.getString(R.string.index),currentPos,wallpapers.size());
                        albumHolder.txtIndex.setText(text);
                        break;
                    }
                }
            } else {
                String text = String.format(context.getString(R.string.index),1,wallpapers.size());
                albumHolder.txtIndex.setText(text);
            }
            // The thumbnail follows the same wallpaper as the index.
            request = Glide.with(context).load(currentWallpaper.url);
        }
        // centerCrop applies to both the empty and the loaded request.
        request.centerCrop().into(albumHolder.albumThumb);
    }

    public enum ViewType {
        IMAGE,
        ADS
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public TextView albumName;
        public TextView txtViewmore;
        public ImageView albumThumb;
        public ImageView btnPlay;
        public ImageView btnNext;
        public ImageView btnDelete;
        public TextView txtIndex;
        public ImageView btnInfo;

        /**
         * ButterKnife fills the eight view fields from the card layout here.
         */
        public AlbumViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
