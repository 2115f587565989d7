/*
 * Sets up and drives the game's OpenGL ES 2.0 renderer and hands all loading and per-frame work to
 * MainActivity.mainRef. When the surface is created, loadAndInit compiles three shader programs
 * from raw resources. It then picks texture file variants from the display size and the GPU's
 * maximum texture size, loads those textures, and reads raw sound, model and animation files into
 * byte arrays, passing each result on through MainActivity.mainRef before initGameEngine runs
 * last. onSurfaceChanged copies the surface size into the static fields that myGLSurfaceView uses
 * for touch mapping. Each frame calls updateFrame, logs frame statistics once per second, and
 * polls a game-state code that triggers banner, splash and ad actions.
 */
package teldenia.balloonsfight;

import android.content.Context;
import android.graphics.Point;
import android.media.SoundPool;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class myGLRenderer implements GLSurfaceView.Renderer {
	
	/**
	 * Set by the constructor; loadAndInit reads shader sources through it, so a renderer must be
	 * constructed before the surface is created.
	 */
	public static Context context;
	/**
	 * Program handles filled by loadAndInit and passed to MainActivity.mainRef.setPrograms in the
	 * order model, sprites, sprite pool.
	 */
	public static int   programSprites;
	public static int   programModel;
	public static int   programSP;
	public static float screen_x,screen_y;
	public static float screen_ratio;
	public static float screen_ratio_reverse;
	public static SoundPool soundPool;
	public static int s_fire;
	public static int s_charge; 
	public static float[] initialMatrix  = new float[16];
	myGLRenderer(Context context1){
	context = context1; 
	};
	Random rand = new Random();
	/**
	 * Stores the surface size in pixels and derives both ratios, e.g. 1920x1080 gives screen_ratio
	 * 1.778 and shortSideReal 0.5625; copying them into myGLSurfaceView keeps touch mapping in
	 * step with the current surface.
	 */
	public void onSurfaceChanged(GL10 unused, int width, int height) {
	   Log.d("test","Surface has changed...");
	   screen_x = width;
	   screen_y = height;
	   screen_ratio = screen_x/screen_y;
	   myGLSurfaceView.shortSideReal = screen_y/screen_x;
	   myGLSurfaceView.screen_x = screen_x; 
	   myGLSurfaceView.screen_y = screen_y;
	}
	/**
	 * Start timestamp reused by every timing log in loadAndInit and by onDrawFrame's draw-time
	 * measurement.
	 */
	long temp_long=0;
	
	/**
	 * Reads the resource line by line and appends '\n' after each line, so shader source keeps its
	 * line breaks even though readLine strips them; returns null on a read error and closes the
	 * reader in every case.
	 */
	public static String readTextFileFromRawResource(final Context context, final int resourceId)
	{
		
	final InputStream inputStream = context.getResources().openRawResource(resourceId);
	final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
	final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
	 
	String nextLine;
	final StringBuilder body = new StringBuilder();
	String result = null;
	
	try
	{
	while ((nextLine = bufferedReader.readLine()) != null)
	{
	body.append(nextLine);
	body.append('\n');
	}
	
	result = body.toString();
	}
	catch (IOException e)
	{
		return null;
	}
	finally
	{
	try { bufferedReader.close(); } catch (IOException e) { }
	}
	
	return result;
	}

	public static void initialize(){
	}
	
	/**
	 * Returns a nonzero shader handle or throws; a failed compile logs the driver's info log and
	 * deletes the shader before the throw.
	 */
	public static int compileShader(int type, String shaderCode){
	    int shader = GLES20.glCreateShader(type);    
	    if (shader != 0){
	    	GLES20.glShaderSource(shader, shaderCode);
	        GLES20.glCompileShader(shader);
	        final int[] compileStatus = new int[1];
	        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
	        if (compileStatus[0] == 0){
	           // If the compilation failed, delete the shader.
	            Log.d("aleks", "Error compiling shader: " + GLES20.glGetShaderInfoLog(shader));
	            GLES20.glDeleteShader(shader);
	            shader = 0;
	        }
	    }    
	    // Covers both glCreateShader returning 0 and a compile failure that reset the handle to 0.
	    if (shader == 0)
		{                
		    throw new RuntimeException("Error creating shader.");
		}    
	    return shader;               
	}
	/**
	 * Attaches both shaders, links and checks GL_LINK_STATUS; on failure the program is deleted
	 * and a RuntimeException is thrown, so callers always get a usable handle.
	 */
	public static int createAndLinkProgram(int vertexShaderHandle, int fragmentShaderHandle, String[] attributes)    
	{            
	    int program = GLES20.glCreateProgram();    
	    if (program != 0)    
	    {            
	    	GLES20.glAttachShader(program, vertexShaderHandle);         
	    	GLES20.glAttachShader(program, fragmentShaderHandle);    
	    	GLES20.glLinkProgram(program);                    
	        final int[] linkStatus = new int[1];            
	        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);            
	        if (linkStatus[0] == 0)            
	        {                    
	        	GLES20.glDeleteProgram(program);    
	        	program = 0;    
	         }        
	    }        
	    if (program == 0)    
	    {                
	    	throw new RuntimeException("Error creating program.");    
	    }                
	    return program;    
	}

	/**
	 * Frame counters for the once-per-second log; game_state holds the last polled code and is -1
	 * until the first frame.
	 */
	long last_second;
	int fps =0 ;
	int draw_time =0;
	int game_state=-1;
	
	/**
	 * Calls GLES20 throughout, so it must run on the GL thread with a current context, as it does
	 * from onSurfaceCreated; the order is programs, textures, raw data, then initGameEngine.
	 */
	public void loadAndInit(){
		   // Size is taken from the default display rather than from the surface and drives both
		   // the screen ratio and the texture choices below.
		   WindowManager wind = MainActivity.mainRef.getWindowManager();
		   Display display = wind.getDefaultDisplay();
		   Point size = new Point();
		   display.getSize(size);
		   int width = size.x;
		   int height = size.y;

		  
		   // Approinting Screen resolution values to menu java code 
		   MainActivity.mainRef.setScreenRatio((float) width / height);
		   MainActivity.mainRef.setScreenSize(width, height);
		   
		   // ****************************************************
		   // SHADERS COMPILING and LINKING 
		   // **************************************************** 
			temp_long= System.currentTimeMillis();
			
			String vertexShader		=	readTextFileFromRawResource(context,R.raw.sprite_vertex);
			String fragmentShader	=	readTextFileFromRawResource(context,R.raw.sprite_fragment);
			int vertexShaderHandle	= 	compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);    
		    int fragmentShaderHandle=	compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);                
		    programSprites			=	createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle, new String[] {"v_Position", "v_Color","v_TexCoordinate","a_TexCoordinate","u_Texture"});
		    Log.d("bfight","Standard Program Ready = ["+Integer.toString(programSprites)+"]");
		    //***********************************
		    String vertexShaderX		=	readTextFileFromRawResource(context,R.raw.model_vertex);
			String fragmentShaderX	    =	readTextFileFromRawResource(context,R.raw.model_fragment);
			int    vertexShaderHandleX	= 	compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderX);    
		    int    fragmentShaderHandleX=	compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderX);                
		    programModel				=	createAndLinkProgram(vertexShaderHandleX, fragmentShaderHandleX, new String[] {"a_Position", "a_Color","a_Normal","a_TexCoordinate"});
			Log.d("bfight","Model Program Ready = ["+Integer.toString(programModel)+"]");		    
			//**************************************
			String vertexShaderSP		=	readTextFileFromRawResource(context,R.raw.spritepool_vertex);
			String fragmentShaderSP	    =	readTextFileFromRawResource(context,R.raw.spritepool_fragment);
			int    vertexShaderHandleSP	= 	compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSP);    
		    int    fragmentShaderHandleSP=	compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSP);                
		    programSP					=	createAndLinkProgram(vertexShaderHandleSP, fragmentShaderHandleSP, new String[] {"a_Position", "a_Color","a_Normal","a_TexCoordinate"});
			Log.d("bfight","Sprite Pool Program Ready = ["+Integer.toString(programSP)+"]");
			
			MainActivity.mainRef.setPrograms(programModel, programSprites, programSP);
			
			Log.d("analize","Shaders Loaded and Ready in ["+Long.toString(System.currentTimeMillis()-temp_long)+"] miliseconds." );
			

			// *****************************************************************
			// INIT TEXTURES 
			// *****************************************************************
			
		     temp_long= System.currentTimeMillis();
			
			 // Texture IDs and names are passed to setTextures as parallel arrays, so positions
			 // here must stay matched; indices 0 and 1 are replaced by position below.
			 String myNames[] ={
					 "atlas_bg_etc.pkm",
					 "atlas_levels_etc.pkm",
					 "atlas_ig.png",
					 "atlas_mm.png",
					 "drawn_splash.png",
					 "fireworks.png",
					 "text_ezh.pkm",
					 "text_klackalica.pkm",
					 "white.pkm",
					 "text_brod_klackalica.pkm",
					 "tex_pu_fly.pkm",
					 "tex_pu_slow.pkm",
					 "tex_pu_autoplay.pkm",
					 "tex_pu_rage.pkm",
					 "tex_pu_headrush.pkm",
					 "tex_pu_magictouch.pkm",
			};

		  
		     int[] maxTextureSize = new int[1];  
			 GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0); 
			 Log.d("analize", "Max Texture size is ["+Integer.toString(maxTextureSize[0]) +"]");
		     // Longer side of the display in pixels, e.g. 1920 on a 1920x1080 screen, used as the
		     // threshold value for texture variants.
		     int ssize = Math.max(width, height); 
		     
		     
		     
		     	// -------------------------------------------------       

		   		DisplayMetrics dm = new DisplayMetrics();
		   		MainActivity.mainRef.getWindowManager().getDefaultDisplay().getMetrics(dm);
		   		
		   		Log.d("device_info","Screen Resolution is [ : "+dm.widthPixels +","+dm.heightPixels+"]");
		   	  // Width and height in inches from pixels over dpi, e.g. 1080/420 ≈ 2.571 and
		   	  // 1920/420 ≈ 4.571, giving a diagonal of sqrt(6.61 + 20.90) ≈ 5.25 inches.
		   	  double x = Math.pow(dm.widthPixels/dm.xdpi, 2);
		        double y = Math.pow(dm.heightPixels/dm.ydpi, 2);

		        double screenInches = Math.sqrt(x+y);
		        
		   		Log.d("device_info","Screen inches : "+screenInches );

		        MainActivity.mainRef.setScreenSize( (float) screenInches);   
		     // -------------------------------------------------
		   		
		     if (ssize < 1400){
		     for (int i=2;i<myNames.length;i++)
		     {
		    	 myNames[i]=myNames[i].replace("drawn_splash.png", "drawn_splash_hd.png");
		    	 myNames[i]=myNames[i].replace("fireworks.png", "fireworks_hd.png");
		     }
		     }
			// A maximum texture size under 2050 (e.g. 2048) or a longer side under 1200 switches
			// both background atlases to their _hd files.
			if (maxTextureSize[0] < 2050 ||  ssize < 1200){
		     myNames[0] = "atlas_bg_hd_etc.pkm";
		     myNames[1] = "atlas_levels_hd_etc.pkm";
		     
		    }
		         // The compression checks only log what the GPU supports; they do not change which
		         // files are loaded.
		         String extensions = GLES20.glGetString(GLES20.GL_EXTENSIONS);
		         if(extensions.contains("GL_IMG_texture_compression_pvrtc")){
		        	 
		        	 Log.d("analize"," PVRTC COMPRESSION...\n");
		         	 
		        	 } else
		         if( extensions.contains("GL_AMD_compressed_ATC_texture") || extensions.contains("GL_ATI_texture_compression_atitc")){
		        	 
		        	 Log.d("analize"," GL ATI COMPRESSION...\n");
		        	 
		        	 } else
				 if( extensions.contains("GL_OES_texture_compression_S3TC") || extensions.contains("GL_EXT_texture_compression_s3tc")){
				
		        	 Log.d("analize"," S3 COMPRESSION...\n");
		        	 
		        	 }  
			 
			 // Loads each texture, then strips "_hd" and "_etc" so the engine sees one base name
			 // per texture whichever variant was loaded, e.g. "atlas_bg_hd_etc.pkm" becomes
			 // "atlas_bg.pkm".
			 int myIds[] = new int[myNames.length];
		     for (int i=0;i<myNames.length;i++){
				myIds[i] = functions.loadTextureFilename(myNames[i]);
				myNames[i]=myNames[i].replace("_hd","").replace("_etc", "");
		     };

		     	Log.d("analize","Textures in JAVA Loaded and Ready in ["+Long.toString(System.currentTimeMillis()-temp_long)+"] miliseconds." );
		     	temp_long= System.currentTimeMillis();
		     	MainActivity.mainRef.setTextures(myIds,myNames);
		     	Log.d("analize","Textures sent to JNI in ["+Long.toString(System.currentTimeMillis()-temp_long)+"] miliseconds." );
		     	
		     	// Other resources, loading sound files and bmf models
		     	temp_long= System.currentTimeMillis();
		     	
	
		     	// Files are looked up as raw resources by the part before the extension and stored
		     	// under the full name, so the extension only tells the engine the file type.
		     	String data_raw[]={
		     			"aura_sound.wav",	 
		     			"autoplay.wav",		 
		     			"balloon.bmf",		 
		     			"box.bmf",			 
		     			"diamond.bmf",		 
		     			"diamond_take.wav",	 
		     			"drown.wav",		 
		     			"explode.wav",		 
		     			"fail_sound.wav",	 
		     			"fall_sound.wav",	 
		     			"gone_sound.wav",	 
		     			"hh_base.bmf",		 
		     			"hh_enter.baf",		 
		     			"hh_falldown.baf",	 
		     			"hh_falling.baf",	 
		     			"hh_headrush.baf",	 
		     			"hh_jump.baf",		 
		     			"hh_flying.baf",	 
		     			"hh_landing.baf",	 
		     			"hh_run.baf",		 
		     			"hh_standing_left.baf", 
		     			"hh_standing_right.baf", 
		     			"hh_transform.baf", 
		     			"hh_trick_spin.baf",
		     			"hh_trick_spin_forward.baf",
		     			"joint.bmf",		 
		     			"jumper_1.bmf",		 
		     			"jumper_2.bmf",		 
		     			"jump_2.wav",		 
		     			"level1.wav",		 
		     			"level2.wav",		 
		     			"level3.wav",		 
		     			"power_up_show.wav", 
		     			"power_up_take.wav", 
		     			"stars.bmf",		 
		     			"tap.wav",			 
		     			"s_flytake.wav",	 		 
		     			"tick_tack.wav",	    	};	
		     	
			     int read=0;
			     int bufSize = 4096;
			     
			     for ( String str : data_raw){
		
		     	try {
	   		     		// Takes the text before the first dot, e.g. "hh_standing_left.baf" gives
	   		     		// "hh_standing_left"; a name with no dot throws here and is only logged.
	   		     		String resourceName = str.substring(0,str.indexOf("."));
		                ByteArrayOutputStream baos = new ByteArrayOutputStream();
				        // getIdentifier returns 0 for an unknown name, which makes openRawResource
				        // throw; the catch then logs it and the loop moves on to the next file.
				        InputStream in = MainActivity.mainRef.getResources().openRawResource(MainActivity.mainRef.getResources().getIdentifier(resourceName, "raw", MainActivity.mainRef.getPackageName()));
				        byte[] buffer=new byte[bufSize];
				        // Copies in 4096-byte chunks until read returns -1 at end of stream.
				        while ((read = in.read(buffer)) > 0) {
				            baos.write(buffer, 0, read);
				        }
				        byte[] data = baos.toByteArray();
					    // Keyed by the full file name including extension, e.g. "tap.wav".
					    MainActivity.mainRef.storeFileData(str,data);
					    baos.close();
					    in.close();
		     	} catch (Exception ex) {
		                Log.d("test","Cannot Read RAW Resource "+str+"["+ex.getMessage()+"]["+ex.toString()+"]");
		            }
		     	}		    
		     	System.gc();
		     	Log.d("analize","Other Resources [sound and geometry] in JAVA Loaded and Ready in ["+Long.toString(System.currentTimeMillis()-temp_long)+"] miliseconds." );
		     	temp_long= System.currentTimeMillis();
		     	Log.d("test","Setting textures...");
		     	// Runs last so the engine starts with the programs, textures and file data already
		     	// handed over above.
		     	MainActivity.mainRef.initGameEngine();
			    Log.d("analize","Game Initialized [JNI] in ["+Long.toString(System.currentTimeMillis()-temp_long)+"] miliseconds." );
			    temp_long= System.currentTimeMillis();
	}	
    /**
     * Runs the whole load on every surface creation, which rebuilds GL objects whenever a new
     * context is created.
     */
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            loadAndInit();  
      	Log.d("analize","Surface created....\n");
    }

  public void onDrawFrame(GL10 unused) {
	  // Only updateFrame is timed; draw_time accumulates milliseconds until the once-per-second
	  // log.
	  temp_long = System.currentTimeMillis();
	  long second =  System.currentTimeMillis()/1000;
	  
	  MainActivity.mainRef.updateFrame();
	  
	  
	  draw_time += (System.currentTimeMillis()-temp_long);
	  fps++;
	  // On the first frame of a new second it logs the count and the average, e.g. 60 frames and
	  // 900 ms give 15 ms; fps was just incremented, so the division never sees zero.
	  if (last_second!=second)
	   {
		  Log.d("fps","Fps is ["+Integer.toString(fps)+"], Average Draw Time Per Frame is ["+Integer.toString(draw_time/fps)+"]");
		  fps = 0;
		  draw_time =0;
	   }
	   
	   // last_second starts at 0, so the very first frame also triggers a log.
	   last_second=second;
	   
	 // ************************************************ 
	 // Banner starter function	  
	 //**************************************************

   	game_state = MainActivity.mainRef.getGameState();
	
	// The interstitial is shown through runOnUiThread, and the state is also reset right away on
	// this thread so the next frame does not post the request again before the runnable runs.
	if (game_state == 101){
		MainActivity.mainRef.runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	MainActivity.mainRef.showInterstitial();
		    	game_state=0;
		    	MainActivity.mainRef.setGameState(0);
		    }
		});
    	Log.d("gameState","Game State 101 received... Trying to show add now....");
    	MainActivity.mainRef.setGameState(0);
    	
    };
    
    // Codes 102 to 107 come in show/hide pairs for three banners and are called directly from the
    // GL thread.
    if (game_state == 102){
    	MainActivity.mainRef.showBanner(); 
    	MainActivity.mainRef.setGameState(0);
    };
    
    if (game_state == 103){
    	MainActivity.mainRef.hideBanner(); 
    	MainActivity.mainRef.setGameState(0);
    }; 
    
    if (game_state == 104){
    	MainActivity.mainRef.showBanner1(); 
    	MainActivity.mainRef.setGameState(0);
    };
    
    if (game_state == 105){
    	MainActivity.mainRef.hideBanner1(); 
    	MainActivity.mainRef.setGameState(0);
    }; 
    
    if (game_state == 106){
    	MainActivity.mainRef.showBanner2(); 
    	MainActivity.mainRef.setGameState(0);
    };
    
    if (game_state == 107){
    	MainActivity.mainRef.hideBanner2(); 
    	MainActivity.mainRef.setGameState(0);
    }; 
    // Hides the splash, then makes mAdView visible, which is done on the UI thread because it
    // changes a view.
    if (game_state == 110){
    	MainActivity.mainRef.hideSplash();
    	MainActivity.mainRef.setGameState(0);
    	MainActivity.mainRef.runOnUiThread(new Runnable() {
    	    public void run() {
    	    	MainActivity.mainRef.mAdView.setVisibility(View.VISIBLE);
    	    }});
    };
    if (game_state == 610){
    	MainActivity.mainRef.showRewardedVideoAd();
    	MainActivity.mainRef.setGameState(0);
    }; 
  }
	
	
}
