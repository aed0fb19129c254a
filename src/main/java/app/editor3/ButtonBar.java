/*
 * Builds a five-cell toolbar (back, mode, an icon, reset, move) as a scene2d Table that slides on
 * and off its owner stage. Each button's click handler runs only while the static interactive flag
 * is set. It reads the Anime state shared through GameState and turns the click into a call on one
 * of the abstract callbacks that a subclass supplies. The move button steps the state from C1 to
 * C2 and from C2 to E, and back returns C2 to C1 through resetMode. animatePanel sets interactive
 * true when showing and false at the start of hiding, so clicks during a slide-out do nothing.
 */
package app.editor3;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.badlogic.gdx.utils.Scaling;

import photo.smile.comic.ninja.Anime;

import com.badlogic.gdx.Gdx;

import app.core.ImageExporter;

import app.core.Strings;

import app.puzzle.SizeClassifier;

import app.widget2.BasicWindow;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.math.Interpolation;

import game.core.GameState;

public abstract class ButtonBar extends Table {

    /**
     * Stage the bar re-adds itself to when shown; animatePanel passes it to detach, and at the end
     * of a hide to dismiss, which ignores it.
     */
    private final Stage owner;

    private final BasicWindow moveButton;
    private final BasicWindow backButton;
    private final BasicWindow modeButton;
    private final BasicWindow resetButton;
    /**
     * Sprite behind icon: the code changes the displayed picture by calling setRegion on this
     * sprite ("bcmot" or "bchai") instead of replacing the Image.
     */
    private final Sprite iconRegion;
    private final Image icon;

    /**
     * Cancels any touch-down it sees and returns false; while it is a capture listener, this keeps
     * touches from reaching the buttons, and detach and the hide sequence both remove it from the
     * capture listeners.
     */
    protected InputListener touchBlocker = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };


    /**
     * Static, so one flag is shared by every ButtonBar; all four click handlers check it.
     */
    private static boolean interactive;

    public ButtonBar(Stage owner) {
        // Skin and atlas are fetched from GameState's assets.manager, so GameState.init must have
        // set assets and manager must have finished loading skinPath and atlasPath;
        // AssetManager.get throws for an asset that is not loaded yet.
        super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        this.owner = owner;
        setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("den"));
        // Width ImageExporter.panelOffsetX and height 70, matching the five 70-high cells added at
        // the end, each a fifth of that width.
        setSize(ImageExporter.panelOffsetX, 70);

        //set vi tri ban dau
        setPosition(-getWidth() / 2, -500);

        moveButton = new BasicWindow(Strings.nextLabel, new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"))));
        backButton = new BasicWindow(Strings.backLabel, new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("back"))));
        modeButton = new BasicWindow(Strings.modeLabel, new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("changemode"))));
        resetButton = new BasicWindow(Strings.resetLabel, new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("reset"))));
        // The icon starts on "bcmot"; it switches to "bchai" when the move button enters C2 or
        // when animatePanel shows the bar with iconVariant true.
        iconRegion = new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("bcmot"));
        icon = new Image(iconRegion);
        icon.setScaling(Scaling.fit);

        moveButton.pad(ImageExporter.padding * 2, 0, 0, 0);
        backButton.pad(ImageExporter.padding * 2, 0, 0, 0);
        modeButton.pad(ImageExporter.padding * 2, 0, 0, 0);
        resetButton.pad(ImageExporter.padding * 2, 0, 0, 0);


        moveButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Move click: from C1 it sets C2, turns move mode on, swaps the icon to "bchai"
                // and reports mode 3 to the controller; from C2 it sets E, calls onMoveStopped and
                // reports mode 0; any other state only logs the current state at debug level.
                if (interactive) {
                    if (GameState.getInstance().animeState.getState() == Anime.Ty.C1) {
                        GameState.getInstance().animeState.setState(Anime.Ty.C2);
                        setMoveMode(true);
                        iconRegion.setRegion(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("bchai"));
                        GameState.getInstance().controller.onModeChanged(3);
                    } else if (GameState.getInstance().animeState.getState() == Anime.Ty.C2) {
                        GameState.getInstance().animeState.setState(Anime.Ty.E);

                        onMoveStopped();
                        GameState.getInstance().controller.onModeChanged(0);
                    } else Gdx.app.debug("khong di dc", String.valueOf(GameState.getInstance().animeState.getState()));
                }
                // ClickListener's own clicked does nothing, so calling it after the handling, as
                // here, or before it, as in the reset and back handlers, gives the same result.
                super.clicked(event, x, y);
            }
        });

        modeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (interactive) {
                    // The index comes from SizeClassifier.nextCounter(3) and goes unchanged to
                    // onSelect; this button does not look at the Anime state.
                    int next = SizeClassifier.nextCounter(3);
                    onSelect(next);
                }
                super.clicked(event, x, y);
            }
        });

        resetButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (interactive) {
                    // Reset tells the subclass which state it came from: false in C1, true in C2;
                    // other states only log.
                    if (GameState.getInstance().animeState.getState() == Anime.Ty.C1) {
                        onResetToggled(false);
                    } else if (GameState.getInstance().animeState.getState() == Anime.Ty.C2) {
                        onResetToggled(true);
                    } else
                        Gdx.app.debug("khong di dc", "------------------------------------");
                }
            }
        });

        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (interactive) {
                    // Back in C1 leaves through onBackPressed; in C2 it undoes the move step by
                    // returning to C1 via resetMode.
                    if (GameState.getInstance().animeState.getState() == Anime.Ty.C1) {
                        onBackPressed();
                    } else if (GameState.getInstance().animeState.getState() == Anime.Ty.C2) {
                        resetMode();
                    } else
                        Gdx.app.debug("khong di dc", "------------------------------------");
                }
            }
        });


        // Cell order sets the left-to-right layout: back, mode, icon, reset, move.
        add(backButton).size(ImageExporter.panelOffsetX / 5, 70);
        add(modeButton).size(ImageExporter.panelOffsetX / 5, 70);
        add(icon).size(ImageExporter.panelOffsetX / 5, 70);
        add(resetButton).size(ImageExporter.panelOffsetX / 5, 70);
        add(moveButton).size(ImageExporter.panelOffsetX / 5, 70);
    }

    /**
     * clearActions runs first so that a hide sequence still in flight cannot finish and remove the
     * bar after it has been re-added; addActor puts the bar last among the stage's actors, so it
     * draws above those added earlier.
     */
    public void detach(Stage stage) {
        clearActions();
        removeCaptureListener(touchBlocker);
        stage.addActor(this);
    }


    /**
     * The stage argument is not used; remove() takes the bar off whatever parent it has.
     */
    public void dismiss(Stage stage) {
        remove();
    }

    /**
     * Actions.moveTo takes (x, y, duration, interpolation), so the duration parameter is used as
     * the target y and ImageExporter.dimAlpha as the animation time, while x stays at its current
     * value.
     */
    public void animatePanel(float duration, boolean dismissRequested, boolean iconVariant) {
        if (dismissRequested) {
            // Cleared before the slide-out so clicks during it are ignored; then the bar moves,
            // the capture-phase touchBlocker is removed, and a one-shot action calls dismiss and
            // returns true so the sequence ends there.
            interactive = false;
            addAction(Actions.sequence(Actions.moveTo(getX(), duration, ImageExporter.dimAlpha, Interpolation.pow2Out), Actions.removeListener(touchBlocker, true), new Action() {
                @Override
                public boolean act(float delta) {
                    dismiss(owner);
                    return true;
                }
            }));
            return;
        }
        // Showing: the icon region is picked first; then detach cancels any pending hide and
        // re-adds the bar, and only after that is interactive set and the slide-in started.
        if (iconVariant) {
            iconRegion.setRegion(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("bchai"));
        } else {
            iconRegion.setRegion(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("bcmot"));
        }
        detach(owner);
        interactive = true;
        addAction(Actions.sequence(Actions.moveTo(getX(), duration, ImageExporter.dimAlpha, Interpolation.pow2Out)));
    }

    /**
     * Puts the state back to C1, turns move mode off and restores the "bcmot" icon, reversing the
     * first move click except that the controller is not told of a mode change.
     */
    public void resetMode() {
        GameState.getInstance().animeState.setState(Anime.Ty.C1);
        setMoveMode(false);
        iconRegion.setRegion(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("bcmot"));
    }


    public abstract void onSelect(int index);

    public abstract void onBackPressed();


    /**
     * True when reset is clicked in C2, false in C1.
     */
    public abstract void onResetToggled(boolean enabled);

    /**
     * Called after the move button has already set the state to E and before the controller gets
     * mode 0.
     */
    public abstract void onMoveStopped();

    /**
     * True when the move button enters C2, false from resetMode.
     */
    public abstract void setMoveMode(boolean enabled);
}
