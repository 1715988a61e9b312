package sale.apps.fakecall.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import dotsoa.fake.caller.id.R;

import java.io.IOException;

import sale.apps.cmb.activity.fragment.CallFragment;
import sale.apps.cmb.util.AppUtils;

/**
 * The three numbers of a prank call, with the blocked-calls log below them and the app's other
 * screens in the drawer.
 */
public class HomeActivity extends FragmentActivity {
    private EditText myNumberView;
    private EditText displayView;
    private EditText targetView;
    private DrawerLayout drawerLayout;
    private CallFragment callFragment;
    String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        myNumberView = (EditText) findViewById(R.id.mynumber);
        displayView = (EditText) findViewById(R.id.display);
        targetView = (EditText) findViewById(R.id.target);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ((ListView) findViewById(R.id.drawer_list)).setOnItemClickListener(new HomeItemClickListener(this));
        deviceId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
        callFragment = (CallFragment) getSupportFragmentManager().findFragmentById(R.id.call_fragment_container);
        if (callFragment == null) {
            callFragment = new CallFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.call_fragment_container, callFragment).commit();
        }
        showNumbers(getIntent());
    }

    /**
     * A number chosen from the call log comes back here; only the numbers it carries change.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showNumbers(intent);
    }

    private void showNumbers(Intent intent) {
        showNumber(intent, "mynumber", myNumberView);
        showNumber(intent, "display", displayView);
        showNumber(intent, "target", targetView);
    }

    private void showNumber(Intent intent, String key, EditText view) {
        String number = intent.getStringExtra(key);
        if (number != null) {
            view.setText(number);
        }
    }

    public void chooseNumber(View view) {
        String key = view.getId() == R.id.choose_mynumber ? "mynumber"
                : view.getId() == R.id.choose_display ? "display" : "target";
        startActivity(new Intent(this, CallChooserActivity.class).putExtra("extraKey", key));
    }

    public void preview(View view) {
        startActivity(new Intent(this, PreviewActivity.class)
                .putExtra("mynumber", myNumberView.getText().toString())
                .putExtra("display", displayView.getText().toString())
                .putExtra("target", targetView.getText().toString()));
    }

    public void call(View view) {
        new PrankSendTask(this).execute(new String[] { AppUtils.getHideNumberUrl("call.php?user=" + deviceId
                + "&mynumber=" + Uri.encode(myNumberView.getText().toString())
                + "&display=" + Uri.encode(displayView.getText().toString())
                + "&target=" + Uri.encode(targetView.getText().toString())) });
    }

    final void selectDrawerItem(int position) {
        drawerLayout.closeDrawers();
        switch (position) {
            case 0:
                startActivity(new Intent(this, ThemeActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, BillingActivity.class));
                break;
            case 2:
                new FreeCreditsTask(this).execute(new String[] { AppUtils.getHideNumberUrl("freecredits.php?user=" + deviceId) });
                break;
            case 3:
                // Started through the fragment, so its log reloads when senders were saved
                callFragment.startActivityForResult(new Intent(this, MessageLogsActivity.class), 101);
                break;
            case 4:
                startActivity(new Intent(this, LookupActivity.class).putExtra("number", targetView.getText().toString()));
                break;
            case 5:
                startActivity(new Intent(this, RateActivity.class));
                break;
            case 6:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case 7:
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
            default:
                break;
        }
    }

    final String fetchLastLine(String url) throws IOException {
        return AppUtils.fetchLastLine(url, 10000, 15000);
    }

    /**
     * Placing a call takes the server longer, so it gets longer timeouts.
     */
    final String fetchLastLineSlow(String url) throws IOException {
        return AppUtils.fetchLastLine(url, 60000, 30000);
    }

    final void onInfoResponse(String response) {
        AppUtils.showAlert(this, getString(R.string.call), response);
    }

    final void onRateResponse(String response) {
        AppUtils.showAlert(this, getString(R.string.free_credits), response);
    }
}
