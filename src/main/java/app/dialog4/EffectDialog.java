package app.dialog4;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.b_2;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.c_2;

import app.core.ImageExporter;
import d2.d_2;
import d2.e_2;
import e2.r_2;
import game.core.GameState;

/**
 * Base dialog with left/right eye selection and opacity, darkness and size sliders;
 * subclasses apply the chosen settings.
 */
public abstract class EffectDialog
		extends Window {
	/**
	 * Added by the closing animation and removed again in detachFrom.
	 */
	protected InputListener touchBlocker = new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			event.a();
			return false;
		}
	};
	/**
	 * False while the dialog is closing or still opening. Slider and reset listeners do nothing
	 * until the open animation ends.
	 */
	private boolean ready = false;
	private final g_2 stage;
	private final Table buttonTable;
	private final CheckBox leftEyeBox;
	private final CheckBox rightEyeBox;
	private final c_2 resetButton;
	private final c_2 exitButton;
	private final Label sizeLabel;
	private final Label opacityLabel;
	private final Label darknessLabel;
	private final c_2 whiteSwatch;
	private final Slider sizeSlider;
	private final Slider opacitySlider;
	private final Slider darknessSlider;
	private final Table sliderTable;

	public EffectDialog(g_2 host) {
        super("", GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));
		stage = host;
		D().f(1);
		z(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class).v("dialogmoi"));
		setSize(ImageExporter.panelOffsetX, 250);
	// An x of -width/2 centres the dialog on 0. For example, panelOffsetX 450 gives -225.
	setPosition(-getWidth() / 2f, ImageExporter.frameCount + 70.0F + ImageExporter.padding - 400);
		I(false);
		d(2);
		A(true);
		addListener(new e_2() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				event.n();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		buttonTable = new Table();
        leftEyeBox = new CheckBox("Left Eye", GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));
        rightEyeBox = new CheckBox("Right Eye", GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));
        resetButton = new c_2(
                GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.eyeAtlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("reset")
        );
        exitButton = new c_2(
                GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.eyeAtlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("exit")
        );
		r_2 mode = r_2.b;
		resetButton.d(mode);
		exitButton.d(mode);
		leftEyeBox.I(true);
		rightEyeBox.I(true);
		buttonTable.a(resetButton).v((ImageExporter.panelOffsetX) / 3, ImageExporter.itemSpacing).n(10, 0, 10, 0);
        opacityLabel = new Label("Opacity", GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));
        darknessLabel = new Label("Darkness", GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));
        sizeLabel = new Label("Size", GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));
        whiteSwatch = new c_2(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class).v("white"));
        whiteSwatch.setColor(0.5f, 0.5f, 0.5f, 1f);
        // Size runs 80 to 120 in steps of 0.5. Opacity and darkness run 0 to 100 in steps of 1.
        sizeSlider = new Slider(80f, 120f, 0.5f, false, GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));
        opacitySlider = new Slider(0f, 100f, 1f, false, GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));
        darknessSlider = new Slider(0f, 100f, 1f, false, GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));
        // Initial values are set before any listener is added, so they never trigger
        // onSettingsChanged.
        opacitySlider.s(DEFAULT_OPACITY);
        darknessSlider.s(DEFAULT_DARKNESS);
        sizeSlider.s(DEFAULT_SIZE);
		sizeSlider.addListener(new d_2() {
			@Override
			public void a(d_2.a_2 event, b_2 actor) {
                if (ready) {
				onSettingsChanged(sizeSlider.j(),
					opacitySlider.j(),
					darknessSlider.j(),
					leftEyeBox.E(),
					rightEyeBox.E());
                }
			}
		});
		opacitySlider.addListener(new d_2() {
			@Override
			public void a(d_2.a_2 event, b_2 actor) {
                if (ready) {
				onSettingsChanged(sizeSlider.j(),
					opacitySlider.j(),
					darknessSlider.j(),
					leftEyeBox.E(),
					rightEyeBox.E());
                }
			}
		});
		darknessSlider.addListener(new d_2() {
			@Override
			public void a(d_2.a_2 event, b_2 actor) {
                if (ready) {
				onSettingsChanged(sizeSlider.j(),
					opacitySlider.j(),
					darknessSlider.j(),
					leftEyeBox.E(),
					rightEyeBox.E());
                }
			}
		});
		// At least one eye always stays selected
		leftEyeBox.addListener(new d_2() {
			@Override
			public void a(d_2.a_2 event, b_2 actor) {
				if (!leftEyeBox.E()) {
					rightEyeBox.I(true);
				}
			}
		});
		rightEyeBox.addListener(new d_2() {
			@Override
			public void a(d_2.a_2 event, b_2 actor) {
				if (!rightEyeBox.E()) {
					leftEyeBox.I(true);
				}
			}
		});
		// Reset rechecks both eyes and picks the preset from ImageExporter.soundEnabled, as
		// applyPreset does.
		resetButton.addListener(new e_2() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
                if (ready) {
				    leftEyeBox.I(true);
				    rightEyeBox.I(true);
                    if (ImageExporter.soundEnabled) {
                        opacitySlider.s(DEFAULT_OPACITY);
                        darknessSlider.s(DEFAULT_DARKNESS);
                        sizeSlider.s(DEFAULT_SIZE);
                    } else {
                        opacitySlider.s(ALT_OPACITY);
                        darknessSlider.s(ALT_DARKNESS);
                        sizeSlider.s(ALT_SIZE);
                    }
                }
			}
		});
		exitButton.addListener(new e_2() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Passing true runs the closing sequence, which ends by removing the dialog.
				setVisibleAnimated(true);
			}
		});
		sliderTable = new Table();
		sliderTable.d(2);
		sliderTable.a(opacityLabel).v((ImageExporter.itemSpacing * 3), ImageExporter.scrollStep);
		// Label width 3s plus slider width P-4s totals P-s, where P is panelOffsetX and s is
		// itemSpacing. This matches the swatch width below.
		sliderTable.a(opacitySlider).v((ImageExporter.panelOffsetX - ImageExporter.itemSpacing * 4), ImageExporter.scrollStep).q(ImageExporter.itemSpacing / 3).r();
		sliderTable.a(darknessLabel).v((ImageExporter.itemSpacing * 3), ImageExporter.scrollStep);
		sliderTable.a(darknessSlider).v((ImageExporter.panelOffsetX - ImageExporter.itemSpacing * 4), ImageExporter.scrollStep).q(ImageExporter.itemSpacing / 3).r();
        sliderTable.a(sizeLabel).v((ImageExporter.itemSpacing * 3), ImageExporter.scrollStep);
        sliderTable.a(sizeSlider).v((ImageExporter.panelOffsetX - ImageExporter.itemSpacing * 4), ImageExporter.scrollStep).q(ImageExporter.itemSpacing / 3).r();
		a(sliderTable).r();
		a(whiteSwatch).v((ImageExporter.panelOffsetX - ImageExporter.itemSpacing), 1).n((ImageExporter.itemSpacing / 3), 0, (ImageExporter.itemSpacing / 5), 1).r();
		a(buttonTable).r();
	}

	public void detachFrom(g_2 host) {
		clearActions();
		removeCaptureListener(touchBlocker);
		host.Y(this);
	}

	public boolean isReady() {
		return ready;
	}

	public void removeDialog(g_2 host) {
		remove();
	}

	/**
	 * true closes the dialog: ready drops to false first, then the fade runs and the dialog is
	 * removed. false opens it, and ready becomes true only after the fade-in ends.
	 */
	public void setVisibleAnimated(boolean visible) {
		if (visible) {
            ready = false;
			addAction(c2.a_2.x(
				c2.a_2.j(ImageExporter.dimAlpha / 2f, a2.e_2.i),
				c2.a_2.p(touchBlocker, true),
				new Action() {
					@Override
					public boolean act(float delta) {
						removeDialog(stage);
						return true;
					}
				}));
			return;
		}
		// Clearing pending actions first stops an unfinished closing sequence from removing the
		// dialog after it has been reopened.
		detachFrom(stage);
		addAction(c2.a_2.w(
			c2.a_2.c(1f, ImageExporter.dimAlpha / 2f, a2.e_2.i),new Action() {
				@Override
				public boolean act(float delta) {
					ready = true;
					return true;
				}
			}
        ));
	}

	/**
	 * Always reports the new values, even while ready is false. true gives 50/100/100 and false
	 * gives 100/75/100 for opacity/darkness/size.
	 */
	public void applyPreset(boolean soundEnabled) {
		if (soundEnabled) {
			opacitySlider.s(DEFAULT_OPACITY);
			darknessSlider.s(DEFAULT_DARKNESS);
			sizeSlider.s(DEFAULT_SIZE);
		} else {
			opacitySlider.s(ALT_OPACITY);
			darknessSlider.s(ALT_DARKNESS);
			sizeSlider.s(ALT_SIZE);
		}
		onSettingsChanged(sizeSlider.j(),
			opacitySlider.j(),
			darknessSlider.j(),
			leftEyeBox.E(),
			rightEyeBox.E());
	}

	/**
	 * Size is in 80..120 and opacity and darkness are in 0..100. The eye listeners keep at least
	 * one eye flag true.
	 */
	public abstract void onSettingsChanged(float sizeValue, float opacityValue, float darknessValue, boolean leftEye, boolean rightEye);

	private final float DEFAULT_OPACITY = 50f;
	private final float DEFAULT_DARKNESS = 100f;
	private final float DEFAULT_SIZE = 100f;
	private final float ALT_OPACITY = 100f;
	private final float ALT_DARKNESS = 75f;
	private final float ALT_SIZE = 100f;
}
