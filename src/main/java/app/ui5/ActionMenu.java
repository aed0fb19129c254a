/*
 * Bottom bar of five equal-width image buttons (cancel, reset, adjust, image effect, go) that
 * forwards clicks to abstract handlers a subclass supplies. The constructor reads the skin and
 * atlas from GameState's asset manager, so both must be loaded before a menu is built, and it puts
 * the bar on the stage at once. setHidden takes the bar off and back onto the stage and flips a
 * static click switch. Because that switch is shared by every instance, hiding any one menu makes
 * all ActionMenu buttons ignore clicks.
 */
package app.ui5;

import app.core.ImageExporter;
import app.core.Strings;
import app.widget2.BasicWindow;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import game.core.GameState;

public abstract class ActionMenu extends Table {
    /**
     * Static, so this one flag gates the handlers of every ActionMenu at once. Only setHidden
     * changes it.
     */
    private static boolean clicksEnabled = true;
    /**
     * Cancels any touch-down and returns false so the touch is not claimed. addToStage removes it
     * as a capture listener.
     */
    protected InputListener blockTouchListener = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };
    private final Stage stage;
    private final BasicWindow cancelButton;
    private final BasicWindow resetButton;
    private final BasicWindow adjustButton;
    private final BasicWindow imageFxButton;
    private final BasicWindow goButton;

    public ActionMenu(Stage stage) {
        super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;

        setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("den"));
        // The bar is panelOffsetX wide and 70 high. Setting x to minus half the width puts its
        // middle on x = 0.
        setSize(ImageExporter.panelOffsetX, 70f);
        setPosition(-getWidth() / 2f, ImageExporter.scrollX);


        cancelButton = new BasicWindow(new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("cancel"))));
        resetButton = new BasicWindow(Strings.resetLabel, new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("reset"))));
        adjustButton = new BasicWindow(Strings.adjustLabel, new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("adjust"))));
        imageFxButton = new BasicWindow(Strings.overlayLabel, new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("imagefx"))));
        goButton = new BasicWindow(new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("go"))));


        // Only the icon-only cancel and go buttons get padding above and below, three times
        // ImageExporter.padding on each side.
        cancelButton.pad(ImageExporter.padding * 3f, 0, ImageExporter.padding * 3f, 0);
        goButton.pad(ImageExporter.padding * 3f, 0, ImageExporter.padding * 3f, 0);


        cancelButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Cancel, reset and image-effect run their handler before ClickListener's own
                // clicked. Adjust and go call clicked first and then their handler.
                if (clicksEnabled)
                    onCancel();
                super.clicked(event, x, y);


            }
        });
        resetButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (clicksEnabled)
                    onReset();
                super.clicked(event, x, y);


            }
        });
        imageFxButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (clicksEnabled)
                    onImageFx();
                super.clicked(event, x, y);


            }
        });
        adjustButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (clicksEnabled)
                    onAdjust();
            }
        });
        goButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (clicksEnabled)
                    onGo();
            }
        });

        // Each cell is a fifth of the bar width, so with panelOffsetX at 500 every button is 100
        // wide and the five fill the bar exactly.
        add(cancelButton).size(ImageExporter.panelOffsetX / 5, 70f);
        add(resetButton).size(ImageExporter.panelOffsetX / 5, 70f);
        add(adjustButton).size(ImageExporter.panelOffsetX / 5, 70f);
        add(imageFxButton).size(ImageExporter.panelOffsetX / 5, 70f);
        add(goButton).size(ImageExporter.panelOffsetX / 5, 70f);

        // The constructor ends with the same stage.addActor call addToStage makes. It does not
        // first clear actions or the capture listener.
        stage.addActor(this);


    }

    public void addToStage(Stage stage) {
        // clearActions stops any running actions before the bar is re-added. Group.addActor takes
        // an actor off its previous parent, so repeated calls leave a single copy on the stage.
        clearActions();
        removeCaptureListener(blockTouchListener);
        stage.addActor(this);
    }

    public void removeFromStage(Stage stage) {
        remove();
    }

    /**
     * x is not read. Hiding turns clicks off before removal and tells the HUD panel that tool 1 is
     * active. Showing re-adds the bar before turning clicks back on.
     */
    public void setHidden(float x, boolean hidden) {
        if (hidden) {
            clicksEnabled = false;
            GameState.getInstance().hudPanel.onToolChanged(1);
            removeFromStage(stage);
        } else {
            addToStage(stage);
            clicksEnabled = true;
        }
    }

    /**
     * Subclasses supply these five handlers. Each runs from a button click, and only while
     * clicksEnabled is true.
     */
    public abstract void onCancel();

    public abstract void onImageFx();

    public abstract void onReset();

    public abstract void onAdjust();

    public abstract void onGo();
}
