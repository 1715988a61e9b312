/*
 * Fetches a notice text for the billing screen in the background. It shows the text in the
 * notificationMessage view, or hides that view when the reply is too short.
 */
package sale.apps.fakecall.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import dotsoa.fake.caller.id.R;

import java.io.IOException;

class NotificationTask extends AsyncTask {
    final BillingActivity billingActivity;

    NotificationTask(BillingActivity billingactivity) {
        billingActivity = billingactivity;
    }

    protected String fetchNotification(String urls[]) {
        // An IOException leaves this empty string, which the length test below treats as no
        // notice, so the view is hidden.
        String reply = "";
        try {
            reply = billingActivity.getRequest(urls[0]);
        } catch (IOException ioexception) {
        }
        return reply;
    }

    protected void showNotification(String reply) {
        if (reply != null) {
            // This runs on the UI thread from onPostExecute, so changing the view here is allowed.
            TextView textview = (TextView) billingActivity.findViewById(R.id.notificationMessage);
            // Replies of 5 characters or fewer count as no notice. For example, "OK" hides the
            // view and longer text is shown.
            if (reply.length() > 5) {
                textview.setText(reply);
                textview.setVisibility(View.VISIBLE);
            } else {
                textview.setText("");
                textview.setVisibility(View.GONE);
            }
        }
    }

    protected Object doInBackground(Object aobj[]) {
        return fetchNotification((String[]) aobj);
    }

    protected void onPostExecute(Object obj) {
        showNotification((String) obj);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }
}
