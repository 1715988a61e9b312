/*
 * Covers saving blocked numbers from the message and call choosers and showing the blocked log on
 * the home screen. setUp clears the database helper's singleton so this test opens its own
 * database. It also makes AsyncTasks run inline and fills a fake SMS inbox with three messages
 * from two senders, dated 1 to 3. The tests select rows and save, then check CallDataDao, the
 * result code and HomeActivity's call list.
 */
package sale.apps.fakecall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import dotsoa.fake.caller.id.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import sale.apps.cmb.BlockageService;
import sale.apps.cmb.Fixtures;
import sale.apps.cmb.database.CallDataDao;
import sale.apps.cmb.model.BlockLogEntry;
import sale.apps.cmb.model.CallLogItem;
import sale.apps.cmb.theme.CallActionLogger;
import sale.apps.cmb.util.SettingsPrefs;

@RunWith(RobolectricTestRunner.class)
public class BlockLogScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Must run before anything opens the database in this test, or the helper keeps the
        // previous test's data folder.
        Fixtures.resetDatabase();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registers LogProvider under the authority "sms"; it ignores the URI path, so every
        // insert lands in its one table.
        Robolectric.setupContentProvider(Fixtures.LogProvider.class, "sms");
        long date = 1;
        // +15550001 sends twice, at dates 1 and 3; +15550002 sends once, at date 2.
        for (String sender : new String[] { "+15550001", "+15550002", "+15550001" }) {
            ContentValues row = new ContentValues();
            row.put("address", sender);
            row.put("date", date++);
            app.getContentResolver().insert(Uri.parse("content://sms/inbox"), row);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MessageLogsActivity messageLogs() {
        return Robolectric.buildActivity(MessageLogsActivity.class).setup().get();
    }

    @Test
    public void sendersSavedFromMessagesAreBlockedAndTheLogReloads() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ListView) home.findViewById(R.id.drawer_list)).performItemClick(null, 3, 3);
        // Started for a result, so the outcome comes back to home through receiveResult further
        // down.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        MessageLogsActivity logs = Robolectric.buildActivity(MessageLogsActivity.class, started.intent).setup().get();
        ListView list = (ListView) logs.findViewById(R.id.logs_list_view);
        // Three messages give two rows because the repeated sender is listed once, with +15550001
        // first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("+15550001", ((CallLogItem) list.getAdapter().getItem(0)).getName());
        list.performItemClick(null, 0, 0);
        // Row 1 is tapped twice, which toggles it on and off again, so only +15550001 remains
        // selected.
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 1, 1);
        logs.findViewById(R.id.save_button).performClick();
        // Lets the save task's completion run; that is what finishes the screen with RESULT_OK.
        idle();
        assertTrue(logs.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(logs).getResultCode());
        assertTrue(CallDataDao.isNumberBlocked(app, "+15550001"));
        assertFalse(CallDataDao.isNumberBlocked(app, "+15550002"));

        // With the service running and a call ringing from the number just blocked, that number
        // becomes the first entry the home list shows.
        Robolectric.buildService(BlockageService.class).create().startCommand(0, 1);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "+15550001");
        // Delivers the chooser's result as the system would when it finishes; home then reloads
        // and shows its call list.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.call_list_view).getVisibility());
        ListAdapter calls = ((ListView) home.findViewById(R.id.call_list_view)).getAdapter();
        assertEquals("+15550001", ((BlockLogEntry) calls.getItem(0)).getNumber());
    }

    @Test
    public void callsSavedFromTheCallChooserAreBlocked() {
        CallChooserActivity chooser = Robolectric.buildActivity(CallChooserActivity.class).setup().get();
        ArrayList calls = new ArrayList();
        for (String number : new String[] { "5550007", "5550008" }) {
            CallLogItem call = new CallLogItem();
            call.setName(number);
            calls.add(call);
        }
        ((CallLogItem) calls.get(0)).setSelected(true);
        // Running SaveCallsTask directly skips the chooser's list and its taps.
        new SaveCallsTask(chooser, calls).execute(new Void[0]);
        idle();
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertTrue(CallDataDao.isNumberBlocked(app, "5550007"));
        assertFalse(CallDataDao.isNumberBlocked(app, "5550008"));
    }

    @Test
    public void cancelOrSavingNothingStoresNothing() {
        MessageLogsActivity logs = messageLogs();
        logs.findViewById(R.id.save_button).performClick();
        idle();
        // Saving with nothing selected keeps the screen open instead of finishing.
        assertFalse(logs.isFinishing());
        logs.findViewById(R.id.cancel_button).performClick();
        assertTrue(logs.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(logs).getResultCode());
        // With nothing stored, getBlockedNumbers returns null, not an empty list.
        assertNull(CallDataDao.getBlockedNumbers(app));
    }

    @Test
    public void blockedCallsLogShowsNewestFirstInTheThemeAndSelectsTappedRow() {
        // Theme index 3 is zero-based, so the theme4 colours are expected at the end.
        SettingsPrefs.setThemeChange(app, 3);
        for (String[] row : new String[][] { { "5550001", "call" }, { "5550002", "message" }, { "5550003", "call" } }) {
            BlockLogEntry entry = new BlockLogEntry();
            entry.setNumber(row[0]);
            entry.setType(row[1]);
            CallDataDao.addCallMessage(app, entry);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.call_list_view);
        assertEquals(View.GONE, home.findViewById(R.id.no_contents_textview).getVisibility());
        // Two calls and one message were stored, but only the two calls are listed, newest first:
        // 5550003, then 5550001.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("5550003", ((BlockLogEntry) list.getAdapter().getItem(0)).getNumber());
        list.performItemClick(null, 1, 1);
        // CallActionLogger's list holds the rows in adapter order, so index 1 is the tapped
        // 5550001.
        assertEquals("5550001", ((BlockLogEntry) CallActionLogger.getInstance().getCalls().get(1)).getNumber());
        int selected = app.getResources().getColor(R.color.selected_row_color);
        // Row 1 is rebuilt from scratch and still has the selected colour, so the selection lives
        // in the data, not just on the tapped view.
        assertEquals(selected, ((ColorDrawable) list.getAdapter().getView(1, null, list).getBackground()).getColor());
        assertEquals(app.getResources().getColor(R.color.theme4_screen_bg_color),
                ((ColorDrawable) home.findViewById(R.id.rootview).getBackground()).getColor());
    }
}
