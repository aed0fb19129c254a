/*
 * Abstract bottom bar of five labelled image buttons that slides up and down and sends each click
 * to its own abstract callback: onBack, onReset, onExchange, onEffect or onGo. A per-instance
 * interactive flag guards all five callbacks. The flag is cleared as a slide-out begins and set
 * when a slide-in's move ends. addToStage and removeFromStage are public here, so callers can also
 * show or hide the bar without animation. slideInOrOut takes a third flag that makes a slide-out
 * call onSlideOutComplete after the bar has left the stage.
 */
package eyes;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.core.ImageExporter;
import app.core.Strings;
import app.widget2.StyledWindow;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import game.core.GameState;
import com.badlogic.gdx.Gdx;

public abstract class MainMenuBar extends Table {

	// Swallows touch-down events while registered as a capture listener during slide-out.
	protected InputListener blocker = new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			event.cancel();
			return false;
		}
	};

	/**
	 * Per instance and false at first, so a newly built bar ignores clicks until slideInOrOut
	 * brings it in.
	 */
	private boolean interactive = false;

	private final Stage stage;

	private final StyledWindow backButton, resetButton, exchangeButton, effectButton, goButton;

	public MainMenuBar(Stage stage) {
		super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

		this.stage = stage;

		setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("default-pane"));
		pad(10f, 10f, 10f, 10f);
		// Same aspect-based width: a 1280x720 screen gives 1280 * 800 / 720 = 1422 after integer
		// division, with a fixed height of 70.
		setSize(Gdx.graphics.getWidth() * 800 / Gdx.graphics.getHeight(), 70);
		setPosition(-getWidth() / 2, -500);
		addListener(new InputListener());

		backButton = new StyledWindow(Strings.backLabel, new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("back"))));
		resetButton = new StyledWindow(Strings.resetLabel, new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("reset"))));
		exchangeButton = new StyledWindow(Strings.eyesLabel, new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("echange"))));
		effectButton = new StyledWindow(Strings.imageLabel, new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("imagefx"))));
		goButton = new StyledWindow(Strings.finalLabel, new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"))));

		// Only the top inset is padded, at three times ImageExporter.padding; left, right and
		// bottom stay zero on all five buttons.
		backButton.pad(ImageExporter.padding * 3, 0, 0, 0);
		resetButton.pad(ImageExporter.padding * 3, 0, 0, 0);
		exchangeButton.pad(ImageExporter.padding * 3, 0, 0, 0);
		effectButton.pad(ImageExporter.padding * 3, 0, 0, 0);
		goButton.pad(ImageExporter.padding * 3, 0, 0, 0);

		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Each listener checks the flag when the click happens, so it keeps working over
				// repeated slide cycles without being registered again.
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

		// Five equal cells, each a fifth of ImageExporter.panelOffsetX wide, in the order back,
		// reset, exchange, effect, go from left to right.
		add(backButton).size(ImageExporter.panelOffsetX / 5, 70);
		add(resetButton).size(ImageExporter.panelOffsetX / 5, 70);
		add(exchangeButton).size(ImageExporter.panelOffsetX / 5, 70);
		add(effectButton).size(ImageExporter.panelOffsetX / 5, 70);
		add(goButton).size(ImageExporter.panelOffsetX / 5, 70);
	}

	/**
	 * Public, so callers can show the bar without animation. It still clears queued actions and
	 * detaches the blocker first, so a pending slide-out cannot later remove the re-added bar.
	 * Called this way, it leaves interactive unchanged.
	 */
	public void addToStage(Stage stage) {
		clearActions();
		removeCaptureListener(blocker);
		stage.addActor(this);
	}

	/**
	 * The stage parameter is unused; remove detaches the bar from whatever parent currently holds
	 * it.
	 */
	public void removeFromStage(Stage stage) {
		this.remove();
	}

	/**
	 * doOnSlideOutComplete is final so the anonymous action can read it after this method returns.
	 * It has no effect when sliding in.
	 */
	public void slideInOrOut(float y, boolean slideOut, final boolean doOnSlideOutComplete) {
		if (slideOut) {

			// Clicks stop at once, before the bar starts moving away.
			interactive = false;
			addAction(Actions.sequence(Actions.moveTo(getX(), y, ImageExporter.dimAlpha, Interpolation.pow2Out),
					Actions.removeListener(blocker, true), new Action() {
						@Override
						public boolean act(float delta) {
							// Removal happens before the callback, so onSlideOutComplete finds the
							// bar already off the stage and may add it again.
							removeFromStage(stage);
							if (doOnSlideOutComplete) onSlideOutComplete();
							return true;
						}
					}));
		} else {
			addToStage(stage);
			addAction(Actions.sequence(Actions.moveTo(getX(), y, ImageExporter.dimAlpha, Interpolation.pow2Out), new Action() {
				@Override
				public boolean act(float delta) {
					// Clicks are enabled only after the move has reached its target y.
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

	/**
	 * Called during the stage's action update, after removal, and only when the last slide-out
	 * passed true as its third argument.
	 */
	public abstract void onSlideOutComplete();
}
