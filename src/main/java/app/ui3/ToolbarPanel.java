/*
 * A horizontally scrolling toolbar: two arrow buttons on either side of a ScrollPane that holds
 * seven labelled tool buttons, built from the shared skin and atlas, and added to the stage when
 * constructed. Arrow clicks shift the scroll position by twice ImageExporter.scrollStep, and they
 * check only the per-instance enabled flag. A tool click also needs ImageExporter.busy to be false
 * and the animation state to be BANDAU_MENU; it then calls onAction and then one soundPlayer show
 * method chosen by the button. setOpen(true) disables the bar and parks it off-screen at y -500,
 * and setOpen(false) slides it in and enables it once the slide ends.
 */
package app.ui3;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.core.ImageExporter;
import app.core.Strings;
import app.widget2.BasicWindow;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import game.core.GameState;
import photo.smile.comic.ninja.Anime;

/**
 * Subclasses supply onAction, which runs on every accepted tool press before the press's own
 * soundPlayer call.
 */
public abstract class ToolbarPanel extends Table {
    /**
     * Capture listener that cancels a touch-down so it reaches no child; nothing in this class
     * adds or removes it.
     */
    protected InputListener blocker = new InputListener(){
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };

    /**
     * Stage used by setOpen to detach the toolbar and attach it again.
     */
    private final com.badlogic.gdx.scenes.scene2d.Stage stage;
    /**
     * Inner row of tool buttons; the ScrollPane wraps this table, not the outer one.
     */
    private final Table content;
    private final ScrollPane scrollPane;
    private final BasicWindow scrollLeftButton;
    private final BasicWindow scrollRightButton;
    private final BasicWindow cropButton;
    private final BasicWindow eyeButton;
    private final BasicWindow effectsButton;
    private final BasicWindow fxButton;
    private final BasicWindow listButton;
    private final BasicWindow textButton;
    private final BasicWindow colorButton;

    private final BasicWindow backButton;
    private final BasicWindow backButton2;
    private final BasicWindow backButton3;
    private final BasicWindow backButton4;
    private final BasicWindow backButton5;

    /**
     * Per instance, unlike BottomBarPanel's static flag: it is false from setOpen(true) until a
     * setOpen(false) slide completes, and it gates both the arrows and the tools.
     */
    private boolean enabled = true;

    public ToolbarPanel(com.badlogic.gdx.scenes.scene2d.Stage stage) {
        super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

        this.stage = stage;

        content = new Table();
        scrollPane = new ScrollPane(content);
        // With overscroll off, the content does not bounce past either end when dragged.
        scrollPane.setOverscroll(false, false);
        // The arguments are (x, y): horizontal scrolling stays on and vertical scrolling is
        // disabled, so the row moves only sideways.
        scrollPane.setScrollingDisabled(false, true);

        // Width is panelOffsetX and height is 70; x = -width/2 centres the bar on x 0, and y -500
        // is the off-screen position that setOpen(true) restores.
        setSize(ImageExporter.panelOffsetX, 70);
        setPosition(-getWidth() / 2, -500);

        // Each button's icon is the atlas region of that name, wrapped in a Sprite and then a
        // TextureRegionDrawable; the left arrow uses the "back" region and the right arrow uses
        // "go".
        com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion icon = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("back");
        com.badlogic.gdx.graphics.g2d.Sprite backgroundRegion = new com.badlogic.gdx.graphics.g2d.Sprite(icon);
        TextureRegionDrawable drawable = new TextureRegionDrawable(backgroundRegion);

        // The arrow buttons have an icon but no text label.
        scrollLeftButton = new BasicWindow(drawable);

        com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion icon2 = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("go");
        com.badlogic.gdx.graphics.g2d.Sprite backgroundRegion2 = new com.badlogic.gdx.graphics.g2d.Sprite(icon2);
        TextureRegionDrawable drawable2 = new TextureRegionDrawable(backgroundRegion2);

        scrollRightButton = new BasicWindow(drawable2);

        // text is reused, and each labelled button takes the Strings value that was assigned just
        // before it.
        String text = Strings.cropLabel;
        com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion cropIcon = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("btcrop");
        com.badlogic.gdx.graphics.g2d.Sprite backgroundRegionCrop = new com.badlogic.gdx.graphics.g2d.Sprite(cropIcon);
        TextureRegionDrawable drawable3 = new TextureRegionDrawable(backgroundRegionCrop);


        cropButton = new BasicWindow(text, drawable3);

        text = Strings.eyesLabel;
        com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion eyesIcon = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("cuteye");
        com.badlogic.gdx.graphics.g2d.Sprite backgroundRegionEyes = new com.badlogic.gdx.graphics.g2d.Sprite(eyesIcon);
        TextureRegionDrawable drawable4 = new TextureRegionDrawable(backgroundRegionEyes);


        eyeButton = new BasicWindow(text, drawable4);

        text = Strings.overlayLabel;
        com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion effectsIcon = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("imagefx");
        com.badlogic.gdx.graphics.g2d.Sprite backgroundRegionEffects = new com.badlogic.gdx.graphics.g2d.Sprite(effectsIcon);
        TextureRegionDrawable drawable5 = new TextureRegionDrawable(backgroundRegionEffects);


        effectsButton = new BasicWindow(text, drawable5);

        text = Strings.fxLabel;
        com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion fxIcon = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("fx");
        com.badlogic.gdx.graphics.g2d.Sprite backgroundRegionFx = new com.badlogic.gdx.graphics.g2d.Sprite(fxIcon);
        TextureRegionDrawable drawable6 = new TextureRegionDrawable(backgroundRegionFx);


        fxButton = new BasicWindow(text, drawable6);

        text = Strings.stickerLabel;
        com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion listIcon = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("elist");
        com.badlogic.gdx.graphics.g2d.Sprite backgroundRegionList = new com.badlogic.gdx.graphics.g2d.Sprite(listIcon);
        TextureRegionDrawable drawable7 = new TextureRegionDrawable(backgroundRegionList);


        listButton = new BasicWindow(text, drawable7);

        text = Strings.textLabel;
        com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion textIcon = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("bttext");
        com.badlogic.gdx.graphics.g2d.Sprite backgroundRegionText = new com.badlogic.gdx.graphics.g2d.Sprite(textIcon);
        TextureRegionDrawable drawable8 = new TextureRegionDrawable(backgroundRegionText);


        textButton = new BasicWindow(text, drawable8);

        text = Strings.drawLabel;
        com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion colorIcon = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("color");
        com.badlogic.gdx.graphics.g2d.Sprite backgroundRegionColor = new com.badlogic.gdx.graphics.g2d.Sprite(colorIcon);
        TextureRegionDrawable drawable9 = new TextureRegionDrawable(backgroundRegionColor);


        colorButton = new BasicWindow(text, drawable9);

        text = Strings.saveLabel;
        com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion icon10 = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("back");
        com.badlogic.gdx.graphics.g2d.Sprite backgroundRegion10 = new com.badlogic.gdx.graphics.g2d.Sprite(icon10);
        TextureRegionDrawable drawable10 = new TextureRegionDrawable(backgroundRegion10);


        // Five more buttons are built the same way, each with the save label and the "back" icon.
        backButton = new BasicWindow(text, drawable10);

        text = Strings.saveLabel;
        com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion icon11 = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("back");
        com.badlogic.gdx.graphics.g2d.Sprite backgroundRegion11 = new com.badlogic.gdx.graphics.g2d.Sprite(icon11);
        TextureRegionDrawable drawable11 = new TextureRegionDrawable(backgroundRegion11);


        backButton2 = new BasicWindow(text, drawable11);

        text = Strings.saveLabel;
        com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion icon12 = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("back");
        com.badlogic.gdx.graphics.g2d.Sprite backgroundRegion12 = new com.badlogic.gdx.graphics.g2d.Sprite(icon12);
        TextureRegionDrawable drawable12 = new TextureRegionDrawable(backgroundRegion12);


        backButton3 = new BasicWindow(text, drawable12);

        text = Strings.saveLabel;
        com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion icon13 = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("back");
        com.badlogic.gdx.graphics.g2d.Sprite backgroundRegion13 = new com.badlogic.gdx.graphics.g2d.Sprite(icon13);
        TextureRegionDrawable drawable13 = new TextureRegionDrawable(backgroundRegion13);


        backButton4 = new BasicWindow(text, drawable13);

        text = Strings.saveLabel;
        com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion icon14 = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("back");
        com.badlogic.gdx.graphics.g2d.Sprite backgroundRegion14 = new com.badlogic.gdx.graphics.g2d.Sprite(icon14);
        TextureRegionDrawable drawable14 = new TextureRegionDrawable(backgroundRegion14);


        backButton5 = new BasicWindow(text, drawable14);

        // The arrows get five times ImageExporter.padding above and below, and the tools get one
        // times, which shrinks the arrow icons more in the shared 70 height.
        scrollLeftButton.pad(ImageExporter.padding * 5, 0, ImageExporter.padding * 5, 0);
        scrollRightButton.pad(ImageExporter.padding * 5, 0, ImageExporter.padding * 5, 0);
        cropButton.pad(ImageExporter.padding, 0, ImageExporter.padding, 0);
        eyeButton.pad(ImageExporter.padding, 0, ImageExporter.padding, 0);
        effectsButton.pad(ImageExporter.padding, 0, ImageExporter.padding, 0);
        fxButton.pad(ImageExporter.padding, 0, ImageExporter.padding, 0);
        listButton.pad(ImageExporter.padding, 0, ImageExporter.padding, 0);
        textButton.pad(ImageExporter.padding, 0, ImageExporter.padding, 0);
        colorButton.pad(ImageExporter.padding, 0, ImageExporter.padding, 0);

        // Despite using the "back" icon, this button increases the scroll position.
        scrollLeftButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Arrows ignore ImageExporter.busy and the animation state, so they work whenever
                // the bar is enabled.
                if (enabled) {

                    // scrollTo brings the rectangle at the new x into view; the pane clamps it to
                    // its range, e.g. scrollX 100 with a step of 40 targets 180, and the target
                    // never goes past the end of the content.
                    scrollPane.scrollTo(scrollPane.getScrollX() + ImageExporter.scrollStep * 2, scrollPane.getScrollY(), scrollPane.getWidth(), scrollPane.getHeight());
                }
            }
        });

        scrollRightButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (enabled) {
                    // Subtracts the same amount; at scrollX 0 the clamped result stays 0.
                    scrollPane.scrollTo(scrollPane.getScrollX() - ImageExporter.scrollStep * 2, scrollPane.getScrollY(), scrollPane.getWidth(), scrollPane.getHeight());
                }
            }
        });

        cropButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // A tool press counts only when the panel is enabled, no export is busy and the
                // state is BANDAU_MENU; otherwise nothing happens and no panel opens.
                if (enabled && !ImageExporter.busy &&
                        GameState.getInstance().animeState.getState() == Anime.Ty.BANDAU_MENU) {

                    // onAction runs before the panel switch, so a subclass sees the press first.
                    onAction();
                    // Crop calls showTitle; the other tools each call a different show method: eye
                    // calls showHelp, effects calls showOptions, fx calls showGallery, list calls
                    // showCredits, text calls showShop and color calls showRanking.
                    GameState.getInstance().soundPlayer.showTitle();

                }
            }
        });

        eyeButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (enabled && !ImageExporter.busy &&
                        GameState.getInstance().animeState.getState() == Anime.Ty.BANDAU_MENU) {

                    onAction();
                    // Same gate and onAction-first order as crop, ending with showHelp.
                    GameState.getInstance().soundPlayer.showHelp();

                }
            }
        });

        effectsButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (enabled && !ImageExporter.busy &&
                        GameState.getInstance().animeState.getState() == Anime.Ty.BANDAU_MENU) {

                    onAction();
                    // Same gate and order as crop, ending with showOptions.
                    GameState.getInstance().soundPlayer.showOptions();

                }
            }
        });

        fxButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (enabled && !ImageExporter.busy &&
                        GameState.getInstance().animeState.getState() == Anime.Ty.BANDAU_MENU) {

                    onAction();
                    // Same gate and order as crop, ending with showGallery.
                    GameState.getInstance().soundPlayer.showGallery();

                }
            }
        });

        listButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (enabled && !ImageExporter.busy &&
                        GameState.getInstance().animeState.getState() == Anime.Ty.BANDAU_MENU) {

                    // Clearing the image's actions ends the endless black-and-white blink, and
                    // setColor leaves the icon white; this happens only on a press that passes the
                    // gate.
                    listButton.getImage().clearActions();
                    listButton.getImage().setColor(Color.WHITE);

                    onAction();
                    // Same gate and order as crop, ending with showCredits.
                    GameState.getInstance().soundPlayer.showCredits();

                }
            }
        });

        textButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (enabled && !ImageExporter.busy &&
                        GameState.getInstance().animeState.getState() == Anime.Ty.BANDAU_MENU) {

                    onAction();
                    // Same gate and order as crop, ending with showShop.
                    GameState.getInstance().soundPlayer.showShop();

                }
            }
        });

        colorButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (enabled && !ImageExporter.busy &&
                        GameState.getInstance().animeState.getState() == Anime.Ty.BANDAU_MENU) {

                    onAction();
                    // Same gate and order as crop, ending with showRanking.
                    GameState.getInstance().soundPlayer.showRanking();

                }
            }
        });

        // Blinks the list button until it is first pressed
        listButton.getImage().addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.BLACK, 0.2f), com.badlogic.gdx.scenes.scene2d.actions.Actions.color(Color.WHITE, 0.2f))));

        // Cell order sets the on-screen order: crop, list, eye, effects, fx, text, color. Seven
        // 85-wide cells make the row 595 wide, so the arrows scroll only when the pane is narrower
        // than that.
        content.add(cropButton).size(85,70);
        content.add(listButton).size(85,70);
        content.add(eyeButton).size(85,70);
        content.add(effectsButton).size(85,70);
        content.add(fxButton).size(85,70);
        content.add(textButton).size(85,70);
        content.add(colorButton).size(85, 70);

        // The arrow cells are 35 by 70; the pane between them gets a 1-pixel pad on each side.
        add(scrollLeftButton).size(35, 70);
        add(scrollPane).pad(1,1,1,1);
        add(scrollRightButton).size(35, 70);

        // The constructor adds the bar to the stage, so a new toolbar is on the stage at y -500
        // until setOpen(false) slides it in.
        stage.addActor(this);
    }

    public void attach(com.badlogic.gdx.scenes.scene2d.Stage stage){
        // Drops any slide still queued from an earlier show, so it cannot move the bar or set
        // enabled later.
        clearActions();
        stage.addActor(this);
    }

    public void detach(com.badlogic.gdx.scenes.scene2d.Stage stage){
        remove();
    }

    /**
     * open true hides the bar and open false shows it.
     */
    public void setOpen(boolean open){
        if (open) {

            // Input is disabled before the bar leaves the stage, so no click can get through while
            // it is hidden.
            enabled = false;

            detach(stage);
            // Restores both x and y, unlike BottomBarPanel, which keeps x.
            setPosition(-getWidth() / 2, -500);
        } else {
            attach(stage);

            // The bar moves to y = ImageExporter.scrollX over dimAlpha seconds with pow2Out
            // easing. An actor off the stage is not acted, and attach clears queued actions, so if
            // the bar is hidden mid-slide, enabled stays false until a later slide finishes.
            addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(getX(), ImageExporter.scrollX, ImageExporter.dimAlpha, com.badlogic.gdx.math.Interpolation.pow2Out), new Action() {
                @Override
                public boolean act(float delta) {

                    // Returning true ends the action after its single run, so enabled is set once
                    // per completed slide.
                    enabled = true;
                    return true;
                }
            }));
        }
    }

    /**
     * Called on every tool press that passes the gate, before that button's soundPlayer call.
     */
    public abstract void onAction();

}
