/*
 * Forwards a tapped theme row's position to ThemeActivity.selectTheme for preview. Clicks with a
 * null AdapterView are ignored.
 */
package sale.apps.fakecall.activity;

import android.view.View;
import android.widget.AdapterView;

class ThemeItemClickListener implements AdapterView.OnItemClickListener {
    final ThemeActivity themeActivity;

    ThemeItemClickListener(ThemeActivity themeactivity) {
        themeActivity = themeactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        if (adapterview != null) {
            themeActivity.selectTheme(i);
            return;
        }
    }
}
