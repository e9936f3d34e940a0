package com.telritro.sorry9.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import hoststubs.EcardServerProcess;

@RunWith(RobolectricTestRunner.class)
public class VerificationCardIDTest {

    @AfterClass
    public static void stopServer() throws Exception {
        EcardServerProcess.stop();
    }

    private static String usedLog() throws Exception {
        File log = new File(EcardServerProcess.STATE_DIR, "used.log");
        return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
    }

    private static String card(String mykey) {
        Context app = RuntimeEnvironment.getApplication();
        return VerificationCardID.getPref(VerificationCardID.getPref(mykey, app), app);
    }

    @Test
    public void launcherShowsTheCodeFormWhenOnline() throws Exception {
        EcardServerProcess.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(VerificationCardID.class.getName(), launch.getComponent().getClassName());

        VerificationCardID entry = Robolectric.buildActivity(VerificationCardID.class, launch).setup().get();
        assertEquals(View.VISIBLE, entry.findViewById(R.id.codeInput).getVisibility());
        assertEquals(View.VISIBLE, entry.findViewById(R.id.codeButton).getVisibility());
    }

    @Test
    public void knownCodeStoresTheCardMarksItUsedAndOpensTheGreeting() throws Exception {
        VerificationCardID entry = Journey.enterCode(Journey.CARD);

        assertEquals("anna maria smith", card("mykeyToName"));
        assertEquals("Robert Brown", card("mykeyFromName"));
        assertEquals("I am sorry I missed your birthday. Can you forgive me?", card("mykeyMessage"));
        assertEquals("#1A237E", card("mykeyColorMsgHex"));
        assertTrue(card("mykeyImage").startsWith("iVBOR"));
        assertTrue(card("mykeyRecordMessage").startsWith("UklGR"));
        assertEquals(Journey.CARD, card("myAppCode"));
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(VerificationCardID.getBoolPref(VerificationCardID.getPref("mykeyIsDone", app), app));

        assertTrue(entry.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(usedLog().contains(Journey.CARD + "\n"));
    }

    @Test
    public void unknownCodeShowsTheErrorWithTheCodeAndHidesTheSpinner() throws Exception {
        String before = usedLog();
        VerificationCardID entry = Journey.enterCode("NOPE123");

        String[] error = entry.getString(R.string.appcodeError).split("@", 2);
        assertEquals(error[0] + "NOPE123" + error[1], ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, entry.findViewById(R.id.progressBarVerCard).getVisibility());
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertEquals("", card("mykeyToName"));
        assertEquals("a code whose card did not come is not spent", before, usedLog());
    }

    @Test
    public void emptyCodeAsksForOneAndSendsNothing() throws Exception {
        String before = usedLog();
        VerificationCardID entry = Journey.enterCode("");

        assertEquals(entry.getString(R.string.pleaseInputCode), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, entry.findViewById(R.id.progressBarVerCard).getVisibility());
        assertEquals(before, usedLog());
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void withTheServerDownTheFormIsHidden() throws Exception {
        EcardServerProcess.stop();
        VerificationCardID entry = Robolectric.buildActivity(VerificationCardID.class).setup().get();

        assertEquals(entry.getString(R.string.netShould), ShadowToast.getTextOfLatestToast());
        for (int id : new int[] {R.id.codeInput, R.id.codeButton, R.id.clearVerButton, R.id.submitCodeText}) {
            assertEquals(View.INVISIBLE, entry.findViewById(id).getVisibility());
        }
    }

    @Test
    public void codeFieldKeepsLettersAndDigitsUpToTwentyAndClearEmptiesIt() throws Exception {
        EcardServerProcess.start();
        VerificationCardID entry = Robolectric.buildActivity(VerificationCardID.class).setup().get();
        EditText input = entry.findViewById(R.id.codeInput);

        input.setText("AB-12");
        assertEquals("", input.getText().toString());
        input.setText("ab12");
        input.append(" ");
        assertEquals("ab12", input.getText().toString());
        input.setText("ABCDEFGHIJ0123456789XYZ");
        assertEquals("ABCDEFGHIJ0123456789", input.getText().toString());

        entry.findViewById(R.id.clearVerButton).performClick();
        assertEquals("", input.getText().toString());
        assertFalse(entry.isFinishing());
    }
}
