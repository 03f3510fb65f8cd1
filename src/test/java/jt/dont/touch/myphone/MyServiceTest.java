/*
 * Starts MyService from the exact intent that MainActivity sends after its countdown. It then
 * feeds accelerometer readings through the shadow sensor manager to check three things: a small
 * change stays silent, a large change loops the tone chosen in preferences, and destroy releases
 * the player and unregisters the listener. SettingsTest also uses armedService.
 */
package jt.dont.touch.myphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

public class MyServiceTest extends AppTest {

    /** Arms the main screen and runs the service from the intent that it started. */
    static ServiceController<MyService> armedService() {
        // The sensor is added before the activity is built, because the service looks up the
        // default accelerometer.
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.relativeLayout.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent started = shadowOf(app()).getNextStartedService();
        // Passes startId 1 as the first start; the test sends startId 2 later to check what a
        // repeated start does.
        return Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
    }

    private static SensorManager sensors() {
        return (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Each reading follows 120 ms of both real time and looper time, so two consecutive readings
     * never arrive at the same moment on either clock.
     */
    private void move(float x, float y, float z) throws InterruptedException {
        Thread.sleep(120);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {x, y, z}).build());
    }

    private ShadowMediaPlayer player(MyService service) {
        return shadowOf(service.mediaPlayer);
    }

    @Test
    public void aLargeMoveLoopsTheChosenToneUntilStopped() throws Exception {
        // A saved tone index of 6 plays R.raw.igi, as the assertion below shows.
        preferences().save_tone("tone", 6);
        ServiceController<MyService> controller = armedService();
        MyService service = controller.get();
        assertEquals(R.raw.igi, player(service).getSourceResId());
        ShadowMediaPlayer first = player(service);
        controller.startCommand(0, 2);
        // The first shadow is kept before the second start command, because that start ends the
        // old player and replaces service.mediaPlayer.
        assertEquals(ShadowMediaPlayer.State.END, first.getState());

        move(0f, 0f, 9.8f);
        // A change of 0.02 on one axis stays silent, while a change of 3 on two axes starts the
        // tone.
        move(0.02f, 0f, 9.8f);
        assertFalse(service.mediaPlayer.isPlaying());

        move(3f, 3f, 9.8f);
        assertTrue(service.mediaPlayer.isPlaying());
        assertTrue(service.mediaPlayer.isLooping());

        ShadowMediaPlayer played = player(service);
        controller.destroy();
        // The shadow is read before destroy because destroy ends the player that was playing.
        assertEquals(ShadowMediaPlayer.State.END, played.getState());
        assertFalse(shadowOf(sensors()).hasListener(service));
    }
}
