/*
 * Builds a fixed-size scene2d window holding a column of opacity, darkness and size sliders, a
 * grey divider line and a reset image, along with two eye checkboxes, and reports the full set of
 * values to the abstract onSettingsChanged. A single ready flag gates the slider listeners and the
 * reset button. It is cleared as soon as a fade-out starts and set only when a fade-in action
 * finishes, so input during either animation produces no notification. setVisibleAnimated(false)
 * adds the window to the host stage and fades it in. setVisibleAnimated(true) fades it out and
 * then removes it. applyPreset loads one of two value groups and notifies the subclass directly,
 * whatever ready holds.
 */
package app.dialog4;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.core.ImageExporter;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import game.core.GameState;

/**
 * Base dialog with left/right eye selection and opacity, darkness and size sliders;
 * subclasses apply the chosen settings.
 */
public abstract class EffectDialog
		extends Window {
	/**
	 * Capture listener that cancels every touch-down it sees and returns false. detachFrom removes
	 * it, and the fade-out sequence removes it as a capture listener.
	 */
	protected InputListener touchBlocker = new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			event.cancel();
			return false;
		}
	};
	/**
	 * Stays false until a fade-in completes and returns to false when a fade-out begins. The
	 * slider listeners and reset button do nothing while it is false.
	 */
	private boolean ready = false;
	/**
	 * Host stage given at construction; setVisibleAnimated uses it both to attach the window and
	 * to remove it.
	 */
	private final Stage stage;
	private final Table buttonTable;
	private final CheckBox leftEyeBox;
	private final CheckBox rightEyeBox;
	private final Image resetButton;
	private final Image exitButton;
	private final Label sizeLabel;
	private final Label opacityLabel;
	private final Label darknessLabel;
	private final Image whiteSwatch;
	private final Slider sizeSlider;
	private final Slider opacitySlider;
	private final Slider darknessSlider;
	private final Table sliderTable;

	public EffectDialog(Stage host) {
        super("", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
		stage = host;
		// In libGDX Align, 1 is center here and 2 in align(2) below is top.
		getTitleLabel().setAlignment(1);
		setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("dialogmoi"));
		setSize(ImageExporter.panelOffsetX, 250);
	// x = -width/2 centres the window on x = 0; for example, a width of 600 gives x = -300.
	setPosition(-getWidth() / 2f, ImageExporter.frameCount + 70.0F + ImageExporter.padding - 400);
		setMovable(false);
		align(2);
		setClip(true);
		// Stopping the touch-down keeps touches on the dialog from propagating to its parent
		// actors, while the super call still tracks the click.
		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				event.stop();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		buttonTable = new Table();
        leftEyeBox = new CheckBox("Left Eye", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        rightEyeBox = new CheckBox("Right Eye", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        resetButton = new Image(
                GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("reset")
        );
        exitButton = new Image(
                GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("exit")
        );
		Scaling mode = Scaling.fit;
		resetButton.setScaling(mode);
		exitButton.setScaling(mode);
		// Both eyes start checked, the same state the reset button restores.
		leftEyeBox.setChecked(true);
		rightEyeBox.setChecked(true);
		buttonTable.add(resetButton).size((ImageExporter.panelOffsetX) / 3, ImageExporter.itemSpacing).pad(10, 0, 10, 0);
        opacityLabel = new Label("Opacity", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        darknessLabel = new Label("Darkness", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        sizeLabel = new Label("Size", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        whiteSwatch = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("white"));
        // The grey tint turns the white drawable into the 1-pixel-high divider added near the end
        // of the constructor.
        whiteSwatch.setColor(0.5f, 0.5f, 0.5f, 1f);
        // Size ranges from 80 to 120 in 0.5 steps; opacity and darkness range from 0 to 100 in
        // steps of 1.
        sizeSlider = new Slider(80f, 120f, 0.5f, false, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        opacitySlider = new Slider(0f, 100f, 1f, false, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        darknessSlider = new Slider(0f, 100f, 1f, false, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        // These initial values are set before any listener is attached, so they trigger no
        // notification.
        opacitySlider.setValue(DEFAULT_OPACITY);
        darknessSlider.setValue(DEFAULT_DARKNESS);
        sizeSlider.setValue(DEFAULT_SIZE);
		// Each slider listener sends all five current values, not only the one that moved, so the
		// subclass always receives a complete state.
		sizeSlider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                if (ready) {
				onSettingsChanged(sizeSlider.getValue(),
					opacitySlider.getValue(),
					darknessSlider.getValue(),
					leftEyeBox.isChecked(),
					rightEyeBox.isChecked());
                }
			}
		});
		opacitySlider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                if (ready) {
				onSettingsChanged(sizeSlider.getValue(),
					opacitySlider.getValue(),
					darknessSlider.getValue(),
					leftEyeBox.isChecked(),
					rightEyeBox.isChecked());
                }
			}
		});
		darknessSlider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                if (ready) {
				onSettingsChanged(sizeSlider.getValue(),
					opacitySlider.getValue(),
					darknessSlider.getValue(),
					leftEyeBox.isChecked(),
					rightEyeBox.isChecked());
                }
			}
		});
		// At least one eye always stays selected
		leftEyeBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				// Unchecking left forces right on. The change event this fires on the right box
				// finds it checked and does nothing, so the two listeners never loop. Eye changes
				// by themselves do not call onSettingsChanged.
				if (!leftEyeBox.isChecked()) {
					rightEyeBox.setChecked(true);
				}
			}
		});
		rightEyeBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				if (!rightEyeBox.isChecked()) {
					leftEyeBox.setChecked(true);
				}
			}
		});
		// The eyes are reset before the sliders, so any notification fired by a slider carries
		// both eyes checked. The preset group depends on ImageExporter.soundEnabled. Each slider
		// whose value actually changes fires its listener, so the subclass can be notified up to
		// three times per click.
		resetButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
                if (ready) {
				    leftEyeBox.setChecked(true);
				    rightEyeBox.setChecked(true);
                    if (ImageExporter.soundEnabled) {
                        opacitySlider.setValue(DEFAULT_OPACITY);
                        darknessSlider.setValue(DEFAULT_DARKNESS);
                        sizeSlider.setValue(DEFAULT_SIZE);
                    } else {
                        opacitySlider.setValue(ALT_OPACITY);
                        darknessSlider.setValue(ALT_DARKNESS);
                        sizeSlider.setValue(ALT_SIZE);
                    }
                }
			}
		});
		// Passing true starts the fade-out and removal path.
		exitButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				setVisibleAnimated(true);
			}
		});
		// Each row pairs a label of width itemSpacing*3 with a slider of width panelOffsetX -
		// itemSpacing*4, padded left by itemSpacing/3. For example, panelOffsetX 600 and
		// itemSpacing 60 give 180 + 20 + 360 = 560.
		sliderTable = new Table();
		sliderTable.align(2);
		sliderTable.add(opacityLabel).size((ImageExporter.itemSpacing * 3), ImageExporter.scrollStep);
		sliderTable.add(opacitySlider).size((ImageExporter.panelOffsetX - ImageExporter.itemSpacing * 4), ImageExporter.scrollStep).padLeft(ImageExporter.itemSpacing / 3).row();
		sliderTable.add(darknessLabel).size((ImageExporter.itemSpacing * 3), ImageExporter.scrollStep);
		sliderTable.add(darknessSlider).size((ImageExporter.panelOffsetX - ImageExporter.itemSpacing * 4), ImageExporter.scrollStep).padLeft(ImageExporter.itemSpacing / 3).row();
        sliderTable.add(sizeLabel).size((ImageExporter.itemSpacing * 3), ImageExporter.scrollStep);
        sliderTable.add(sizeSlider).size((ImageExporter.panelOffsetX - ImageExporter.itemSpacing * 4), ImageExporter.scrollStep).padLeft(ImageExporter.itemSpacing / 3).row();
		// The window stacks, top to bottom, the slider rows, the divider and the button row.
		add(sliderTable).row();
		add(whiteSwatch).size((ImageExporter.panelOffsetX - ImageExporter.itemSpacing), 1).pad((ImageExporter.itemSpacing / 3), 0, (ImageExporter.itemSpacing / 5), 1).row();
		add(buttonTable).row();
	}

	/**
	 * clearActions drops any running fade-out, whose last step would otherwise remove the window
	 * right after it is re-added. addActor then attaches the window to the host.
	 */
	public void detachFrom(Stage host) {
		clearActions();
		removeCaptureListener(touchBlocker);
		host.addActor(this);
	}

	public boolean isReady() {
		return ready;
	}

	/**
	 * The host argument is unused; remove() detaches the window from whatever parent it has.
	 */
	public void removeDialog(Stage host) {
		remove();
	}

	/**
	 * true runs the fade-out and removal; false runs the attach and fade-in. Both take dimAlpha/2
	 * seconds with pow2Out. clearActions cancels a pending fade-in so its final step cannot set
	 * ready back to true after the hide has begun.
	 */
	public void setVisibleAnimated(boolean visible) {
		if (visible) {
            ready = false;
			clearActions();
			// Steps run in order: alpha goes to 0, the capture touchBlocker is removed, then a
			// one-shot action removes the window. The action returns true so it finishes in a
			// single frame.
			addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
				com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(ImageExporter.dimAlpha / 2f, com.badlogic.gdx.math.Interpolation.pow2Out),
				com.badlogic.gdx.scenes.scene2d.actions.Actions.removeListener(touchBlocker, true),
				new Action() {
					@Override
					public boolean act(float delta) {
						removeDialog(stage);
						return true;
					}
				}));
			return;
		}
		// A previous fade-out leaves alpha at 0, so this alpha(1f) produces a visible fade-in.
		detachFrom(stage);
		addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
			com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(1f, ImageExporter.dimAlpha / 2f, com.badlogic.gdx.math.Interpolation.pow2Out),new Action() {
				@Override
				public boolean act(float delta) {
					// Input is accepted only after the fade-in has fully completed.
					ready = true;
					return true;
				}
			}
        ));
	}

	/**
	 * The eye checkboxes are left as they are. If the dialog is ready, the setValue calls also
	 * trigger the slider listeners, so the subclass may be notified more than once. The final
	 * explicit call always runs.
	 */
	public void applyPreset(boolean soundEnabled) {
		if (soundEnabled) {
			opacitySlider.setValue(DEFAULT_OPACITY);
			darknessSlider.setValue(DEFAULT_DARKNESS);
			sizeSlider.setValue(DEFAULT_SIZE);
		} else {
			opacitySlider.setValue(ALT_OPACITY);
			darknessSlider.setValue(ALT_DARKNESS);
			sizeSlider.setValue(ALT_SIZE);
		}
		onSettingsChanged(sizeSlider.getValue(),
			opacitySlider.getValue(),
			darknessSlider.getValue(),
			leftEyeBox.isChecked(),
			rightEyeBox.isChecked());
	}

	/**
	 * When called through the listeners, sizeValue lies in 80 to 120, the other two in 0 to 100,
	 * and at least one eye flag is true.
	 */
	public abstract void onSettingsChanged(float sizeValue, float opacityValue, float darknessValue, boolean leftEye, boolean rightEye);

	/**
	 * The two groups differ only in opacity (50 vs 100) and darkness (100 vs 75); size is 100 in
	 * both.
	 */
	private final float DEFAULT_OPACITY = 50f;
	private final float DEFAULT_DARKNESS = 100f;
	private final float DEFAULT_SIZE = 100f;
	private final float ALT_OPACITY = 100f;
	private final float ALT_DARKNESS = 75f;
	private final float ALT_SIZE = 100f;
}
