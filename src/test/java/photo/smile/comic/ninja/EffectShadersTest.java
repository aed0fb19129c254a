package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.shader.ShadedActor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import game.core.GameState;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The effect shaders (assets/shaders, compiled by game.core.ShaderLibrary) on real GL: each effect a
 * ShadedActor chooses by index does what its name says, and the brightness, contrast and colour
 * settings of the FX panel work on top of it.
 */
@RunWith(GlTestRunner.class)
public class EffectShadersTest {
    private static final int SIZE = 16;
    /** An orange photo: brightness 0.497. */
    private static final Color PHOTO = new Color(0.8f, 0.4f, 0.2f, 1);

    @Test
    public void everyEffectDoesWhatItsNameSays() {
        try (AppDriver app = AppDriver.start()) {
            app.onGl(() -> {
                GameState shaders = GameState.getInstance();
                for (ShaderProgram program : new ShaderProgram[] {shaders.effectShader, shaders.compositeShader,
                        shaders.filterShader, shaders.blurShader, shaders.maskShader}) {
                    assertTrue(program.getLog(), program.isCompiled());
                }
                float grey = 0.299f * 0.8f + 0.587f * 0.4f + 0.114f * 0.2f;
                assertColor(new Color(grey, grey, grey, 1), draw(0, 1, 8)); // grayscale
                assertColor(draw(0, 1, 8), draw(22, 1, 8)); // unknown index: grayscale
                Color sepia = draw(13, 1, 8);
                assertTrue("sepia tone is brown " + sepia, sepia.r > sepia.g && sepia.g > sepia.b);
                Color sepiaGray = draw(1, 1, 8);
                assertTrue("sepia gray is a faded brown " + sepiaGray, sepiaGray.r > sepiaGray.b && sepiaGray.r - sepiaGray.b < sepia.r - sepia.b);
                Color warm = draw(2, 1, 8);
                assertTrue("sepia warm is redder " + warm, warm.r / warm.b > sepia.r / sepia.b);
                Color corner = draw(3, 1, 0);
                assertColor(PHOTO, draw(3, 1, 8)); // vignette: the middle stays
                assertTrue("vignette darkens the corners " + corner, corner.r < 0.3f);
                Color threshold = draw(4, 1, 8);
                assertColor(Color.BLACK, threshold); // brightness below a half
                Color turned = draw(5, 1 / 3f, 8);
                assertTrue("hue rotate by a third turns orange away from red " + turned, turned.r < Math.max(turned.g, turned.b));
                assertColor(PHOTO, draw(5, 1, 8)); // a full turn
                Color row0 = draw(6, 1, 15), row1 = draw(6, 1, 14); // the photo's first two rows, drawn at the top
                assertEquals("stripes: every fourth row darker", 0.55f * row1.r, row0.r, 0.02f);
                assertColor(PHOTO, row1);
                Color brighter = draw(7, 1, 8);
                assertTrue("brighten " + brighter, brighter.r > PHOTO.r && brighter.g > PHOTO.g && brighter.b > PHOTO.b);
                assertColor(new Color(0.5f, 0.5f, 0.5f, 1), draw(8, 1, 8)); // gray emboss: a flat photo has no relief
                Color sepiaEmboss = draw(9, 1, 8);
                assertTrue("sepia emboss " + sepiaEmboss, sepiaEmboss.r > sepiaEmboss.g && sepiaEmboss.g > sepiaEmboss.b);
                Color gamma = draw(10, 1, 8);
                assertTrue("gamma lifts the mid tones " + gamma, gamma.r > PHOTO.r && gamma.g > PHOTO.g && gamma.b > PHOTO.b);
                assertColor(new Color(0.2f, 0.6f, 0.8f, 1), draw(11, 1, 8)); // invert
                assertColor(new Color(0.75f, 0.5f, 0.25f, 1), draw(12, 1, 8)); // posterize: four levels
                Color dark = draw(14, 1, 8);
                assertEquals("sepia dark", 0.75f * sepia.r, dark.r, 0.02f);
                Color pink = draw(15, 1, 8);
                assertTrue("sepia pink: sepia turned towards pink " + pink, pink.r / pink.g > sepia.r / sepia.g && pink.b / pink.g > sepia.b / sepia.g);
                Color red = draw(16, 1, 8);
                assertTrue("red tint " + red, red.r > 1.5f * red.g && Math.abs(red.g - red.b) < 0.01f);
                Color yellow = draw(17, 1, 8);
                assertTrue("sepia yellow " + yellow, yellow.r > yellow.g && yellow.g > 1.5f * yellow.b);
                Color green = draw(18, 1, 8);
                assertTrue("sepia green " + green, green.g > green.r && green.r > green.b);
                Color cyan = draw(19, 1, 8);
                assertTrue("cyan tint " + cyan, cyan.g > 1.5f * cyan.r && cyan.b > 1.5f * cyan.r);
                Color blue = draw(20, 1, 8);
                assertTrue("blue tint " + blue, blue.b > blue.g && blue.g > blue.r);
                Color purple = draw(21, 1, 8);
                assertTrue("purple tint " + purple, purple.r > 1.5f * purple.g && purple.b > 1.5f * purple.g);
                return null;
            });
        }
    }

    @Test
    public void brightnessContrastAndColourWorkOnTopOfTheEffect() {
        try (AppDriver app = AppDriver.start()) {
            app.onGl(() -> {
                // none of the effect (as in the FX panel), normal settings: the photo as it is
                assertColor(PHOTO, draw(0, 0, 1, 0, 0, 8));
                assertColor(new Color(1f, 0.6f, 0.4f, 1), draw(0, 0, 1, 0.2f, 0, 8)); // brightness + 0.2
                assertColor(new Color(1f, 0.3f, 0f, 1), draw(0, 0, 2, 0, 0, 8)); // contrast 2 round mid grey
                float grey = 0.299f * 0.8f + 0.587f * 0.4f + 0.114f * 0.2f;
                assertColor(new Color(grey, grey, grey, 1), draw(0, 0, 1, 0, -1, 8)); // colour -1: grey
                return null;
            });
        }
    }

    private static Color draw(int effect, float amount, int row) {
        return draw(effect, amount, 1, 0, 0, row);
    }

    /**
     * Draws a SIZE x SIZE photo of PHOTO's colour through a ShadedActor with the given effect and
     * settings, as the FX panel does, and returns the pixel in the middle of the given row (or of
     * the first column for row 0).
     */
    private static Color draw(int effect, float amount, float contrast, float brightness, float colour, int row) {
        Pixmap pixels = new Pixmap(SIZE, SIZE, Pixmap.Format.RGBA8888);
        pixels.setColor(PHOTO);
        pixels.fill();
        Texture texture = new Texture(pixels);
        FrameBuffer target = new FrameBuffer(Pixmap.Format.RGBA8888, SIZE, SIZE, false);
        SpriteBatch batch = new SpriteBatch();
        batch.getProjectionMatrix().setToOrtho2D(0, 0, SIZE, SIZE);
        ShadedActor actor = new ShadedActor(new Sprite(texture));
        actor.setSize(SIZE, SIZE);
        actor.setEnabled(true);
        actor.setTexIndex(effect);
        actor.setOffsetX(amount);
        actor.setScaleFactor(contrast);
        actor.setHueShift(brightness);
        actor.setSaturation(colour);
        target.begin();
        // Twice, as on screen: the actor binds the effect it chose in the frame before.
        for (int frame = 0; frame < 2; frame++) {
            Gdx.gl.glClearColor(0, 0, 0, 0);
            Gdx.gl.glClear(16384);
            batch.begin();
            actor.draw(batch, 1);
            batch.end();
        }
        Pixmap shot = Pixmap.createFromFrameBuffer(0, 0, SIZE, SIZE);
        target.end();
        Color c = new Color(shot.getPixel(row == 0 ? 0 : SIZE / 2, row));
        shot.dispose();
        pixels.dispose();
        texture.dispose();
        target.dispose();
        batch.dispose();
        return c;
    }

    private static void assertColor(Color expected, Color actual) {
        String message = "expected " + expected + " but was " + actual;
        assertEquals(message, expected.r, actual.r, 0.02f);
        assertEquals(message, expected.g, actual.g, 0.02f);
        assertEquals(message, expected.b, actual.b, 0.02f);
    }
}
