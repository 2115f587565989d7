/*
 * Hosts the game's OpenGL ES 2.0 surface with a myGLRenderer and forwards touches to
 * MainActivity.mainRef. Each touch is converted to coordinates centred on the screen, with the
 * width spanning -1 to 1 and y pointing up. The static screen size and shortSideReal fields are
 * written by the renderer's onSurfaceChanged, so the mapping follows the current surface.
 */
package teldenia.balloonsfight;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class myGLSurfaceView extends GLSurfaceView {
	
    public final myGLRenderer mRenderer;
    long last_down = 0;
    public static int t_index[]={-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    public static float a1;
    public static float c;
    public static float d;
    public static float delta_x;
    public static float delta_y;
    public static int first;
    public static int second;
    public static int third;
    public static final float lw = 0.007f;
    int ai;
    int pi;
    int ti;
    float dx;
    float dy;
    float px;
    float py;
    float x;
    float y;
    float laser_x1;
    float laser_x2;
    float laser_y1;
    float laser_y2;
    float[] last_x = new float[10];
    float[] last_y = new float[10];
    float[] xx = new float[10];
    float[] yy = new float[10];
    boolean[] moved = {false,false,false,false,false,false,false,false,false,false};
    /**
     * setEGLContextClientVersion has to come before setRenderer; the copied screen values are
     * overwritten once onSurfaceChanged runs.
     */
    public myGLSurfaceView(Context context){
        super(context);
        // Create an OpenGL ES 2.0 context
        setEGLContextClientVersion(2);

        // Set the Renderer for drawing on the GLSurfaceView
        mRenderer = new myGLRenderer(context);
        setRenderer(mRenderer);
        
        screen_x = myGLRenderer.screen_x;
        screen_y = myGLRenderer.screen_y;

    }

    /**
     * Constructor used for layout inflation, with the same setup as the single-argument one.
     */
    public myGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Create an OpenGL ES 2.0 context
        setEGLContextClientVersion(2);

        // Set the Renderer for drawing on the GLSurfaceView
        mRenderer = new myGLRenderer(context);
        setRenderer(mRenderer);
        
        screen_x = myGLRenderer.screen_x;
        screen_y = myGLRenderer.screen_y;

    }
    float mPreviousX;
    float mPreviousY;
    
    float[][] points = new float[4][4];
   
    int test = 0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // MotionEvent reports input details from the touch screen
        // and other input controls.
        if (event != null){     
           // Both axes are divided by the width to keep the aspect ratio, so y spans
           // ±shortSideReal; on 1920x1080 the centre (960, 540) maps to (0, 0) and the top-left
           // corner to (-1, 0.5625).
           float x = (event.getX() / screen_x - 0.5f) * 2f;
           float y = (event.getY() / screen_x - shortSideReal * 0.5f) * -2f;
          
            // The action is compared without masking, so pointer-down and pointer-up events from
            // extra fingers match no case and are ignored.
            switch (event.getAction() ){            

            		case MotionEvent.ACTION_DOWN: {
                    	MainActivity.mainRef.touchDown(x, y);
                    	break;
            		}
            		case MotionEvent.ACTION_UP: {
                    	MainActivity.mainRef.touchUp(x, y);
            			break;
            		}
            		case MotionEvent.ACTION_MOVE:{
                	MainActivity.mainRef.touchMove(x, y);
            		}
                
            	}         
        }

        // Returning true consumes ACTION_DOWN, which is needed to keep receiving the later MOVE
        // and UP events of the gesture.
        return true;
    }
    
   /**
    * Height-to-width ratio of the surface; stays 1.0 until the renderer sets it.
    */
   static float shortSideReal = 1.0f;
   static float screen_x = 1.0f;
   static float screen_y = 1.0f;

   public static float[] lb = new float[12];


}
