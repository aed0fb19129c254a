package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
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

/** Overlay panel: "Adjust" shows the opacity slider; the applied photo has the frame at that opacity. */
@RunWith(GlTestRunner.class)
public class OverlayOpacityTest {

    @Test
    public void frameIsAppliedAtTheChosenOpacity() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.openPhoto(1433, 955, android.graphics.Color.rgb(200, 60, 60));
            app.tap("Overlay");
            app.run(1f);
            app.tap("Overlay");
            app.run(1f);
            app.tap(350, 285); // the blue frame, at full opacity
            app.run(0.5f);
            app.tap("Adjust");
            app.run(0.5f);
            drag(app, 445, 685, 240, 685); // the slider's knob from the right end to the middle
            app.run(0.5f);
            app.screenshot("overlay-opacity");
            app.tap(430, 755); // go
            app.run(1f);
            app.tap("Yes");
            app.run(2f);

            assertEquals(Anime.Ty.BANDAU_MENU, GameState.getInstance().animeState.getState());
            Texture photo = GameState.getInstance().frameBuffer.getTexture();
            Color edge = app.onGl(() -> pixel(photo, 20, 477));
            // half way between the frame's blue (about 0.16, 0.67, 0.89) and the photo's red (0.78, 0.24, 0.24)
            assertTrue("frame half seen on the photo: " + edge, edge.r > 0.35f && edge.r < 0.65f && edge.b > 0.4f && edge.b < 0.75f);
        }
    }

    private static void drag(AppDriver app, int x0, int y0, int x1, int y1) {
        app.onGl(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            input.touchDown(x0, y0, 0, 0);
            for (int k = 1; k <= 10; k++) input.touchDragged(x0 + (x1 - x0) * k / 10, y0 + (y1 - y0) * k / 10, 0);
            input.touchUp(x1, y1, 0, 0);
            return null;
        });
        app.frame();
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
