/*
 * Robolectric tests that run the app's screens against a local HTTPS server whose state the tests
 * set up and inspect afterwards. setUp makes AsyncTask work run at once on the calling thread and
 * gives the device a fixed id, then starts a fresh server. Each test builds an activity, acts on
 * its views and checks what the screen, the preferences and the server show. Dialogs and toasts
 * appear through main-looper tasks, so idle() or latestAlert() must run before they are read.
 */
package sale.apps.fakecall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;

import com.android.vending.billing.BillingStore;

import dotsoa.fake.caller.id.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    /**
     * The device id the tests expect to be used as the user in every server request, so credits
     * are added and checked under it.
     */
    private static final String USER = "356938035643809";
    private final Context app = RuntimeEnvironment.getApplication();
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // Running AsyncTask work inline means each request has finished by the time the next line
        // of a test runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(USER);
        // An empty discount notice is 0 characters, so the notice view stays hidden unless a test
        // restarts the server with longer text.
        server = AppServer.start("");
    }

    @After
    public void tearDown() {
        // The server can be null here because a test stopped it to simulate an unreachable server.
        if (server != null) {
            server.stop();
        }
    }

    private static void idle() {
        // Runs every task posted to the main looper, including the one that shows a dialog after a
        // request finishes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestAlert() {
        idle();
        // Reads the newest dialog only after idle(), because an older dialog would otherwise still
        // be the latest.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Test
    public void buyCreditsShowsTheUsersCredits() {
        server.addCredits(USER, 42);
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class).setup().get();
        assertEquals("Credits\n42", billing.totalCreditsView.getText().toString());
        // The app also keeps the server's count in preferences as the string "42".
        assertEquals("42", prefs().getString("SpamZoomStoredCredits", null));
    }

    @Test
    public void unreachableServerShowsTheApologyAndSavesNothing() {
        // With the server stopped, the app's connection to the local server fails, which triggers
        // the fallback text.
        server.stop();
        server = null;
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class).setup().get();
        assertEquals("Credits\nSorry, We cannot retrieve credits data form the server at this moment.",
                billing.totalCreditsView.getText().toString());
        // A failed fetch stores no value, so the key stays absent and the null default comes back.
        assertNull(prefs().getString("SpamZoomStoredCredits", null));
    }

    @Test
    public void discountNoticeIsShownOnlyWhenLongerThanFiveCharacters() throws Exception {
        TextView notice = (TextView) Robolectric.buildActivity(BillingActivity.class).setup().get()
                .findViewById(R.id.notificationMessage);
        assertEquals(View.GONE, notice.getVisibility());
        // "Sale!" has exactly 5 characters, which is not more than 5, so it stays GONE. The second
        // text has 31 characters, so it shows.
        for (String text : new String[] { "Sale!", "Half price on all credits today" }) {
            server.stop();
            // The notice is fixed when the server starts, so each text needs a new server and a
            // newly built activity.
            server = AppServer.start(text);
            notice = (TextView) Robolectric.buildActivity(BillingActivity.class).setup().get()
                    .findViewById(R.id.notificationMessage);
            assertEquals(text.length() > 5 ? View.VISIBLE : View.GONE, notice.getVisibility());
        }
        // After the loop, notice holds the view from the last activity, which was built for the
        // long text.
        assertEquals("Half price on all credits today", notice.getText().toString());
    }

    private void storePurchase(String signature) {
        // Paid answers are switched on only for this one buy call and then off again, so no other
        // store call in the test is answered paid.
        BillingStore.setPaid(true);
        Intent reply = BillingStore.buy(app.getPackageName(), "coins_1250", "payload");
        BillingStore.setPaid(false);
        // Writes a pending purchase to preferences as BillingActivity expects to find it. A
        // non-null signature replaces the store's one, so the server's check against the data
        // fails.
        prefs().edit().putString("SpamZoomPurchasedCreditsData", "coins_1250")
                .putString("SpamZoomOriginalJson", reply.getStringExtra(BillingStore.PURCHASE_DATA))
                .putString("SpamZoomDataSignature", signature != null ? signature : reply.getStringExtra(BillingStore.DATA_SIGNATURE))
                .putString("SpamZoomDeveloperPayload", "payload").commit();
    }

    @Test
    public void storedPurchaseIsReportedWhenBuyCreditsOpens() {
        server.addCredits(USER, 3);
        storePurchase(null);
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class).setup().get();
        // 3 existing credits plus 1250 for coins_1250 gives 1253.
        assertEquals(1253, server.credits(USER));
        assertEquals("Credits\n1253", billing.totalCreditsView.getText().toString());
        // A purchase the server accepts is removed from preferences, so it is not reported a
        // second time.
        assertNull(prefs().getString("SpamZoomOriginalJson", null));
    }

    @Test
    public void refusedPurchaseStaysStored() {
        storePurchase("forged");
        Robolectric.buildActivity(BillingActivity.class).setup();
        // The server answers 400 to the forged signature and adds no credits.
        assertEquals(0, server.credits(USER));
        // The "" default makes an absent key fail the contains check rather than throw.
        assertTrue(prefs().getString("SpamZoomOriginalJson", "").contains("coins_1250"));
    }

    @Test
    public void feedbackReachesTheServerAndItsThanksAreShown() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.editText)).setText("Great app & more");
        feedback.findViewById(R.id.send_button).performClick();
        assertEquals("Great app & more", server.feedback().get(0));
        // The dialog shows the server's own reply text.
        assertEquals("Thank you for your feedback!", latestAlert());
        // Dismissing the thanks dialog finishes the activity. The short-text test shows the
        // opposite case.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackRefusesShortTextAndNeedsAConnection() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.editText)).setText("ab");
        feedback.findViewById(R.id.send_button).performClick();
        assertEquals("Please, enter some meaningful info!", latestAlert());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(feedback.isFinishing());

        // With no active network, the activity shows a toast instead of sending. The empty
        // feedback list proves no request was made.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((EditText) feedback.findViewById(R.id.editText)).setText("Works well");
        feedback.findViewById(R.id.send_button).performClick();
        assertEquals("No Internet connection...", ShadowToast.getTextOfLatestToast());
        assertTrue(server.feedback().isEmpty());
    }

    private HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void freeCreditsAreGrantedOncePerUser() {
        HomeActivity home = home();
        ListView drawer = (ListView) home.findViewById(R.id.drawer_list);
        // Position 2 in the drawer asks for free credits. A second click on it gets the server's
        // refusal.
        drawer.performItemClick(null, 2, 2);
        assertEquals("5 free credits were added to your account.", latestAlert());
        drawer.performItemClick(null, 2, 2);
        assertEquals("Free credits were already granted to this user.", latestAlert());
        // The total is 5, not 10, because the server grants free credits to each user only once.
        assertEquals(5, server.credits(USER));
    }

    @Test
    public void callPlacesThePrankForACredit() {
        server.addCredits(USER, 2);
        HomeActivity home = home();
        ((EditText) home.findViewById(R.id.mynumber)).setText("+1 202 555 0101");
        ((EditText) home.findViewById(R.id.display)).setText("+12025550102");
        ((EditText) home.findViewById(R.id.target)).setText("+12025550103");
        home.findViewById(R.id.call_button).performClick();
        assertEquals("Calling +12025550103 from +1 202 555 0101, showing +12025550102. Credits left: 1.", latestAlert());
        // One call costs one credit: 2 becomes 1.
        assertEquals(1, server.credits(USER));
    }

    @Test
    public void callWithoutCreditsShowsTheRefusal() {
        // No credits were added, so the user has 0 and the server refuses the call.
        home().findViewById(R.id.call_button).performClick();
        assertEquals("Not enough credits to place the call.", latestAlert());
    }
}
