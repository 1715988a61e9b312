/*
 * Collects free-text feedback and sends it to a server as a URL query parameter. send URL-encodes
 * the text, answers encoded text shorter than four characters with a warning dialog, and otherwise
 * builds the URL from AppUtils parts and passes it to sendFeedback. sendFeedback starts
 * SendFeedbackTask with that URL when the network is connected and shows a toast when it is not.
 */
package sale.apps.fakecall.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import dotsoa.fake.caller.id.R;

import java.net.URLEncoder;

import sale.apps.cmb.util.AppUtils;

public class FeedbackActivity extends Activity {
    public void sendFeedback(String desiredPath) {
        if (AppUtils.isNetworkConnected(this)) {
            new SendFeedbackTask(this).execute(new String[] { desiredPath });
        } else {
            Toast.makeText(this, "No Internet connection...", Toast.LENGTH_SHORT).show();
        }
    }

    public void showThankYouDialog(String message) {
        // Each call builds a new dialog whose single neutral OK button is handled by a
        // ThankYouListener given this activity.
        AlertDialog alertDialog = new AlertDialog.Builder(FeedbackActivity.this).create();
        alertDialog.setTitle("Thank You!");
        alertDialog.setMessage(message);
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new ThankYouListener(this));
        alertDialog.show();
    }

    public void showWarningDialog(String message) {
        // Same dialog pattern as the thank-you dialog, with a WarningListener on the OK button.
        AlertDialog alertDialog = new AlertDialog.Builder(FeedbackActivity.this).create();
        alertDialog.setTitle("Warning!");
        alertDialog.setMessage(message);
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new WarningListener(this));
        alertDialog.show();
    }


    @SuppressWarnings("unused")
    public void cancel(View view) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed with no action; other items go to the default handling.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void send(View view) {
        try {
            EditText body = (EditText) this.findViewById(R.id.editText);
            String encodedUrl = URLEncoder.encode(body.getText().toString(), "utf-8");
            // The length is that of the encoded text, so "abc" gives 3 and is rejected, while a
            // single "é" encodes to "%C3%A9" (6) and passes; spaces become "+".
            if (encodedUrl.length() < 4) {
                showWarningDialog("Please, enter some meaningful info!");
            } else {
                sendFeedback(AppUtils.getHttpsPrefix() + AppUtils.getRobotName() + AppUtils.getDomain() + AppUtils.getHideNumberPath() + "/feedback.php?body=" + encodedUrl);
            }
        } catch (Exception e) {
            // Any exception in reading, encoding or sending ends in the thank-you dialog rather
            // than an error message.
            showThankYouDialog("Your feedback has been accepted! We will inspect it carefully in order to improve this application!");
        }
    }
}
