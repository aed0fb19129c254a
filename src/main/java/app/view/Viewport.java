package app.view;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

import com.badlogic.gdx.graphics.glutils.HdpiUtils;

/** Manages a {@link Camera} and determines how world coordinates are mapped to and from the screen. */
public abstract class Viewport {
	/**
	 * Null until setCamera is called; update, apply and both coordinate conversions dereference it
	 * and throw NullPointerException without it.
	 */
	private Camera camera;
	private float worldWidth, worldHeight;
	private int screenX, screenY, screenWidth, screenHeight;
	/**
	 * Scratch vector reused by both conversions so they allocate nothing; each call overwrites it.
	 */
	private final Vector3 temp = new Vector3();

	public Camera getCamera () {
		return camera;
	}

	public void setCamera (Camera camera) {
		this.camera = camera;
	}

	/**
	 * Only stored here; takes effect at the next update or apply.
	 */
	public void setWorldSize (float worldWidth, float worldHeight) {
		this.worldWidth = worldWidth;
		this.worldHeight = worldHeight;
	}

	public void setScreenBounds (int screenX, int screenY, int screenWidth, int screenHeight) {
		this.screenX = screenX;
		this.screenY = screenY;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	public float getWorldHeight () {
		return worldHeight;
	}

	public float getWorldWidth () {
		return worldWidth;
	}

	public int getScreenHeight () {
		return screenHeight;
	}

	public int getScreenWidth () {
		return screenWidth;
	}

	public int getScreenX () {
		return screenX;
	}

	public int getScreenY () {
		return screenY;
	}

	/**
	 * Subclasses implement this; resize always passes false for centerCamera.
	 */
	public abstract void updateScreen(int screenWidth, int screenHeight, boolean centerCamera);

	/**
	 * Same as update(false), so the camera is never recentered here.
	 */
	public void apply(){
		update(false);
	}
	
	/** Applies the screen bounds and the world size to the camera, optionally centers the camera on the world, then updates
	 * the camera. */
	public void update (boolean centerCamera) {

		HdpiUtils.glViewport(screenX, screenY, screenWidth, screenHeight);

		Camera cam = camera;
		cam.viewportWidth = worldWidth;
		cam.viewportHeight = worldHeight;

		// Passes half the world size, e.g. an 800x480 world gives 400, 240, 0.
		if (centerCamera)
			cam.position.set(worldWidth / 2, worldHeight / 2, 0);

		cam.update();
	}

	/** Transforms the specified point in world coordinates to screen coordinates.
	 * @return The vector that was passed in, transformed to screen coordinates. */
	public Vector2 toScreenCoordinates (Vector2 worldCoords) {
		// Returns the same instance it was given, not a new vector; copy first if the original
		// value is still needed.
		temp.set(worldCoords.x, worldCoords.y, 1);
		camera.project(temp, screenX, screenY, screenWidth, screenHeight);
		worldCoords.set(temp.x, temp.y);
		return worldCoords;
	}

	/** Transforms the specified point in screen coordinates to world coordinates.
	 * @return The vector that was passed in, transformed to world coordinates. */
	public Vector2 toWorldCoordinates (Vector2 screenCoords) {
		temp.set(screenCoords.x, screenCoords.y, 1);
		camera.unproject(temp, screenX, screenY, screenWidth, screenHeight);
		screenCoords.set(temp.x, temp.y);
		return screenCoords;
	}

	/** Calculates the scissor rectangle for the given bounds and transform, using this viewport's camera and screen bounds. */
	public void calculateScissors (Matrix4 batchTransform, Rectangle bounds, Rectangle scissor) {
		ScissorStack.calculateScissors(camera, screenX, screenY, screenWidth, screenHeight, batchTransform, bounds, scissor);
	}

	/**
	 * Final, so subclasses change resize behaviour only through updateScreen.
	 */
	public final void resize (int width, int height) {
		updateScreen(width, height, false);
	}

}
