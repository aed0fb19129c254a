/*
 * A four-button bar (nut, back, go, save) built from the shared skin and texture atlas; it adds
 * itself to the given stage when constructed. Each button runs its abstract hook only when the
 * static interactive flag is set, ImageExporter.busy is false and the animation state is
 * BANDAU_MENU. setOpen(true) clears the flag, notifies the HUD panel, takes the bar off the stage
 * and parks it at y 450. setOpen(false) puts it back and slides it into place, and the flag is set
 * again only when that slide ends.
 */
package app.ui3;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.core.ImageExporter;
import app.core.Strings;
import app.widget2.BasicWindow;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import game.core.GameState;
import photo.smile.comic.ninja.Anime;

public abstract class BottomBarPanel extends Table {
    /**
     * Capture listener that cancels a touch-down, which stops the event from reaching the buttons;
     * attach removes it from this table.
     */
    protected InputListener blocker = new InputListener(){
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };

    /**
     * Stage that setOpen detaches from and re-attaches to; it is kept because setOpen receives no
     * stage of its own.
     */
    private final com.badlogic.gdx.scenes.scene2d.Stage stage;
    private final BasicWindow nutButton;
    private final BasicWindow backButton;
    private final BasicWindow goButton;
    private final BasicWindow saveButton;

    /**
     * Static, so every BottomBarPanel shares it: it is false from setOpen(true) until a
     * setOpen(false) slide completes, which blocks all four hooks.
     */
    private static boolean interactive = true;

    public BottomBarPanel(com.badlogic.gdx.scenes.scene2d.Stage stage) {
        super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

        this.stage = stage;

        // Width is panelOffsetX and height is 90; x = -width/2 centres the bar on x 0 (e.g. a
        // width of 480 gives x -240), and y 450 is the same parked height that setOpen(true)
        // restores.
        setSize(ImageExporter.panelOffsetX, 90);
        setPosition(-getWidth() / 2, 450);

        // Each icon is the atlas region of that name wrapped in a Sprite drawable; only nut and
        // save get a text label.
        nutButton = new BasicWindow(Strings.homeLabel, new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("nut"))));
        backButton = new BasicWindow(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("back"))));
        goButton = new BasicWindow(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("go"))));
        saveButton = new BasicWindow(Strings.saveLabel, new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("save"))));

        // Only top padding is set, twice ImageExporter.padding, so each icon sits lower in its
        // 90-high cell.
        nutButton.pad(ImageExporter.padding * 2, 0, 0 ,0);
        backButton.pad(ImageExporter.padding * 2, 0, 0 ,0);
        goButton.pad(ImageExporter.padding * 2, 0, 0 ,0);
        saveButton.pad(ImageExporter.padding * 2, 0, 0 ,0);

        nutButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {

                // All three conditions must hold, so a tap during an export, in another animation
                // state or during a slide does nothing.
                if (interactive && !ImageExporter.busy &&
                        GameState.getInstance().animeState.getState() == Anime.Ty.BANDAU_MENU) {

                    onNut();
                }

                super.clicked(event, x, y);
            }
        });

        goButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {

                if (interactive && !ImageExporter.busy &&
                        GameState.getInstance().animeState.getState() == Anime.Ty.BANDAU_MENU) {

                    onGo();
                }

                super.clicked(event, x, y);

            }
        });

        backButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (interactive && !ImageExporter.busy &&
                        GameState.getInstance().animeState.getState() == Anime.Ty.BANDAU_MENU) {

                    onBack();

                }
            }
        });

        saveButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (interactive && !ImageExporter.busy &&
                        GameState.getInstance().animeState.getState() == Anime.Ty.BANDAU_MENU) {

                    onSave();

                }
            }
        });

        // Each cell is a quarter of the panel width by 90, so the four cells span the whole bar
        // (e.g. 480 wide gives 120 each).
        add(nutButton).size(ImageExporter.panelOffsetX / 4, 90);
        add(backButton).size(ImageExporter.panelOffsetX / 4, 90);
        add(goButton).size(ImageExporter.panelOffsetX / 4, 90);
        add(saveButton).size(ImageExporter.panelOffsetX / 4, 90);

        stage.addActor(this);
    }

    public void attach(com.badlogic.gdx.scenes.scene2d.Stage stage){
        // Cancels any slide that is still pending, including its closing action, so an old slide
        // cannot move the bar or set interactive later.
        clearActions();
        removeCaptureListener(blocker);
        stage.addActor(this);
    }

    public void detach(com.badlogic.gdx.scenes.scene2d.Stage stage){
        remove();
    }

    /**
     * open true hides the bar and open false shows it; the padding argument is not read.
     */
    public void setOpen(float padding, boolean open){

        if (open) {

            interactive = false;

            // The HUD panel is told tool 1 each time the bar is hidden, after input has already
            // been disabled.
            GameState.getInstance().hudPanel.onToolChanged(1);
            detach(stage);
            // Resets only y, keeping x, so the next show slides from y 450.
            setPosition(getX(), 450);
        } else {
            attach(stage);
            // The bar moves to y = 400 - buttonWidth - 90 over dimAlpha seconds with pow2Out
            // easing; e.g. a buttonWidth of 60 gives y 250. If the bar is hidden mid-slide, the
            // actor is off the stage and its actions stop, and attach clears them, so interactive
            // stays false until a later slide runs to the end.
            addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(getX(), 400 - ImageExporter.buttonWidth - 90, ImageExporter.dimAlpha, com.badlogic.gdx.math.Interpolation.pow2Out), new Action() {
                @Override
                public boolean act(float delta) {
                    // Returning true ends this action after one call, so interactive is set once
                    // per completed slide.
                    interactive = true;
                    return true;
                }
            }));
        }
    }

    /**
     * Hooks that subclasses implement; they run only from the gated click listeners above.
     */
    public abstract void onNut();

    public abstract void onGo();

    public abstract void onSave();

    public abstract void onBack();
}
