/*
 * Posts a credit purchase in the background and retries on IOException. Afterwards it starts a
 * CreditsTask for this device to refresh the credit display. Purchase data on BillingActivity is
 * cleared only when the server reply is "OK" in any letter case.
 */
package sale.apps.fakecall.activity;

import android.os.AsyncTask;
import android.os.SystemClock;

import java.io.IOException;

class PurchaseCreditsTask extends AsyncTask {
    final BillingActivity billingActivity;

    PurchaseCreditsTask(BillingActivity billingactivity) {
        billingActivity = billingactivity;
    }

    // retries after 3 and then 10 seconds before giving up
    protected String purchaseCredits(String urls[]) {
        String reply;
        try {
            reply = billingActivity.postRequest(urls[0]);
        } catch (IOException ioexception) {
            try {
                SystemClock.sleep(3000L);
                reply = billingActivity.postRequest(urls[0]);
            } catch (IOException ioexception1) {
                try {
                    SystemClock.sleep(10000L);
                    reply = billingActivity.postRequest(urls[0]);
                } catch (IOException ioexception2) {
                    // Reached after three failed attempts and at least 13 seconds of sleeping.
                    // This text is not "OK", so the purchase data is kept.
                    reply = "Unable to purchase credits.";
                }
            }
        }
        return reply;
    }

    protected void onPurchaseResult(String reply) {
        if (reply.compareToIgnoreCase("OK") == 0)
        	billingActivity.clearPurchaseData();
        // Runs after every result, success or not, so the balance is read again after each
        // purchase attempt. deviceId is sent as the user parameter.
        new CreditsTask(billingActivity).execute(new String[] {
                "https://service.example/script25/hidenumber/getusercredits.php?user=" + billingActivity.deviceId });
    }

    protected Object doInBackground(Object aobj[]) {
        return purchaseCredits((String[]) aobj);
    }

    protected void onPostExecute(Object obj) {
        onPurchaseResult((String) obj);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }
}
