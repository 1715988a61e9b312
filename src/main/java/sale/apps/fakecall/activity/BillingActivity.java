/*
 * Runs the in-app credit purchase screen: on create it reads the device ID and any saved purchase
 * record from default shared preferences, resends a saved purchase, and starts background tasks
 * for credits and a discount notice. Radio buttons set the chosen package, and the purchase button
 * passes it to the billing helper. The billing result comes back through onActivityResult, where
 * success reloads the saved purchase fields, maps the product ID to a price and starts the
 * purchase post, and failure erases those fields. postRequest sends the shared fields deviceId,
 * originalJson, dataSignature, developerPayload and purchaseAmount as a form body, and getRequest
 * returns the last line of a GET response.
 */
package sale.apps.fakecall.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import dotsoa.fake.caller.id.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import sale.apps.cmb.InAppBillingCodeFiles.ui.base.BillingHelper;
import sale.apps.cmb.InAppBillingCodeFiles.ui.base.CoreActivity;

public class BillingActivity extends CoreActivity {
    TextView totalCreditsView;
    String deviceId;
    /**
     * Product ID of the last purchase, loaded from preferences, and matched against known IDs in
     * onPurchaseSuccess to pick the price.
     */
    String purchasedCreditsData = null;
    /**
     * Package name passed to the billing helper; it starts as TEN, so a purchase works even before
     * any radio button is tapped.
     */
    String selectedCreditsPackage = "TEN";

    /**
     * Price string sent as SpamZoomAmount; it stays "0" when the product ID is absent or not one
     * of the three known IDs.
     */
    String purchaseAmount = "0";

    /**
     * Kept as a string and written unchanged under SpamZoomStoredCredits by saveStoredCredits.
     */
    String storedCredits = "0";

    //data required to verify transaction
    String originalJson = null;
    /**
     * These stay null until loadPurchaseData finds saved values under the matching preference
     * keys.
     */
    String dataSignature = null;
    String developerPayload = null;


    // Posts the purchase data to the given url and returns the response message.
    final String postRequest(String url) throws IOException {
        OutputStream os = null;

        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Reads time out after 10 s and connecting after 15 s, so a silent server throws
            // IOException instead of hanging.
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            conn.connect();

            os = conn.getOutputStream();
            // Builds a form-encoded body; getEncodedQuery joins percent-encoded key=value pairs
            // with &, for example ending in SpamZoomAmount=3.99.
            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter("SpamZoomIMEI", deviceId)
                    .appendQueryParameter("purchasedata", originalJson)
                    .appendQueryParameter("datasignature", dataSignature)
                    .appendQueryParameter("developerpayload", developerPayload)
                    .appendQueryParameter("SpamZoomAmount", purchaseAmount);
            String query = builder.build().getEncodedQuery();

            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(query);
            writer.flush();
            // Closing the writer also closes os, so the finally block only matters when an
            // exception is thrown before this line.
            writer.close();

            // Returns the HTTP status text, such as "OK" for a 200 reply, not the response body.
            return conn.getResponseMessage();
        } finally {
            if (os != null) {
                os.close();
            }
        }
    }

    // Returns the last line of the response to a GET request.
    final String getRequest(String url) throws IOException {
        InputStream is = null;
        String response = null;

        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);

            conn.connect();

            is = conn.getInputStream();

            String line;
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            // Each line read overwrites response, so only the last line survives, and an empty
            // body leaves it null.
            while ((line = reader.readLine()) != null)  {
                response = line;
            }
            // The connection is disconnected only on the normal path; on an exception only the
            // stream is closed in finally.
            conn.disconnect();

        } finally {
            if (is != null) {
                is.close();
            }
        }

        return response;
    }

    private void onPurchaseSuccess() {
        showMessage("Credits purchased.");

        // Refreshes the fields from preferences so the post below carries the values stored for
        // this purchase.
        loadPurchaseData();

        // Maps product ID to price, for example coins_1250 gives "9.99".
        if ("coins_250".equals(purchasedCreditsData)) {
            purchaseAmount = "3.99";
        } else if ("coins_1250".equals(purchasedCreditsData)) {
            purchaseAmount = "9.99";
        } else if ("coins_2500".equals(purchasedCreditsData)) {
            purchaseAmount = "19.99";
        } else {
            purchaseAmount = "0";
        }


        new PurchaseCreditsTask(this).execute(new String[] { "https://app-server.example/script25/hidenumber/inappfci.php" });


    }

    private void onPurchaseFailure() {
        // Erasing all four keys means the next onCreate finds originalJson null and skips the
        // resend.
        clearPurchaseData();
        showMessage("Failed to purchase credits: try again or contact support.");
    }

    public void loadPurchaseData() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        purchasedCreditsData = sharedPrefs.getString("SpamZoomPurchasedCreditsData", null);
        originalJson = sharedPrefs.getString("SpamZoomOriginalJson", null);
        dataSignature = sharedPrefs.getString("SpamZoomDataSignature", null);
        developerPayload = sharedPrefs.getString("SpamZoomDeveloperPayload", null);
    }

    public void clearPurchaseData() {
        // This and the activity context used in loadPurchaseData reach the same default
        // preferences file.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor sPE = sharedPrefs.edit();
        sPE.putString("SpamZoomPurchasedCreditsData", null);
        sPE.putString("SpamZoomOriginalJson", null);
        sPE.putString("SpamZoomDataSignature", null);
        sPE.putString("SpamZoomDeveloperPayload", null);
        // apply writes in the background and leaves the in-memory fields as they were until
        // loadPurchaseData runs again.
        sPE.apply();
    }

    public void saveStoredCredits() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor sPE = sharedPrefs.edit();
        sPE.putString("SpamZoomStoredCredits", storedCredits);
        sPE.apply();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent myIntent) {
        super.onActivityResult(requestCode, resultCode, myIntent);
        // Only results for BillingHelper.REQUEST_CODE are handled; any result other than
        // RESULT_OK, a cancel included, counts as failure.
        if (BillingHelper.REQUEST_CODE == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                onPurchaseSuccess();
            } else {
                onPurchaseFailure();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);

        totalCreditsView = (TextView) findViewById(R.id.totalCreditsID);
        // The device ID is used both as the SpamZoomIMEI form field and as the user parameter in
        // the credits URL.
        deviceId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();

        loadPurchaseData();

        // A non-null originalJson means a purchase record is still stored, so it is posted again
        // on start.
        if (originalJson != null) {
            new PurchaseCreditsTask(this).execute(new String[] { "https://app-server.example/script25/hidenumber/inappfci.php" });
        }

        new CreditsTask(this).execute(new String[] { "https://app-server.example/script25/hidenumber/getusercredits.php?user=" + deviceId });

        new NotificationTask(this).execute(new String[] { "https://app-server.example/script25/hidenumber/discount.php" });
    }

    public void onCreditsPackageRadioButton(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        // Unchecked events and unknown view IDs leave the selection as it was.
        switch(view.getId()) {
            case R.id.TenCreditsID:
                if (checked) {
                    selectedCreditsPackage = "TEN";
                }
                break;
            case R.id.FiftyCreditsID:
                if (checked) {
                    selectedCreditsPackage = "FIFTY";
                }
                break;
            case R.id.FiveCreditsID:
                if (checked) {
                    selectedCreditsPackage = "FIVE";
                }
                break;
        }
    }

    @SuppressWarnings("unused")
    public void onPurchaseItemClick(View view) {
        // if a package is selected
        if (selectedCreditsPackage != null) {
            getBillingHelper().purchase(selectedCreditsPackage);
        }
    }
}
