package sale.apps.fakecall.activity;

import android.content.DialogInterface;

class ThankYouListener implements DialogInterface.OnClickListener {
    final FeedbackActivity feedbackActivity;

    ThankYouListener(FeedbackActivity feedbackactivity) {
        feedbackActivity = feedbackactivity;
    }

    /**
     * The feedback is sent, so the dialog and the feedback screen both close.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        feedbackActivity.finish();
    }
}
