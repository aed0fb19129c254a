/*
 * Abstract bottom bar with two image buttons, cancel on the left and go on the right, that slides
 * up and down and passes clicks to onCancel and onGo, which subclasses implement. The bar is built
 * at y = -500, and the class shows or hides it only through slideInOrOut. Sliding in adds the bar
 * to the stage and turns the interactive flag on once the move ends. Sliding out turns the flag
 * off at once and removes the bar from the stage after the move, so clicks during any motion are
 * ignored.
 */
package eyes;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.core.ImageExporter;
import app.widget2.BasicWindow;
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

public abstract class CancelGoBar extends Table {

	// Swallows touch-down events while registered as a capture listener during slide-out.
	protected InputListener blocker = new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			event.cancel();
			return false;
		}
	};

	/**
	 * Starts false, so clicks are dropped until the first slide-in finishes; both click listeners
	 * read it and only slideInOrOut's actions write it.
	 */
	private boolean interactive = false;

	private final Stage stage;

	private final BasicWindow cancelButton, goButton;

	public CancelGoBar(Stage stage) {
		super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

		this.stage = stage;

		setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("default-pane"));
		pad(10f, 10f, 10f, 10f);
		// Width follows the screen's aspect ratio against a height of 800: on a 1920x1080 screen,
		// 1920 * 800 / 1080 gives 1422, because getWidth and getHeight return ints and the
		// division drops the fraction. The height is fixed at 70.
		setSize(Gdx.graphics.getWidth() * 800 / Gdx.graphics.getHeight(), 70);
		// Puts the bar's centre at x = 0 and starts it at y = -500, so the first slide-in moves it
		// up from there.
		setPosition(-getWidth() / 2, -500);
		addListener(new InputListener());

		cancelButton = new
				BasicWindow(new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("cancel"))));
		goButton = new BasicWindow(new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"))));

		cancelButton.pad(ImageExporter.padding * 3, 0, ImageExporter.padding * 3, 0);
		goButton.pad(ImageExporter.padding * 3, 0, ImageExporter.padding * 3, 0);

		cancelButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Ignored while not interactive, which covers the whole slide-out and a slide-in
				// until its move completes.
				if (interactive) onCancel();
			}
		});

		goButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (interactive) onGo();
			}
		});

		add(cancelButton).size(ImageExporter.panelOffsetX / 2, 70);
		add(goButton).size(ImageExporter.panelOffsetX / 2, 70);
	}

	private void addToStage(Stage stage) {
		// Clearing actions first cancels a slide-out still in progress, whose last step would
		// otherwise remove the bar right after it is re-added.
		clearActions();
		removeCaptureListener(blocker);
		stage.addActor(this);
	}

	private void removeFromStage(Stage stage) {
		this.remove();
	}

	public void slideInOrOut(float y, boolean slideOut) {
		if (slideOut) {

			// The flag drops before the move starts, and clearActions discards an unfinished
			// slide-in so its last step cannot switch the flag back on.
			interactive = false;
			clearActions();
			// The move lasts ImageExporter.dimAlpha seconds and eases out. The blocker is then
			// detached as a capture listener and the bar leaves the stage; the custom action
			// returns true, so it finishes on its first run.
			addAction(Actions.sequence(Actions.moveTo(getX(), y, ImageExporter.dimAlpha, Interpolation.pow2Out),
					Actions.removeListener(blocker, true), new Action() {
						@Override
						public boolean act(float delta) {
							removeFromStage(stage);
							return true;
						}
					}));
		} else {
			addToStage(stage);
			addAction(Actions.sequence(Actions.moveTo(getX(), y, ImageExporter.dimAlpha, Interpolation.pow2Out), new Action() {
				@Override
				public boolean act(float delta) {
					// Assigns and returns true in one expression, so the action ends on the same
					// run that enables clicks.
					return interactive = true;
				}
			}));
		}
	}

	public abstract void onCancel();

	public abstract void onGo();
}
