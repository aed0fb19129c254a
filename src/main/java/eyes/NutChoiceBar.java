/*
 * Abstract two-button bar, nut on the left and go on the right, that adds itself to the stage when
 * built, slides up and down, and sends clicks to onNut and onGo. Two static flags are shared by
 * every instance. interactive guards both callbacks and starts true. introShown makes sure
 * controller.onModeChanged(1) is called at most once per class load, on the first slide-in that
 * finds ImageExporter.vibrationEnabled set. A slide-out turns interactive off for all instances,
 * and the bar is removed from the stage after its move.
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

public abstract class NutChoiceBar extends Table {

	// Swallows touch-down events while registered as a capture listener during slide-out.
	protected InputListener blocker = new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			event.cancel();
			return false;
		}
	};

	// Shared by all instances.
	private static boolean interactive = true;

	/**
	 * Set once per class lifetime and never reset, so the help dialog opens at most once.
	 */
	private static boolean introShown = false;

	private final Stage stage;

	private final StyledWindow goButton, nutButton;

	public NutChoiceBar(Stage stage) {
		super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

		this.stage = stage;

		// No background or padding is set; the width is ImageExporter.panelOffsetX, matching two
		// cells of half that width each.
		setSize(ImageExporter.panelOffsetX, 70);
		setPosition(-getWidth() / 2, -500);
		addListener(new InputListener());

		goButton = new StyledWindow(Strings.nextLabel, new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"))));
		nutButton = new StyledWindow(Strings.homeLabel, new TextureRegionDrawable(new Sprite(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("nut"))));

		goButton.pad(ImageExporter.padding * 2, 0, 0, 0);
		nutButton.pad(ImageExporter.padding * 2, 0, 0, 0);

		goButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Because the flag is static and starts true, clicks work right after
				// construction. A slide-out on any instance disables clicks on all of them until
				// some slide-in completes.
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

		add(nutButton).size(ImageExporter.panelOffsetX / 2, 70);
		add(goButton).size(ImageExporter.panelOffsetX / 2, 70);

		// The bar is on the stage as soon as it is built, at y = -500. A later slide-in adds it
		// again, which moves it to the end of the stage's child list.
		stage.addActor(this);
	}

	public void addToStage(Stage stage) {
		clearActions();
		removeCaptureListener(blocker);
		stage.addActor(this);
	}

	public void removeFromStage(Stage stage) {
		this.remove();
	}

	public void slideInOrOut(float y, boolean slideOut) {
		if (slideOut) {
			interactive = false;
			// Cancels an unfinished slide-in so its last step cannot turn the shared flag back on
			// after this branch cleared it.
			clearActions();
			addAction(Actions.sequence(Actions.moveTo(getX(), y, ImageExporter.dimAlpha, Interpolation.pow2Out),
					Actions.removeListener(blocker, true), new Action() {
						@Override
						public boolean act(float delta) {
							removeFromStage(stage);
							return true;
						}
					}));
		} else {
			// addToStage also clears actions, cancelling a slide-out whose last step would remove
			// the bar.
			addToStage(stage);
			addAction(Actions.sequence(Actions.moveTo(getX(), y, ImageExporter.dimAlpha, Interpolation.pow2Out), new Action() {
				@Override
				public boolean act(float delta) {
					interactive = true;
					// If the help flag is off at the first slide-in, introShown stays false, so a
					// later slide-in with the flag on will still show the help dialog.
					if (ImageExporter.vibrationEnabled && !introShown) {
						// Set before the controller call, so this branch runs at most once.
						introShown = true;
						GameState.getInstance().controller.onModeChanged(1);
					}
					return true;
				}
			}));
		}
	}

	public abstract void onNut();

	public abstract void onGo();
}
