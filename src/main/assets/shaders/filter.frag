#ifdef GL_ES
precision mediump float;
#endif

// The effect of the masked sticker cut-out (CyleRioActor's first pass), with the settings of the
// sticker effect. The colour settings are always applied; the four filters only while their
// level is above -99 (-200 means off).
//   dkmausac     hue turn, -1 to 1 is -180 to 180 degrees
//   aaa          how far the colours fade to grey, 0 to 1
//   ccc          contrast around mid grey, 1 leaves the colours as they are
//   bbb          brightness added, -0.5 to 0.5
//   ddd          colour saturation change, -1 (grey) to 1 (twice as strong)
//   dkpixel      pixel cell width as a part of the image width (0.01 is 100 cells across)
//   dkposter     levels per colour channel
//   dkinvert     how much of the negative is shown, 0 to 1
//   dkgrayscale  how much of the grey image is shown, 0 to 1
//   tylecaotrenrong  image height / width, which keeps the pixel cells square

varying vec4 v_color;
varying vec2 v_texCoords;

uniform sampler2D u_texture;
uniform float dkmausac;
uniform float aaa;
uniform float bbb;
uniform float ccc;
uniform float ddd;
uniform float dkpixel;
uniform float dkposter;
uniform float dkinvert;
uniform float dkgrayscale;
uniform float tylecaotrenrong;

const vec3 lumaWeights = vec3(0.299, 0.587, 0.114);

float luma(vec3 c) {
    return dot(c, lumaWeights);
}

// Turns the hue by the given angle in the YIQ colour space, keeping the brightness.
vec3 rotateHue(vec3 c, float angle) {
    float y = dot(c, lumaWeights);
    float i = dot(c, vec3(0.596, -0.274, -0.322));
    float q = dot(c, vec3(0.211, -0.523, 0.312));
    float s = sin(angle);
    float k = cos(angle);
    float i2 = i * k - q * s;
    float q2 = i * s + q * k;
    return vec3(y + 0.956 * i2 + 0.621 * q2,
                y - 0.272 * i2 - 0.647 * q2,
                y - 1.106 * i2 + 1.703 * q2);
}

void main() {
    vec2 uv = v_texCoords;
    if (dkpixel > -99.0) {
        float ratio = tylecaotrenrong > 0.0 ? tylecaotrenrong : 1.0;
        vec2 cell = vec2(max(dkpixel, 0.001), max(dkpixel, 0.001) / ratio);
        uv = (floor(uv / cell) + 0.5) * cell;
    }
    vec4 tex = texture2D(u_texture, uv);
    vec3 c = rotateHue(tex.rgb, dkmausac * 3.1415927);
    c = mix(c, vec3(luma(c)), clamp(aaa, 0.0, 1.0));
    c = (c - 0.5) * ccc + 0.5 + bbb;
    c = clamp(mix(vec3(luma(c)), c, 1.0 + ddd), 0.0, 1.0);
    if (dkposter > -99.0) {
        float levels = max(dkposter, 1.0);
        c = floor(c * levels + 0.5) / levels;
    }
    if (dkinvert > -99.0) {
        c = mix(c, 1.0 - c, clamp(dkinvert, 0.0, 1.0));
    }
    if (dkgrayscale > -99.0) {
        c = mix(c, vec3(luma(c)), clamp(dkgrayscale, 0.0, 1.0));
    }
    gl_FragColor = v_color * vec4(c, tex.a);
}
