/*
 * Runs ThemeManager.init on a background thread with the context the manager stored, so the theme
 * list is built off the UI thread; a failure returns false, and the result is never read.
 */
package sale.apps.cmb.theme;

import android.os.AsyncTask;

public class ThemeLoadTask extends AsyncTask {
    final ThemeManager themeManager;

    public ThemeLoadTask(ThemeManager themeManager) {
        this.themeManager = themeManager;
    }

    protected Boolean loadThemeData(Void... voidArr) {
        try {
            this.themeManager.init(this.themeManager.context);
            return Boolean.valueOf(true);
        } catch (Exception e) {
            return Boolean.valueOf(false);
        }
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return loadThemeData((Void[]) objArr);
    }
}
