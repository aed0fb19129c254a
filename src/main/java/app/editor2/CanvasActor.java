/*
 * A scene2d group that shows the GameState frame buffer image through a ShadedActor child and
 * keeps a shared zoom ratio for it. layout fits the image into the editor area while keeping its
 * aspect ratio, centres it on the group's origin, and stores zoomScale as the sprite width over
 * the fitted width. The gesture listener pans the group in the MENUXOAY state and clamps it to the
 * image bounds. In the AB, B, E and FINAL states, releasing a touch at or below scale 1/zoomScale
 * animates the group back to that scale. replaceTexture, refresh and updateSize change the sprite
 * or its display size; the first two then run layout again.
 */
package app.editor2;

import app.core.ImageExporter;
import app.shader.ShadedActor;
import game.core.GameState;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import photo.smile.comic.ninja.Anime;

public class CanvasActor extends com.badlogic.gdx.scenes.scene2d.Group {

	/**
	 * Written by every layout call and read statically; scaling the group by 1/zoomScale makes a
	 * texture drawn at full pixel size appear at its fitted size.
	 */
	public static float zoomScale = 1.0f;

	private float savedScale;

	private ShapeRenderer shapeRenderer;
	private final boolean locked;
	private final Vector2 startPoint;
	private final Vector2 endPoint;

	private final com.badlogic.gdx.graphics.g2d.Sprite sceneTexture;
	private final ShadedActor screenImage;
	private final Stage stage;

	public CanvasActor(Stage stage) {
		locked = false;
		startPoint = new Vector2(0, 0);
		endPoint = new Vector2(0, 0);

		this.stage = stage;
		com.badlogic.gdx.graphics.glutils.ShaderProgram.pedantic = false;

		sceneTexture = new com.badlogic.gdx.graphics.g2d.Sprite(GameState.getInstance().frameBuffer);
		screenImage = new ShadedActor(sceneTexture);
		screenImage.setBlendMode(5);

		addListener(new com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener() {
			@Override
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
				if(GameState.getInstance().animeState.getState() == Anime.Ty.MENUXOAY) {
					// The drag delta is multiplied by the group's x scale for both axes, so a
					// zoomed-out group moves a shorter screen distance per pixel dragged.
					setPosition(getX() + getScaleX() * deltaX, getY()	+ getScaleX() * deltaY);
					clampToBounds();
				}
				super.pan(event, x, y, deltaX, deltaY);
			}

			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				// Clearing actions lets a new touch stop a running snap-back animation instead of
				// fighting it.
				clearActions();
				savedScale = getScaleX();
				super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				if(GameState.getInstance().animeState.getState() == Anime.Ty.AB ||
						GameState.getInstance().animeState.getState() == Anime.Ty.B ||
						GameState.getInstance().animeState.getState() == Anime.Ty.E ||
						GameState.getInstance().animeState.getState() == Anime.Ty.FINAL) {
					// For example, with zoomScale 2 the threshold is 0.5, so a group pinched down
					// to 0.4 animates back to scale 0.5 at (0, scrollY) over dimAlpha/2 seconds;
					// larger scales are left alone.
					if (getScaleX() <= 1 / CanvasActor.zoomScale) {
						addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1 / CanvasActor.zoomScale,  1 / CanvasActor.zoomScale, ImageExporter.dimAlpha / 2f),
								com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(0, ImageExporter.scrollY, ImageExporter.dimAlpha / 2f)));
					}
				}
				super.touchUp(event, x, y, pointer, button);
			}
		});

		stage.addActor(this);
		layout();
	}

	/**
	 * Keeps the group's position within half the scaled image size of x 0 and y scrollY; for
	 * example, a 600-wide image at scale 0.5 limits x to the range -150 to 150.
	 */
	private void clampToBounds() {
		if(getX() < - screenImage.getWidth() * getScaleX() /2) {
			setX(- screenImage.getWidth() * getScaleX() /2);
		}
		if(getX() > screenImage.getWidth() * getScaleX() /2) {
			setX(screenImage.getWidth() * getScaleX() /2);
		}
		if(getY() < - screenImage.getHeight() * getScaleY() /2 + ImageExporter.scrollY) {
			setY(- screenImage.getHeight() * getScaleY() /2 + ImageExporter.scrollY);
		}
		if(getY() > screenImage.getHeight() * getScaleY() /2 + ImageExporter.scrollY) {
			setY(screenImage.getHeight() * getScaleY() /2 + ImageExporter.scrollY);
		}
	}

	public void replaceTexture(com.badlogic.gdx.graphics.g2d.Sprite backgroundRegion) {
		sceneTexture.set(backgroundRegion);
		layout();
	}

	public void layout() {
		float pivotY = (ImageExporter.frameCount + 70f - ImageExporter.buttonWidth) / 2f;
		setPosition(0, pivotY);
		setOrigin(0, 0);
		setScale(1);
		setRotation(0);

		sceneTexture.setFlip(false, false);
		float availW = ImageExporter.panelOffsetX;
		float availH = 730f - ImageExporter.frameCount - ImageExporter.buttonWidth;

		screenImage.setScale(1f);

		// Aspect fit against the available area: for a 600 by 400 area (ratio 1.5) and a 1200 by
		// 600 sprite (ratio 2), the else branch runs and the image becomes 600 by 300.
		if (availW / availH > sceneTexture.getWidth() / sceneTexture.getHeight()) {
			screenImage.setSize(
				availH * sceneTexture.getWidth() / sceneTexture.getHeight(),
				availH);
		} else {
			screenImage.setSize(
				availW,
				availW * sceneTexture.getHeight() / sceneTexture.getWidth());
		}

		screenImage.setPosition(-screenImage.getWidth() / 2, -screenImage.getHeight() / 2);
		// A centred origin makes the rotation set through getScreenImage turn the image about its
		// middle.
		screenImage.setOrigin(screenImage.getWidth()/2, screenImage.getHeight()/2);
		screenImage.setRotation(0);

		// For example, a sprite width of 1200 over a fitted width of 600 gives 2, so 1/zoomScale is 0.5.
		CanvasActor.zoomScale = sceneTexture.getWidth() / screenImage.getWidth();

		// Group.addActor detaches the actor from any current parent first, so repeated layout
		// calls leave a single child.
		addActor(screenImage);
	}
	
	public ShadedActor getScreenImage() {
		return screenImage;
	}

	public com.badlogic.gdx.graphics.g2d.Sprite getSceneTexture() {
		return sceneTexture;
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	public void updateSize(boolean isOut) {
		// Shows the texture at its raw pixel size; with isOut, the group scale 1/zoomScale shrinks
		// it back to the fitted size, so a 1200-pixel texture with zoomScale 2 appears 600 wide.
		screenImage.setSize(sceneTexture.getTexture().getWidth(), sceneTexture.getTexture().getHeight());
		screenImage.setPosition(-screenImage.getWidth() / 2, -screenImage.getHeight() / 2);
		screenImage.setOrigin(screenImage.getWidth()/2, screenImage.getHeight()/2);
		screenImage.setScale(1);

		if(isOut) {
			setPosition(0, ImageExporter.scrollY);
			setScale(1 / zoomScale);
		}else {
			setPosition(0, 0);
			setScale(1);
		}
	}

	public void refresh() {
        // Copies the GameState overlay's region and size into the sprite; the following layout
        // then refits the image to the new aspect ratio and recomputes zoomScale.
        sceneTexture.setRegion(GameState.getInstance().overlay);

		sceneTexture.setSize(GameState.getInstance().overlay.getWidth(),
                GameState.getInstance().overlay.getHeight());

		screenImage.setSize(sceneTexture.getWidth(), sceneTexture.getHeight());
        screenImage.setOrigin(sceneTexture.getWidth()/2f, sceneTexture.getHeight()/2f);
        screenImage.setPosition(-sceneTexture.getWidth()/2f, -sceneTexture.getHeight()/2f);

        layout();
	}
}
