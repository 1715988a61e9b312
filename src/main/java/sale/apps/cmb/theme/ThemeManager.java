/*
 * Supplies theme-dependent resources and the list of selectable themes from one shared instance.
 * The three lookup methods take a theme index, with -1 meaning the index saved in SettingsPrefs,
 * map indexes 0 to 16 to the resources numbered 1 to 17, and fall back to the first theme for any
 * other index. reloadThemes starts a ThemeLoadTask, which calls init and then loadThemes on a
 * background thread. The finished list is published through a static volatile field that getThemes
 * reads.
 */
package sale.apps.cmb.theme;

import android.content.Context;

import dotsoa.fake.caller.id.R;

import java.util.ArrayList;

import sale.apps.cmb.CMBApplication;
import sale.apps.cmb.model.ThemeItem;
import sale.apps.cmb.util.SettingsPrefs;

public class ThemeManager {
    /**
     * Set by reloadThemes or init and read by ThemeLoadTask on its own thread to build the list.
     */
    Context context;
    private ThemeLoadTask loadTask;
    /**
     * Null until a first load completes; volatile so that a list built on ThemeLoadTask's thread
     * is seen by readers on other threads.
     */
    private volatile static ArrayList themes;
    /**
     * Created when the class loads, so getInstance returns it without building another.
     */
    private volatile static ThemeManager instance = new ThemeManager();

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public int getButtonSelector(Context context, int themeId) {
        int selectedTheme = SettingsPrefs.getThemeChange(context);
        // Example: themeId -1 with saved index 4 picks theme5_btn_selector, while themeId 20 hits
        // the default and gives the theme1 selector.
        int i = themeId == -1 ? selectedTheme : themeId;
        switch (i) {
            case 0:
                return R.drawable.theme1_btn_selector;
            case 1:
                return R.drawable.theme2_btn_selector;
            case 2:
                return R.drawable.theme3_btn_selector;
            case 3:
                return R.drawable.theme4_btn_selector;
            case 4:
                return R.drawable.theme5_btn_selector;
            case 5:
                return R.drawable.theme6_btn_selector;
            case 6:
                return R.drawable.theme7_btn_selector;
            case 7:
                return R.drawable.theme8_btn_selector;
            case 8:
                return R.drawable.theme9_btn_selector;
            case 9:
                return R.drawable.theme10_btn_selector;
            case 10:
                return R.drawable.theme11_btn_selector;
            case 11:
                return R.drawable.theme12_btn_selector;
            case 12:
                return R.drawable.theme13_btn_selector;
            case 13:
                return R.drawable.theme14_btn_selector;
            case 14:
                return R.drawable.theme15_btn_selector;
            case 15:
                return R.drawable.theme16_btn_selector;
            case 16:
                return R.drawable.theme17_btn_selector;
            default:
                return R.drawable.theme1_btn_selector;
        }
    }

    public void reloadThemes(Context context) {
        // A null context falls back to the application context, so a load can still run without a
        // screen.
        if (context != null) {
            this.context = context;
        } else {
            this.context = CMBApplication.getAppContext();
        }
        // Only the newest task is kept; the older one is cancelled before the new one starts.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        this.loadTask = new ThemeLoadTask(this);
        this.loadTask.execute(new Void[0]);
    }

    public int getActionBarColor(Context context, int themeId) {
        int selectedTheme = SettingsPrefs.getThemeChange(context);
        int i = themeId == -1 ? selectedTheme : themeId;
        // Fetched before the switch and returned by the default branch, so an index outside 0 to
        // 16 gets the first theme's color.
        int color = context.getResources().getColor(R.color.theme1_actionbar_color);
        switch (i) {
            case 0:
                return context.getResources().getColor(R.color.theme1_actionbar_color);
            case 1:
                return context.getResources().getColor(R.color.theme2_actionbar_color);
            case 2:
                return context.getResources().getColor(R.color.theme3_actionbar_color);
            case 3:
                return context.getResources().getColor(R.color.theme4_actionbar_color);
            case 4:
                return context.getResources().getColor(R.color.theme5_actionbar_color);
            case 5:
                return context.getResources().getColor(R.color.theme6_actionbar_color);
            case 6:
                return context.getResources().getColor(R.color.theme7_actionbar_color);
            case 7:
                return context.getResources().getColor(R.color.theme8_actionbar_color);
            case 8:
                return context.getResources().getColor(R.color.theme9_actionbar_color);
            case 9:
                return context.getResources().getColor(R.color.theme10_actionbar_color);
            case 10:
                return context.getResources().getColor(R.color.theme11_actionbar_color);
            case 11:
                return context.getResources().getColor(R.color.theme12_actionbar_color);
            case 12:
                return context.getResources().getColor(R.color.theme13_actionbar_color);
            case 13:
                return context.getResources().getColor(R.color.theme14_actionbar_color);
            case 14:
                return context.getResources().getColor(R.color.theme15_actionbar_color);
            case 15:
                return context.getResources().getColor(R.color.theme16_actionbar_color);
            case 16:
                return context.getResources().getColor(R.color.theme17_actionbar_color);
            default:
                return color;
        }
    }

    /**
     * Both arguments are ignored; every theme shares one text style.
     */
    public int getButtonTextStyle(Context context, int themeId) {
        return R.style.ButtonTextStyle;
    }

    public int getScreenBgColor(Context context, int themeId) {
        int selectedTheme = SettingsPrefs.getThemeChange(context);
        int i = themeId == -1 ? selectedTheme : themeId;
        // Same selection as getActionBarColor: -1 reads the saved index, and for example index 2
        // gives theme3_screen_bg_color.
        int color = context.getResources().getColor(R.color.theme1_screen_bg_color);
        switch (i) {
            case 0:
                return context.getResources().getColor(R.color.theme1_screen_bg_color);
            case 1:
                return context.getResources().getColor(R.color.theme2_screen_bg_color);
            case 2:
                return context.getResources().getColor(R.color.theme3_screen_bg_color);
            case 3:
                return context.getResources().getColor(R.color.theme4_screen_bg_color);
            case 4:
                return context.getResources().getColor(R.color.theme5_screen_bg_color);
            case 5:
                return context.getResources().getColor(R.color.theme6_screen_bg_color);
            case 6:
                return context.getResources().getColor(R.color.theme7_screen_bg_color);
            case 7:
                return context.getResources().getColor(R.color.theme8_screen_bg_color);
            case 8:
                return context.getResources().getColor(R.color.theme9_screen_bg_color);
            case 9:
                return context.getResources().getColor(R.color.theme10_screen_bg_color);
            case 10:
                return context.getResources().getColor(R.color.theme11_screen_bg_color);
            case 11:
                return context.getResources().getColor(R.color.theme12_screen_bg_color);
            case 12:
                return context.getResources().getColor(R.color.theme13_screen_bg_color);
            case 13:
                return context.getResources().getColor(R.color.theme14_screen_bg_color);
            case 14:
                return context.getResources().getColor(R.color.theme15_screen_bg_color);
            case 15:
                return context.getResources().getColor(R.color.theme16_screen_bg_color);
            case 16:
                return context.getResources().getColor(R.color.theme17_screen_bg_color);
            default:
                return color;
        }
    }

    /**
     * May return null before the first load finishes; the list returned is the shared list itself.
     */
    public ArrayList getThemes() {
        return themes;
    }

    /**
     * The new list is built whole and then replaces the shared one, so a reader sees the old or the
     * new list, never a partial one.
     */
    public void loadThemes(Context context) {
        // Each item is named with this string, a space and its 1-based number, so with the flag
        // unset the list holds two items ending in 1 and 2.
        String string = context.getString(R.string.themes);
        ArrayList list = new ArrayList();
        // All themes are offered only when the flag is set, otherwise just the first two
        int themeCount = SettingsPrefs.isAdsRemoved(context) ? 17 : 2;
        for (int i = 0; i < themeCount; i++) {
            ThemeItem themeItem = new ThemeItem();
            themeItem.setName(string + " " + (i + 1));
            list.add(themeItem);
        }
        themes = list;
    }

    /**
     * Called by ThemeLoadTask on a background thread; with a null context it only clears the
     * stored context and builds nothing.
     */
    public void init(Context context) {
        this.context = context;
        if (this.context != null) {
            loadThemes(this.context);
        }
    }
}
