/*
 * Lists the color themes held by the ThemeManager singleton and lets the user preview and save
 * one. If the singleton already holds themes, they are shown at once with the saved one
 * highlighted. Otherwise LoadThemesTask loads them behind a progress dialog and then calls
 * showThemes. Tapping a row, through either click listener, calls selectTheme to preview the
 * colors. The set button saves the index, broadcasts the update action and closes the screen.
 */
package sale.apps.fakecall.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import dotsoa.fake.caller.id.R;

import java.util.ArrayList;

import sale.apps.cmb.adapter.ThemeAdapter;
import sale.apps.cmb.theme.ThemeManager;
import sale.apps.cmb.util.AppUtils;
import sale.apps.cmb.util.SettingsPrefs;

public class ThemeActivity extends Activity {

	Context context;
	private RelativeLayout rootView;
	private RelativeLayout titleBarView;
	private RelativeLayout bottomAdsView;
	private ListView listView;


	ArrayList themes;
	ThemeManager themeManager;

	private Button setBackgroundButton;

	private LoadThemesTask themeLoadTask;

	private ThemeAdapter themeAdapter;
	ProgressDialog progressDialog;

	String storedCredits = "0";
	private AdapterView.OnItemClickListener itemClickListener = new ThemeItemClickListener(
			this);

	/**
	 * Colors the title bar and background and restyles the set button for the theme at index. The
	 * two layouts are looked up once and cached, but setBackgroundButton must already be bound by
	 * bindViews.
	 */
	private void applyTheme(int index) {
		if (rootView == null) {
			rootView = (RelativeLayout) findViewById(R.id.rootview);
		}
		if (titleBarView == null) {
			titleBarView = (RelativeLayout) findViewById(R.id.title_bar_view);
		}
		titleBarView.setBackgroundColor(ThemeManager.getInstance(
				).getActionBarColor(context, index));
		rootView.setBackgroundColor(ThemeManager.getInstance(
				).getScreenBgColor(context, index));
		setBackgroundButton.setBackgroundResource(ThemeManager.getInstance(
				).getButtonSelector(context, index));
		setBackgroundButton.setTextAppearance(context, ThemeManager.getInstance(
				).getButtonTextStyle(context, index));

	}

	/**
	 * Highlights and previews a theme without saving it. SettingsPrefs changes only when the set
	 * button is pressed.
	 */
	final void selectTheme(int index) {
		themeAdapter.setSelectedPosition(index);
		themeAdapter.notifyDataSetChanged();
		applyTheme(index);
	}

	/**
	 * The banner shows only when the stored credits read exactly "0", which is also the default
	 * when the key is absent. Any other value hides it.
	 */
	private void setupAds() {
		loadStoredCredits();
		if (storedCredits.equals("0")) {
			AppUtils.showBanner(context, bottomAdsView);
			bottomAdsView.setVisibility(View.VISIBLE);
		} else {
			bottomAdsView.setVisibility(View.GONE);
		}
	}

	private void bindViews() {
		setBackgroundButton = (Button) findViewById(R.id.set_background_button);
		bottomAdsView = (RelativeLayout) findViewById(R.id.bottom_ads_view);
		listView = (ListView) findViewById(R.id.list_view);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.loading));
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Builds the adapter and attaches it to the list only on the first call, then hands it the
	 * current themes list. Both onCreate and LoadThemesTask call this.
	 */
	final void showThemes() {
		if (themeAdapter == null) {
			themeAdapter = new ThemeAdapter(context);
			listView.setAdapter(themeAdapter);
			themeAdapter.setOnThemeClickListener(new ThemeSelectionListener(this));
		}
		themeAdapter.setThemes(themes);
	}

	private void startLoadingThemes() {
		// A running task is cancelled first. A cancelled AsyncTask gets onCancelled instead of
		// onPostExecute, so its late result is not shown.
		if (themeLoadTask != null) {
			themeLoadTask.cancel(true);
			themeLoadTask = null;
		}
		themeLoadTask = new LoadThemesTask(this);
		themeLoadTask.execute(new Void[0]);
	}

	public void viewClickHandler(View v) {
		switch (v.getId()) {
		case R.id.set_background_button:
			SettingsPrefs.setThemeChange(context, themeAdapter.getSelectedPosition());
			highlightCurrentTheme();
			// Announces the change with this action string so any receiver registered for it can
			// update. The case then falls through to default and returns.
			sendBroadcast(new Intent("com.intent.action.UPDATE_BACKGROUND_THEME"));
			finish();
		default:
			return;
		}
	}

	protected void highlightCurrentTheme() {
		int index = SettingsPrefs.getThemeChange(context);

		themeAdapter.setSelectedPosition(index);
		themeAdapter.notifyDataSetChanged();
	}
	
	public void loadStoredCredits(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		storedCredits = prefs.getString("SpamZoomStoredCredits", "0");
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.background_change_layout);
		context = this;
		themeManager = ThemeManager.getInstance();
		// The singleton may keep themes from an earlier load, so a new load starts only when the
		// list is null or empty.
		themes = ThemeManager.getInstance().getThemes();
		bindViews();
		setupAds();
		if ((themes != null) && (themes.size() > 0)) {
			showThemes();
			highlightCurrentTheme();
		} else {
			startLoadingThemes();
		}
	}

	protected void onDestroy() {
		// The null check on context makes this cleanup run once. Clearing context also tells a
		// late LoadThemesTask to skip its UI steps.
		if (context != null) {
			if (themeLoadTask != null) {
				themeLoadTask.cancel(true);
				themeLoadTask = null;
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (themeAdapter != null) {
				themeAdapter.release();
				themeAdapter = null;
			}
			themes = null;
			listView = null;
			context = null;
		}
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
		// Restores the saved theme's colors each time the screen comes to the front, replacing any
		// unsaved preview colors.
		applyTheme(SettingsPrefs.getThemeChange(context));
	}

	
}
