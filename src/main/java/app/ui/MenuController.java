/*
 * Builds a set of scene2d panels and dialogs on one Stage and ties them to the shared GameState.
 * Tool picks from the choice panel go through dispatchAction, which shows or hides one dialog or
 * starts an edit mode. Slider, filter, option, tab and colour callbacks pass their values straight
 * to GameState's stageHost. The Go, Cancel and Reset buttons of the menu are handed to subclasses
 * through three abstract hooks. Most dialogs are created in initSliders, after the menu and choice
 * panel, and the earlier callbacks read those fields only when they fire.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.Stage;

import app.core.ImageExporter;
import app.dialog.ColorAdjustDialog;
import app.dialog.NavButtons;
import app.dialog.OptionsDialog;
import app.dialog.SettingsDialog;
import app.dialog.SliderDialog;
import app.dialog.TabBar;
import app.dialog.ViewModeDialog;
import app.dialog2.ColorPickerDialog;
import app.gallery.CustomizeDialog;
import app.sticker.StickerConfig;
import game.core.GameState;
import photo.smile.comic.ninja.Anime;

/**
 * The menu and choicePanel fields are public, and the other panels are reached only through this
 * class, apart from getBackground.
 */
public abstract class MenuController {
	private Stage stage;
	private CustomizeDialog background;
	public MenuPanel menu;
	public ToolPanel choicePanel;
	private NavButtons rewardPanel;
	private SliderDialog zoomSlider;
	private SliderDialog tiltSlider;
	private SliderDialog panSlider;
	private SliderDialog alphaSlider;
	private ColorAdjustDialog indexedSlider;
	private OptionsDialog toggleSlider;
	private SettingsDialog switchPanel;
	private TabBar indexPicker;
	private ViewModeDialog optionMenu;
	private ColorPickerDialog positionPanel;

	/**
	 * The order matters for getBackground and the bulk setters: every panel field is null until
	 * initSliders has run, so neither setPanelsEnabled nor setAllEnabled may run before
	 * construction ends.
	 */
	public MenuController(Stage stage) {
		this.stage = stage;
		this.initMenu();
		this.initChoicePanel();
		this.initBackground();
		this.initSliders();
	}

	/**
	 * Values outside 1 to 7 and 9 to 15, including 8, match no branch and do nothing; the choice
	 * panel calls setPanelsEnabled(true) before every call here.
	 */
	private void dispatchAction(int action) {
		// The state and panel changes happen at once, while startStickerDraw only runs when the
		// Runnable passed to settings.runOnUiThread is executed.
		if (action == 1) {
			GameState.getInstance().animeState.setState(Anime.Ty.STICKER_DRAW);
			// setAllEnabled(true) also calls menu.setActive(true), which takes the menu panel off
			// the stage and blocks its buttons.
			setAllEnabled(true);
			switchPanel.setActive(switchPanel.isActive());
			GameState.getInstance().settings.runOnUiThread(new Runnable() {
				public void run() {
					GameState.getInstance().stageHost.startStickerDraw();
				}
			});
		} else if (action == 2) {
			setPanelsEnabled(true);
			choicePanel.setActive(true);
			rewardPanel.setHidden(false);
			GameState.getInstance().stageHost.showPrevious();
		} else if (action == 3) {
			setPanelsEnabled(true);
			choicePanel.setActive(true);
			rewardPanel.setHidden(false);
			GameState.getInstance().stageHost.showNext();
		} else if (action == 4) {
			// Example for tool 4: onToolSelected has just called panSlider.toggle(true), so this
			// call toggles it again with whatever isShown() now reports.
			panSlider.toggle(panSlider.isShown());
		} else if (action == 5) {
			zoomSlider.toggle(zoomSlider.isShown());
		} else if (action == 6) {
			tiltSlider.toggle(tiltSlider.isShown());
		} else if (action == 7) {
			indexedSlider.setClosed(indexedSlider.isOpen());
		} else if (action == 9) {
			alphaSlider.toggle(alphaSlider.isShown());
		} else if (action == 10) {
			indexPicker.setHidden(indexPicker.isEnabled());
		} else if (action == 11) {
			GameState.getInstance().animeState.setState(Anime.Ty.STICKER_BLUR);
			this.setAllEnabled(true);
			choicePanel.setActive(true);
			optionMenu.setClosed(false);
			GameState.getInstance().settings.runOnUiThread(new Runnable() {
				public void run() {
					GameState.getInstance().stageHost.startStickerBlur();
				}						
			});
			
		} else if (action == 12) {
			positionPanel.setOpen(positionPanel.isOpen());
		} else if (action == 13) {
			toggleSlider.toggle(toggleSlider.isShown());
		} else if (action == 14) {
			GameState.getInstance().stageHost.applyToolFourteen();
		} else if (action == 15) {
			GameState.getInstance().stageHost.applyToolFifteen();
		}
	}

	private void initSliders() {
		// Before moving to the next or previous item, each panel except the menu and optionMenu is
		// given the value true.
		rewardPanel = new NavButtons(stage) {
			@Override
			public void onNavigate(boolean forward) {
				background.setClosed(true);
				choicePanel.setActive(true);
				panSlider.toggle(true);
				tiltSlider.toggle(true);
				zoomSlider.toggle(true);
				alphaSlider.toggle(true);
				indexedSlider.setClosed(true);
				toggleSlider.toggle(true);
				switchPanel.setActive(true);
				indexPicker.setHidden(true);
				positionPanel.setOpen(true);

				if (forward) {
					GameState.getInstance().stageHost.showNext();
				} else {
					GameState.getInstance().stageHost.showPrevious();
				}

			}
		};
		switchPanel = new SettingsDialog(stage) {
			@Override
			public void onCancel() {
				GameState.getInstance().animeState.setState(Anime.Ty.KHONG_DC_LAMGI_HET_NHO_CHUA);
				GameState.getInstance().settings.runOnUiThread(new Runnable() {
					public void run() {
						GameState.getInstance().stageHost.cancelEdit();
						setPanelsEnabled(true);
						menu.setActive(false);
					}
				});
			}

			@Override
			public void onConfirm() {
				GameState.getInstance().animeState.setState(Anime.Ty.KHONG_DC_LAMGI_HET_NHO_CHUA);
				GameState.getInstance().settings.runOnUiThread(new Runnable() {
					public void run() {
						GameState.getInstance().stageHost.confirmEdit();
						setPanelsEnabled(true);
						menu.setActive(false);
					}
				});
			}
		};
		alphaSlider = new SliderDialog(stage, 0f, 1f, 0.01f, 1) {

			@Override
			public void onSliderChanged(float value) {
				GameState.getInstance().stageHost.setAlpha(value);
			}

		};
		panSlider = new SliderDialog(stage, -0.5f, 0.5f, 0.01f, 0) {

			@Override
			public void onSliderChanged(float value) {
				GameState.getInstance().stageHost.setPan(value);
			}

		};
		zoomSlider = new SliderDialog(stage, 0.1f, 3f, 0.1f, 1) {
			@Override
			public void onSliderChanged(float value) {
				GameState.getInstance().stageHost.setZoom(value);
			}

		};
		tiltSlider = new SliderDialog(stage, -1f, 1f, 0.01f, 0) {

			@Override
			public void onSliderChanged(float value) {
				GameState.getInstance().stageHost.setTilt(value);
			}

		};
		indexedSlider = new ColorAdjustDialog(stage) {

			@Override
			public void applyFilter(int channel, float value) {
				GameState.getInstance().stageHost.applyFilter(channel,value);
			}

		};
		toggleSlider = new OptionsDialog(stage) {

			@Override
			public void onValueChanged(int property, boolean mode, float value) {
				GameState.getInstance().stageHost.setOption(property, mode, value);
			}

		};
		indexPicker = new TabBar(stage) {

			@Override
			public void onTabSelected(int index) {
				GameState.getInstance().stageHost.selectTab(index);
			}

		};
		optionMenu = new ViewModeDialog(stage) {
			// Unlike switchPanel, this dialog makes its stageHost call and panel changes directly,
			// not through runOnUiThread.
			@Override
			public void onCancel() {
				GameState.getInstance().animeState.setState(Anime.Ty.STICKER_MENU);
				GameState.getInstance().stageHost.cancelViewMode();
				setPanelsEnabled(true);
				menu.setActive(false);
			}

			@Override
			public void onConfirm() {
				GameState.getInstance().animeState.setState(Anime.Ty.STICKER_MENU);
				GameState.getInstance().stageHost.confirmViewMode();
				setPanelsEnabled(true);
				menu.setActive(false);

			}
		};
		positionPanel = new ColorPickerDialog(stage) {
			@Override
			public void onColorPicked(float r, float g, float b, float a) {
				GameState.getInstance().stageHost.applyColor(r,g,b);
			}

		};
		// The vertical position is a sum of shared layout constants offset by 400, the same offset
		// MenuPanel subtracts for its own y.
		positionPanel.setY(ImageExporter.frameCount + StickerConfig.targetFps + ImageExporter.padding
				+ ImageExporter.buttonHeight - 400);
	}

	private void initBackground() {
		// An empty anonymous subclass, so CustomizeDialog's own behaviour is used unchanged.
		background = new CustomizeDialog(stage) {
		};

	}

	private void initChoicePanel() {
		choicePanel = new ToolPanel(stage) {
			@Override
			public void onToolSelected(int tool) {
				setPanelsEnabled(true);
				dispatchAction(tool);
			}
		};
	}

	private void initMenu() {
		menu = new MenuPanel(stage) {
			@Override
			public void onCancel() {
				// Each menu button first sets the panels, then calls the matching abstract hook,
				// so subclasses see the panels already updated.
				setPanelsEnabled(true);
				onMenuCancel();
			}

			@Override
			public void onGo() {
				setPanelsEnabled(true);
				onMenuGo();
			}

			@Override
			public void onReset() {
				setPanelsEnabled(true);
				choicePanel.setActive(true);
				onMenuReset();
			}

			// Apart from the background, this passes true to each panel except the menu and
			// choicePanel; background.setClosed gets its own current isOpen() value.
			@Override
			public void onListOpened() {
				rewardPanel.setHidden(true);
				panSlider.toggle(true);
				tiltSlider.toggle(true);
				zoomSlider.toggle(true);
				alphaSlider.toggle(true);
				indexedSlider.setClosed(true);
				toggleSlider.toggle(true);
				switchPanel.setActive(true);
				indexPicker.setHidden(true);
				positionPanel.setOpen(true);
				optionMenu.setClosed(true);
				background.setClosed(background.isOpen());
			}
		};
	}

	/**
	 * Subclasses define what Reset, Go and Cancel on the menu panel do.
	 */
	public abstract void onMenuReset();

	public abstract void onMenuGo();

	public abstract void onMenuCancel();

	public CustomizeDialog getBackground() {
		return background;
	}

	/**
	 * Covers optionMenu but not choicePanel or menu; setAllEnabled covers those two but not
	 * optionMenu.
	 */
	public void setPanelsEnabled(boolean enabled) {
		background.setClosed(enabled);
		rewardPanel.setHidden(enabled);
		panSlider.toggle(enabled);
		tiltSlider.toggle(enabled);
		zoomSlider.toggle(enabled);
		alphaSlider.toggle(enabled);
		indexedSlider.setClosed(enabled);
		toggleSlider.toggle(enabled);
		switchPanel.setActive(enabled);
		indexPicker.setHidden(enabled);
		positionPanel.setOpen(enabled);
		optionMenu.setClosed(enabled);
	}

	/**
	 * Passing true also calls menu.setActive(true), removing the menu and blocking its buttons;
	 * false re-adds it and unblocks them.
	 */
	public void setAllEnabled(boolean enabled) {
		rewardPanel.setHidden(enabled);
		background.setClosed(enabled);
		choicePanel.setActive(enabled);
		panSlider.toggle(enabled);
		tiltSlider.toggle(enabled);
		zoomSlider.toggle(enabled);
		alphaSlider.toggle(enabled);
		indexedSlider.setClosed(enabled);
		toggleSlider.toggle(enabled);
		switchPanel.setActive(enabled);
		indexPicker.setHidden(enabled);
		positionPanel.setOpen(enabled);
		menu.setActive(enabled);
	}
}
