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
import input.Gdx;

/**
 * Bottom bar with five buttons. Subclasses supply the handlers, which run only while the bar is
 * interactive.
 */
public abstract class MainMenuBar extends Table {

	// Swallows touch-down events while registered as a capture listener during slide-out.
	protected InputListener blocker = new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			event.a();
			return false;
		}
	};

	/**
	 * Stays false until a slide-in finishes and is cleared as soon as a slide-out starts, so taps
	 * during either animation do nothing.
	 */
	private boolean interactive = false;

	private final g_2 stage;

	private final StyledWindow backButton, resetButton, exchangeButton, effectButton, goButton;

	public MainMenuBar(g_2 stage) {
		super(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));

		this.stage = stage;

		z(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class).v("default-pane"));
		pad(10f, 10f, 10f, 10f);
		// Width keeps the ratio of the two reported dimensions at a height of 800; for example,
		// 1920 and 1080 give about 1422.
		setSize(Gdx.b.getWidth() * 800 / Gdx.b.getHeight(), 70);
		// Starts centred on x = 0 and parked at y = -500; slideInOrOut keeps this x and moves only
		// to the given y.
		setPosition(-getWidth() / 2, -500);
		addListener(new InputListener());

		backButton = new StyledWindow(Strings.backLabel, new ImageDrawable(new e_2(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.atlasPath, TextureAtlas.class).l("back"))));
		resetButton = new StyledWindow(Strings.resetLabel, new ImageDrawable(new e_2(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.atlasPath, TextureAtlas.class).l("reset"))));
		exchangeButton = new StyledWindow(Strings.eyesLabel, new ImageDrawable(new e_2(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.atlasPath, TextureAtlas.class).l("echange"))));
		effectButton = new StyledWindow(Strings.imageLabel, new ImageDrawable(new e_2(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.atlasPath, TextureAtlas.class).l("imagefx"))));
		goButton = new StyledWindow(Strings.finalLabel, new ImageDrawable(new e_2(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.atlasPath, TextureAtlas.class).l("go"))));

		backButton.pad(ImageExporter.padding * 3, 0, 0, 0);
		resetButton.pad(ImageExporter.padding * 3, 0, 0, 0);
		exchangeButton.pad(ImageExporter.padding * 3, 0, 0, 0);
		effectButton.pad(ImageExporter.padding * 3, 0, 0, 0);
		goButton.pad(ImageExporter.padding * 3, 0, 0, 0);

		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The superclass runs first so the click is always processed; only the callback is
				// gated.
				super.clicked(event, x, y);
				if (interactive) onBack();
			}
		});

		resetButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (interactive) onReset();
			}
		});

		exchangeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (interactive) onExchange();
			}
		});

		effectButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (interactive) onEffect();
			}
		});

		goButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (interactive) onGo();
			}
		});

		// Five equal cells of a fifth of panelOffsetX, each as tall as the 70-unit bar.
		add(backButton).v(ImageExporter.panelOffsetX / 5, 70);
		add(resetButton).v(ImageExporter.panelOffsetX / 5, 70);
		add(exchangeButton).v(ImageExporter.panelOffsetX / 5, 70);
		add(effectButton).v(ImageExporter.panelOffsetX / 5, 70);
		add(goButton).v(ImageExporter.panelOffsetX / 5, 70);
	}

	public void addToStage(g_2 stage) {
		// Clearing actions stops an unfinished slide-out from later removing the bar or calling
		// onSlideOutComplete after it has been re-added.
		clearActions();
		// Undoes a blocker left registered by a slide-out that did not finish.
		removeCaptureListener(blocker);
		stage.Y(this);
	}

	public void removeFromStage(g_2 stage) {
		this.remove();
	}

	public void slideInOrOut(float y, boolean slideOut, final boolean doOnSlideOutComplete) {
		if (slideOut) {

			interactive = false;
			// The final action removes the bar and, if requested, calls onSlideOutComplete;
			// returning true makes it run once.
			addAction(Actions.x(Actions.m(getX(), y, ImageExporter.dimAlpha, Interpolation.i),
					Actions.p(blocker, true), new Action() {
						@Override
						public boolean act(float delta) {
							removeFromStage(stage);
							if (doOnSlideOutComplete) onSlideOutComplete();
							return true;
						}
					}));
		} else {
			// Re-adding first also clears any leftover slide-out, so the two animations never run
			// together.
			addToStage(stage);
			addAction(Actions.w(Actions.m(getX(), y, ImageExporter.dimAlpha, Interpolation.i), new Action() {
				@Override
				public boolean act(float delta) {
					interactive = true;
					return true;
				}
			}));
		}
	}

	public abstract void onBack();

	public abstract void onReset();

	public abstract void onExchange();

	public abstract void onEffect();

	public abstract void onGo();

	public abstract void onSlideOutComplete();
}
