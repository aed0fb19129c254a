package game.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * The shader programs the actors share, and the batch the sticker actors draw their off-screen
 * passes with. createPrograms needs a GL context, so it runs from GameState.init on the render
 * thread; every field stays null until then.
 */
public class ShaderLibrary {
    /** Folder under the assets that holds the GLSL sources. */
    private static final String shaderFolder = "shaders/";

    /** Sticker effect (ShaderImage, BlurEffectActor): colour, poster, pixel, invert and grey. */
    public ShaderProgram effectShader;
    /** Sticker drawn through the brush mask on unit 1 (CyleRioActor). */
    public ShaderProgram compositeShader;
    /** The sticker effect of the masked cut-out (CyleRioActor). */
    public ShaderProgram filterShader;
    /** One-direction gaussian pass, weighted by the mask on unit 1. */
    public ShaderProgram blurShader;
    /** The brush layer cut by the mask on unit 1. */
    public ShaderProgram maskShader;

    // The effects the photo, eye and overlay actors choose by index. Each takes the floats aaa,
    // bbb, ccc, ddd and the texel size wh.
    public ShaderProgram grayscaleEffect, sepiaGrayEffect, sepiaWarmEffect, vignetteEffect,
            thresholdEffect, hueRotateEffect, stripesEffect, brightenEffect, grayEmbossEffect,
            sepiaEmbossEffect, gammaEffect, invertEffect, posterizeEffect, sepiaToneEffect,
            sepiaDarkEffect, sepiaPinkEffect, redTintEffect, sepiaYellowEffect, sepiaGreenEffect,
            cyanTintEffect, blueTintEffect, purpleTintEffect;

    /** Drawn with the projection that setViewportSize gives it. */
    public SpriteBatch batch;
    private CameraViewport camera;

    /**
     * Compiles every program from the vertex shader they share and its own fragment shader. A
     * program that fails to compile is logged and still stored, so isCompiled tells the caller.
     */
    public void createPrograms() {
        // Not every actor sets every uniform its program reads, and the compiler drops unused ones.
        ShaderProgram.pedantic = false;

        effectShader = load("effect");
        compositeShader = load("composite");
        filterShader = load("filter");
        blurShader = load("blur");
        maskShader = load("mask");

        grayscaleEffect = load("grayscale");
        sepiaGrayEffect = load("sepia_gray");
        sepiaWarmEffect = load("sepia_warm");
        vignetteEffect = load("vignette");
        thresholdEffect = load("threshold");
        hueRotateEffect = load("hue_rotate");
        stripesEffect = load("stripes");
        brightenEffect = load("brighten");
        grayEmbossEffect = load("gray_emboss");
        sepiaEmbossEffect = load("sepia_emboss");
        gammaEffect = load("gamma");
        invertEffect = load("invert");
        posterizeEffect = load("posterize");
        sepiaToneEffect = load("sepia_tone");
        sepiaDarkEffect = load("sepia_dark");
        sepiaPinkEffect = load("sepia_pink");
        redTintEffect = load("red_tint");
        sepiaYellowEffect = load("sepia_yellow");
        sepiaGreenEffect = load("sepia_green");
        cyanTintEffect = load("cyan_tint");
        blueTintEffect = load("blue_tint");
        purpleTintEffect = load("purple_tint");

        camera = new CameraViewport();
        batch = camera.viewport;
    }

    private ShaderProgram load(String name) {
        ShaderProgram program = new ShaderProgram(
                Gdx.files.internal(shaderFolder + "default.vert"),
                Gdx.files.internal(shaderFolder + name + ".frag"));
        if (!program.isCompiled()) {
            Gdx.app.error("ShaderLibrary", name + ": " + program.getLog());
        }
        return program;
    }

    /**
     * Sets the batch projection to a width by height area with the origin at the bottom left, the
     * size of the off-screen buffer that is drawn into next.
     */
    public void setViewportSize(int width, int height) {
        camera.resize(width, height);
    }

    /**
     * Disposes every program and the batch; createPrograms must run again before they are used.
     */
    public void clear() {
        ShaderProgram[] programs = {effectShader, compositeShader, filterShader, blurShader, maskShader,
                grayscaleEffect, sepiaGrayEffect, sepiaWarmEffect, vignetteEffect, thresholdEffect,
                hueRotateEffect, stripesEffect, brightenEffect, grayEmbossEffect, sepiaEmbossEffect,
                gammaEffect, invertEffect, posterizeEffect, sepiaToneEffect, sepiaDarkEffect,
                sepiaPinkEffect, redTintEffect, sepiaYellowEffect, sepiaGreenEffect, cyanTintEffect,
                blueTintEffect, purpleTintEffect};
        for (ShaderProgram program : programs) {
            if (program != null) program.dispose();
        }
        if (batch != null) batch.dispose();
        batch = null;
    }
}
