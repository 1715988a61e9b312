package sale.apps.cmb.InAppBillingCodeFiles.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.android.vending.billing.BillingStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Buys credit packages from the store and keeps a made purchase under the SpamZoom keys until the
 * server has counted it.
 */
public class BillingHelper {
    public static final int REQUEST_CODE = 2012;

    private final CoreActivity activity;

    BillingHelper(CoreActivity activity) {
        this.activity = activity;
    }

    /**
     * Asks the store for the product of the package (FIVE, TEN or FIFTY) and hands its answer to
     * the activity as the result of request 2012.
     */
    public void purchase(String creditsPackage) {
        String productId = "FIVE".equals(creditsPackage) ? "coins_250"
                : "TEN".equals(creditsPackage) ? "coins_1250"
                : "FIFTY".equals(creditsPackage) ? "coins_2500" : null;
        Intent reply = BillingStore.buy(activity.getPackageName(), productId, UUID.randomUUID().toString());
        boolean paid = reply.getIntExtra(BillingStore.RESPONSE_CODE, 1) == 0;
        activity.onActivityResult(REQUEST_CODE, paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, reply);
    }

    void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String purchaseData = data.getStringExtra(BillingStore.PURCHASE_DATA);
        try {
            JSONObject purchase = new JSONObject(purchaseData);
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putString("SpamZoomPurchasedCreditsData", purchase.getString("productId"))
                    .putString("SpamZoomOriginalJson", purchaseData)
                    .putString("SpamZoomDataSignature", data.getStringExtra(BillingStore.DATA_SIGNATURE))
                    .putString("SpamZoomDeveloperPayload", purchase.optString("developerPayload"))
                    .commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
