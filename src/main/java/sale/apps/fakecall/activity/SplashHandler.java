/*
 * Handles the splash delay message by opening HomeActivity and finishing the splash screen. The
 * message's what value is not checked.
 */
package sale.apps.fakecall.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
    final SplashActivity splashActivity;

    SplashHandler(SplashActivity splashactivity) {
        splashActivity = splashactivity;
    }

    public void handleMessage(Message message) {
        // Drops any other queued message 1 so HomeActivity is not started twice.
        splashActivity.handler.removeMessages(1);
        Intent intent = new Intent(splashActivity.context, HomeActivity.class);
        splashActivity.startActivity(intent);
        splashActivity.finish();
    }
}
