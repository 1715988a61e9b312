package sale.apps.fakecall.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Telephony;
import android.widget.ListView;

import dotsoa.fake.caller.id.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import sale.apps.cmb.adapter.CallLogAdapter;
import sale.apps.cmb.model.CallLogItem;

/**
 * Lists the senders of the SMS inbox. The selected ones are saved to the block list.
 */
public class MessageLogsActivity extends Activity {
    Context context;
    ProgressDialog progressDialog;
    ArrayList logs;
    CallLogAdapter adapter;
    CallLogItem selectedItem;
    private ListView listView;
    private LoadLogsTask loadLogsTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_logs_layout);
        context = this;
        listView = (ListView) findViewById(R.id.logs_list_view);
        listView.setOnItemClickListener(new ToggleSelectionItemClickListener(this));
        findViewById(R.id.save_button).setOnClickListener(new SendSelectedClickListener(this));
        findViewById(R.id.cancel_button).setOnClickListener(new FinishClickListener(this));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        loadLogsTask = new LoadLogsTask(this);
        loadLogsTask.execute(new Void[0]);
    }

    /**
     * Each sender once, the most recent first.
     */
    ArrayList readLogs() {
        LinkedHashSet senders = new LinkedHashSet();
        Cursor cursor = getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI, new String[] { Telephony.Sms.ADDRESS },
                null, null, Telephony.Sms.Inbox.DEFAULT_SORT_ORDER);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                senders.add(cursor.getString(0));
            }
            cursor.close();
        }
        ArrayList items = new ArrayList();
        for (Object sender : senders) {
            CallLogItem item = new CallLogItem();
            item.setName((String) sender);
            items.add(item);
        }
        return items;
    }

    final void showLogs() {
        adapter = new CallLogAdapter(this, logs);
        listView.setAdapter(adapter);
    }

    final void startSaving(ArrayList selected) {
        new SaveLogsTask(this, selected).execute(new Void[0]);
    }

    @Override
    protected void onDestroy() {
        if (loadLogsTask != null) {
            loadLogsTask.cancel(true);
            loadLogsTask = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        context = null;
        super.onDestroy();
    }
}
