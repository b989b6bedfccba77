attribute vec3 a_position;

#ifdef boneWeight0Flag
attribute vec2 a_boneWeight0;
#endif
#ifdef boneWeight1Flag
attribute vec2 a_boneWeight1;
#endif
#ifdef numBones
uniform mat4 u_bones[numBones];
#endif

uniform mat4 u_P;
uniform mat4 u_V;
uniform mat4 u_M;

varying vec3 v_worldPosition;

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
    vec4 worldPosition = u_M * skinning * vec4(a_position, 1.0);
    v_worldPosition = worldPosition.xyz;
    gl_Position = u_P * u_V * worldPosition;
}
