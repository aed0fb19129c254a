package photo.smile.comic.ninja;

import android.graphics.Color;

import app.core.ImageExporter;
import app.screen3.GameScreen;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import game.core.GameState;
import mesa.GlTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GlTestRunner.class)
public class ToolStripTest {

    @Test
    public void eachToolButtonOpensThePanelItNames() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.openPhoto(AppDriver.PHOTO_WIDTH, AppDriver.PHOTO_HEIGHT, Color.RED);
            GameScreen host = app.anime.getEditScreen();
            // in the strip's order; the panel is told by the first of its stages in the input chain
            Map<String, Function<GameScreen, InputProcessor>> panels = new LinkedHashMap<>();
            panels.put("Crop", h -> h.getRankPanel().getOverlay());
            panels.put("Sticker", h -> h.getAlbumPanel().getMenu());
            panels.put("Eyes", h -> h.getSlotPanel().getMenu());
            panels.put("Overlay", h -> h.getGamePanel().getDialog());
            panels.put("Fx", h -> h.getTrophyPanel().getMenu());
            panels.put("Text", h -> h.getRewardPanel().getStickerPanel());
            panels.put("Draw", h -> h.getShopPanel().getBottomBar());
            for (Map.Entry<String, Function<GameScreen, InputProcessor>> panel : panels.entrySet()) {
                app.openTool(panel.getKey()); // Text and Draw lie past the strip's right edge: the arrow scrolls them in
                InputProcessor expected = panel.getValue().apply(host);
                app.runUntil(() -> app.anime.getScreen() == host && takesInput(app, expected), 5);
                backHome(app, host);
            }
        }
    }

    private static boolean takesInput(AppDriver app, InputProcessor processor) {
        for (Stage stage : app.stages()) {
            if (stage == processor) return true;
        }
        return false;
    }

    /** Returns to the home panel as a tool's cancel does, and waits for the strip to take taps. */
    private static void backHome(AppDriver app, GameScreen host) {
        app.onGl(() -> {
            host.getHomePanel().showImage(GameState.getInstance().frameBuffer.getTexture(), false);
            host.switchPanel(0);
            return null;
        });
        app.runUntil(() -> app.anime.getScreen() == host && takesInput(app, host.getHomePanel().getReader())
                && app.anime.getState() == Anime.Ty.BANDAU_MENU && !ImageExporter.busy, 5);
        app.run(1f);
    }
}
