package sale.apps.cmb.adapter;

import sale.apps.cmb.model.ThemeItem;

/**
 * Told when the control inside a theme row is pressed.
 */
public interface ThemeClickListener {
    void onThemeClick(int position, ThemeItem theme);
}
