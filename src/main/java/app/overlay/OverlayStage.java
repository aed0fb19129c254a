/*
 * Stage that hosts a ZoomView and, one frame after configure, renders it once into an off-screen
 * buffer sized to the back image. dirty is the one-shot flag: configure clears it and render sets
 * it again while doing the capture. transition picks the branch. The plain branch draws flipped,
 * makes the result the GameState background, shows the home panel and later dismisses the overlay
 * and releases the buffer. The transition branch calls layoutPreview and disposes the buffer. Both
 * restore the camera to panelOffsetX by 800, and every frame then acts and draws normally.
 */
package app.overlay;

import app.core.ImageExporter;
import app.core.PlatformCallbacks;
import app.screen3.GameScreen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import game.core.GameState;

public class OverlayStage extends Stage {

    public static Vector2 TEMP_POINT = new Vector2();

    private final ZoomView view;
    private final PlatformCallbacks game;
    private final com.badlogic.gdx.utils.viewport.FitViewport camera;
    private final Vector2 tmpPoint = new Vector2();

    /**
     * True means no capture is pending.
     */
    private boolean dirty = true;
    private boolean transition = false;
    private boolean reverse = false;
    private boolean flip = true;
    private final int zeroX = 0;
    private final int zeroY = 0;
    private app.buffer.FrameBuffer buffer;
    private final boolean flag = false;

    public OverlayStage(PlatformCallbacks game, GameScreen gv) {
        this.game = game;
        camera = new com.badlogic.gdx.utils.viewport.FitViewport(ImageExporter.panelOffsetX, 800);
        setViewport(camera);
        camera.apply();
        view = new ZoomView(this);
    }

    /**
     * Overload of Stage.draw that takes a sprite and draws nothing; it loads the sprite as the
     * back region and removes the front image.
     */
    public void draw(com.badlogic.gdx.graphics.g2d.Sprite tpr2){
        view.setRegion(tpr2);
        view.getFrontImage().remove();
    }

    public ZoomView getView() {
        return view;
    }

    public void configure(boolean animateIn, boolean reverse, boolean flip) {
        this.flip = flip;
        if(animateIn){
            view.remove();
            view.setRegion(GameState.getInstance().frameBuffer);
            view.arrange(false, true);
            addActor(view);
        } else{
            view.remove();
            view.arrange(false, true);
            addActor(view);
            view.getBackImage().setDebug(false);
        }
        // arrange has just sized the back image to its texture, so the buffer has the texture's
        // pixel size; a 1080 by 1920 texture gives a 1080 by 1920 buffer.
        buffer = new app.buffer.FrameBuffer((int) view.getBackImage().getWidth(), (int) view.getBackImage().getHeight(),true);
        // The world is matched to the buffer so the view fills it during the capture.
        camera.setWorldSize((int) view.getBackImage().getWidth(),(int) view.getBackImage().getHeight());
        camera.apply();
        this.reverse = reverse;
        transition = animateIn;
        dirty = false;
    }

    public void setAlpha(float alpha) {
        view.setImageAlpha(alpha);
    }

    public void setTexture(String id, int index) {
        view.setTexture(id, index);
    }

    public void resize(int width, int height) {
        camera.update(width, height);
    }

    public void render(float delta) {
        if(!dirty){
            // Set again first, so the capture runs only once per configure call.
            dirty = true;
            if(!transition){
                buffer.getBuffer().begin();
                com.badlogic.gdx.Gdx.gl.glClearColor(0,0,0,1);
                com.badlogic.gdx.Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);
                // Sets both images flipped for the capture draw.
                view.setEnabled(true);
                act(delta);
                draw();
                buffer.getBuffer().end(camera.getScreenX(),camera.getScreenY(),camera.getScreenWidth(),camera.getScreenHeight());
                // Back to the normal panel world for the ordinary draw that follows.
                camera.setWorldSize(ImageExporter.panelOffsetX,800);
                camera.apply();
                // The previous background is disposed before the buffer's texture replaces it.
                GameState.getInstance().disposeBackground();
                GameState.getInstance().setBackground(buffer.getTexture());
                GameState.getInstance().levelData.getHomePanel().showImage(GameState.getInstance().frameBuffer.getTexture(),false);
                GameState.getInstance().levelData.switchPanelDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GameState.getInstance().actorLayer.dismiss();
                        // The buffer is released only in this Runnable, after dismiss has run.
                        buffer.release();
                        GameState.getInstance().soundPlayer.openPage(false,false,true,false);
                    }
                });
            } else {
                transition = false;
                buffer.getBuffer().begin();
                com.badlogic.gdx.Gdx.gl.glClearColor(1,0,0,1);
                com.badlogic.gdx.Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);
                act(delta);
                draw();
                game.layoutPreview(zeroX,zeroY, 0, 0, reverse, flip);
                buffer.getBuffer().end(camera.getScreenX(),camera.getScreenY(),camera.getScreenWidth(),camera.getScreenHeight());
                camera.setWorldSize(ImageExporter.panelOffsetX,800);
                camera.apply();
                buffer.dispose();
            }
        }
        // Runs every frame, including the frame on which a capture happened.
        act(delta);
        draw();
    }
}
