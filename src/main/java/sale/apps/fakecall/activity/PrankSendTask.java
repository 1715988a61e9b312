/*
 * Sends a prank request in the background through HomeActivity.fetchLastLineSlow. The reply goes
 * to onInfoResponse once back on the UI thread.
 */
package sale.apps.fakecall.activity;

import android.os.AsyncTask;

import java.io.IOException;

class PrankSendTask extends AsyncTask {
    final HomeActivity homeActivity;

    PrankSendTask(HomeActivity homeactivity) {
        this.homeActivity = homeactivity;
    }

    protected String sendPrank(String urls[]) {
        // Returned unchanged when the request throws IOException, so the user still gets a message
        // after a failed send.
        String reply = "The prank cannot be sent right now. Please, try again later.";
        try {
            reply = homeActivity.fetchLastLineSlow(urls[0]);
        } catch (IOException ioexception) {
        }
        return reply;
    }

    protected void showPrankResult(String reply) {
        if (reply != null) {
            homeActivity.onInfoResponse(reply);
        }
    }

    protected Object doInBackground(Object aobj[]) {
        return sendPrank((String[]) aobj);
    }

    protected void onPostExecute(Object obj) {
        showPrankResult((String) obj);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }
}
