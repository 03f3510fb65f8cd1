/*
 * Checks where each screen leads: the splash to MainActivity after at least 3.5 s of real time,
 * and the gear button and every options-menu item of MainActivity. It also checks the share
 * chooser and the store links, the privacy link and up navigation, and that the How to use and
 * Credits screens show text. Started intents come from each activity's shadow queue, one per
 * action.
 */
package jt.dont.touch.myphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class NavigationTest extends AppTest {

    /**
     * The web store page: the share text ends with it, and the rate action falls back to it.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=jt.dont.touch.myphone";

    private static String opened(ShadowActivity from) {
        return from.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensTheMainScreenAfterItsTime() throws Exception {
        long start = System.currentTimeMillis();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = null;
        // The splash waits on the real clock, not the looper, so this polls wall time every 50 ms
        // for up to 10 s. The elapsed time is then checked to be at least 3.5 s.
        while (next == null && System.currentTimeMillis() - start < 10000) {
            Thread.sleep(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertTrue(System.currentTimeMillis() - start >= 3500);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void menuAndGearOpenEachScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        main.settingsButton.performClick();
        assertEquals(Settings.class.getName(), opened(shadow));

        // The activity's onCreateOptionsMenu fills a PopupMenu's menu only so the items can be
        // counted. clickMenuItem then goes through the activity's own item handling.
        PopupMenu menu = new PopupMenu(main, main.settingsButton);
        main.onCreateOptionsMenu(menu.getMenu());
        assertEquals(6, menu.getMenu().size());
        shadow.clickMenuItem(R.id.settings);
        assertEquals(Settings.class.getName(), opened(shadow));
        shadow.clickMenuItem(R.id.privacyPolicy);
        assertEquals(PrivacyPolicy.class.getName(), opened(shadow));
        shadow.clickMenuItem(R.id.howToUse);
        assertEquals(HowToUse.class.getName(), opened(shadow));
        shadow.clickMenuItem(R.id.credits);
        assertEquals(CreditsActivity.class.getName(), opened(shadow));

        shadow.clickMenuItem(R.id.shareApp);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent as its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + STORE_PAGE));

        shadow.clickMenuItem(R.id.rateApp);
        // By default Robolectric does not check that a started intent resolves, so the market link
        // is recorded as started.
        assertEquals("market://details?id=jt.dont.touch.myphone", shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void rateFallsBackToTheWebPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // A browser is registered for the web intent and activity checks are turned on. Starting
        // the unresolved market intent then throws, and the rate action has to fall back to the
        // web page.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(app()).checkActivities(true);

        shadowOf(main).clickMenuItem(R.id.rateApp);
        assertEquals(STORE_PAGE, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void privacyPolicyLinksToThePageAndGoesBackUp() {
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        // Tests the home-as-up bit in the action bar's display options.
        assertTrue((policy.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        policy.openBrowserText.performClick();
        Intent link = shadowOf(policy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().startsWith("https://"));
        policy.onSupportNavigateUp();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void howToUseAndCreditsShowTheirText() {
        for (Class<? extends Activity> screen : new Class[] {HowToUse.class, CreditsActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // The test takes the first child of the content frame to be the screen's TextView.
            TextView text = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            assertTrue(text.getText().length() > 0);
        }
    }
}
