package sale.apps.fakecall.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import sale.apps.cmb.util.AppUtils;

/**
 * Shows the server's lookup page for the number passed as extra "number".
 */
public class LookupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new LookupWebViewClient(this));
        setContentView(webView);
        webView.loadUrl(AppUtils.getHideNumberUrl("lookup.php?number=" + Uri.encode(getIntent().getStringExtra("number"))));
    }
}
