package jt.dont.touch.myphone;

import android.app.Application;
import android.view.KeyEvent;
import android.widget.EditText;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What every test needs: a fresh YourPreference, a media player that knows the raw tones, input. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshApp() throws Exception {
        // The single instance would keep the previous test's preferences file.
        Field instance = YourPreference.class.getDeclaredField("yourPreference");
        instance.setAccessible(true);
        instance.set(null, null);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static YourPreference preferences() {
        return YourPreference.getInstance(app());
    }

    /** Types text into a field and presses Enter on it. */
    static void enter(EditText field, String text) {
        field.setText(text);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }
}
