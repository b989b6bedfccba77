#ifdef GL_ES
precision mediump float;
#endif

uniform vec3 u_color;
uniform vec3 u_lightPositionF;
uniform sampler2D u_depthMap;
uniform float u_cameraFar;

varying vec3 v_normal;
varying vec3 v_toLight;
varying vec3 v_worldPosition;
varying vec4 v_lightSpacePosition;

// The depth map shader packs the distance to the light over the far plane into four channels.
float unpack(vec4 color) {
    return dot(color, vec4(1.0 / (256.0 * 256.0 * 256.0), 1.0 / (256.0 * 256.0), 1.0 / 256.0, 1.0));
}

void main() {
    float diffuse = max(dot(normalize(v_normal), normalize(v_toLight)), 0.0);

    float light = 1.0;
    vec3 depthCoordinates = v_lightSpacePosition.xyz / v_lightSpacePosition.w * 0.5 + 0.5;
    if (depthCoordinates.x > 0.0 && depthCoordinates.x < 1.0 && depthCoordinates.y > 0.0 && depthCoordinates.y < 1.0) {
        float depth = length(v_worldPosition - u_lightPositionF) / u_cameraFar;
        if (depth > unpack(texture2D(u_depthMap, depthCoordinates.xy)) + 0.004) {
            light = 0.6;
        }
    }

    gl_FragColor = vec4(u_color * (0.45 + 0.55 * diffuse) * light, 1.0);
}
