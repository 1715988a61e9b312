/*
 * WebView client for PrivacyActivity. Returning false from shouldOverrideUrlLoading keeps tapped
 * links loading in the same WebView.
 */
package sale.apps.fakecall.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PrivacyWebViewClient extends WebViewClient {
    final PrivacyActivity privacyActivity;

    PrivacyWebViewClient(PrivacyActivity privacyactivity) {
        privacyActivity = privacyactivity;
    }

    public boolean shouldOverrideUrlLoading(WebView webview, String s) {
        return false;
    }
}
