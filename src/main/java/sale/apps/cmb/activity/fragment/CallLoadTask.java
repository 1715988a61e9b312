/*
 * Loads the "call" entries for CallFragment on a background thread and stores them straight into
 * the fragment's calls field, newest first. On the UI thread it shows the fragment's progress
 * dialog before the load, then dismisses it and refreshes the list afterwards.
 */
package sale.apps.cmb.activity.fragment;

import android.os.AsyncTask;

import java.util.Collections;

import sale.apps.cmb.database.CallDataDao;

public class CallLoadTask extends AsyncTask {
    final CallFragment fragment;

    public CallLoadTask(CallFragment fragment) {
        this.fragment = fragment;
    }

    protected Boolean loadCalls(Void... voidArr) {
        try {
            this.fragment.calls = CallDataDao.getCallMessagesByType(this.fragment.activity, "call");
            if (this.fragment.calls != null) {
                // Stored oldest first; show the newest entries on top
                Collections.reverse(this.fragment.calls);
            }
            return Boolean.valueOf(true);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure leaves calls as it was, and the list is still refreshed with that value.
            return Boolean.valueOf(false);
        }
    }

    protected void handleResult(Boolean bool) {
        // Skipped once the fragment's activity is null, which onDestroy sets, so a destroyed
        // fragment's dialog and views are not touched.
        if (this.fragment.activity != null) {
            super.onPostExecute(bool);
            this.fragment.progressDialog.dismiss();
            this.fragment.updateList();
        }
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return loadCalls((Void[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        handleResult((Boolean) obj);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.fragment.progressDialog.show();
    }
}
