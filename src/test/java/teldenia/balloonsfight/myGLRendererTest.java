/*
 * Tests myGLRenderer inside a launched MainActivity. Creating the surface must hand the shader
 * programs, textures and data files to the engine in a fixed order and choose HD texture files on
 * small screens. Drawing frames must carry out the engine's game-state requests and reset the
 * state to 0. Raw text must read back with a newline after every line. The loaded texture names
 * are recovered from the "analize" log lines that loadTextureFilename writes.
 */
package teldenia.balloonsfight;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.InOrder;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.floatThat;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static teldenia.balloonsfight.MainActivityTest.idle;
import static teldenia.balloonsfight.MainActivityTest.start;

@RunWith(RobolectricTestRunner.class)
public class myGLRendererTest {

	static myGLRenderer renderer(MainActivity a) {
		// The renderer is reached through the game view's mRenderer field.
		return ((myGLSurfaceView) a.findViewById(R.id.game_view)).mRenderer;
	}

	@Test
	public void surfaceCreatedHandsProgramsTexturesAndDataToTheEngineThenInitialisesIt() {
		MainActivity a = start().get();
		// the first surface is created before its size is known
		myGLRenderer.screen_ratio = 0;
		renderer(a).onSurfaceCreated(null, null);

		InOrder engine = inOrder(a);
		ArgumentCaptor<Integer> programs = ArgumentCaptor.forClass(Integer.class);
		ArgumentCaptor<int[]> ids = ArgumentCaptor.forClass(int[].class);
		ArgumentCaptor<String[]> names = ArgumentCaptor.forClass(String[].class);
		engine.verify(a).setPrograms(programs.capture(), programs.capture(), programs.capture());
		engine.verify(a).setTextures(ids.capture(), names.capture());
		ArgumentCaptor<String> files = ArgumentCaptor.forClass(String.class);
		engine.verify(a, times(38)).storeFileData(files.capture(), any(byte[].class));
		engine.verify(a).initGameEngine();

		// Three distinct ids above zero mean that every program compiled and linked.
		assertEquals(3, programs.getAllValues().stream().filter(id -> id > 0).distinct().count());
		// loadTextureFilename returns 0 for a file it can't read, so one failed texture would drop
		// this count below 16.
		assertEquals(16, Arrays.stream(ids.getValue()).filter(id -> id > 0).distinct().count());
		List<String> sent = Arrays.asList(names.getValue());
		assertTrue(sent.containsAll(Arrays.asList("atlas_bg.pkm", "atlas_levels.pkm", "drawn_splash.png", "fireworks.png")));
		// The engine is given the base names, even when the files actually loaded carry _hd or
		// _etc.
		assertTrue(sent.stream().noneMatch(name -> name.contains("_hd") || name.contains("_etc")));
		assertEquals(38, files.getAllValues().stream().distinct().count());
		assertTrue(files.getAllValues().contains("hh_run.baf"));
		// 320 by 470 is Robolectric's default display size, so the ratio is 320/470, about 0.68.
		verify(a).setScreenRatio(320f / 470f);
		verify(a).setScreenSize(320, 470);
		verify(a).setScreenSize(floatThat(inches -> inches > 1));
		// loadTextureFilename logs "Cannot Load Texture" under the "test" tag for any file that
		// fails.
		assertTrue(ShadowLog.getLogsForTag("test").stream().noneMatch(log -> log.msg.startsWith("Cannot")));
	}

	@Test
	public void texturesTakeTheHdFilesOnSmallScreensOnly() {
		MainActivity a = start().get();
		renderer(a).onSurfaceCreated(null, null);
		// The default 320 by 470 screen counts as small, so the HD files are loaded.
		assertEquals(Arrays.asList("atlas_bg_hd_etc.pkm", "atlas_levels_hd_etc.pkm", "drawn_splash_hd.png", "fireworks_hd.png"), loaded().subList(0, 4));

		// A 1920 by 1080 screen is not small, so the plain files are loaded, with the ETC atlases
		// still chosen.
		RuntimeEnvironment.setQualifiers("w1920dp-h1080dp-mdpi");
		ShadowLog.clear();
		renderer(a).onSurfaceCreated(null, null);
		assertEquals(Arrays.asList("atlas_bg_etc.pkm", "atlas_levels_etc.pkm", "drawn_splash.png", "fireworks.png"), loaded().subList(0, 4));
	}

	/** The atlases, splash and fireworks that were loaded, in that order. */
	static List<String> loaded() {
		List<String> files = new ArrayList<>();
		ShadowLog.getLogsForTag("analize").forEach(log -> {
			if (log.msg.startsWith("Texture [")) {
				// Skips the 9 characters of "Texture [" and stops at the first "]": "Texture
				// [fireworks.png] loaded as [5]" gives "fireworks.png".
				files.add(log.msg.substring(9, log.msg.indexOf(']')));
			}
		});
		// Keeps only the four file families whose choice depends on the screen.
		files.removeIf(file -> !file.matches("atlas_(bg|levels).*|drawn_splash.*|fireworks.*"));
		return files;
	}

	@Test
	public void framesObeyAndClearTheEnginesRequests() throws Exception {
		MainActivity a = start().get();
		myGLRenderer r = renderer(a);
		// Each pair holds a request code and the banner visibility it must produce; after every
		// frame, the state must be back to 0.
		int[][] banner = {{102, View.VISIBLE}, {103, View.INVISIBLE}, {104, View.VISIBLE}, {105, View.INVISIBLE}, {106, View.VISIBLE}, {107, View.INVISIBLE}};
		for (int[] request : banner) {
			a.setGameState(request[0]);
			r.onDrawFrame(null);
			assertEquals(request[1], a.mAdView.getVisibility());
			assertEquals(0, a.getGameState());
		}
		a.setGameState(110);
		// frames are drawn on the GL thread, where views can't be touched
		Thread gl = new Thread(() -> r.onDrawFrame(null));
		// If the frame touches a view off the main thread and throws, the state becomes -1, so the
		// check for 0 fails.
		gl.setUncaughtExceptionHandler((thread, error) -> a.setGameState(-1));
		gl.start();
		gl.join();
		// Runs the view changes that the frame posted to the main looper.
		idle();
		assertEquals(0, a.getGameState());
		assertEquals(View.GONE, a.findViewById(R.id.splash).getVisibility());
		assertEquals(View.VISIBLE, a.mAdView.getVisibility());

		a.setGameState(101);
		r.onDrawFrame(null);
		verify(a).showInterstitial();
		a.setGameState(610);
		r.onDrawFrame(null);
		idle();
		// Request 610 leads to flyAway only once the posted work runs.
		verify(a).flyAway();
		assertEquals(0, a.getGameState());
		// Nine frames were drawn, 6 + 1 + 1 + 1, and each calls updateFrame once.
		verify(a, times(9)).updateFrame();
	}

	@Test
	public void rawTextEndsEveryLineWithANewline() {
		Context context = mock(Context.class);
		Resources resources = mock(Resources.class);
		doReturn(resources).when(context).getResources();
		// The two streams are returned by successive calls: first text without a final newline,
		// then an empty stream.
		doReturn(new ByteArrayInputStream("a;\nb;".getBytes()), new ByteArrayInputStream(new byte[0])).when(resources).openRawResource(anyInt());
		assertEquals("a;\nb;\n", myGLRenderer.readTextFileFromRawResource(context, 1));
		// An empty resource gives an empty string, with no newline added.
		assertEquals("", myGLRenderer.readTextFileFromRawResource(context, 1));
	}
}
