/*
 * Saves the call log entries marked selected as CallRecord rows through
 * CallDataDao.addBlockedNumber while a progress dialog is shown. It then closes
 * CallChooserActivity with RESULT_OK. The saving runs in doInBackground, and the dialog and
 * closing steps run on the UI thread before and after it.
 */
package sale.apps.fakecall.activity;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;

import sale.apps.cmb.database.CallDataDao;
import sale.apps.cmb.model.CallLogItem;
import sale.apps.cmb.model.CallRecord;
import sale.apps.cmb.util.AppUtils;

/**
 * Takes the activity and the calls to save; both the background loop and the UI steps use the
 * activity.
 */
public class SaveCallsTask extends AsyncTask {
    CallChooserActivity callChooserActivity;
    private ArrayList selectedCalls;

    public SaveCallsTask(CallChooserActivity callchooseractivity, ArrayList arraylist) {
        callChooserActivity = callchooseractivity;
        selectedCalls = arraylist;
    }

    protected Boolean saveCalls(Void avoid[]) {
        try {
            for (int i = 0; i < selectedCalls.size(); i++) {
                // Unselected entries are skipped, so the list passed in may hold every entry.
                if (!((CallLogItem) selectedCalls.get(i)).isSelected())
                    continue;
                CallRecord calldata = new CallRecord();
                // The record gets the current date through setNumber, the current time through
                // setContent, the entry's name through setName and the fixed text "call" through
                // setDate.
                calldata.setNumber(AppUtils.getCurrentDate());
                calldata.setContent(AppUtils.getCurrentTime());
                calldata.setName(((CallLogItem) selectedCalls.get(i)).getName());
                calldata.setDate("call");
                CallDataDao.addBlockedNumber(callChooserActivity.context, calldata);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            return Boolean.valueOf(false);
        }
        return Boolean.valueOf(true);
    }

    protected void finishSaving(Boolean boolean1) {
        // The Boolean is not checked, so the activity closes with RESULT_OK even after a failed
        // save. A null context skips every step.
        if (callChooserActivity.context != null) {
            super.onPostExecute(boolean1);
            callChooserActivity.progressDialog.dismiss();
            callChooserActivity.setResult(Activity.RESULT_OK);
            callChooserActivity.finish();
        }
    }

	protected Object doInBackground(Object aobj[]) {
        return saveCalls((Void[]) aobj);
    }

    protected void onPostExecute(Object obj) {
        finishSaving((Boolean) obj);
    }
    
    protected void onPreExecute() {
        super.onPreExecute();
        callChooserActivity.progressDialog.show();
    }
}
