/*
 * Builds one toolbar and four panels on a shared stage, and turns their callbacks into the
 * abstract hooks onBack, onChosen, onMix, onFade and onOption for a subclass to implement. Three
 * toolbar buttons close the file dialog and set the visibility of the other panels. The list
 * button toggles the dialog instead. show does the same kind of setup before sliding the toolbar
 * in.
 */
package app.dialog4;

import app.core.ImageExporter;

public abstract class StereoController {
	
	private StereoDialog dialog;
	private EyeSettingsDialog mixPanel;
	private EyeSelectDialog optionPanel;
	private EffectDialog fadePanel;
	
	private EyeToolbar toolbar;
	
	private final com.badlogic.gdx.scenes.scene2d.Stage stage;

	public StereoController(com.badlogic.gdx.scenes.scene2d.Stage stage) {
		this.stage = stage;
				
		// The toolbar is created before the panels, but its handlers read the panel fields only
		// when clicked, and by then the constructor has set them all.
		initListener();
		
		initDialog();
		
		initMixPanel();
		
		initFadePanel();
		
		initOptionPanel();
	}

	private void initFadePanel() {
		fadePanel = new EffectDialog(stage) {
			@Override
			public void onSettingsChanged(float hue, float sat, float bright,
					boolean light, boolean dark) {
				onFade(hue, sat, bright, light, dark);
			}
		};
	}

	private void initMixPanel() {
		mixPanel = new EyeSettingsDialog(stage) {
			@Override
			public void onSettingsChanged(int effect, float opacity, boolean invertRight, boolean flipRight) {
				onMix(effect, opacity, invertRight, flipRight);
			}
		};
	}

	private void initListener() {
		toolbar = new EyeToolbar(stage) {
			@Override
			public void onListClicked() {
				mixPanel.setAnimatedVisible(true);
				fadePanel.setVisibleAnimated(true);
				optionPanel.setAnimatedVisible(true);
				// Passing the dialog's own flag toggles it: setActive(true) removes an open dialog
				// and clears the flag, while setActive(false) adds a closed one back and sets it.
				dialog.setActive(dialog.getActive());
			}

			@Override
			public void onColorClicked() {
				fadePanel.setVisibleAnimated(true);
				dialog.setActive(true);
				optionPanel.setAnimatedVisible(true);
				// The other calls here pass true, but the mix panel gets a value from its own
				// isClosed state. onAdjustClicked and onShowClicked do the same for the fade and
				// option panels.
				mixPanel.setAnimatedVisible(mixPanel.isClosed());
			}

			@Override
			public void onBackClicked() {
				onBack();
			}

			@Override
			public void onAdjustClicked() {
				mixPanel.setAnimatedVisible(true);
				dialog.setActive(true);
				optionPanel.setAnimatedVisible(true);
				fadePanel.setVisibleAnimated(fadePanel.isReady());
			}

			@Override
			public void onShowClicked() {
				mixPanel.setAnimatedVisible(true);
				dialog.setActive(true);
				fadePanel.setVisibleAnimated(true);
				optionPanel.setAnimatedVisible(optionPanel.isOpen());
			}
		};
	}

	private void initOptionPanel() {
		optionPanel = new EyeSelectDialog(stage) {
			@Override
			public void onEyesChanged(boolean left, boolean right) {
				onOption(left, right);
			}
		};
	}

	private void initDialog() {
		dialog = new StereoDialog(stage) {
			@Override
			public void onConfirm(String path, boolean left, boolean right, boolean textured) {
				// Selections are dropped unless ImageExporter.isVisible is set; otherwise the
				// dialog is closed before the choice reaches onChosen.
				if (ImageExporter.isVisible) {
					dialog.setActive(true);
					onChosen(path, left, right, textured);
				}
			}
		};
	}
	
	public abstract void onBack();
	
	public abstract void onChosen(String path, boolean left, boolean right, boolean textured);
	
	public abstract void onMix(int type, float strength, boolean inverted, boolean flipped);
	
	public abstract void onFade(float hue, float saturation,
			float brightness, boolean keepOriginal, boolean directionFlip);
	
	public abstract void onOption(boolean left, boolean right);
	
	public EffectDialog getFadePanel() {
		return fadePanel;
	}
	
	public StereoDialog getDialog() {
		return dialog;
	}
	
	/**
	 * Closes the file dialog and passes true to the three panels, then slides the toolbar with the
	 * given height and create flag.
	 */
	public void show(float height, boolean create) {
        dialog.setActive(true);
		fadePanel.setVisibleAnimated(true);
		optionPanel.setAnimatedVisible(true);
		mixPanel.setAnimatedVisible(true);
		toolbar.animateSlide(height, create);
	}
}
