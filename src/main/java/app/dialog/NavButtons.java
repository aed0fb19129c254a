package app.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.core.ImageExporter;
import app.scene.ClickListener;
import app.scene.ImageDrawable;
import app.sticker.StickerConfig;
import app.widget2.BasicWindow;
import game.core.GameState;

/**
 * Back and next buttons. onNavigate receives false for back and true for next.
 */
public abstract class NavButtons extends Table {
    private boolean enabled = true;
    private BasicWindow backButton, nextButton;
    private g_2 stage;
    
    /**
     * Clears leftover actions before re-adding the bar to the stage.
     */
    public void attach(g_2 stage_) {
        clearActions();
        stage_.Y(this);
    }
    public void detach(g_2 stage_) {
        remove();
   }
    /**
     * true clears enabled before detaching. false attaches first and only then sets enabled.
     */
    public void setHidden(boolean hidden) {
        if (hidden) {
            enabled = false;
            detach(stage);
        }
        else {
            attach(stage);
            enabled = true;
        }
    }
    public NavButtons(g_2 stage_) {
        super(GameState.getInstance().assets.manager.w(GameState.getInstance().assets.skinName, Skin.class));
        
        stage = stage_;
        setSize(ImageExporter.panelOffsetX, ImageExporter.buttonHeight);
        // Centres the bar horizontally on x = 0. For example, a width of 600 gives x = -300.
        setPosition((-getWidth() / 2), ImageExporter.frameCount+StickerConfig.targetFps+ImageExporter.padding-400);
        backButton = new BasicWindow(new ImageDrawable(new com.badlogic.gdx.graphics.g2d.e_2(GameState.getInstance().assets.manager.w(GameState.getInstance().assets.atlasName, com.badlogic.gdx.graphics.g2d.g_2.class).l("bttruoc"))));
        nextButton = new BasicWindow(new ImageDrawable(new com.badlogic.gdx.graphics.g2d.e_2(GameState.getInstance().assets.manager.w(GameState.getInstance().assets.atlasName, com.badlogic.gdx.graphics.g2d.g_2.class).l("btsau"))));
        backButton.x(ImageExporter.padding,0,ImageExporter.padding,0);
        nextButton.x(ImageExporter.padding,0,ImageExporter.padding,0);

        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Clicks are ignored while the bar is disabled, while ImageExporter.busy is set,
                // or while StickerConfig.isSnapping is set.
                if (enabled && !ImageExporter.busy &&
                    !StickerConfig.isSnapping) {
                    handleClick(backButton);
                    onNavigate(false);
                }
            }
        });

        nextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled && !ImageExporter.busy &&
                    !StickerConfig.isSnapping) {
                    handleClick(nextButton);
                    onNavigate(true);
                }
            }
        });
        // Each cell is 68 wide and buttonHeight - 2 tall, so it fits inside the bar's
        // buttonHeight.
        a(backButton).v(68, ImageExporter.buttonHeight-2).n(1,0,1,1);
        a(nextButton).v(68,ImageExporter.buttonHeight-2).n(1,0,1,1);
        // The bar is on the stage as soon as it is constructed, without a call to
        // setHidden(false).
        stage.Y(this);
    }

    public abstract void onNavigate(boolean forward);

    private void handleClick(BasicWindow button) {
        // Debug outlines on both buttons are cleared before the clicked button is acted on.
        clearDebug();
        button.j();
    }

    public void clearDebug() {
        backButton.setDebug(false);
        nextButton.setDebug(false);
    }
}
