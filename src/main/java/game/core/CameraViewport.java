package game.core;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.f_2;

class CameraViewport {
    private final OrthographicCamera camera = new OrthographicCamera();
    public f_2 viewport;

    CameraViewport() {
        camera.d(false);
        viewport = new f_2();
    }

    /**
     * The camera is updated before viewport reads its field, so keep this order.
     */
    public void resize(int width, int height) {
        camera.e(false, width, height);
        viewport.X(camera.f);
    }
}
