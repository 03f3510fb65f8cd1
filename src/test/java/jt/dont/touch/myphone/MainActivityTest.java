/*
 * Drives MainActivity on Robolectric's paused main looper, advancing the clock a second at a time
 * through the three-step countdown that starts the protection service. It then checks each way of
 * disarming: a click with no PIN saved, the stop button with a PIN, the Enter key with a PIN, and
 * leaving the screen. Results are read from the shadow application's queues of started and stopped
 * services.
 */
package jt.dont.touch.myphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import com.facebook.ads.AdView;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    /**
     * JUnit builds a new test instance for each test, so every test gets its own activity, already
     * created, started and resumed.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity main = controller.get();

    private String shown() {
        return main.start_stop_text.getText().toString();
    }

    /**
     * Clicks, then lets the full 3 s countdown run so the service is started. It clears the
     * started-service queue afterwards, so later assertions see only new starts.
     */
    private void arm() {
        main.relativeLayout.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf(app()).clearStartedServices();
    }

    private Intent stoppedService() {
        return shadowOf(app()).getNextStoppedService();
    }

    @Test
    public void armingCountsDownThenStartsTheService() {
        main.relativeLayout.performClick();
        // idle runs only the tasks due now and does not advance the clock, so the first tick shows
        // 3.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", shown());
        assertFalse(main.relativeLayout.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2", shown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1", shown());
        // After 2 s only the 3, 2 and 1 steps have run; the service is started on the third
        // second.
        assertNull(shadowOf(app()).getNextStartedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("DEACTIVATE", shown());
        assertEquals("Status: Protected ", main.statusText.getText().toString());
        assertTrue(main.relativeLayout.isClickable());
        assertEquals(MyService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        // The count stops at zero, and the next arming counts from 3 again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("DEACTIVATE", shown());
        // Five more seconds leave both the text and the counter value of 4 unchanged.
        assertEquals(4, main.counter);
    }

    @Test
    public void disarmWithoutPinResetsAtOnce() {
        arm();
        // With no PIN saved, the PIN reads 0 from a fresh preferences file. A click then disarms
        // at once and the PIN popup is never built, which is why the window is null.
        main.relativeLayout.performClick();
        assertEquals("ACTIVATE", shown());
        assertEquals("Status: UnProtected", main.statusText.getText().toString());
        assertEquals(MyService.class.getName(), stoppedService().getComponent().getClassName());
        assertNull(main.enter_pin_window);
    }

    @Test
    public void disarmByButtonNeedsTheRightPin() {
        preferences().saveData("password", 1234);
        arm();
        main.relativeLayout.performClick();
        assertTrue(main.enter_pin_window.isShowing());

        // A wrong PIN and an empty field are rejected in the same way: a toast, a cleared field,
        // an animation set on the field, and the popup left open with the service still running.
        for (String wrong : new String[] {"4321", ""}) {
            main.editText.setText(wrong);
            main.stop.performClick();
            assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
            assertEquals("", main.editText.getText().toString());
            assertNotNull(main.editText.getAnimation());
            assertTrue(main.enter_pin_window.isShowing());
            assertNull(stoppedService());
        }

        main.editText.setText("1234");
        main.stop.performClick();
        assertFalse(main.enter_pin_window.isShowing());
        assertEquals("ACTIVATE", shown());
        assertEquals("Status: UnProtected", main.statusText.getText().toString());
        assertEquals(MyService.class.getName(), stoppedService().getComponent().getClassName());
    }

    @Test
    public void disarmByEnterNeedsFourDigitsAndTheRightPin() {
        preferences().saveData("password", 1234);
        arm();
        main.relativeLayout.performClick();

        // Through Enter, an entry shorter than four digits gets its own length message. A 12-digit
        // entry passes that check and fails only as a wrong PIN, so only a lower length bound
        // applies here.
        enter(main.editText, "123");
        assertEquals("Length Should Be At Least 4 Digits", ShadowToast.getTextOfLatestToast());
        assertEquals("", main.editText.getText().toString());
        enter(main.editText, "123456789012");
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        assertTrue(main.enter_pin_window.isShowing());
        assertNull(stoppedService());

        enter(main.editText, "1234");
        assertFalse(main.enter_pin_window.isShowing());
        assertEquals("ACTIVATE", shown());
        // Disarming also sets the main layout's background back to the green_bg drawable.
        // getCreatedFromResId reports which resource that drawable was built from.
        assertEquals(R.drawable.green_bg, shadowOf(main.main_layout.getBackground()).getCreatedFromResId());
        assertEquals(MyService.class.getName(), stoppedService().getComponent().getClassName());
        assertTrue(main.check_status);
    }

    @Test
    public void lockLabelFollowsThePinOnResume() {
        assertEquals("Pin is not set.\n Please set a PIN", main.lockText.getText().toString());
        // The lock label is refreshed on resume, so the PIN is saved while the activity is stopped
        // and the restart and resume cycle picks it up.
        controller.pause().stop();
        preferences().saveData("password", 2580);
        controller.restart().resume();
        assertEquals("PIN is set.", main.lockText.getText().toString());
    }

    @Test
    public void showsTheBannerAndLoadsTheInterstitial() {
        LinearLayout banner = main.findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // The interstitial's load reports a "No fill" error to its listener straight away, and the
        // activity logs that message under this tag.
        assertEquals("Interstitial ad failed to load: No fill",
                ShadowLog.getLogsForTag("Facebook Inter").get(0).msg);
    }

    @Test
    public void leavingStopsTheService() {
        main.relativeLayout.performClick();
        // The activity is destroyed in the middle of the countdown. The 5 s idle that follows
        // would run the remaining ticks if they were still pending.
        controller.pause().stop().destroy();
        assertEquals(MyService.class.getName(), stoppedService().getComponent().getClassName());
        // The count left running would arm the service with no screen to disarm it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app()).getNextStartedService());
    }
}
