/*
 * Pairs an orthographic camera with a SpriteBatch; on resize it sets the camera to the new pixel
 * size, with y pointing up, and gives the batch the camera's combined matrix.
 */
package game.core;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

class CameraViewport {
    private final OrthographicCamera camera = new OrthographicCamera();
    public SpriteBatch viewport;

    CameraViewport() {
        camera.setToOrtho(false);
        viewport = new SpriteBatch();
    }

    public void resize(int width, int height) {
        camera.setToOrtho(false, width, height);
        viewport.setProjectionMatrix(camera.combined);
    }
}
