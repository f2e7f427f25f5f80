/*
 * Robolectric tests of the file browser screen over a small storage tree that makeStorage writes
 * before each test. The helpers launch the screen with an album type and id, run the main looper,
 * and read rows as folder names or "image" and the path tabs as text. Type 0 turns a whole folder
 * into a new album, type 1 makes a named album of picked images, and type 2 adds picked images to
 * an existing album. Each test asserts on rows and tabs, the action bar title, the menu, dialogs,
 * toasts, the activity result, and the rows stored through ServiceLocator's DAOs.
 */
package com.de.wallpaperchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.de.wallpaperchanger.ui.browser.FileBrowserActivity;
import com.de.wallpaperchanger.ui.preview.PreviewImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.changer.core.data.ServiceLocator;
import app.model.Album;
import app.model.Wallpaper;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    /**
     * The screen's own external root path, so the files written here are the ones it lists.
     */
    private final File root = new File(FileBrowserActivity.externalRootPath);
    private FileBrowserActivity browser;

    @Before
    public void makeStorage() throws IOException {
        // Camera holds two images directly, Deep holds one only inside Deep/inner, root.png is the
        // one top-level image, Empty has nothing, and notes.txt is the one file that is not an
        // image.
        Data.image(new File(root, "Camera/a.png"), 4, 4, 0xff0000);
        Data.image(new File(root, "Camera/b.jpg"), 4, 4, 0x00ff00);
        Data.image(new File(root, "Deep/inner/x.jpg"), 4, 4, 0x0000ff);
        Data.image(new File(root, "root.png"), 4, 4, 0xffffff);
        new File(root, "Empty").mkdirs();
        new File(root, "notes.txt").createNewFile();
    }

    /**
     * An albumId of -1 is what the tests pass when no stored album is meant; setup() creates,
     * starts and resumes the activity before the looper is run.
     */
    private void open(int type, int albumId) {
        Intent intent = new Intent().putExtra("album_name", "Trip").putExtra("album_type", type).putExtra("album_id", albumId);
        browser = Robolectric.buildActivity(Unlocked.Browser.class, intent).setup().get();
        Data.idle();
    }

    /**
     * Idling first lets pending adapter updates bind before the list is read.
     */
    private RecyclerView files() {
        Data.idle();
        return browser.findViewById(R.id.list_file);
    }

    /**
     * Each position is scrolled to before its holder is read, since an unbound position has no
     * holder; a row with a txt_folder view reads as its name plus "/", and any other row reads as
     * "image".
     */
    private List<String> rows() {
        List<String> names = new ArrayList<>();
        RecyclerView files = files();
        for (int i = 0; i < files.getAdapter().getItemCount(); i++) {
            files.scrollToPosition(i);
            Data.idle();
            View row = files.findViewHolderForAdapterPosition(i).itemView;
            TextView folder = row.findViewById(R.id.txt_folder);
            names.add(folder != null ? folder.getText() + "/" : "image");
        }
        return names;
    }

    /**
     * The tabs are the breadcrumb, read as the text of each child in order, starting from
     * "Internal Storage".
     */
    private List<String> tabs() {
        RecyclerView tabs = browser.findViewById(R.id.tab_layout);
        Data.idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            names.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        return names;
    }

    /**
     * A folder opens when its name view is clicked, not the whole row.
     */
    private void openFolder(int position) {
        files().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txt_folder).performClick();
        Data.idle();
    }

    private String title() {
        return browser.getSupportActionBar().getTitle().toString();
    }

    /**
     * Sorts in place and returns the same list, for assertions that do not depend on listing
     * order.
     */
    private static List<String> sorted(List<String> names) {
        Collections.sort(names);
        return names;
    }

    /**
     * In type 1 the root lists Camera and Deep first in either order, then root.png; Empty and
     * notes.txt are left out, while Deep is listed because of the image inside Deep/inner.
     */
    @Test
    public void browsesFoldersWithImagesThenImagesAndGoesBack() {
        open(1, -1);
        assertEquals(List.of("Camera/", "Deep/"), sorted(rows().subList(0, 2)));
        assertEquals(List.of("image"), rows().subList(2, 3));
        assertEquals(List.of("Internal Storage"), tabs());

        int deep = rows().indexOf("Deep/");
        openFolder(deep);
        assertEquals(List.of("Internal Storage", "Deep"), tabs());
        assertEquals(List.of("inner/"), rows());

        // Back pops one folder and reloads the root's three rows, and a second back at the root
        // finishes the screen.
        browser.onBackPressed();
        assertEquals(List.of("Internal Storage"), tabs());
        assertEquals(3, rows().size());
        // Tapping an image opens the preview with the file's full path in the imagePath extra.
        files().findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.image_show).performClick();
        Intent preview = shadowOf(browser).getNextStartedActivity();
        assertEquals(PreviewImageActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(new File(root, "root.png").getPath(), preview.getStringExtra("imagePath"));

        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    /**
     * Type 0 lists Empty too, so every folder shows whether or not it holds images, while
     * notes.txt still does not.
     */
    @Test
    public void folderModeListsEveryFolderAndTheImages() {
        open(0, -1);
        assertEquals(List.of("Camera/", "Deep/", "Empty/", "image"), sorted(rows()));
    }

    /**
     * The paused executor holds the AsyncTask scan, so the progress view can be checked and back
     * pressed while the folder is still being scanned.
     */
    @Test
    public void aFolderBecomesAnAlbumOfItsMedia() {
        PausedExecutorService scan = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(scan);
        open(0, -1);
        openFolder(rows().indexOf("Camera/"));

        shadowOf(browser).clickMenuItem(R.id.action_done);
        assertEquals(browser.getString(R.string.confirm_select_folder), Data.message(Data.dialog()));
        Data.click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, browser.findViewById(R.id.layout_progress).getVisibility());
        // Back during the scan keeps the screen in Camera rather than going up.
        browser.onBackPressed();
        assertEquals(List.of("Internal Storage", "Camera"), tabs());

        // Only after runAll and an idle does the scan finish, setting RESULT_OK and closing the
        // screen.
        scan.runAll();
        Data.idle();
        assertTrue(browser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        // Id 1 is the first album row in the database the test starts with; the folder's album is
        // named "No title" and its url is the folder path.
        Album album = ServiceLocator.albumDao.getById(1);
        assertEquals("No title", album.name);
        assertEquals(new File(root, "Camera").getPath(), album.url);
        List<String> urls = new ArrayList<>();
        for (Wallpaper wallpaper : ServiceLocator.wallpaperDao.getByAlbumId(1)) {
            urls.add(wallpaper.url);
        }
        // Sorted because the order in which the scan finds a.png and b.jpg is not asserted.
        assertEquals(List.of(new File(root, "Camera/a.png").getPath(), new File(root, "Camera/b.jpg").getPath()), sorted(urls));
    }

    @Test
    public void aFolderThatIsAlreadyAnAlbumIsNotAddedAgain() {
        // An album whose url is already the Camera path makes confirming show album_existed, store
        // no second album and keep the screen open.
        Data.album("No title", new File(root, "Camera").getPath());
        open(0, -1);
        openFolder(rows().indexOf("Camera/"));

        shadowOf(browser).clickMenuItem(R.id.action_done);
        Data.click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(browser.getString(R.string.album_existed), Data.message(Data.dialog()));
        assertNull(ServiceLocator.albumDao.getById(2));
        assertFalse(browser.isFinishing());
    }

    @Test
    public void pickedImagesBecomeANamedAlbum() {
        open(1, -1);
        openFolder(rows().indexOf("Camera/"));
        // Done with nothing picked shows the warning_select toast instead of a dialog.
        shadowOf(browser).clickMenuItem(R.id.action_done);
        assertEquals(browser.getString(R.string.warning_select), ShadowToast.getTextOfLatestToast());

        // The title counts the picks: select all gives 2 in Camera, and deselect all gives 0.
        shadowOf(browser).clickMenuItem(R.id.action_select_all);
        assertEquals("2 selected", title());
        shadowOf(browser).clickMenuItem(R.id.action_deselect_all);
        assertEquals("0 selected", title());
        // Switching to select mode shows each row's select button; tapping row 1's picks one
        // image.
        shadowOf(browser).clickMenuItem(R.id.action_change_select_mode);
        Data.idle();
        files().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_select).performClick();
        assertEquals("1 selected", title());

        shadowOf(browser).clickMenuItem(R.id.action_done);
        assertEquals(browser.getString(R.string.confirm_select_images), Data.message(Data.dialog()));
        Data.click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(browser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        // The new album takes its name from the album_name extra, "Trip", and holds only the one
        // picked image.
        assertEquals("Trip", ServiceLocator.albumDao.getById(1).name);
        assertEquals(1, ServiceLocator.wallpaperDao.getByAlbumId(1).size());
    }

    @Test
    public void pickedImagesAreAddedToTheGivenAlbum() {
        // The album already holds one wallpaper, so adding Camera's two images through type 2
        // leaves three rows under the same id.
        int albumId = Data.album("Trip", null);
        Data.wallpaper(albumId, "/sdcard/old.png");
        open(2, albumId);
        openFolder(rows().indexOf("Camera/"));
        shadowOf(browser).clickMenuItem(R.id.action_select_all);
        shadowOf(browser).clickMenuItem(R.id.action_done);
        Data.click(AlertDialog.BUTTON_POSITIVE);

        assertEquals(3, ServiceLocator.wallpaperDao.getByAlbumId(albumId).size());
        // No album is created after the given one.
        assertNull(ServiceLocator.albumDao.getById(albumId + 1));
    }

    @Test
    public void theMenuOffersWhatTheModeAndFolderAllow() {
        open(1, -1);
        openFolder(rows().indexOf("Deep/"));
        // A RoboMenu inflated from the screen's menu resource lets onPrepareOptionsMenu be called
        // directly and the visibility of each item read.
        Menu menu = new RoboMenu(browser);
        browser.getMenuInflater().inflate(R.menu.file_browser_menu, menu);
        browser.onPrepareOptionsMenu(menu);
        // Deep holds no images directly, so neither done nor select all is offered there.
        assertFalse(menu.findItem(R.id.action_done).isVisible());
        assertFalse(menu.findItem(R.id.action_select_all).isVisible());

        browser.onBackPressed();
        openFolder(rows().indexOf("Camera/"));
        browser.onPrepareOptionsMenu(menu);
        // In Camera the select items appear, but done stays hidden until select mode is on.
        assertTrue(menu.findItem(R.id.action_select_all).isVisible());
        assertTrue(menu.findItem(R.id.action_change_select_mode).isVisible());
        assertFalse(menu.findItem(R.id.action_done).isVisible());

        shadowOf(browser).clickMenuItem(R.id.action_change_select_mode);
        browser.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_done).isVisible());
        assertTrue(menu.findItem(R.id.action_deselect_all).isVisible());

        // Relaunched in type 0, done is offered at once and select mode is not offered.
        open(0, -1);
        browser.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_done).isVisible());
        assertFalse(menu.findItem(R.id.action_change_select_mode).isVisible());
    }
}
