/*
 * Rating prompt whose buttons store an answer in SettingsPrefs and close the screen. One to four
 * stars store "Never" and open FeedbackActivity. Five stars store "Never" and open the app's store
 * page. never stores "Never" only, and later stores "Later".
 */
package sale.apps.fakecall.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import dotsoa.fake.caller.id.R;

import sale.apps.cmb.util.SettingsPrefs;

public class RateActivity extends Activity {

    public void star1(View view) {
        // finish only marks the activity to close after this method returns, so the following
        // steps still run.
        finish();
        SettingsPrefs.setRateAnswer(this, "Never");
        startActivity(new Intent(RateActivity.this, FeedbackActivity.class));
    }

    public void star2(View view) {
        finish();
        SettingsPrefs.setRateAnswer(this, "Never");
        startActivity(new Intent(RateActivity.this, FeedbackActivity.class));
    }

    public void star3(View view) {
        finish();
        SettingsPrefs.setRateAnswer(this, "Never");
        startActivity(new Intent(RateActivity.this, FeedbackActivity.class));
    }

    public void star4(View view) {
        finish();
        SettingsPrefs.setRateAnswer(this, "Never");
        startActivity(new Intent(RateActivity.this, FeedbackActivity.class));
    }

    public void star5(View view) {
        finish();
        SettingsPrefs.setRateAnswer(this, "Never");
        String packageName = getString(R.string.app_package);
        try {
            // The market: scheme opens the store app. When no installed app handles it, the
            // ActivityNotFoundException branch opens the same page over http instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public void later(View view) {
        SettingsPrefs.setRateAnswer(this, "Later");
        finish();
    }

    public void never(View view) {
        SettingsPrefs.setRateAnswer(this, "Never");
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
