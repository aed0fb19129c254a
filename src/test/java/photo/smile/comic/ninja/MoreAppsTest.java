package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;

import com.badlogic.gdx.math.MathUtils;

import app.dialog3.MoreAppsDialog;
import app.links.StoreLinks;
import app.screen3.LoadingScreen;
import app.ui2.DrawableIds;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(GlTestRunner.class)
public class MoreAppsTest {

    /** No interstitial ever fills here, so on 4 draws in 11 the way back from a tool offers more apps instead. */
    @Test
    public void leavingAToolMayOfferMoreApps() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.openPhoto(1433, 955, Color.GRAY);
            app.tap("Fx");
            app.runUntil(() -> app.anime.getState() == Anime.Ty.SHADER_MENU, 5);
            app.run(0.5f);
            app.tap(47, 755); // the FX menu's cancel button
            app.run(0.5f);
            MathUtils.random.setSeed(5); // the loading screen's draw comes out 7
            app.tap("Yes");
            assertTrue(app.anime.getScreen() instanceof LoadingScreen);
            app.runUntil(() -> ShadowDialog.getLatestDialog() instanceof MoreAppsDialog, 5);
            Dialog more = ShadowDialog.getLatestDialog();
            assertTrue(more.isShowing());
            more.findViewById(DrawableIds.icon6).performClick(); // Store
            assertFalse(more.isShowing());
            Intent store = Shadows.shadowOf(app.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(StoreLinks.storeUrl, store.getDataString());
            // and the editor comes back at its home panel
            app.runUntil(() -> app.anime.getScreen() == app.anime.getEditScreen(), 5);
            app.find("Crop");
        }
    }
}
