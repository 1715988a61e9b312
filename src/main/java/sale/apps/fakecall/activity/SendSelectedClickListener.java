/*
 * Starts saving the checked log entries when the button is tapped.
 */
package sale.apps.fakecall.activity;

import android.view.View;

import java.util.ArrayList;

class SendSelectedClickListener implements android.view.View.OnClickListener {
    final MessageLogsActivity messageLogsActivity;

    SendSelectedClickListener(MessageLogsActivity messagelogsactivity) {
        this.messageLogsActivity = messagelogsactivity;
    }

    public void onClick(View view) {
        // Nothing happens when there is no adapter or no selected item, so an empty selection
        // never calls startSaving.
        if (messageLogsActivity.adapter != null) {
            ArrayList arraylist = messageLogsActivity.adapter.getSelectedItems();
            if (arraylist != null && arraylist.size() > 0) {
                messageLogsActivity.startSaving(arraylist);
                return;
            }
        }
    }
}
