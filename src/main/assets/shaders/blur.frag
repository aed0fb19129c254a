#ifdef GL_ES
precision mediump float;
#endif

// One direction of a gaussian blur; the actors run it once along x and once along y.
//   texelWidthOffset, texelHeightOffset  one step, e.g. (1 / width, 0) for the pass along x
//   ak        strength: the taps lie ak steps apart
//   blurSize  taps on each side of the pixel (at most 32)
//   chch      channel: 0 blurs only the alpha (soft edges), 1 blurs colour and alpha,
//             2 blurs colour and alpha only where the mask (u_mask, unit 1) is painted
//   tyle      spreads the taps tyle + 1 times further apart (0 for the usual blur)

varying vec4 v_color;
varying vec2 v_texCoords;

uniform sampler2D u_texture;
uniform sampler2D u_mask;
uniform float texelWidthOffset;
uniform float texelHeightOffset;
uniform float ak;
uniform int blurSize;
uniform int chch;
uniform int tyle;

const int maxTaps = 32;

void main() {
    vec2 offset = vec2(texelWidthOffset, texelHeightOffset) * max(ak, 0.0) * float(tyle + 1);
    float sigma = max(float(blurSize), 1.0) / 2.0;
    vec4 original = texture2D(u_texture, v_texCoords);
    vec4 sum = original;
    float total = 1.0;
    for (int i = 1; i <= maxTaps; i++) {
        if (i > blurSize) break;
        float d = float(i);
        float weight = exp(-(d * d) / (2.0 * sigma * sigma));
        sum += (texture2D(u_texture, v_texCoords + offset * d)
                + texture2D(u_texture, v_texCoords - offset * d)) * weight;
        total += 2.0 * weight;
    }
    vec4 blurred = sum / total;
    if (chch == 0) {
        blurred = vec4(original.rgb, blurred.a);
    } else if (chch == 2) {
        blurred = mix(original, blurred, texture2D(u_mask, v_texCoords).a);
    }
    gl_FragColor = v_color * blurred;
}
