/*
 * Builds a fixed, non-movable window with a speed slider and a volume slider beside a column
 * holding confirm and cancel images. Slider changes go to GameState's stageHost only while active
 * is true. Both images close the window through setActive(true) before calling the subclass's
 * onConfirm or onCancel. setActive(true) detaches the window and clears active, while
 * setActive(false) attaches it and sets active.
 */
package app.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.utils.Scaling;
import app.core.ImageExporter;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import game.core.GameState;

public abstract class SettingsDialog extends Window {
	/**
	 * Handles each touch-down by calling event.cancel(). Returning false means this listener does
	 * not track the touch's later events.
	 */
	protected InputListener touchBlocker = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };
    private Stage stage;
    private Image okButton, cancelButton;
    private Table buttonRow;
    private boolean active = false;
	private Slider volumeSlider, speedSlider;
	private Table sliderTable;
	
	public void attach(Stage stage_) {
		clearActions();
		// Removes touchBlocker as a capture listener, so touch-downs it would cancel reach the
		// window again once it is shown.
		removeCaptureListener(touchBlocker);
		stage_.addActor(this);
	}

	public boolean isActive() {
		return active;
	}
	
    public void detach(Stage stage) {
       remove();
    }
    public void resetSliders() {
    	volumeSlider.setDisabled(false);
    	speedSlider.setDisabled(false);
    	// Slider.setValue fires a change event, so if the dialog is active these defaults are also
    	// pushed to stageHost.
    	volumeSlider.setValue(0);
    	speedSlider.setValue(50);
    }
    
    public abstract void onConfirm();
    public abstract void onCancel();

    public void setActive(boolean active_) {
       if (active_) {
          active = false;
          detach(stage);
       }
       else {
          attach(stage);
          active = true;
       }
    }
    
	public SettingsDialog(Stage stage_) {
		super("", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
		stage = stage_;
		// 1 is Align.center in libGDX.
		getTitleLabel().setAlignment(1);
		setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("dialogmoi"));
		setSize(ImageExporter.panelOffsetX, 150);
		setPosition((-getWidth() / 2), ImageExporter.frameCount-400);
		setMovable(false);
		// 2 is Align.top, which pins the content to the window's top edge.
		align(2);
		setClip(true);

		buttonRow = new Table();
		okButton = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("end"));
		cancelButton = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("cancel"));
		
		okButton.setScaling(Scaling.fit);
		cancelButton.setScaling(Scaling.fit);
		
		buttonRow.add(okButton).size(ImageExporter.buttonHeight,ImageExporter.buttonHeight).pad(10,0,10,0).row();
		buttonRow.add(cancelButton).size(ImageExporter.buttonHeight,ImageExporter.buttonHeight).pad(10,0,10,0);
		// Volume runs from 0 to 10 in steps of 0.1, and speed runs from 10 to 100 in whole steps.
		volumeSlider = new Slider(0, 10, 0.1f, false, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
		speedSlider = new Slider(10, 100, 1, false, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

		volumeSlider.setValue(0);
		speedSlider.setValue(50);
		
		volumeSlider.addListener(new ChangeListener() {
			@Override 
			public void changed(ChangeEvent event, Actor actor) {
		        // Divides by 10 to get a level from 0 to 1, so a slider value of 7.5 is sent as
		        // 0.75.
		        if (active) 
					GameState.getInstance().stageHost.setVolume(volumeSlider.getValue()/10f);
			} 		 
		});
		
		speedSlider.addListener(new ChangeListener() {
			@Override 
			public void changed(ChangeEvent event, Actor actor) {
				// The cast drops any fraction, though the step of 1 keeps values whole.
				if (active)
					GameState.getInstance().stageHost.setSpeed((int)speedSlider.getValue());
			} 		 
		});

		okButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Closes the window first, which clears active, and then hands control to the
                // subclass.
                setActive(true);
                onConfirm();
			}
		});

		cancelButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                setActive(true);
                onCancel();
			}
		});

		sliderTable = new Table();
		sliderTable.pad(10,0,0,0);
		sliderTable.align(2);
        Table verticalPadding = new Table();
        verticalPadding.pad(0,10,0,10);
        verticalPadding.align(2);
		
		volumeSlider.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                // An enabled slider stops the touch from bubbling to its ancestors, so the
                // window's own listener does not also handle it; returning false means this
                // listener does not track the drag.
                if (!volumeSlider.isDisabled())
                {
                    event.stop();
                }
                return false;
            }
        });

		speedSlider.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                if (!speedSlider.isDisabled())
                {
                    event.stop();
                }
                return false;
            }
        });

		// Both sliders take the panel width less four itemSpacing, one row each, with speed above
		// volume.
		sliderTable.add(speedSlider).size(ImageExporter.panelOffsetX-ImageExporter.itemSpacing*4, ImageExporter.buttonHeight).row();
		sliderTable.add(volumeSlider).size(ImageExporter.panelOffsetX-ImageExporter.itemSpacing*4, ImageExporter.buttonHeight);
		// The slider block and the button column are both 2.5 button heights tall; the column is
		// one buttonHeight wide with 10 of left padding.
		add(sliderTable).size(ImageExporter.panelOffsetX-ImageExporter.itemSpacing*4, ImageExporter.buttonHeight*2.5f);
		add(buttonRow).size(ImageExporter.buttonHeight, ImageExporter.buttonHeight*2.5f).pad(1,10,1,1);
		
		// Runs while active is still false, so the listeners ignore the change events these
		// defaults fire.
		resetSliders();
		
		addListener(new ClickListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                // Stops touches that land on the window from bubbling further up, while
                // super.touchDown still tracks the press for the click.
                event.stop();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
		
	}
}
