/*
 * Robolectric tests that drive the app's screens through their real layouts. They cover the splash
 * → gender → scan → result flow, a held-thumb scan, a lift before the scan ends, the result text,
 * the share chooser, and back on the scan screen. Timing comes from two sources: the scan line
 * moves with the main looper's clock, while the scan timer needs real time, so the helpers sleep
 * as well as idle. MainScreen keeps static state between activities, and each test resets part of
 * it first.
 */
package com.beldenix.thumb.blood.pressure.detector;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // With the choreographer paused, frame callbacks only run when the looper clock is
        // advanced, so sweepLine and waitForTimer control animation progress.
        ShadowChoreographer.setPaused(true);
        // Every data source reports a 1000 ms duration with no preparation delay, so the scan
        // sound can start and IsAudioPlaying can be true.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The flag is static and would otherwise carry over from an earlier test in the same run.
        MainScreen.applicationExecuted = false;
    }

    Intent nextStarted() {
        // Removes and returns the oldest queued start intent, or null once the queue is empty;
        // this is why assertNull after a read proves that no further screen was opened.
        return shadowOf(app).getNextStartedActivity();
    }

    void touch(MainScreen main, int action) {
        // The event's times and coordinates are all 0, so only the action matters to the thumb
        // image's touch handling.
        main.findViewById(R.id.img_thumbblink).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /** Moves the looper's clock in small steps until the scan line has swept the thumb. */
    void sweepLine() {
        // 194 steps of 15 ms advance the looper about 2.9 s.
        for (int ms = 0; ms < 2900; ms += 15) {
            ShadowLooper.idleMainLooper(15, TimeUnit.MILLISECONDS);
        }
    }

    /** Waits real time past the scan timer's third tick, about 3.1 s after the touch, letting frames run. */
    void waitForTimer() throws InterruptedException {
        // Together the loop sleeps 3.5 s of real time and idles 35 × 15 ms = 525 ms of looper
        // clock.
        for (int i = 0; i < 35; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(15, TimeUnit.MILLISECONDS);
        }
    }

    /** Holds the thumb through a whole scan and returns the result screen's intent. */
    Intent scan() throws InterruptedException {
        MainScreen main = Robolectric.setupActivity(MainScreen.class);
        touch(main, MotionEvent.ACTION_DOWN);
        // Pressing the thumb starts the scan sound and switches the button label to the scanning
        // text.
        assertTrue(Multimedia.IsAudioPlaying());
        assertEquals(app.getString(R.string.scanning), main.buttonResult.getText().toString());
        sweepLine();
        waitForTimer();
        // At the end of a completed scan, MainScreen finishes itself and opens exactly one
        // ResultScreen.
        assertTrue(main.isFinishing());
        Intent result = nextStarted();
        assertEquals(ResultScreen.class.getName(), result.getComponent().getClassName());
        assertNull(nextStarted());
        return result;
    }

    @Test
    public void launcherActivityFromManifestStarts() throws ClassNotFoundException {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        assertTrue(splash instanceof SplashScreen);
        Button button = splash.findViewById(R.id.takemetoapp);
        assertTrue(button.isShown());
        assertFalse(button.getText().toString().trim().isEmpty());
    }

    @Test
    public void splashOpensGenderScreenAndEachGenderOpensScan() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        splash.findViewById(R.id.takemetoapp).performClick();
        assertEquals(GenderScreen.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        GenderScreen gender = Robolectric.setupActivity(GenderScreen.class);
        for (int id : new int[] {R.id.btn_male, R.id.btn_female}) {
            gender.findViewById(id).performClick();
            assertEquals(MainScreen.class.getName(), nextStarted().getComponent().getClassName());
        }
        assertFalse(gender.isFinishing());
    }

    @Test
    public void heldScanOpensResultAndSecondScanKeepsPressure() throws InterruptedException {
        Intent first = scan();
        int systolic = first.getIntExtra("systolic", -1);
        int diastolic = first.getIntExtra("diastolic", -1);
        int pulse = first.getIntExtra("pulse", -1);
        // Each reading must fall inside the range the scan is expected to produce.
        assertTrue(systolic >= 100 && systolic <= 144);
        assertTrue(diastolic >= 75 && diastolic <= 104);
        assertTrue(pulse >= 65 && pulse <= 119);

        // The second scan must repeat the first scan's systolic and diastolic values. Pulse is not
        // compared, so it may differ.
        Intent second = scan();
        assertEquals(systolic, second.getIntExtra("systolic", -1));
        assertEquals(diastolic, second.getIntExtra("diastolic", -1));
    }

    @Test
    public void earlyLiftAbortsScan() throws InterruptedException {
        MainScreen main = Robolectric.setupActivity(MainScreen.class);
        touch(main, MotionEvent.ACTION_DOWN);
        // The lift comes at 300 ms, long before the line sweep and the timer end.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        touch(main, MotionEvent.ACTION_UP);
        assertEquals(app.getString(R.string.not_detect), main.buttonResult.getText().toString());
        // Waiting past the timer shows that an aborted scan never opens a result later.
        waitForTimer();
        assertNull(nextStarted());
        assertFalse(main.isFinishing());
    }

    @Test
    public void liftAfterLineEndedOpensResultOnce() throws InterruptedException {
        MainScreen main = Robolectric.setupActivity(MainScreen.class);
        touch(main, MotionEvent.ACTION_DOWN);
        sweepLine();
        // Lifting after the sweep but before the timer fires opens the result at once. The later
        // wait proves the timer does not open a second one.
        touch(main, MotionEvent.ACTION_UP);
        assertEquals(ResultScreen.class.getName(), nextStarted().getComponent().getClassName());
        waitForTimer();
        assertNull(nextStarted());
    }

    @Test
    public void resultShowsExtrasAndPulseOnlyWhenSent() {
        Intent intent = new Intent(app, ResultScreen.class).putExtra("systolic", 121).putExtra("diastolic", 81);
        ResultScreen noPulse = Robolectric.buildActivity(ResultScreen.class, intent).setup().get();
        assertEquals("Systolic: 121 mmHg", noPulse.tvSystolic.getText().toString());
        assertEquals("Diastolic: 81 mmHg", noPulse.tvDiastolic.getText().toString());
        assertEquals(View.GONE, noPulse.tvPulse.getVisibility());

        // putExtra changes the same intent, so the systolic and diastolic extras are still present
        // alongside the pulse of 70.
        ResultScreen withPulse = Robolectric.buildActivity(ResultScreen.class, intent.putExtra("pulse", 70)).setup().get();
        assertEquals("Pulse: 70 bpm", withPulse.tvPulse.getText().toString());
        assertTrue(withPulse.tvPulse.isShown());
    }

    @Test
    public void shareOpensChooserWithStoreLink() {
        MainScreen main = Robolectric.setupActivity(MainScreen.class);
        main.buttonShare.performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(app.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text must end with the store query for this app's own package.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
    }

    @Test
    public void backClearsKeptReadingsAndFinishes() {
        MainScreen main = Robolectric.setupActivity(MainScreen.class);
        // The statics are seeded with nonzero values so the test can show that back resets them to
        // false and 0.
        MainScreen.applicationExecuted = true;
        MainScreen.keptSystolic = 120;
        MainScreen.keptDiastolic = 80;
        main.onBackPressed();
        assertFalse(MainScreen.applicationExecuted);
        assertEquals(0, MainScreen.keptSystolic);
        assertEquals(0, MainScreen.keptDiastolic);
        assertTrue(main.isFinishing());
    }
}
