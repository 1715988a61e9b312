/*
 * Handles a tap on a call row: the adapter marks that position as selected and the fragment's
 * current list is handed to CallActionLogger. Taps before the adapter exists are ignored.
 */
package sale.apps.cmb.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

import sale.apps.cmb.theme.CallActionLogger;

class CallItemClickListener implements AdapterView.OnItemClickListener {
    final CallFragment callFragment;

    CallItemClickListener(CallFragment callFragment) {
        this.callFragment = callFragment;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long id) {
        if (this.callFragment.callAdapter != null) {
            this.callFragment.callAdapter.selectItem(i);
            CallActionLogger.getInstance().setCalls(this.callFragment.calls);
        }
    }
}
