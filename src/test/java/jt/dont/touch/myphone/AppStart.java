/*
 * Runs the app on Robolectric as it would run on a device. The host gets an accelerometer and a
 * media player that accepts every tone. The test resolves the launcher intent and builds the
 * splash, then polls the main looper until the splash starts its next screen, and opens that
 * screen too. Each opened screen goes through show, which prints the screen's title and the text
 * of every visible TextView, then draws the decor view into a bitmap and writes it as a PNG under
 * target.
 */
package jt.dont.touch.myphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/**
 * The app's start on its host, Robolectric: `mvn test -Dtest=AppStart`. It plays the host's part
 * only (an accelerometer, a media player that plays the raw tones), starts the launcher activity
 * that the manifest declares, follows the splash to the screen it opens, and shows each screen:
 * its texts on the console and a picture in target/screen-NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Robolectric's sensor manager starts with no sensors, so a default accelerometer has to
        // be added here before any screen looks one up.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Gives every media source a 500 ms duration and no preparation delay, so the shadow
        // player can prepare any raw tone.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launch);
        Intent next = null;
        // The splash moves on after a delay measured on the real clock, so each pass idles the
        // looper and then sleeps 100 ms, for at most 10 s. If no screen is started by then, next
        // stays null and open throws on intent.getComponent().
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(splash).getNextStartedActivity();
        }
        System.out.println("== the splash is " + (splash.isFinishing() ? "gone" : "still open"));
        open(next);
    }

    private static Activity open(Intent intent) throws Exception {
        // setup runs create, start, postCreate, resume and visible, so the decor view is attached
        // and laid out before show reads its size.
        Activity screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        show(screen);
        return screen;
    }

    private static void show(Activity screen) throws Exception {
        String name = screen.getClass().getSimpleName();
        System.out.println("== " + name + (screen.getTitle() != null ? ": " + screen.getTitle() : ""));
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's laid-out width and height, so it depends on setup
        // having run first.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The relative path resolves against the working directory, which is the project root
        // under mvn, so the target folder must already exist. Try-with-resources closes the file
        // even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the views depth-first in child order. A view that is not VISIBLE returns before its
     * children are visited, so its whole subtree is left out.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
