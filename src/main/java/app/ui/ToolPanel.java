/*
 * Builds a horizontal toolbar of fourteen tool icons in a scroll pane, with an arrow button on
 * each side that scrolls it, and places the toolbar on a stage as soon as it is built. Each tool
 * button, when clicked and allowed, marks itself by turning its debug drawing on (after turning it
 * off on every tool button) and then reports a fixed integer id to the abstract onToolSelected,
 * which a subclass implements. The shared enabled flag gates every click handler, and setActive
 * toggles it together with taking the panel off the stored stage or putting it back on.
 */
package app.ui;

import app.widget2.BasicWindow;
import app.core.ImageExporter;
import app.sticker.StickerConfig;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import game.core.GameState;

/**
 * Subclasses supply only onToolSelected; layout, icons, scrolling and the selection mark are all
 * set up in the constructor.
 */
public abstract class ToolPanel extends Table {

    /**
     * Inner single-row table holding the fourteen tool buttons; it is the scroll pane's content,
     * not a direct child of this panel.
     */
    private Table buttonTable;
    /**
     * Scrolls buttonTable horizontally only and is moved by the two arrow buttons.
     */
    private ScrollPane scrollPane;

    /**
     * The first two fields are the arrow buttons beside the scroll pane; the fourteen after them
     * are tool buttons, each tied to one id in its click listener.
     */
    private BasicWindow backButton;
    private BasicWindow goButton;
    private BasicWindow eraseButton;
    private BasicWindow previousButton;
    private BasicWindow nextButton;
    private BasicWindow brightButton;
    private BasicWindow showButton;
    private BasicWindow saturationButton;
    private BasicWindow adjustButton;
    private BasicWindow exchangeButton;
    private BasicWindow exitButton;
    private BasicWindow cutEyeButton;
    private BasicWindow colorButton;
    private BasicWindow effectsButton;
    private BasicWindow compareButton;
    private BasicWindow resetButton;

    /**
     * Read by every click listener, including the arrows; while false no click has any effect.
     * Only setActive changes it.
     */
    private boolean enabled = true;
    /**
     * Stage given to the constructor, kept so setActive can remove and re-add the panel without
     * being passed a stage.
     */
    private Stage stage;

    /**
     * The stage must be ready to accept actors, because the constructor adds the panel to it at
     * the end, so the panel is visible without a call to addToStage.
     */
    public ToolPanel(Stage stage) {
        // The skin and, below, the texture atlas come from the shared asset manager, so both must
        // be loaded before a panel is constructed or the get call fails.
        super(GameState.getInstance().assets.manager.get(
                GameState.getInstance().assets.skinPath, Skin.class));

        // Must be set before setActive is used, which relies on this field rather than on a
        // parameter.
        this.stage = stage;

        // Buttons go into this inner table rather than into the panel itself, so that the row can
        // be wider than the visible area and still scroll.
        buttonTable = new Table();
        scrollPane = new ScrollPane(buttonTable);
        // Without overscroll the view stops at the first and last button instead of stretching
        // past them and springing back.
        scrollPane.setOverscroll(false, false);
        // The first argument leaves horizontal scrolling on and the second turns vertical
        // scrolling off, so the row only moves sideways.
        scrollPane.setScrollingDisabled(false, true);

        // Panel height equals buttonHeight, which matches the row cells below: each is
        // buttonHeight - 2 tall with 1 pixel of padding above and below.
        setSize(ImageExporter.panelOffsetX, ImageExporter.buttonHeight);
        // An x of minus half the width puts the panel's centre on x = 0. The y is the sum of three
        // configured values less 400; if that sum were 450 the panel's bottom edge would sit at y
        // = 50.
        setPosition(
                -getWidth() / 2f,
                ImageExporter.frameCount + StickerConfig.targetFps + ImageExporter.padding - 400
        );

        // ===== CREATE ALL BUTTONS =====

        backButton = new BasicWindow(new TextureRegionDrawable(
                new Sprite(GameState.getInstance().assets.manager.get(
                        GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class)
                        .findRegion("back"))));

        // Each button repeats the same chain for a different region name: the atlas is fetched
        // from the asset manager, the named region is wrapped in a Sprite and then in a drawable
        // for the button.
        goButton = new BasicWindow(new TextureRegionDrawable(
                new Sprite(GameState.getInstance().assets.manager.get(
                        GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class)
                        .findRegion("go"))));

        eraseButton = new BasicWindow(new TextureRegionDrawable(
                new Sprite(GameState.getInstance().assets.manager.get(
                        GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class)
                        .findRegion("bterase"))));

        previousButton = new BasicWindow(new TextureRegionDrawable(
                new Sprite(GameState.getInstance().assets.manager.get(
                        GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class)
                        .findRegion("bttruoc"))));

        nextButton = new BasicWindow(new TextureRegionDrawable(
                new Sprite(GameState.getInstance().assets.manager.get(
                        GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class)
                        .findRegion("btsau"))));

        brightButton = new BasicWindow(new TextureRegionDrawable(
                new Sprite(GameState.getInstance().assets.manager.get(
                        GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class)
                        .findRegion("btbright"))));

        showButton = new BasicWindow(new TextureRegionDrawable(
                new Sprite(GameState.getInstance().assets.manager.get(
                        GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class)
                        .findRegion("show"))));

        saturationButton = new BasicWindow(new TextureRegionDrawable(
                new Sprite(GameState.getInstance().assets.manager.get(
                        GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class)
                        .findRegion("btsatura"))));

        adjustButton = new BasicWindow(new TextureRegionDrawable(
                new Sprite(GameState.getInstance().assets.manager.get(
                        GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class)
                        .findRegion("adjust"))));

        exchangeButton = new BasicWindow(new TextureRegionDrawable(
                new Sprite(GameState.getInstance().assets.manager.get(
                        GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class)
                        .findRegion("echange"))));

        exitButton = new BasicWindow(new TextureRegionDrawable(
                new Sprite(GameState.getInstance().assets.manager.get(
                        GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class)
                        .findRegion("exit"))));

        cutEyeButton = new BasicWindow(new TextureRegionDrawable(
                new Sprite(GameState.getInstance().assets.manager.get(
                        GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class)
                        .findRegion("cuteye"))));

        colorButton = new BasicWindow(new TextureRegionDrawable(
                new Sprite(GameState.getInstance().assets.manager.get(
                        GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class)
                        .findRegion("color"))));

        effectsButton = new BasicWindow(new TextureRegionDrawable(
                new Sprite(GameState.getInstance().assets.manager.get(
                        GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class)
                        .findRegion("fx"))));

        compareButton = new BasicWindow(new TextureRegionDrawable(
                new Sprite(GameState.getInstance().assets.manager.get(
                        GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class)
                        .findRegion("compa"))));

        resetButton = new BasicWindow(new TextureRegionDrawable(
                new Sprite(GameState.getInstance().assets.manager.get(
                        GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class)
                        .findRegion("reset"))));

        // ===== SET PADDING =====

        eraseButton.pad(ImageExporter.padding, 0, ImageExporter.padding, 0);
        // Tool buttons get vertical padding only, equal to ImageExporter.padding above and below
        // and none at the sides.
        previousButton.pad(ImageExporter.padding, 0, ImageExporter.padding, 0);
        nextButton.pad(ImageExporter.padding, 0, ImageExporter.padding, 0);
        brightButton.pad(ImageExporter.padding, 0, ImageExporter.padding, 0);
        showButton.pad(ImageExporter.padding, 0, ImageExporter.padding, 0);
        saturationButton.pad(ImageExporter.padding, 0, ImageExporter.padding, 0);
        adjustButton.pad(ImageExporter.padding, 0, ImageExporter.padding, 0);
        exchangeButton.pad(ImageExporter.padding, 0, ImageExporter.padding, 0);
        exitButton.pad(ImageExporter.padding, 0, ImageExporter.padding, 0);
        cutEyeButton.pad(ImageExporter.padding, 0, ImageExporter.padding, 0);
        colorButton.pad(ImageExporter.padding, 0, ImageExporter.padding, 0);
        effectsButton.pad(ImageExporter.padding, 0, ImageExporter.padding, 0);
        compareButton.pad(ImageExporter.padding, 0, ImageExporter.padding, 0);
        resetButton.pad(ImageExporter.padding, 0, ImageExporter.padding, 0);

        // The two arrow buttons get five times the tool-button padding top and bottom.
        backButton.pad(ImageExporter.padding * 5, 0, ImageExporter.padding * 5, 0);
        goButton.pad(ImageExporter.padding * 5, 0, ImageExporter.padding * 5, 0);

        // ===== LISTENERS =====

        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled) {
                    // Asks the pane to show a rectangle one viewport wide whose left edge is twice
                    // scrollStep to the right of the current scroll, with scroll Y unchanged; the
                    // resulting scroll is clamped to the scrollable range, so repeated clicks at
                    // the end of the row stop moving it. With scrollStep 40 and scroll X 100 the
                    // target is 180.
                    scrollPane.scrollTo(
                            scrollPane.getScrollX() + ImageExporter.scrollStep * 2,
                            scrollPane.getScrollY(),
                            scrollPane.getWidth(),
                            scrollPane.getHeight()
                    );
                }
            }
        });

        goButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled) {
                    // Same as the other arrow but subtracting, so with scrollStep 40 a scroll X of
                    // 100 becomes 20, and a scroll X of 50 clamps to 0.
                    scrollPane.scrollTo(
                            scrollPane.getScrollX() - ImageExporter.scrollStep * 2,
                            scrollPane.getScrollY(),
                            scrollPane.getWidth(),
                            scrollPane.getHeight()
                    );
                }
            }
        });

        eraseButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Tool clicks are ignored not only when the panel is disabled but also while
                // ImageExporter.busy or StickerConfig.isSnapping is set; the arrow buttons check
                // only enabled, so the row can still scroll during those states.
                if (!enabled || ImageExporter.busy || StickerConfig.isSnapping) return;
                activate(eraseButton);
                // The id comes from this listener, not from the button's place in the row; the
                // layout order below differs from id order.
                onToolSelected(1);
            }
        });

        previousButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!enabled || ImageExporter.busy || StickerConfig.isSnapping) return;
                activate(previousButton);
                onToolSelected(2);
            }
        });

        nextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!enabled || ImageExporter.busy || StickerConfig.isSnapping) return;
                activate(nextButton);
                onToolSelected(3);
            }
        });

        brightButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!enabled || ImageExporter.busy || StickerConfig.isSnapping) return;
                activate(brightButton);
                onToolSelected(4);
            }
        });

        showButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!enabled || ImageExporter.busy || StickerConfig.isSnapping) return;
                activate(showButton);
                onToolSelected(5);
            }
        });

        saturationButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!enabled || ImageExporter.busy || StickerConfig.isSnapping) return;
                activate(saturationButton);
                onToolSelected(6);
            }
        });

        adjustButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!enabled || ImageExporter.busy || StickerConfig.isSnapping) return;
                activate(adjustButton);
                onToolSelected(7);
            }
        });

        exchangeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!enabled || ImageExporter.busy || StickerConfig.isSnapping) return;
                activate(exchangeButton);
                // The ids sent by the listeners are 1 to 7 and 9 to 15; no button sends 8.
                onToolSelected(9);
            }
        });

        exitButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!enabled || ImageExporter.busy || StickerConfig.isSnapping) return;
                activate(exitButton);
                onToolSelected(10);
            }
        });

        cutEyeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!enabled || ImageExporter.busy || StickerConfig.isSnapping) return;
                activate(cutEyeButton);
                onToolSelected(11);
            }
        });

        colorButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!enabled || ImageExporter.busy || StickerConfig.isSnapping) return;
                activate(colorButton);
                onToolSelected(12);
            }
        });

        effectsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!enabled || ImageExporter.busy || StickerConfig.isSnapping) return;
                activate(effectsButton);
                onToolSelected(13);
            }
        });

        compareButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!enabled || ImageExporter.busy || StickerConfig.isSnapping) return;
                activate(compareButton);
                onToolSelected(14);
            }
        });

        resetButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!enabled || ImageExporter.busy || StickerConfig.isSnapping) return;
                activate(resetButton);
                onToolSelected(15);
            }
        });

        // ===== BUILD LAYOUT =====

        buttonTable.add(eraseButton).size(88, ImageExporter.buttonHeight - 2).pad(1, 0, 1, 1);
        // Every tool cell is 88 wide with 1 pixel of right padding, so each takes 89 pixels and
        // the fourteen together make a 1246-pixel row, which scrolls whenever the pane is narrower
        // than that.
        buttonTable.add(previousButton).size(88, ImageExporter.buttonHeight - 2).pad(1, 0, 1, 1);
        buttonTable.add(nextButton).size(88, ImageExporter.buttonHeight - 2).pad(1, 0, 1, 1);
        buttonTable.add(brightButton).size(88, ImageExporter.buttonHeight - 2).pad(1, 0, 1, 1);
        buttonTable.add(showButton).size(88, ImageExporter.buttonHeight - 2).pad(1, 0, 1, 1);
        buttonTable.add(saturationButton).size(88, ImageExporter.buttonHeight - 2).pad(1, 0, 1, 1);
        buttonTable.add(exchangeButton).size(88, ImageExporter.buttonHeight - 2).pad(1, 0, 1, 1);
        buttonTable.add(colorButton).size(88, ImageExporter.buttonHeight - 2).pad(1, 0, 1, 1);
        buttonTable.add(exitButton).size(88, ImageExporter.buttonHeight - 2).pad(1, 0, 1, 1);
        buttonTable.add(adjustButton).size(88, ImageExporter.buttonHeight - 2).pad(1, 0, 1, 1);
        buttonTable.add(effectsButton).size(88, ImageExporter.buttonHeight - 2).pad(1, 0, 1, 1);
        buttonTable.add(cutEyeButton).size(88, ImageExporter.buttonHeight - 2).pad(1, 0, 1, 1);
        buttonTable.add(compareButton).size(88, ImageExporter.buttonHeight - 2).pad(1, 0, 1, 1);
        buttonTable.add(resetButton).size(88, ImageExporter.buttonHeight - 2).pad(1, 0, 1, 1);

        // The panel's single row is left arrow, scroll pane, right arrow; the arrows have fixed 35
        // by 70 cells, while the pane takes its size from the layout with 1 pixel of padding all
        // round.
        add(backButton).size(35, 70);
        // The pane is added with a 1-pixel pad on every side, and its width comes from the panel's
        // layout rather than a fixed size.
        add(scrollPane).pad(1, 1, 1, 1);
        add(goButton).size(35, 70);

        // Adding here means construction alone makes the panel visible and clickable; a later
        // addToStage on the same stage re-adds it as the stage's last child, so it is drawn over
        // the earlier ones.
        stage.addActor(this);
    }

    /**
     * Serves as the selection mark: every tool button's debug drawing is switched off first, then
     * switched on for the clicked one, so after a click only that tool button has debug on.
     */
    private void activate(BasicWindow b) {
        clearButtonDebug();
        b.debug();
    }

    /**
     * Callers may pass any stage; setActive passes the one stored by the constructor.
     */
    public void addToStage(Stage stage) {
        // Clears any actions still queued on the panel before it is shown again, so they don't
        // keep running after it returns.
        clearActions();
        stage.addActor(this);
    }

    /**
     * The stage argument is not used; remove() detaches the panel from whatever parent currently
     * holds it.
     */
    public void removeFromStage(Stage stage) {
        remove();
    }

    /**
     * The meaning is inverted from what the argument suggests: true disables clicks and takes the
     * panel off the stage, false puts it back on the stored stage and enables clicks again.
     */
    public void setActive(boolean active) {
        if (active) {
            // Clearing enabled before removal means any click arriving while the panel is hidden
            // is already ignored by every listener.
            enabled = false;
            removeFromStage(stage);
        } else {
            addToStage(stage);
            enabled = true;
        }
    }

    /**
     * Resets all fourteen tool buttons, but not the two arrows; it is public, so a subclass can
     * drop the current selection mark without selecting another tool.
     */
    public void clearButtonDebug() {
        eraseButton.setDebug(false);
        previousButton.setDebug(false);
        nextButton.setDebug(false);
        brightButton.setDebug(false);
        showButton.setDebug(false);
        saturationButton.setDebug(false);
        adjustButton.setDebug(false);
        exchangeButton.setDebug(false);
        exitButton.setDebug(false);
        cutEyeButton.setDebug(false);
        colorButton.setDebug(false);
        effectsButton.setDebug(false);
        compareButton.setDebug(false);
        resetButton.setDebug(false);
    }

    /**
     * Called on a tool click only after the enabled, busy and snapping checks pass and after the
     * clicked button has been marked, with the id fixed in that button's listener.
     */
    public abstract void onToolSelected(int tool);
}
