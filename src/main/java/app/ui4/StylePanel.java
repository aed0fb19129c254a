/*
 * A scene2d Table that adds itself to the given stage when built and shows a row of three
 * clickable style labels in a horizontally scrolling pane between two arrow buttons. The arrows
 * move the pane's scroll position by twice ImageExporter.scrollStep. A label click, ignored while
 * ImageExporter.busy is true, highlights that label and passes a fixed style code to the subclass
 * through onStyleSelected. Size and position come from ImageExporter statics, read only once in
 * the constructor.
 */
package app.ui4;

import app.core.ImageExporter;
import app.widget2.StyledWindow;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import game.core.GameState;

/**
 * StylePanel provides the UI for selecting style effects like Realistic, Ninja and Anime.
 * It features a scrollable list of options and navigation buttons.
 */
public abstract class StylePanel extends Table {

    private final boolean enabled = true;
    private final com.badlogic.gdx.scenes.scene2d.Stage stage;
    private final Table scrollContent;
    private final ScrollPane scrollPane;
    
    private final StyledWindow scrollRightButton;
    private final StyledWindow scrollLeftButton;

    private final Label realisticLabel;
    private final Label ninjaLabel;
    private final Label animeLabel;

    public StylePanel(com.badlogic.gdx.scenes.scene2d.Stage stage) {
        // The skin must already be loaded, because AssetManager.get throws for an asset it has not
        // loaded.
        super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;

        // Initialize the scroll content and scroll pane
        scrollContent = new Table();
        scrollPane = new ScrollPane(scrollContent);
        // No bounce past the ends, and with vertical scrolling disabled the pane moves only
        // sideways.
        scrollPane.setOverscroll(false, false);
        scrollPane.setScrollingDisabled(false, true);

        // Set the panel size and position
        setSize(ImageExporter.panelOffsetX, 90.0F);
        // With the defaults (panelOffsetX 400, padding 5, frameCount 0) the panel is 400 wide at x
        // -200 and y 0 + 90 + 5 - 400 = -305. Later changes to these statics do not move it.
        setPosition(-getWidth() / 2f, (ImageExporter.frameCount + 90.0F + ImageExporter.padding - 400.0F));

        // Initialize scroll buttons
        scrollRightButton = new StyledWindow(new TextureRegionDrawable(new Sprite(
                GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("back"))));
        scrollLeftButton = new StyledWindow(new TextureRegionDrawable(new Sprite(
                GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("go"))));

        // Initialize style labels
        realisticLabel = new Label("[+]\nRealistic1", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        ninjaLabel = new Label("[+]\nNinja", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        animeLabel = new Label("[+]\nAnime", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

        // With the default padding of 5, this gives 25 above and below the icon.
        scrollRightButton.pad(ImageExporter.padding * 5, 0, ImageExporter.padding * 5, 0);
        scrollLeftButton.pad(ImageExporter.padding * 5, 0, ImageExporter.padding * 5, 0);

        // Scroll listeners for buttons
        scrollRightButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // scrollTo brings the rectangle into view, and ScrollPane clamps the result to its
                // range. For example, scrollX 30 with step 50 asks for x 130, so the view moves
                // 100 to the right.
                scrollPane.scrollTo(scrollPane.getScrollX() + ImageExporter.scrollStep * 2.0F, 
                                    scrollPane.getScrollY(), 
                                    scrollPane.getWidth(), 
                                    scrollPane.getHeight());
            }
        });

        scrollLeftButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // At scrollX 30 this asks for x -70, which is clamped to 0, the left end.
                scrollPane.scrollTo(scrollPane.getScrollX() - ImageExporter.scrollStep * 2.0F, 
                                    scrollPane.getScrollY(), 
                                    scrollPane.getWidth(), 
                                    scrollPane.getHeight());
            }
        });

        // Style selection listeners
        realisticLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // While busy, a click changes neither the highlight nor the selected style.
                if (!ImageExporter.busy) {
                    selectLabel(realisticLabel);
                    onStyleSelected(1);  // Realistic style
                }
            }
        });

        ninjaLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!ImageExporter.busy) {
                    selectLabel(ninjaLabel);
                    onStyleSelected(4);  // Ninja style
                }
            }
        });

        animeLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!ImageExporter.busy) {
                    selectLabel(animeLabel);
                    onStyleSelected(11);  // Anime style
                }
            }
        });

        // Align.center in libGDX is 1, so both lines of each label text are centred.
        realisticLabel.setAlignment(1);
        ninjaLabel.setAlignment(1);
        animeLabel.setAlignment(1);

        // Add the Realistic, Ninja and Anime labels to the scroll content
        scrollContent.add(realisticLabel).size(85.0F, 70.0F).pad(3, 0, 3, 1);
        scrollContent.add(ninjaLabel).size(85.0F, 70.0F).pad(3, 0, 3, 1);
        scrollContent.add(animeLabel).size(85.0F, 70.0F).pad(3, 0, 3, 1);

        // Add buttons and scroll pane to the panel
        add(scrollRightButton).size(45.0F, 70.0F);
        add(scrollPane).pad(1, 1, 1, 1);
        add(scrollLeftButton).size(45.0F, 70.0F);

        // The panel is on the stage before the subclass constructor body runs. Nothing here calls
        // onStyleSelected, so that is not a problem.
        stage.addActor(this);
        // The start-up highlight sets no debug outline and sends no style code, so the subclass
        // hears nothing until a click.
        realisticLabel.setColor(Color.CHARTREUSE);  // Default selection color
    }

    // Select a label and update its color
    private void selectLabel(Label label) {
        // All three labels are reset before highlighting, so exactly one label carries
        // Color.CHARTREUSE afterwards. Clicking the current label again leaves the same state.
        realisticLabel.setColor(Color.WHITE);
        ninjaLabel.setColor(Color.WHITE);
        animeLabel.setColor(Color.WHITE);
        
        // Clearing every flag first means at most one label keeps the debug outline.
        clearLabelDebug();
        label.setColor(Color.CHARTREUSE);
        // In scene2d, setting debug on an actor turns on the stage's debug drawing, so the chosen
        // label gets an outline.
        label.setDebug(true);
    }

    // Clear the debug state of all labels
    public void clearLabelDebug() {
        // Public so callers can drop the outlines. The chartreuse colour stays on the selected
        // label.
        realisticLabel.setDebug(false);
        ninjaLabel.setDebug(false);
        animeLabel.setDebug(false);
    }

    // Abstract method to be implemented for style selection behavior
    public abstract void onStyleSelected(int styleCode);
}
