package photo.smile.comic.ninja;

import android.graphics.Color;

import app.cylerio.StickerView;
import app.sticker.AlbumScreen;
import app.sticker.StickerEditor;
import app.ui.MenuController;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.utils.SnapshotArray;

import game.core.GameState;

import java.io.IOException;

/**
 * The sticker panel (panel 5) as a user reaches it: opened with the home toolbar's Sticker button
 * on a blue photo, then driven by taps and drags on its menu bar, album, tool strip, dialogs and
 * sticker handles where they are on screen. Helper of the sticker job tests.
 */
final class StickerSteps implements AutoCloseable {
    /** Tool ids in the order the tool strip shows them (ToolPanel's button table). */
    private static final int[] STRIP = {1, 2, 3, 4, 5, 6, 9, 12, 10, 7, 13, 11, 14, 15};
    static final int CANCEL = 0, ALBUM = 1, RESET = 2, GO = 3;

    final AppDriver app;

    private StickerSteps(AppDriver app) {
        this.app = app;
    }

    /** Starts the app, picks a blue photo of the launcher's size and taps the Sticker button. */
    static StickerSteps open() throws IOException {
        AppDriver app = AppDriver.start();
        app.openPhoto(1433, 955, Color.BLUE);
        app.tap("Sticker");
        app.run(1.5f);
        return new StickerSteps(app);
    }

    AlbumScreen panel() {
        return GameState.getInstance().levelData.getAlbumPanel();
    }

    MenuController menu() {
        return panel().getMenu().dialog;
    }

    StickerEditor editor() {
        return panel().getView().getStickerActor();
    }

    StickerView selected() {
        return app.onGl(() -> editor().getSelected());
    }

    /** A button of the menu bar: CANCEL, ALBUM, RESET or GO. */
    void tapMenu(int button) {
        app.tap(menu().menu.getChildren().get(button));
        app.run(0.6f);
    }

    /** Opens the album and picks the given item (1 is the first sticker) of the category shown. */
    void addSticker(int item) {
        tapMenu(ALBUM);
        pick(item);
    }

    /** Picks an item of the album's category shown. */
    void pick(int item) {
        // the album's last row holds the pane of the category shown
        Group content = (Group) menu().getBackground().getChildren().peek();
        ScrollPane pane = (ScrollPane) content.getChildren().get(0);
        app.tap(((Group) pane.getActor()).getChildren().get(item));
        app.run(0.5f);
    }

    /** Touches the selected sticker in its middle, which shows the tool strip. */
    void touchSticker() {
        Vector2 at = app.onScreen(selected(), 0, 0);
        app.tap((int) at.x, (int) at.y);
        app.run(0.3f);
    }

    /** Taps a tool of the strip by its id, after scrolling the strip to it as a finger would. */
    void tapTool(int id) {
        ScrollPane strip = (ScrollPane) menu().choicePanel.getChildren().get(1);
        int index = 0;
        while (STRIP[index] != id) index++;
        Actor button = ((Group) strip.getActor()).getChildren().get(index);
        app.onGl(() -> {
            strip.layout();
            strip.scrollTo(button.getX(), button.getY(), button.getWidth(), button.getHeight());
            strip.updateVisualScroll();
            return null;
        });
        app.frame();
        app.tap(button);
        app.run(0.6f);
    }

    /** The shown dialog of the given kind in the panel's menu stage. */
    <T extends Actor> T dialog(Class<T> type) {
        return app.onGl(() -> AppDriver.find(panel().getMenu().getRoot(), type, 0));
    }

    /** Taps a slider at the given part of its length (0 its left end, 1 its right end). */
    void tapSlider(Slider slider, float part) {
        Vector2 at = app.onScreen(slider, 2 + (slider.getWidth() - 4) * part, slider.getHeight() / 2);
        app.tap((int) at.x, (int) at.y);
        app.run(0.5f);
    }

    /** The four handles of the selected sticker, as it puts them on the stage: delete, rotate, box, size. */
    Actor handle(int which) {
        SnapshotArray<Actor> actors = panel().getView().getRoot().getChildren();
        return actors.get(actors.size - 4 + which);
    }

    /** One finger pressed at (x0, y0), moved in ten steps to (x1, y1) and lifted, screen coordinates; then the sticker settles. */
    void drag(float x0, float y0, float x1, float y1) {
        app.dragSlowly(x0, y0, x1, y1, 10);
        app.run(0.3f);
    }

    void drag(Actor from, float dx, float dy) {
        Vector2 at = app.onScreen(from, from.getWidth() / 2, from.getHeight() / 2);
        drag(at.x, at.y, at.x + dx, at.y + dy);
    }

    static int r(int rgba) {
        return rgba >>> 24;
    }

    static int g(int rgba) {
        return (rgba >>> 16) & 0xff;
    }

    static int b(int rgba) {
        return (rgba >>> 8) & 0xff;
    }

    static boolean red(int rgba) {
        return r(rgba) > 0xc0 && g(rgba) < 0x80 && b(rgba) < 0x80;
    }

    static boolean green(int rgba) {
        return g(rgba) > 0xc0 && r(rgba) < 0x80 && b(rgba) < 0xa0;
    }

    static boolean blue(int rgba) {
        return b(rgba) > 0xc0 && r(rgba) < 0x40 && g(rgba) < 0x40;
    }

    @Override
    public void close() {
        app.close();
    }
}
