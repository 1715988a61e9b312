/*
 * Reads the message logs off the UI thread while a progress dialog is shown, then dismisses the
 * dialog and asks MessageLogsActivity to display them. The activity's logs field is written on the
 * background thread and read by showLogs after onPostExecute.
 */
package sale.apps.fakecall.activity;

import android.os.AsyncTask;

public class LoadLogsTask extends AsyncTask {
    final MessageLogsActivity messageLogsActivity;

    public LoadLogsTask(MessageLogsActivity messagelogsactivity) {
        super();
        this.messageLogsActivity = messagelogsactivity;
    }

    protected Boolean loadLogs(Void avoid[]) {
        try {
            messageLogsActivity.logs = messageLogsActivity.readLogs();
        } catch (Exception exception) {
            exception.printStackTrace();
            return Boolean.valueOf(false);
        }
        return Boolean.valueOf(true);
    }

    protected void finishLoading(Boolean boolean1) {
        // A null context skips the dialog and display steps. Otherwise showLogs runs whether the
        // read succeeded or failed.
        if (messageLogsActivity.context != null) {
            super.onPostExecute(boolean1);
            messageLogsActivity.progressDialog.dismiss();
            messageLogsActivity.showLogs();
        }
    }

    protected Object doInBackground(Object aobj[]) {
        return loadLogs((Void[]) aobj);
    }

    protected void onPostExecute(Object obj) {
        finishLoading((Boolean) obj);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        messageLogsActivity.progressDialog.show();
    }
}
