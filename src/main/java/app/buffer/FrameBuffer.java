package app.buffer;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The off-screen buffer the tools draw a stage or the photo into: a libGDX FrameBuffer of a given
 * size, with its colour texture also held as a region.
 */
public class FrameBuffer {

    private final com.badlogic.gdx.graphics.glutils.FrameBuffer buffer;
    private final TextureRegion region;
    private boolean textureTaken = false;

    public FrameBuffer(int width, int height, boolean hasDepth) {
        buffer = new com.badlogic.gdx.graphics.glutils.FrameBuffer(Pixmap.Format.RGBA8888, width, height, hasDepth) {
            @Override
            protected void disposeColorTexture(Texture colorTexture) {
                // After release() the colour texture belongs to whoever took it.
                if (!textureTaken) super.disposeColorTexture(colorTexture);
            }
        };
        region = new TextureRegion(buffer.getColorBufferTexture());
    }

    /** The libGDX frame buffer: begin(), end(x, y, width, height), getColorBufferTexture(). */
    public com.badlogic.gdx.graphics.glutils.FrameBuffer getBuffer() {
        return buffer;
    }

    /** The whole colour texture as a region (unflipped: rows run bottom-up, as GL wrote them). */
    public TextureRegion getRegion() {
        return region;
    }

    public Texture getTexture() {
        return buffer.getColorBufferTexture();
    }

    public void dispose() {
        buffer.dispose();
    }

    /**
     * Frees the frame buffer but keeps its colour texture, which the caller has handed on (e.g. as
     * the new photo in GameState, which disposes it later).
     */
    public void release() {
        // A second release would delete the GL buffer name again, which a newer buffer may reuse.
        if (textureTaken) return;
        textureTaken = true;
        buffer.dispose();
    }
}
