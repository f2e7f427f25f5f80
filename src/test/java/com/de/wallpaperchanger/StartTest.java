/*
 * Checks that the real HomeActivity fails setup with "Unknown error" as its innermost cause.
 * Unlocked.Home, whose package check always passes, lists an album stored through the DAO.
 * rootCause is package-private and shared with StartApp.
 */
package com.de.wallpaperchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.de.wallpaperchanger.ui.main.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.changer.core.data.ServiceLocator;
import app.model.Album;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void theRealHomeIsRefusedAndBehindTheCheckItListsTheStoredAlbums() {
        // setup wraps the failure, so the message is read from the innermost cause rather than
        // from the thrown exception.
        Exception refused = assertThrows(Exception.class, () -> Robolectric.buildActivity(HomeActivity.class).setup());
        assertEquals("Unknown error", rootCause(refused).getMessage());

        Album album = new Album();
        album.name = "Holidays";
        ServiceLocator.albumDao.insert(album);
        HomeActivity home = Robolectric.buildActivity(Unlocked.Home.class).setup().get();

        RecyclerView list = home.findViewById(R.id.list_album);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView name = list.getChildAt(0).findViewById(R.id.album_name);
        assertEquals("Holidays", name.getText().toString());
    }

    /**
     * Follows getCause until it is null; an error with no cause is returned as it is.
     */
    static Throwable rootCause(Throwable error) {
        while (error.getCause() != null) {
            error = error.getCause();
        }
        return error;
    }
}
