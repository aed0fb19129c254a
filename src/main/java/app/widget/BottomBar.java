/*
 * Provides a bottom toolbar of image-and-label buttons whose taps go to abstract onBack, onFx and
 * onAdjust hooks that a subclass supplies. The constructor builds the bar from the GameState asset
 * manager. slideTo then attaches it to the parent stage and slides it vertically into place, or
 * slides it away and detaches it. The active flag ties these together: taps are ignored until an
 * opening slide finishes, and stop as soon as a closing slide starts.
 */
package app.widget;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.badlogic.gdx.math.Interpolation;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.core.ImageExporter;
import app.core.Strings;
import app.widget2.StyledWindow;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import game.core.GameState;
import com.badlogic.gdx.Gdx;

public abstract class BottomBar extends Table {

    private final StyledWindow backButton;
    private final StyledWindow fxButton;
    private final StyledWindow adjustButton;
    private final StyledWindow showButton;
    /**
     * Cancels any touch-down it sees and does not claim it. It is removed as a capture listener
     * when the bar returns to the stage and again at the end of a closing slide.
     */
    protected InputListener inputBlocker = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };
    /**
     * Gates every button callback. Only slideTo's steps change it.
     */
    private boolean active=false;
    private final Stage parentStage;
    public BottomBar(Stage parent) {

        super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        parentStage = parent;
        setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("den"));
        // width matching a world height of 800 at the screen's aspect ratio
        setSize(Gdx.graphics.getWidth()*800/Gdx.graphics.getHeight(), 70);

        // Screen sizes are ints, so the width above is integer-divided: a 1080 x 1920 screen gives
        // 1080*800/1920 = 450. The bar starts at y -500, and slideTo changes only its y.
        setPosition(
                -getWidth() / 2f,
                -500
        );
        addListener(new InputListener());



        backButton  = new StyledWindow(Strings.backLabel,
                new TextureRegionDrawable(new TextureRegion(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("back"))));

        fxButton  = new StyledWindow(Strings.fxLabel,
                new TextureRegionDrawable(new TextureRegion(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("fx"))));

        adjustButton  = new StyledWindow(Strings.adjustLabel,
                new TextureRegionDrawable(new TextureRegion(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("adjust"))));

        showButton  = new StyledWindow(Strings.showLabel,
                new TextureRegionDrawable(new TextureRegion(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("show"))));



        backButton.pad(ImageExporter.padding*2, 0, 0, 0);
        fxButton.pad(ImageExporter.padding*2, 0, 0, 0);
        adjustButton.pad(ImageExporter.padding*2, 0, 0, 0);
        showButton.pad(ImageExporter.padding*2, 0, 0, 0);

        // Each listener lets super.clicked do its press tracking, then calls its hook only while
        // active is true.
        backButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!active) return;
                onBack();
            }
        });
        fxButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!active) return;
                onFx();
            }
        });
        adjustButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!active) return;
                onAdjust();
            }
        });
        showButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!active) return;
            }

        });


        // The cells take one fifth, two fifths and two fifths of panelOffsetX, each 70 high to
        // match the bar.
        add(backButton) .size(ImageExporter.panelOffsetX/5, 70);
        add(fxButton) .size(ImageExporter.panelOffsetX/5*2, 70);
       add(adjustButton) .size(ImageExporter.panelOffsetX/5*2, 70);


    }


    /**
     * clearActions drops any slide still running, including a closing one that would otherwise
     * detach the bar at its end. Adding the bar again moves it to the end of the stage's children,
     * so it draws above the rest.
     */
    public void returnToStage(Stage stage) {
        clearActions();
        removeCaptureListener(inputBlocker);
        stage.addActor(this);
    }

    public void removeFrom(Stage stage){
        remove();

    }
    /**
     * targetX is passed as moveTo's y while x stays at getX(), so the bar moves only vertically,
     * over ImageExporter.dimAlpha seconds with pow2Out easing.
     */
    public void slideTo(float targetX, boolean closing) {

        // Closing turns active off at once, so taps during the slide are ignored. The last step
        // detaches the bar.
        if (closing) {
            active = false;
            addAction(Actions.sequence(Actions.moveTo(getX(),targetX , ImageExporter.dimAlpha, Interpolation.pow2Out)
                    , Actions.removeListener(inputBlocker, true),
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            removeFrom(parentStage);
                            return true;
                        }
                    }
            ));

        } else {

            // Opening attaches the bar first so the slide is visible, and enables taps only once
            // the bar has arrived.
            returnToStage(parentStage);
            addAction(Actions.sequence(Actions.moveTo(getX(), targetX, ImageExporter.dimAlpha, Interpolation.pow2Out),
                            new Action() {
                                @Override
                                public boolean act(float delta) {
                                    active = true;
                                    return true;
                                }
                            }

            ));
        }

    }


    /**
     * Each hook is called from its button's click listener, and only while the bar is active.
     */
    public abstract void onBack();

    public abstract void onAdjust();

    public abstract void onFx();
}
