/*
 * Screens incoming SMS broadcasts. It joins the parts of one delivery into a single body and takes
 * a sender address, then applies three rules in order: block-private for an absent or malformed
 * sender, block-all, and a match against the stored blocked-number list. A match aborts the
 * broadcast and writes a "message" entry with the text to the block log, with an optional
 * notification. The sender is kept in an instance field that is reset on each delivery.
 */
package sale.apps.cmb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import dotsoa.fake.caller.id.R;

import java.util.ArrayList;

import sale.apps.cmb.database.CallDataDao;
import sale.apps.cmb.model.BlockLogEntry;
import sale.apps.cmb.model.CallRecord;
import sale.apps.cmb.util.AppUtils;
import sale.apps.cmb.util.SettingsPrefs;

public class SmsReceiver extends BroadcastReceiver
{
    public static int receivedCount;
    /**
     * This is overwritten for each part, so it ends up holding the address of the last part in the
     * delivery.
     */
    private String senderAddress;
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            final Bundle extras = intent.getExtras();
            final String currentDate = AppUtils.getCurrentDate();
            final String currentTime = AppUtils.getCurrentTime();
            if (extras != null) {
                // The "pdus" extra holds one raw byte array per message part; a long SMS arrives
                // as several parts.
                final Object[] pdus = (Object[])extras.get("pdus");
                final SmsMessage[] messages = new SmsMessage[pdus.length];
                String body = "";
                for (int i = 0; i < messages.length; ++i) {
                    messages[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
                    this.senderAddress = messages[i].getOriginatingAddress();
                    // Each part adds its text plus a newline, so parts "Hi " and "there" give the
                    // body "Hi \nthere\n".
                    body = body + messages[i].getMessageBody() + "\n";
                }
                // Hidden or malformed sender numbers
                if (SettingsPrefs.isBlockPrivateSms(context) && (this.senderAddress == null || this.senderAddress.equals("") || this.senderAddress.startsWith("-") || this.senderAddress.startsWith("+*"))) {
                    // abortBroadcast stops this ordered broadcast from reaching receivers that
                    // come after this one.
                    this.abortBroadcast();
                    final BlockLogEntry blockLogEntry = new BlockLogEntry();
                    blockLogEntry.setDate(currentDate);
                    blockLogEntry.setContent(body);
                    blockLogEntry.setNumber(this.senderAddress);
                    blockLogEntry.setTime(currentTime);
                    blockLogEntry.setType("message");
                    CallDataDao.addCallMessage(context, blockLogEntry);
                    if (SettingsPrefs.isShowNotification(context)) {
                        AppUtils.showNotification(context, context.getResources().getString(R.string.block_sms_message), false);
                    }
                    return;
                }
                if (SettingsPrefs.isBlockAllSms(context)) {
                    this.abortBroadcast();
                    final BlockLogEntry blockLogEntry2 = new BlockLogEntry();
                    blockLogEntry2.setDate(currentDate);
                    blockLogEntry2.setContent(body);
                    blockLogEntry2.setNumber(this.senderAddress);
                    blockLogEntry2.setTime(currentTime);
                    blockLogEntry2.setType("message");
                    CallDataDao.addCallMessage(context, blockLogEntry2);
                    if (SettingsPrefs.isShowNotification(context)) {
                        AppUtils.showNotification(context, context.getResources().getString(R.string.block_sms_message), false);
                    }
                }
                else {
                    // This is a raw list from the DAO. Each element is cast to CallRecord, and its
                    // getName value is used as the number to look for in the sender.
                    final ArrayList blockedNumbers = CallDataDao.getBlockedNumbers(context);
                    // Matching needs a non-empty body, a non-empty sender and at least one stored
                    // entry; otherwise the message is let through.
                    if (!TextUtils.isEmpty(body) && !TextUtils.isEmpty(this.senderAddress) && blockedNumbers != null && blockedNumbers.size() > 0) {
                        final String trim = body.trim();
                        for (int j = 0; j < blockedNumbers.size(); ++j) {
                            // This is a substring test, so a stored "5551234" matches the sender
                            // "+15551234" even without the country code.
                            if (this.senderAddress.contains(((CallRecord)blockedNumbers.get(j)).getName())) {
                                this.abortBroadcast();
                                final BlockLogEntry blockLogEntry3 = new BlockLogEntry();
                                blockLogEntry3.setDate(currentDate);
                                // Only this branch logs the trimmed body, which drops the trailing
                                // newline added while joining the parts.
                                blockLogEntry3.setContent(trim);
                                blockLogEntry3.setNumber(this.senderAddress);
                                blockLogEntry3.setTime(currentTime);
                                blockLogEntry3.setType("message");
                                CallDataDao.addCallMessage(context, blockLogEntry3);
                                if (SettingsPrefs.isShowNotification(context)) {
                                    AppUtils.showNotification(context, context.getResources().getString(R.string.block_sms_message), false);
                                    // With notifications on, the method returns here; otherwise
                                    // the break ends the scan. In both cases only the first
                                    // matching entry is logged.
                                    return;
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
}
