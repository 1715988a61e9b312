/*
 * Click listener that closes the MessageLogsActivity it was built with, whatever view was tapped.
 */
package sale.apps.fakecall.activity;

import android.view.View;

class FinishClickListener implements android.view.View.OnClickListener {
    final MessageLogsActivity messageLogsActivity;

    FinishClickListener(MessageLogsActivity messagelogsactivity) {
        this.messageLogsActivity = messagelogsactivity;
    }

    public void onClick(View view) {
    	messageLogsActivity.finish();
    }
}
