/*
 * Receives theme clicks reported by ThemeAdapter and forwards only the position to
 * ThemeActivity.selectTheme. The ThemeItem argument is unused.
 */
package sale.apps.fakecall.activity;

import sale.apps.cmb.adapter.ThemeClickListener;
import sale.apps.cmb.model.ThemeItem;

class ThemeSelectionListener implements ThemeClickListener {
    final ThemeActivity themeActivity;

    ThemeSelectionListener(ThemeActivity themeactivity) {
        themeActivity = themeactivity;
    }

    @Override
    public void onThemeClick(int i, ThemeItem theme) {
    	themeActivity.selectTheme(i);
    }
}
