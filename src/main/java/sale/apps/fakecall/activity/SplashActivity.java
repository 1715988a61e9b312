/*
 * Shows the splash layout and posts message 1 to SplashHandler with a 2.5 second delay. That
 * message opens HomeActivity.
 */
package sale.apps.fakecall.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import dotsoa.fake.caller.id.R;

public class SplashActivity extends Activity {

    Context context;
    Handler handler = new SplashHandler(this);

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        context = this;
        handler.sendEmptyMessageDelayed(1, 2500L);
    }

    protected void onDestroy() {
        if (context != null) {
            if (handler != null) {
                // Removing the pending message stops the handler from launching HomeActivity after
                // the splash screen was left early.
                handler.removeMessages(1);
                handler = null;
            }
            context = null;
        }
        super.onDestroy();
    }
}
