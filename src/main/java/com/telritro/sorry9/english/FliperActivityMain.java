package com.telritro.sorry9.english;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewAnimator;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.tekle.oss.android.animation.AnimationFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

@SuppressLint("Wakelock")
@SuppressWarnings("deprecation")
public class FliperActivityMain extends FragmentActivity {
	/* ============================= */
	int flipState = 0;
	private InterstitialAd interstitial;

	// ================================================
	private AdView mAdBnr1;
	private String displayAds;
	public static ToggleButton toggleBfliperF1;
	public static MediaPlayer sr_ambient;
	boolean ambientStarted = false, networkAvailable = true;
	private String testDeviceEnable;
	private final Handler handler = new Handler();

	/* ============================= */
	static String flipSide;

	/**
	 * Relies on MainActivity.button_push having been created in onCreate; a call before that has
	 * no player to start.
	 */
	public static void buttonPush() {
		MainActivity.button_push.start();
	}

	public static void stopSound() {
		MainActivity.sr_sound.stop();
	}

	public static void switchSoundOFF() {
		MainActivity.sr_sound.pause();
	}

	/**
	 * Starts the shared sound again and keeps it repeating until it is paused or stopped.
	 */
	public static void switchSoundON() {
		MainActivity.sr_sound.start();
		MainActivity.sr_sound.setLooping(true);
	}

	/* ============================= */
	// This is for displaying both Ads: Banner and Interstitial
	public void displayAds() {
		// Prepare the Interstitial Ad
		interstitial = new InterstitialAd(FliperActivityMain.this);
		// Insert the Ad Unit ID
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		// Each call builds a new InterstitialAd, so repeated calls from showAdsRecursive never
		// reuse an earlier one.
		mAdBnr1 = findViewById(R.id.mAdBannr1);

		// ==========================================================================
		displayAds = MainActivity.getVariableAppCode();
		testDeviceEnable = getString(R.string.test_device);

		// The string resource must be exactly "YES" for test ads to be requested; any other value
		// takes the publish branch.
		if (testDeviceEnable.equals("YES")) {
			// Use AdRequest.Builder.addTestDevice(String) to get test
			// ads on this device on test mode.
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("TEST_DEVICE_ID").build();

			// Display Banner Ad
			if (displayAds.equals(getString(R.string.variable_ads))) {
				// The banner and interstitial load only when the app code matches variable_ads, so
				// other variants show no ads.
				mAdBnr1.loadAd(adRequest);
			}

			// Display Interstitial Ad
			// Prepare the Interstitial Ad and register a listener to show a
			// full-screen ad
			// as soon as it is received.
			// Initiate a generic request to load it with an ad.
			if (displayAds.equals(getString(R.string.variable_ads))) {
				// The listener is set after loadAd, but it is still registered before the
				// asynchronous load can finish.
				interstitial.loadAd(adRequest);
				interstitial.setAdListener(new AdListener() {
					/**
					 * Called when an ad is loaded.
					 */
					@Override
					public void onAdLoaded() {
						// The ad is shown as soon as it loads, so a full-screen ad appears every
						// time this method runs and the load succeeds.
						displayInterstitial();
					}

				});
			}
		} else {
			// Use AdRequest.Builder.build() for the publish version
			AdRequest adRequest = new AdRequest.Builder().build();

			// Display Banner Ad
			if (displayAds.equals(getString(R.string.variable_ads))) {
				mAdBnr1.loadAd(adRequest);
			}

			// Display Interstitial Ad
			// Prepare the Interstitial Ad and register a listener to show a
			// full-screen ad
			// as soon as it is received.
			// Initiate a generic request to load it with an ad.
			if (displayAds.equals(getString(R.string.variable_ads))) {
				interstitial.loadAd(adRequest);
				interstitial.setAdListener(new AdListener() {
					/**
					 * Called when an ad is loaded.
					 */
					@Override
					public void onAdLoaded() {
						displayInterstitial();
					}
				});
			}
		}

	}

	/* ============================= */
	// Invoke displayInterstitial() when you are ready to display an
	// interstitial.
	public void displayInterstitial() {
		// If the ad has not loaded, show is skipped and the call does nothing.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/* ============================= */
	// This method is to check if the internet connection is working at 100%
	public boolean isInternetWorking() {
		// This blocks the calling thread for up to the 10 second connect and read timeouts. Only an
		// HTTP 200 counts as working; any other code or an IOException returns false.
		boolean success = false;
		try {
			URL url = new URL("https://google.com");
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(10000);
			urlConnection.connect();
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				success = true;
			} else {
				success = false;
			}
			urlConnection.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return success;
	}

	/* ============================= */
	@SuppressLint({ "NewApi", "ResourceAsColor", "Wakelock" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flipperlayout);

		// Allow network access on the main thread
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		final ViewAnimator viewAnimator = findViewById(R.id.viewSwitcher);

		// Remove the Action Bar and make the app full screen
		getActionBar().hide();

		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);

		// ==========================================================================
		// Create the MediaPlayers for the looping sound, the ambient sound and the button sound.
		// The shared players of the screen before are released first.
		if (MainActivity.sr_sound != null) MainActivity.sr_sound.release();
		if (MainActivity.button_push != null) MainActivity.button_push.release();
		MainActivity.sr_sound = MediaPlayer.create(this, 2131034121);

		// The ambient sound plays once. Its completion listener below hands over to the looping
		// sr_sound.
		sr_ambient = MediaPlayer.create(this, 2131034120);

		MainActivity.button_push = MediaPlayer.create(this, R.raw.button_push);

		// Start the background ambient sound immediately
		sr_ambient.start();
		// Tracks whether the ambient sound is still in its first play. onResume compares this with
		// isPlaying to decide which sound to resume.
		ambientStarted = true;

		// When the ambient sound ends, the looping sound takes over. onResume registers the same
		// handover again.
		sr_ambient.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				ambientStarted = false;
				MainActivity.sr_sound.start();
				MainActivity.sr_sound.setLooping(true);
			}
		});

		// ==========================================================================
		toggleBfliperF1 = findViewById(R.id.toggle_bfliper_F1);

		/* ====================================================================================== */

		viewAnimator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flipping is blocked while onResume has marked the network unavailable in an ads
				// variant.
				if (networkAvailable) {
					// Bit 0 of flipState records the visible side: 0 means the front is showing
					// and the next tap flips to the back.
					if ((flipState & 0x01) == 0) {
						AnimationFactory.flipTransition(viewAnimator,
								AnimationFactory.FlipDirection.RIGHT_LEFT);
						flipSide = "BACK";
						// The front animation is stopped and reset before the back one starts, so
						// only one side animates at a time.
						FliperActivityFront.animationLayout.clearAnimation();
						FliperActivityFront.combineAnimation.cancel();
						FliperActivityFront.combineAnimation.reset();
						FliperActivityBack.RunAnimationCombineBack();
						flipState = 1;
					} else {
						// The back image is hidden before the flip, then its blink animation is
						// stopped.
						FliperActivityBack.backImageView.setVisibility(View.INVISIBLE);
						AnimationFactory.flipTransition(viewAnimator,
								AnimationFactory.FlipDirection.LEFT_RIGHT);
						flipSide = "FRONT";
						FliperActivityBack.backImageView.clearAnimation();
						FliperActivityBack.imageBlinkAnimation.cancel();
						FliperActivityBack.imageBlinkAnimation.reset();
						FliperActivityFront.RunAnimationCombineFront();
						flipState = 0;
					}
				} else {
					tToast(getString(R.string.notification_no_network));
				}
			}
		});

		/* ====================================================================================== */
		// Run the ads process every..
		showAdsRecursive();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		sr_ambient.release();
		if (mAdBnr1 != null) {
			mAdBnr1.destroy();
		}
	}

	/*
	 * Pressing the back key sends the task to the background, pauses the
	 * sounds and opens InteractionActivity.
	 */
	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		switch (keycode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first key event counts, so holding Back does not open InteractionActivity
			// repeatedly.
			if (e.getRepeatCount() == 0) {
				moveTaskToBack(true);
				MainActivity.sr_sound.pause();
				sr_ambient.pause();
				
				// The middle toggle button is switched off
				if (toggleBfliperF1.isChecked()) {
					// When the toggle is checked this sets it to false, turning the middle button
					// off.
					toggleBfliperF1.setChecked(!toggleBfliperF1.isChecked());
				}

				Intent intent = new Intent(this, InteractionActivity.class);
				finish();
				startActivity(intent);
				return true;
			}
			break;
		}
		return super.onKeyDown(keycode, e);
	}

	/*
	 * Pauses both sounds and switches the middle toggle button off.
	 * From API 21 the app's own tasks are checked, below that the running tasks.
	 */
	@Override
	protected void onPause() {
		// From API 21 the app's own task list is read. Below API 21 the top running task is read
		// instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Context applicationContext = getApplicationContext();
			ActivityManager activityManager = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);				
			List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
			// With an empty task list nothing is paused and the toggle is left unchanged.
			if (!tasks.isEmpty()) {
				if (!tasks.get(0).getTaskInfo().equals(applicationContext.getPackageName())) {
					MainActivity.sr_sound.pause();
					sr_ambient.pause();
					
					if (toggleBfliperF1.isChecked()) {
						// The middle toggle button is switched off
						toggleBfliperF1.setChecked(!toggleBfliperF1.isChecked());
					}
				}	else {
					MainActivity.sr_sound.pause();
					sr_ambient.pause();
					// The middle toggle button is switched off
					if (toggleBfliperF1.isChecked()) {
						// The expression gives false while the toggle is checked, so the button is
						// switched off.
						toggleBfliperF1.setChecked(!toggleBfliperF1.isChecked());
					}
				}
			}
			// In both branches both sounds are paused and the toggle is cleared, whatever the task
			// check returns.
			super.onPause();

			if (mAdBnr1 != null) {
				mAdBnr1.pause();
			}
		}  else {
			Context applicationContext = getApplicationContext();
			ActivityManager activityManager = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);				
			List<ActivityManager.RunningTaskInfo> foregroundTaskInfo = activityManager.getRunningTasks(1);
			// getRunningTasks(1) returns at most the top task; an empty list skips all pausing.
			if (!foregroundTaskInfo.isEmpty()) {
				if (!foregroundTaskInfo.get(0).topActivity.getPackageName().equals(applicationContext.getPackageName())) {
					MainActivity.sr_sound.pause();
					sr_ambient.pause();

					if (toggleBfliperF1.isChecked()) {
						// The middle toggle button is switched off
						toggleBfliperF1.setChecked(!toggleBfliperF1.isChecked());
					}
				} else {
					// The app is in the foreground
					MainActivity.sr_sound.pause();
					sr_ambient.pause();
					// The middle toggle button is switched off
					if (toggleBfliperF1.isChecked()) {
						toggleBfliperF1.setChecked(!toggleBfliperF1.isChecked());
					}
				}
			}
			super.onPause();

			if (mAdBnr1 != null) {
				mAdBnr1.pause();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdBnr1 != null) {
			mAdBnr1.resume();
		}

		// Both objects are the same default preferences file, which keeps the
		// "networkConnectionIsAvailable" flag across activity restarts.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences prefsRetrieve = PreferenceManager.getDefaultSharedPreferences(this);

		// ================================================================================
		// Check if the internet connection is currently available or not.
		if (!isInternetWorking() && MainActivity.getVariableAppCode().equals(getString(R.string.variable_ads))) {
			// Network connection is NOT available
			tToast(getString(R.string.notification_no_network));

			// Hide the middle toggle button
			toggleBfliperF1.setVisibility(View.INVISIBLE);

			// The flag is saved so that a later onResume with a working connection can make the
			// toggle visible again.
			networkAvailable = false;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("networkConnectionIsAvailable", networkAvailable);
			editor.apply();

			// ===========================================
		} else if ((isInternetWorking() && MainActivity.getVariableAppCode().equals(getString(R.string.variable_ads)))
				|| (isInternetWorking() && !MainActivity.getVariableAppCode().equals(getString(R.string.variable_ads)))
				|| (!isInternetWorking() && !MainActivity.getVariableAppCode().equals(getString(R.string.variable_ads)))) {

			// Network connection is available, or this variant shows no ads
			networkAvailable = prefsRetrieve.getBoolean("networkConnectionIsAvailable", true);

			// Only a previously saved false brings the toggle back. The default of true leaves it
			// as it is.
			if (!networkAvailable) {
				toggleBfliperF1.setVisibility(View.VISIBLE);
				networkAvailable = true;
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("networkConnectionIsAvailable", networkAvailable);
				editor.apply();
			}

			// ===========================================
			// Check the background ambient sound if not been completely played.
			// If the app is simply switched to other app while playing
			// then the background ambient sound will still continue when user
			// goes back to the
			// current app activity.
			if (sr_ambient.isPlaying() == ambientStarted) {
				sr_ambient.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						ambientStarted = false;
						MainActivity.sr_sound.start();
						MainActivity.sr_sound.setLooping(true);
					}
				});
			}

			// True when playback state and ambientStarted disagree, for example when the ambient
			// sound was paused before it finished. The ambient sound then goes on, and its
			// completion listener hands over to sr_sound.
			if (sr_ambient.isPlaying() == !ambientStarted) {
				sr_ambient.start();
				// The middle button is ON
				toggleBfliperF1.setChecked(true);
			}

			// If neither sound is playing after a pause, the looping sound is resumed and the
			// toggle is shown as on.
			if (!MainActivity.sr_sound.isPlaying() && !sr_ambient.isPlaying()) {
				MainActivity.sr_sound.start();
				// The middle button is ON
				toggleBfliperF1.setChecked(true);
			}
		}
	}

	/* ============================= */
	public void showAdsRecursive() {
		// How often should we display the Interstitial Ad? Current default is
		// 20 seconds.
		int interstitialAdInterval = 20;

		// Each run posts a new runnable 20 * 1000 = 20000 ms ahead and then schedules itself
		// again, so ads load every 20 seconds until onDestroy clears the handler.
		handler.postDelayed(new Runnable() {
			public void run() {
				displayAds();
				showAdsRecursive();
			}
		}, (interstitialAdInterval * 1000));
	}

	/* ============================== */
	public void tToast(String message) {
		// The toast uses the application context and is centred on the screen instead of sitting
		// at the default bottom position.
		Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
