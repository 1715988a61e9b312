/*
 * Static helpers used by the app's screens and services. They format the current date, time and
 * phone numbers, show an alert with a single OK button, and post a status-bar notification that
 * opens HomeActivity. They also check connectivity and the SIM or network country, build
 * hide-number server addresses from fixed pieces, and read the last line of an HTTP GET reply.
 * showNotification reads the vibration setting from SettingsPrefs and gets its request code from
 * toIntTime. No state is kept between calls.
 */
package sale.apps.cmb.util;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.RelativeLayout;

import dotsoa.fake.caller.id.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import sale.apps.fakecall.activity.HomeActivity;

public class AppUtils {
	/**
	 * The Calendar round trip hands back the same millisecond count. The int cast keeps only its
	 * low 32 bits, so results wrap and do not order times, and Math.abs folds a negative cast such
	 * as -5 into 5.
	 */
	public static int toIntTime(long timeInMillis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMillis);
		return Math.abs((int) calendar.getTimeInMillis());
	}

	/**
	 * Only parentheses, dashes, slashes and spaces are removed, so "(555) 123-4567" becomes
	 * "5551234567", while plus signs and dots remain; a null phone throws NullPointerException.
	 */
	public static String normalizePhone(String phone) {
		return phone.replace("(", "").replace(")", "").replace("-", "").replace("/", "").replace(" ", "");
	}

	/**
	 * @return the current date in format "dd-MMM-yyyy"
	 */
	public static String getCurrentDate() {
		Calendar c = Calendar.getInstance();
		// The default locale is used, so the month abbreviation follows the device language.
		SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
		return df.format(c.getTime());
	}

	/**
	 * @return the current time in format "hh:mm:ss"
	 */
	public static String getCurrentTime() {
		Calendar c = Calendar.getInstance();
		// "hh" is the 12-hour clock with no AM/PM marker, so 1 am and 1 pm both print as 01.
		SimpleDateFormat df = new SimpleDateFormat("hh:mm:ss");
		return df.format(c.getTime());
	}

	public static void showAlert(Context context, String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		AlertDialog alert = builder.create();
		alert.setTitle(title);
		alert.setMessage(msg);
		alert.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DismissListener());
		alert.show();
	}

	public static void showNotification(Context context, String name, boolean callForAppName) {
		final long currentTimeMillis = System.currentTimeMillis();
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The same millisecond value serves as the notification time and, through toIntTime, as
		// the request code.
		Notification mNotification = new Notification(R.drawable.ic_launcher, name, currentTimeMillis);
		String appname = context.getString(R.string.app_name);
		Intent notificationIntent = new Intent(context, HomeActivity.class);
		notificationIntent.putExtra("notification_for_call", callForAppName);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// This code doubles as the notification id below, so notifications posted at different
		// milliseconds usually get separate entries instead of replacing one another.
		final int requestCode = AppUtils.toIntTime(currentTimeMillis);
		PendingIntent intent = PendingIntent.getActivity(context, requestCode, notificationIntent, 0);

		mNotification.setLatestEventInfo(context, appname, name, intent);
		// Auto-cancel removes the notification once it is tapped.
		mNotification.flags |= Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_AUTO_CANCEL;

		// Vibration and sound are exclusive here: with vibration on, no default sound is added.
		if (SettingsPrefs.isVibration(context)) {
			mNotification.defaults |= Notification.DEFAULT_VIBRATE;
		} else {
			mNotification.defaults |= Notification.DEFAULT_SOUND;
		}
		mNotificationManager.notify(requestCode, mNotification);
	}

	public static boolean isNetworkConnected(Context aContext) {
		ConnectivityManager connectivity = 
				(ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// There is no active network, for example in airplane mode.
		if (info == null) return false;
		return(info.getState() == NetworkInfo.State.CONNECTED);
	}

	public static String getSimCountry(Context context) {
		String country = null;
		try {
			TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

			// prefer the SIM country; fall back to the network country only when the phone type is not CDMA
			String simCountry = telManager.getSimCountryIso();
			// Only a two-letter ISO code is accepted, and it is upper-cased with Locale.US so the
			// result does not depend on the device language.
			if (null != simCountry && simCountry.length() == 2) { // SIM country code is available
				country = simCountry.toUpperCase(Locale.US);
			} 
			else if (telManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // phone type is not CDMA
				String networkCountry = telManager.getNetworkCountryIso();
				if (null != networkCountry && networkCountry.length() == 2) { // network country code is available
					country = networkCountry.toUpperCase(Locale.US);
				}
			}
		}
		catch (Exception e) {}
		// The result is null when neither code is usable or when any exception was swallowed
		// above.
		return country;
	}

	public static void showBanner(Context context, RelativeLayout bannerLayout) {
	}

	public static String getHttpsPrefix() {
		return "https://";
	}

	public static String getRobotName() {
		return "myphonerobot";
	}

	public static String getDomain() {
		return ".com";
	}

	public static String getHideNumberPath() {
		return "/script25/hidenumber";
	}

	/**
	 * @return the address of the given page under the hide-number path of the app's server
	 */
	public static String getHideNumberUrl(String page) {
		// The page is appended after a slash without any URL encoding.
		return getHttpsPrefix() + getRobotName() + getDomain() + getHideNumberPath() + "/" + page;
	}

	/**
	 * GETs the url and returns the last line of the reply, or null when the reply is empty.
	 */
	public static String fetchLastLine(String url, int readTimeout, int connectTimeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setReadTimeout(readTimeout);
		conn.setConnectTimeout(connectTimeout);
		String line;
		String last = null;
		// getInputStream throws an IOException for HTTP error replies, and that exception reaches
		// the caller.
		BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		try {
			// Every line is read but only the last is kept, so an empty reply leaves last as null.
			while ((line = reader.readLine()) != null) {
				last = line;
			}
		} finally {
			reader.close();
			conn.disconnect();
		}
		return last;
	}
}
