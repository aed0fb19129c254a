#ifdef GL_ES
precision mediump float;
#endif

// Composites the rendered sticker (u_texture, unit 0) through the brush mask (u_mask, unit 1):
// the sticker stays where the mask is opaque and is cut away where the brush cleared it.
// Both textures cover the same area, so they are read at the same coordinates.

varying vec4 v_color;
varying vec2 v_texCoords;

uniform sampler2D u_texture;
uniform sampler2D u_mask;

void main() {
    vec4 tex = texture2D(u_texture, v_texCoords);
    float keep = texture2D(u_mask, v_texCoords).a;
    gl_FragColor = v_color * tex * keep;
}
