/*
 * Builds a bar of two images, back and next, and adds it to the stage passed to the constructor. A
 * click reports its direction through the abstract onNavigate, false for back and true for next.
 * It does so only while enabled is true and neither ImageExporter.busy nor
 * StickerConfig.isSnapping is set. setHidden flips enabled and removes or re-adds the bar on the
 * stored stage, and the last clicked button is marked by turning on its debug lines.
 */
package app.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.core.ImageExporter;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import app.sticker.StickerConfig;
import app.widget2.BasicWindow;
import game.core.GameState;

public abstract class NavButtons extends Table {
    private boolean enabled = true;
    private BasicWindow backButton, nextButton;
    private Stage stage;
    
    public void attach(Stage stage_) {
        // Drops actions still queued on the bar before it is put back on the stage.
        clearActions();
        stage_.addActor(this);
    }
    public void detach(Stage stage_) {
        remove();
   }
    public void setHidden(boolean hidden) {
        // Hiding also clears enabled and showing sets it again, so the click guards follow
        // visibility.
        if (hidden) {
            enabled = false;
            detach(stage);
        }
        else {
            attach(stage);
            enabled = true;
        }
    }
    public NavButtons(Stage stage_) {
        super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        
        stage = stage_;
        setSize(ImageExporter.panelOffsetX, ImageExporter.buttonHeight);
        setPosition((-getWidth() / 2), ImageExporter.frameCount+StickerConfig.targetFps+ImageExporter.padding-400);
        backButton = new BasicWindow(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("bttruoc"))));
        nextButton = new BasicWindow(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("btsau"))));
        backButton.pad(ImageExporter.padding,0,ImageExporter.padding,0);
        nextButton.pad(ImageExporter.padding,0,ImageExporter.padding,0);

        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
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
        // Each button cell is 68 wide and 2 shorter than buttonHeight, padded 1 on top, bottom and
        // right, which fills the bar's height.
        add(backButton).size(68, ImageExporter.buttonHeight-2).pad(1,0,1,1);
        add(nextButton).size(68,ImageExporter.buttonHeight-2).pad(1,0,1,1);
        stage.addActor(this);
    }

    public abstract void onNavigate(boolean forward);

    /**
     * Clears both buttons first, so only the button just clicked shows debug lines.
     */
    private void handleClick(BasicWindow button) {
        clearDebug();
        button.debug();
    }

    public void clearDebug() {
        backButton.setDebug(false);
        nextButton.setDebug(false);
    }
}
