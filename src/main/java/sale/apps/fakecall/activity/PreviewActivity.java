/*
 * Shows a preview of the three phone numbers passed in the intent extras "mynumber", "display" and
 * "target". Each one is parsed with libphonenumber, formatted in international form and passed
 * through AppUtils.normalizePhone before it is set on its TextView. The numbers are handled in
 * that order, and the first one that fails stops the rest.
 */
package sale.apps.fakecall.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import dotsoa.fake.caller.id.R;

import sale.apps.cmb.InAppBillingCodeFiles.ui.dialog.MessageDialog;
import sale.apps.cmb.util.AppUtils;

public class PreviewActivity extends Activity {

    String storedCredits = "0";
    private RelativeLayout bottomAdsView;
    private Context context;

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_preview, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed here with no action. Other items go to the default
        // handling.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onCreate(Bundle savedInstanceState) {
        String mynumber;
        String display;
        String target;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        bottomAdsView = (RelativeLayout) findViewById(R.id.bottom_ads_view_homeActivityID);
        context = this;
        Bundle extras = getIntent().getExtras();
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        // This is the region parse uses for numbers written without a country code. For example,
        // with region "US", "2015550123" formats in INTERNATIONAL style as "+1 201-555-0123".
        String defaultCountry = AppUtils.getSimCountry(getApplicationContext());
        TextView tvmynumber = (TextView) findViewById(R.id.mynumber);
        TextView tvtarget = (TextView) findViewById(R.id.target);
        TextView tvdisplay = (TextView) findViewById(R.id.display);
        // With no extras at all, the three views keep their layout text.
        if (extras != null) {
            try {
                mynumber = AppUtils.normalizePhone(phoneUtil.format(phoneUtil.parse(extras.getString("mynumber"), defaultCountry), PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL));
            } catch (Exception ex) {
                new MessageDialog(this).showMessage("The display phone number cannot be formatted.");
                return;
            }
            if (mynumber != null) {
                tvmynumber.setText(mynumber);
            }
            try {
                display = AppUtils.normalizePhone(phoneUtil.format(phoneUtil.parse(extras.getString("display"), defaultCountry), PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL));
            } catch (Exception ex) {
                new MessageDialog(this).showMessage("The display phone number cannot be formatted.");
                return;
            }
            if (display != null) {
                tvdisplay.setText(display);
            }
            try {
                target = AppUtils.normalizePhone(phoneUtil.format(phoneUtil.parse(extras.getString("target"), defaultCountry), PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL));
            } catch (Exception ex) {
                new MessageDialog(this).showMessage("The display phone number cannot be formatted.");
                return;
            }
            if (target != null) {
                tvtarget.setText(target);
            }
        }

    }
}
