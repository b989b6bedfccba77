#ifdef GL_ES
precision highp float;
#endif

uniform vec3 u_lightPosition;
uniform float u_cameraFar;

varying vec3 v_worldPosition;

// The distance to the light over the far plane, 0 to 1, spread over four 8-bit channels.
vec4 pack(float depth) {
    vec4 color = fract(depth * vec4(256.0 * 256.0 * 256.0, 256.0 * 256.0, 256.0, 1.0));
    return color - color.xxyz * vec4(0.0, 1.0 / 256.0, 1.0 / 256.0, 1.0 / 256.0);
}

void main() {
    gl_FragColor = pack(length(v_worldPosition - u_lightPosition) / u_cameraFar);
}
