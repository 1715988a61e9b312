/*
 * WebView client for LookupActivity. Its false return keeps every link loading inside the same
 * WebView instead of passing it to another app.
 */
package sale.apps.fakecall.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LookupWebViewClient extends WebViewClient {
    final LookupActivity lookupActivity;

    LookupWebViewClient(LookupActivity lookupactivity) {
        lookupActivity = lookupactivity;
    }

    public boolean shouldOverrideUrlLoading(WebView webview, String s) {
        return false;
    }
}
