/*
 * Handles a tap in the call chooser list. It records the tapped call on the activity and sends
 * that call's name value to HomeActivity. The value goes under the extra named by the activity's
 * extraKey, and always under "number" as well. Then the chooser closes.
 */
package sale.apps.fakecall.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CallChooserItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final CallChooserActivity callChooserActivity;

    CallChooserItemClickListener(CallChooserActivity callchooseractivity) {
        this.callChooserActivity = callchooseractivity;
    }


    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        if (adapterview != null) {
            callChooserActivity.selectedCall = callChooserActivity.adapter.getCallItem(i);
            callChooserActivity.adapter.notifyDataSetChanged();
            String number = callChooserActivity.selectedCall.getName();
            Intent intent = new Intent(callChooserActivity, HomeActivity.class);
            // extraKey is matched against three names, ignoring case. A key that matches none of
            // them still reaches HomeActivity, but only through the "number" extra.
            if (callChooserActivity.extraKey.compareToIgnoreCase("mynumber") == 0)
            	intent.putExtra("mynumber", number);
            if (callChooserActivity.extraKey.compareToIgnoreCase("display") == 0)
                intent.putExtra("display", number);
            if (callChooserActivity.extraKey.compareToIgnoreCase("target") == 0)
                intent.putExtra("target", number);
            intent.putExtra("number", number);

            callChooserActivity.startActivity(intent);
            callChooserActivity.finish();
        }
    }
}
