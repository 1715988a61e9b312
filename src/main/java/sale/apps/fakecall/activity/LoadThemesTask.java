/*
 * Loads themes through the activity's ThemeManager off the UI thread and stores the list on
 * ThemeActivity. It then dismisses the progress dialog and shows the list.
 */
package sale.apps.fakecall.activity;

import android.os.AsyncTask;

public class LoadThemesTask extends AsyncTask {
    final ThemeActivity themeActivity;

    public LoadThemesTask(ThemeActivity themeactivity) {
        super();
        this.themeActivity = themeactivity;
    }

    protected Boolean loadThemes(Void avoid[]) {
        try {
        	themeActivity.themeManager.loadThemes(themeActivity.context);
            themeActivity.themes = themeActivity.themeManager.getThemes();
        } catch (Exception exception) {
            // The exception is dropped without logging. themes keeps its previous value, and
            // showThemes still runs.
            return Boolean.valueOf(false);
        }
        return Boolean.valueOf(true);
    }

    protected void finishLoadingThemes(Boolean boolean1) {
        // ThemeActivity.onDestroy sets context to null, so a task that finishes after the screen
        // is gone touches none of its views.
        if (themeActivity.context != null) {
            super.onPostExecute(boolean1);
            themeActivity.progressDialog.dismiss();
            themeActivity.showThemes();
        }
    }
    
	protected Object doInBackground(Object aobj[]) {
        return loadThemes((Void[]) aobj);
    }

    protected void onPostExecute(Object obj) {
        finishLoadingThemes((Boolean) obj);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        themeActivity.progressDialog.show();
    }
}
