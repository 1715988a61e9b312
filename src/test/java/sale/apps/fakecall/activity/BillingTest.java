/*
 * Exercises credit purchases through BillingActivity against the AppServer and BillingStore. setUp
 * makes AsyncTasks run inline, gives the TelephonyManager the USER device ID and starts the
 * server. tearDown clears BillingStore's paid flag and stops the server, so each test starts with
 * zero credits. Unpaid purchases must fail and store nothing, paid ones must add up per product,
 * and PreviewActivity must report a number it cannot format.
 */
package sale.apps.fakecall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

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

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * The same value is set as the device ID and used to query server.credits, so the server's
     * count is read for the ID the app reports.
     */
    private static final String USER = "490154203237518";
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(USER);
        server = AppServer.start("");
    }

    @After
    public void tearDown() {
        // The paid flag is static and outlives a test; resetting it stops one test's paid state
        // from leaking into the next.
        BillingStore.setPaid(false);
        server.stop();
    }

    /**
     * Idles first so dialogs posted to the main looper are actually shown; if no dialog was shown
     * at all, getLatestAlertDialog returns null and shadowOf fails.
     */
    private static String latestMessage() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void unpaidPurchaseFailsAndStoresNothing() {
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class).setup().get();
        billing.findViewById(R.id.FiftyCreditsID).performClick();
        billing.findViewById(R.id.purchase_button).performClick();
        assertEquals("Failed to purchase credits: try again or contact support.", latestMessage());
        // The "SpamZoomOriginalJson" preference must stay unset whether or not the purchase
        // succeeds.
        assertNull(PreferenceManager.getDefaultSharedPreferences(billing).getString("SpamZoomOriginalJson", null));
        assertEquals(0, server.credits(USER));
    }

    @Test
    public void paidPurchaseIsStoredReportedAndCounted() {
        BillingStore.setPaid(true);
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class).setup().get();
        int[] radios = { R.id.FiveCreditsID, R.id.TenCreditsID, R.id.FiftyCreditsID };
        String[] products = { "coins_250", "coins_1250", "coins_2500" };
        String[] amounts = { "3.99", "9.99", "19.99" };
        // Running totals, not per-purchase amounts: 250, then 250 + 1250 = 1500, then 1500 + 2500
        // = 4000, so the server keeps adding within one test.
        int[] totals = { 250, 1500, 4000 };
        for (int i = 0; i < 3; i++) {
            billing.findViewById(radios[i]).performClick();
            billing.findViewById(R.id.purchase_button).performClick();
            assertEquals("Credits purchased.", latestMessage());
            assertEquals(products[i], billing.purchasedCreditsData);
            assertEquals(amounts[i], billing.purchaseAmount);
            assertEquals(totals[i], server.credits(USER));
            // The label joins a heading and the total across a line break, e.g. "Credits\n1500"
            // after the second purchase.
            assertEquals("Credits\n" + totals[i], billing.totalCreditsView.getText().toString());
        }
        assertNull(PreferenceManager.getDefaultSharedPreferences(billing).getString("SpamZoomOriginalJson", null));
    }

    @Test
    public void previewReportsANumberItCannotFormat() {
        // mynumber is the only value that is not a phone number; the expected outcome is an alert
        // plus an empty display field.
        Intent intent = new Intent().putExtra("mynumber", "not a number").putExtra("display", "+12025550102");
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        assertEquals("The display phone number cannot be formatted.", latestMessage());
        assertEquals("", ((android.widget.TextView) preview.findViewById(R.id.display)).getText().toString());
    }
}
