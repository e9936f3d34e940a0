/*
 * Shows a personalised greeting screen that plays a recorded voice message over looping background
 * music and shows banner and interstitial ads. onCreate reads the recipient, sender, message,
 * image, Base64 recording, colour and app code from shared preferences through a two-step key
 * lookup and keeps them in static fields for the getters. It then either builds the animated
 * greeting or, when offline with an app code equal to the keyAppCode string, hides the views and
 * shows a toast. A tap is resolved by the colour of the pixel under the finger in a second image:
 * near red starts the decoded recording, and after it ends near white resets the screen for a
 * replay. The flags clickEnabled, playbackStarted, messagePlaying and replayReady carry that state
 * across onTouch, the completion listener and onResume, while onPause, onResume and the back key
 * keep both players and the toggle in step.
 */
package com.telritro.sorry9.english;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends Activity implements View.OnTouchListener  {

    /**
     * Static, so the toggle is reachable from the anonymous listeners and lifecycle methods; its
     * checked state mirrors whether sr_sound should be playing.
     */
    public static ToggleButton toggleBmain;
    /**
     * sr_sound loops the background track, button_push plays the click, and sr_record plays the
     * decoded voice message.
     */
    public static MediaPlayer sr_sound;
    public static MediaPlayer button_push;
    /**
     * sr_record is created empty in onCreate and gets its data only in onTouch, so it has nothing
     * to play until the red hotspot has been tapped.
     */
    public static MediaPlayer sr_record;
    /**
     * Both sizes are written as a side effect of getDeviceWidthScreen and getDeviceHeightScreen
     * and hold the last values read.
     */
    public static int widthScreen;
    public static int heightScreen;
    /**
     * toName is the raw stored name, capped at 16 characters in onCreate; toPerson is the
     * title-cased form given to getVariableToPerson.
     */
    static String toName;
    static String messageText;
    static String fromPerson;
    static String toPerson;
    static String imageName;
    /**
     * The voice message as Base64 text; onTouch decodes it into a temporary audio file before
     * playback.
     */
    static String recordBase64;
    static String messageColorHex;
    /**
     * The full stored code; getVariableAppCode compares only its last four characters with the
     * keyAppCode string to choose the offline and ad paths.
     */
    static String appCode;

   /* Start Individual Emoji HexaDecimal - Java Unicode */
   public static int UniPersonBowing = 0x1F647;
   /**
    * Values above 0xFFFF lie outside the 16-bit char range, so getEmojiByUnicode turns each into a
    * two-char String.
    */
   public static int UniFlowers = 0x1F490;
   public static int UniFoldHands = 0x1F64F;
   public static int UniSweatDroplets = 0x1F4A6;
   public static int UniHeartWithRibbon = 0x1F49D;
   public static int UniLoveLetter = 0x1F48C;
   public static int UniHuggingFace = 0x1F917;
   public static int Uni2Hearts = 0x1F495;
   public static int UniWhiteFlower = 0x1F4AE;
   public static int UniSeeNoEvilMonkey = 0x1F648;
   public static int UniLeafFlutteringInWind = 0x1F343;
   public static int UniNoSign = 0x1F6AB;
   public static int UniCheckMark = 0x2705;
   public static int UniThumbsUp = 0x1F44D;
   /* End Emoji HexaDecimal - Java Unicode */

    /* Start Fonts */
    public static String FontInitial = "fonts/Qokijo.ttf";
    public static String Font1Header = "fonts/METALORD.ttf";
    /**
     * Asset paths for Typeface.createFromAsset; onCreate applies Font2Other to both the To and
     * From text views.
     */
    public static String Font2Other = "fonts/CONFN.ttf";
    public static String FontNames = "fonts/Marker.ttf";
    /* End Fonts */

    Animation bounceAnimation;
    Animation shimmerAnimation;
    Animation sparkleAnimation;
    Animation glowAnimation;
    Animation wobbleAnimation;
    Animation introJAnimation;
    Animation pulseAnimation;
    Animation zoomAnimation;
    Animation spareAnimation;
    Animation toggleAnimation;
    ImageView imageTopLeft;
    ImageView imageTopRight;
    ImageView imageBottomLeft;
    ImageView imageBottomRight;
    ImageView imageBottom;
    Animation swayAnimation;
    Animation blinkAnimation;
    Animation toTextAnimation;
    private InterstitialAd interstitial;
    /**
     * Static so the delayed Runnables and RunAnimationCombine reach the same views; To must be
     * assigned before RunAnimationCombine runs.
     */
    public static TextView To;
    public static TextView From;
    public CharSequence screenDensity;
    GifViewImage1 gifView;
    Button clickMe;
    private Button closeBtn;
    /**
     * Each holds a preference key read from a fixed outer key; the actual values are then read
     * using these keys as their own names.
     */
    String toNameKey, fromNameKey, messageKey, imageKey, recordKey, colorKey, appCodeKey;
    /**
     * Written on every call of getDeviceDensity, so it holds the bucket name from the most recent
     * call.
     */
    public static String theDensity;
    private AdView mAdBnr1;
    private String displayAds;
    private String testDeviceEnable;
    /**
     * True from the moment the recording starts until its completion listener runs; onTouch and
     * onResume compare it with sr_record.isPlaying() to tell a paused message from an idle player.
     */
    boolean messagePlaying = false;
    /**
     * Set only by the completion listener and cleared on the next ACTION_UP in onTouch, whether or
     * not that tap hit the white hotspot.
     */
    boolean replayReady = false;
    /**
     * Stops a second red tap from restarting the message while it is set; the white replay tap or
     * a failed file write clears it.
     */
    boolean playbackStarted = false;
    /**
     * False until the intro Runnable fires 6 s after start or after a replay, and false again once
     * the message completes, so red taps are ignored in those windows.
     */
    boolean clickEnabled = false;
    /**
     * Upper bound for the random colour index; with the lower bound 0 it gives indexes 0 to 19,
     * one for each of the 20 entries below.
     */
    int colorIndexMax = 19;
    /**
     * Each entry is parsed by Color.parseColor in "#RRGGBB" form, so a new entry must keep that
     * format and colorIndexMax must equal the last index.
     */
    String[] colorHexes = { "#008080","#000080","#FF0000","#FFFFFF","#00FFFF","#C0C0C0","#0000FF","#808080","#0000A0","#000000","#ADD8E6","#FFA500","#800080","#A52A2A","#FFFF00"
        ,"#800000","#00FF00","#008000","#FF00FF","#808000"};
    private static final String TAG = "Permission";

    /**
     * Returns true without asking below API 23 or when already granted; otherwise it starts the
     * request and returns false at once, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG,"Permission is granted");
                return true;
            } else {
                Log.v(TAG,"Permission is revoked");
                // Request code 1 is passed, but onRequestPermissionsResult does not check the code
                // and reads only the first result.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else {
            //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG,"Permission is granted");
            return true;
        }
    }

    /**
     * Called by the system with the user's answer to the storage request made in
     * isStoragePermissionGranted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, so a denial of storage access closes the whole task. An
        // empty result array, which is returned when the request is interrupted, counts as a
        // denial.
        if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
            Log.v(TAG,"Permission: "+permissions[0]+ "was "+grantResults[0]);
        } else {
            closeNow();
        }
    }

    /**
     * finishAffinity needs API 16, hence the version check and the lint suppression; below that
     * only this activity is finished.
     */
    @SuppressLint("NewApi")
    private void closeNow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ){
            finishAffinity();
        }
        else {
            this.finish();
        }
    }

    /* Start Get Message Variables */
    public static String getVariableToPerson (){
        // toPerson is set in onCreate only when both name keys are set, so it stays at its earlier
        // value, null on first use, when either is missing.
        return toPerson;
    }
    public static String getVariableFromPerson (){
        return fromPerson;
    }
    public static String getVariableMessage (){
        return messageText;
    }
    public static String getVariableImage (){
        return imageName;
    }
    public static String getVariableRecordMessage (){
        return recordBase64;
    }
    public static String getVariableMsgColorHex (){
        return messageColorHex;
    }
    public static String getVariableAppCode (){
        // Returns the last four characters. For an app code of "ab12345" this gives "2345". A
        // shorter code is returned whole.
        int length  = appCode.length();
        return  appCode.substring(Math.max(length-4, 0));
    }
    /* End Get Message Variables */

    /* Start Pref Methods */
    public static void putPref(String key, String value, Context context) {
        // Each key gets its own preferences file named after the key, holding one entry under that
        // same key, so putPref and getPref must be called with identical keys.
        SharedPreferences pref = context.getSharedPreferences(key, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }
    public static String getPref(String key, Context context) {
        // Returns an empty string for a key that was never stored, which is why onCreate tests the
        // keys against "" rather than null.
        SharedPreferences pref = context.getSharedPreferences(key, MODE_PRIVATE);
        return pref.getString(key, "");
    }
    /* End Pref Methods */

    /* Start Get Device Methods */
    public static String getDevicePhysicalScreenSize(Context context){
        // Computes the diagonal in inches by Pythagoras from pixel counts and dpi. For 1080x1920
        // at 440 dpi: 2.4545 and 4.3636 inches, squares 6.025 and 19.04, root 5.007, formatted by
        // "#.#" as "5", then parsed and printed again as "5.0".
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        double x = Math.pow((double) dm.widthPixels/dm.xdpi,2);
        double y = Math.pow((double) dm.heightPixels/dm.ydpi,2);
        double screenInches = Math.sqrt(x+y);
        DecimalFormat number = new DecimalFormat("#.#");

        String myInches = number.format(screenInches);
        return Double.toString(Double.valueOf(myInches));
    }
    /**
     * Maps the display density factor to a bucket name: 4 and above XXXHDPI, 3 up to 4 XXHDPI, 2
     * up to 3 XHDPI, 1.5 up to 2 HDPI, 1 up to 1.5 MDPI, below 1 LDPI. For a factor of 2.625 only
     * the XHDPI test passes first, giving "XHDPI".
     */
    public static String getDeviceDensity(Context context){
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        double densityVal = context.getResources().getDisplayMetrics().density;

       // Double.compare gives a positive result when the density is greater than the threshold,
       // zero when equal and negative when smaller.
       int xxxhdpiCompareDensity = Double.compare(densityVal,4);
       int xxhdpiCompareDensity = Double.compare(densityVal,3);
       int xhdpiCompareDensity = Double.compare(densityVal,2);
       int hdpiCompareDensity = Double.compare(densityVal,1.5);
       int mdpiCompareDensity = Double.compare(densityVal,1);

       // The small tolerance lets an exact bucket factor such as 3.0 land in its own bucket rather
       // than the one below; each branch checks from the top, so its lower bound wins.
       if (Math.abs(densityVal - 4) < 0.00000001f || xxxhdpiCompareDensity>0) {
           theDensity = "XXXHDPI";
       }
       else if ((xxhdpiCompareDensity>0 || Math.abs(densityVal - 3) < 0.00000001f) && (xxxhdpiCompareDensity<0)) {
           theDensity = "XXHDPI";
       }
       else if (xhdpiCompareDensity>0 || Math.abs(densityVal - 2) < 0.00000001f) {
           theDensity = "XHDPI";
       }
       else if ((hdpiCompareDensity>0 || Math.abs(densityVal - 1.5) < 0.00000001f) && (xhdpiCompareDensity<0)) {
           theDensity = "HDPI";
       }
       else if ((mdpiCompareDensity>0 || Math.abs(densityVal - 1) < 0.00000001f) && (hdpiCompareDensity<0)) {
           theDensity = "MDPI";
       }
       else if (mdpiCompareDensity<0) {
           theDensity = "LDPI";
       }

       return theDensity;

    }
    /**
     * The cast to Activity means the context passed in must be an Activity, not an application
     * context.
     */
    public static int getDeviceWidthScreen(Context context){
        WindowManager wm = ((Activity) context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        widthScreen = size.x;
        return widthScreen;
    }
    public static int getDeviceHeightScreen(Context context){
        WindowManager wm = ((Activity) context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        heightScreen = size.y;
        return heightScreen;
    }
    /* End Get Device Methods */

    public static String getEmojiByUnicode(int unicode){
        // Character.toChars returns one char for a code point such as 0x2705 and a surrogate pair
        // of two chars for one such as 0x1F44D.
        return new String(Character.toChars(unicode));
    }

    /**
     * Returns 0 when the view is missing, its drawing cache cannot be built, or x or y falls
     * outside the bitmap, for example when the finger is lifted outside the view.
     */
    public int getHotspotColor (int hotspotId, int x, int y) {
        ImageView img = findViewById (hotspotId);
        if(img == null){
            return 0;
        }
        // The drawing cache must be enabled before getDrawingCache returns a bitmap; createBitmap
        // copies it, so the copy stays readable after the cache is turned off below.
        img.setDrawingCacheEnabled(true);
        Bitmap hotspots = Bitmap.createBitmap(img.getDrawingCache());
        if(hotspots == null){
            return 0;
        }
        img.setDrawingCacheEnabled(false);
        // The coordinates come from a touch on the imageGoneHide view but are read on this bitmap,
        // so they point to the same spot only when both views share size and position.
        if (x < 0 || y < 0 || x >= hotspots.getWidth() || y >= hotspots.getHeight()) {
            return 0;
        }
        return hotspots.getPixel(x, y);
    }

    /**
     * Only an HTTP 200 counts as online, and any IOException counts as offline. Connecting and
     * reading the response each wait at most 10 s.
     */
    public boolean isInternetWorking() {
        // Blocks the calling thread for up to 20 s; onCreate relaxes StrictMode so the calls made
        // on the main thread are not stopped.
        boolean success = false;
        try {
            URL url = new URL("https://google.com");
            HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
            urlc.setConnectTimeout(10000);
            urlc.setReadTimeout(10000);
            urlc.connect();
            success = urlc.getResponseCode() == HttpURLConnection.HTTP_OK;
            urlc.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Posts one call of displayAds 6 s later on the current thread's looper; it does not
     * reschedule itself, so each call leads to one ad load.
     */
    public void showAdsRecursive() {
        final Handler handler  = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                displayAds();
            }
        }, 6000);
    }

    /**
     * Uses the application context and centres the toast on screen for the long duration.
     */
    public void tToast (String msg){
        Toast toast = Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }

    /**
     * Two-level preference lookup, StrictMode relaxation, then one of two set-ups chosen by
     * connectivity, name key and app code; ads are scheduled at the end in every case.
     */
    @Override
    public void onCreate (Bundle icicle) {
        // Window features must be requested before setContentView, so the title removal and
        // full-screen flag come before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate (icicle);
        setContentView(R.layout.activity_main);
        // Only starts the permission request; onCreate carries on at once, and a later denial
        // closes the task through closeNow.
        isStoragePermissionGranted();
        // This image receives touches, and onTouch samples colours from the imageGoneVisible image
        // to decide what a tap means.
        ImageView iv = findViewById(R.id.imageGoneHide);
        if (iv != null) {
            iv.setOnTouchListener(this);
        }
        // First step: each fixed key yields the name of the key under which the real value is
        // stored.
        toNameKey = getPref("mykeyToName", getApplicationContext());
        fromNameKey = getPref("mykeyFromName", getApplicationContext());
        messageKey = getPref("mykeyMessage", getApplicationContext());
        imageKey = getPref("mykeyImage", getApplicationContext());
        recordKey = getPref("mykeyRecordMessage", getApplicationContext());
        colorKey = getPref("mykeyColorMsgHex", getApplicationContext());
        appCodeKey = getPref("myAppCode", getApplicationContext());
        // Second step: missing outer keys give "", so the value is read from a file and entry
        // named "" and comes back empty as well.
        toName = getPref(toNameKey, getApplicationContext());
        fromPerson = getPref(fromNameKey, getApplicationContext());
        messageText = getPref(messageKey, getApplicationContext());
        imageName = getPref(imageKey, getApplicationContext());
        recordBase64 = getPref(recordKey, getApplicationContext());
        messageColorHex = getPref(colorKey, getApplicationContext());
        appCode = getPref(appCodeKey, getApplicationContext());

        // Permits disk and network work on the main thread so the blocking isInternetWorking
        // checks below run without StrictMode stopping them.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // The three clauses reduce to: the name key is set and either the device is online or the
        // app code differs from keyAppCode. Each isInternetWorking call is a separate request, so
        // the tests can see different network states.
        if ((isInternetWorking() && !toNameKey.equals("") && getVariableAppCode().equals(getString(R.string.keyAppCode))) || (isInternetWorking() && !toNameKey.equals("") && !getVariableAppCode().equals(getString(R.string.keyAppCode))) || (!isInternetWorking() && !toNameKey.equals("") && !getVariableAppCode().equals(getString(R.string.keyAppCode)))){
            // A build-time string flag; when it reads "YES" the detected density bucket is shown
            // in a toast.
            if (getString(R.string.keyShowToastMsg).equals("YES")) {
                Toast.makeText(this, "DEVICE DENSITY= " + getDeviceDensity(this), Toast.LENGTH_LONG).show();
            }
            toggleAnimation = AnimationUtils.loadAnimation(this, R.anim.toggle_play_anim);
            swayAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_anim);
            zoomAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_anim);
            blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink_anim);
            introJAnimation = AnimationUtils.loadAnimation(this, R.anim.to_anim_combine);
            pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.pulse_anim);
            toTextAnimation = AnimationUtils.loadAnimation(this, R.anim.to_anim);
            spareAnimation = AnimationUtils.loadAnimation(this, R.anim.spare_pulse_anim);
            bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
            shimmerAnimation = AnimationUtils.loadAnimation(this, R.anim.shimmer);
            sparkleAnimation = AnimationUtils.loadAnimation(this, R.anim.sparkle);
            glowAnimation = AnimationUtils.loadAnimation(this, R.anim.glow);
            wobbleAnimation = AnimationUtils.loadAnimation(this, R.anim.wobble);
            toggleBmain = findViewById(R.id.toggleButtonMain);
            clickMe = findViewById(R.id.clickToButton);
            closeBtn = findViewById(R.id.closeButton);
            gifView = findViewById(R.id.gifImageViewtop);
            imageTopLeft = findViewById(R.id.imageJop);
            imageTopRight = findViewById(R.id.imageThankfull);
            imageBottomLeft = findViewById(R.id.imageJust);
            imageBottomRight = findViewById(R.id.imageHold);
            imageBottom = findViewById(R.id.imageButtom);
            Random newRandom = new Random();
            int colorIndexMin = 0;
            // nextInt(20) returns 0 to 19, so with min 0 the index covers every entry of
            // colorHexes, for example 2 picks "#FF0000".
            int newValue = newRandom.nextInt(colorIndexMax - colorIndexMin + 1) + colorIndexMin;
            To = findViewById(R.id.to_frame);
            From = findViewById(R.id.from_Frame);
            Typeface myTypefaceFont2 = Typeface.createFromAsset(getAssets(), Font2Other);
            To.setTypeface(myTypefaceFont2);
            To.setTextColor(Color.parseColor(colorHexes[newValue]));
            RunAnimationCombine();
            From.setTypeface(myTypefaceFont2);
            // MediaPlayer.create returns an already prepared player, so start can be called
            // directly; looping is set right after it starts.
            sr_sound = MediaPlayer.create(this, R.raw.cartoon_comedy_short);
            sr_sound.start();
            sr_sound.setLooping(true);
            button_push = MediaPlayer.create(this, R.raw.computer_mouse_click);
            introJAnimation.reset();
            imageTopLeft.clearAnimation();
            imageTopLeft.startAnimation(introJAnimation);
            // After 6 s the greeting text, gif pulse and sparkle start and clickEnabled turns
            // true, which opens the red hotspot in onTouch.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    To.startAnimation(toTextAnimation);
                    gifView.startAnimation(pulseAnimation);
                    imageTopLeft.startAnimation(sparkleAnimation);
                    clickEnabled = true;
                }
            }, 6000);
            imageBottomLeft.startAnimation(pulseAnimation);
            // An idle player with no data; its isPlaying() is false, which equals the initial
            // messagePlaying, so onResume starts the music.
            sr_record = new MediaPlayer();
            // Names of 17 or more characters are cut to the first 16, so a 20-character name keeps
            // characters 0 to 15.
            if (toName.length() >=17) {
                toName = toName.substring(0, Math.min(toName.length(), 16));
            }
            if (fromPerson.length() >=17) {
                fromPerson = fromPerson.substring(0, Math.min(fromPerson.length(), 16));
            }
            // Both keys must be set; otherwise To keeps the text from the layout and toPerson is
            // not assigned.
            if(!toNameKey.equals("") && !fromNameKey.equals("")) {
                toName = toName.trim();
                String pattern = "\\s";
                Pattern r = Pattern.compile(pattern);
                Matcher m = r.matcher(toName);
                boolean found = m.find();
                // With whitespace, only the first two words are kept, each title-cased: "jOHN
                // smith jr" becomes "John Smith". Spaces around the name are trimmed first.
                if (found) {
                    String toNameCap;
                    String[] words;
                    String delimiter = "\\s+";
                    words = toName.split(delimiter);
                    // After trim and a whitespace match, splitting on "\\s+" yields at least two
                    // non-empty words, so words[1] exists; a one-letter word becomes its capital
                    // alone.
                    toNameCap = words[0].toUpperCase(Locale.ENGLISH).substring(0, 1) + words[0].toLowerCase(Locale.ENGLISH).substring(1) + " " + words[1].toUpperCase(Locale.ENGLISH).substring(0, 1) + words[1].toLowerCase(Locale.ENGLISH).substring(1);
                    toPerson = toNameCap;
                    To.setText(toNameCap);
                    To.setSingleLine();
                }
                if (!found) {
                    String toNameCap;
                    // Single word: "aNNA" becomes "Anna".
                    toNameCap = toName.toUpperCase(Locale.ENGLISH).substring(0, 1) + toName.toLowerCase(Locale.ENGLISH).substring(1);
                    toPerson = toNameCap;
                    To.setText(toNameCap);
                    To.setSingleLine();
                }
            }

            // Each hide and reveal pair is read from the same view, so both names refer to one
            // LayoutParams object and the margins and size changes below land together.
            RelativeLayout.LayoutParams imageJophideParams = (LayoutParams) imageTopLeft.getLayoutParams();
            RelativeLayout.LayoutParams imageJoprevealParams = (LayoutParams) imageTopLeft.getLayoutParams();
            RelativeLayout.LayoutParams imageThankfullhideParams = (LayoutParams) imageTopRight.getLayoutParams();
            RelativeLayout.LayoutParams imageThankfullrevealParams = (LayoutParams) imageTopRight.getLayoutParams();
            RelativeLayout.LayoutParams imageJusthideParams = (LayoutParams) imageBottomLeft.getLayoutParams();
            RelativeLayout.LayoutParams imageJustrevealParams = (LayoutParams) imageBottomLeft.getLayoutParams();
            RelativeLayout.LayoutParams imageHoldhideParams = (LayoutParams) imageBottomRight.getLayoutParams();
            RelativeLayout.LayoutParams imageHoldrevealParams = (LayoutParams) imageBottomRight.getLayoutParams();
            RelativeLayout.LayoutParams imageButtomhideParams = (LayoutParams) imageBottom.getLayoutParams();
            RelativeLayout.LayoutParams imageButtomrevealParams = (LayoutParams) imageBottom.getLayoutParams();
            RelativeLayout.LayoutParams toTextLayoutParams = (LayoutParams) To.getLayoutParams();
            // To and the gif are stretched to the parent's width before the per-density margins
            // are applied.
            toTextLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            RelativeLayout.LayoutParams gifImageTextLayoutParams = (LayoutParams) gifView.getLayoutParams();
            gifImageTextLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;

            // LDPI keeps the layout values; MDPI and HDPI shrink the images and set smaller text;
            // XHDPI and above keep image sizes and change only margins and text size.
            switch (getDeviceDensity(this)) {
                case "LDPI":
                    // Screen average to 120dpi. android-ldpi
                    break;
                case "MDPI":
                    // Screen average to 160dpi. android-mdpi
                    imageJophideParams.setMargins((int) convertDpToPx(0), 0, 0, (int) convertDpToPx(0));
                    imageThankfullhideParams.setMargins((int) convertDpToPx(30), 0, 0, (int) convertDpToPx(10));
                    imageJusthideParams.setMargins(0, 0, 0, (int) convertDpToPx(0));
                    // These reductions are in raw pixels, not dp: a width of 200 px becomes 170 px
                    // on MDPI.
                    imageJoprevealParams.width = imageJoprevealParams.width - 30;
                    imageJoprevealParams.height = imageJoprevealParams.height - 40;
                    imageTopLeft.setLayoutParams(imageJoprevealParams);
                    imageThankfullrevealParams.width = imageThankfullrevealParams.width - 30;
                    imageThankfullrevealParams.height = imageThankfullrevealParams.height - 30;
                    imageTopRight.setLayoutParams(imageThankfullrevealParams);
                    imageJustrevealParams.width = imageJustrevealParams.width - 30;
                    imageJustrevealParams.height = imageJustrevealParams.height - 40;
                    imageBottomLeft.setLayoutParams(imageJustrevealParams);
                    imageHoldhideParams.setMargins((int) convertDpToPx(70), 0, 0, (int) convertDpToPx(0));
                    imageButtomhideParams.setMargins(0, 0, 0, (int) convertDpToPx(0));
                    imageHoldrevealParams.width = imageHoldrevealParams.width - 30;
                    imageHoldrevealParams.height = imageHoldrevealParams.height - 40;
                    imageBottomRight.setLayoutParams(imageHoldrevealParams);
                    imageButtomrevealParams.width = imageButtomrevealParams.width - 30;
                    imageButtomrevealParams.height = imageButtomrevealParams.height - 40;
                    imageBottom.setLayoutParams(imageButtomrevealParams);
                    // Text sizes per bucket are 35 dp for MDPI, 40 for HDPI, 50 for XHDPI, 36 for
                    // XXHDPI and 50 for XXXHDPI.
                    To.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
                    toTextLayoutParams.setMargins(0, (int) convertDpToPx(0), 0, 0);
                    gifImageTextLayoutParams.setMargins((int) convertDpToPx(0), (int) convertDpToPx(0), 0, 0);
                    break;
                case "HDPI":
                    // Screen average to 240dpi. android-hdpi
                    imageJophideParams.setMargins((int) convertDpToPx(0), 0, 0, (int) convertDpToPx(0));
                    imageThankfullhideParams.setMargins((int) convertDpToPx(30), 0, 0, (int) convertDpToPx(10));
                    imageJusthideParams.setMargins(0, 0, 0, (int) convertDpToPx(0));

                    imageJoprevealParams.width = imageJoprevealParams.width - 20;
                    imageJoprevealParams.height = imageJoprevealParams.height - 30;
                    imageTopLeft.setLayoutParams(imageJoprevealParams);
                    imageThankfullrevealParams.width = imageThankfullrevealParams.width - 30;
                    imageThankfullrevealParams.height = imageThankfullrevealParams.height - 30;
                    imageTopRight.setLayoutParams(imageThankfullrevealParams);
                    imageJustrevealParams.width = imageJustrevealParams.width - 20;
                    imageJustrevealParams.height = imageJustrevealParams.height - 30;
                    imageBottomLeft.setLayoutParams(imageJustrevealParams);
                    imageHoldhideParams.setMargins((int) convertDpToPx(70), 0, 0, (int) convertDpToPx(0));
                    imageButtomhideParams.setMargins(0, 0, 0, (int) convertDpToPx(0));
                    imageHoldrevealParams.width = imageHoldrevealParams.width - 20;
                    imageHoldrevealParams.height = imageHoldrevealParams.height - 30;
                    imageBottomRight.setLayoutParams(imageHoldrevealParams);
                    imageButtomrevealParams.width = imageButtomrevealParams.width - 20;
                    imageButtomrevealParams.height = imageButtomrevealParams.height - 30;
                    imageBottom.setLayoutParams(imageButtomrevealParams);
                    To.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                    toTextLayoutParams.setMargins(0, (int) convertDpToPx(0), 0, 0);
                    gifImageTextLayoutParams.setMargins((int) convertDpToPx(0), (int) convertDpToPx(0), 0, 0);
                    break;
                case "XHDPI":
                    // Screen average to 320dpi. android-xhdpi
                    imageJophideParams.setMargins((int) convertDpToPx(0), 0, 0, (int) convertDpToPx(0));
                    imageThankfullhideParams.setMargins((int) convertDpToPx(30), 0, 0, (int) convertDpToPx(10));
                    imageJusthideParams.setMargins(0, 0, 0, (int) convertDpToPx(0));
                    imageJoprevealParams.width = imageJoprevealParams.width;
                    imageJoprevealParams.height = imageJoprevealParams.height;
                    imageTopLeft.setLayoutParams(imageJoprevealParams);
                    imageThankfullrevealParams.width = imageThankfullrevealParams.width;
                    imageThankfullrevealParams.height = imageThankfullrevealParams.height;
                    imageTopRight.setLayoutParams(imageThankfullrevealParams);
                    imageJustrevealParams.width = imageJustrevealParams.width;
                    imageJustrevealParams.height = imageJustrevealParams.height;
                    imageBottomLeft.setLayoutParams(imageJustrevealParams);
                    imageHoldhideParams.setMargins((int) convertDpToPx(70), 0, 0, (int) convertDpToPx(0));
                    imageButtomhideParams.setMargins(0, 0, 0, (int) convertDpToPx(0));
                    imageHoldrevealParams.width = imageHoldrevealParams.width;
                    imageHoldrevealParams.height = imageHoldrevealParams.height;
                    imageBottomRight.setLayoutParams(imageHoldrevealParams);
                    imageButtomrevealParams.width = imageButtomrevealParams.width;
                    imageButtomrevealParams.height = imageButtomrevealParams.height;
                    imageBottom.setLayoutParams(imageButtomrevealParams);
                    To.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
                    toTextLayoutParams.setMargins(0, (int) convertDpToPx(0), 0, 0);
                    gifImageTextLayoutParams.setMargins((int) convertDpToPx(0), (int) convertDpToPx(0), 0, 0);
                    break;
                case "XXHDPI":
                    // Screen average to 480dpi. android-xxhdpi
                    imageJophideParams.setMargins((int) convertDpToPx(0), 0, 0, (int) convertDpToPx(0));
                    imageThankfullhideParams.setMargins((int) convertDpToPx(30), 0, 0, (int) convertDpToPx(10));
                    imageJusthideParams.setMargins(0, 0, 0, (int) convertDpToPx(0));
                    imageJoprevealParams.width = imageJoprevealParams.width;
                    imageJoprevealParams.height = imageJoprevealParams.height;
                    imageTopLeft.setLayoutParams(imageJoprevealParams);
                    imageThankfullrevealParams.width = imageThankfullrevealParams.width;
                    imageThankfullrevealParams.height = imageThankfullrevealParams.height;
                    imageTopRight.setLayoutParams(imageThankfullrevealParams);
                    imageJustrevealParams.width = imageJustrevealParams.width;
                    imageJustrevealParams.height = imageJustrevealParams.height;
                    imageBottomLeft.setLayoutParams(imageJustrevealParams);
                    imageHoldhideParams.setMargins((int) convertDpToPx(70), 0, 0, (int) convertDpToPx(0));
                    imageButtomhideParams.setMargins(0, 0, 0, (int) convertDpToPx(0));
                    imageHoldrevealParams.width = imageHoldrevealParams.width;
                    imageHoldrevealParams.height = imageHoldrevealParams.height;
                    imageBottomRight.setLayoutParams(imageHoldrevealParams);
                    imageButtomrevealParams.width = imageButtomrevealParams.width;
                    imageButtomrevealParams.height = imageButtomrevealParams.height;
                    imageBottom.setLayoutParams(imageButtomrevealParams);
                    To.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
                    toTextLayoutParams.setMargins(0, (int) convertDpToPx(0), 0, 0);
                    gifImageTextLayoutParams.setMargins((int) convertDpToPx(0), (int) convertDpToPx(0), 0, 0);
                    break;
                case "XXXHDPI":
                    // Screen average to 640dpi. android-xxxhdpi
                    imageJophideParams.setMargins((int) convertDpToPx(0), 0, 0, (int) convertDpToPx(0));
                    imageThankfullhideParams.setMargins((int) convertDpToPx(30), 0, 0, (int) convertDpToPx(10));
                    imageJusthideParams.setMargins(0, 0, 0, (int) convertDpToPx(0));
                    imageJoprevealParams.width = imageJoprevealParams.width;
                    imageJoprevealParams.height = imageJoprevealParams.height;
                    imageTopLeft.setLayoutParams(imageJoprevealParams);
                    imageThankfullrevealParams.width = imageThankfullrevealParams.width;
                    imageThankfullrevealParams.height = imageThankfullrevealParams.height;
                    imageTopRight.setLayoutParams(imageThankfullrevealParams);
                    imageJustrevealParams.width = imageJustrevealParams.width;
                    imageJustrevealParams.height = imageJustrevealParams.height;
                    imageBottomLeft.setLayoutParams(imageJustrevealParams);
                    imageHoldhideParams.setMargins((int) convertDpToPx(70), 0, 0, (int) convertDpToPx(0));
                    imageButtomhideParams.setMargins(0, 0, 0, (int) convertDpToPx(0));
                    imageHoldrevealParams.width = imageHoldrevealParams.width;
                    imageHoldrevealParams.height = imageHoldrevealParams.height;
                    imageBottomRight.setLayoutParams(imageHoldrevealParams);
                    imageButtomrevealParams.width = imageButtomrevealParams.width;
                    imageButtomrevealParams.height = imageButtomrevealParams.height;
                    imageBottom.setLayoutParams(imageButtomrevealParams);
                    To.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
                    toTextLayoutParams.setMargins(0, (int) convertDpToPx(0), 0, 0);
                    gifImageTextLayoutParams.setMargins((int) convertDpToPx(0), (int) convertDpToPx(0), 0, 0);
                    break;
                default:
                    break;
            }

            // The toggle drives background music only: checked resumes the looping track,
            // unchecked pauses it; the toggle animation plays both ways.
            toggleBmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (toggleBmain.isChecked()) {
                        view.startAnimation(toggleAnimation);
                        sr_sound.start();
                        sr_sound.setLooping(true);
                    } else if (!toggleBmain.isChecked()) {
                        view.startAnimation(toggleAnimation);
                        sr_sound.pause();
                    }
                }
            });
            // Leaves the greeting: both players are stopped, this activity finishes before
            // InteractionActivity is started, and one ad load is scheduled.
            clickMe.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    button_push.start();
                    clickMe.clearAnimation();
                    pulseAnimation.cancel();
                    pulseAnimation.reset();
                    switch (v.getId()) {
                        case R.id.clickToButton:
                            // After stop a MediaPlayer must be prepared again before start, so
                            // these players cannot simply be resumed later.
                            sr_sound.stop();
                            sr_record.stop();
                            Intent myIntent = new Intent(MainActivity.this, InteractionActivity.class);
                            MainActivity.this.finish();
                            startActivity(myIntent);
                            showAdsRecursive();
                            break;
                        default:
                            break;
                    }
                }
            });
            // Ends the whole process with System.exit(0) after starting the click sound.
            closeBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    pulseAnimation.cancel();
                    pulseAnimation.reset();
                    button_push.start();
                    System.exit(0);

                }
            });

        }
        else if (!isInternetWorking() && getVariableAppCode().equals(getString(R.string.keyAppCode))) {
            tToast(getString(R.string.keyOfflineToastMsg));
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            closeBtn = findViewById(R.id.closeButton);
            clickMe = findViewById(R.id.clickToButton);
            toggleBmain = findViewById(R.id.toggleButtonMain);
            gifView = findViewById(R.id.gifImageViewtop);
            imageTopLeft = findViewById(R.id.imageJop);
            imageTopRight = findViewById(R.id.imageThankfull);
            imageBottomLeft = findViewById(R.id.imageJust);
            imageBottomRight = findViewById(R.id.imageHold);
            imageBottom = findViewById(R.id.imageButtom);
            clickMe.setVisibility(View.INVISIBLE);
            closeBtn.setVisibility(View.GONE);
            toggleBmain.setVisibility(View.INVISIBLE);
            gifView.setVisibility(View.INVISIBLE);
            imageTopLeft.setVisibility(View.INVISIBLE);
            imageTopRight.setVisibility(View.INVISIBLE);
            imageBottomLeft.setVisibility(View.INVISIBLE);
            imageTopRight.setVisibility(View.INVISIBLE);
            imageBottomRight.setVisibility(View.INVISIBLE);
            imageBottom.setVisibility(View.INVISIBLE);
            // sr_sound is created and stopped so it is not null; onPause, onResume and onKeyDown
            // test the opposite of this branch's condition before they touch the players.
            sr_sound = MediaPlayer.create(this, R.raw.cartoon_comedy_short);
            sr_sound.stop();

        }
        // Runs for every branch of onCreate; displayAds itself loads ads only when the app code
        // matches keyAppCode.
        showAdsRecursive();
    }

    /**
     * Handles touches on imageGoneHide: ACTION_DOWN claims the gesture, ACTION_UP reads the
     * hotspot colour and either starts the message or resets for a replay.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        final int action = motionEvent.getAction();
        final int evX = (int)motionEvent.getX();
        final int evY = (int)motionEvent.getY();
        // Searching from the touched view finds itself when it is imageGoneHide; for any other
        // view a null result ends handling with false.
        ImageView iv = view.findViewById(R.id.imageGoneHide);
        boolean handledHere = false;
        if (iv == null) {
            return handledHere;
        }
        // The tag stores the drawable id shown on the view; an untagged view counts as showing
        // nextarrow.
        final Integer tag = (Integer) iv.getTag();
        final int resID = tag == null ? R.drawable.nextarrow :
                tag.intValue();
        switch (action) {

            // Returning true for ACTION_DOWN is needed to receive the matching ACTION_UP; both
            // branches therefore claim the event.
            case MotionEvent.ACTION_DOWN: {
                if (resID == R.drawable.nextarrow) {
                    handledHere = true;
                } else {
                    handledHere = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Colour at the finger's lift point in the imageGoneVisible image, or 0 when it
                // falls outside that bitmap.
                int hotspotColor = getHotspotColor(R.id.imageGoneVisible, evX, evY);
                ColorTouchAreas areas = new ColorTouchAreas();
                // All four must hold: no playback started, intro finished, the pixel within
                // tolerance 25 of red by closeMatch, and the player state equal to messagePlaying,
                // which is false and false when idle.
                if (!playbackStarted && clickEnabled && areas.closeMatch(Color.RED, hotspotColor, 25) && (sr_record.isPlaying() == messagePlaying)) {
                    playbackStarted = true;
                    // The whole stored recording is decoded into memory at once before being
                    // written out.
                    byte[] bytes = Base64.decode(recordBase64, Base64.DEFAULT);
                    try {
                        // The file goes in the cache directory and is deleted once the player holds
                        // it. The suffix string is used literally as the file extension.
                        final File tempRecording = File.createTempFile("recordedMessage", "mp3|wav|m4a|ogg|flac", getCacheDir());
                        tempRecording.deleteOnExit();
                        FileOutputStream fos = new FileOutputStream(tempRecording);
                        fos.write(bytes);
                        fos.close();
                        // reset returns the player to its idle state so a new data source can be
                        // set, even after an earlier playback.
                        sr_record.reset();
                        FileInputStream fis = new FileInputStream(tempRecording);
                        sr_record.setDataSource(fis.getFD());
                        // The stream can be closed and the file deleted once setDataSource has taken
                        // the descriptor. The player keeps its own reference.
                        fis.close();
                        tempRecording.delete();
                        AudioManager audMgr = (AudioManager) this.getSystemService(AUDIO_SERVICE);
                        // Sets the music stream to index 20 with no flags, so no volume panel is
                        // shown.
                        audMgr.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
                        // prepare is synchronous and must finish before start; a failure here
                        // throws IOException and lands in the catch below.
                        sr_record.prepare();
                        sr_record.start();
                        // The intro views are hidden and their animations cancelled, while the
                        // bottom-right and bottom images appear with sparkle and shimmer during
                        // the message.
                        gifView.clearAnimation();
                        pulseAnimation.cancel();
                        pulseAnimation.reset();
                        gifView.setVisibility(View.INVISIBLE);
                        imageTopLeft.clearAnimation();
                        sparkleAnimation.cancel();
                        sparkleAnimation.reset();
                        imageTopLeft.setVisibility(View.INVISIBLE);
                        imageTopRight.setVisibility(View.INVISIBLE);
                        imageBottomLeft.clearAnimation();
                        pulseAnimation.cancel();
                        pulseAnimation.reset();
                        imageBottomLeft.setVisibility(View.INVISIBLE);
                        imageBottomRight.setVisibility(View.VISIBLE);
                        imageBottomRight.startAnimation(sparkleAnimation);
                        imageBottom.setVisibility(View.VISIBLE);
                        imageBottom.startAnimation(shimmerAnimation);
                        RunAnimationCombine();
                        To.clearAnimation();
                        toTextAnimation.cancel();
                        toTextAnimation.reset();
                        To.setVisibility(View.INVISIBLE);

                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // Nothing plays, so the greeting stays as it was and a new tap may try again.
                        playbackStarted = false;
                        break;
                    }

                    // Background music pauses during the message, and the toggle is unchecked to
                    // match it.
                    sr_sound.pause();
                    if (toggleBmain.isChecked()) {
                        toggleBmain.setChecked(!toggleBmain.isChecked());
                    }
                    iv.setImageResource(R.drawable.replay);
                    iv.setTag(R.drawable.replay);
                    messagePlaying = true;
                    replayReady = false;
                    // Registered after start; on completion it marks the replay as ready, blocks
                    // the red hotspot, restarts the music, checks the toggle, shows clickMe and
                    // schedules one ad load.
                    sr_record.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            messagePlaying = false;
                            replayReady = true;
                            clickEnabled = false;
                            if (!toggleBmain.isChecked()) {
                                toggleBmain.setChecked(true);
                            }
                            sr_sound.start();
                            clickMe.setVisibility(View.VISIBLE);
                            clickMe.startAnimation(pulseAnimation);
                            showAdsRecursive();
                        }
                    });
                }
                if (replayReady) {
                    if (areas.closeMatch(Color.WHITE, hotspotColor, 25)) {
                        // Clearing playbackStarted re-arms the red branch, which still waits for
                        // clickEnabled from the delayed Runnable below.
                        playbackStarted = false;
                        iv.setImageResource(R.drawable.nextarrow);
                        iv.setTag(R.drawable.nextarrow);
                        imageBottomRight.clearAnimation();
                        sparkleAnimation.cancel();
                        sparkleAnimation.reset();
                        imageBottomRight.setVisibility(View.INVISIBLE);
                        imageBottom.clearAnimation();
                        shimmerAnimation.cancel();
                        shimmerAnimation.reset();
                        imageBottom.setVisibility(View.INVISIBLE);
                        clickMe.clearAnimation();
                        pulseAnimation.cancel();
                        pulseAnimation.reset();
                        pulseAnimation.cancel();
                        pulseAnimation.reset();
                        clickMe.setVisibility(View.INVISIBLE);
                        closeBtn.setVisibility(View.GONE);
                        imageTopLeft.setVisibility(View.VISIBLE);
                        introJAnimation.reset();
                        imageTopLeft.clearAnimation();
                        imageTopLeft.startAnimation(introJAnimation);
                        gifView.setVisibility(View.VISIBLE);
                        // Repeats the start-up intro: after 6 s the text and gif animate,
                        // clickEnabled turns true and the top-right image reappears.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                To.startAnimation(toTextAnimation);
                                gifView.startAnimation(pulseAnimation);
                                imageTopLeft.startAnimation(sparkleAnimation);
                                clickEnabled = true;
                                imageTopRight.setVisibility(View.VISIBLE);
                            }
                        }, 6000);
                        imageBottomLeft.setVisibility(View.VISIBLE);
                        imageBottomLeft.startAnimation(pulseAnimation);
                        RunAnimationCombine();
                        // The toggle is set to checked so it matches the music restarted on the
                        // next line.
                        if(!toggleBmain.isChecked()){
                            toggleBmain.setChecked(true);
                        }
                        sr_sound.start();
                    }
                    replayReady = false;
                }
                break;
            }
        }
        return handledHere;
    }

    /**
     * Creates a new interstitial on every call and loads both the banner and the interstitial only
     * when the app code matches keyAppCode; the interstitial shows itself once loaded.
     */
    public void displayAds() {
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mAdBnr1 = findViewById(R.id.adView);
        displayAds = getVariableAppCode();
        testDeviceEnable = getString(R.string.keyEnableTestDevice);
        // A build-time string flag; "YES" adds the emulator and one listed device as test devices
        // to the request.
        if (testDeviceEnable.equals("YES")) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("0000000000000000")
                    .build();
            if (displayAds.equals(getString(R.string.keyAppCode))) {
                mAdBnr1.loadAd(adRequest);
                interstitial.loadAd(adRequest);

                // Set right after loadAd on the same thread, so onAdLoaded is delivered to this
                // listener and shows the ad as soon as it arrives.
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        displayInterstitial();
                    }

                });
            }
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            if (displayAds.equals(getString(R.string.keyAppCode))) {
                mAdBnr1.loadAd(adRequest);
                interstitial.loadAd(adRequest);
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        displayInterstitial();
                    }
                });
            }
        }
    }


    /**
     * Guards show() so it runs only on a fully loaded interstitial.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Loads a fresh instance of the combined animation each time, so it shares no state with
     * introJAnimation, which comes from the same resource.
     */
    @SuppressLint("DrawAllocation")
    public void RunAnimationCombine() {
        Animation combAnimation = AnimationUtils.loadAnimation(this, R.anim.to_anim_combine);
        combAnimation.reset();
        To.clearAnimation();
        To.startAnimation(combAnimation);
    }

    //convert dp to px for image margin
    public float convertDpToPx(float dp) {
        // Multiplies dp by the display density and truncates: 30 dp at a factor of 2.625 gives
        // 78.75, returned as 78.0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * On a finger press outside the focused EditText, focus is cleared and the soft keyboard
     * hidden; every event is then passed on to normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            View v = getCurrentFocus();
            if ( v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // The raw coordinates are screen-based, matching the global visible rectangle of
                // the field.
                if (!outRect.contains((int)ev.getRawX(), (int)ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent( ev );
    }

    /**
     * Releases the ad view and the recording player once the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdBnr1 != null) {
            mAdBnr1.destroy();
        }
        if (sr_record != null) sr_record.release();
    }

    /**
     * Pauses both players and unchecks the toggle before calling super.onPause, then pauses the
     * banner; API 21 and above reads app tasks, older versions read the running task.
     */
    @Override
    protected void onPause() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Context context = getApplicationContext();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            @SuppressLint("NewApi") List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (!tasks.isEmpty()) {
                // Both branches do the same work, so the outcome does not depend on which task is
                // in front.
                if (!tasks.get(0).getTaskInfo().equals(context.getPackageName())) {
                    // The three clauses reduce to: online, or the app code differs from
                    // keyAppCode, which is every case except the offline branch of onCreate.
                    if((isInternetWorking() && getVariableAppCode().equals(getString(R.string.keyAppCode))) || (!isInternetWorking() && !getVariableAppCode().equals(getString(R.string.keyAppCode))) || (isInternetWorking() && !getVariableAppCode().equals(getString(R.string.keyAppCode)))) {
                        sr_sound.pause();
                        sr_record.pause();
                        if (toggleBmain.isChecked()) {
                            toggleBmain.setChecked(!toggleBmain.isChecked());
                        }
                    }
                } else {
                    if((isInternetWorking() && getVariableAppCode().equals(getString(R.string.keyAppCode))) || (!isInternetWorking() && !getVariableAppCode().equals(getString(R.string.keyAppCode))) || (isInternetWorking() && !getVariableAppCode().equals(getString(R.string.keyAppCode)))) {
                        sr_sound.pause();
                        sr_record.pause();
                        if (toggleBmain.isChecked()) {
                            toggleBmain.setChecked(!toggleBmain.isChecked());
                        }
                    }
                }
            }
            super.onPause();
            if (mAdBnr1 != null) {
                mAdBnr1.pause();
            }
        } else {
            Context context = getApplicationContext();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                if (!tasks.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                    if((isInternetWorking() && getVariableAppCode().equals(getString(R.string.keyAppCode))) || (!isInternetWorking() && !getVariableAppCode().equals(getString(R.string.keyAppCode))) || (isInternetWorking() && !getVariableAppCode().equals(getString(R.string.keyAppCode)))) {
                        sr_sound.pause();
                        sr_record.pause();
                        if (toggleBmain.isChecked()) {
                            toggleBmain.setChecked(!toggleBmain.isChecked());
                        }
                    }
                } else {
                    if((isInternetWorking() && getVariableAppCode().equals(getString(R.string.keyAppCode))) || (!isInternetWorking() && !getVariableAppCode().equals(getString(R.string.keyAppCode))) || (isInternetWorking() && !getVariableAppCode().equals(getString(R.string.keyAppCode)))) {
                        sr_sound.pause();
                        sr_record.pause();
                        if (toggleBmain.isChecked()) {
                            toggleBmain.setChecked(!toggleBmain.isChecked());
                        }
                    }
                }
            }
            super.onPause();
            if (mAdBnr1 != null) {
                mAdBnr1.pause();
            }
        }
    }

    /**
     * Resumes the banner, then restarts whichever sound was interrupted, using the same condition
     * as onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdBnr1 != null) {
            mAdBnr1.resume();
        }
        if((isInternetWorking() && getVariableAppCode().equals(getString(R.string.keyAppCode))) || (!isInternetWorking() && !getVariableAppCode().equals(getString(R.string.keyAppCode))) || (isInternetWorking() && !getVariableAppCode().equals(getString(R.string.keyAppCode)))) {
            // Equal states mean no message was cut off: idle gives false and false, so the music
            // restarts and the toggle is checked.
            if (sr_record.isPlaying() == messagePlaying) {
                sr_sound.start();
                toggleBmain.setChecked(true);
            }
            // A message paused in onPause leaves isPlaying false while messagePlaying is true, so
            // the recording is resumed instead of the music.
            if (sr_record.isPlaying() != messagePlaying) {
                sr_record.start();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press moves the task to the background rather than finishing the activity,
        // pauses both players and unchecks the toggle; returning true consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            moveTaskToBack(true);
            if((isInternetWorking() && getVariableAppCode().equals(getString(R.string.keyAppCode))) || (!isInternetWorking() && !getVariableAppCode().equals(getString(R.string.keyAppCode))) || (isInternetWorking() && !getVariableAppCode().equals(getString(R.string.keyAppCode)))) {
                sr_sound.pause();
                sr_record.pause();
                if (toggleBmain.isChecked()) {
                    toggleBmain.setChecked(!toggleBmain.isChecked());
                }
            }
            return true;
        }
        // Repeated back events from a held key and all other keys take the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
