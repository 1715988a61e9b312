package sale.apps.fakecall.activity;

import android.os.AsyncTask;

import java.io.IOException;

import sale.apps.cmb.util.AppUtils;

class SendFeedbackTask extends AsyncTask {
    final FeedbackActivity feedbackActivity;

    SendFeedbackTask(FeedbackActivity feedbackactivity) {
        feedbackActivity = feedbackactivity;
    }

    /**
     * Returns the server's reply, or null when it cannot be reached.
     */
    protected String sendFeedback(String as[]) {
        try {
            return AppUtils.fetchLastLine(as[0], 10000, 15000);
        } catch (IOException ioexception) {
            return null;
        }
    }

    protected void showResult(String s) {
        if (s != null) {
            feedbackActivity.showThankYouDialog(s);
        } else {
            feedbackActivity.showWarningDialog("Your feedback cannot be sent right now. Please, try again later.");
        }
    }

    protected Object doInBackground(Object aobj[]) {
        return sendFeedback((String[]) aobj);
    }

    protected void onPostExecute(Object obj) {
        showResult((String) obj);
    }
}
