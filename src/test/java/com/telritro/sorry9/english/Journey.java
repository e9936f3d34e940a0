package com.telritro.sorry9.english;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.time.Duration;
import java.util.Collections;
import java.util.Random;

import hoststubs.EcardServerProcess;

/** Takes a test through the app the way a user goes: code entry, greeting, wheel game, flip card. */
final class Journey {
    /** A card without the ad ending, with an image and a colour. */
    static final String CARD = "SORRY2024";
    /** A card whose code ends in keyAppCode, with no image and no colour. */
    static final String AD_CARD = "GIFTAD01";
    /** A three-letter code; the recipient's name ends in a space and the image is no picture. */
    static final String ODD_CARD = "AB1";

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static VerificationCardID enterCode(String code) throws Exception {
        EcardServerProcess.start();
        // Host set-up: the card requests run as soon as they are started.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        VerificationCardID entry = Robolectric.buildActivity(VerificationCardID.class).setup().get();
        ((EditText) entry.findViewById(R.id.codeInput)).setText(code);
        ((Button) entry.findViewById(R.id.codeButton)).performClick();
        idle(0);
        return entry;
    }

    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent);
    }

    static ActivityController<MainActivity> greeting(String code) throws Exception {
        VerificationCardID entry = enterCode(code);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return next(entry, MainActivity.class).setup();
    }

    static ActivityController<InteractionActivity> wheel(String code) throws Exception {
        return wheel(greeting(code).get());
    }

    static ActivityController<InteractionActivity> wheel(MainActivity main) {
        return toWheel(main).setup();
    }

    /** The wheel game that the greeting's button starts, not yet created. */
    static ActivityController<InteractionActivity> toWheel(MainActivity main) {
        main.findViewById(R.id.clickToButton).performClick();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return next(main, InteractionActivity.class);
    }

    /** Host set-up: the app's task is listed, as on a device, so the screens' onPause pausing runs. */
    static void listTask() {
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ((ShadowAppTask) Shadow.extract(task)).setTaskInfo(new ActivityManager.RecentTaskInfo());
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setAppTasks(Collections.singletonList(task));
    }

    /** Host set-up: a seeded Random in place of the game's own. */
    static void seed(InteractionActivity game, long seed) {
        ReflectionHelpers.setField(game, "rand", new Random(seed));
    }

    /** A still phone, then one hard jolt. */
    static void shake(InteractionActivity game) {
        SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        for (float z : new float[] {SensorManager.GRAVITY_EARTH, SensorManager.GRAVITY_EARTH, 40f}) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {0f, 0f, z}).build());
        }
    }

    /** Seed 0 stops the wheel at 120 degrees: the card_two sector. */
    static void playToWin(InteractionActivity game) {
        seed(game, 0);
        shake(game);
        idle(10_000);
    }

    static ActivityController<FliperActivityMain> flip(String code) throws Exception {
        return toFlip(code).setup();
    }

    /** The flip card that the won game's button starts, not yet created. */
    static ActivityController<FliperActivityMain> toFlip(String code) throws Exception {
        InteractionActivity game = wheel(code).get();
        playToWin(game);
        game.findViewById(R.id.nextBtn).performClick();
        return next(game, FliperActivityMain.class);
    }

    /** What the ad stand-in was last asked to load, or null. */
    static Object adRequest(View adView) {
        return ReflectionHelpers.getField(adView, "request");
    }

    /** Runs the action with System.exit intercepted; returns the status asked for, or -1. */
    @SuppressWarnings("removal")
    static int exitStatusOf(Runnable action) {
        int[] status = {-1};
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("System.exit(" + code + ")");
            }
        });
        try {
            action.run();
        } catch (SecurityException exit) {
            // the app asked to end
        } finally {
            System.setSecurityManager(previous);
        }
        return status[0];
    }
}
