package render.api;

import java.nio.FloatBuffer;

import com.badlogic.gdx.utils.Disposable;

/**
 * Abstraction of a mesh's vertex data, can be used to update its vertices.
 */
public interface VertexData extends Disposable {
    /**
     * @return the attributes stored in this VertexData
     */
    com.badlogic.gdx.graphics.VertexAttributes getAttributes();

    /**
     * @return the number of vertices this VertexData stores
     */
    int getNumVertices();

    /**
     * @param isDirect whether to return a direct buffer or not
     * @return the vertex data
     */
    FloatBuffer getBuffer (boolean isDirect);

    /**
     * Binds this VertexData for rendering.
     *
     * @param shader the shader to be used
     * @param locations array containing the attribute locations
     */
    void bind(final com.badlogic.gdx.graphics.glutils.ShaderProgram shader, final int[] locations);

    /**
     * Unbinds this VertexData.
     *
     * @param shader the shader
     * @param locations array containing the attribute locations
     */
    void unbind(final com.badlogic.gdx.graphics.glutils.ShaderProgram shader, final int[] locations);

    /**
     * Invalidates this VertexData.
     */
    void invalidate();

    /**
     * Disposes this VertexData.
     */
    @Override
    void dispose();

    /**
     * Updates (a portion of) the vertices.
     */
    void setVertices(float[] vertices, int sourceOffset, int count);
}
