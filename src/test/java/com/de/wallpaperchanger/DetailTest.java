/*
 * Robolectric tests of the album detail screen, launched with an album stored as "Holidays" and a
 * chosen number of wallpapers. The helpers read the grid after running the main looper, reach a
 * cell's view by position, and open the settings dialog from the menu. The tests cover previewing,
 * saving the album's setting, picking and deleting pictures, offering to delete an emptied album,
 * leaving select mode, starting the browser for more images, and placing a native ad in the grid.
 * Results are checked through the DAOs, the activity result, dialogs and toasts.
 */
package com.de.wallpaperchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.de.wallpaperchanger.ui.browser.FileBrowserActivity;
import com.de.wallpaperchanger.ui.detail.AlbumDetailActivity;
import com.de.wallpaperchanger.ui.preview.PreviewImageActivity;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.changer.core.data.ServiceLocator;
import app.model.Setting;
import app.model.Wallpaper;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    private AlbumDetailActivity detail;
    private int albumId;

    /**
     * Wallpapers are numbered from 1, so grid position p shows /sdcard/pics/(p+1).png, as the
     * preview test expects at position 2; the extras use the keys albumID and albumName.
     */
    private void open(int wallpapers) {
        albumId = Data.album("Holidays", null);
        for (int i = 1; i <= wallpapers; i++) {
            Data.wallpaper(albumId, "/sdcard/pics/" + i + ".png");
        }
        Intent intent = new Intent().putExtra("albumID", albumId).putExtra("albumName", "Holidays");
        detail = Robolectric.buildActivity(Unlocked.Detail.class, intent).setup().get();
    }

    private RecyclerView grid() {
        Data.idle();
        return detail.findViewById(R.id.list_file);
    }

    /**
     * Scrolling first makes sure the position is bound, since findViewHolderForAdapterPosition
     * gives null otherwise.
     */
    private View cell(int position, int id) {
        grid().scrollToPosition(position);
        return grid().findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String title() {
        return detail.getSupportActionBar().getTitle().toString();
    }

    /**
     * The dialog returned is the latest one showing after the setting menu item is clicked.
     */
    private AlertDialog settingDialog() {
        shadowOf(detail).clickMenuItem(R.id.action_album_setting);
        return Data.dialog();
    }

    @Test
    public void opensTheAlbumsGridAndPreviewsATappedPicture() {
        open(4);
        assertEquals("Holidays", title());
        assertEquals(4, grid().getAdapter().getItemCount());

        cell(2, R.id.image_show).performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(PreviewImageActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("/sdcard/pics/3.png", preview.getStringExtra("imagePath"));
        // The preview also receives the wallpaper's stored id, read here as the third row of the
        // album, and the album id.
        assertEquals(ServiceLocator.wallpaperDao.getByAlbumId(albumId).get(2).id, preview.getIntExtra("wallpaperId", -1));
        assertEquals(albumId, preview.getIntExtra("albumId", -1));
    }

    @Test
    public void withoutAnAlbumTheScreenCloses() {
        // With no album extras the screen finishes during setup.
        Activity screen = Robolectric.buildActivity(Unlocked.Detail.class).setup().get();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void settingsAreInsertedThenUpdatedUnderTheAlbumsId() {
        open(1);
        AlertDialog dialog = settingDialog();
        // With no stored setting the dialog shows SettingView's defaults: a duration of 1 in days.
        assertEquals("1", ((EditText) dialog.findViewById(R.id.setting_duration)).getText().toString());
        assertTrue(((RadioButton) dialog.findViewById(R.id.unit_days)).isChecked());
        ((EditText) dialog.findViewById(R.id.setting_duration)).setText("3");
        dialog.findViewById(R.id.unit_minutes).performClick();
        dialog.findViewById(R.id.setting_double_tap).performClick();
        dialog.findViewById(R.id.setting_random).performClick();
        dialog.findViewById(R.id.scale_fit).performClick();
        Data.click(AlertDialog.BUTTON_POSITIVE);

        // The setting is stored under the album's id and keeps every choice: 3 minutes, double
        // tap, random order and fit.
        Setting saved = ServiceLocator.settingDao.getById(albumId);
        assertEquals(3, saved.duration);
        assertEquals(Setting.DurationUnit.MINUTES, saved.getDurationUnit());
        assertTrue(saved.hasDoubleTap());
        assertTrue(saved.hasRandomSelect());
        assertEquals(Setting.ScaleType.FIT, saved.getScaleType());

        dialog = settingDialog();
        // Reopening shows the stored duration, so the dialog loads the saved row.
        assertEquals("3", ((EditText) dialog.findViewById(R.id.setting_duration)).getText().toString());
        dialog.findViewById(R.id.unit_hours).performClick();
        dialog.findViewById(R.id.scale_fill).performClick();
        Data.click(AlertDialog.BUTTON_POSITIVE);
        saved = ServiceLocator.settingDao.getById(albumId);
        assertEquals(Setting.DurationUnit.HOURS, saved.getDurationUnit());
        assertEquals(Setting.ScaleType.FILL, saved.getScaleType());
        // A single row after two saves shows that the second save updated the first row rather
        // than adding one.
        assertEquals(1, DatabaseUtils.queryNumEntries(ServiceLocator.settingDao.database, "setting"));
    }

    @Test
    public void anInvalidDurationOrCancelSavesNothing() {
        open(1);
        // "" reads as 0 since it does not parse, and 0 and -2 are not positive, so each fails the
        // validity check and confirming stores nothing.
        for (String duration : new String[]{"", "0", "-2"}) {
            ((EditText) settingDialog().findViewById(R.id.setting_duration)).setText(duration);
            Data.click(AlertDialog.BUTTON_POSITIVE);
            assertNull(ServiceLocator.settingDao.getById(albumId));
        }
        ((EditText) settingDialog().findViewById(R.id.setting_duration)).setText("4");
        // A valid duration is still not stored when the dialog is cancelled.
        Data.click(AlertDialog.BUTTON_NEGATIVE);
        assertNull(ServiceLocator.settingDao.getById(albumId));
    }

    @Test
    public void checkedPicturesAreDeletedAfterConfirming() {
        open(3);
        shadowOf(detail).clickMenuItem(R.id.action_change_select_mode);
        Data.idle();
        // Select mode shows a select button in each cell; picking positions 0 and 2 puts the count
        // of 2 in the title.
        assertEquals(View.VISIBLE, cell(0, R.id.btn_select).getVisibility());
        cell(0, R.id.btn_select).performClick();
        cell(2, R.id.btn_select).performClick();
        assertEquals("2 selected", title());

        shadowOf(detail).clickMenuItem(R.id.action_delete);
        Data.click(AlertDialog.BUTTON_POSITIVE);
        // After confirming only 2.png remains, and the screen sets RESULT_OK.
        assertEquals(1, ServiceLocator.wallpaperDao.getByAlbumId(albumId).size());
        assertEquals("/sdcard/pics/2.png", ServiceLocator.wallpaperDao.getByAlbumId(albumId).get(0).url);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(1, grid().getAdapter().getItemCount());
        // Deleting also leaves select mode: the buttons hide and the title goes back to the album
        // name.
        assertEquals(View.GONE, cell(0, R.id.btn_select).getVisibility());
        assertEquals("Holidays", title());
    }

    @Test
    public void deletingWithNothingCheckedOnlyWarns() {
        open(2);
        shadowOf(detail).clickMenuItem(R.id.action_change_select_mode);
        shadowOf(detail).clickMenuItem(R.id.action_delete);
        assertEquals(detail.getString(R.string.warning_select), ShadowToast.getTextOfLatestToast());
        assertNull(Data.dialog());
    }

    @Test
    public void emptyingTheAlbumOffersToDeleteIt() {
        open(1);
        shadowOf(detail).clickMenuItem(R.id.action_change_select_mode);
        Data.idle();
        cell(0, R.id.btn_select).performClick();
        shadowOf(detail).clickMenuItem(R.id.action_delete);
        Data.click(AlertDialog.BUTTON_POSITIVE);

        // Deleting the only picture brings up the alert_no_item dialog; confirming it removes the
        // album and closes the screen.
        assertEquals(detail.getString(R.string.alert_no_item), Data.message(Data.dialog()));
        Data.click(AlertDialog.BUTTON_POSITIVE);
        assertNull(ServiceLocator.albumDao.getById(albumId));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void backOrHomeInSelectModeReturnsToNormal() {
        open(2);
        shadowOf(detail).clickMenuItem(R.id.action_change_select_mode);
        detail.onBackPressed();
        assertFalse(detail.isFinishing());
        assertEquals(View.GONE, cell(0, R.id.btn_select).getVisibility());

        shadowOf(detail).clickMenuItem(R.id.action_change_select_mode);
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertFalse(detail.isFinishing());
        assertEquals(View.GONE, cell(0, R.id.btn_select).getVisibility());
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void addingImagesOpensTheBrowserAndReloadsOnItsResult() {
        open(1);
        detail.findViewById(R.id.btn_insert_img).performClick();
        ShadowActivity.IntentForResult browser = shadowOf(detail).getNextStartedActivityForResult();
        // The browser starts for result with request code 1238, album type 2 and the album's id,
        // so picked images go into this album.
        assertEquals(1238, browser.requestCode);
        assertEquals(FileBrowserActivity.class.getName(), browser.intent.getComponent().getClassName());
        assertEquals(2, browser.intent.getIntExtra("album_type", -1));
        assertEquals(albumId, browser.intent.getIntExtra("album_id", -1));

        // The new wallpaper row is stored before the result arrives, so the reload on RESULT_OK
        // shows two cells, and the screen passes RESULT_OK on to its own caller.
        Data.wallpaper(albumId, "/sdcard/pics/new.png");
        shadowOf(detail).receiveResult(browser.intent, Activity.RESULT_OK, null);
        assertEquals(2, grid().getAdapter().getItemCount());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void anAdFollowsEverySixthPicture() {
        open(7);
        // The ad's icon and store are null while its price, rating and call to action are set, so
        // the ad cell shows some fields and hides others.
        detail.onAdsLoaded(Collections.singletonList(new UnifiedNativeAd() {
            public String getHeadline() { return "Headline"; }
            public String getBody() { return "Body"; }
            public String getCallToAction() { return "Install"; }
            public NativeAd.Image getIcon() { return null; }
            public String getPrice() { return "Free"; }
            public String getStore() { return null; }
            public Double getStarRating() { return 4.5; }
            public String getAdvertiser() { return null; }
        }));
        RecyclerView grid = grid();
        // Seven pictures and one ad make eight items: pictures at positions 0 to 5, the ad at 6,
        // and the seventh picture at 7.
        assertEquals(8, grid.getAdapter().getItemCount());
        assertTrue(detail.adapter.items.get(5) instanceof Wallpaper);
        assertTrue(detail.adapter.items.get(6) instanceof UnifiedNativeAd);
        assertEquals("Install", ((Button) cell(6, R.id.ad_call_to_action)).getText().toString());
        // A null icon leaves the ad's icon view INVISIBLE, while the price "Free" is VISIBLE.
        assertEquals(View.INVISIBLE, cell(6, R.id.ad_icon).getVisibility());
        assertEquals(View.VISIBLE, cell(6, R.id.ad_price).getVisibility());
        assertEquals(View.VISIBLE, cell(7, R.id.image_show).getVisibility());
    }
}
