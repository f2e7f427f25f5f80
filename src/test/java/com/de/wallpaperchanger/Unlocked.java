/*
 * Test subclasses of the four screens whose verifyPackageName ignores its stream and returns true,
 * so Robolectric can build them. StartTest shows the plain HomeActivity failing setup. The other
 * tests build these classes instead of the screens.
 */
package com.de.wallpaperchanger;

import com.de.wallpaperchanger.ui.browser.FileBrowserActivity;
import com.de.wallpaperchanger.ui.detail.AlbumDetailActivity;
import com.de.wallpaperchanger.ui.main.HomeActivity;
import com.de.wallpaperchanger.ui.preview.PreviewImageActivity;

import java.io.InputStream;

/** The screens as tries reach them: behind the package check, which only these test subclasses pass. */
public final class Unlocked {
    public static class Home extends HomeActivity {
        @Override
        public boolean verifyPackageName(InputStream stream) {
            return true;
        }
    }

    public static class Detail extends AlbumDetailActivity {
        @Override
        public boolean verifyPackageName(InputStream stream) {
            return true;
        }
    }

    public static class Browser extends FileBrowserActivity {
        @Override
        public boolean verifyPackageName(InputStream stream) {
            return true;
        }
    }

    public static class Preview extends PreviewImageActivity {
        @Override
        public boolean verifyPackageName(InputStream stream) {
            return true;
        }
    }
}
