package sale.apps.fakecall.activity;

import android.content.DialogInterface;

class WarningListener implements DialogInterface.OnClickListener {
    final FeedbackActivity feedbackActivity;

    WarningListener(FeedbackActivity feedbackactivity) {
        feedbackActivity = feedbackactivity;
    }

    /**
     * Closes only the dialog, so the user can change the text and send again.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
