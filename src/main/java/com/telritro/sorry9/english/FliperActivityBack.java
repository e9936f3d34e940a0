/*
 * Back-side fragment view: onCreateView inflates its layout, loads a set of animations and binds
 * an image and a layout, storing all of them in static fields. The static RunAnimationCombineBack
 * then replays the combined animation on that layout and shows the image. Six seconds later it
 * starts the blink animation if FliperActivityMain.flipSide is still "BACK". Because the fields
 * are static, they refer to whatever the most recent onCreateView bound, so at least one view must
 * be created before RunAnimationCombineBack is called.
 */
package com.telritro.sorry9.english;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class FliperActivityBack extends Fragment {
	
	/* Create Animation variables */
    static Animation backFadeAnimation;
    
    /*------------------------------------------------[TEXT ANIMATIONS]*/
    static Animation backTextAnimation1;
    static Animation backTextAnimation2;
    static Animation backTextAnimation3;
    static Animation backTextAnimation4;
    static Animation backTextAnimation5;
    static Animation backTextAnimation6;
    static Animation backTextAnimation7;
    static Animation backTextAnimation8;

    /*-----------------------------------------------[NON-TEXT ANIMATIONS]*/
    static Animation backSlideAnimation;
    static Animation backRotateAnimation;
    static Animation backZoomAnimation;
    
    /*-----------------------------------------------[IMAGE ANIMATIONS]*/
    static Animation imageBlinkAnimation;
    
    /*-----------------------------------------------[COMBINE ANIMATIONS]*/
    static Animation combineAnimation;

    /*-----------------------------------------------[FINAL ANIMATION]*/
    static Animation backFinalAnimation;
    
    /*-----------------------------------------------[BACK IMAGEVIEW]*/
    static ImageView backImageView;
    /*-----------------------------------------------[BACK LAYOUT]*/
    static RelativeLayout backLayout;
    
    @SuppressLint("NewApi")
	public static void RunAnimationCombineBack() {
   		// Resetting and clearing before starting makes a repeated call restart the combined
   		// animation from its beginning instead of resuming it.
   		combineAnimation.reset();
    	backLayout.clearAnimation();
    	backLayout.startAnimation(combineAnimation);
		
		// The image becomes visible at once; only its blink waits for the delayed task below.
		backImageView.setVisibility(View.VISIBLE);

		// new Handler() binds to the calling thread's looper, so this method must run on a thread
		// that has one, such as the main thread.
		final Handler handler = new Handler();

        // Each call posts its own task. Two calls two seconds apart give two blink checks, at six
        // and eight seconds after the first call, and each reads flipSide when it runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // blink the image only while the back side is still shown
                if (FliperActivityMain.flipSide.equals("BACK")) {
                	backImageView.startAnimation(imageBlinkAnimation);
            	}
            }    
        }, 6000);  
        
    }
		
	@SuppressLint("InlinedApi")
	@Override  
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {  
        // The container supplies layout params, while attachToRoot false leaves the attaching to
        // the fragment machinery. Each new view then overwrites the static fields below.
        View rootView = inflater.inflate(R.layout.fragment_fliperfb, container, false);  
        
        
        /*-----------------------------------------------------[ BIND ANIMATIONS ]*/
	       
	     backFadeAnimation = AnimationUtils.loadAnimation(getActivity(), 2130968586);
	     
	     /*-----------------------------------------------[TEXT ANIMATIONS]*/
	     
	    backTextAnimation1 = AnimationUtils.loadAnimation(getActivity(), 2130968592);
	    backTextAnimation2 = AnimationUtils.loadAnimation(getActivity(), 2130968590);
	    backTextAnimation3 = AnimationUtils.loadAnimation(getActivity(), 2130968595);
	    backTextAnimation4 = AnimationUtils.loadAnimation(getActivity(), 2130968588);
	    backTextAnimation5 = AnimationUtils.loadAnimation(getActivity(), 2130968587);
	    backTextAnimation6 = AnimationUtils.loadAnimation(getActivity(), 2130968593);
	    backTextAnimation7 = AnimationUtils.loadAnimation(getActivity(), 2130968591);
	    backTextAnimation8 = AnimationUtils.loadAnimation(getActivity(), 2130968596);
	
	    /*-----------------------------------------------[NON-TEXT ANIMATIONS]*/
	  	backSlideAnimation = AnimationUtils.loadAnimation(getActivity(), 2130968600);
	    backRotateAnimation = AnimationUtils.loadAnimation(getActivity(), 2130968589);
	    imageBlinkAnimation = AnimationUtils.loadAnimation(getActivity(), 2130968594);
	    backZoomAnimation = AnimationUtils.loadAnimation(getActivity(), 2130968597);
	    // This loads the same resource id as backTextAnimation4 and backFinalAnimation;
	    // RunAnimationCombineBack resets and starts only this field.
	    combineAnimation = AnimationUtils.loadAnimation(getActivity(), 2130968588);
	    
	    /*-----------------------------------------------[FINAL ANIMATION]*/
	    backFinalAnimation = AnimationUtils.loadAnimation(getActivity(), 2130968588);
	    
	    

	     /*-----------------------------------------------[BACK IMAGEVIEW]*/
	    backImageView = rootView.findViewById(R.id.backImageView);
	    /*-----------------------------------------------[BACK LAYOUT]*/
	    backLayout = rootView.findViewById(R.id.backFliperCustomerF2);

        
/*--------------------------------------------------------------------------------------[ END OF ONCREATE ]*/     	
        return rootView;  
    } 
  
/*------------------------------------------------------------------------------------------[ END OF PROGRAM ]*/    
}
