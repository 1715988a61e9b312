package sale.apps.cmb.InAppBillingCodeFiles.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows a message in an alert that the OK button closes.
 */
public class MessageDialog {
    private final Activity activity;

    public MessageDialog(Activity activity) {
        this.activity = activity;
    }

    public void showMessage(String text) {
        new AlertDialog.Builder(activity).setMessage(text).setPositiveButton("OK", null).show();
    }
}
