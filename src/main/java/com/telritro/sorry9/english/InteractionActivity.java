/*
 * Runs one round of a shake-to-spin prize wheel between two named players, with sounds, styled
 * toasts and banner and interstitial ads. A shake past the accelerometer threshold starts a random
 * RotateAnimation. When it ends, currentNumber() maps the resting angle to a prize or a losing
 * sector, and a prize goes through winRouletteNumber() to a chain of MediaPlayer completion
 * listeners that hides the wheel and shows the won icon and the next button. The MediaPlayers and
 * the toggle are static, and the background player lives on MainActivity, so onCreate releases
 * leftover players and the lifecycle methods pause, flag and recreate them. onResume runs a
 * blocking connectivity check that can turn off the shake listener, and showAdsRecursive() reloads
 * ads every 40 s until navigatingAway is set.
 */
package com.telritro.sorry9.english;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Random;

/**
 * Several parts share the plain fields below: the sensor callback, the animation and MediaPlayer
 * listeners, the delayed handlers and the lifecycle methods. Each of them runs on the main thread,
 * so none of these fields is guarded by a lock.
 */
@SuppressWarnings("deprecation")
public class InteractionActivity extends Activity {

    private static final String TAG = "InteractionActivity";
    private static final float FACTOR = 18f;
    /**
     * Set when the user leaves through the next button or the About item. showAdsRecursive() reads
     * it to stop posting more ad rounds.
     */
    boolean navigatingAway = false;
    private InterstitialAd interstitial;
    private AdView mAdBnr1;


    /**
     * False while the connectivity check in onResume has failed. The shake listener then shows an
     * error toast instead of spinning, and the next button stays on this screen.
     */
    boolean networkAvailable = true;

    /**
     * Preference key written by deleteApkFileAfterInstall(). onCreate finds it again through the
     * "mykeyAPKisDeleted" entry.
     */
    String prefKey;

    /**
     * Filtered change in acceleration magnitude. Each sensor event scales it by 0.9 and adds the
     * newest change, and a value above 12 counts as a shake.
     */
    float shake;
    /**
     * Current and previous acceleration magnitudes in m/s². onCreate seeds both with earth
     * gravity, so the first reading of a phone at rest gives a change near zero instead of a jump
     * of about 9.8.
     */
    float acelVal;
    float acelLast;
    int slotCount = 19;
    /**
     * Set per screen density in onCreate and used by every custom toast. On LDPI, or on a density
     * string the switch does not list, both stay 0.
     */
    int toastTextSize;
    int toastOffsetY;




    /**
     * Registered for the accelerometer in onCreate and again in onResume. Unregistered in onPause,
     * and in onResume when the network check fails.
     */
    private SensorManager mShaker;
    private String displayAds;
    private String testDeviceEnable;


    //  Profile Name
    public String fromPerson;
    /**
     * First word of each name, cut to 16 characters by setActionBar(). Null until setActionBar()
     * first runs, which onCreate does before any text uses them.
     */
    public String fromPersonTemp;
    public String toPerson;
    public String toPersonTemp;
    public String[] firstNameToPerson;
    public String[] arr;



    /**
     * Static, so these players outlive one instance of this screen. onCreate releases any that are
     * left over before it creates new ones.
     */
    public static MediaPlayer sound_win_game;
    /**
     * The spin sound plays during the wheel animation. click1 to click5 each belong to one prize
     * sector, and error belongs to a losing stop.
     */
    public static MediaPlayer wheelSpining, click1, click2,
            click3, click4,
            click5, error;


    /**
     * Checked means the looping background track on MainActivity.sr_sound is meant to play. Other
     * methods flip it together with pausing or starting that track, so the two should always
     * change together.
     */
    public static ToggleButton toggleBsubMain;
    /**
     * Title prefix that setActionBar() puts before the receiver's name. Loaded in onCreate.
     */
    public static String msg ;
    /**
     * Calls in this class write Toast.LENGTH_SHORT in full, so they use the Toast constant and not
     * this value.
     */
    public static final int LENGTH_SHORT= 10;

    Button nextBtn;

    public static final Random RANDOM = new Random();
    /**
     * Indexed in step with the twenty won messages in setWonMessage(). Both arrays must keep 20
     * entries to match maxMessageIndex.
     */
    String[] colorPalette = {     // Colors of the won message
            "#008080",
            "#000080", "#FF0000", "#FFFFFF", "#00FFFF",
            "#C0C0C0", "#0000FF", "#808080", "#0000A0", "#000000",
            "#ADD8E6", "#FFA500", "#800080", "#A52A2A", "#FFFF00",
            "#800000", "#00FF00", "#008000", "#FF00FF", "#808000"
    };
    int pendingCount = 1;
    RelativeLayout rootLayout;
    ImageView wheelView,winIcon1, winIcon2, winIcon3,winIcon4,winIcon5;
    TextView counterView, actionTitleView;
    public TextView messageDisplay;
    Animation pulseAnimation, toggleAnimation, titleAnimation;
    Animation fadeAnimation, slideAnimation, bounceAnimation;
    Animation zoomAnimation, shakeAnimation, fadeInAnimation;
    RotateAnimation spinAnimation;
    GifViewImage2 gifView;
    Random rand;
    Toast toast;
    Typeface fontTypeface;
    /**
     * Gate for the shake listener. It is cleared when a spin animation starts and set again only
     * by a losing stop, so no further spin starts after a prize.
     */
    boolean canSpin = true;
    /**
     * onPause and onKeyDown set these three flags to false: wheelWasPaused and winSoundPaused when
     * that sound was playing, and musicIdle when neither was. onResume reads false as a request to
     * restart that sound.
     */
    boolean musicIdle = true;
    boolean wheelWasPaused = true;
    boolean winSoundPaused = true;
    boolean canContinue = true;
    /**
     * Read by setActionBar(). winRouletteNumber() clears it, so the next setActionBar() call hides
     * the bar and moves the message down.
     */
    boolean actionBarVisible = true;
    /**
     * True until the win sound finishes. While it is set, dispatchKeyEvent swallows the back key,
     * and onResume may restart the spin sound only while it is set.
     */
    boolean gameActive = true;
    /**
     * Total degrees of the latest spin, from 720 to 4319. Its remainder mod 360 is where the wheel
     * rests, and the next spin starts from there.
     */
    int spinAngle;
    int lastAngle;
    /**
     * Inclusive upper bound of the random message index in setWonMessage(). A value of 19 gives
     * indexes 0 to 19.
     */
    int maxMessageIndex = 19;
    float titleTextSize;
    float messageTextSize;
    float bannerTextSize;
    /**
     * The receiver's name plus the text of the sector hit. winRouletteNumber() and the win-sound
     * listeners choose the sound and the icon by testing which card string it contains.
     */
    String resultMessage = "";

    /**
     * Registered without a Handler, so events arrive on the main thread, and the callback can
     * touch views and fields directly.
     */
    private final SensorEventListener sensorListener = new SensorEventListener()
    {
        @Override
        public void onSensorChanged(SensorEvent event)
        {
            if (networkAvailable) {
                // The magnitude does not depend on orientation and is about 9.81 at rest, so
                // tilting the phone alone barely changes it.
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                acelLast = acelVal;
                acelVal = (float) Math.sqrt(x * x + y * y + z * z);
                float delta = acelVal - acelLast;
                // Example: starting from 0, changes of 8 and then 6 give 8 and then 8*0.9+6 =
                // 13.2, which passes 12 and spins. A single jolt of 8 followed by stillness decays
                // to 7.2, then 6.48, and never spins.
                shake = shake * 0.9f + delta;
                if (shake > 12.0f) {
                    // For vibrator and vibrate length
                    Vibrator vb = (Vibrator) getSystemService(VIBRATOR_SERVICE);


                    // A shake during a spin does nothing here, because onAnimationStart has
                    // already cleared canSpin.
                    if (canSpin) {
                        //Forward spin
                        vb.vibrate(100);

                        //Sound volume while the wheel spins
                        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                        // Sets the music stream to volume index 20 with flags 0, so no volume
                        // panel appears. The same call comes before each game sound in this class.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);

                        wheelSpining.start();

                        //Pause the background sound

                        if (InteractionActivity.toggleBsubMain.isChecked()) {
                            // Unchecking the toggle here tells onAnimationEnd that it must restore
                            // the background track afterwards.
                            InteractionActivity.toggleBsubMain.setChecked(false);
                            MainActivity.sr_sound.pause();
                        }

                        // Starting from the resting angle keeps the wheel from snapping back to 0
                        // before it turns.
                        lastAngle = spinAngle % 360;
                        // nextInt(3600) gives 0 to 3599, so the target is 720 to 4319 degrees, and
                        // every spin makes at least two full turns.
                        spinAngle = rand.nextInt(3600) + 720;

                        spinAnimation = new RotateAnimation(
                                lastAngle, spinAngle,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f
                        );

                        // Lasts 3.6 s and slows down towards the end. fillAfter keeps the wheel
                        // drawn at its final angle, which must match the lastAngle the next spin
                        // starts from.
                        spinAnimation.setDuration(3600L);
                        spinAnimation.setFillAfter(true);
                        spinAnimation.setInterpolator(new DecelerateInterpolator());

                        spinAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation a) {
                                messageDisplay.setText("");

                                canSpin = false;
                            }

                            @Override
                            public void onAnimationEnd(Animation a) {
                                // Example: spinAngle 1000 rests at 280, so currentNumber(80) is
                                // called and the stop loses. Since spinAngle % 360 runs from 0 to
                                // 359, the argument always lies between 1 and 360, and a rest at
                                // exactly 0 sends 360.
                                messageDisplay.setText(currentNumber(360 - (spinAngle % 360)));

                                if (!(InteractionActivity.toggleBsubMain.isChecked())) {
                                    InteractionActivity.toggleBsubMain.setChecked(true);
                                    // The spin sound is paused here only when the toggle was off.
                                    // On a prize, winRouletteNumber() stops it; after a loss the
                                    // background track plays again.
                                    InteractionActivity.wheelSpining.pause();
                                    if (canSpin) MainActivity.sr_sound.start();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation a) {
                            }
                        });

                        // setAnimation only attaches the animation. It starts at the wheel's next
                        // draw, and onAnimationStart fires then.
                        wheelView.setAnimation(spinAnimation);
                    }
                }
            }else{
                // onResume turns this listener off when it sets networkAvailable to false, so no
                // event arrives here while the network is down.
                tToast(getString(R.string.network_error_message));
            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

    };



    /**
     * Maps a wheel angle to one of ten 36-degree sectors offset by 18 degrees. Prize sectors start
     * at 18, 90, 162, 234 and 306. The sectors between them lose, including the one that wraps
     * through 0. Prize sectors call winRouletteNumber(), and losing ones set canSpin back to true
     * so another shake spins again. An argument of 360 is the same point as 0.
     */
    final String currentNumber(int num) {
        // The branches are separate ifs over ranges that do not overlap, so exactly one runs for
        // any argument from 0 to 360. Any other argument matches none and returns the previous
        // resultMessage unchanged.
        if (num >= 18 && num < 54) {
            // resultMessage must be set before winRouletteNumber() is called, because that method
            // picks the sound chain from its content.
            resultMessage = toPersonTemp + "\n" + getString(R.string.card_one);
            // Sound volume
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
            click1.start();
            winRouletteNumber();

        }
        if (num >= 54 && num < 90) {
            resultMessage = toPersonTemp + "\n" + getString(R.string.card_spin);
            // Sound volume
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);

            // On a losing stop, two toasts are shown and canSpin is set back, so the next shake
            // spins again from the current resting angle.
            error.start();
            tToastCustomide(getString(R.string.wheel_stop) + "\n" + toPersonTemp + "!",toastTextSize);
            tToast(getString(R.string.activity_toast_message_error));
            canSpin = true;
            canContinue = false;


        }
        // Each prize branch starts its own click sound first. The completion listener that
        // winRouletteNumber() installs right afterwards then starts the win sound.
        if (num >= 90 && num < 126) {
            resultMessage = toPersonTemp + "\n" + getString(R.string.card_two);
            // Sound volume
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);


            click2.start();
            winRouletteNumber();

        }

        if (num >= 126 && num < 162) {
            resultMessage = toPersonTemp + "\n" + getString(R.string.card_spin);
            // Sound volume
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);


            error.start();
            tToastCustomide(getString(R.string.wheel_stop) + "\n" + toPersonTemp + "!",toastTextSize);
            tToast(getString(R.string.activity_toast_message_error));

            canSpin = true;
            canContinue = false;

        }
        if (num >= 162 && num < 198) {
            resultMessage = toPersonTemp + "\n" + getString(R.string.card_three);
            // Sound volume
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);

            click3.start();
            winRouletteNumber();

        }

        if (num >= 198 && num < 234) {
            resultMessage = toPersonTemp + "\n" + getString(R.string.card_spin);
            // Sound volume
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);

            error.start();
            tToastCustomide(getString(R.string.wheel_stop) + "\n" + toPersonTemp + "!",toastTextSize);
            tToast(getString(R.string.activity_toast_message_error));
            canSpin = true;
            canContinue = false;
        }

        if (num >= 234 && num < 270) {
            resultMessage = toPersonTemp + "\n" + getString(R.string.card_four);
            // Sound volume
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);

            click4.start();
            winRouletteNumber();

        }
        if (num >= 270 && num < 306) {
            resultMessage = toPersonTemp + "\n" + getString(R.string.card_spin);
            // Sound volume
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);


            error.start();
            tToastCustomide(getString(R.string.wheel_stop) + "\n" + toPersonTemp + "!",toastTextSize);

            tToast(getString(R.string.activity_toast_message_error));
            canSpin = true;

            canContinue = false;
        }
        if (num >= 306 && num < 342) {
            resultMessage = toPersonTemp + "\n" + getString(R.string.card_five);
            // Sound volume
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);


            click5.start();
            winRouletteNumber();

        }

        // Covers both ends of the sector that wraps through 0, including 360, which is the value
        // sent when the wheel rests at exactly 0.
        if ((num >= 342 && num <= 360) || (num >= 0 && num < 18)) {
            resultMessage = toPersonTemp + "\n" + getString(R.string.card_spin);
            // Sound volume
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);


            error.start();
            tToastCustomide(getString(R.string.wheel_stop) + "\n" + toPersonTemp + "!",toastTextSize);

            tToast(getString(R.string.activity_toast_message_error));

            canSpin = true;

            canContinue = false;
        }

        // onAnimationEnd shows this in messageDisplay. After a prize, the win-sound listener later
        // replaces that text with a random won message.
        return resultMessage;

    }


    /**
     * Uses reflection to set the private sHasPermanentMenuKey field of the ViewConfiguration
     * instance to false, so the action bar draws its overflow button even on devices with a
     * hardware menu key. Any exception here, such as a field that does not exist, is only logged.
     */
    @SuppressWarnings("deprecation")
    private void makeActionOverflowMenuShown() {
        //devices with a hardware menu button don't show the action overflow menu
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            Log.d(TAG, e.getLocalizedMessage());
        }
    }

 /**
  * Runs from currentNumber() on a prize, after that branch has set resultMessage and started its
  * click sound. It silences the other sounds and installs completion listeners, so the click sound
  * leads into the win sound and the end of the win sound shows the result screen.
  */
 @SuppressWarnings("deprecation")
    private void winRouletteNumber() {

        // Takes effect only when the win-sound listener calls setActionBar() again.
        actionBarVisible = false;
        // toast holds the latest custom toast. It is not null here, because onCreate has already
        // shown one through tToastCustomide().
        toast.cancel();


        tToastCustomide(getString(R.string.wheel_player_from_to) + " " + fromPersonTemp + "..." + toPersonTemp + "!",toastTextSize);


     MainActivity.sr_sound.pause();
     // The spin sound is stopped, not paused. A stopped player cannot start again until it is
     // prepared, and onResume replaces it with a new player.
     wheelSpining.stop();
     // Sound volume
     AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
     audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);


     // The card strings must not contain one another, or a single result would match more than one
     // of these tests and attach more than one listener and icon.
     if (resultMessage.contains(getString(R.string.card_spin))){

         error.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
             @Override
             public void onCompletion(MediaPlayer mp) {
                 InteractionActivity.sound_win_game.start();
                 InteractionActivity.wheelSpining.stop();
             }
         });
     }




        if (resultMessage.contains(getString(R.string.card_one))) {
            // MediaPlayer posts completion events to the looper of the thread that created it,
            // here the main thread. So installing the listener right after start(), in the same
            // call, cannot miss the event.
            click1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    InteractionActivity.sound_win_game.start();
                    InteractionActivity.wheelSpining.stop();
                }
            });
        }

         if (resultMessage.contains(getString(R.string.card_two))){
             click2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                 @Override
                 public void onCompletion(MediaPlayer mp) {
                     InteractionActivity.sound_win_game.start();
                     InteractionActivity.wheelSpining.stop();

                 }
             });
         }

        if (resultMessage.contains(getString(R.string.card_three))){
            click3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    InteractionActivity.sound_win_game.start();
                    InteractionActivity.wheelSpining.stop();
                }
            });
        }

        if (resultMessage.contains(getString(R.string.card_four))){
            click4.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    InteractionActivity.sound_win_game.start();
                    InteractionActivity.wheelSpining.stop();
                }
            });
        }

        if (resultMessage.contains(getString(R.string.card_five))){
            click5.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    InteractionActivity.sound_win_game.start();
                    InteractionActivity.wheelSpining.stop();
                }
            });
        }



        // Set on every prize, replacing any listener from an earlier round. onResume installs a
        // near copy on the recreated player, so changes here must be mirrored there.
        sound_win_game.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onCompletion(MediaPlayer mp) {

                // The wheel disappears only after the win sound ends, so the stopped wheel stays
                // visible while the sound plays.
                wheelView.clearAnimation();
                spinAnimation.cancel();
                spinAnimation.reset();
                wheelView.setVisibility(View.INVISIBLE);
                nextBtn.setVisibility(View.VISIBLE);
                nextBtn.startAnimation(fadeInAnimation);
                // setActionBar() builds a new title view, so RunAnimationCombineActionBar() must
                // come after it to animate the view that is actually shown.
                setActionBar();
                RunAnimationCombineActionBar();
                setWonMessage();


                MainActivity.sr_sound.start();
                InteractionActivity.toggleBsubMain.setEnabled(true);
                rootLayout.setBackgroundResource(R.drawable.toggle_off);
                setFromPersonName();

                // From here on, the back key reaches onKeyDown and any other key stops all sounds.
                // See dispatchKeyEvent().
                gameActive = false;

                toast.cancel();

                //Display won gift icon
                // Gift1
                if (resultMessage.contains(getString(R.string.card_one))){

                    winIcon1.setVisibility(View.VISIBLE);
                    //Gift view animation
                    winIcon1.setAnimation(fadeInAnimation);
                }

                // Gift2
                if (resultMessage.contains(getString(R.string.card_two))){

                    winIcon2.setVisibility(View.VISIBLE);

                    winIcon2.setAnimation(fadeInAnimation);
                }

                // Gift3
                if (resultMessage.contains(getString(R.string.card_three))){

                    winIcon3.setVisibility(View.VISIBLE);

                    //Gift view animation
                    winIcon3.setAnimation(fadeInAnimation);
                }

                // Gift4
                if (resultMessage.contains(getString(R.string.card_four))){

                    winIcon4.setVisibility(View.VISIBLE);

                    //Gift view animation
                    winIcon4.setAnimation(fadeInAnimation);
                }

                // Gift5
                if (resultMessage.contains(getString(R.string.card_five))){

                    winIcon5.setVisibility(View.VISIBLE);

                    //Gift view animation
                    winIcon5.setAnimation(fadeInAnimation);
                }

            }
        });
    }

    /**
     * Animates the current title view at once, and again with fadeInAnimation 4 s later. The
     * delayed runnable reads the actionTitleView field only when it runs, so it animates whichever
     * view is current at that moment.
     */
    public void RunAnimationCombineActionBar() {
        // A fresh Animation instance is loaded on each call. reset() rewinds it before it is
        // started.
        Animation a = AnimationUtils.loadAnimation(this, R.anim.wheels);
        a.reset();
        actionTitleView.clearAnimation();
        actionTitleView.startAnimation(a);
        //animate the textview once more after 4 seconds
        final Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {

                actionTitleView.startAnimation(fadeInAnimation);

            }
        };

        handler.postDelayed(r, 4000);
    }



 /*
 * Conversion from dp (density-independent pixels) to pixels
 density	resolution	Ratio
LDPI		120			0.75
MDPI		160			1
HDPI		240			1.5
XHDPI		320			2
XXHDPI		480			3
 */

    public float convertDpToPx(float dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Multiplies dp by the display density, then truncates to a whole pixel even though the
        // return type is float. Example: 137 dp at density 1.5 is 205.5, returned as 205.0.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return (int) px;
    }



    //------------------- Delete APK File -----------------------

    public void deleteApkFileAfterInstall(File dir) {
        // Searches the directory tree for this app's APK file and deletes it.

        String appName = getString(R.string.app_name);
        // Example: an app name "My App!" becomes "MyApp", so the file sought is MyApp.apk. The
        // name is compared exactly, case included.
        String appNameNoSpaces = appName.replaceAll("\\s+", "");
        String apkFileName = appNameNoSpaces.replaceAll("!", "");

        // listFiles() returns null for a path that is not a readable directory, which ends the
        // search at this level.
        File[] listFile = dir.listFiles();

        if (listFile != null) {

            for (int i = 0; i < listFile.length; i++) {

                if (listFile[i].isDirectory()) {
                    deleteApkFileAfterInstall(listFile[i]);
                } else {
                    if (listFile[i].getName().equals(apkFileName + ".apk")) {
                        listFile[i].delete();
                        // Ending the loop stops only this directory. Parent calls continue with
                        // their remaining entries, so a matching file in another folder is also
                        // deleted and flagged.
                        i = listFile.length;

                        prefKey = "1982198999";

                        // The flag is written whatever delete() returns. Storing the key under
                        // "mykeyAPKisDeleted" lets onCreate look the flag up and skip the search
                        // on later starts.
                        VerificationCardID.putBoolPref(prefKey,true, getApplicationContext());
                        VerificationCardID.putPref("mykeyAPKisDeleted", prefKey,
                                getApplicationContext());
                    }

                }
            }
        }
    }




    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        // Sees every key event before onKeyDown does, once for the press and once for the release.
        boolean bDispatch = true ;

        // During a game the back key never reaches super, so the back handling in onKeyDown runs
        // only after the win sound has ended. One back press sends a down event and an up event,
        // so the chosen toast appears twice.
        if(gameActive) {
            if (ev.getKeyCode() == KeyEvent.KEYCODE_BACK) {

                // While the win sound plays, the toast names both players. Otherwise it reminds
                // the receiver that the wheel is still waiting.
                if(sound_win_game.isPlaying()){
                    tToastCustomide(getString(R.string.wheel_player_from_to) + " " + fromPersonTemp + "..." + toPersonTemp + "!",toastTextSize);

                    return bDispatch;
                }

                tToastCustomide(getString(R.string.wheel_miss) + "\n" + toPersonTemp+"!",toastTextSize);

                return bDispatch;
            }
        }else if (ev.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            MainActivity.sr_sound.stop();
            sound_win_game.stop();
            wheelSpining.stop();
            return bDispatch;
        }

        // Other keys during a game, and back after it, take the normal path to onKeyDown.
        bDispatch = super.dispatchKeyEvent(ev);

        return bDispatch;
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A tap outside a focused text field clears its focus and hides the keyboard. The touch
        // itself is still passed on to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int)ev.getRawX(), (int)ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent( ev );
    }


    /**
     * Called every 40 s by showAdsRecursive(), so each call creates a new interstitial and reloads
     * the banner. Ads load only when MainActivity's app code equals the admob_app_id resource. The
     * two branches differ only in whether the request registers test devices.
     */
    public void displayAds(){

        // Initialize InterstitialAd.
        interstitial = new InterstitialAd(this);

        // Set the ad unit ID for the InterstitialAd (must be unique).
        // Use the ad unit ID from AdMob.

        interstitial.setAdUnitId("YOUR_AD_UNIT_ID");

        // Look up the AdView as a resource and
        // load a request.
        mAdBnr1 = this.findViewById(R.id.adView);
        displayAds = MainActivity.getVariableAppCode();

        // Only an exact, case-sensitive "YES" selects the request with test devices.
        testDeviceEnable = getString(R.string.bln_Use_test_device);


        if(testDeviceEnable.equals("YES")){

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                    .build();

            if (displayAds.equals(getString(R.string.admob_app_id))) {

                mAdBnr1.loadAd(adRequest);
                // Load the interstitial ad.
                interstitial.loadAd(adRequest);

                // Set the adListener.
                interstitial.setAdListener(new AdListener() {
                    // Shows the interstitial as soon as it has loaded, so one can appear on every
                    // 40 s round.
                    public void onAdLoaded() {

                        displayInterstitial();
                    }
                });

            }
        }else{

            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();


            if (displayAds.equals(getString(R.string.admob_app_id))) {

                mAdBnr1.loadAd(adRequest);
                // Load the interstitial ad.
                interstitial.loadAd(adRequest);

                // Set the adListener.
                interstitial.setAdListener(new AdListener() {
                    public void onAdLoaded() {

                        displayInterstitial();
                    }
                });

            }
        }


    }


    public void displayInterstitial() {


        // Calling show() only when the ad is loaded means a call made before loading finishes does
        // nothing.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }

    }

    /**
     * Blocks the calling thread for up to 10 s while connecting and 10 s while reading. Only an
     * HTTP 200 counts; any other code or an IOException returns false.
     */
    public boolean isInternetWorking() {
        boolean success = false;
        try {
            // Runs on the calling thread. onResume calls it on the main thread, which the
            // permissive StrictMode policy set in onCreate allows.
            URL url = new URL("https://google.com");
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.connect();
            success = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interaction_main);

        //	Strict mode
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // permitAll lets the network check in onResume run on the main thread without
            // StrictMode rejecting it.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        //  Get players name
        toPerson =MainActivity.getVariableToPerson();
        // Full names as entered on the previous screen. setActionBar() later reduces each to its
        // first word.
        fromPerson = MainActivity.getVariableFromPerson();

        rootLayout = findViewById(R.id.interaction);

        //Animation Loading
        toggleAnimation = AnimationUtils.loadAnimation(this, R.anim.toggle_pulse);
        pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.pulse);
        titleAnimation = AnimationUtils.loadAnimation(this, R.anim.title);
        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade);
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.slide);
        bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        zoomAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        msg = getString(R.string.result_title_one_time);

        counterView = findViewById(R.id.counterView);
        //Roulette gif
        gifView = findViewById(R.id.roulette_gif_image);
        //Display the message, including the randomly chosen victory message.
        messageDisplay = findViewById(R.id.messageDisplay);
        //wheel view
        wheelView = findViewById(R.id.wheelView);
        //Win icon imageView
        winIcon1 = findViewById(R.id.win_icon_one);

        winIcon2 = findViewById(R.id.win_icon_two);

        winIcon3 = findViewById(R.id.win_icon_three);

        winIcon4 = findViewById(R.id.win_icon_four);

        winIcon5 = findViewById(R.id.win_icon_five);


        rand = new Random();
        // MainActivity.FontNames is an asset path. createFromAsset throws if that asset cannot be
        // read.
        fontTypeface = Typeface.createFromAsset(getAssets(), MainActivity.FontNames);

        //  Sound
        // Release the previous players
        if (sound_win_game != null) sound_win_game.release();
        // The background player belongs to MainActivity, but it is replaced here too, and the new
        // one starts looping below.
        if (MainActivity.sr_sound != null) MainActivity.sr_sound.release();
        //Sound wheel
        if (wheelSpining != null) wheelSpining.release();
        if (click1 != null) click1.release();
        if (click2 != null) click2.release();
        if (click3 != null) click3.release();
        if (click4 != null) click4.release();
        if (click5 != null) click5.release();
        if (error != null) error.release();

        //Actual Sound

        //Game end win icon sounds
        sound_win_game = MediaPlayer.create(this, R.raw.sound_tick_won);
        //Wheel spinning sound
        wheelSpining = MediaPlayer.create(this, R.raw.wheel_spinning);

        click1 = MediaPlayer.create(this, R.raw.zing);
        click2 = MediaPlayer.create(this, R.raw.tick);
        click3 = MediaPlayer.create(this, R.raw.wrong);
        click4 = MediaPlayer.create(this, R.raw.touch);
        click5 = MediaPlayer.create(this, R.raw.ring);
        error = MediaPlayer.create(this, R.raw.error);
        MainActivity.sr_sound = MediaPlayer.create(this, R.raw.vuvuzela2);


        MainActivity.sr_sound.start();
        MainActivity.sr_sound.setLooping(true); //  Infinite sound loop

        toggleBsubMain = findViewById(R.id.toggleBsubMain);

        nextBtn = findViewById(R.id.nextBtn);

        //Layout Parameters
        RelativeLayout.LayoutParams llpMessage = (RelativeLayout.LayoutParams)messageDisplay.getLayoutParams();
        RelativeLayout.LayoutParams llpWheel = (RelativeLayout.LayoutParams) wheelView.getLayoutParams();
        RelativeLayout.LayoutParams llpWheels = (RelativeLayout.LayoutParams) wheelView.getLayoutParams();
        RelativeLayout.LayoutParams lpMarginIcon = (RelativeLayout.LayoutParams) winIcon1.getLayoutParams();
        RelativeLayout.LayoutParams llpIcon1 = (RelativeLayout.LayoutParams) winIcon1.getLayoutParams();
        RelativeLayout.LayoutParams llpIcon2 = (RelativeLayout.LayoutParams) winIcon2.getLayoutParams();
        RelativeLayout.LayoutParams lpMarginIcon2 = (RelativeLayout.LayoutParams) winIcon2.getLayoutParams();
        RelativeLayout.LayoutParams lpMarginIcon3 = (RelativeLayout.LayoutParams) winIcon3.getLayoutParams();
        RelativeLayout.LayoutParams llpIcon3 = (RelativeLayout.LayoutParams) winIcon3.getLayoutParams();
        RelativeLayout.LayoutParams lpMarginIcon4 = (RelativeLayout.LayoutParams) winIcon4.getLayoutParams();
        RelativeLayout.LayoutParams llpIcon4 = (RelativeLayout.LayoutParams) winIcon4.getLayoutParams();
        RelativeLayout.LayoutParams lpMarginIcon5 = (RelativeLayout.LayoutParams) winIcon5.getLayoutParams();
        RelativeLayout.LayoutParams llpIcon5 = (RelativeLayout.LayoutParams) winIcon5.getLayoutParams();


        // On LDPI, or on any value not listed, no size changes are made, and the text and toast
        // sizes keep their default of 0.
        switch(MainActivity.getDeviceDensity(this)){

            case "LDPI" :
             break;

            case "MDPI" :
                // Wheel center
                llpWheel.setMargins( 0,0,0,0);
                //reduces width of image wheel
                llpWheels.width = llpWheels.width - 80;
                //Reduces height of image wheel
                llpWheels.height = llpWheels.height - 80;
                // Layout-param width and height are in pixels, so the 80 subtracted above is 80 px
                // at every density. setLayoutParams() then requests a new layout.
                wheelView.setLayoutParams(llpWheels);
                //Positioning icon Wheel fame gift
                lpMarginIcon.setMargins((int) convertDpToPx(10), 0, 0, (int) convertDpToPx(0));
                lpMarginIcon2.setMargins((int) convertDpToPx(10), 0, 0, (int) convertDpToPx(0));
                lpMarginIcon3.setMargins((int) convertDpToPx(10), 0, 0, (int) convertDpToPx(0));
                lpMarginIcon4.setMargins((int) convertDpToPx(10), 0, 0, (int) convertDpToPx(0));
                lpMarginIcon5.setMargins((int) convertDpToPx(10), 0, 0, (int) convertDpToPx(0));

                //Reduces width of image icon wheel
                llpIcon1.width = llpIcon1.width - 50;
                //Reduces height of image icon wheel
                llpIcon1.height = llpIcon1.height - 80;
                winIcon1.setLayoutParams(llpIcon1);
                //Reduces width of image icon wheel
                llpIcon2.width = llpIcon2.width - 50;
                //Reduces height of image icon wheel
                llpIcon2.height = llpIcon2.height - 80;
                winIcon2.setLayoutParams(llpIcon2);
                //Reduces width of image icon wheel
                llpIcon3.width = llpIcon3.width - 50;
                //Reduces height of image icon wheel
                llpIcon3.height = llpIcon3.height - 80;
                winIcon3.setLayoutParams(llpIcon3);
                //Reduces width of image icon wheel
                llpIcon4.width = llpIcon4.width - 50;
                //Reduces height of image icon wheel
                llpIcon4.height = llpIcon4.height - 80;
                winIcon4.setLayoutParams(llpIcon4);
                //Reduces width of image icon wheel
                llpIcon5.width = llpIcon5.width - 50;
                //Reduces height of image icon wheel
                llpIcon5.height = llpIcon5.height - 80;
                winIcon5.setLayoutParams(llpIcon5);

                // Title and message sizes are in sp and the toast offset is in dp.
                // tToastCustomide() converts the offset with convertDpToPx().
                titleTextSize = 20;
                messageTextSize = 17;
                //Positioning Player Information
                llpMessage.setMargins( (int) convertDpToPx(130), (int) convertDpToPx(10),0,0);
                toastTextSize = 15;
                //Offset top, bottom toastMessage;
                toastOffsetY= 30;

                //Banner text size
                bannerTextSize = 35.0f;

                break;

            case "HDPI" :

                //Wheel center
                llpWheel.setMargins( 0,0,0,0);
                //reduces width of image wheel
                llpWheels.width = llpWheels.width - 80;
                //reduces height of image wheel
                llpWheels.height = llpWheels.height - 80;
                wheelView.setLayoutParams(llpWheels);
                //Positioning icon Wheel fame gift
                lpMarginIcon.setMargins((int) convertDpToPx(10), 0, 0, (int) convertDpToPx(0));
                lpMarginIcon2.setMargins((int) convertDpToPx(10), 0, 0, (int) convertDpToPx(0));
                lpMarginIcon3.setMargins((int) convertDpToPx(10), 0, 0, (int) convertDpToPx(0));
                lpMarginIcon4.setMargins((int) convertDpToPx(10), 0, 0, (int) convertDpToPx(0));
                lpMarginIcon5.setMargins((int) convertDpToPx(10), 0, 0, (int) convertDpToPx(0));

                //reduces width of image icon wheel
                llpIcon1.width = llpIcon1.width - 50;
                //reduces height of image icon wheel
                llpIcon1.height= llpIcon1.height - 70;
                winIcon1.setLayoutParams(llpIcon1);
                //reduces width of image icon wheel
                llpIcon2.width = llpIcon2.width - 50;
                //reduces height of image icon wheel
                llpIcon2.height= llpIcon2.height - 70;
                winIcon2.setLayoutParams(llpIcon2);
                //reduces width of image icon wheel
                llpIcon3.width = llpIcon3.width - 50;
                //reduces height of image icon wheel
                llpIcon3.height= llpIcon3.height - 70;
                winIcon3.setLayoutParams(llpIcon3);
                //reduces width of image icon wheel
                llpIcon4.width = llpIcon4.width - 50;
                //reduces height of image icon wheel
                llpIcon4.height= llpIcon4.height - 70;
                winIcon4.setLayoutParams(llpIcon4);
                //reduces width of image icon wheel
                llpIcon5.width = llpIcon5.width - 50;
                //reduces height of image icon wheel
                llpIcon5.height= llpIcon5.height - 70;
                winIcon5.setLayoutParams(llpIcon5);

                titleTextSize = 20;
                messageTextSize = 18;
                //Positioning Player Information
                llpMessage.setMargins( (int) convertDpToPx(137), (int) convertDpToPx(10),0,0);
                toastTextSize = 15;
                //Offset top, bottom toastMessage;
                toastOffsetY= 30;

                //Banner text size
                bannerTextSize = 40.0f;

                break;

            case "XHDPI" :
             //Wheel center
                llpWheel.setMargins( 0,0,0,0);
                //No resizing
                llpWheels.width = llpWheels.width;
                // Assigning a size to itself changes nothing, but setLayoutParams() still requests
                // a layout.
                llpWheels.height = llpWheels.height;
                wheelView.setLayoutParams(llpWheels);
                //Positioning icon Wheel fame gift
                lpMarginIcon.setMargins((int) convertDpToPx(10), 0, 0, (int) convertDpToPx(0));
                lpMarginIcon2.setMargins((int) convertDpToPx(10), 0, 0, (int) convertDpToPx(0));
                lpMarginIcon3.setMargins((int) convertDpToPx(10), 0, 0, (int) convertDpToPx(0));
                lpMarginIcon4.setMargins((int) convertDpToPx(10), 0, 0, (int) convertDpToPx(0));
                lpMarginIcon5.setMargins((int) convertDpToPx(10), 0, 0, (int) convertDpToPx(0));
                //No resizing
                llpIcon1.width = llpIcon1.width;
                llpIcon1.height= llpIcon1.height;
                winIcon1.setLayoutParams(llpIcon1);
                llpIcon2.width = llpIcon2.width;
                llpIcon2.height= llpIcon2.height;
                winIcon2.setLayoutParams(llpIcon2);
                llpIcon3.width = llpIcon3.width;
                llpIcon3.height= llpIcon3.height;
                winIcon3.setLayoutParams(llpIcon3);
                llpIcon4.width = llpIcon4.width;
                llpIcon4.height= llpIcon4.height;
                winIcon4.setLayoutParams(llpIcon4);
                llpIcon5.width = llpIcon5.width;
                llpIcon5.height= llpIcon5.height;
                winIcon5.setLayoutParams(llpIcon5);

                titleTextSize = 20;
                messageTextSize = 19;
                //Positioning Player Information
                llpMessage.setMargins( (int) convertDpToPx(140), (int) convertDpToPx(10),0,0);
                toastTextSize = 18;
                //Offset top, bottom toastMessage;
                toastOffsetY= 30;

                //Banner text size
                bannerTextSize = 50.0f;

                break;

            case "XXHDPI" :

                //Wheel center
                llpWheel.setMargins( 0,0,0,0);
                //No resizing
                llpWheels.width = llpWheels.width;
                llpWheels.height = llpWheels.height;
                wheelView.setLayoutParams(llpWheels);
                //Positioning icon Wheel fame gift
                lpMarginIcon.setMargins((int) convertDpToPx(10), 0, 0, (int) convertDpToPx(0));
                lpMarginIcon2.setMargins((int) convertDpToPx(10), 0, 0, (int) convertDpToPx(0));
                lpMarginIcon3.setMargins((int) convertDpToPx(10), 0, 0, (int) convertDpToPx(0));
                lpMarginIcon4.setMargins((int) convertDpToPx(10), 0, 0, (int) convertDpToPx(0));
                lpMarginIcon5.setMargins((int) convertDpToPx(10), 0, 0, (int) convertDpToPx(0));

                //No resizing
                llpIcon1.width = llpIcon1.width;
                llpIcon1.height = llpIcon1.height;
                winIcon1.setLayoutParams(llpIcon1);
                llpIcon2.width = llpIcon2.width;
                llpIcon2.height = llpIcon2.height;
                winIcon2.setLayoutParams(llpIcon2);
                llpIcon3.width = llpIcon3.width;
                llpIcon3.height = llpIcon3.height;
                winIcon3.setLayoutParams(llpIcon3);
                llpIcon4.width = llpIcon4.width;
                llpIcon4.height = llpIcon4.height;
                winIcon4.setLayoutParams(llpIcon4);
                llpIcon5.width = llpIcon5.width;
                llpIcon5.height = llpIcon5.height;
                winIcon5.setLayoutParams(llpIcon5);

                titleTextSize = 20;
                messageTextSize = 19;
                //Positioning Player Information
                llpMessage.setMargins((int) convertDpToPx(140), (int) convertDpToPx(10),0,0);
                toastTextSize = 18;
                //Offset top, bottom toastMessage;
                toastOffsetY= 30;

                //Banner text size
                bannerTextSize = 36.0f;

                break;

            case "XXXHDPI" :

                //Wheel center
                llpWheel.setMargins( 0,0,0,0);
                //No resizing
                llpWheels.width = llpWheels.width;
                llpWheels.height = llpWheels.height;
                wheelView.setLayoutParams(llpWheels);
                //Positioning icon Wheel fame gift
                lpMarginIcon.setMargins((int) convertDpToPx(10), 0, 0, (int) convertDpToPx(0));
                lpMarginIcon2.setMargins((int) convertDpToPx(10), 0, 0, (int) convertDpToPx(0));
                lpMarginIcon3.setMargins((int) convertDpToPx(10), 0, 0, (int) convertDpToPx(0));
                lpMarginIcon4.setMargins((int) convertDpToPx(10), 0, 0, (int) convertDpToPx(0));
                lpMarginIcon5.setMargins((int) convertDpToPx(10), 0, 0, (int) convertDpToPx(0));

                //No resizing
                llpIcon1.width = llpIcon1.width;
                llpIcon1.height = llpIcon1.height;
                winIcon1.setLayoutParams(llpIcon1);
                llpIcon2.width = llpIcon2.width;
                llpIcon2.height = llpIcon2.height;
                winIcon2.setLayoutParams(llpIcon2);
                llpIcon3.width = llpIcon3.width;
                llpIcon3.height = llpIcon3.height;
                winIcon3.setLayoutParams(llpIcon3);
                llpIcon4.width = llpIcon4.width;
                llpIcon4.height = llpIcon4.height;
                winIcon4.setLayoutParams(llpIcon4);
                llpIcon5.width = llpIcon5.width;
                llpIcon5.height = llpIcon5.height;
                winIcon5.setLayoutParams(llpIcon5);

                titleTextSize = 25;
                messageTextSize = 19;
                //Positioning Player Information
                llpMessage.setMargins((int) convertDpToPx(140), (int) convertDpToPx(10),0,0);
                toastTextSize = 18;
                //Offset top, bottom toastMessage;
                toastOffsetY= 30;

                //Banner text size
                bannerTextSize = 48.0f;

                break;

        }

        // Must run before the texts below, because it fills toPersonTemp and fromPersonTemp.
        // Without it they are null, and the messages would read "null".
        setActionBar();

        messageDisplay.setTypeface(fontTypeface);
        messageDisplay.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageTextSize);
        messageDisplay.setText(getString(R.string.wheel_miss) + "\n" + toPersonTemp+"!");

        tToastCustomide(getString(R.string.wheel_toast_message) + "\n" + toPersonTemp+ "!" +  " " + getString(R.string.wheel_last_message) + "\n" + fromPersonTemp,toastTextSize);


        //  Shake sensor
        mShaker = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // onResume registers the listener again. onResume always follows onCreate.
        mShaker.registerListener(sensorListener, mShaker.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);

        acelVal = SensorManager.GRAVITY_EARTH;
        acelLast = SensorManager.GRAVITY_EARTH;
        shake = 0.00f;



        toggleBsubMain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // isChecked() already holds the new state when onClick runs.
                if (toggleBsubMain.isChecked()) {

                    v.startAnimation(toggleAnimation);
                    MainActivity.sr_sound.start();
                    MainActivity.sr_sound.setLooping(true);
                } else if (!(toggleBsubMain.isChecked())) {

                    v.startAnimation(toggleAnimation);
                    MainActivity.sr_sound.pause();

                }
            }
        });


         nextBtn.setOnClickListener(new View.OnClickListener() {
                 public void onClick(View v) {
                     // While the network check has failed, the button only shows an error toast.
                     if (networkAvailable) {
                         MainActivity.button_push.start();
                         switch (v.getId()) {
                             case R.id.nextBtn:


                                 nextBtn.clearAnimation();
                                 fadeInAnimation.cancel();
                                 fadeInAnimation.reset();

                                 MainActivity.sr_sound.stop();
                                 MainActivity.button_push.start();
                                 Intent flipCardIntent = new Intent(InteractionActivity.this, FliperActivityMain.class);
                                 // Calling finish() before startActivity() still opens the next
                                 // screen. This one is destroyed afterwards.
                                 finish();
                                 startActivity(flipCardIntent);
                                 // Posts one more ad round 40 s from now. navigatingAway, set just
                                 // after, is read when that round runs, so ads load once more and
                                 // the round does not reschedule itself.
                                 showAdsRecursive();
                                 navigatingAway = true;
                                 break;

                         }
                     }else{
                         tToast(getString(R.string.network_error_message));
                     }
                 }
             });

        // Forcibly display the three dots
        makeActionOverflowMenuShown();

        // Display ads show
        showAdsRecursive();




        // Reads back the key and the flag that deleteApkFileAfterInstall() stores. Until the flag
        // is true, each creation of this screen searches the public Downloads folder.
        if(!VerificationCardID.getBoolPref(VerificationCardID.getPref("mykeyAPKisDeleted", getApplicationContext()), getApplicationContext())) {

            deleteApkFileAfterInstall(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
        }


    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.options_menu_custom, menu);
        // Returning true shows the inflated menu.
        return true;


    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        // Destroy the AdView.
        if (mAdBnr1 != null) {
            // Releases the banner's resources together with the screen.
            mAdBnr1.destroy();
        }
    }


    @SuppressWarnings("deprecation")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = true;
        // Reached for back only after the game, since dispatchKeyEvent consumes back while
        // gameActive is true. A repeat count of 0 ignores the auto-repeats of a held key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

            // Moves the whole task behind other tasks before this screen finishes and MainActivity
            // is started.
            moveTaskToBack(true);

            if (wheelSpining.isPlaying()) {
                wheelSpining.pause();
                wheelWasPaused = false;
            }
            if (sound_win_game.isPlaying()) {
                sound_win_game.pause();
                winSoundPaused = false;
            }
            // After the two pauses above, neither player is playing, so this always clears
            // musicIdle.
            if (!(sound_win_game.isPlaying()) && !(wheelSpining.isPlaying())) {
                musicIdle = false;
            }

            MainActivity.sr_sound.pause();

            if (toggleBsubMain.isChecked()) {
                // Setting the negation of a checked state unchecks it. setChecked() does not call
                // the click listener, so the track is paused directly above.
                toggleBsubMain.setChecked(!toggleBsubMain.isChecked());

            }
            MainActivity.button_push.start();

                Intent greetingIntent = new Intent(this, MainActivity.class);
                finish();
                startActivity(greetingIntent);


        }
        else
        {
            consumed = super.onKeyDown(keyCode, event);
        }



        return consumed;


    }



    @SuppressWarnings("deprecation")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.about:

                // Stops the ad rounds before leaving for the About screen.
                navigatingAway = true;
                MainActivity.button_push.start();
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                finish();
                startActivity(aboutIntent);
                break;
            case R.id.share:
                try {



                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");

                    String appName = getString(R.string.app_name);
                    intent.putExtra(Intent.EXTRA_SUBJECT, appName);

                    // This local msg hides the static msg field that the title uses.
                    String msg = "\n" + getString(R.string.url_itunes) + "\n\n";
                    String msg1 = getString(R.string.share_text);
                    intent.putExtra(Intent.EXTRA_TEXT, msg + msg1 + "\n\n");

                    // Any exception thrown while sharing is ignored, and the menu stays as it was.
                    startActivity(Intent.createChooser(intent, getString(R.string.choose_option)));

                } catch (Exception e) {

                }
                break;
            case R.id.exit:

                // Ends the process at once, so onPause and onDestroy do not run.
                System.exit(0);
                break;

        }
        // Returns true for every item, unknown ones included, so none is passed on to super.
        return true;

    }


    @SuppressWarnings("deprecation")

    @Override
    protected void onPause()
    {



        // Both API branches do the same work. Within each, the two inner branches pause the same
        // sounds and set the same flags, so the result depends only on whether the task list is
        // empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Context context = getApplicationContext();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // getAppTasks() lists this app's own tasks. Older versions use getRunningTasks(1)
            // below.
            List<ActivityManager.AppTask> tasks = am.getAppTasks();

            // With an empty task list no sound is paused or flagged, but the sensor and the banner
            // are still paused below.
            if (!tasks.isEmpty()) {
                ActivityManager.AppTask topTask = tasks.get(0);
                if (!topTask.getTaskInfo().equals((context.getPackageName()))) {
                    if (wheelSpining.isPlaying()) {
                        wheelSpining.pause();
                        wheelWasPaused = false;
                    }
                    if (sound_win_game.isPlaying()) {
                        sound_win_game.pause();
                        winSoundPaused = false;
                    }
                    if (!(sound_win_game.isPlaying()) && !(wheelSpining.isPlaying())) {
                        musicIdle = false;
                    }

                    MainActivity.sr_sound.pause();

                    if (toggleBsubMain.isChecked()) {
                        toggleBsubMain.setChecked(!toggleBsubMain.isChecked());

                    }

                } else {

                    if (wheelSpining.isPlaying()) {
                        wheelSpining.pause();
                        wheelWasPaused = false;
                    }
                    if (sound_win_game.isPlaying()) {
                        sound_win_game.pause();
                        winSoundPaused = false;
                    }
                    if (!(sound_win_game.isPlaying()) && !(wheelSpining.isPlaying())) {
                        musicIdle = false;
                    }

                    MainActivity.sr_sound.pause();

                    if (toggleBsubMain.isChecked()) {
                        toggleBsubMain.setChecked(!toggleBsubMain.isChecked());

                    }

                }
            }
            super.onPause();
            // The shake listener stays off until onResume registers it again.
            mShaker.unregisterListener(sensorListener);

            // Pause the AdView.
            if (mAdBnr1 != null) {
                mAdBnr1.pause();
            }


        }else{

            Context context = getApplicationContext();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for at most one task, the one in front.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1); // Limit the
            // result to 1 task
            if (!tasks.isEmpty()) {
                ActivityManager.RunningTaskInfo topTask = tasks.get(0);
                if (!topTask.topActivity.getPackageName().equals(context.getPackageName())) {

                    if (wheelSpining.isPlaying()) {
                        wheelSpining.pause();
                        wheelWasPaused = false;
                    }
                    if (sound_win_game.isPlaying()) {
                        sound_win_game.pause();
                        winSoundPaused = false;
                    }
                    if (!(sound_win_game.isPlaying()) && !(wheelSpining.isPlaying())) {
                        musicIdle = false;
                    }

                    MainActivity.sr_sound.pause();

                    if (toggleBsubMain.isChecked()) {
                        toggleBsubMain.setChecked(!toggleBsubMain.isChecked());

                    }

                } else {

                    if (wheelSpining.isPlaying()) {
                        wheelSpining.pause();
                        wheelWasPaused = false;
                    }
                    if (sound_win_game.isPlaying()) {
                        sound_win_game.pause();
                        winSoundPaused = false;
                    }
                    if (!(sound_win_game.isPlaying()) && !(wheelSpining.isPlaying())) {
                        musicIdle = false;
                    }

                    MainActivity.sr_sound.pause();

                    if (toggleBsubMain.isChecked()) {
                        toggleBsubMain.setChecked(!toggleBsubMain.isChecked());

                    }



                }
            }
            super.onPause();
            mShaker.unregisterListener(sensorListener);

            // Pause the AdView.
            if (mAdBnr1 != null) {
                mAdBnr1.pause();
            }
        }


    }





    @Override
    public void onResume() {
        // playSound stays 1 unless the win sound is restarted. It then takes errorWin, which is 0
        // on success and 1 on failure, and the spin sound is tried only when playSound is not 0.
        int errorWin = 0;
        int playSound = 1;
        super.onResume();

        // Resume the AdView.
        if (mAdBnr1 != null) {
            mAdBnr1.resume();
        }

        // Both names refer to the same default preferences.
        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences prefNet = PreferenceManager.getDefaultSharedPreferences(this);

        //Verify internet connection
        if (!isInternetWorking() && MainActivity.getVariableAppCode().equals(getString(R.string.admob_app_id))){

            // Reached only when the check fails and the app code matches admob_app_id. Builds with
            // another app code keep playing without a connection. The saved flag tells a later
            // resume that the network was lost.
            tToast(getString(R.string.network_error_message));

            toggleBsubMain.setVisibility(View.INVISIBLE);
            // stop() rather than pause(): a stopped player cannot start again until it is
            // prepared, so the recovery branch below creates a new one.
            MainActivity.sr_sound.stop();
            networkAvailable = false;
            // The shake listener registered in onCreate stays off while the network is down.
            mShaker.unregisterListener(sensorListener);

            SharedPreferences.Editor editor = sharedPreference.edit();
            editor.putBoolean("networkConnectionIsAvailable", networkAvailable);

            editor.apply();

        }else if (isInternetWorking() && MainActivity.getVariableAppCode().equals(getString(R.string.admob_app_id)) || isInternetWorking() && !MainActivity.getVariableAppCode().equals(getString(R.string.admob_app_id)) || !isInternetWorking() && !MainActivity.getVariableAppCode().equals(getString(R.string.admob_app_id))) {




            //  Shake sensor
            mShaker.registerListener(sensorListener, mShaker.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);

            //Stored network state, true unless it was lost before.
            networkAvailable = prefNet.getBoolean("networkConnectionIsAvailable", true);

            // The else-if is reached whenever the first test did not match, as long as the
            // repeated checks agree. Each isInternetWorking() call is a new blocking request, and
            // with a matching app code this branch runs only if the second check succeeds too. A
            // false saved flag means an earlier resume went offline and stopped the track, so a
            // new looping player is created here and the flag is saved as true again.
            if (!networkAvailable) {
                toggleBsubMain.setVisibility(View.VISIBLE);

                MainActivity.sr_sound = MediaPlayer.create(this, R.raw.vuvuzela2);
                MainActivity.sr_sound.start();
                MainActivity.sr_sound.setLooping(true);
                networkAvailable = true;

                SharedPreferences.Editor editor = sharedPreference.edit();
                editor.putBoolean("networkConnectionIsAvailable", networkAvailable);

                editor.apply();

            }

            // New players are created on every resume, so a sound paused in onPause restarts from
            // the beginning. A new player is not playing, which means the isPlaying() checks below
            // depend only on the flags. The players they replace are released.
            sound_win_game.release();
            wheelSpining.release();
            sound_win_game = MediaPlayer.create(this, R.raw.sound_tick_won);
            wheelSpining = MediaPlayer.create(this, R.raw.wheel_spinning);


            // winSoundPaused is false only after onPause or onKeyDown caught the win sound
            // playing, so the new player starts that sound from the beginning. The toggle is
            // checked to match the background track that the listener starts when the sound ends.
            if (!(sound_win_game.isPlaying()) && !winSoundPaused) {
                try {

                    if (!(toggleBsubMain.isChecked())) {
                        toggleBsubMain.setChecked(true);
                    }
                    sound_win_game.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    errorWin = 1;
                }

                // Near copy of the listener in winRouletteNumber(), needed because the recreated
                // player has none. This copy does not cancel the toast, so check the other copy
                // when editing either one.
                sound_win_game.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onCompletion(MediaPlayer mp) {


                        wheelView.clearAnimation();
                        spinAnimation.cancel();
                        spinAnimation.reset();
                        wheelView.setVisibility(View.INVISIBLE);
                        nextBtn.setVisibility(View.VISIBLE);
                        nextBtn.startAnimation(fadeInAnimation);

                        setActionBar();
                        RunAnimationCombineActionBar();
                        setWonMessage();

                        MainActivity.sr_sound.start();
                        InteractionActivity.toggleBsubMain.setEnabled(true);
                        rootLayout.setBackgroundResource(R.drawable.toggle_off);
                        setFromPersonName();
                        gameActive = false;


                        //Display won gift icon
                        // Gift1
                        if (resultMessage.contains(getString(R.string.card_one))){

                            winIcon1.setVisibility(View.VISIBLE);
                            //Gift view animation
                            winIcon1.setAnimation(fadeInAnimation);
                        }

                        // Gift2
                        if (resultMessage.contains(getString(R.string.card_two))){

                            winIcon2.setVisibility(View.VISIBLE);

                            winIcon2.setAnimation(fadeInAnimation);
                        }

                        // Gift3
                        if (resultMessage.contains(getString(R.string.card_three))){

                            winIcon3.setVisibility(View.VISIBLE);

                            //Gift view animation
                            winIcon3.setAnimation(fadeInAnimation);
                        }

                        // Gift4
                        if (resultMessage.contains(getString(R.string.card_four))){

                            winIcon4.setVisibility(View.VISIBLE);

                            //Gift view animation
                            winIcon4.setAnimation(fadeInAnimation);
                        }

                        // Gift5
                        if (resultMessage.contains(getString(R.string.card_five))){

                            winIcon5.setVisibility(View.VISIBLE);

                            //Gift view animation
                            winIcon5.setAnimation(fadeInAnimation);
                        }


                    }
                });
                playSound = errorWin;
            }



            // The wheel sound only resumes when the win sound could not be started.
            if (!wheelSpining.isPlaying() && !wheelWasPaused && playSound != 0 && gameActive) {
                try {
                    wheelSpining.start();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // musicIdle is false after onPause or onKeyDown has run while neither game sound was
            // playing. If the toggle is off, the paused background track resumes from where it
            // stopped and the toggle is checked to match.
            if (!wheelSpining.isPlaying() && !sound_win_game.isPlaying() && !musicIdle) {
                try {

                    if (!(toggleBsubMain.isChecked())) {
                        MainActivity.sr_sound.start();
                        toggleBsubMain.setChecked(true);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }




   /**
    * Builds the action bar from the player names and fills toPersonTemp and fromPersonTemp, which
    * the messages and toasts use. It runs in onCreate and again at the end of a prize, and each
    * call creates a new title view.
    */
   public void setActionBar() {
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(true);
        // Only the first word of each name is used. Because the split is on runs of whitespace, a
        // name that starts with spaces gives an empty first part and so an empty name.
        String [] partsTo = toPerson.split("\\s+");
        String [] partsFrom = fromPerson.split("\\s+");

        //Limit length title

        if (partsTo[0].length() > 16) {
            // Example: a first word of 20 letters keeps only its first 16. A word of 16 letters or
            // fewer is used whole.
            getActionBar().setTitle(msg + " " + partsTo[0].substring(0, 16) + "!");
            toPersonTemp = partsTo[0].substring(0, 16);
        } else {
            getActionBar().setTitle(msg + " " + partsTo[0] + "!");
            toPersonTemp = partsTo[0];
        }


        if (partsFrom[0].length() > 16) {
            fromPersonTemp = partsFrom[0].substring(0,16);
        } else {
            fromPersonTemp = partsFrom[0];
        }




        //action bar background
        ActionBar ab = getActionBar();
        // parseColor needs a colour string such as #RRGGBB in the resource, or it throws
        // IllegalArgumentException.
        ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getString(R.string.action_bar_backround))));

        //	Applying custom animations in code

        actionTitleView = new TextView(getApplicationContext());
        Typeface fontTypeTextView = Typeface.createFromAsset(getAssets(), MainActivity.Font2Other);
        actionTitleView.setTypeface(fontTypeTextView);
        actionTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        actionTitleView.setSingleLine(true);
        actionTitleView.startAnimation(titleAnimation);
        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        actionTitleView.setLayoutParams(lparams);
        // Copies the title just set, because the custom view replaces the built-in title.
        actionTitleView.setText(ab.getTitle());
        actionTitleView.setTextColor(Color.parseColor(getString(R.string.main_text_color)));
        actionTitleView.setGravity(Gravity.CENTER);
        // setDisplayOptions(int) replaces every option, so only the custom view shows, and the
        // title and home settings above no longer display.
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setCustomView(actionTitleView);

        if(actionBarVisible){
            getActionBar().show();

        }else{
            // With the bar hidden, the message moves down. On MDPI its top margin grows from the
            // 10 dp set in onCreate to 20 dp.
            getActionBar().hide();

            RelativeLayout.LayoutParams llpMessage = (RelativeLayout.LayoutParams) messageDisplay.getLayoutParams();
            //Positioning Player Information
            switch(MainActivity.getDeviceDensity(this)){

                // LDPI keeps the margins it already has.
                case "LDPI" :

                    break;

                case "MDPI" :

                    llpMessage.setMargins((int) convertDpToPx(130), (int) convertDpToPx(20), 0, 0);
                    break;

                case "HDPI" :
                    llpMessage.setMargins((int) convertDpToPx(137), (int) convertDpToPx(27), 0, 0);
                    break;
                case "XHDPI" :
                    //Positioning Player Information
                    llpMessage.setMargins((int) convertDpToPx(140), (int) convertDpToPx(35), 0, 0);
                    break;
                case "XXHDPI" :
                    //Positioning Player Information
                    llpMessage.setMargins((int) convertDpToPx(140), (int) convertDpToPx(35), 0, 0);

                    break;

                case "XXXHDPI" :

                    //Positioning Player Information
                    llpMessage.setMargins((int) convertDpToPx(140), (int) convertDpToPx(35), 0, 0);

                    break;

            }
        }
    }


    public void setFromPersonName() {
        // Shows the sender's trimmed first name, so it must run after setActionBar() has set it.
        counterView.setText(fromPersonTemp);
            }


    public void setWonMessage() {




        // Twenty strings, indexed in step with colorPalette.
        String[] winningText = {
                getString(R.string.message_won_value_one),
                getString(R.string.message_won_value_two),
                getString(R.string.message_won_value_three),
                getString(R.string.message_won_value_four),
                getString(R.string.message_won_value_five),
                getString(R.string.message_won_value_six),
                getString(R.string.message_won_value_seven),
                getString(R.string.message_won_value_eight),
                getString(R.string.message_won_value_nine),
                getString(R.string.message_won_value_ten),
                getString(R.string.message_won_value_eleven),
                getString(R.string.message_won_value_twelve),
                getString(R.string.message_won_value_thirteen),
                getString(R.string.message_won_value_fourteen),
                getString(R.string.message_won_value_fifteen),
                getString(R.string.message_won_value_sixteen),
                getString(R.string.message_won_value_seventeen),
                getString(R.string.message_won_value_eighteen),
                getString(R.string.message_won_value_nineteen),
                getString(R.string.message_won_value_twenty),
        };


        int minValue = 0;


        Random rand = new Random();
        // nextInt(19 - 0 + 1) + 0 gives 0 to 19, and the same index picks both the colour and the
        // text. maxMessageIndex must stay at 19 or below, or the index runs past both arrays.
        int indexMessage = rand.nextInt(maxMessageIndex - minValue + 1) + minValue;

        messageDisplay.setTextColor(Color.parseColor(colorPalette[indexMessage]));
        messageDisplay.setText(winningText[indexMessage]);

        // Display won message
        Typeface font = Typeface.createFromAsset(getAssets(), MainActivity.FontNames);
        messageDisplay.setTypeface(font);
        // Two sp smaller than the result text: on HDPI, 18 sp becomes 16 sp.
        messageDisplay.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageTextSize - 2);



    }


    // Delayed based recursive function so repeat every 40 seconds.
    public void showAdsRecursive() {
        // Each call posts one round 40 s later on the main thread. A round loads ads and posts the
        // next round unless navigatingAway is set. onCreate and the next button each start their
        // own chain.
        final Handler handleAds = new Handler();
        final Runnable rnAds = new Runnable() {
            public void run() {

                // The flag is read before displayAds(), so the round that sees it still loads ads
                // once and then stops.
                boolean stopAdsCalling = navigatingAway;

                displayAds();
                //Stop repeating once the user has left this screen through the menu or the next button.
                if(!stopAdsCalling){
                    showAdsRecursive();
                }

            }
        };

        handleAds.postDelayed(rnAds, 40000); //Delay time of interstitial ad
    }

    public void tToast(String txtMessage ){
        // Each call creates a separate centred toast that is not stored, so it cannot be cancelled
        // the way the custom toast can.
        Toast toastMessage = Toast.makeText(getApplicationContext(), txtMessage, Toast.LENGTH_SHORT );
        toastMessage.setGravity(Gravity.CENTER, 0, 0);
        toastMessage.show();

    }

    public void tToastCustomide(String txtMessage ,int textSize){


        Context context = getApplicationContext();
        Typeface fontTypefaceToast = Typeface.createFromAsset(getAssets(), MainActivity.FontNames);
        // Stored in the field, so winRouletteNumber() and the win-sound listener can cancel the
        // latest one. An earlier custom toast that is still showing is not cancelled by this call.
        toast = Toast.makeText(context, txtMessage, Toast.LENGTH_LONG);


        View view = toast.getView();


        // Restyles the default toast's text view, which the platform gives the id
        // android.R.id.message.
        TextView tv = view.findViewById(android.R.id.message);

        tv.setTypeface(fontTypefaceToast);
        // setTextSize(float) uses sp, so a toastTextSize of 15 means 15 sp.
        tv.setTextSize(textSize);
        tv.setSingleLine(false);

        tv.setTextColor(Color.parseColor(getString(R.string.toast_text_color)));

        // Example: an offset of 30 dp is 60 px above the bottom at density 2.
        toast.setGravity(Gravity.BOTTOM, 0, (int) convertDpToPx(toastOffsetY));

        view.setBackgroundResource(R.drawable.toast_pink);

        toast.show();

    }




}
