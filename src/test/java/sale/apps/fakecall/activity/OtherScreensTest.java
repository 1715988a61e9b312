/*
 * Covers the screens reached from one HomeActivity built in setUp: themes, number preview, picking
 * a number from the call log, rating, drawer navigation with in-app web pages, and a timed
 * connection map. setUp first waits for the application's serial AsyncTask queue, then resets the
 * database and makes AsyncTasks run inline. It keeps the home controller so a test can deliver a
 * new intent to the same home instance.
 */
package sale.apps.fakecall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.common.stats.TimedConnectionMap;

import dotsoa.fake.caller.id.R;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

import sale.apps.cmb.Fixtures;
import sale.apps.cmb.model.CallLogItem;
import sale.apps.cmb.theme.ThemeManager;
import sale.apps.cmb.util.SettingsPrefs;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> homeController;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // The theme list the application started loading in the background is ready first
        CountDownLatch loaded = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this countdown runs only after
        // every task queued before it, and await blocks until then.
        AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
        loaded.await();
        Fixtures.resetDatabase();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The controller is kept so chosenNumberReturnsToTheSameHomeScreen can call newIntent on
        // this instance.
        homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeController.get();
    }

    private void type(int id, String number) {
        ((EditText) home.findViewById(id)).setText(number);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static int background(android.view.View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void themesPreviewStoreAndReopenSelected() {
        // Reloads the list explicitly so it reflects the preferences as they are now.
        ThemeManager.getInstance().loadThemes(app);
        ((ListView) home.findViewById(R.id.drawer_list)).performItemClick(null, 0, 0);
        Intent opened = shadowOf(home).getNextStartedActivity();
        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class, opened).setup().get();
        ListView list = (ListView) themes.findViewById(R.id.list_view);
        // Two themes while ads are not removed; after ads_removed is set, the reload yields at
        // least 17, and index 16 is "Theme 17".
        assertEquals(2, list.getAdapter().getCount());
        // Tapping a row only previews: the bar, background and button take theme2's resources, but
        // nothing is stored yet.
        list.performItemClick(null, 1, 1);
        assertEquals(app.getResources().getColor(R.color.theme2_actionbar_color), background(themes.findViewById(R.id.title_bar_view)));
        assertEquals(app.getResources().getColor(R.color.theme2_screen_bg_color), background(themes.findViewById(R.id.rootview)));
        assertEquals(R.drawable.theme2_btn_selector,
                shadowOf(themes.findViewById(R.id.set_background_button).getBackground()).getCreatedFromResId());
        // Tapping row 0's radio button previews theme1 the same way.
        list.getAdapter().getView(0, null, list).findViewById(R.id.theme_radio).performClick();
        assertEquals(app.getResources().getColor(R.color.theme1_screen_bg_color), background(themes.findViewById(R.id.rootview)));
        list.performItemClick(null, 1, 1);
        // Saving stores the zero-based index 1, finishes the screen and broadcasts
        // UPDATE_BACKGROUND_THEME.
        themes.findViewById(R.id.set_background_button).performClick();
        assertEquals(1, SettingsPrefs.getThemeChange(app));
        assertTrue(themes.isFinishing());
        assertEquals("com.intent.action.UPDATE_BACKGROUND_THEME", shadowOf(app).getBroadcastIntents().get(0).getAction());

        // Opened again without an intent, the screen checks and applies the stored theme.
        themes = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        list = (ListView) themes.findViewById(R.id.list_view);
        assertTrue(((RadioButton) list.getAdapter().getView(1, null, list).findViewById(R.id.theme_radio)).isChecked());
        assertEquals(app.getResources().getColor(R.color.theme2_screen_bg_color), background(themes.findViewById(R.id.rootview)));

        app.getSharedPreferences("cmb_pref", Context.MODE_PRIVATE).edit().putBoolean("ads_removed", true).commit();
        ThemeManager.getInstance().loadThemes(app);
        assertEquals("Theme 17", ((sale.apps.cmb.model.ThemeItem) ThemeManager.getInstance().getThemes().get(16)).getName());
    }

    @Test
    public void previewShowsInternationalNumbersWithTheSimCountry() {
        // The SIM country supplies the country code for numbers written without one: "(202)
        // 555-0101" becomes "+12025550101". The "+44" target keeps its own code, and punctuation
        // and spaces are stripped from all three.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("us");
        type(R.id.mynumber, "(202) 555-0101");
        type(R.id.display, "202-555-0102");
        type(R.id.target, "+44 20 7946 0958");
        home.findViewById(R.id.preview_button).performClick();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        assertEquals("+12025550101", ((TextView) preview.findViewById(R.id.mynumber)).getText().toString());
        assertEquals("+12025550102", ((TextView) preview.findViewById(R.id.display)).getText().toString());
        assertEquals("+442079460958", ((TextView) preview.findViewById(R.id.target)).getText().toString());
    }

    @Test
    public void chosenNumberReturnsToTheSameHomeScreen() {
        // Registers LogProvider as the call log and adds calls from 5550001 to 5550003, dated 1 to
        // 3.
        Robolectric.setupContentProvider(Fixtures.LogProvider.class, "call_log");
        for (long date = 1; date <= 3; date++) {
            ContentValues row = new ContentValues();
            row.put("number", "555000" + date);
            row.put("date", date);
            app.getContentResolver().insert(Uri.parse("content://call_log/calls"), row);
        }
        type(R.id.mynumber, "5551111");
        type(R.id.target, "5553333");
        home.findViewById(R.id.choose_display).performClick();
        CallChooserActivity chooser = Robolectric.buildActivity(CallChooserActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = (ListView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        // Newest date first, so row 0 is 5550003 and tapping row 1 picks 5550002.
        assertEquals("5550003", ((CallLogItem) list.getAdapter().getItem(0)).getName());
        list.performItemClick(null, 1, 1);
        assertTrue(chooser.isFinishing());
        // Delivers the chooser's returning intent to the existing home instance; the other two
        // fields keep their typed values, showing the screen was not rebuilt.
        homeController.newIntent(shadowOf(chooser).getNextStartedActivity());
        assertEquals("5551111", text(R.id.mynumber));
        assertEquals("5550002", text(R.id.display));
        assertEquals("5553333", text(R.id.target));
    }

    @Test
    public void rateAnswersAreStoredAndOpenTheirScreens() {
        ((ListView) home.findViewById(R.id.drawer_list)).performItemClick(null, 5, 5);
        RateActivity rate = Robolectric.buildActivity(RateActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // "Later" is stored for the later button; three stars stores "Never" and opens the
        // feedback screen.
        rate.findViewById(R.id.later_button).performClick();
        assertEquals("Later", SettingsPrefs.getRateAnswer(app));
        rate.findViewById(R.id.star3).performClick();
        assertEquals("Never", SettingsPrefs.getRateAnswer(app));
        assertEquals(FeedbackActivity.class.getName(), shadowOf(rate).getNextStartedActivity().getComponent().getClassName());

        // The first five-star tap starts the store URI. checkActivities then makes unresolvable
        // starts throw, and only the http intent has a resolver, so the second tap ends on the web
        // address.
        rate.findViewById(R.id.star5).performClick();
        assertEquals("market://details?id=dotsoa.fake.caller.id", shadowOf(rate).getNextStartedActivity().getDataString());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=dotsoa.fake.caller.id"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(app).checkActivities(true);
        rate.findViewById(R.id.star5).performClick();
        assertEquals(web.getData(), shadowOf(rate).getNextStartedActivity().getData());
    }

    @Test
    public void drawerOpensEachScreenAndWebPagesStayInside() {
        type(R.id.target, "+12025550103");
        // Positions 2 and 3 are skipped; 3 is the message chooser that BlockLogScreensTest covers.
        Class<? extends android.app.Activity>[] screens = new Class[] { ThemeActivity.class, BillingActivity.class, null, null, LookupActivity.class,
                RateActivity.class, FeedbackActivity.class, PrivacyActivity.class };
        // pages[i / 7] picks the lookup page for i = 4 and the privacy page for i = 7; the typed
        // target's "+" is sent as "%2B".
        String[] pages = { "lookup.php?number=%2B12025550103", "privacy.php" };
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] == null) {
                continue;
            }
            ((ListView) home.findViewById(R.id.drawer_list)).performItemClick(null, i, i);
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            if (i == 4 || i == 7) {
                WebView web = (WebView) ((ViewGroup) Robolectric.buildActivity(screens[i], opened).setup().get()
                        .findViewById(android.R.id.content)).getChildAt(0);
                assertEquals("https://myphonerobot.com/script25/hidenumber/" + pages[i / 7], shadowOf(web).getLastLoadedUrl());
                // false means the WebView loads followed links itself instead of handing them to
                // another app.
                assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://myphonerobot.com/x"));
            }
        }
    }

    @Test
    public void connectionTrackerStoresRemovesAndPrunesOldest() {
        // Holds at most 3 keys, with 1000 ms as the age limit the later comments rely on.
        TimedConnectionMap tracker = new TimedConnectionMap(3, 1000);
        // Storing a new key returns null; removing it succeeds once and then reports false.
        assertNull(tracker.put("k1"));
        assertTrue(tracker.remove("k1"));
        assertFalse(tracker.remove("k1"));
        // The keys are stored at 0, 600, 900 and 1200 ms, so storing k4 overfills the three slots.
        long[] steps = { 0, 600, 300, 300 };
        String[] keys = { "k1", "k2", "k3", "k4" };
        for (int i = 0; i < 4; i++) {
            ShadowSystemClock.advanceBy(steps[i], TimeUnit.MILLISECONDS);
            tracker.put(keys[i]);
        }
        // At 1200 ms the full map drops k1, stored 1200 ms ago
        assertFalse(tracker.remove("k1"));
        ShadowSystemClock.advanceBy(300, TimeUnit.MILLISECONDS);
        tracker.put("k5");
        // At 1500 ms nothing is 1000 ms old, so the threshold halves to 500 ms: k2 and k3 go
        assertFalse(tracker.remove("k2"));
        assertFalse(tracker.remove("k3"));
        // k4 is 300 ms old, under the halved 500 ms threshold, so it survives alongside k5.
        assertTrue(tracker.remove("k4"));
    }
}
