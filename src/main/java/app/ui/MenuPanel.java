/*
 * Shows a horizontal bar of four image buttons (cancel, list, reset, go) that forwards clicks to
 * abstract hooks. A single static flag gates all four buttons, and setActive switches the bar
 * between removed-and-blocked and re-added-and-unblocked. While the bar is idle, the list button's
 * image keeps blinking, and opening the list stops the blink. Sizes and position come from shared
 * layout constants.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.core.ImageExporter;
import app.sticker.StickerConfig;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import app.widget2.BasicWindow;
import game.core.GameState;

/**
 * The skin comes from GameState's asset manager and must already be loaded when the constructor
 * runs.
 */
public abstract class MenuPanel extends Table {
	/**
	 * Static, so one value gates the buttons of every MenuPanel instance, not just this one.
	 */
	private static boolean enabled = true;
	private Stage stage;
	/**
	 * Cancels any touch-down it receives and returns false, so it never claims the touch;
	 * detachFromStage removes it as a capture listener.
	 */
	protected InputListener captureListener = new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			event.cancel();
			return false;
		}
	};

	private BasicWindow cancelButton;
	private BasicWindow listButton;
	private BasicWindow goButton;
	private BasicWindow resetButton;

	public MenuPanel(Stage stage) {
		super(GameState.getInstance().assets. manager. get(GameState.getInstance().assets. skinPath, Skin.class));
		this.stage = stage;
		setBackground(GameState.getInstance().assets. manager. get(GameState.getInstance().assets. skinPath, Skin.class).getDrawable("den"));
		// The bar is panelOffsetX wide and targetFps tall, and setting x to minus half the width
		// centres it on x = 0.
		this.setSize(ImageExporter.panelOffsetX, StickerConfig.targetFps);
		this.setPosition((-(this.getWidth() / 2)), ImageExporter.frameCount - 400);
		cancelButton = new BasicWindow(new TextureRegionDrawable(new Sprite(
				GameState.getInstance().assets. manager.get(GameState.getInstance().assets. atlasPath, TextureAtlas.class).findRegion("cancel"))));
		listButton = new BasicWindow(new TextureRegionDrawable(new Sprite(
				GameState.getInstance().assets. manager.get(GameState.getInstance().assets. atlasPath, TextureAtlas.class).findRegion("elist"))));
		goButton = new BasicWindow(new TextureRegionDrawable(new Sprite(
				GameState.getInstance().assets. manager.get(GameState.getInstance().assets. atlasPath, TextureAtlas.class).findRegion("go"))));
		resetButton = new BasicWindow(new TextureRegionDrawable(new Sprite(
				GameState.getInstance().assets. manager.get(GameState.getInstance().assets. atlasPath, TextureAtlas.class).findRegion("reset"))));

		// Cancel calls its hook before super.clicked, while the other three call super.clicked
		// first.
		cancelButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (enabled) {
					MenuPanel.this.onCancel();
				}

				super.clicked(event, x, y);
			}
		});
		listButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (enabled) {
					// Stops the actions started at the end of the constructor and leaves the image
					// on Color.WHITE, the second colour those actions use.
					listButton.getImage().clearActions();
					listButton.getImage().setColor(Color.WHITE);
					MenuPanel.this.onListOpened();
				}
			}
		});
		goButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (enabled) {
					MenuPanel.this.onGo();
				}
			}
		});
		resetButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (enabled) {
					MenuPanel.this.onReset();
				}
			}
		});
		// The list image fades to black over 0.2 s and back to white over 0.2 s, repeating every
		// 0.4 s until a click clears its actions.
		listButton.getImage()
				.addAction(Actions.forever(Actions.sequence(Actions.color(Color.BLACK, 0.2f), Actions.color(Color.WHITE, 0.2f))));

		// Each button gets a quarter of the bar width, so the four cells together fill the bar's
		// panelOffsetX width.
		this.add(this.cancelButton).size(ImageExporter.panelOffsetX / 4, StickerConfig.targetFps);
		this.add(this.listButton).size(ImageExporter.panelOffsetX / 4, StickerConfig.targetFps);
		this.add(this.resetButton).size(ImageExporter.panelOffsetX / 4, StickerConfig.targetFps);
		this.add(this.goButton).size(ImageExporter.panelOffsetX / 4, StickerConfig.targetFps);
	}

	/**
	 * Despite its name, this clears running actions, removes the capture listener and adds the
	 * panel to stage2.
	 */
	public void detachFromStage(Stage stage2) {
		this.clearActions();
		this.removeCaptureListener(captureListener);
		stage2.addActor(this);
	}

	/**
	 * The parameter is unused; the panel is removed from whatever parent currently holds it.
	 */
	public void dismiss(Stage stageHost) {
		this.remove();
	}

	// true removes the panel and blocks its buttons, false puts it back and unblocks them
	public void setActive(boolean active) {
		// The flag is cleared before removal and set only after re-adding, so the buttons stay
		// blocked throughout the change.
		if (active) {
			enabled = false;
			this.dismiss(stage);
		} else {
			this.detachFromStage(stage);
			enabled = true;
		}
	}

	public abstract void onCancel();
	public abstract void onGo();
	public abstract void onReset();
	public abstract void onListOpened();
}
