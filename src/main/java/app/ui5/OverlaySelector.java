/*
 * Horizontal strip of overlay choices: text labels sit in a scroll pane between two icon buttons,
 * and each button shifts the visible part of the pane by a fixed step. Clicking a label while
 * ImageExporter.busy is false highlights it in chartreuse with a debug outline and returns every
 * other label to white. The constructor only builds and lays out the strip; it does not add itself
 * to the stage.
 */
package app.ui5;

import app.core.ImageExporter;
import app.widget2.StyledWindow;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import game.core.GameState;

public abstract class OverlaySelector extends Table {
    private final Stage stage;
    private final Table content;
    private final ScrollPane scrollPane;
    private final StyledWindow backButton;
    private final StyledWindow scrollGoButton;
    private final Label normalLabel;
    private final Label overlay1Label;
    private final Label overlay2Label;
    private final Label overlay3Label;
    private final Label overlay4Label;
    /**
     * Checked by every click handler here. Inside this class it is only ever given its initial
     * true.
     */
    private boolean scrollEnabled = true;

    public OverlaySelector(Stage stage) {
        super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;

        content = new Table();
        scrollPane = new ScrollPane(content);
        // Overscroll is off on both axes and vertical scrolling is disabled, so the pane moves
        // only sideways and stops at its ends.
        scrollPane.setOverscroll(false, false);
        scrollPane.setScrollingDisabled(false, true);

        setSize(ImageExporter.panelOffsetX, 70f);
        // Uses the same y formula as VolumePanel: frameCount plus 70 plus padding, minus 400. The
        // x value centres the 70-high strip on zero.
        setPosition(-getWidth() / 2f, (ImageExporter.frameCount + 70f) + ImageExporter.padding - 400);

        backButton = new StyledWindow(new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("back"))));
        scrollGoButton = new StyledWindow(new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("go"))));
        normalLabel = new Label("Normal", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

        overlay1Label = new Label("Overlay1", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        overlay2Label = new Label("Overlay2", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        overlay3Label = new Label("Overlay3", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        overlay4Label = new Label("Overlay4", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

        backButton.pad(ImageExporter.padding * 5f, 0, ImageExporter.padding * 5f, 0);

        scrollGoButton.pad(ImageExporter.padding * 5f, 0, ImageExporter.padding * 5f, 0);

        backButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);
                if (scrollEnabled) {
                    // scrollTo brings into view the rectangle at the new scroll x, so one click
                    // shifts the view by two steps. With a scrollStep of 40 that is 80 pixels, and
                    // the pane clamps the result at its ends.
                    scrollPane.scrollTo(scrollPane.getScrollX() + (ImageExporter.scrollStep * 2f), scrollPane.getScrollY(), scrollPane.getWidth(), scrollPane.getHeight());

                }
            }
        });

        scrollGoButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);
                if (scrollEnabled) {
                    // Mirrors the back button, subtracting two steps from the scroll x instead of
                    // adding them.
                    scrollPane.scrollTo(scrollPane.getScrollX() - (ImageExporter.scrollStep * 2f), scrollPane.getScrollY(), scrollPane.getWidth(), scrollPane.getHeight());

                }

            }
        });
        normalLabel.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);

                // Every label handler ignores the click while scrolling is off or
                // ImageExporter.busy is set, so the selection cannot change during either state.
                if (scrollEnabled) {

                    if (!ImageExporter.busy) {
                        selectLabel(normalLabel);
                    }
                }

            }
        });
        overlay1Label.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);

                if (scrollEnabled) {

                    if (!ImageExporter.busy) {
                        selectLabel(overlay1Label);
                    }
                }

            }
        });
        overlay2Label.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);

                if (scrollEnabled) {

                    if (!ImageExporter.busy) {
                        selectLabel(overlay2Label);
                    }
                }

            }
        });
        overlay3Label.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);

                if (scrollEnabled) {

                    if (!ImageExporter.busy) {
                        selectLabel(overlay3Label);
                    }
                }

            }
        });
        overlay4Label.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);

                if (scrollEnabled) {

                    if (!ImageExporter.busy) {
                        selectLabel(overlay4Label);
                    }
                }

            }
        });

        // Alignment 1 is Align.center in libGDX, which centres each caption inside its 85 by 70
        // cell.
        normalLabel.setAlignment(1);
        overlay1Label.setAlignment(1);
        overlay2Label.setAlignment(1);
        overlay3Label.setAlignment(1);
        overlay4Label.setAlignment(1);
        // Each label cell is 85 by 70 with 3 of padding above and below and 1 on the right. The
        // four cells added here therefore take 4 × 86 = 344 pixels of scrollable width.
        content.add(normalLabel).size(85f, 70f).pad(3f, 0, 3f, 1);
        content.add(overlay1Label).size(85f, 70f).pad(3f, 0, 3f, 1);
        content.add(overlay2Label).size(85f, 70f).pad(3f, 0, 3f, 1);
        content.add(overlay3Label).size(85f, 70f).pad(3f, 0, 3f, 1);

        // The two buttons are fixed at 45 by 70. The scroll pane between them is padded 4 above
        // and below.
        add(backButton).size(45f, 70f).pad(1, 1, 1, 1);
        add(scrollPane).pad(4f, 1, 4f, 1);
        add(scrollGoButton).size(45f, 70f).pad(1, 1, 1, 4);
        // Overlay1 starts out highlighted by colour only; no label gets a debug outline until one
        // is clicked.
        overlay1Label.setColor(Color.CHARTREUSE);

    }


    // Highlights the chosen label and resets all others.
    private void selectLabel(Label label) {

        // Every label is reset to Color.WHITE first, so only one label keeps the highlight colour.
        normalLabel.setColor(Color.WHITE);
        overlay1Label.setColor(Color.WHITE);
        overlay2Label.setColor(Color.WHITE);
        overlay3Label.setColor(Color.WHITE);
        overlay4Label.setColor(Color.WHITE);
        // Outlines are cleared before the chosen label gets one, so at most one label shows an
        // outline.
        clearDebug();
        label.setColor(Color.CHARTREUSE);
        label.setDebug(true);
    }

    /**
     * Turns off the debug outline on all five labels and leaves their colours as they are.
     */
    public void clearDebug() {
        normalLabel.setDebug(false);
        overlay1Label.setDebug(false);
        overlay2Label.setDebug(false);
        overlay3Label.setDebug(false);
        overlay4Label.setDebug(false);
    }

}
