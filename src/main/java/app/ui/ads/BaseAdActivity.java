/*
 * Base activity that takes the shared DAOs from ServiceLocator on creation and refuses to start
 * unless the app's package name matches a value built from MediaUtils.charTable. It also releases
 * a Butter Knife binding on destroy and checks and requests the storage write permission. It loads
 * one native ad through AdLoader and hands it to the onAdsLoaded hook for subclasses to show.
 */
package app.ui.ads;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.Unbinder;

import com.de.wallpaperchanger.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.changer.core.data.ServiceLocator;
import app.dao.AlbumDao;
import app.dao.SettingDao;
import app.dao.WallpaperDao;
import app.changer.core.util.MediaUtils;

import timber.log.Timber;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdActivity extends AppCompatActivity {
    public WallpaperDao wallpaperDao;
    public AlbumDao albumDao;
    public SettingDao settingDao;

    public Unbinder unbinder;
    public AdLoader adLoader;
    public final String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wallpaperDao = ServiceLocator.wallpaperDao;
        albumDao = ServiceLocator.albumDao;
        settingDao = ServiceLocator.settingDao;
        // Passing null skips the stream step, so the result depends only on the package-name
        // comparison; a mismatch throws, so the activity never finishes creating.
        if (!verifyPackageName(null))
            throw new IllegalStateException("Unknown error");
    }

    public boolean verifyPackageName(InputStream stream) {
        // A non-null stream has its first line read and discarded, then is closed; read or close
        // errors are only logged and do not affect the result.
        if(stream != null) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            try {
                reader.readLine();
            } catch (IOException e) {
                Timber.e(e, "Error read stream");
            } finally {
                try {
                    stream.close();
                } catch (IOException e) {
                    Timber.e(e, "Error read stream");
                }
            }
        }
        // Expected package name (dots replaced by underscores), assembled from the character table.
        char[] expected = new char[23];
        char[] table = MediaUtils.charTable;
        expected[0] = table[12];
        expected[1] = table[13];
        expected[2] = table[4];
        expected[3] = table[0];
        expected[4] = table[5];
        expected[5] = table[6];
        expected[6] = table[0];
        expected[7] = table[7];
        expected[8] = table[8];
        expected[9] = table[9];
        expected[10] = table[9];
        expected[11] = table[10];
        expected[12] = table[8];
        expected[13] = table[10];
        expected[14] = table[6];
        expected[15] = table[1];
        expected[16] = table[12];
        expected[17] = table[2];
        expected[18] = table[8];
        expected[19] = table[3];
        expected[20] = table[11];
        expected[21] = table[6];
        expected[22] = table[1];
        // Dots in the package name become underscores before the comparison, which is exact and
        // case-sensitive against the 23 built characters.
        return new String(expected).equals(getPackageName().replace('.', '_'));
    }

    public void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    @Override
    public void onDestroy() {
        // Drops the view bindings set through setUnbinder before the activity is torn down;
        // nothing happens if none was set.
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean hasStoragePermission() {
        boolean hasPermission = true;
        // Before Android 6.0 permissions are granted at install time, so true is returned without
        // a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasPermission = checkSelfPermission(permissions[0]) == PackageManager.PERMISSION_GRANTED;
        }

        return hasPermission;
    }

    public void loadNativeAd() {
        adLoader = new AdLoader.Builder(this, getString(R.string.admod_ad_native_id))
                .forUnifiedNativeAd(unifiedNativeAd -> {
                    List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
                    mNativeAds.add(unifiedNativeAd);
                    if (!adLoader.isLoading()) {
                        Timber.d("onUnifiedNativeAdLoaded: OK");
                        onAdsLoaded(mNativeAds);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Failures are only logged; onAdsLoaded is not called.
                        if (!adLoader.isLoading()) {
                            Timber.d("onAdFailedToLoad: %d", errorCode);
                        }
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .setVideoOptions(new VideoOptions.Builder()
                                .setStartMuted(true)
                                .build())
                        .build())
                .build();
        // adLoader is assigned before loadAd, which the callbacks need because they read
        // adLoader.isLoading().
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Does nothing by default; subclasses override it to display the ad.
     */
    public void onAdsLoaded(List<UnifiedNativeAd> unifiedNativeAds){}

    @TargetApi(Build.VERSION_CODES.M)
    public void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The result arrives in onRequestPermissionsResult with request code 1238; on older
            // versions nothing is requested.
            requestPermissions(permissions, 1238);
        }
    }
}
