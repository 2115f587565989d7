/*
 * Hosts a landscape, full-screen game whose logic runs in a native library, and manages banner,
 * interstitial and rewarded video ads around it. onCreate hands the native side the device ID and
 * the files directory, sets the window flags, attaches one listener per ad type and requests the
 * first banner. The first banner result, whether it loaded or failed, triggers the first rewarded
 * and interstitial requests. A failed load is retried by a worker thread that sleeps and then
 * posts a new request back to the UI thread. Reward outcomes, keys and the back press reach the
 * native code through the native methods declared at the bottom, and the public show and hide
 * methods post their view changes to the UI thread.
 */
package teldenia.balloonsfight;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.jirbo.adcolony.AdColony;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class MainActivity extends Activity {
	
    // Used to load the 'balloonsFight' native library on application startup.
    static {
        // Runs once when the class is initialised, before any instance exists, so the native
        // methods that onCreate calls are already bound; without it each native call throws
        // UnsatisfiedLinkError.
        System.loadLibrary("balloonsFight");
    }

    
	/**
	 * Read once from Settings.Secure.ANDROID_ID in onCreate and passed straight to the native
	 * setDeviceID.
	 */
	private String device_id;
	
    public AdView mAdView;
    public InterstitialAd mInterstitialAd;
    /**
     * The rewarded video instance shared by loadRewardedVideoAd and showRewardedVideoAd; its
     * listener reports load, reward and close events.
     */
    public RewardedVideoAd mAd;
    /**
     * Set in onCreate; the rewarded close handler calls flyAway and stayDown through it, and each
     * new activity instance overwrites it.
     */
    public static MainActivity mainRef;
    public static Context context;
    /**
     * True from the moment a rewarded request is sent until the listener reports loaded or failed.
     * loadRewardedVideoAd skips a new request while it is set, so repeated calls send only one
     * request.
     */
    public boolean mIsRewardedVideoLoading;
	public GLSurfaceView mGLView;
	/**
	 * rewardStarted is set when playback begins and rewardComplete when the reward is granted; the
	 * close handler reads both to choose between flyAway and stayDown.
	 */
	public boolean rewardComplete = false;
	public boolean rewardStarted = false;
	public boolean bannerFirstLoaded = false; //we want to load reward and inter ads when banner starts the first time
	public boolean interFirstLoaded = false;
	public boolean rewardFirstLoaded = false;
	/**
	 * Guards the check-and-set of mIsRewardedVideoLoading in loadRewardedVideoAd.
	 */
	public final Object mLock = new Object();
	 public StartAppAd startAppAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	 Log.i("ads", "On Create....");
        super.onCreate(savedInstanceState);
        
        
        // Initialize the AdColony SDK
        AdColony.configure( this, "version:2.1,store:google", "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID" );
        
		setContentView(R.layout.activity_main);
		context=this;
		
		
		View decorView = getWindow().getDecorView();
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// The SYSTEM_UI_FLAG values are OR-ed into one bit mask, because setSystemUiVisibility
		// takes the whole mask at once.
		int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
		        | View.SYSTEM_UI_FLAG_FULLSCREEN;
		decorView.setSystemUiVisibility(uiOptions);
		
		//this is for startapp
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		
		startAppAd = new StartAppAd(this);
        
        
        device_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID); 
        setDeviceID(device_id);
        
        Log.d("device_info","Device ID is ["+device_id+"]");
        
        
        // The absolute path of the app's private files directory with a slash appended, e.g.
        // /data/user/0/<app>/files/, passed unchanged to the native setLocalDirectory.
        String myDir = this.getApplication().getApplicationContext().getFilesDir().getAbsolutePath() + "/";
        Log.d("test", "MY dirs are ["+myDir+"]");
        
        //tell c++ our local directory
        setLocalDirectory(myDir);
        
        int gameViewFlag = WindowManager.LayoutParams.FLAG_FULLSCREEN |
				   	   WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING |
				   	   WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
				   	   WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
		
		getWindow().addFlags(gameViewFlag);
		
		// setSystemUiVisibility replaces the earlier mask instead of adding to it, so from here
		// the active set is immersive-sticky, layout-fullscreen, layout-stable and fullscreen.
		int flags=View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
				  View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN;
		getWindow().getDecorView().setSystemUiVisibility(flags);
        
        mainRef = this;
        
        // The interstitial is created and given its listener here but not loaded; the first
        // request comes from the banner listener or from showInterstitial.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
	    mInterstitialAd.setAdListener(new AdListener() {
	        @Override
	        public void onAdClosed() {
	          
	        	// A new request is sent here on close as well as in onAdOpened.
	        	requestNewInterstitial();
	        	Log.d("ads", "Interstitial close, continuing with game...");
	          
	        }
	        
	        

		    @Override
		    public void onAdFailedToLoad(int errorCode) {
		        Log.d("ads","Interstitial was not loaded, trying again...");
		        
		        	     //interstitial was not loaded, lets load it again in 8 seconds
		        	     Thread p = new Thread(new Runnable() {
		        	         public void run() {

		        	             try {
		        	                 // The delay runs on a separate thread so the UI thread is not
		        	                 // blocked. If the thread is interrupted, the stack trace is
		        	                 // printed and the retry still happens at once.
		        	                 Thread.sleep(8 * 1000);
		        	             } catch (InterruptedException e) {
		        	                 e.printStackTrace();
		        	             }

		        	             // The retry is posted to the UI thread rather than made from the
		        	             // worker. Each failure schedules another attempt, so retries
		        	             // repeat every 8 seconds until one loads.
		        	             MainActivity.this.runOnUiThread(new Runnable() {
		        	                 public void run() {
		        	                     requestNewInterstitial();
		        	       
		        	                 }
		        	             });
		        	         }
		        	     });

		        	     p.start();
		      
		    }
		    
		    @Override
		    public void onAdLoaded()
		    {
		      Log.d("ads","Interstitial was LOADED, THANK YOU");
		    
		      
		    }
		    
		    @Override
		    public void onAdOpened()
		    {
		      Log.d("ads","Interstitial ad Opened...");
		     //when interstitial is opened request a new one so it is ready for the next game
		      requestNewInterstitial();
		    }
	   });
        
        
		// The AdView comes from activity_main, and its listener is attached before the first
		// loadAd at the end of onCreate.
		mAdView = this.findViewById(R.id.adView);
		mAdView.setAdListener(new AdListener() {
	        @Override
	        public void onAdClosed() {
	        }

	        @Override
	        public void onAdLoaded() {  
	        	
	        Log.d("ads","Banner ad was loaded...");
	        	// bannerFirstLoaded makes the rewarded and interstitial requests happen once per
	        	// activity, on whichever banner callback arrives first, loaded or failed.
	        	if(!MainActivity.this.bannerFirstLoaded)
	        	{
	        		Log.d("ads","First time banner, going for interstitial and reward...");
	        		loadRewardedVideoAd();
	        		requestNewInterstitial();
	        		MainActivity.this.bannerFirstLoaded=true;
	        	}
	        		
	        if(mAdView.isShown())
	        {
	        	Log.d("ads","Banner ad is shown...");
	        }
	        else
	        {
	        	Log.d("ads","Banner ad is NOT shown...");
	        }
	        	
	        	// A visible banner is brought in front of its sibling views each time a new banner
	        	// loads.
	        	if(mAdView.getVisibility()==View.VISIBLE)
	        	{
	        		mAdView.bringToFront();
	        	}
	        	
	         	
	        }
	        
	        
		    @Override
		    public void onAdFailedToLoad(int errorCode) {
		        Log.d("ads","Banner was not loaded, trying again...");
		        
		        if(!MainActivity.this.bannerFirstLoaded)
	        	{
	        		Log.d("ads","First time banner, going for interstitial and reward...");
	        		loadRewardedVideoAd();
	        		requestNewInterstitial();
	        		MainActivity.this.bannerFirstLoaded=true;
	        	}

	        	     //banner was not loaded, lets load it again in 22 seconds
	        	     Thread p = new Thread(new Runnable() {
	        	         public void run() {

	        	             try {
	        	                 // The banner retries after 22 seconds with a fresh request.
	        	                 // Because each failure schedules another retry, attempts continue
	        	                 // until one succeeds.
	        	                 Thread.sleep(22 * 1000);
	        	             } catch (InterruptedException e) {
	        	                 e.printStackTrace();
	        	             }

	        	             MainActivity.this.runOnUiThread(new Runnable() {
	        	                 public void run() {
	        	                 		
	        	                 		AdRequest request = new AdRequest.Builder()
	        	                              .build();
	        	                 		mAdView.loadAd(request);
	        	       
	        	                 }
	        	             });
	        	         }
	        	     });

	        	     p.start();
		      
		    }

		    @Override
		    public void onAdOpened() {
		        Log.d("ads","Banner ad OPENED...");
		    }
		    
		});
		
		
		mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
      	    @Override
      	    public void onRewardedVideoAdLoaded() {
      	      
      	    	// Status 1 tells the native side a rewarded ad is ready; loadRewardedVideoAd
      	    	// resets it to 0 before each request.
      	    	setRewardStatus(1);
      	    	Log.d("ads","Reward ad LOADED...");
      	    	mIsRewardedVideoLoading = false;
      	   
      	    }

      	    @Override
      	    public void onRewardedVideoAdOpened() {
      	    	Log.d("ads","Reward Video Ad Opened...");
      	    }

      	    @Override
      	    public void onRewardedVideoStarted() {
      	    	Log.d("ads","Reward Video Ad Started...");
      	    	
      	    	// Clearing rewardComplete on start keeps a grant from an earlier video from
      	    	// counting for this one.
      	    	rewardComplete=false;
      	    	rewardStarted=true;
            }

      	    @Override
      	    public void onRewarded(RewardItem reward)
      	    {
      	    	Log.d("ads","Reward Video Ad Started... COMPLETE");
      	    	rewardComplete = true;
      	    }

      	    @Override
      	    public void onRewardedVideoAdLeftApplication() {
      	      Log.d("rewarded","On Rewarded onRewardedVideoAdLeftApplication....");
      	    }

      	    @Override
      	    public void onRewardedVideoAdClosed() {
      	    	Log.d("ads","Reward Video Ad Started... CLOSED");
      	    	
      	    	// Trace: started, rewarded, closed calls flyAway and resets both flags; started
      	    	// then closed early calls stayDown and leaves rewardStarted true; closed without a
      	    	// start calls neither.
      	    	if(rewardStarted)
      	    	{
      	    		//reward was completed, let the game grant it
              	    if(rewardComplete)
              	    {
              	    	mainRef.flyAway();
              	    	rewardComplete=false;
              	    	rewardStarted=false;
              	    }
              	    else
              	    {
              	    	mainRef.stayDown();
              	    }
      	    	}
      	    	
      	    	// Every close, granted or not, requests the next rewarded ad.
      	    	loadRewardedVideoAd();
      	    }

      	    @Override
      	    public void onRewardedVideoAdFailedToLoad(int errorCode) {
      	      Log.d("rewarded","On Rewarded Failed to load....["+Integer.toString(errorCode)+"]");
      	      // Cleared before the retry so the delayed loadRewardedVideoAd is not skipped by its
      	      // own guard.
      	      mIsRewardedVideoLoading = false;
      	      
      	      //wait 8 seconds before trying to load it again
      	      Thread p = new Thread(new Runnable() {
      	         public void run() {

      	             try {
      	                 Thread.sleep(8 * 1000);
      	             } catch (InterruptedException e) {
      	                 e.printStackTrace();
      	             }

      	             MainActivity.this.runOnUiThread(new Runnable() {
      	                 public void run() {
      	                     loadRewardedVideoAd();
      	       
      	                 }
      	             });
      	         }
      	     });

      	     p.start();
      	    }

      	  });
        
        
        Log.i("ads", "Requesting new banner ad.");
 		
 		AdRequest request = new AdRequest.Builder()
             .build();
 		
		mAdView.loadAd(request); 
        
        context=this;
        
    }


	public void loadRewardedVideoAd() {
		// Runs before the lock and the in-flight check, so the native side sees status 0 even when
		// the request is skipped because one is already loading.
		setRewardStatus(0);
        synchronized (mLock) {
        if (!mIsRewardedVideoLoading) {
          mIsRewardedVideoLoading = true;
          Bundle extras = new Bundle();
          extras.putBoolean("_noRefresh", true);
          AdRequest adRequest = new AdRequest.Builder()
              .addNetworkExtrasBundle(AdMobAdapter.class, extras)
              .build();

          Log.d("rewarded","Starting rewarded app loading...");
          mAd.loadAd("YOUR_ADMOB_REWARDED_UNIT_ID", adRequest);
        }
        }
      }
    
    
	public void showRewardedVideoAd() {
		// Posted to the UI thread so callers on other threads can use it. When no ad is loaded,
		// the call does nothing and sends no request.
		this.runOnUiThread(new Runnable() {
             public void run() {
        
        			if (mAd.isLoaded())
        			{
        				      mAd.show();
        			}
        
        }
        });
        }
    
    /**
     * Each show and hide variant posts its change to the UI thread, and only the plain ones log.
     * Hiding uses INVISIBLE, so the banner keeps its layout space.
     */
    public void showBanner()
    {
    	this.runOnUiThread(new Runnable() {
            public void run() {
            	       

           mAdView.setVisibility(View.VISIBLE);
           mAdView.bringToFront();
           Log.d("ads","Showing banner ad.");
            }});
    }
    
    public void showBanner1()
    {
    	this.runOnUiThread(new Runnable() {
            public void run() {
            	   mAdView.setVisibility(View.VISIBLE);
            	   mAdView.bringToFront();
             
            }});
    }
    
    public void showBanner2()
    {
    	this.runOnUiThread(new Runnable() {
            public void run() {
            	   mAdView.setVisibility(View.VISIBLE);
            	   mAdView.bringToFront();
             
            }});
    }
    
    public void hideBanner()
    {
    	this.runOnUiThread(new Runnable() {
            public void run() {
            	       

           mAdView.setVisibility(View.INVISIBLE);
           Log.d("ads","Hidding banner ad.");
            }});
    }
    
    public void hideBanner1()
    {
    	this.runOnUiThread(new Runnable() {
            public void run() {
            	   mAdView.setVisibility(View.INVISIBLE);
             
            }});
    }
    
    public void hideBanner2()
    {
    	this.runOnUiThread(new Runnable() {
            public void run() {
            	   mAdView.setVisibility(View.INVISIBLE);
             
            }});
    }
    
    public void hideSplash()
    {
    	this.runOnUiThread(new Runnable() {
            public void run() {
            	   
            	   ImageView img;
            	   img = findViewById(R.id.splash);
            	   // GONE removes the splash image from the layout as well as from view.
            	   img.setVisibility(View.GONE);

            }});
    }
    
    
    
    /**
     * Native methods implemented by the 'balloonsFight' native library,
     * which is packaged with this application.
     */
    public native String readFileTest();
    /**
     * These are bound to functions in the balloonsFight library; setScreenSize is overloaded,
     * taking either inches or a width and height.
     */
    public native int addNumbers(float one, float two);
    public native String getTextTest(byte[] text,int size);
    public native boolean storeFileData(String data, byte[] text);
    public native boolean initGameEngine();
    public native boolean setTextures(int[] texIds,String[] texNames);
    public native boolean setScreenRatio(float ratio);
    
    public native void setLocalDirectory(String data);
    public native int getGameState();
    public native void setGameState(int state);
    
    public native void setDeviceID(String deviceID);
    
    public native void updateFrame();
    public native void flyAway();
    public native void stayDown();
    
    public native void setScreenSize(float inches);
    public native void setScreenSize(int width,int height);
    /**
     * Receives 1 when a rewarded ad finishes loading and 0 whenever a new one is requested.
     */
    public native void setRewardStatus(int rewardStatus);
    
    public native boolean keyUp(int keyCode); //passes buttons from the java
    public native boolean keyDown(int keyCode); //passes buttons from the java
    
    public native void touchDown(float x,float y);
    public native void touchUp(float x,float y);
    public native void touchMove(float x,float y);
    
	 public native void setPrograms(int modelProgram,int spritesProgram,int spritePoolProgram);
     
     @Override
     public boolean onKeyDown(int keyCode,KeyEvent event)
     {
    	 // Each key press goes to the native keyDown first; its result is ignored and the
    	 // platform's default handling still runs.
    	 keyDown(keyCode);
    	 return super.onKeyDown(keyCode, event);
     }
     
     @Override
     public boolean onKeyUp(int keyCode,KeyEvent event)
     {
    	 keyUp(keyCode);
    	 return super.onKeyUp(keyCode, event);
     }
    
    @Override
    public void onBackPressed() {
       
   	 // Code 300 goes through the native keyUp. A false result swallows the back press, while true
   	 // lets the default behaviour finish the activity.
   	 if(!keyUp(300))
   	 {
   	 	Log.d("test","Trying to block back");
   	 	return;
   	 }
   	 else
   	 {
   	 Log.d("test","MINIMIZINGGGGGG");
        super.onBackPressed();
   	 }
    }
    
 
    /**
     * Each call sends a fresh interstitial request, whether or not one is already loaded or
     * loading.
     */
    public void requestNewInterstitial() {
 		
 		AdRequest request = new AdRequest.Builder()
             .build();
 		
	     
	    mInterstitialAd.loadAd(request);
	   }
	    
    
    public void showInterstitial()
    {
	     // When nothing is loaded, no ad is shown on this call; a request is sent instead so a
	     // later call can show one.
	     if (mInterstitialAd.isLoaded())
	     {
	    	 	mInterstitialAd.show();
	     } 
	     else
	     {
	     	//if ad was not loaded, lets try to load it again
	     	Log.d("ads","Interstitial not loaded still , loading now ...");
	    	requestNewInterstitial();
	     }
    
    }
    
    
    @Override
    public void onDestroy () {
      super.onDestroy ();
      	// The banner is destroyed with the activity, so it still serves after a stop and restart.
      	mAdView.destroy();
    }
    
    
 // Pause AdColony
    @Override
    public void onPause() {
    	 Log.d("ads", "On pause called.");
        super.onPause();
        AdColony.pause();
    }
    
   // Resume AdColony
    @Override
    public void onResume() {
   	 Log.d("ads", "On Resume called.");
        super.onResume();
        AdColony.resume( this );
    }
    
}
