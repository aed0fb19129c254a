/*
 * Lays out four text labels in a row as tabs and reports the chosen one through the abstract
 * onTabSelected, numbered 1 to 4 from left to right. The first tab needs only enabled to be true.
 * The other three are also refused while ImageExporter.busy or StickerConfig.isSnapping is set.
 * The selected tab is drawn in chartreuse with its debug lines on, and setHidden toggles enabled
 * while removing or re-adding the bar on the stage given to the constructor.
 */
package app.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.core.ImageExporter;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import app.sticker.StickerConfig;
import game.core.GameState;

public abstract class TabBar extends Table {
    private boolean enabled = true;
    private Stage stage;
    private Label normLabel, mix1Label, mix2Label, lightLabel;
    
    public void attach(Stage stage_) {
        // Drops actions still queued on the bar before it goes back on the stage.
        clearActions();
        stage_.addActor(this);
    }
    public boolean isEnabled() {
        return enabled;
    }
    public void detach(Stage stage_) {
        remove();
   }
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
    public TabBar(Stage stage_) {
        super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        
        stage = stage_;
        setSize(ImageExporter.panelOffsetX-(ImageExporter.buttonHeight-10), ImageExporter.buttonHeight);
        setPosition((-getWidth() / 2)+ImageExporter.buttonHeight-20, StickerConfig.targetFps-400+70+ImageExporter.frameCount);


        // 8 is Align.left in libGDX, so the row of tabs starts at the left edge.
        align(8);
        
        // The newline puts the number on one line and the tab name beneath it.
        normLabel = new Label("[1]\nNorm", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        mix1Label = new Label("[2]\nMix1", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        mix2Label = new Label("[3]\nMix2", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        lightLabel = new Label("[4]\nLight", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

        normLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Unlike the other tabs, this one stays selectable while ImageExporter.busy or
                // StickerConfig.isSnapping is true.
                if (enabled) {
                    highlight(normLabel);
                    onTabSelected(1);
                }
            }
        });

        mix1Label.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled && !ImageExporter.busy &&
                    !StickerConfig.isSnapping) {
                    highlight(mix1Label);
                    onTabSelected(2);
                }
            }
        });

        mix2Label.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled && !ImageExporter.busy &&
                    !StickerConfig.isSnapping) {
                    highlight(mix2Label);
                    onTabSelected(3);
                }
            }
        });

        lightLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled && !ImageExporter.busy &&
                    !StickerConfig.isSnapping) {
                    highlight(lightLabel);
                    onTabSelected(4);
                }
            }
        });
        
        // 1 is Align.center, which centres both lines of each label.
        normLabel.setAlignment(1);
        mix1Label.setAlignment(1);
        mix2Label.setAlignment(1);
        lightLabel.setAlignment(1);
        
        // Each cell is the bar's width divided by 4.5, so a bar 450 wide gives 100 per tab and 400
        // in all, leaving the rest empty on the right.
        add(normLabel).size(getWidth()/4.5f, ImageExporter.buttonWidth);
        add(mix1Label).size(getWidth()/4.5f, ImageExporter.buttonWidth);
        add(mix2Label).size(getWidth()/4.5f, ImageExporter.buttonWidth);
        add(lightLabel).size(getWidth()/4.5f, ImageExporter.buttonWidth);
        
        // Starts with the first tab coloured as selected, but without the debug lines that a click
        // would add.
        normLabel.setColor(Color.CHARTREUSE);
    }

    private void highlight(Label label) {
        // Resets every tab to white and clears all debug lines before marking the one passed in,
        // so only one tab is highlighted at a time.
        normLabel.setColor(Color.WHITE);
        mix1Label.setColor(Color.WHITE);
        mix2Label.setColor(Color.WHITE);
        lightLabel.setColor(Color.WHITE);
        clearDebug();
        label.setColor(Color.CHARTREUSE);
        label.setDebug(true);
    }

    public abstract void onTabSelected(int index);
    
    public void clearDebug() {
        normLabel.setDebug(false);
        mix1Label.setDebug(false);
        mix2Label.setDebug(false);
        lightLabel.setDebug(false);
    }
}
