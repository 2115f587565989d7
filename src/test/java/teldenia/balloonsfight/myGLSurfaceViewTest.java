/*
 * Checks that single-finger touches on the game view reach the engine as touchDown, touchMove and
 * touchUp, in coordinates mapped from pixels. After a 1920 by 1080 size, x runs from -1 to 1 and y
 * runs from 0.5625 at the top to -0.5625 at the bottom, so the centre pixel maps to 0,0. Extra
 * fingers and cancelled gestures must reach nothing.
 */
package teldenia.balloonsfight;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.mockito.AdditionalMatchers.eq;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.verify;
import static teldenia.balloonsfight.MainActivityTest.start;

@RunWith(RobolectricTestRunner.class)
public class myGLSurfaceViewTest {

	@Test
	public void touchesReachTheEngineInGameCoordinates() {
		MainActivity a = start().get();
		myGLSurfaceView view = (myGLSurfaceView) a.findViewById(R.id.game_view);
		view.mRenderer.onSurfaceChanged(null, 1920, 1080);

		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 960, 540, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1920, 1080, 0));
		verify(a).touchDown(eq(0f, 1e-6f), eq(0f, 1e-6f));
		// The top-left pixel 0,0 maps to -1 and 1080/1920 = 0.5625, with y flipped so that up is
		// positive.
		verify(a).touchMove(eq(-1f, 1e-6f), eq(0.5625f, 1e-6f));
		verify(a).touchUp(eq(1f, 1e-6f), eq(-0.5625f, 1e-6f));

		// a second finger and a cancelled gesture reach nothing
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 10, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
		// Each method is still called only once, so the pointer-down and cancel events added no
		// call.
		verify(a).touchDown(anyFloat(), anyFloat());
		verify(a).touchMove(anyFloat(), anyFloat());
		verify(a).touchUp(anyFloat(), anyFloat());
	}
}
