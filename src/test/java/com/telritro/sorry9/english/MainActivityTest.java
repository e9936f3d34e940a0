/*
 * Checks the greeting screen that follows code entry: the recipient's name, the looping music, the
 * recorded message played from a touch target whose hotspot map is read by pixel colour, ads for
 * an ad-code card, the offline screen, the storage permission and the toggle and close buttons.
 * Most tests reach it with Journey.greeting, which enters a code against EcardServerProcess and
 * grants storage before creating MainActivity. The offline and denied-permission tests call
 * enterCode and Journey.next themselves, stopping the server or granting nothing first. The
 * players are statics on MainActivity and are read directly.
 */
package com.telritro.sorry9.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import hoststubs.EcardServerProcess;

/** The hotspot map is read by pixel colour, so the host draws for real. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /** Points on the 120 dp touch target (mdpi): the map's red top half and white bottom half. */
    private static final float X = 60, RED_Y = 20, WHITE_Y = 100;

    /**
     * Journey.enterCode starts the server for each journey, so it is stopped once after the last
     * test of the class.
     */
    @AfterClass
    public static void stopServer() throws Exception {
        EcardServerProcess.stop();
    }

    /**
     * A down and an up at the same point; a later test lifts outside the target and nothing plays,
     * so the screen acts on where the finger is lifted.
     */
    private static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }


    @Test
    public void greetingPlaysTheRecordedMessageOnARedTapAndReplaysOnAWhiteOne() throws Exception {
        MainActivity main = Journey.greeting(Journey.CARD).get();
        View target = main.findViewById(R.id.imageGoneHide);
        View next = main.findViewById(R.id.clickToButton);

        // CARD's two-word recipient shows as "Anna Maria", and the music starts with the screen.
        assertEquals("Anna Maria", ((TextView) main.findViewById(R.id.to_frame)).getText().toString());
        assertTrue(MainActivity.sr_sound.isPlaying());

        // Before the intro has run, a red tap plays nothing; the 6 s idle below is what lets the
        // same tap work.
        tap(target, X, RED_Y);
        assertFalse("no tap before the intro ends", MainActivity.sr_record.isPlaying());

        Journey.idle(6000);
        // CARD has no ad code, so even after 6 s no ad was requested.
        assertNull("not an ad-code card", Journey.adRequest(main.findViewById(R.id.adView)));
        // A red tap plays the recording, pauses the music, sets the target's tag to the replay
        // drawable and hides Next.
        tap(target, X, RED_Y);
        assertTrue(MainActivity.sr_record.isPlaying());
        assertFalse(MainActivity.sr_sound.isPlaying());
        assertEquals(R.drawable.replay, target.getTag());
        assertEquals(View.INVISIBLE, next.getVisibility());

        // After 2.5 s the recording has ended, the music is back and Next shows again.
        Journey.idle(2500);
        assertFalse(MainActivity.sr_record.isPlaying());
        assertTrue(MainActivity.sr_sound.isPlaying());
        assertEquals(View.VISIBLE, next.getVisibility());

        // A white tap switches the tag to nextarrow and hides Next.
        tap(target, X, WHITE_Y);
        assertEquals(R.drawable.nextarrow, target.getTag());
        assertEquals(View.INVISIBLE, next.getVisibility());

        // Next finishes the greeting and starts InteractionActivity.
        next.performClick();
        assertTrue(main.isFinishing());
        Journey.next(main, InteractionActivity.class);
    }

    @Test
    public void oneWordNameIsTitleCasedAndAnAdCodeCardAsksForAds() throws Exception {
        MainActivity main = Journey.greeting(Journey.AD_CARD).get();

        // AD_CARD's one-word name shows title-cased as "Leo".
        assertEquals("Leo", ((TextView) main.findViewById(R.id.to_frame)).getText().toString());
        // No request at setup, one after 6 s: the ad-code card asks for ads after a delay.
        assertNull(Journey.adRequest(main.findViewById(R.id.adView)));
        Journey.idle(6000);
        assertNotNull(Journey.adRequest(main.findViewById(R.id.adView)));
    }

    @Test
    public void threeLetterCodeAndANameEndingInASpaceOpenTheGreeting() throws Exception {
        // ODD_CARD has a three-letter code and a name ending in a space; the title shows exactly
        // "Sam" and the music still starts.
        MainActivity main = Journey.greeting(Journey.ODD_CARD).get();

        assertEquals("Sam", ((TextView) main.findViewById(R.id.to_frame)).getText().toString());
        assertTrue(MainActivity.sr_sound.isPlaying());
    }

    @Test
    public void tapsThatCannotPlayTheMessageLeaveTheGreetingAsItWas() throws Exception {
        MainActivity main = Journey.greeting(Journey.CARD).get();
        View target = main.findViewById(R.id.imageGoneHide);
        Journey.idle(6000);

        target.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, X, RED_Y, 0));
        // The finger goes down on the red half and lifts at y = -40, above the target, so nothing
        // plays.
        target.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, X, -40, 0));
        assertFalse("lifted outside the target", MainActivity.sr_record.isPlaying());

        // Host set-up: a file where the cache folder should be, so the message cannot be written.
        File cache = main.getCacheDir();
        // Both steps must succeed; with a file where the cache folder was, the message cannot be
        // written, so a red tap keeps the music and does not switch to the replay tag.
        assertTrue(cache.delete() && cache.createNewFile());
        tap(target, X, RED_Y);
        assertFalse(MainActivity.sr_record.isPlaying());
        assertTrue(MainActivity.sr_sound.isPlaying());
        assertNotEquals(R.drawable.replay, target.getTag());
    }

    @Test
    public void leavingTheGreetingEndsItAsAnActivity() throws Exception {
        ActivityController<MainActivity> controller = Journey.greeting(Journey.CARD);
        List<Activity> destroyed = new ArrayList<>();
        // Registered on the activity itself, so only this activity's callbacks arrive; the list
        // must end with exactly this one destroyed.
        controller.get().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {}
            public void onActivityStarted(Activity activity) {}
            public void onActivityResumed(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            public void onActivityDestroyed(Activity activity) {
                destroyed.add(activity);
            }
        });

        controller.pause().stop().destroy();
        assertEquals(Collections.singletonList(controller.get()), destroyed);
    }

    @Test
    public void splashViewWithoutAGifShowsNothingRatherThanCrashing() throws Exception {
        // AboutActivity only provides a context; a splash view with no GIF reports a duration of 0
        // instead of throwing.
        GifViewImageSplash splash = new GifViewImageSplash(Robolectric.buildActivity(AboutActivity.class).setup().get());
        assertEquals(0, splash.getMovieDuration());
    }

    @Test
    public void offlineAdCodeCardGetsTheOfflineScreen() throws Exception {
        VerificationCardID entry = Journey.enterCode(Journey.AD_CARD);
        // The server stops after the code is accepted and before MainActivity is created.
        EcardServerProcess.stop();
        MainActivity main = Journey.next(entry, MainActivity.class).setup().get();

        // Offline, the screen toasts keyOfflineToastMsg, hides its controls, removes the close
        // button (GONE rather than INVISIBLE) and leaves the music off.
        assertEquals(main.getString(R.string.keyOfflineToastMsg), ShadowToast.getTextOfLatestToast());
        for (int id : new int[] {R.id.clickToButton, R.id.toggleButtonMain, R.id.gifImageViewtop, R.id.imageJop, R.id.imageJust}) {
            assertEquals(View.INVISIBLE, main.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, main.findViewById(R.id.closeButton).getVisibility());
        assertFalse(MainActivity.sr_sound.isPlaying());
    }

    @Test
    public void deniedStoragePermissionClosesTheApp() throws Exception {
        VerificationCardID entry = Journey.enterCode(Journey.CARD);
        // No permission was granted, so creating the screen requests WRITE_EXTERNAL_STORAGE.
        MainActivity main = Journey.next(entry, MainActivity.class).setup().get();
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        assertEquals(storage, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // The result is delivered by hand with request code 1 and a denial, and the screen
        // finishes.
        main.onRequestPermissionsResult(1, new String[] {storage}, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(main.isFinishing());
    }

    @Test
    public void toggleButtonPausesAndResumesTheMusic() throws Exception {
        MainActivity main = Journey.greeting(Journey.CARD).get();
        ToggleButton toggle = main.findViewById(R.id.toggleButtonMain);

        // The toggle starts checked; one click unchecks it and pauses the music, a second starts
        // it again.
        toggle.performClick();
        assertFalse(toggle.isChecked());
        assertFalse(MainActivity.sr_sound.isPlaying());
        toggle.performClick();
        assertTrue(MainActivity.sr_sound.isPlaying());
    }

    @Test
    public void closeButtonEndsTheApp() throws Exception {
        MainActivity main = Journey.greeting(Journey.CARD).get();
        // The close button asks for System.exit with status 0, which exitStatusOf intercepts.
        assertEquals(0, Journey.exitStatusOf(() -> main.findViewById(R.id.closeButton).performClick()));
    }
}
