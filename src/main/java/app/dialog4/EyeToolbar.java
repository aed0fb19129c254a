/*
 * Builds a bottom toolbar of five labelled icon buttons (back, list, color, adjust, show) that
 * adds itself to the stage when it is built. Each click goes to an abstract callback the host
 * implements, but only while open is true. animateSlide moves the toolbar in or out: sliding out
 * clears open at once, then removes the toolbar when the move ends, and sliding in re-adds it and
 * sets open only after the move completes. A click during either animation is therefore ignored.
 */
package app.dialog4;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.core.ImageExporter;
import app.core.Strings;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import app.widget2.StyledWindow;
import game.core.GameState;

public abstract class EyeToolbar extends Table {

    /**
     * Kept so that the end of the slide-out sequence has a stage to pass to removeFromStage.
     */
    private final Stage stage;
    private final StyledWindow backButton;
    private final StyledWindow listButton;
    private final StyledWindow adjustButton;
    private final StyledWindow showButton;
    private final StyledWindow colorButton;



    /**
     * Cancels each touch-down it receives and returns false, so it claims no later events for that
     * touch; the slide-out sequence removes it.
     */
    protected InputListener touchBlocker = new InputListener() {
        public boolean touchDown(InputEvent ev, float x, float y, int b4, int b5) {
            ev.cancel();
            return false;
        }
    };

    /**
     * Guards every button callback. It is false after construction, so clicks are ignored until
     * the first slide-in finishes.
     */
    private boolean open = false;

    public EyeToolbar(Stage stage) {
        super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        // Uses the skin drawable "den" as the whole toolbar's background.
        setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("den"));
        setSize(ImageExporter.panelOffsetX, 70);
        // An x of -width/2 centres the toolbar on x = 0, and it starts at y = -500.
        setPosition(-getWidth()/2f, -500);

        // Each button wraps an atlas region in a Sprite and a TextureRegionDrawable, paired with
        // its label text from Strings.
        backButton = new StyledWindow(Strings.backLabel, new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.Sprite(
                GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("back"))));
        listButton = new StyledWindow(Strings.listLabel, new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.Sprite(
                GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("elist"))));
        adjustButton = new StyledWindow(Strings.adjustLabel, new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.Sprite(
                GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("adjust"))));
        showButton = new StyledWindow(Strings.showLabel, new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.Sprite(
                GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("show"))));
        colorButton = new StyledWindow(Strings.colorLabel, new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.Sprite(
                GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("color"))));

        // Behavior

        backButton.pad(ImageExporter.padding * 2, 0, 0, 0);
        // Every button gets the same top padding of twice ImageExporter.padding, which pushes its
        // content down inside its cell.
        listButton.pad(ImageExporter.padding * 2, 0, 0, 0);
        adjustButton.pad(ImageExporter.padding * 2, 0, 0, 0);
        showButton.pad(ImageExporter.padding * 2, 0, 0, 0);
        colorButton.pad(ImageExporter.padding * 2, 0, 0, 0);

        backButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent ev, float x, float y) {
                // super.clicked runs first, then the host callback fires only if the toolbar is
                // fully open.
                super.clicked(ev, x, y);
                if (open) onBackClicked();
            }
        });
        listButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent ev, float x, float y) {
                super.clicked(ev, x, y);
                if (open) onListClicked();
            }
        });
        adjustButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent ev, float x, float y) {
                super.clicked(ev, x, y);
                if (open) onAdjustClicked();
            }
        });
        showButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent ev, float x, float y) {
                super.clicked(ev, x, y);
                // Inside the open check, the host callback runs only when
                // ImageExporter.soundEnabled is true; otherwise a toast is shown and onShowClicked
                // is not called.
                if (open) {
                    if(ImageExporter.soundEnabled){
                        onShowClicked();
                    }
                    else GameState.getInstance().controller.showToast("Not necessary for 3rd eye");
                }
            }
        });
        colorButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent ev, float x, float y) {
                super.clicked(ev, x, y);
                if (open) onColorClicked();
            }
        });

        // Five cells of panelOffsetX / 5 fill the toolbar width, e.g. 600 / 5 = 120 each, all 70
        // high like the toolbar.
        add(backButton).size(ImageExporter.panelOffsetX / 5, 70);
        add(listButton).size(ImageExporter.panelOffsetX / 5, 70);
        add(colorButton).size(ImageExporter.panelOffsetX / 5, 70);
        add(adjustButton).size(ImageExporter.panelOffsetX / 5, 70);
        add(showButton).size(ImageExporter.panelOffsetX / 5, 70);

        // The constructor passes itself to stage.addActor. detach calls the same method again on
        // the show path.
        stage.addActor(this);
    }

    // Callbacks to be implemented by host
    public abstract void onBackClicked();
    /**
     * The host implements these; each one runs only from a click made while open is true.
     */
    public abstract void onListClicked();
    public abstract void onColorClicked();
    public abstract void onAdjustClicked();
    public abstract void onShowClicked();

    // Animation helpers
    public void detach(Stage stage) {
        // Clears pending actions so an unfinished slide-out cannot remove the toolbar after it has
        // been re-added.
        clearActions();
        removeCaptureListener(touchBlocker);
        stage.addActor(this);
    }

    public void removeFromStage(Stage stage) { remove(); }

    // Slide to a target X given by the host
    public void animateSlide(float targetX, boolean forceOff) {
        // forceOff alone picks the branch: true slides out, false slides in.
        boolean willHide = forceOff; // hook: host demands to hide
        if (willHide) {
            // open goes false before the move starts, so clicks stop at once.
            open = false;
            clearActions();
            // Actions.moveTo takes (x, y), so x stays at getX() and targetX becomes the y
            // position, reached over dimAlpha seconds with pow2Out easing.
            addAction(Actions.sequence(Actions.moveTo(getX(), targetX, ImageExporter.dimAlpha, Interpolation.pow2Out),
                    Actions.removeListener(touchBlocker, true), new Action() {
                        @Override
                        public boolean act(float delta) { removeFromStage(stage); return true; }
                    }));
        } else {
            // Show
            detach(stage);
            // The same move runs on the slide-in path, and the final action sets open.
            addAction(Actions.sequence(Actions.moveTo(getX(), targetX, ImageExporter.dimAlpha, Interpolation.pow2Out), new Action() {
                // The assignment returns true, so this action finishes on its first frame after
                // setting open.
                @Override
                public boolean act(float delta) { return open = true; }
            }));
        }
    }
}
