package sale.apps.fakecall.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import sale.apps.cmb.util.AppUtils;

/**
 * Shows the privacy policy page of the app's server.
 */
public class PrivacyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new PrivacyWebViewClient(this));
        setContentView(webView);
        webView.loadUrl(AppUtils.getHideNumberUrl("privacy.php"));
    }
}
