/*
 * Stand-in for the GPU's answers that Robolectric's GLES20 lacks (it answers glGetString with
 * null and fills in no limits): an extension list and a texture size limit. The shader, program
 * and texture calls stay Robolectric's.
 */
package teldenia.balloonsfight;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class shadowGPU extends ShadowGLES20 {

	@Implementation
	protected static String glGetString(int name) {
		return name == GLES20.GL_EXTENSIONS ? "GL_OES_compressed_ETC1_RGB8_texture GL_OES_texture_npot" : null;
	}

	@Implementation
	protected static void glGetIntegerv(int name, int[] params, int offset) {
		if (name == GLES20.GL_MAX_TEXTURE_SIZE) {
			params[offset] = 4096;
		}
	}
}
