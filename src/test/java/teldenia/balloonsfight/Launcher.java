package teldenia.balloonsfight;

import android.graphics.Point;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game as Android would, then does the GL thread's part that Robolectric lacks: the
 * surface is created and sized, and frames are drawn. Not part of the test suite: the README's
 * start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		myGLRenderer renderer = ((myGLSurfaceView) activity.findViewById(R.id.game_view)).mRenderer;
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, size.x, size.y);
		for (int frame = 0; frame < 30; frame++) {
			renderer.onDrawFrame(null);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
