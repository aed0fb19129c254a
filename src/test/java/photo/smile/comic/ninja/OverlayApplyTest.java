package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.BufferUtils;

import game.core.GameState;
import mesa.GlTestRunner;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Overlay panel (toolbar "Overlay"): choose a frame from the gallery, go, yes. */
@RunWith(GlTestRunner.class)
public class OverlayApplyTest {

    @Test
    public void framedPhotoBecomesThePhoto() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.openPhoto(1433, 955, android.graphics.Color.rgb(200, 60, 60));
            app.tap("Overlay"); // the toolbar button opens the panel
            app.run(1f);
            assertEquals(Anime.Ty.OVERLAY_MENU, GameState.getInstance().animeState.getState());
            app.tap("Overlay"); // the panel's button opens the frame gallery
            app.run(1f);
            app.tap(350, 285); // the first frame: a blue border
            app.run(0.5f);
            app.tap(430, 755); // go
            app.run(1f);
            app.tap("Yes");
            app.run(2f);
            app.screenshot("overlay-applied");

            assertEquals(Anime.Ty.BANDAU_MENU, GameState.getInstance().animeState.getState());
            Texture photo = GameState.getInstance().frameBuffer.getTexture();
            assertEquals(1433, photo.getWidth());
            assertEquals(955, photo.getHeight());
            Color edge = app.onGl(() -> pixel(photo, 20, 477));
            Color middle = app.onGl(() -> pixel(photo, 716, 477));
            assertTrue("frame border on the photo: " + edge, edge.b > 0.7f && edge.r < 0.4f);
            assertTrue("photo inside the frame: " + middle, middle.r > 0.7f && middle.b < 0.35f);
        }
    }

    /** One pixel of a texture (x, y from its first row), read through a frame buffer it is attached to. */
    private static Color pixel(Texture texture, int x, int y) {
        IntBuffer bound = BufferUtils.newIntBuffer(16);
        Gdx.gl.glGetIntegerv(GL20.GL_FRAMEBUFFER_BINDING, bound);
        IntBuffer name = BufferUtils.newIntBuffer(1);
        Gdx.gl.glGenFramebuffers(1, name);
        Gdx.gl.glBindFramebuffer(GL20.GL_FRAMEBUFFER, name.get(0));
        Gdx.gl.glFramebufferTexture2D(GL20.GL_FRAMEBUFFER, GL20.GL_COLOR_ATTACHMENT0, GL20.GL_TEXTURE_2D,
                texture.getTextureObjectHandle(), 0);
        ByteBuffer rgba = BufferUtils.newByteBuffer(4);
        Gdx.gl.glReadPixels(x, y, 1, 1, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, rgba);
        Gdx.gl.glBindFramebuffer(GL20.GL_FRAMEBUFFER, bound.get(0));
        Gdx.gl.glDeleteFramebuffers(1, name);
        return new Color((rgba.get(0) & 255) / 255f, (rgba.get(1) & 255) / 255f, (rgba.get(2) & 255) / 255f, 1);
    }
}
