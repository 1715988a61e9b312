/*
 * Saves the log entries marked selected for MessageLogsActivity. The database writes run in
 * doInBackground while the activity's progress dialog is shown from onPreExecute.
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
 * Stores each selected log item as a CallRecord row in the background, then closes the activity with
 * result RESULT_OK.
 */
public class SaveLogsTask extends AsyncTask {
    final MessageLogsActivity messageLogsActivity;
    private ArrayList selectedItems;

    public SaveLogsTask(MessageLogsActivity messagelogsactivity, ArrayList arraylist) {
        messageLogsActivity = messagelogsactivity;
        selectedItems = arraylist;
    }

    protected Boolean saveSelectedLogs(Void avoid[]) {
        try {
            for (int i = 0; i < selectedItems.size(); i++) {
                // Entries not marked selected are skipped, so only checked rows become records.
                if (!((CallLogItem) selectedItems.get(i)).isSelected())
                    continue;
                CallRecord calldata = new CallRecord();
                // The record gets the current date through setNumber, the current time through
                // setContent, the entry name through setName and the fixed text "call" through
                // setDate.
                calldata.setNumber(AppUtils.getCurrentDate());
                calldata.setContent(AppUtils.getCurrentTime());
                calldata.setName(((CallLogItem) selectedItems.get(i)).getName());
                calldata.setDate("call");
                CallDataDao.addBlockedNumber(messageLogsActivity.context, calldata);
            }

        } catch (Exception exception) {
            // An exception stops the loop at that entry. It is printed to the error stream and the
            // task yields false.
            exception.printStackTrace();
            return Boolean.valueOf(false);
        }
        return Boolean.valueOf(true);
    }

    protected void finishSaving(Boolean boolean1) {
        // A null context skips all closing steps. Otherwise the activity closes with RESULT_OK
        // even when the result is false.
        if (messageLogsActivity.context != null) {
            super.onPostExecute(boolean1);
            messageLogsActivity.progressDialog.dismiss();
            messageLogsActivity.setResult(Activity.RESULT_OK);
            messageLogsActivity.finish();
        }
    }

    protected Object doInBackground(Object aobj[]) {
        return saveSelectedLogs((Void[]) aobj);
    }

    protected void onPostExecute(Object obj) {
        finishSaving((Boolean) obj);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        messageLogsActivity.progressDialog.show();
    }
}
