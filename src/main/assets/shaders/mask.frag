#ifdef GL_ES
precision mediump float;
#endif

// Shows the texture (u_texture, unit 0) only where the mask (u_mask, unit 1) is painted: the
// mask's alpha becomes part of the texture's alpha, the colours stay as they are.

varying vec4 v_color;
varying vec2 v_texCoords;

uniform sampler2D u_texture;
uniform sampler2D u_mask;

void main() {
    vec4 tex = texture2D(u_texture, v_texCoords);
    float painted = texture2D(u_mask, v_texCoords).a;
    gl_FragColor = v_color * vec4(tex.rgb, tex.a * painted);
}
