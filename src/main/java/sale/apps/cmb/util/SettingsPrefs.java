/*
 * Reads and writes the app's settings as typed values in one private SharedPreferences file,
 * "cmb_pref", which is opened again on each call. Setters use commit, which writes synchronously
 * before returning, so a read made right after a set sees the new value. Defaults for unset keys
 * differ: blocking private numbers and private SMS default to on, while agreeing to terms, removed
 * ads, blocking all, notifications and vibration default to off. Several keys have a getter but no
 * setter here, so they return their default unless other code writes the same key.
 */
package sale.apps.cmb.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPrefs {

	public static void setAgreeTerms(Context context, boolean agree) {
		// The file name and key strings are repeated in each method, so renaming a key in a setter
		// but not in its getter splits one setting into two.
		SharedPreferences sp = context.getSharedPreferences("cmb_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("agree_terms", agree);
		editor.commit();
	}

	public static boolean isAgreeTerms(Context context) {
		SharedPreferences sp = context.getSharedPreferences("cmb_pref", Context.MODE_PRIVATE);
		// A fresh install counts as not having agreed.
		return sp.getBoolean("agree_terms", false);
	}

	public static int getEntryCount(Context context) {
		SharedPreferences sp = context.getSharedPreferences("cmb_pref", Context.MODE_PRIVATE);
		// The count starts at 0 on a fresh install.
		return sp.getInt("entry_count", 0);
	}

	public static void setEntryCount(Context context, int count) {
		SharedPreferences sp = context.getSharedPreferences("cmb_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("entry_count", count);
		editor.commit();
	}

	public static String getRateAnswer(Context context) {
		SharedPreferences sp = context.getSharedPreferences("cmb_pref", Context.MODE_PRIVATE);
		// "Later" is also returned when nothing was saved, so callers cannot tell a stored "Later"
		// from no answer.
		return sp.getString("rate_answer", "Later");
	}

	public static void setRateAnswer(Context context, String answer) {
		SharedPreferences sp = context.getSharedPreferences("cmb_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("rate_answer", answer);
		editor.commit();
	}

	public static boolean isAdsRemoved(Context context) {
		SharedPreferences sp = context.getSharedPreferences("cmb_pref", Context.MODE_PRIVATE);
		// No setter for this key exists in this class.
		return sp.getBoolean("ads_removed", false);
	}

	public static boolean isBlockPrivateSms(Context context) {
		SharedPreferences sp = context.getSharedPreferences("cmb_pref", Context.MODE_PRIVATE);
		// Private SMS blocking is on until "block_private_sms" is stored as false.
		return sp.getBoolean("block_private_sms", true);
	}

	public static boolean isBlockAllSms(Context context) {
		SharedPreferences sp = context.getSharedPreferences("cmb_pref", Context.MODE_PRIVATE);
		return sp.getBoolean("block_all_sms", false);
	}

	public static void setBlockPrivateNumber(Context context, boolean block) {
		SharedPreferences sp = context.getSharedPreferences("cmb_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("block_private_number", block);
		editor.commit();
	}

	public static boolean isBlockPrivateNumber(Context context) {
		SharedPreferences sp = context.getSharedPreferences("cmb_pref", Context.MODE_PRIVATE);
		// Private numbers are blocked by default until the user turns this off.
		return sp.getBoolean("block_private_number", true);
	}

	public static void setBlockAllNumber(Context context, boolean block) {
		SharedPreferences sp = context.getSharedPreferences("cmb_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("block_all_number", block);
		editor.commit();
	}

	public static boolean isBlockAllNumber(Context context) {
		SharedPreferences sp = context.getSharedPreferences("cmb_pref", Context.MODE_PRIVATE);
		// Blocking all numbers stays off until it is set explicitly.
		return sp.getBoolean("block_all_number", false);
	}

	public static void setShowNotification(Context context, boolean show) {
		SharedPreferences sp = context.getSharedPreferences("cmb_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("show_notification", show);
		editor.commit();
	}

	public static boolean isShowNotification(Context context) {
		SharedPreferences sp = context.getSharedPreferences("cmb_pref", Context.MODE_PRIVATE);
		return sp.getBoolean("show_notification", false);
	}

	public static void setVibration(Context context, boolean vibrate) {
		SharedPreferences sp = context.getSharedPreferences("cmb_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("vibration", vibrate);
		editor.commit();
	}

	public static boolean isVibration(Context context) {
		SharedPreferences sp = context.getSharedPreferences("cmb_pref", Context.MODE_PRIVATE);
		// AppUtils.showNotification reads this to choose vibration instead of the default sound.
		return sp.getBoolean("vibration", false);
	}

	public static int getThemeChange(Context aContext) {
		// The value is stored as an int with 0 as its default, and setThemeChange writes the same
		// key.
		return aContext.getSharedPreferences("cmb_pref", Context.MODE_PRIVATE).getInt("theme_change", 0);
	}

	public static void setThemeChange(Context aContext, int aValue) {
		SharedPreferences mSPUtil = aContext.getSharedPreferences("cmb_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSPUtil.edit();
		mEditor.putInt("theme_change", aValue);
		mEditor.commit();
	}
}
