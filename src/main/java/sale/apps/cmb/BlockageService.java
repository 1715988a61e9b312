/*
 * Keeps call and SMS screening running in a background service. Creation registers an SmsReceiver
 * for incoming-SMS broadcasts, and each start command attaches a PhoneCallListener to call-state
 * changes unless one is already attached. Destruction detaches both and clears the fields. The
 * null checks on the two fields let onDestroy run even if no start command ever arrived.
 */
package sale.apps.cmb;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class BlockageService extends Service
{
    private SmsReceiver smsReceiver;
    private PhoneCallListener phoneCallListener;
    
    @Override
    public IBinder onBind(final Intent intent) {
        // The service is started, not bound; returning null means clients cannot bind to it.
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
        if (phoneCallListener != null) {
            ((TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
            phoneCallListener = null;
        }
    }
    
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // One listener per service: a repeated start keeps it.
        if (phoneCallListener == null) {
            phoneCallListener = new PhoneCallListener(this);
            ((TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        // The system recreates the service after killing it.
        return START_STICKY;
    }
}
