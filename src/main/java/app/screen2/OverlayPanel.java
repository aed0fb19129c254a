/*
 * Shows a horizontally scrolling strip of text labels between two buttons and turns a label click
 * into a renderer frame choice through GameState. Clicking normalLabel selects frame 1 and
 * highlights that label; the overlay labels select frames 2 to 5. Label clicks need enabled to be
 * true and the shared busy flag to be false, while the two side buttons need only enabled and
 * shift the scroll position by twice scrollStep. selectOverlay moves the highlight to the label
 * for a given frame number, using the same 1 to 5 mapping. The constructor does not add the panel
 * to the stage; SliderPanel places it as a cell.
 */
package app.screen2;

import static app.core.ImageExporter.busy;
import static app.core.ImageExporter.frameCount;
import static app.core.ImageExporter.padding;
import static app.core.ImageExporter.panelOffsetX;
import static app.core.ImageExporter.scrollStep;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.widget2.StyledWindow;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import game.core.GameState;

public abstract class OverlayPanel extends Table {
    private final Stage stage;
    private final StyledWindow backButton;
    private final StyledWindow goButton;
    private boolean enabled = true;
    private final Label normalLabel;
    private final Label overlay1Label;
    private final Label overlay2Label;
    private final Label overlay3Label;
    private final Label overlay4Label;
    /**
     * Wraps contentTable so the labels can be panned sideways when they are wider than the visible
     * area.
     */
    private final ScrollPane scrollPane;
    private final Table contentTable;

    public OverlayPanel(Stage stage) {
        super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        contentTable = new Table();
        scrollPane = new ScrollPane(contentTable);
        // There is no overscroll bounce on either axis, and setScrollingDisabled(false, true)
        // leaves only horizontal scrolling.
        scrollPane.setOverscroll(false, false);
        scrollPane.setScrollingDisabled(false, true);
        // The panel is panelOffsetX wide and 70 high; the y formula puts it 70 + padding above the
        // ActionPanel line at frameCount - 400.
        setSize(panelOffsetX, 70);
        setPosition(-getWidth() / 2, frameCount + 70 + padding - 400);

        backButton =
                new StyledWindow(
                        new TextureRegionDrawable(
                                new com.badlogic.gdx.graphics.g2d.Sprite(
                                        GameState.getInstance().assets.manager
                                                .get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class)
                                                .findRegion("back"))));
        goButton =
                new StyledWindow(
                        new TextureRegionDrawable(
                                new com.badlogic.gdx.graphics.g2d.Sprite(
                                        GameState.getInstance().assets.manager
                                                .get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class)
                                                .findRegion("go"))));
        normalLabel = new Label("Normal", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        overlay1Label = new Label("Overlay1", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        overlay2Label = new Label("Overlay2", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        overlay3Label = new Label("Overlay3", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        overlay4Label = new Label("Overlay4", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

        // Five padding units above and below each button image, with none at the sides.
        backButton.pad(padding * 5, 0, padding * 5, 0);
        goButton.pad(padding * 5, 0, padding * 5, 0);

        backButton.addListener(
                new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Back adds 2 * scrollStep to scrollX while keeping the current Y and
                        // viewport size; for example, a scrollStep of 40 moves the view 80 to the
                        // right. ScrollPane clamps the target to its scroll range, so repeated
                        // clicks stop at the end.
                        if (enabled)
                            scrollPane.scrollTo(
                                    scrollPane.getScrollX() + scrollStep * 2,
                                    scrollPane.getScrollY(),
                                    scrollPane.getWidth(),
                                    scrollPane.getHeight());
                    }
                });
        goButton.addListener(
                new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Go does the reverse: it subtracts 2 * scrollStep and is clamped at the
                        // start of the strip.
                        if (enabled)
                            scrollPane.scrollTo(
                                    scrollPane.getScrollX() - scrollStep * 2,
                                    scrollPane.getScrollY(),
                                    scrollPane.getWidth(),
                                    scrollPane.getHeight());
                    }
                });
        normalLabel.addListener(
                new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // This is the only label whose click also moves the highlight; it then
                        // switches the renderer to frame 1.
                        if (enabled && !busy) {
                            selectLabel(normalLabel);
                            GameState.getInstance().renderer.setFrame(1);
                        }
                    }
                });

        overlay1Label.addListener(
                new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // The overlay labels only change the renderer frame, and their highlight
                        // moves through selectOverlay, which maps frame 2 to this label.
                        if (enabled && !busy) GameState.getInstance().renderer.setFrame(2);
                    }
                });
        overlay2Label.addListener(
                new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (enabled && !busy) GameState.getInstance().renderer.setFrame(3);
                    }
                });
        overlay3Label.addListener(
                new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (enabled && !busy) GameState.getInstance().renderer.setFrame(4);
                    }
                });
        overlay4Label.addListener(
                new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (enabled && !busy) GameState.getInstance().renderer.setFrame(5);
                    }
                });
        // 1 is Align.center, so each label's text is centred in its cell.
        normalLabel.setAlignment(1);
        overlay1Label.setAlignment(1);
        overlay2Label.setAlignment(1);
        overlay3Label.setAlignment(1);
        overlay4Label.setAlignment(1);

        // The cells are 65 by 70, with 3 above and below and 1 on the right, so four labels give a
        // content row 4 * 66 = 264 wide for the scroll pane to pan across.
        contentTable.add(normalLabel).size(65, 70).pad(3, 0, 3, 1);
        contentTable.add(overlay1Label).size(65, 70).pad(3, 0, 3, 1);
        contentTable.add(overlay2Label).size(65, 70).pad(3, 0, 3, 1);
        contentTable.add(overlay3Label).size(65, 70).pad(3, 0, 3, 1);

        // Row order is back, scroll pane, go; the scroll pane cell has no explicit size.
        add(backButton).size(35, 70).pad(1, 1, 1, 1);

        add(scrollPane).pad(4, 1, 4, 1);
        add(goButton).size(35, 70).pad(1, 1, 1, 4);

        // overlay1Label starts highlighted in chartreuse, but without the debug lines that
        // selectLabel adds.
        overlay1Label.setColor(Color.CHARTREUSE);
    }

    // Resets all labels, then highlights the given one.
    private void selectLabel(Label label) {
        normalLabel.setColor(Color.WHITE);
        overlay1Label.setColor(Color.WHITE);
        overlay2Label.setColor(Color.WHITE);
        overlay3Label.setColor(Color.WHITE);
        overlay4Label.setColor(Color.WHITE);
        // clearSelection switches debug off on every label, so after the next line only the chosen
        // label keeps debug lines on.
        clearSelection();
        label.setColor(Color.CHARTREUSE);
        label.setDebug(true);
    }

    /**
     * Turns off debug on all five labels without touching their colors.
     */
    public void clearSelection() {
        normalLabel.setDebug(false);
        overlay1Label.setDebug(false);
        overlay2Label.setDebug(false);
        overlay3Label.setDebug(false);
        overlay4Label.setDebug(false);
    }

    /**
     * Frame numbers match the click handlers: 2 to 5 select overlay1 to overlay4, and anything
     * else, such as 1 or 0, selects normalLabel. For example, selectOverlay(4) highlights
     * overlay3Label.
     */
    public void selectOverlay(int which){
        if(which == 2)selectLabel(overlay1Label);
        else if(which == 3)selectLabel(overlay2Label);
        else  if(which == 4)selectLabel(overlay3Label);
        else if(which == 5)selectLabel(overlay4Label);
        else selectLabel(normalLabel);
    }
}
