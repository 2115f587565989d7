package teldenia.balloonsfight;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.ETC1;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Texture loading for myGLRenderer, on the GL thread.
 */
public class functions {

	/**
	 * Loads the named file from the assets into a new GL texture and returns its id. A ".pkm" file
	 * is ETC1 data behind a 16-byte PKM header, anything else is decoded as a bitmap. A file that
	 * can't be read is logged and gives 0, so loading goes on with the other textures.
	 */
	public static int loadTextureFilename(String filename){
		int[] textureHandle = new int[1];
		try {
			DataInputStream in = new DataInputStream(myGLRenderer.context.getAssets().open(filename));
			GLES20.glGenTextures(1, textureHandle, 0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			if (filename.endsWith(".pkm")){
				// "PKM 10", format, padded width and height, then the width and height, big-endian
				ByteBuffer header = ByteBuffer.allocate(16);
				in.readFully(header.array());
				if (header.getInt(0) != 0x504B4D20){
					throw new IOException("Not a PKM file");
				}
				int size = (header.getShort(8) & 0xFFFF) / 4 * ((header.getShort(10) & 0xFFFF) / 4) * 8;
				byte[] data = new byte[size];
				in.readFully(data);
				ByteBuffer buffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
				buffer.put(data).position(0);
				GLES20.glCompressedTexImage2D(GLES20.GL_TEXTURE_2D, 0, ETC1.ETC1_RGB8_OES,
						header.getShort(12) & 0xFFFF, header.getShort(14) & 0xFFFF, 0, size, buffer);
			} else {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
				bitmap.recycle();
			}
			in.close();
			Log.d("analize","Texture ["+filename+"] loaded as ["+Integer.toString(textureHandle[0])+"]");
		} catch (Exception e) {
			Log.d("test","Cannot Load Texture "+filename+"["+e.toString()+"]");
			GLES20.glDeleteTextures(1, textureHandle, 0);
			textureHandle[0] = 0;
		}
		return textureHandle[0];
	}
}
