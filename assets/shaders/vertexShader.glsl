attribute vec3 a_position;
attribute vec3 a_normal;

#ifdef boneWeight0Flag
attribute vec2 a_boneWeight0;
#endif
#ifdef boneWeight1Flag
attribute vec2 a_boneWeight1;
#endif
#ifdef numBones
uniform mat4 u_bones[numBones];
#endif

uniform mat4 u_MVP;
uniform mat4 u_MV;
uniform mat4 u_M;
uniform mat4 u_V;
uniform mat4 u_N;
uniform mat4 u_lightTransform;
uniform vec3 u_lightPosition;

varying vec3 v_normal;
varying vec3 v_toLight;
varying vec3 v_worldPosition;
varying vec4 v_lightSpacePosition;

void main() {
    mat4 skinning = mat4(1.0);
#ifdef numBones
    skinning = mat4(0.0);
#ifdef boneWeight0Flag
    skinning += a_boneWeight0.y * u_bones[int(a_boneWeight0.x)];
#endif
#ifdef boneWeight1Flag
    skinning += a_boneWeight1.y * u_bones[int(a_boneWeight1.x)];
#endif
#endif
    vec4 position = skinning * vec4(a_position, 1.0);

    // Lighting in view space; the shadow lookup in the light camera's space.
    v_normal = normalize((u_N * skinning * vec4(a_normal, 0.0)).xyz);
    v_toLight = (u_V * vec4(u_lightPosition, 1.0)).xyz - (u_MV * position).xyz;
    v_worldPosition = (u_M * position).xyz;
    v_lightSpacePosition = u_lightTransform * vec4(v_worldPosition, 1.0);

    gl_Position = u_MVP * position;
}
