/*
 * Checks the wheel game: a shake spins the wheel, the stop angle picks a prize sector or a miss, a
 * prize shows one gift icon and the Next button, and back, the menu, the sounds, the APK clean-up
 * and an offline ad-code card each behave as asserted. Journey brings each test through code entry
 * and the greeting, puts a seeded Random in the game so the stop angle is fixed, shakes through
 * the accelerometer it registered and idles the main looper past the spin. Static players on
 * InteractionActivity and MainActivity are read directly, so the lifecycle tests capture them
 * before a newer game replaces them.
 */
package com.telritro.sorry9.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hoststubs.EcardServerProcess;

@RunWith(RobolectricTestRunner.class)
public class InteractionActivityTest {
    /**
     * The five gift icons in order one to five, matching the sectors card_one to card_five, as the
     * seed 0 and seed 5 tests show with icons two and three.
     */
    private static final int[] GIFTS = {R.id.win_icon_one, R.id.win_icon_two, R.id.win_icon_three, R.id.win_icon_four, R.id.win_icon_five};

    @AfterClass
    public static void stopServer() throws Exception {
        EcardServerProcess.stop();
    }

    private static String text(InteractionActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /**
     * A gift of 0 means no icon may be visible, since no view id is 0.
     */
    private static void assertOnlyGiftShown(InteractionActivity game, int gift) {
        for (int id : GIFTS) {
            assertEquals(id == gift ? View.VISIBLE : View.INVISIBLE, game.findViewById(id).getVisibility());
        }
    }

    private static void back(InteractionActivity game) {
        // Back is sent as a raw key event, so the game's own key handling decides what happens, as
        // with a user's press.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void shakeSpinsTheWheelToAPrizeAndNextOpensTheFlipCard() throws Exception {
        InteractionActivity game = Journey.wheel(Journey.CARD).get();
        assertEquals("I am sorry Anna!", game.getActionBar().getTitle().toString());
        assertTrue(MainActivity.sr_sound.isPlaying());
        ToggleButton music = game.findViewById(R.id.toggleBsubMain);
        // The music toggle pauses the looping MainActivity player on the first click and restarts
        // it on the second.
        music.performClick();
        assertFalse(MainActivity.sr_sound.isPlaying());
        music.performClick();
        assertTrue(MainActivity.sr_sound.isPlaying());

        // Seed 0 stops the wheel at 120 degrees, inside card_two's sector of 90 to 125, so the
        // wheel hides, Next appears and only the second gift shows.
        Journey.playToWin(game);

        assertEquals(View.INVISIBLE, game.findViewById(R.id.wheelView).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.nextBtn).getVisibility());
        assertOnlyGiftShown(game, R.id.win_icon_two);
        // The counter view shows CARD's sender.
        assertEquals("Robert", text(game, R.id.counterView));
        // The message shown is one of twenty strings message_won_value_one to _twenty; its index
        // in that list is the index of its colour in colorPalette, so message_won_value_three must
        // use palette[2].
        String[] palette = game.colorPalette;
        List<String> wonMessages = new ArrayList<>();
        for (String number : new String[] {"one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten",
                "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen", "eighteen", "nineteen", "twenty"}) {
            wonMessages.add(game.getString(game.getResources().getIdentifier("message_won_value_" + number, "string", game.getPackageName())));
        }
        int won = wonMessages.indexOf(text(game, R.id.messageDisplay));
        assertTrue("a won message shows", won >= 0);
        assertEquals(Color.parseColor(palette[won]), ((TextView) game.findViewById(R.id.messageDisplay)).getCurrentTextColor());

        // Next finishes the game and starts FliperActivityMain.
        game.findViewById(R.id.nextBtn).performClick();
        assertTrue(game.isFinishing());
        Journey.next(game, FliperActivityMain.class);
    }

    @Test
    public void losingStopLetsTheNextShakeSpinAgain() throws Exception {
        InteractionActivity game = Journey.wheel(Journey.CARD).get();
        // Seed 5: the first spin stops at 73 degrees (a losing sector), the second at 188 (card_three).
        Journey.seed(game, 5);

        // A loss shows the name plus card_spin, keeps the wheel visible and Next hidden, shows no
        // gift and leaves the game ready for another shake.
        Journey.shake(game);
        Journey.idle(10_000);
        assertEquals("Anna\n" + game.getString(R.string.card_spin), text(game, R.id.messageDisplay));
        assertEquals(View.VISIBLE, game.findViewById(R.id.wheelView).getVisibility());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.nextBtn).getVisibility());
        assertOnlyGiftShown(game, 0);

        // The second spin stops at 188, inside card_three's sector of 162 to 197.
        Journey.shake(game);
        Journey.idle(10_000);
        assertOnlyGiftShown(game, R.id.win_icon_three);
        assertEquals(View.VISIBLE, game.findViewById(R.id.nextBtn).getVisibility());
    }

    @Test
    public void sectorEdgesDecideTheResult() throws Exception {
        InteractionActivity game = Journey.wheel(Journey.CARD).get();
        // Pairs of stop angle and expected result on the first and last degrees of sectors: each
        // is 36 degrees wide, prizes start at 18, 90, 162, 234 and 306, and misses lie between
        // them and around 0, so 17 misses, 18 to 53 is card_one and 54 misses again.
        Object[][] edges = {
                {0, R.string.card_spin}, {17, R.string.card_spin}, {18, R.string.card_one}, {53, R.string.card_one},
                {54, R.string.card_spin}, {90, R.string.card_two}, {126, R.string.card_spin}, {162, R.string.card_three},
                {198, R.string.card_spin}, {234, R.string.card_four}, {270, R.string.card_spin}, {306, R.string.card_five},
                {341, R.string.card_five}, {342, R.string.card_spin}, {359, R.string.card_spin}};
        for (Object[] edge : edges) {
            // currentNumber takes the angle in degrees and returns the recipient's name, a newline
            // and the sector's string.
            String result = game.currentNumber((Integer) edge[0]);
            assertEquals("at " + edge[0], "Anna\n" + game.getString((Integer) edge[1]), result);
        }
        // With canSpin cleared first, 360 still gives the miss result and sets canSpin back to
        // true.
        game.canSpin = false;
        assertEquals("Anna\n" + game.getString(R.string.card_spin), game.currentNumber(360));
        assertTrue("a stop on a full turn is a loss, so the next shake spins", game.canSpin);
    }

    @Test
    public void backDuringTheGameOnlyShowsAToastAndAfterItOpensTheGreeting() throws Exception {
        InteractionActivity game = Journey.wheel(Journey.CARD).get();

        // Before a win, back only toasts wheel_miss with the name and starts nothing; after a win
        // it finishes the game and opens MainActivity.
        back(game);
        assertEquals(game.getString(R.string.wheel_miss) + "\nAnna!", ShadowToast.getTextOfLatestToast());
        assertFalse(game.isFinishing());
        assertNull(shadowOf(game).getNextStartedActivity());

        Journey.playToWin(game);
        back(game);
        assertTrue(game.isFinishing());
        Journey.next(game, MainActivity.class);
    }

    @Test
    public void leavingWhileTheWinSoundPlaysStillEndsTheGameWhenItFinishes() throws Exception {
        ActivityController<InteractionActivity> controller = Journey.wheel(Journey.CARD);
        InteractionActivity game = controller.get();
        // The listed task lets the game's onPause pausing run during the pause and resume below.
        Journey.listTask();
        Journey.seed(game, 0);
        Journey.shake(game);
        // The spin takes 3.6 s and the sector's sound 2 s; then the win sound plays.
        Journey.idle(6500);
        assertTrue(InteractionActivity.sound_win_game.isPlaying());

        // Pausing and resuming interrupt the win sound; after 3 s more, back still finishes the
        // game and opens the greeting.
        controller.pause().resume();
        Journey.idle(3000);
        back(game);
        assertTrue(game.isFinishing());
        Journey.next(game, MainActivity.class);
    }

    @Test
    public void eachNewGameLetsGoOfThePlayersItReplaces() throws Exception {
        // The controller is only created here, so the statics read next are the win and wheel
        // players made in onCreate.
        ActivityController<InteractionActivity> controller = Journey.toWheel(Journey.greeting(Journey.CARD).get()).create();
        MediaPlayer win = InteractionActivity.sound_win_game, wheel = InteractionActivity.wheelSpining;
        InteractionActivity game = controller.start().postCreate(null).resume().visible().get();
        // By the time the game is resumed and visible, those two players are released (state END).
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(win).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(wheel).getState());

        // A second game built from the same intent releases the first game's prize and miss
        // players.
        MediaPlayer prize = InteractionActivity.click2, miss = InteractionActivity.error;
        Robolectric.buildActivity(InteractionActivity.class, game.getIntent()).setup();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(prize).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(miss).getState());
    }

    @Test
    public void downloadedApkIsDeletedOnceAndThatIsRemembered() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File apk = new File(downloads, "IAmSorry.apk");
        File other = new File(downloads, "Other.apk");
        assertTrue(downloads.mkdirs() || downloads.isDirectory());
        // Both files exist before the game starts; only IAmSorry.apk is removed and Other.apk
        // stays.
        assertTrue(apk.createNewFile() && other.createNewFile());

        InteractionActivity game = Journey.wheel(Journey.CARD).get();
        assertFalse(apk.exists());
        assertTrue(other.exists());
        Context app = RuntimeEnvironment.getApplication();
        // After the first scan the mykeyAPKisDeleted preference is true.
        assertTrue(VerificationCardID.getBoolPref(VerificationCardID.getPref("mykeyAPKisDeleted", app), app));

        // The file is made again, and a second game leaves it in place because the preference is
        // already set.
        assertTrue(apk.createNewFile());
        Robolectric.buildActivity(InteractionActivity.class, game.getIntent()).setup();
        assertTrue("not scanned again", apk.exists());
    }

    @Test
    public void menuOpensAboutSharesAndExits() throws Exception {
        InteractionActivity game = Journey.wheel(Journey.CARD).get();

        // Share starts a chooser whose wrapped intent carries app_name as subject and a text with
        // the store link and share_text.
        shadowOf(game).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(game.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        String shared = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.contains(game.getString(R.string.url_itunes)) && shared.contains(game.getString(R.string.share_text)));

        // exitStatusOf turns System.exit into an exception and returns its status, so the exit
        // item asks for 0 without ending the test run.
        assertEquals(0, Journey.exitStatusOf(() -> shadowOf(game).clickMenuItem(R.id.exit)));

        // About finishes the game and starts AboutActivity, which shows app_name and about_text.
        shadowOf(game).clickMenuItem(R.id.about);
        assertTrue(game.isFinishing());
        AboutActivity about = Journey.next(game, AboutActivity.class).setup().get();
        List<String> shown = Arrays.asList(
                ((TextView) about.findViewById(R.id.aboutTitle)).getText().toString(),
                ((TextView) about.findViewById(R.id.aboutText)).getText().toString());
        assertEquals(Arrays.asList(game.getString(R.string.app_name), game.getString(R.string.about_text)), shown);
    }

    @Test
    public void offlineAdCodeCardOnlyShowsTheNetworkError() throws Exception {
        MainActivity main = Journey.greeting(Journey.AD_CARD).get();
        // The server stops after the greeting is up and before the game is created, so only the
        // game finds the network gone.
        EcardServerProcess.stop();
        InteractionActivity game = Journey.wheel(main).get();
        // Offline, the game toasts network_error_message on creation and hides the music toggle.
        assertEquals(game.getString(R.string.network_error_message), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.toggleBsubMain).getVisibility());

        ShadowToast.reset();
        // Seed 0 wins when online; offline the shake raises no toast, the wheel stays shown and no
        // gift appears.
        Journey.seed(game, 0);
        Journey.shake(game);
        Journey.idle(10_000);
        assertEquals("shakes raise no toasts", 0, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, game.findViewById(R.id.wheelView).getVisibility());
        assertOnlyGiftShown(game, 0);

        ShadowToast.reset();
        // Next still responds, but only with the network error toast, and it starts no screen.
        game.findViewById(R.id.nextBtn).performClick();
        assertEquals(game.getString(R.string.network_error_message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
