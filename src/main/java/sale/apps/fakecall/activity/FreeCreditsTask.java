/*
 * Requests free credits in the background through HomeActivity.fetchLastLine and hands the reply
 * to onRateResponse on the UI thread.
 */
package sale.apps.fakecall.activity;

import android.os.AsyncTask;

import java.io.IOException;

class FreeCreditsTask extends AsyncTask {
    final HomeActivity homeActivity;

    FreeCreditsTask(HomeActivity homeactivity) {
        homeActivity = homeactivity;
    }

    protected String fetchFreeCredits(String urls[]) {
        // Returned when the request throws IOException, so a failed request still gives
        // onRateResponse a message to show.
        String reply = "We cannot grant free credits right now.";
        try {
            reply = homeActivity.fetchLastLine(urls[0]);
        } catch (IOException ioexception) {
        }
        return reply;
    }

    protected void showResult(String reply) {
        // The reply is null only if fetchLastLine returned null, and then nothing is reported.
        if (reply != null) {
            homeActivity.onRateResponse(reply);
        }
    }

    protected Object doInBackground(Object aobj[]) {
        return fetchFreeCredits((String[]) aobj);
    }

    protected void onPostExecute(Object obj) {
        showResult((String) obj);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }
}
