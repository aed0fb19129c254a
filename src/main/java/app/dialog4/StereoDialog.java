/*
 * A scene2d window for picking an image file: a style selector on top, one of three gallery panes
 * in the middle and two eye checkboxes below. Clicking a page in the shown pane calls the abstract
 * onConfirm with the file and the checkbox states, and picking a style swaps the pane. The active
 * flag, set by setActive, gates the gallery and style callbacks, so nothing reacts until
 * setActive(false) has put the window on the stage.
 */
package app.dialog4;

import app.core.ImageExporter;
import app.ui4.GalleryPaneOne;
import app.ui4.GalleryPaneThree;
import app.ui4.GalleryPaneTwo;
import app.ui4.StylePanel;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import game.core.GameState;

public abstract class StereoDialog extends Window {
	
	   /**
	    * Cancels any touch-down it sees, which also stops the event and marks it handled.
	    * Returning false means this listener gets no touchUp or drag events for that press.
	    */
	   protected InputListener captureListener = new InputListener() {
	        @Override
	        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
	            event.cancel();;
	            return false;
	        }
	    };
	
	/**
	 * True while the window is on the stage: set by setActive(false), cleared by setActive(true).
	 */
	private boolean active = false;
	
	private final com.badlogic.gdx.scenes.scene2d.Stage stage;
	
	/**
	 * Starts at 1 to match normalPanel, which the constructor puts in the holder.
	 */
	private int mode = 1;
	
	private final Table eyeTable;
	private final CheckBox leftEyeBox;
	private final CheckBox rightEyeBox;
	
	private final StylePanel modeSelector;
	private final GalleryPaneOne normalPanel;
	private final GalleryPaneThree anaglyphPanel;
	private final GalleryPaneTwo sidePanel;
	
	private final Table panelHolder;

	/**
	 * Clears pending actions and the capture listener, then adds this window to the given stage.
	 */
	public void detachFrom(com.badlogic.gdx.scenes.scene2d.Stage stage) {
		clearActions();
		removeCaptureListener(captureListener);
		stage.addActor(this);
	}
	
	public boolean getActive() {
		return active;
	}
	
	/**
	 * The stage argument is not used; remove takes the window off whichever parent holds it.
	 */
	public void removeFrom(com.badlogic.gdx.scenes.scene2d.Stage stage) {
		remove();
	}

	public void clearPanel() {
		panelHolder.clearChildren();
	}
	
	// true closes the dialog, false opens it
	public void setActive(boolean active) {
		if (active) {
			this.active = false;
			modeSelector.clearLabelDebug();
			removeFrom(stage);
		} else {
			detachFrom(stage);
			this.active = true;
		}
	}

	public StereoDialog(com.badlogic.gdx.scenes.scene2d.Stage stage) {
		super("", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
		
		this.stage = stage;

		getTitleLabel().setAlignment(Align.center);
		setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("dialogmoi"));
		// Set dialog size
		setSize(ImageExporter.panelOffsetX,
				800 - ImageExporter.frameCount - 70 - ImageExporter.buttonWidth - ImageExporter.padding * 2);
		// With the height set above, the bottom edge sits at frameCount + 70 + padding - 400 and
		// the top edge at 400 - buttonWidth - padding. The x of -width/2 centres the window on x =
		// 0.
		setPosition(-getWidth() / 2, (ImageExporter.frameCount + 70 + ImageExporter.padding) - 400);

		setMovable(false);
		
		// 2 is Align.top, so content stacks from the top edge.
		align(2);
		setClip(true);

		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Stopping the event keeps touches on the window from reaching its ancestors,
				// while super still tracks the click.
				event.stop();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		
		eyeTable = new Table();

       leftEyeBox = new CheckBox("To Left Eye",
    		   GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
       rightEyeBox = new CheckBox("To Right Eye",
    		   GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

        leftEyeBox.setChecked(true);  // Default: Left eye enabled
        rightEyeBox.setChecked(true); // Default: Right eye enabled

        // Add checkboxes to UI
        eyeTable.add(leftEyeBox).size(ImageExporter.panelOffsetX/2, ImageExporter.itemSpacing * 2);
        eyeTable.add(rightEyeBox).size(ImageExporter.panelOffsetX/2, ImageExporter.itemSpacing * 2);

        // Ensure at least one checkbox is enabled at all times
        leftEyeBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (!leftEyeBox.isChecked()) {
                    // setChecked fires a change on the other box, but that box is now checked, so
                    // its own listener does nothing and no loop starts.
                    rightEyeBox.setChecked(true); // Re-enable the other box
                }
            }
        });

        rightEyeBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (!rightEyeBox.isChecked()) {
                    leftEyeBox.setChecked(true); // Re-enable the other box
                }
            }
        });
		
		modeSelector = new StylePanel(stage) {
			@Override
			public void onStyleSelected(int style) {
				// Selections are ignored while the window is closed, while ImageExporter.busy is
				// set, or when the style is already shown.
				if (!active) {
					return;
				};
				if (ImageExporter.busy) {
					return;
				};
				if (mode == style) {
					return;
				};
				// One action resets the old pane and the next shows the new one. mode is read when
				// the first action runs, before showPanel changes it.
				this.addAction(Actions.sequence(
						new Action() {
							@Override
							public boolean act(float dt) {
								resetPanel(mode);
								return true;
							}
						}, new Action() {
							@Override
							public boolean act(float dt) {
								showPanel(style);
								return true;
							}
						}));
			}
		};
		
		normalPanel = new GalleryPaneOne(new Table()) {
			@Override
			public void onCoverClicked() {
				if (active) {
					setActive(true);
				}
			}

			@Override
			public void onPageClicked(String file) {
				if (active) {
					// Every pane reports textured as false; only the checkbox states vary between
					// calls.
					onConfirm(file, leftEyeBox.isChecked(), rightEyeBox.isChecked(), false);
				}
			}
		};
		
		anaglyphPanel = new GalleryPaneThree(new Table()) {
			@Override
			public void onCoverClicked() {
				if (active) {
					setActive(true);
				}
			}

			@Override
			public void onPageClicked(String file) {
				if (active) {
					onConfirm(file, leftEyeBox.isChecked(), rightEyeBox.isChecked(), false);
				}
			}
		};
		
		sidePanel = new GalleryPaneTwo(new Table()) {
			@Override
			public void onCoverClicked() {
				if (active) {
					setActive(true);
				}
			}

			@Override
			public void onPageClicked(String file) {
				if (active) {
					onConfirm(file, leftEyeBox.isChecked(), rightEyeBox.isChecked(), false);
				}
			}
		};
		
		panelHolder = new Table();
		panelHolder.align(2);
		
		panelHolder.add(normalPanel).expand().fill();
		
		
		add(modeSelector).row();
		// The pane area is as wide as the window and as tall as the window minus twice the
		// selector's height, with one unit of padding above and below.
		add(panelHolder)
				.size(ImageExporter.panelOffsetX, getHeight() -modeSelector.getHeight()*2)
				.pad(1, 0, 1, 0).row();
		add(eyeTable).row();
	}
	
	private void showPanel(int mode) {
		this.mode = mode;
		// Any mode other than 1, 4 or 11 is still recorded but leaves the holder empty.
		clearPanel();
		if (mode == 1) {
			panelHolder.add(normalPanel).expand().fill();
		} else if (mode == 4) {
			panelHolder.add(anaglyphPanel).expand().fill();
		} else if (mode == 11) {
			panelHolder.add(sidePanel).expand().fill();
		}
	}
	
	private void resetPanel(int mode) {
		// Only modes 1, 4 and 11 have a pane to reset; every other value does nothing.
		if (mode == 1) {
			normalPanel.reset();
		} else if (mode == 2 || mode == 3) {
			
		} else if (mode == 4) {
			anaglyphPanel.reset();
		} else if (mode == 5 || mode == 6 || mode == 7
				|| mode == 8 || mode == 9 || mode == 10) {
			
		} else if (mode == 11) {
			sidePanel.reset();
		}
	}
	
	
	
	public abstract void onConfirm(String path, boolean left, boolean right, boolean textured);
	
	/**
	 * Resets all three panes, whichever one is shown.
	 */
	public void resetAll() {
		normalPanel.reset();
		anaglyphPanel.reset();
		sidePanel.reset();
	}
}
