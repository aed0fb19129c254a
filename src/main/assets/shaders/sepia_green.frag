#ifdef GL_ES
precision mediump float;
#endif

// Sepia green: sepia turned towards green.
// The photo, eye and overlay actors choose this effect by index and set:
//   aaa  how much of the effect is shown, 0 (none) to 1 (all)
//   bbb  brightness added afterwards, -0.5 to 0.5
//   ccc  contrast around mid grey, 1 leaves the colours as they are
//   ddd  colour saturation change, -1 (grey) to 1 (twice as strong)
//   wh   the size of one texel, (1 / width, 1 / height)

varying vec4 v_color;
varying vec2 v_texCoords;

uniform sampler2D u_texture;
uniform float aaa;
uniform float bbb;
uniform float ccc;
uniform float ddd;
uniform vec2 wh;

const vec3 lumaWeights = vec3(0.299, 0.587, 0.114);

float luma(vec3 c) {
    return dot(c, lumaWeights);
}

vec3 sepia(vec3 c) {
    return vec3(dot(c, vec3(0.393, 0.769, 0.189)),
                dot(c, vec3(0.349, 0.686, 0.168)),
                dot(c, vec3(0.272, 0.534, 0.131)));
}

vec3 adjust(vec3 c) {
    c = (c - 0.5) * ccc + 0.5 + bbb;
    return clamp(mix(vec3(luma(c)), c, 1.0 + ddd), 0.0, 1.0);
}

vec3 effect(vec3 c) {
    return sepia(c) * vec3(0.82, 1.05, 0.75);
}

void main() {
    vec4 tex = texture2D(u_texture, v_texCoords);
    vec3 c = mix(tex.rgb, clamp(effect(tex.rgb), 0.0, 1.0), clamp(aaa, 0.0, 1.0));
    gl_FragColor = v_color * vec4(adjust(c), tex.a);
}
