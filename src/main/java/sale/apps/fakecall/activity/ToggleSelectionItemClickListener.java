/*
 * Flips the selected flag of a tapped log entry and redraws the list, so a second tap clears the
 * mark.
 */
package sale.apps.fakecall.activity;

import android.view.View;
import android.widget.AdapterView;

class ToggleSelectionItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final MessageLogsActivity messageLogsActivity;

    ToggleSelectionItemClickListener(MessageLogsActivity messagelogsactivity) {
        this.messageLogsActivity = messagelogsactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long arg) {
        if (adapterview != null) {
        	// The entry is also kept as the activity's selectedItem. SaveLogsTask later saves only
        	// entries whose flag is true.
        	messageLogsActivity.selectedItem = messageLogsActivity.adapter.getCallItem(i);
            if (messageLogsActivity.selectedItem.isSelected()) {
            	messageLogsActivity.selectedItem.setSelected(false);
            } else {
            	messageLogsActivity.selectedItem.setSelected(true);
            }
            messageLogsActivity.adapter.notifyDataSetChanged();
            return;
        }
    }
}
