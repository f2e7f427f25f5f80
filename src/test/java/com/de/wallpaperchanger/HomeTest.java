/*
 * Drives the album list screen under Robolectric through Unlocked.Home and checks what each row
 * shows: name, index text, play icon and next icon. It also checks what the play, next, delete,
 * info and view-more buttons do to the stored albums, the preferences and the started activities
 * and services. setUp grants storage permission before each test. Each test seeds albums and
 * wallpapers through Data and the ServiceLocator DAOs and only then calls open, so the list is
 * built from that state. Other tests cover the back-press rating dialog, the refresh broadcast,
 * the permission request and the ad flags.
 */
package com.de.wallpaperchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.de.wallpaperchanger.service.LiveWallpaper;
import com.de.wallpaperchanger.ui.detail.AlbumDetailActivity;
import com.de.wallpaperchanger.ui.main.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.changer.core.data.ServiceLocator;
import app.changer.core.util.AppPreferences;
import app.model.Album;
import app.model.Setting;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Kept so a test can drive later lifecycle steps (pause, resume, destroy) on the same activity
     * that open built.
     */
    private ActivityController<Unlocked.Home> controller;
    private HomeActivity home;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = AppPreferences.getInstance();
        Data.serviceRunning();
        // Granted up front so opening the screen asks for nothing; storagePermissionIsRequested
        // denies it again before it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void open() {
        // setup() runs the activity through create, start and resume, so the list is filled before
        // any row is read.
        controller = Robolectric.buildActivity(Unlocked.Home.class).setup();
        home = controller.get();
    }

    /**
     * Returns the bound row view at an adapter position. It throws NullPointerException when no
     * holder is bound there, for example when the position is past the item count.
     */
    private View row(int position) {
        RecyclerView list = home.findViewById(R.id.list_album);
        Data.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private int drawable(int position, int id) {
        // getCreatedFromResId gives the drawable resource the icon came from, so icons are
        // compared by resource id rather than by pixels.
        return shadowOf(((ImageView) row(position).findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Idles after the click so that dialogs and list refreshes triggered by it are in place before
     * the test asserts.
     */
    private void click(int position, int id) {
        row(position).findViewById(id).performClick();
        Data.idle();
    }

    /**
     * Makes an untitled album on folder with count wallpapers named 1.png up to count.png, marks
     * it playing and returns its id. A count of 0 gives a playing album with no wallpapers.
     */
    private int playingAlbum(String folder, int count) {
        int albumId = Data.album("No title", folder);
        for (int i = 1; i <= count; i++) {
            Data.wallpaper(albumId, folder + "/" + i + ".png");
        }
        ServiceLocator.albumDao.setPlaying(albumId);
        return albumId;
    }

    @Test
    public void listShowsEachAlbumWithItsPlaceAndState() {
        Data.album("Holidays", null);
        int folder = playingAlbum(Album.externalStorageDir + "/Pictures", 3);
        // Index 1 of the album's wallpapers is its second one, which is why row 1 must read "2/3".
        int second = ServiceLocator.wallpaperDao.getByAlbumId(folder).get(1).id;
        ServiceLocator.wallpaperDao.setPlaying(second);
        open();

        // Row 0 is neither playing nor filled, so it shows 0/0, the play icon and a grey, disabled
        // next button.
        assertEquals("Holidays", text(0, R.id.album_name));
        assertEquals("0/0", text(0, R.id.txt_index));
        assertEquals(R.drawable.ic_play_arrow_black_24dp, drawable(0, R.id.btn_play));
        assertEquals(R.drawable.ic_skip_next_gray_24dp, drawable(0, R.id.btn_next));
        assertFalse(row(0).findViewById(R.id.btn_next).isEnabled());

        // An untitled folder album is shown as "Folder:" followed by its path, with the external
        // storage dir written as "Internal Storage".
        assertEquals("Folder: Internal Storage/Pictures", text(1, R.id.album_name));
        assertEquals("2/3", text(1, R.id.txt_index));
        assertEquals(R.drawable.ic_pause_black_24dp, drawable(1, R.id.btn_play));
        assertEquals(R.drawable.ic_skip_next_black_24dp, drawable(1, R.id.btn_next));
        assertTrue(row(1).findViewById(R.id.btn_next).isEnabled());
    }

    @Test
    public void indexFollowsTheQueuedWallpaperOfTheAlbumOnly() {
        int first = playingAlbum("/sdcard/a", 3);
        playingAlbum("/sdcard/b", 2);
        // The queued id belongs to the first album, so only row 0 follows it, reading 3/3. Row 1
        // falls back to 1/2.
        prefs.edit().putInt("next_wallpaper", ServiceLocator.wallpaperDao.getByAlbumId(first).get(2).id).apply();
        open();

        assertEquals("3/3", text(0, R.id.txt_index));
        assertEquals("1/2", text(1, R.id.txt_index));
    }

    @Test
    public void turnOnConfirmsThenOpensThePickerAndPlaysTheAlbumOnItsResult() {
        int albumId = Data.album("Holidays", null);
        Data.wallpaper(albumId, "/sdcard/1.png");
        open();

        // For an album that is not playing, play first asks for confirmation. The positive button
        // then starts the live wallpaper picker for result code 1235, naming LiveWallpaper as the
        // component.
        click(0, R.id.btn_play);
        Data.click(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1235, picker.requestCode);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.intent.getAction());
        assertEquals(new ComponentName(home, LiveWallpaper.class),
                picker.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // Only an OK result from the picker makes the album the playing one and resets
        // preview_album_id to -1.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, null);
        assertEquals(albumId, ServiceLocator.albumDao.getPlaying().id);
        assertEquals(-1, prefs.getInt("preview_album_id", 0));
        assertEquals(R.drawable.ic_pause_black_24dp, drawable(0, R.id.btn_play));
    }

    @Test
    public void cancellingTheDialogOrThePickerPlaysNothing() {
        int albumId = Data.album("Holidays", null);
        Data.wallpaper(albumId, "/sdcard/1.png");
        open();

        click(0, R.id.btn_play);
        // Play stores the album id in preview_album_id before the dialog is answered. Both the
        // negative button and a cancelled picker put it back to -1.
        assertEquals(albumId, prefs.getInt("preview_album_id", -1));
        Data.click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(-1, prefs.getInt("preview_album_id", 0));
        assertNull(shadowOf(home).getNextStartedActivity());

        click(0, R.id.btn_play);
        Data.click(AlertDialog.BUTTON_POSITIVE);
        // Here getNextStartedActivity is the picker intent that the positive button just started.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(-1, prefs.getInt("preview_album_id", 0));
        assertNull(ServiceLocator.albumDao.getPlaying());
    }

    @Test
    public void anEmptyAlbumOnlyAsksForItemsFirst() {
        Data.album("Empty", null);
        open();

        // An album without wallpapers gets the alert_no_item message instead of the confirmation.
        // Its OK starts nothing and never writes preview_album_id, so the default of -1 comes
        // back.
        click(0, R.id.btn_play);
        assertEquals(home.getString(R.string.alert_no_item), Data.message(Data.dialog()));
        Data.click(AlertDialog.BUTTON_POSITIVE);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(-1, prefs.getInt("preview_album_id", -1));
    }

    @Test
    public void turnOffClearsTheWallpaperAndStopsTheService() {
        playingAlbum("/sdcard/a", 2);
        // A stored timer value that turn-off must remove.
        prefs.edit().putLong("last_timer_set_playlist", 5L).apply();
        open();

        // Row 0 is playing, so play now asks to turn the wallpaper off.
        click(0, R.id.btn_play);
        assertEquals(home.getString(R.string.confirm_turnoff), Data.message(Data.dialog()));
        Data.click(AlertDialog.BUTTON_POSITIVE);
        assertNull(ServiceLocator.albumDao.getPlaying());
        assertFalse(prefs.contains("last_timer_set_playlist"));
        // getNextStoppedService returns the intent that was passed to stopService.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(LiveWallpaper.class.getName(), stopped.getComponent().getClassName());
        assertEquals(R.drawable.ic_play_arrow_black_24dp, drawable(0, R.id.btn_play));
    }

    @Test
    public void nextQueuesTheFollowingWallpaperAndWraps() {
        int albumId = playingAlbum("/sdcard/a", 3);
        int last = ServiceLocator.wallpaperDao.getByAlbumId(albumId).get(2).id;
        ServiceLocator.wallpaperDao.setPlaying(last);
        open();
        assertEquals("3/3", text(0, R.id.txt_index));

        // From the last of three, next wraps to index 0 and writes its id to next_wallpaper, so
        // the row reads 1/3. A second next gives 2/3.
        click(0, R.id.btn_next);
        assertEquals(ServiceLocator.wallpaperDao.getByAlbumId(albumId).get(0).id, prefs.getInt("next_wallpaper", -1));
        assertEquals("1/3", text(0, R.id.txt_index));
        click(0, R.id.btn_next);
        assertEquals("2/3", text(0, R.id.txt_index));
    }

    @Test
    public void nextOnAPlayingAlbumLeftEmptyQueuesNothing() {
        // The album is playing but has no wallpapers, so next has nothing to queue.
        playingAlbum("/sdcard/a", 0);
        open();
        click(0, R.id.btn_next);
        assertEquals(-1, prefs.getInt("next_wallpaper", -1));
        assertEquals("0/0", text(0, R.id.txt_index));
    }

    @Test
    public void deleteRemovesTheAlbumAndStopsItWhenItPlays() {
        Data.album("Kept", null);
        playingAlbum("/sdcard/a", 1);
        open();

        click(0, R.id.btn_delete);
        // The negative answer keeps both albums.
        Data.click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.list_album)).getAdapter().getItemCount());

        // Row 1 is the playing album, so deleting it also clears the playing album and stops a
        // service.
        click(1, R.id.btn_delete);
        assertEquals(home.getString(R.string.delete_album), Data.message(Data.dialog()));
        Data.click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.list_album)).getAdapter().getItemCount());
        assertNull(ServiceLocator.albumDao.getPlaying());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        assertEquals("Kept", text(0, R.id.album_name));
    }

    @Test
    public void infoShowsTheAlbumSettings() {
        int albumId = Data.album("Holidays", null);
        // The setting row uses the album id as its own id and is written straight into the
        // "setting" table.
        Setting setting = new Setting();
        setting.setId(albumId);
        setting.setDuration(5);
        setting.setDurationUnit(Setting.DurationUnit.HOURS);
        setting.setDoubleTap(1);
        ServiceLocator.settingDao.database.insert("setting", null, ServiceLocator.settingDao.toValues(setting));
        open();

        click(0, R.id.btn_info);
        AlertDialog dialog = Data.dialog();
        assertEquals("5", ((TextView) dialog.findViewById(R.id.setting_duration)).getText().toString());
        assertTrue(((RadioButton) dialog.findViewById(R.id.unit_hours)).isChecked());
        // No scale type is set here, and the dialog shows scale_fit checked.
        assertTrue(((RadioButton) dialog.findViewById(R.id.scale_fit)).isChecked());
        assertTrue(((android.widget.CheckBox) dialog.findViewById(R.id.setting_double_tap)).isChecked());
    }

    @Test
    public void viewMoreOpensTheAlbumAndItsResultsReloadTheList() {
        int albumId = Data.album("Holidays", null);
        open();

        // View more opens AlbumDetailActivity for result 1236, carrying the albumID and albumName
        // extras.
        click(0, R.id.txt_viewmore);
        ShadowActivity.IntentForResult detail = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1236, detail.requestCode);
        assertEquals(AlbumDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(albumId, detail.intent.getIntExtra("albumID", -1));
        assertEquals("Holidays", detail.intent.getStringExtra("albumName"));

        RecyclerView list = home.findViewById(R.id.list_album);
        int albums = 1;
        // Each of the codes 1234, 1236 and 1237 with an OK result reloads the list, so the album
        // added just before appears: 2, then 3, then 4 items.
        for (int code : new int[]{1234, 1236, 1237}) {
            Data.album("Album " + code, null);
            home.onActivityResult(code, Activity.RESULT_OK, null);
            assertEquals(++albums, list.getAdapter().getItemCount());
        }
        Data.album("Not reloaded", null);
        // A cancelled result does not reload the list, so the album added just before stays out
        // and the count stays at 4.
        home.onActivityResult(1236, Activity.RESULT_CANCELED, null);
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void backAsksForARatingOnceTheAppWasUsedFiveTimes() {
        // With counting_using_app at 5, back shows the rating dialog instead of finishing. Neutral
        // sets never_rate_app and resets the count to 0, so the next back finishes.
        prefs.edit().putInt("counting_using_app", 5).apply();
        open();

        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(home.getString(R.string.rate_content), Data.message(Data.dialog()));
        Data.click(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(prefs.getBoolean("never_rate_app", false));
        assertEquals(0, prefs.getInt("counting_using_app", -1));
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void rateOpensTheStorePageFromTheDialogAndTheMenu() {
        // A count of 7 also brings up the dialog. Positive resets the count without setting
        // never_rate_app and opens the market URL.
        prefs.edit().putInt("counting_using_app", 7).apply();
        open();

        home.onBackPressed();
        Data.click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, prefs.getInt("counting_using_app", -1));
        assertFalse(prefs.getBoolean("never_rate_app", false));
        assertEquals("market://details?id=com.de.wallpaperchanger", shadowOf(home).getNextStartedActivity().getDataString());

        // The menu entry opens an ACTION_VIEW intent as well.
        shadowOf(home).clickMenuItem(R.id.action_rate_app);
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void laterKeepsAskingAfterFiveMoreUses() {
        prefs.edit().putInt("counting_using_app", 5).apply();
        open();

        home.onBackPressed();
        // "Later" resets the count to 0, and destroying the activity then records one more use,
        // which makes it 1.
        Data.click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, prefs.getInt("counting_using_app", -1));
        controller.pause().stop().destroy();
        assertEquals(1, prefs.getInt("counting_using_app", -1));
    }

    @Test
    public void theWallpaperBroadcastRefreshesTheList() {
        int albumId = playingAlbum("/sdcard/a", 3);
        open();
        assertEquals("1/3", text(0, R.id.txt_index));

        // Changing next_wallpaper alone leaves the row as it was. The "action_next_all" broadcast
        // makes the screen read the state again.
        prefs.edit().putInt("next_wallpaper", ServiceLocator.wallpaperDao.getByAlbumId(albumId).get(1).id).apply();
        home.sendBroadcast(new Intent("action_next_all"));
        Data.idle();
        assertEquals("2/3", text(0, R.id.txt_index));
    }

    @Test
    public void storagePermissionIsRequested() {
        // Without the permission, opening the screen requests it with request code 1238.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        assertEquals(1238, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void adsRunThroughTheStandInsWithoutFailing() {
        open();
        // After setup the ad loader exists and is idle. An OK result for code 1237 sets
        // showAdOnResume, and the next resume clears it.
        assertNotNull(home.adLoader);
        assertFalse(home.adLoader.isLoading());

        home.onActivityResult(1237, Activity.RESULT_OK, null);
        assertTrue(home.showAdOnResume);
        controller.pause().resume();
        assertFalse(home.showAdOnResume);
    }
}
