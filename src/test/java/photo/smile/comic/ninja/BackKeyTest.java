/*
 * Starts the app, opens a red photo of the launcher's photo size and sends the back key, down then
 * up, straight to libGDX's view, as a device's focused GL view would get it. The view must take
 * both, and after half a second of frames the activity is still running with the editor on its
 * home panel state.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.KeyEvent;

import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GlTestRunner.class)
public class BackKeyTest {

    @Test
    public void backKeyOnTheEditorsHomePanelIsCaughtAndKeepsTheEditor() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.openPhoto(AppDriver.PHOTO_WIDTH, AppDriver.PHOTO_HEIGHT, Color.RED);
            // the GL view has the focus on a device, so the key reaches it first
            assertTrue(app.backKey(KeyEvent.ACTION_DOWN));
            assertTrue(app.backKey(KeyEvent.ACTION_UP));
            // Half a second of frames, so whatever the app does with the key on its next frames
            // has run before the checks.
            app.run(0.5f);
            assertFalse(app.activity.isFinishing());
            assertSame(app.anime.getEditScreen(), app.anime.getScreen());
            assertEquals(Anime.Ty.BANDAU_MENU, app.anime.getState());
        }
    }
}
