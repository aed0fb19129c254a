package eyes;

import a2.Interpolation;
import app.action.Actions;
import app.core.ImageExporter;
import app.core.Strings;
import app.widget2.StyledWindow;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.e_2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import d2.ClickListener;
import d2.ImageDrawable;
import game.core.GameState;

/**
 * Two-button bar that adds itself to the stage on construction. Interaction state is static and
 * shared across instances.
 */
public abstract class NutChoiceBar extends Table {

	// Swallows touch-down events while registered as a capture listener during slide-out.
	protected InputListener blocker = new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			event.a();
			return false;
		}
	};

	// Shared by all instances.
	private static boolean interactive = true;

	/**
	 * Set once per class lifetime and never reset, so the vibration happens at most once.
	 */
	private static boolean introShown = false;

	private final g_2 stage;

	private final StyledWindow goButton, nutButton;

	public NutChoiceBar(g_2 stage) {
		super(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));

		this.stage = stage;

		setSize(ImageExporter.panelOffsetX, 70);
		setPosition(-getWidth() / 2, -500);
		addListener(new InputListener());

		goButton = new StyledWindow(Strings.goLabel, new ImageDrawable(new e_2(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.atlasPath, TextureAtlas.class).l("go"))));
		nutButton = new StyledWindow(Strings.nutLabel, new ImageDrawable(new e_2(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.atlasPath, TextureAtlas.class).l("nut"))));

		goButton.pad(ImageExporter.padding * 2, 0, 0, 0);
		nutButton.pad(ImageExporter.padding * 2, 0, 0, 0);

		goButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (interactive) onGo();
			}
		});

		nutButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (interactive) onNut();
			}
		});

		// Nut goes in the left half and Go in the right half, each half of panelOffsetX.
		add(nutButton).v(ImageExporter.panelOffsetX / 2, 70);
		add(goButton).v(ImageExporter.panelOffsetX / 2, 70);

		// Uses the same stage call as addToStage but keeps existing actions and listeners.
		stage.Y(this);
	}

	public void addToStage(g_2 stage) {
		clearActions();
		removeCaptureListener(blocker);
		stage.Y(this);
	}

	public void removeFromStage(g_2 stage) {
		this.remove();
	}

	public void slideInOrOut(float y, boolean slideOut) {
		if (slideOut) {
			interactive = false;
			addAction(Actions.x(Actions.m(getX(), y, ImageExporter.dimAlpha, Interpolation.i),
					Actions.p(blocker, true), new Action() {
						@Override
						public boolean act(float delta) {
							removeFromStage(stage);
							return true;
						}
					}));
		} else {
			addToStage(stage);
			addAction(Actions.w(Actions.m(getX(), y, ImageExporter.dimAlpha, Interpolation.i), new Action() {
				@Override
				public boolean act(float delta) {
					interactive = true;
					// If vibration is off at the first slide-in, introShown stays false, so a
					// later slide-in with vibration on will still vibrate.
					if (ImageExporter.vibrationEnabled && !introShown) {
						introShown = true;
						GameState.getInstance().controller.vibrate(1);
					}
					return true;
				}
			}));
		}
	}

	public abstract void onNut();

	public abstract void onGo();
}
