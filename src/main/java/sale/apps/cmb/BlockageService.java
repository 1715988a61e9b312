package sale.apps.cmb;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.TelephonyManager;

public class BlockageService extends Service
{
    private SmsReceiver smsReceiver;
    
    @Override
    public IBinder onBind(final Intent intent) {
        // Returns null, so the service can be started but not bound.
        return null;
    }
    
    @Override
    public void onCreate() {
        smsReceiver = new SmsReceiver();
        this.registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
    }
    
    @Override
    public void onDestroy() {
        if (smsReceiver != null) {
            this.unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }
    
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // 32 = PhoneStateListener.LISTEN_CALL_STATE
        ((TelephonyManager)this.getSystemService("phone")).listen(new PhoneCallListener(this), 32);
        // 1 is START_STICKY, so the system recreates the service after killing it.
        return 1;
    }
}
