/*
 * Screens incoming calls as the telephony system reports state changes. On RINGING it fetches the
 * phone's internal telephony interface by reflection, then tests three rules in order: the number
 * is on the blocked list, block-all is on, or block-private is on and the number is absent or
 * malformed. The first rule that matches calls a() on that interface, or endCallViaReflection if
 * the lookup failed. It then writes a "call" entry to the block log, restores the saved ringer
 * mode and may post a notification; any later rules are skipped. Other states pass only through
 * the mute-and-restore steps.
 */
package sale.apps.cmb;

import android.content.Context;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.android.a.a.a;

import dotsoa.fake.caller.id.R;

import java.lang.reflect.Method;

import sale.apps.cmb.database.CallDataDao;
import sale.apps.cmb.model.BlockLogEntry;
import sale.apps.cmb.util.AppUtils;
import sale.apps.cmb.util.SettingsPrefs;

public class PhoneCallListener extends PhoneStateListener
{
    private Context context;
    
    public PhoneCallListener(final Context context) {
        this.context = context;
    }
    
    // Ends the current call through the hidden ITelephony service looked up via reflection.
    public void endCallViaReflection() {
        try {
            final Class<?> telephonyClass = Class.forName("com.android.internal.telephony.ITelephony");
            final Class<?> stubClass = telephonyClass.getClasses()[0];
            final Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            final Class<?> serviceManagerNativeClass = Class.forName("android.os.ServiceManagerNative");
            final Method getService = serviceManagerClass.getMethod("getService", String.class);
            final Method asInterface = serviceManagerNativeClass.getMethod("asInterface", IBinder.class);
            final Binder binder = new Binder();
            binder.attachInterface(null, "busy");
            final IBinder phoneBinder = (IBinder)getService.invoke(asInterface.invoke(null, binder), "phone");
            final Object telephony = stubClass.getMethod("asInterface", IBinder.class).invoke(null, phoneBinder);
            telephonyClass.getMethod("endCall").invoke(telephony);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
    public void onCallStateChanged(final int state, final String incomingNumber) {
        final AudioManager audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
        // The mode is captured before anything changes it, so every exit path can restore the
        // user's ringer setting.
        final int ringerMode = audioManager.getRingerMode();
        if (SettingsPrefs.isBlockAllNumber(this.context)) {
            // With block-all on, every state change is muted for the duration of this handler.
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                try {
                    final TelephonyManager telephonyManager = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
                    a telephony;
                    try {
                        // getITelephony is not public on TelephonyManager, so setAccessible is
                        // needed. If the lookup fails, telephony stays null and each blocking
                        // branch falls back to endCallViaReflection.
                        final Method declaredMethod = Class.forName(telephonyManager.getClass().getName()).getDeclaredMethod("getITelephony");
                        declaredMethod.setAccessible(true);
                        telephony = (a)declaredMethod.invoke(telephonyManager);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        telephony = null;
                    }
                    if (CallDataDao.isNumberBlocked(this.context, incomingNumber)) {
                        // The ringer is silenced before the call is ended, so the phone stays
                        // quiet while the hang-up is in progress.
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        if (telephony == null) {
                            this.endCallViaReflection();
                        }
                        else {
                            telephony.a();
                        }
                        // Call log entries hold an empty content string, the current date and
                        // time, the number, and type "call"; SmsReceiver writes the same shape
                        // with type "message".
                        final BlockLogEntry blockLogEntry = new BlockLogEntry();
                        blockLogEntry.setDate(AppUtils.getCurrentDate());
                        blockLogEntry.setContent("");
                        blockLogEntry.setNumber(incomingNumber);
                        blockLogEntry.setTime(AppUtils.getCurrentTime());
                        blockLogEntry.setType("call");
                        CallDataDao.addCallMessage(this.context, blockLogEntry);
                        audioManager.setRingerMode(ringerMode);
                        if (SettingsPrefs.isShowNotification(this.context)) {
                            AppUtils.showNotification(this.context, this.context.getResources().getString(R.string.block_message), true);
                        }
                        // Breaking out of the switch logs a listed number only once, even when
                        // block-all or the private rule would also match it.
                        break;
                    }
                    // Block-all is checked only after the per-number list, so listed numbers are
                    // always logged by the earlier branch.
                    if (SettingsPrefs.isBlockAllNumber(this.context)) {
                        if (telephony == null) {
                            this.endCallViaReflection();
                        }
                        else {
                            telephony.a();
                        }
                        final BlockLogEntry blockLogEntry2 = new BlockLogEntry();
                        blockLogEntry2.setDate(AppUtils.getCurrentDate());
                        blockLogEntry2.setContent("");
                        blockLogEntry2.setNumber(incomingNumber);
                        blockLogEntry2.setTime(AppUtils.getCurrentTime());
                        blockLogEntry2.setType("call");
                        CallDataDao.addCallMessage(this.context, blockLogEntry2);
                        audioManager.setRingerMode(ringerMode);
                        if (SettingsPrefs.isShowNotification(this.context)) {
                            AppUtils.showNotification(this.context, this.context.getResources().getString(R.string.block_message), true);
                        }
                        break;
                    }
                    // Hidden or malformed caller numbers
                    if (SettingsPrefs.isBlockPrivateNumber(this.context) && (incomingNumber == null || incomingNumber.equals("") || incomingNumber.startsWith("-") || incomingNumber.startsWith("+*"))) {
                        // For example, an incomingNumber of null, "", "-1" or "+*123" reaches this
                        // branch, while "+4412345" does not.
                        if (telephony == null) {
                            this.endCallViaReflection();
                        }
                        else {
                            telephony.a();
                        }
                        final BlockLogEntry blockLogEntry3 = new BlockLogEntry();
                        blockLogEntry3.setDate(AppUtils.getCurrentDate());
                        blockLogEntry3.setContent("");
                        blockLogEntry3.setNumber(incomingNumber);
                        blockLogEntry3.setTime(AppUtils.getCurrentTime());
                        blockLogEntry3.setType("call");
                        CallDataDao.addCallMessage(this.context, blockLogEntry3);
                        audioManager.setRingerMode(ringerMode);
                        if (SettingsPrefs.isShowNotification(this.context)) {
                            AppUtils.showNotification(this.context, this.context.getResources().getString(R.string.block_message), true);
                        }
                    }
                    // When no rule matches, the call is left alone and only the ringer mode is
                    // restored after the switch.
                    break;
                }
                catch (Exception ex2) {
                    // On an exception the saved mode is restored here as well as after the switch,
                    // so a failed lookup or log write does not leave the phone silent.
                    audioManager.setRingerMode(ringerMode);
                    ex2.printStackTrace();
                    break;
                }
            default:
                break;
        }
        // Every path, including states other than RINGING, ends by restoring the mode saved at
        // entry. This undoes the silent mode that block-all sets at the top.
        audioManager.setRingerMode(ringerMode);
        super.onCallStateChanged(state, incomingNumber);
    }
}
