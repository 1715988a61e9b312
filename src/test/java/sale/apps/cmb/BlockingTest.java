package sale.apps.cmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import sale.apps.cmb.database.CallDataDao;
import sale.apps.cmb.database.CmbDatabaseHelper;
import sale.apps.cmb.model.BlockLogEntry;
import sale.apps.cmb.model.CallRecord;
import sale.apps.cmb.util.SettingsPrefs;
import sale.apps.fakecall.activity.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class BlockingTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private AudioManager audio;
    private int probed;
    private ServiceController<BlockageService> service;

    @Before
    public void setUp() throws Exception {
        Fixtures.resetDatabase();
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        service = Robolectric.buildService(BlockageService.class).create().startCommand(0, 1);
        CallRecord blocked = new CallRecord();
        blocked.setName("5551234");
        blocked.setNumber("17-Dec-2026");
        blocked.setDate("call");
        CallDataDao.addBlockedNumber(app, blocked);
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(-1);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                probed++;
            }
        }, filter);
    }

    private void ring(int state, String number) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, number);
    }

    private static ArrayList logged(Context context, String type) {
        ArrayList entries = CallDataDao.getCallMessagesByType(context, type);
        return entries == null ? new ArrayList() : entries;
    }

    @Test
    public void firstRunCopiesTheBundledDatabase() {
        File database = new File(app.getApplicationInfo().dataDir, "databases/cmb.db");
        assertTrue(database.length() > 0);
        assertEquals(1, CmbDatabaseHelper.getInstance(app).getDatabase().getVersion());
        assertTrue(CallDataDao.isNumberBlocked(app, "5551234"));
        assertTrue(CallDataDao.addCallMessage(app, new BlockLogEntry()));
    }

    @Test
    public void ringingBlockedNumberIsEndedLoggedAndNotified() {
        SettingsPrefs.setShowNotification(app, true);
        ring(TelephonyManager.CALL_STATE_RINGING, "5551234");
        BlockLogEntry entry = (BlockLogEntry) logged(app, "call").get(0);
        assertEquals("5551234", entry.getNumber());
        assertTrue(entry.getDate().matches("\\d\\d-\\w+-\\d{4}"));
        assertTrue(entry.getTime().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void callRulesDecideWhatIsBlocked() {
        SettingsPrefs.setBlockPrivateNumber(app, false);
        SettingsPrefs.setVibration(app, true);
        ring(TelephonyManager.CALL_STATE_RINGING, "5550000");
        ring(TelephonyManager.CALL_STATE_RINGING, "");
        ring(TelephonyManager.CALL_STATE_OFFHOOK, "5551234");
        ring(TelephonyManager.CALL_STATE_IDLE, "5551234");
        assertEquals(0, logged(app, "call").size());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // The blocked list holds with the private-number setting off; that setting rules hidden callers
        ring(TelephonyManager.CALL_STATE_RINGING, "5551234");
        SettingsPrefs.setBlockPrivateNumber(app, true);
        ring(TelephonyManager.CALL_STATE_RINGING, "");
        ring(TelephonyManager.CALL_STATE_RINGING, "-2");
        assertEquals(3, logged(app, "call").size());

        SettingsPrefs.setBlockAllNumber(app, true);
        ring(TelephonyManager.CALL_STATE_RINGING, "5550000");
        assertEquals("5550000", ((BlockLogEntry) logged(app, "call").get(3)).getNumber());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void restartedServiceHandlesEachEventOnceUntilDestroyed() {
        service.startCommand(0, 2);
        ring(TelephonyManager.CALL_STATE_RINGING, "5551234");
        assertEquals(1, logged(app, "call").size());
        service.destroy();
        ring(TelephonyManager.CALL_STATE_RINGING, "5551234");
        receiveSms("+15551234", "After");
        assertEquals(1, logged(app, "call").size());
        assertEquals(1, probed);
    }

    private void receiveSms(String sender, String body) {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] { Fixtures.smsPdu(sender, body) });
        app.sendOrderedBroadcast(sms, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void smsFromBlockedSenderIsAbortedAndLogged() {
        receiveSms("+15551234", "Win a prize ");
        assertEquals(0, probed);
        BlockLogEntry entry = (BlockLogEntry) logged(app, "message").get(0);
        assertEquals("+15551234", entry.getNumber());
        assertEquals("Win a prize", entry.getMessage());
    }

    @Test
    public void smsRulesDecideWhatIsBlocked() {
        receiveSms("+15550000", "Hello");
        assertEquals(1, probed);
        assertEquals(0, logged(app, "message").size());

        SharedPreferences prefs = app.getSharedPreferences("cmb_pref", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("block_private_sms", false).commit();
        SettingsPrefs.setVibration(app, true);
        receiveSms("", "Hidden");
        assertEquals(2, probed);
        receiveSms("+15551234", "Listed");
        assertEquals(2, probed);

        prefs.edit().putBoolean("block_private_sms", true).putBoolean("block_all_sms", true).commit();
        receiveSms("", "Hidden");
        receiveSms("+15550000", "Anyone");
        assertEquals(2, probed);
        ArrayList entries = logged(app, "message");
        assertEquals(3, entries.size());
        assertEquals("Anyone\n", ((BlockLogEntry) entries.get(2)).getMessage());
    }

    @Test
    public void blockListRules() {
        CallRecord again = new CallRecord();
        again.setName("5551234");
        assertTrue(CallDataDao.addBlockedNumber(app, again));
        assertEquals(1, CallDataDao.getBlockedNumbers(app).size());
        assertEquals("17-Dec-2026", ((CallRecord) CallDataDao.getBlockedNumbers(app).get(0)).getNumber());
        assertFalse(CallDataDao.isNumberBlocked(app, "15551234"));
        assertFalse(CallDataDao.isNumberBlocked(app, null));
        assertNull(CallDataDao.getCallMessagesByType(app, null));
        BlockLogEntry message = new BlockLogEntry();
        message.setType("message");
        CallDataDao.addCallMessage(app, message);
        assertNull(CallDataDao.getCallMessagesByType(app, "call"));
        assertEquals(1, CallDataDao.getCallMessagesByType(app, "message").size());
    }
}
