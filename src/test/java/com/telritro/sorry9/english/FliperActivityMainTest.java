/*
 * Checks the flip-card screen that a won wheel game opens: what its front shows for each test
 * card, flipping, its sounds, its ads and what closing it lets go of. Each test reaches the screen
 * through Journey, which enters a code against EcardServerProcess, plays the wheel to a win and
 * builds FliperActivityMain from the intent the game started. Several assertions read static
 * fields (MainActivity.sr_sound, FliperActivityMain.sr_ambient, toggleBfliperF1), so they see
 * whatever the most recently created screen stored there.
 */
package com.telritro.sorry9.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewAnimator;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import hoststubs.EcardServerProcess;

@RunWith(RobolectricTestRunner.class)
public class FliperActivityMainTest {

    /**
     * Journey.enterCode calls EcardServerProcess.start for every journey, so the process is
     * stopped once here, after the last test of the class.
     */
    @AfterClass
    public static void stopServer() throws Exception {
        EcardServerProcess.stop();
    }

    private static TextView text(FliperActivityMain card, int id) {
        // findViewById is generic, so the return type alone makes it a TextView; an id missing
        // from the layout gives null and the caller's getText then throws.
        return card.findViewById(id);
    }

    /** The front fragment's view; the fragment tag's id replaces its layout's root id. */
    private static View front(FliperActivityMain card) {
        // Child 0 of the animator is the front; the flip assertions below expect 0 for the front
        // and 1 for the back.
        return ((ViewAnimator) card.findViewById(R.id.viewSwitcher)).getChildAt(0);
    }


    @Test
    public void frontShowsTheCardAndTapsFlipItToTheBackAndBack() throws Exception {
        // Journey.flip runs CARD through code entry, the greeting, a wheel won with seed 0 and the
        // Next button, then sets the flip screen up.
        FliperActivityMain card = Journey.flip(Journey.CARD).get();
        ViewAnimator flipper = card.findViewById(R.id.viewSwitcher);
        View backImage = card.findViewById(R.id.backImageView);

        assertEquals("Anna", text(card, R.id.NotesTitle).getText().toString());
        assertEquals("Robert", text(card, R.id.notesFromTo).getText().toString());
        assertEquals("I am sorry I missed your birthday. Can you forgive me?", text(card, R.id.NotesMessage).getText().toString());
        // The scripture line holds the one-time result title with "!" after it, and the postscript
        // holds the your_friend text.
        assertTrue(text(card, R.id.notesScripture).getText().toString().contains(card.getString(R.string.result_title_one_time) + "!"));
        assertTrue(text(card, R.id.notesPostScript).getText().toString().contains(card.getString(R.string.your_friend)));
        // All five note views take CARD's colour; AD_CARD, which has no colour, leaves them black,
        // as the next test checks.
        for (int id : new int[] {R.id.NotesTitle, R.id.notesFromTo, R.id.NotesMessage, R.id.notesScripture, R.id.notesPostScript}) {
            assertEquals(Color.parseColor("#1A237E"), text(card, id).getCurrentTextColor());
        }
        // The background is a BitmapDrawable only when the card's image decoded; at the default
        // mdpi density it comes out 320 by 480.
        Bitmap scaled = ((BitmapDrawable) front(card).getBackground()).getBitmap();
        assertEquals("the card's image scaled for mdpi", 320, scaled.getWidth());
        assertEquals(480, scaled.getHeight());

        // Each tap toggles the displayed child, and the back image follows it: VISIBLE on child 1,
        // INVISIBLE again on child 0.
        flipper.performClick();
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals(View.VISIBLE, backImage.getVisibility());
        flipper.performClick();
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals(View.INVISIBLE, backImage.getVisibility());

        // Twenty seconds is long enough for AD_CARD's request to appear in the next test, so null
        // here shows that CARD never asks for ads.
        Journey.idle(20_000);
        assertNull("not an ad-code card", Journey.adRequest(card.findViewById(R.id.mAdBannr1)));
    }

    @Test
    public void cardWithoutImageOrColourKeepsThePlainBackgroundInBlackAndAsksForAds() throws Exception {
        // AD_CARD has neither an image nor a colour.
        FliperActivityMain card = Journey.flip(Journey.AD_CARD).get();

        assertEquals("Leo", text(card, R.id.NotesTitle).getText().toString());
        assertEquals(Color.BLACK, text(card, R.id.NotesMessage).getCurrentTextColor());
        // getCreatedFromResId shows the background still comes from the card_front drawable and
        // not from a decoded bitmap.
        assertEquals(R.drawable.card_front, shadowOf(front(card).getBackground()).getCreatedFromResId());

        // No request right after setup, one after 20 s: the ads are asked for after a delay, not
        // while the screen is created.
        assertNull(Journey.adRequest(card.findViewById(R.id.mAdBannr1)));
        Journey.idle(20_000);
        assertNotNull(Journey.adRequest(card.findViewById(R.id.mAdBannr1)));
    }

    @Test
    public void introPlaysOnceThenTheLoopWhichTheMiddleToggleSwitches() throws Exception {
        ToggleButton toggle = Journey.flip(Journey.CARD).get().findViewById(R.id.toggle_bfliper_F1);
        // assertSame checks that the static field holds this very view, not one from an earlier
        // screen.
        assertSame(toggle, FliperActivityMain.toggleBfliperF1);

        // The host has run the card's opening animations, a few seconds, while it showed the screen.
        Journey.idle(2500);
        // After 2.5 s the intro in sr_ambient has completed and was not set to loop, while
        // sr_sound, MainActivity's static player, now plays on a loop.
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(FliperActivityMain.sr_ambient).getState());
        assertFalse(FliperActivityMain.sr_ambient.isLooping());
        assertTrue(MainActivity.sr_sound.isPlaying());
        assertTrue(MainActivity.sr_sound.isLooping());

        // The first click pauses the loop and the second starts it again.
        toggle.performClick();
        assertFalse(MainActivity.sr_sound.isPlaying());
        toggle.performClick();
        assertTrue(MainActivity.sr_sound.isPlaying());
    }

    /** The host decodes images for real, so bytes that are no picture give no bitmap. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cardWhoseImageIsNoPictureKeepsThePlainBackground() throws Exception {
        // ODD_CARD's stored name ends in a space, yet the title shows exactly "Sam".
        FliperActivityMain card = Journey.flip(Journey.ODD_CARD).get();

        assertEquals("Sam", text(card, R.id.NotesTitle).getText().toString());
        // An image that fails to decode falls back to the same card_front drawable as a card that
        // has no image.
        assertEquals(R.drawable.card_front, shadowOf(front(card).getBackground()).getCreatedFromResId());
    }

    @Test
    @Config(qualifiers = "ldpi")
    public void lowDensityScreenStillSizesTheTextAndScalesTheImage() throws Exception {
        // At ldpi every note view must still have a positive text size, and the scaled-down image
        // must still yield a bitmap.
        FliperActivityMain card = Journey.flip(Journey.CARD).get();

        for (int id : new int[] {R.id.NotesTitle, R.id.notesFromTo, R.id.NotesMessage, R.id.notesScripture, R.id.notesPostScript}) {
            assertTrue(text(card, id).getTextSize() > 0);
        }
        assertNotNull(((BitmapDrawable) front(card).getBackground()).getBitmap());
    }

    @Test
    public void leavingDuringTheIntroAndComingBackGoesOnWithTheIntro() throws Exception {
        // toFlip stops before onCreate, so the media durations and task list set below are in
        // place before the screen makes its players.
        ActivityController<FliperActivityMain> controller = Journey.toFlip(Journey.CARD);
        // Host set-up: the card's sounds last 20 s, so the intro still plays when the screen is up.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20_000, 0));
        // Without a listed task the pausing in the screen's onPause does not run, and the pause
        // assertion below would not hold.
        Journey.listTask();
        controller.setup();
        // The loop player is kept so that resume can be shown to leave it in place.
        MediaPlayer loop = MainActivity.sr_sound;
        assertTrue(FliperActivityMain.sr_ambient.isPlaying());

        // Pausing stops the 20 s intro; resuming restarts it, while the loop stays the same object
        // and stays silent because the intro has not ended.
        controller.pause();
        assertFalse(FliperActivityMain.sr_ambient.isPlaying());
        controller.resume();
        assertTrue(FliperActivityMain.sr_ambient.isPlaying());
        assertSame(loop, MainActivity.sr_sound);
        assertFalse(loop.isPlaying());
    }

    @Test
    public void backOpensTheWheelGameAndTheClosedCardLetsGoOfItsFragmentsSoundsAndAds() throws Exception {
        ActivityController<FliperActivityMain> controller = Journey.toFlip(Journey.AD_CARD);
        // MainActivity's players are read before setup, because creating the flip screen must
        // release both (state END).
        MediaPlayer gameMusic = MainActivity.sr_sound, click = MainActivity.button_push;
        FliperActivityMain card = controller.setup().get();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(gameMusic).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(click).getState());
        MediaPlayer intro = FliperActivityMain.sr_ambient;
        // The front fragment is kept to show after destroy that it is detached, with getActivity
        // returning null.
        Fragment front = card.getSupportFragmentManager().findFragmentById(R.id.frontFragment);

        // Back finishes the card and starts InteractionActivity, which Journey.next checks against
        // the started intent.
        card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(card.isFinishing());
        Journey.next(card, InteractionActivity.class);

        // Destroying the screen releases the intro player and stops the ad timer, so 20 s later no
        // request has been made.
        controller.pause().stop().destroy();
        assertNull(front.getActivity());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(intro).getState());
        Journey.idle(20_000);
        assertNull("no ads after the screen is gone", Journey.adRequest(card.findViewById(R.id.mAdBannr1)));
    }

    @Test
    public void offlineAdCodeCardOnlyShowsTheNoNetworkNotice() throws Exception {
        // The server stays up while the game is won and Next is clicked, then stops before the
        // flip screen is created, so only that screen finds the network gone.
        InteractionActivity game = Journey.wheel(Journey.AD_CARD).get();
        Journey.playToWin(game);
        game.findViewById(R.id.nextBtn).performClick();
        EcardServerProcess.stop();
        FliperActivityMain card = Journey.next(game, FliperActivityMain.class).setup().get();
        ViewAnimator flipper = card.findViewById(R.id.viewSwitcher);

        // Offline, the music toggle is hidden and a tap only toasts notification_no_network: no
        // flip and no new screen.
        assertEquals(View.INVISIBLE, card.findViewById(R.id.toggle_bfliper_F1).getVisibility());
        ShadowToast.reset();
        flipper.performClick();
        assertEquals(card.getString(R.string.notification_no_network), ShadowToast.getTextOfLatestToast());
        assertEquals(0, flipper.getDisplayedChild());
        assertNull(shadowOf(card).getNextStartedActivity());
    }
}
