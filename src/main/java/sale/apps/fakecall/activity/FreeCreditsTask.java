package sale.apps.fakecall.activity;

import android.os.AsyncTask;

import java.io.IOException;

class FreeCreditsTask extends AsyncTask {
    final HomeActivity homeActivity;

    FreeCreditsTask(HomeActivity homeactivity) {
        homeActivity = homeactivity;
    }

    /**
     * Runs off the main thread. On IOException the fixed apology is returned, so a message still
     * reaches onRateResponse unless fetchLastLine itself returns null.
     */
    protected String fetchFreeCredits(String as[]) {
        String s = "We cannot grant free credits right now.";
        try {
            s = homeActivity.fetchLastLine(as[0]);
        } catch (IOException ioexception) {
        }
        return s;
    }

    protected void showResult(String s) {
        if (s != null) {
            homeActivity.onRateResponse(s);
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
