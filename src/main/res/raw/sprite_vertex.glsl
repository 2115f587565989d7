attribute vec4 v_Position;
attribute vec4 v_Color;
attribute vec2 a_TexCoordinate;
varying vec4 f_Color;
varying vec2 v_TexCoordinate;
void main() {
	f_Color = v_Color;
	v_TexCoordinate = a_TexCoordinate;
	gl_Position = v_Position;
}
