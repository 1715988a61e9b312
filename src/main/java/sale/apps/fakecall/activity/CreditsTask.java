/*
 * Fetches the user's credit balance off the UI thread through BillingActivity.getRequest. It then
 * shows the reply on the activity's credits view and saves it when the reply looks like a count.
 */
package sale.apps.fakecall.activity;

import android.os.AsyncTask;

import java.io.IOException;

class CreditsTask extends AsyncTask {
    final BillingActivity billingActivity;

    CreditsTask(BillingActivity billingactivity1) {
        super();
        billingActivity = billingactivity1;
    }


	protected String fetchCredits(String urls[]) {
        // This text is kept when getRequest throws IOException, so the view shows it instead of a
        // number. It is well over 15 characters, so it is never saved.
        String reply = "Sorry, We cannot retrieve credits data form the server at this moment.";
        try {
            reply = billingActivity.getRequest(urls[0]);
        } catch (IOException ioexception) {
        }
        return reply;
	}
	
    protected void showCredits(String reply) {
        if (reply != null) {
            billingActivity.storedCredits = reply;
            billingActivity.totalCreditsView.setText("Credits\n" + billingActivity.storedCredits);
            // a short reply is a credit count rather than an error message
            if (reply.length() < 15) {
            	billingActivity.saveStoredCredits();
            }
        }
    }

	protected Object doInBackground(Object aobj[]) {
        return fetchCredits((String[]) aobj);
	}
	
	protected void onPostExecute(Object obj) {
        showCredits((String) obj);
	}
	
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
