package eyes;

import a2.Interpolation;
import app.action.Actions;
import app.core.ImageExporter;
import app.widget2.BasicWindow;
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
 * Two-button bar for cancelling or confirming. It joins the stage only through slideInOrOut.
 */
public abstract class CancelGoBar extends Table {

	// Swallows touch-down events while registered as a capture listener during slide-out.
	protected InputListener blocker = new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			event.a();
			return false;
		}
	};

	/**
	 * False until the slide-in completes, so clicks made while the bar is still moving in are
	 * ignored.
	 */
	private boolean interactive = false;

	private final g_2 stage;

	private final BasicWindow cancelButton, goButton;

	public CancelGoBar(g_2 stage) {
		super(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));

		this.stage = stage;

		z(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class).v("default-pane"));
		pad(10f, 10f, 10f, 10f);
		// Width keeps the ratio of the two reported dimensions at a height of 800.
		setSize(Gdx.b.getWidth() * 800 / Gdx.b.getHeight(), 70);
		setPosition(-getWidth() / 2, -500);
		addListener(new InputListener());

		cancelButton = new
				BasicWindow(new ImageDrawable(new e_2(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.atlasPath, TextureAtlas.class).l("cancel"))));
		goButton = new BasicWindow(new ImageDrawable(new e_2(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.atlasPath, TextureAtlas.class).l("go"))));

		// Both buttons are padded above and below by three times ImageExporter.padding.
		cancelButton.pad(ImageExporter.padding * 3, 0, ImageExporter.padding * 3, 0);
		goButton.pad(ImageExporter.padding * 3, 0, ImageExporter.padding * 3, 0);

		cancelButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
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

		add(cancelButton).v(ImageExporter.panelOffsetX / 2, 70);
		add(goButton).v(ImageExporter.panelOffsetX / 2, 70);
	}

	/**
	 * Private, so only slideInOrOut adds the bar. It clears any pending slide-out and its blocker
	 * first.
	 */
	private void addToStage(g_2 stage) {
		clearActions();
		removeCaptureListener(blocker);
		stage.Y(this);
	}

	private void removeFromStage(g_2 stage) {
		this.remove();
	}

	public void slideInOrOut(float y, boolean slideOut) {
		if (slideOut) {

			// Cleared before the animation starts, so onCancel and onGo cannot fire while the bar
			// leaves.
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
					// The assignment yields true, so the action enables clicks and finishes in one
					// step.
					return interactive = true;
				}
			}));
		}
	}

	public abstract void onCancel();

	public abstract void onGo();
}
