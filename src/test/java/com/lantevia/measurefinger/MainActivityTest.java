/*
 * Robolectric tests that drive MainActivity with simulated clicks, touches and main-looper time.
 * Each test gets a newly launched activity. arm() clicks the check button, which the countdown
 * tests need before they touch the finger pad. idle() advances simulated seconds so the activity's
 * delayed work runs. open() takes the next started intent and builds the screen it targets, so
 * that screen's text can be read.
 */
package com.lantevia.measurefinger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    Intent launch;
    MainActivity activity;
    TextView temp;

    @Before
    public void launch() {
        // Resolving the launcher intent through the package manager also confirms that the
        // manifest's launcher entry targets MainActivity, which launcherShowsMainScreen asserts.
        launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lantevia.measurefinger");
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before any test uses them.
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        temp = (TextView) activity.findViewById(R.id.temp);
    }

    @Test
    public void launcherShowsMainScreen() {
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("Measure Finger", activity.getSupportActionBar().getTitle());
        assertEquals(R.drawable.wh1, image(R.id.touch_f));
        assertEquals(R.drawable.check, image(R.id.check));
        assertEquals(R.drawable.info, image(R.id.info));
        assertTrue(activity.findViewById(R.id.adView).isShown());
    }

    @Test
    public void checkArmsAndShowsInterstitial() {
        final InterstitialAd ad = activity.mInterstitialAd;
        // A one-element array lets the anonymous subclass raise a counter, because captured locals
        // must be effectively final.
        final int[] shown = {0};
        // The wrapper forwards each call to the original object and counts calls to show. This
        // keeps the original's listener and loaded flag as the ones being exercised.
        activity.mInterstitialAd = new InterstitialAd(activity) {
            public boolean isLoaded() { return ad.isLoaded(); }
            public void loadAd(AdRequest request) { ad.loadAd(request); }
            public void show() { shown[0]++; ad.show(); }
        };
        arm();
        assertEquals(1f, temp.getAlpha(), 0);
        assertEquals("0", temp.getText().toString());
        assertEquals(1, shown[0]);
        // show() clears the loaded flag, so a true result here means a new load followed the
        // close.
        assertTrue(ad.isLoaded());
    }

    @Test
    public void holdCountsDownThenOpensResult() {
        arm();
        touch(R.id.touch_f, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.wh2, image(R.id.touch_f));
        // Each simulated second should move the counter one step: 5 after the first second, down
        // to 1 after the fifth.
        for (int i = 5; i > 0; i--) {
            idle(1);
            assertEquals(Integer.toString(i), temp.getText().toString());
        }
        // The sixth second ends the countdown, which triggers the vibration, the wait text and the
        // dialog.
        idle(1);
        assertEquals(550, shadowOf(activity.vibro).getMilliseconds());
        assertEquals("wait", temp.getText().toString());
        Dialog pd = ShadowDialog.getLatestDialog();
        assertTrue(pd.isShowing());
        assertFalse(shadowOf(pd).isCancelable());
        // Two more seconds should dismiss the dialog, hide the counter and start the result
        // screen.
        idle(2);
        assertFalse(pd.isShowing());
        assertEquals(0f, temp.getAlpha(), 0);

        String reading = text(open(ResultActivity.class), R.id.result);
        // Accepts 36.0 to 36.9 and 37.0 to 37.4, the same range ResultActivity draws from.
        assertTrue(reading, reading.matches("36\\.\\d °C|37\\.[0-4] °C"));
    }

    @Test
    public void liftingEarlyStopsCountdown() {
        arm();
        touch(R.id.touch_f, MotionEvent.ACTION_DOWN);
        idle(2);
        touch(R.id.touch_f, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.wh1, image(R.id.touch_f));
        assertEquals("0", temp.getText().toString());
        // Ten idle seconds would outlast the whole countdown. An unchanged "0" and no started
        // activity therefore show that the timer really stopped.
        idle(10);
        assertEquals("0", temp.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void touchBeforeCheckStartsNothing() {
        // Without arm(), the press must not even swap the pad image.
        touch(R.id.touch_f, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.wh1, image(R.id.touch_f));
        idle(10);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void buttonsShowPressedState() {
        touch(R.id.check, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.check1, image(R.id.check));
        touch(R.id.check, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.check, image(R.id.check));
        touch(R.id.info, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.info1, image(R.id.info));
        touch(R.id.info, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.info, image(R.id.info));
    }

    @Test
    public void infoOpensInfoScreen() {
        activity.findViewById(R.id.info).performClick();
        assertEquals(activity.getString(R.string.info), text(open(InfoActivity.class), R.id.info_text));
    }

    void arm() {
        activity.findViewById(R.id.check).performClick();
    }

    void touch(int id, int action) {
        // The arguments are downTime, eventTime, action, x, y and metaState. This gives a bare
        // event at the origin, which is enough for listeners that read only the action.
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    void idle(int seconds) {
        // Moves the paused main looper's clock forward and runs each task whose delay falls inside
        // the span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    int image(int id) {
        // getCreatedFromResId returns the resource the drawable came from, so images compare as
        // R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    Activity open(Class<? extends Activity> type) {
        // Takes the next started intent off the shadow's queue, so each call consumes one launch.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
