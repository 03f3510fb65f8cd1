/*
 * Exercises the Settings screen: the tone and PIN summaries read from preferences, the PIN popup
 * with its save button, Enter key, remove checkbox and cancel, the tone picker's radio group, and
 * the back key. Preferences are fresh for each test, so an unset PIN reads 0 and an unset tone
 * shows Tone 1. One test arms the service through MyServiceTest.armedService to show that a picked
 * tone reaches the alarm.
 */
package jt.dont.touch.myphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;
import android.widget.RadioGroup;
import com.facebook.ads.AdView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

    private Settings open() {
        return Robolectric.buildActivity(Settings.class).setup().get();
    }

    private Settings openPinPopup() {
        Settings settings = open();
        settings.pass_layout.performClick();
        assertTrue(settings.password_window.isShowing());
        return settings;
    }

    @Test
    public void showsTheSavedToneAndPinState() {
        // The tone is stored zero-based and shown one-based: a stored 3 shows Tone 4.
        assertEquals("Tone 1", open().sugg_tones.getText().toString());
        assertEquals("Need to set the PIN", open().sugg_pass.getText().toString());
        preferences().save_tone("tone", 3);
        preferences().saveData("password", 1234);
        Settings settings = open();
        assertEquals("Tone 4", settings.sugg_tones.getText().toString());
        assertEquals("PIN is set", settings.sugg_pass.getText().toString());
        LinearLayout banner = settings.findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void saveButtonSetsAPinAndCancelCloses() {
        Settings settings = openPinPopup();
        settings.save_changes.performClick();
        assertEquals("PIN is required", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.password_window.isShowing());
        settings.txt_edit.setText("123");
        settings.save_changes.performClick();
        assertEquals("PIN length should be at least 4 digits", ShadowToast.getTextOfLatestToast());
        settings.txt_edit.setText("0000");
        settings.save_changes.performClick();
        // The save button rejects, in this order, an empty field, fewer than four digits and all
        // zeros. None of them stores anything, so the PIN stays 0.
        assertEquals("PIN can't be all zeros", ShadowToast.getTextOfLatestToast());
        assertEquals(0, preferences().getData("password"));

        settings.txt_edit.setText("4321");
        settings.save_changes.performClick();
        assertEquals(4321, preferences().getData("password"));
        assertFalse(settings.password_window.isShowing());

        // A set PIN is not replaced here without the old one.
        settings.pass_layout.performClick();
        settings.txt_edit.setText("9999");
        settings.save_changes.performClick();
        assertEquals(4321, preferences().getData("password"));
        settings.cancel.performClick();
        assertFalse(settings.password_window.isShowing());
        assertEquals(4321, preferences().getData("password"));
    }

    @Test
    public void enterSetsThenRemovesThePin() {
        Settings settings = openPinPopup();
        // The remove checkbox stays disabled while no PIN is set. Checking it anyway only shows a
        // toast.
        assertFalse(settings.checkBox.isEnabled());
        settings.checkBox.setChecked(true);
        assertEquals("Need to set the PIN", ShadowToast.getTextOfLatestToast());
        settings.checkBox.setChecked(false);

        enter(settings.txt_edit, "123");
        assertEquals("PIN length should be at least 4 digits", ShadowToast.getTextOfLatestToast());
        assertEquals(0, preferences().getData("password"));
        enter(settings.txt_edit, "0000");
        assertEquals("PIN can't be all zeros", ShadowToast.getTextOfLatestToast());

        enter(settings.txt_edit, "1234");
        assertEquals(1234, preferences().getData("password"));
        assertTrue(settings.checkBox.isEnabled());

        // Entering the current PIN while the box is unchecked asks for the box to be checked
        // instead of removing the PIN.
        enter(settings.txt_edit, "1234");
        assertEquals("Check The CheckBox to Remove Current Password", ShadowToast.getTextOfLatestToast());
        settings.checkBox.setChecked(true);
        // An 11-digit entry is treated as a wrong PIN, not rejected for its length.
        enter(settings.txt_edit, "12345678901");
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        assertEquals(1234, preferences().getData("password"));

        // The right PIN with the box checked clears the PIN to 0 and disables the box again.
        enter(settings.txt_edit, "1234");
        assertEquals("PIN Removed Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, preferences().getData("password"));
        assertFalse(settings.checkBox.isEnabled());
    }

    @Test
    public void textSizeReadsBackAsSaved() {
        preferences().put_text_size("size", 18);
        // The size is stored as a number but read back as a String.
        assertEquals("18", preferences().get_text_size("size"));
    }

    @Test
    public void pickedToneIsSavedAndPlayedByTheAlarm() {
        preferences().save_tone("tone", 2);
        Settings settings = open();
        settings.tone_layout.performClick();
        RadioGroup group = settings.tone_window.getContentView().findViewById(R.id.radio_group);
        // A stored tone of 2 checks radio button a3, which is the zero-based index shown
        // one-based.
        assertEquals(R.id.a3, group.getCheckedRadioButtonId());

        // Checking a6 saves 5, updates the summary and closes the popup at once, with no save
        // step.
        group.check(R.id.a6);
        assertEquals(5, preferences().get_tone("tone"));
        assertEquals("Tone 6", settings.sugg_tones.getText().toString());
        assertFalse(settings.tone_window.isShowing());

        MyService service = MyServiceTest.armedService().get();
        // Tone index 5 plays R.raw.alarm.
        assertEquals(R.raw.alarm, shadowOf(service.mediaPlayer).getSourceResId());
    }

    @Test
    public void backClosesThePinPopupFirst() {
        Settings settings = openPinPopup();
        // The first back press only dismisses the PIN popup; the activity finishes only on the
        // second press.
        settings.onBackPressed();
        assertFalse(settings.password_window.isShowing());
        assertFalse(settings.isFinishing());
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }
}
