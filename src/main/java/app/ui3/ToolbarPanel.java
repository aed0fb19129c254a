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
import d2.l_2;
import game.core.GameState;
import photo.smile.comic.ninja.Anime;

/**
 * Scrolling row of seven tool buttons between two arrow buttons. Every tool button calls the
 * subclass's onAction.
 */
public abstract class ToolbarPanel extends Table {
    protected InputListener blocker = new InputListener(){
        // Returning false means this listener does not take the touch, so it gets no later drag or
        // up events for it.
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.a();
            return false;
        }
    };

    private final com.badlogic.gdx.scenes.scene2d.g_2 stage;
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
     * Gates every button on this panel. It is false from setOpen(true) until the setOpen(false)
     * sequence completes.
     */
    private boolean enabled = true;

    public ToolbarPanel(com.badlogic.gdx.scenes.scene2d.g_2 stage) {
        super(GameState.getInstance().assets.loader.w(GameState.getInstance().assets.skinPath, Skin.class));

        this.stage = stage;

        content = new Table();
        scrollPane = new ScrollPane(content);
        scrollPane.setOverscroll(false, false);
        // Vertical scrolling is off, so the row only scrolls sideways. Overscroll is off on both
        // axes, so it stops hard at the ends.
        scrollPane.setScrollingDisabled(false, true);

        // Height is fixed at 70 to match the 70-high button cells; x = -width/2 centres it, e.g.
        // panelOffsetX 600 gives x = -300.
        setSize(ImageExporter.panelOffsetX, 70);
        setPosition(-getWidth() / 2, -500);

        com.badlogic.gdx.graphics.g2d.g_2.a_2 icon = GameState.getInstance().assets.loader.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("back");
        com.badlogic.gdx.graphics.g2d.e_2 backgroundRegion = new com.badlogic.gdx.graphics.g2d.e_2(icon);
        l_2 drawable = new l_2(backgroundRegion);

        scrollLeftButton = new BasicWindow(drawable);

        com.badlogic.gdx.graphics.g2d.g_2.a_2 icon2 = GameState.getInstance().assets.loader.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("go");
        com.badlogic.gdx.graphics.g2d.e_2 backgroundRegion2 = new com.badlogic.gdx.graphics.g2d.e_2(icon2);
        l_2 drawable2 = new l_2(backgroundRegion2);

        scrollRightButton = new BasicWindow(drawable2);

        String text = Strings.cropLabel;
        com.badlogic.gdx.graphics.g2d.g_2.a_2 cropIcon = GameState.getInstance().assets.loader.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("btcrop");
        com.badlogic.gdx.graphics.g2d.e_2 backgroundRegionCrop = new com.badlogic.gdx.graphics.g2d.e_2(cropIcon);
        l_2 drawable3 = new l_2(backgroundRegionCrop);


        cropButton = new BasicWindow(text, drawable3);

        text = Strings.eyesLabel;
        com.badlogic.gdx.graphics.g2d.g_2.a_2 eyesIcon = GameState.getInstance().assets.loader.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("cuteye");
        com.badlogic.gdx.graphics.g2d.e_2 backgroundRegionEyes = new com.badlogic.gdx.graphics.g2d.e_2(eyesIcon);
        l_2 drawable4 = new l_2(backgroundRegionEyes);


        eyeButton = new BasicWindow(text, drawable4);

        text = Strings.overlayLabel;
        com.badlogic.gdx.graphics.g2d.g_2.a_2 effectsIcon = GameState.getInstance().assets.loader.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("imagefx");
        com.badlogic.gdx.graphics.g2d.e_2 backgroundRegionEffects = new com.badlogic.gdx.graphics.g2d.e_2(effectsIcon);
        l_2 drawable5 = new l_2(backgroundRegionEffects);


        effectsButton = new BasicWindow(text, drawable5);

        text = Strings.fxLabel;
        com.badlogic.gdx.graphics.g2d.g_2.a_2 fxIcon = GameState.getInstance().assets.loader.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("fx");
        com.badlogic.gdx.graphics.g2d.e_2 backgroundRegionFx = new com.badlogic.gdx.graphics.g2d.e_2(fxIcon);
        l_2 drawable6 = new l_2(backgroundRegionFx);


        fxButton = new BasicWindow(text, drawable6);

        text = Strings.stickerLabel;
        com.badlogic.gdx.graphics.g2d.g_2.a_2 listIcon = GameState.getInstance().assets.loader.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("elist");
        com.badlogic.gdx.graphics.g2d.e_2 backgroundRegionList = new com.badlogic.gdx.graphics.g2d.e_2(listIcon);
        l_2 drawable7 = new l_2(backgroundRegionList);


        listButton = new BasicWindow(text, drawable7);

        text = Strings.textLabel;
        com.badlogic.gdx.graphics.g2d.g_2.a_2 textIcon = GameState.getInstance().assets.loader.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("bttext");
        com.badlogic.gdx.graphics.g2d.e_2 backgroundRegionText = new com.badlogic.gdx.graphics.g2d.e_2(textIcon);
        l_2 drawable8 = new l_2(backgroundRegionText);


        textButton = new BasicWindow(text, drawable8);

        text = Strings.drawLabel;
        com.badlogic.gdx.graphics.g2d.g_2.a_2 colorIcon = GameState.getInstance().assets.loader.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("color");
        com.badlogic.gdx.graphics.g2d.e_2 backgroundRegionColor = new com.badlogic.gdx.graphics.g2d.e_2(colorIcon);
        l_2 drawable9 = new l_2(backgroundRegionColor);


        colorButton = new BasicWindow(text, drawable9);

        text = Strings.saveLabel;
        com.badlogic.gdx.graphics.g2d.g_2.a_2 icon10 = GameState.getInstance().assets.loader.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("back");
        com.badlogic.gdx.graphics.g2d.e_2 backgroundRegion10 = new com.badlogic.gdx.graphics.g2d.e_2(icon10);
        l_2 drawable10 = new l_2(backgroundRegion10);


        backButton = new BasicWindow(text, drawable10);

        text = Strings.saveLabel;
        com.badlogic.gdx.graphics.g2d.g_2.a_2 icon11 = GameState.getInstance().assets.loader.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("back");
        com.badlogic.gdx.graphics.g2d.e_2 backgroundRegion11 = new com.badlogic.gdx.graphics.g2d.e_2(icon11);
        l_2 drawable11 = new l_2(backgroundRegion11);


        backButton2 = new BasicWindow(text, drawable11);

        text = Strings.saveLabel;
        com.badlogic.gdx.graphics.g2d.g_2.a_2 icon12 = GameState.getInstance().assets.loader.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("back");
        com.badlogic.gdx.graphics.g2d.e_2 backgroundRegion12 = new com.badlogic.gdx.graphics.g2d.e_2(icon12);
        l_2 drawable12 = new l_2(backgroundRegion12);


        backButton3 = new BasicWindow(text, drawable12);

        text = Strings.saveLabel;
        com.badlogic.gdx.graphics.g2d.g_2.a_2 icon13 = GameState.getInstance().assets.loader.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("back");
        com.badlogic.gdx.graphics.g2d.e_2 backgroundRegion13 = new com.badlogic.gdx.graphics.g2d.e_2(icon13);
        l_2 drawable13 = new l_2(backgroundRegion13);


        backButton4 = new BasicWindow(text, drawable13);

        text = Strings.saveLabel;
        com.badlogic.gdx.graphics.g2d.g_2.a_2 icon14 = GameState.getInstance().assets.loader.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("back");
        com.badlogic.gdx.graphics.g2d.e_2 backgroundRegion14 = new com.badlogic.gdx.graphics.g2d.e_2(icon14);
        l_2 drawable14 = new l_2(backgroundRegion14);


        backButton5 = new BasicWindow(text, drawable14);

        // The arrows get five times the tool buttons' padding in the first and third slots, e.g.
        // padding 4 gives 20.
        scrollLeftButton.setPadding(ImageExporter.padding * 5, 0, ImageExporter.padding * 5, 0);
        scrollRightButton.setPadding(ImageExporter.padding * 5, 0, ImageExporter.padding * 5, 0);
        cropButton.setPadding(ImageExporter.padding, 0, ImageExporter.padding, 0);
        eyeButton.setPadding(ImageExporter.padding, 0, ImageExporter.padding, 0);
        effectsButton.setPadding(ImageExporter.padding, 0, ImageExporter.padding, 0);
        fxButton.setPadding(ImageExporter.padding, 0, ImageExporter.padding, 0);
        listButton.setPadding(ImageExporter.padding, 0, ImageExporter.padding, 0);
        textButton.setPadding(ImageExporter.padding, 0, ImageExporter.padding, 0);
        colorButton.setPadding(ImageExporter.padding, 0, ImageExporter.padding, 0);

        scrollLeftButton.addListener(new d2.e_2(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The base handler runs before the enabled check, so it also runs while the panel
                // is disabled.
                super.clicked(event, x, y);

                if (enabled) {

                    // Each press moves two scrollSteps and keeps the current Y, e.g. scrollX 100
                    // with scrollStep 40 targets 180.
                    scrollPane.scrollTo(scrollPane.getScrollX() + ImageExporter.scrollStep * 2, scrollPane.getScrollY(), scrollPane.getWidth(), scrollPane.getHeight());
                }
            }
        });

        scrollRightButton.addListener(new d2.e_2(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (enabled) {
                    scrollPane.scrollTo(scrollPane.getScrollX() - ImageExporter.scrollStep * 2, scrollPane.getScrollY(), scrollPane.getWidth(), scrollPane.getHeight());
                }
            }
        });

        cropButton.addListener(new d2.e_2(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // A tool press counts only when the panel is enabled, no export is busy and the
                // state is BANDAU_MENU; otherwise nothing happens and no sound plays.
                if (enabled && !ImageExporter.busy &&
                        GameState.getInstance().animeState.getState() == Anime.Ty.BANDAU_MENU) {

                    // onAction runs before the sound, so a subclass sees the press first.
                    onAction();
                    GameState.getInstance().soundPlayer.playCrop();

                }
            }
        });

        eyeButton.addListener(new d2.e_2(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (enabled && !ImageExporter.busy &&
                        GameState.getInstance().animeState.getState() == Anime.Ty.BANDAU_MENU) {

                    onAction();
                    GameState.getInstance().soundPlayer.playEye();

                }
            }
        });

        effectsButton.addListener(new d2.e_2(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (enabled && !ImageExporter.busy &&
                        GameState.getInstance().animeState.getState() == Anime.Ty.BANDAU_MENU) {

                    onAction();
                    GameState.getInstance().soundPlayer.playEffects();

                }
            }
        });

        fxButton.addListener(new d2.e_2(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (enabled && !ImageExporter.busy &&
                        GameState.getInstance().animeState.getState() == Anime.Ty.BANDAU_MENU) {

                    onAction();
                    GameState.getInstance().soundPlayer.playFx();

                }
            }
        });

        listButton.addListener(new d2.e_2(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (enabled && !ImageExporter.busy &&
                        GameState.getInstance().animeState.getState() == Anime.Ty.BANDAU_MENU) {

                    // The blink action must be cleared before the colour is set, or the
                    // still-running action would repaint it.
                    listButton.getActor().clearActions();
                    listButton.getActor().setColor(Color.e);

                    onAction();
                    GameState.getInstance().soundPlayer.playList();

                }
            }
        });

        textButton.addListener(new d2.e_2(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (enabled && !ImageExporter.busy &&
                        GameState.getInstance().animeState.getState() == Anime.Ty.BANDAU_MENU) {

                    onAction();
                    GameState.getInstance().soundPlayer.playText();

                }
            }
        });

        colorButton.addListener(new d2.e_2(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (enabled && !ImageExporter.busy &&
                        GameState.getInstance().animeState.getState() == Anime.Ty.BANDAU_MENU) {

                    onAction();
                    GameState.getInstance().soundPlayer.playColor();

                }
            }
        });

        // Blinks the list button until it is first pressed
        listButton.getActor().addAction(c2.a_2.k(c2.a_2.w(c2.a_2.d(Color.i, 0.2f), c2.a_2.d(Color.e, 0.2f))));

        content.a(cropButton).v(85,70);
        content.a(listButton).v(85,70);
        content.a(eyeButton).v(85,70);
        content.a(effectsButton).v(85,70);
        content.a(fxButton).v(85,70);
        content.a(textButton).v(85,70);
        content.a(colorButton).v(85, 70);

        a(scrollLeftButton).v(35, 70);
        a(scrollPane).n(1,1,1,1);
        a(scrollRightButton).v(35, 70);

        stage.Y(this);
    }

    public void attach(com.badlogic.gdx.scenes.scene2d.g_2 stage){
        // Drops any unfinished sequence from an earlier setOpen(false), so its re-enable step
        // cannot fire late.
        clearActions();
        stage.Y(this);
    }

    public void detach(com.badlogic.gdx.scenes.scene2d.g_2 stage){
        remove();
    }

    /**
     * open == true disables input, removes the panel and parks it at y = -500. open == false
     * re-adds it and runs an action sequence whose last action turns input back on.
     */
    public void setOpen(boolean open){
        if (open) {

            // Input is turned off before removal, so clicks are ignored until a later
            // setOpen(false) finishes.
            enabled = false;

            detach(stage);
            // The park position matches the constructor, so every reopen starts from the same y.
            setPosition(-getWidth() / 2, -500);
        } else {
            attach(stage);

            addAction(c2.a_2.w(c2.a_2.m(getX(), ImageExporter.scrollX, ImageExporter.dimAlpha, a2.e_2.i), new Action() {
                // Returning true marks this action done, so it runs once and sets enabled only
                // after the earlier action in the sequence.
                @Override
                public boolean act(float delta) {

                    enabled = true;
                    return true;
                }
            }));
        }
    }

    public abstract void onAction();

}
