precision mediump float;
uniform sampler2D u_Texture;
varying vec4 f_Color;
varying vec2 v_TexCoordinate;
void main() {
	gl_FragColor = f_Color * texture2D(u_Texture, v_TexCoordinate);
}
