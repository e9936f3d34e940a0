/*
 * Builds a view that shows a recipient name, a sender name, a message and an optional background
 * image. onCreateView reads these, plus a Base64 image and a text color, from static getters on
 * MainActivity. It classifies the screen density into one of six labels and uses the label to pick
 * a title margin, five text sizes and a fixed background size. It then styles and animates each
 * TextView and wires a toggle that calls FliperActivityMain's sound switches. The static
 * combineAnimation and animationLayout are set in onCreateView and replayed by
 * RunAnimationCombineFront, which therefore needs a view created first.
 */
package com.telritro.sorry9.english;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

public class FliperActivityFront extends Fragment {
	
		/*-----------------------------------------------[ DEVICE DENSITY ]*/
		public static CharSequence screenDensity;
		/**
		 * Every getDeviceDensity call writes both fields: screenDensity holds densityDpi as a
		 * float string such as "480.0", and theDensity holds the label it returns.
		 */
		public static String theDensity;
		/*-----------------------------------------------[ END OF DEVICE DENSITY ]*/
		
	    /*-----------------------------------------------[COMBINE ANIMATION]*/
		static Animation combineAnimation;
	    
	     /*-----------------------------------------------[ BACKGROUND IMAGE ]*/
	    ImageView imageView;
	    RelativeLayout backgroundLayout;
	    /*---[ BACKGROUND IMAGE SCALING VARIABLES ]*/
	    Bitmap sourceBitmap;
	    Bitmap scaledBitmap;
	    int sourceWidth;
	    int sourceHeight;
	    int targetWidth;
	    int targetHeight;
	    float scaleX;
	    float scaleY;
	    Matrix scaleMatrix;
	    /**
	     * The five text sizes are in sp; onCreateView sets them in the density switch and applies
	     * them with COMPLEX_UNIT_SP.
	     */
	    float titleTextSize;
	    float nameTextSize;
	    float bodyTextSize;
	    float signatureTextSize;
	    float messageTextSize;
	    
	     /*-----------------------------------------------[ LOCAL PERSON VARIABLES ]*/
	    public String toPersonF;
	    public String fromPersonF;
	    public String messageF;
	    public String imageF;
	    public String msgColorHex; 
	    
	    /*-----------------------------------------------[ RELATIVE LAYOUT ]*/
	    static RelativeLayout animationLayout;
	    
	    /*-----------------------------------------------[SOUND TOGGLE BUTTON]*/
	    public static ToggleButton toggleBfliperF1;
	    
	    @SuppressLint("NewApi")
		public static void RunAnimationCombineFront() {
	    	// Resetting and clearing first makes a repeat call restart the combined animation from
	    	// the start. Both statics must already be set by onCreateView.
	    	combineAnimation.reset();
	    	animationLayout.clearAnimation();
	    	animationLayout.startAnimation(combineAnimation);
	    }
	    
	    /*-----------------------------------------------[ METHOD TO CONVERT DP TO PIXELS ]*/
	    public float convertDpToPx(float dp) {
	    	DisplayMetrics dm = getResources().getDisplayMetrics();
	        // applyDimension multiplies dp by the display density, and the int cast drops the
	        // fraction, so 30 dp at density 1.33 gives 39.9, returned as 39.0.
	        float px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
	        return px;
	    }
	    
	    /*-----------------------------------------------[ GET DEVICE DENSITY ]*/
		public String getDeviceDensity(Context context) {
		      // The context must be an Activity, because it is cast to reach the window manager;
		      // any other context throws ClassCastException.
		      DisplayMetrics metrics = new DisplayMetrics();
		      ((Activity) context).getWindowManager().getDefaultDisplay ().getMetrics(metrics);
		      // densityDpi is an int widened to float, so 480 is stored as "480.0".
		      screenDensity = Float.toString(metrics.densityDpi);

		    double density = context.getResources ().getDisplayMetrics().density;
		    
		    int xxxhdpi_Test = Double.compare(density, 4D);
		    int xxhdpi_Test = Double.compare(density, 3D);
		    int xhdpi_Test = Double.compare(density, 2D);
		    int hdpi_Test = Double.compare(density, 1.5D);
		    int mdpi_Test = Double.compare(density, 1D);
		    
		    // Each test accepts its threshold, within 1e-8, or anything above it, and the first
		    // match wins. For example, 2.625 fails 4 and 3 but exceeds 2, giving XHDPI, while 0.75
		    // falls through to LDPI.
		    if (Math.abs(density - 4D) < 0.00000001f || xxxhdpi_Test > 0) {
		    	theDensity = "XXXHDPI";
		    }
		    else {
		    	if (xxhdpi_Test > 0 || Math.abs(density - 3D) < 0.00000001f) {
		    		theDensity = "XXHDPI";
		    	}
		    	else {
		    		if (xhdpi_Test > 0 || Math.abs(density - 2D) < 0.00000001f) {
		    			theDensity = "XHDPI";
		    		}
		    		else {
		    			if (hdpi_Test > 0 || Math.abs(density - 1.5D) < 0.00000001f) {
		    					theDensity = "HDPI";
		    			}
			    		else {
			    			if (mdpi_Test > 0 || Math.abs(density - 1D) < 0.00000001f) {
			    					theDensity = "MDPI";
			    			}
				    		else {
				    			if (mdpi_Test < 0) {
				    				theDensity = "LDPI";
				    			}
				    		}
		    			}
		    		}
		    	}
		    }
		// Every path assigns one of the six labels, which is why each switch in onCreateView has a
		// case for all six.
		return  theDensity;
		
		}
		
		/*-----------------------------------------------[ GET PHYSICAL DEVICE SIZE ]*/
		public String getDevicePhysicalScreenSize(Context context)
        {
        WindowManager wm = ((Activity) context).getWindowManager();
        Display display = wm.getDefaultDisplay();
    	DisplayMetrics dm = new DisplayMetrics();
    	display.getMetrics(dm);
    	double x = 0, y = 0;
    	int mWidthPixels = dm.widthPixels;
        int mHeightPixels = dm.heightPixels;
        // getRealSize is looked up by reflection so that the full display size, rather than the
        // app-window size in the metrics, is used where the method exists. Any failure keeps the
        // metrics width and height.
        try 
        {
           Point realSize = new Point();
           Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
           mWidthPixels = realSize.x;
           mHeightPixels = realSize.y;
        }
        catch (Exception ignored) 
        {
        }
        DisplayMetrics screenMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(screenMetrics);

        // Dividing pixels by dots per inch on each axis gives inches; an int divided by a float is
        // float division, so nothing truncates here.
        x = Math.pow(mWidthPixels / screenMetrics.xdpi, 2);
    	y = Math.pow(mHeightPixels / screenMetrics.ydpi, 2);

    	// The diagonal is rounded to one decimal: 1080 by 1920 at 480 dpi gives the square root of
    	// 2.25 squared plus 4 squared, about 4.59, returned as "4.6".
    	return Double.toString(Math.round(10 * Math.sqrt(x + y))/10d);
 
        }	    
	    
/*------------------------------------------------------------------------------------------[ ON CREATE ] */	    
	    @SuppressLint("NewApi")
		@Override  
	    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
			// With a null parent, the root's layout attributes are not turned into layout params
			// from any container.
			View rootView = inflater.inflate(R.layout.fragment_fliperf, null );
			 
				/*-----------------------------------------------------[ BIND ANIMATIONS ]*/
		       
			     final Animation animAlpha = AnimationUtils.loadAnimation(getActivity(), 2130968586);
			     
			     /*-----------------------------------------------[TEXT ANIMATIONS]*/
			     
			    Animation frontTextAnimation1 = AnimationUtils.loadAnimation(getActivity(), 2130968590);
			    Animation frontTextAnimation8 = AnimationUtils.loadAnimation(getActivity(), 2130968592);
			
			    /*-----------------------------------------------[IMAGE ANIMATION]*/
			    Animation frontImageAnimation = AnimationUtils.loadAnimation(getActivity(), 2130968587);
			    combineAnimation = AnimationUtils.loadAnimation(getActivity(), 2130968588);
			    
			    animationLayout = rootView.findViewById(R.id.FrontFliperBackgroundLayout);
			    // This call uses the two statics set just above, so it must stay after both
			    // assignments.
			    RunAnimationCombineFront();
			    
			    // The 5000 ms durations are set after loading, so they override the resource
			    // values before the views start these animations further down.
			    animAlpha.setDuration(5000);
			    frontTextAnimation8.setDuration(5000);
			    frontTextAnimation1.setDuration(5000);
			    
		/*------------------------------------------------[ END OF ANIMATIONS]*/
	   
		/*-----------------------------------------------[ GET VALUES FROM PREVIOUS FRAGMENT ]*/
				 toPersonF = MainActivity.getVariableToPerson();
				 // These are read from MainActivity's static getters at view creation. imageF and
				 // msgColorHex are later compared with equals, so they must not be null.
				 fromPersonF = MainActivity.getVariableFromPerson();
				 messageF = MainActivity.getVariableMessage();
				 imageF = MainActivity.getVariableImage();
				 msgColorHex = MainActivity.getVariableMsgColorHex();
		/*-----------------------------------------------[ IMAGEVIEW BINDING ]*/
				 
				 imageView=rootView.findViewById(R.id.NotesImage);
	             
			     // Both typefaces load from app assets at paths held in MainActivity; tf styles
			     // the body texts and typeFaceNames the two name views.
			     Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),MainActivity.Font2Other );
			     /*-----------------------------------------------[TYPEFACES FROM VARIABLES]*/
			     Typeface typeFaceNames = Typeface.createFromAsset(getActivity().getAssets(),MainActivity.FontNames );
			     
			     /*---------------------------------------[ END OF PREVIOUS FRAGMENT VARIABLES ]*/ 
			     
			    imageView.setAnimation(frontImageAnimation);
			     	/*-----------------------------------------------[ BIND TEXTVIEWS ]*/
			     	TextView toPerson = rootView.findViewById(R.id.NotesTitle);
			        TextView fromPerson = rootView.findViewById(R.id.notesFromTo);
			        TextView notesScripture = rootView.findViewById(R.id.notesScripture);
			        TextView notesMessage = rootView.findViewById(R.id.NotesMessage);
			        TextView notesPostScript = rootView.findViewById(R.id.notesPostScript);
			        
			        // This edits the title's own params object in place; the density switch below
			        // then sets its top margin.
			        RelativeLayout.LayoutParams toPersonL = (RelativeLayout.LayoutParams) toPerson.getLayoutParams();
			        toPersonL.width = RelativeLayout.LayoutParams.MATCH_PARENT;      
         
			     /*-----------------------------------------------[ END OF BINDING TEXTVIEWS ]*/
				    
				switch (getDeviceDensity(getActivity())) {

				    // Picks the title's top margin and the five sp sizes by label. LDPI and MDPI
				    // share values, and XXHDPI and XXXHDPI differ only in message size, 16 against
				    // 18.
				    case "LDPI":
				    case "MDPI":
// 30 dp becomes 30 px at MDPI density 1, and 22 px at LDPI density 0.75 after truncation.
toPersonL.setMargins(0, (int) convertDpToPx(30), 0, 0); // leftMargin, topMargin, rightMargin, bottomMargin
titleTextSize = 26;
nameTextSize = 26;
bodyTextSize = 24;
signatureTextSize = 24;
messageTextSize = 13;	
				        break;
				    case "HDPI":
toPersonL.setMargins(0, (int) convertDpToPx(50), 0, 0); // leftMargin, topMargin, rightMargin, bottomMargin
titleTextSize = 26;
nameTextSize = 26;
bodyTextSize = 24;
signatureTextSize = 24;
messageTextSize = 14;	
				        break;
				    case "XHDPI":
toPersonL.setMargins(0, (int) convertDpToPx(60), 0, 0); // leftMargin, topMargin, rightMargin, bottomMargin
titleTextSize = 27;
nameTextSize = 27;
bodyTextSize = 25;
signatureTextSize = 25;
messageTextSize = 17;	
				        break;
				    case "XXHDPI":
toPersonL.setMargins(0, (int) convertDpToPx(60), 0, 0); // leftMargin, topMargin, rightMargin, bottomMargin
titleTextSize = 28;
nameTextSize = 28;
bodyTextSize = 25;
signatureTextSize = 25;
messageTextSize = 16;	
				        break;	
				    case "XXXHDPI":		
toPersonL.setMargins(0, (int) convertDpToPx(60), 0, 0); // leftMargin, topMargin, rightMargin, bottomMargin
titleTextSize = 28;
nameTextSize = 28;
bodyTextSize = 25;
signatureTextSize = 25;
messageTextSize = 18;	
				        break;			        
				}
		
				// An empty color falls back to the string resource. The value must parse with
				// Color.parseColor, which throws IllegalArgumentException otherwise at each
				// setTextColor below.
				if (msgColorHex.equals("")) msgColorHex = getString(R.string.HexBlackText); 
				
				// With no image data, the layout keeps the background from its XML.
				if (imageF.equals("")) {			
					
				}
				else {
					
					    //create a bitmap for the selected Image
					    backgroundLayout = rootView.findViewById(R.id.FrontFliperBackgroundLayout);
				          
					     // imageF holds Base64 image data. BitmapFactory returns null when the
					     // bytes are not a decodable image, and the layout's background then stays.
					     byte[] imageAsBytes = Base64.decode(imageF, Base64.DEFAULT);
					     sourceBitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
					     if (sourceBitmap != null) {
					     
					     getDevicePhysicalScreenSize(getActivity());
					switch(getDeviceDensity(getActivity())) {
					 case "LDPI":
					 case "MDPI":
					// Each case stretches the image to a fixed size for its label, scaling the two
					// axes separately, so the aspect ratio is not kept. For example, an 800 by 800
					// source on LDPI or MDPI gets scaleX 0.4 and scaleY 0.6 and becomes 320 by
					// 480.
					sourceHeight = sourceBitmap.getHeight();
					sourceWidth = sourceBitmap.getWidth();
					targetHeight = 480;
					targetWidth = 320;
					scaleX = (float)targetWidth/sourceWidth;
					scaleY =(float)targetHeight/sourceHeight;
					scaleMatrix = new Matrix();
					scaleMatrix.postScale(scaleX,scaleY);
					scaledBitmap = Bitmap.createBitmap(sourceBitmap,0,0,sourceWidth,sourceHeight,scaleMatrix,true); 
						 break;
					 case "HDPI":
					sourceHeight = sourceBitmap.getHeight();
					sourceWidth = sourceBitmap.getWidth();
					targetHeight = 720;
					targetWidth = 480;
					scaleX = (float)targetWidth/sourceWidth;
					scaleY =(float)targetHeight/sourceHeight;
					scaleMatrix = new Matrix();
					scaleMatrix.postScale(scaleX,scaleY);
					scaledBitmap = Bitmap.createBitmap(sourceBitmap,0,0,sourceWidth,sourceHeight,scaleMatrix,true); 
						 break;
					 case "XHDPI":
					sourceHeight = sourceBitmap.getHeight();
					sourceWidth = sourceBitmap.getWidth();
					// A 1280 by 1920 source scales by 0.5 on both axes to 640 by 960.
					targetHeight = 960;
					targetWidth = 640;
					scaleX = (float)targetWidth/sourceWidth;
					scaleY =(float)targetHeight/sourceHeight;
					scaleMatrix = new Matrix();
					scaleMatrix.postScale(scaleX,scaleY);
					scaledBitmap = Bitmap.createBitmap(sourceBitmap,0,0,sourceWidth,sourceHeight,scaleMatrix,true); 
						 break;
					 case "XXHDPI":
					sourceHeight = sourceBitmap.getHeight();
					sourceWidth = sourceBitmap.getWidth();
					targetHeight = 1440;
					targetWidth = 960;
					scaleX = (float)targetWidth/sourceWidth;
					scaleY =(float)targetHeight/sourceHeight;
					scaleMatrix = new Matrix();
					scaleMatrix.postScale(scaleX,scaleY);
					scaledBitmap = Bitmap.createBitmap(sourceBitmap,0,0,sourceWidth,sourceHeight,scaleMatrix,true); 
						 break;				 					 
					 case "XXXHDPI":
					sourceHeight = sourceBitmap.getHeight();
					sourceWidth = sourceBitmap.getWidth();
					targetHeight = 1920;
					targetWidth = 1280;
					scaleX = (float)targetWidth/sourceWidth;
					scaleY =(float)targetHeight/sourceHeight;
					scaleMatrix = new Matrix();
					scaleMatrix.postScale(scaleX,scaleY);
					scaledBitmap = Bitmap.createBitmap(sourceBitmap,0,0,sourceWidth,sourceHeight,scaleMatrix,true); 
						 break;				 					 
					}					     

					    // scaledBitmap is set in every case, because getDeviceDensity returns only
					    // these six labels.
					    BitmapDrawable background = new BitmapDrawable(getResources(), scaledBitmap);
					    backgroundLayout.setBackground(background);
					     }
				}

				// Each view gets color, size in sp, typeface and an entry animation;
				// frontTextAnimation1 and frontTextAnimation8 are each started on two views.
				toPerson.setTextColor(Color.parseColor(msgColorHex));
				toPerson.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
				toPerson.setTypeface(typeFaceNames);
				toPerson.startAnimation(frontTextAnimation1);
				toPerson.setSingleLine();
				// Only the first whitespace-separated word shows, cut to 16 characters. MainActivity
				// has trimmed the recipient's name already.
				String[] nameString = toPersonF.split("\\s+");
				// A first word of 20 characters shows only its first 16; a first word of 16
				// characters or fewer shows whole.
				if (nameString[0].length() > 16) {
					toPerson.setText(nameString[0].substring(0, 16));
				}
				else {
					toPerson.setText(nameString[0]);
				}
				
				notesScripture.setTextColor(Color.parseColor(msgColorHex));
				notesScripture.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyTextSize);
				notesScripture.setTypeface(tf);
				// The line joins two emoji built from MainActivity code points around
				// InteractionActivity.msg plus "!". msg is read once here, so later changes show
				// only when the view is rebuilt.
				notesScripture.setText(MainActivity.getEmojiByUnicode(MainActivity.UniPersonBowing) + InteractionActivity.msg + "!" + MainActivity.getEmojiByUnicode(MainActivity.UniSweatDroplets));
				notesScripture.startAnimation(frontTextAnimation8);

				
				notesPostScript.setTextColor(Color.parseColor(msgColorHex));
				notesPostScript.setTextSize(TypedValue.COMPLEX_UNIT_SP, signatureTextSize);
				notesPostScript.setText(MainActivity.getEmojiByUnicode(MainActivity.UniFlowers) + getString(R.string.your_friend) + MainActivity.getEmojiByUnicode(MainActivity.UniFoldHands));
				notesPostScript.setTypeface(tf);
				notesPostScript.startAnimation(frontTextAnimation1);

				fromPerson.setTextColor(Color.parseColor(msgColorHex));
				fromPerson.setTextSize(TypedValue.COMPLEX_UNIT_SP, nameTextSize);
				fromPerson.setTypeface(typeFaceNames);
				fromPerson.startAnimation(frontTextAnimation8);
				fromPerson.setSingleLine();
				// The same first-word, 16-character rule applies as for the recipient name. The
				// sender's name is trimmed here, so " Ann" shows "Ann".
				String[] fromString = fromPersonF.trim().split("\\s+");
				if (fromString[0].length() > 16) {
					fromPerson.setText(fromString[0].substring(0, 16));
				}
				else {
					fromPerson.setText(fromString[0]);
				}

				// The message is shown as given, with no trimming or length cut, unlike the two
				// names.
				notesMessage.setText(messageF);
				notesMessage.setTextColor(Color.parseColor(msgColorHex));
				notesMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageTextSize);
				notesMessage.setTypeface(tf);
				notesMessage.startAnimation(animAlpha);

				/*---------------------------------------------------[ BEGIN SOUND TOGGLE BUTTON CLICK ACTION]*/
				 toggleBfliperF1=rootView.findViewById(R.id.toggle_bfliper_F1);
					    
						// ToggleButton flips its checked state before onClick runs, so isChecked
						// is the new state: checked turns sound on, unchecked turns it off, and
						// both cases fade the button with animAlpha. The button is held in a
						// static field, so it refers to the latest created view.
						toggleBfliperF1.setOnClickListener(new View.OnClickListener(){
					      public void onClick(View v){
					    	  
					        if(toggleBfliperF1.isChecked()){
					        	v.startAnimation(animAlpha);
								FliperActivityMain.switchSoundON();
					        }else if(!toggleBfliperF1.isChecked()){
					        	v.startAnimation(animAlpha);
					        	FliperActivityMain.switchSoundOFF();
					        } 
					      }
					    });
					    /*---------------------------------------------------[ END SOUND TOGGLE BUTTON CLICK ACTION]*/
/*---------------------------------------------------------------------------------------------------------[ END OF ONCREATE ]*/	    	
			return rootView;
		}
		
		public void tToast(String toasterMessage) {
	            // getActivity returns null when the fragment is not attached, so this must only be
	            // called while it is.
	            Context context = FliperActivityFront.this.getActivity().getApplicationContext();
	            CharSequence text = toasterMessage;
	            int duration = Toast.LENGTH_LONG;
	            Toast toast = Toast.makeText(context, text, duration);
	            toast.setGravity(Gravity.CENTER, 0, 0);
	            toast.show();
		}
/*---------------------------------------------------------------------------------------------[ END OF PROGRAM ]*/
}
