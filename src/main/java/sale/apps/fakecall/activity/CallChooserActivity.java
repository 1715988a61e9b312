package sale.apps.fakecall.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.widget.ListView;

import java.util.ArrayList;

import sale.apps.cmb.adapter.CallLogAdapter;
import sale.apps.cmb.model.CallLogItem;

/**
 * Lists the call log, newest first. A tap hands the number back to the home screen under
 * extraKey.
 */
public class CallChooserActivity extends Activity {
    CallLogAdapter adapter;
    CallLogItem selectedCall;
    String extraKey;
    Context context;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        progressDialog = new ProgressDialog(this);
        extraKey = getIntent().getStringExtra("extraKey");
        ListView listView = new ListView(this);
        setContentView(listView);
        adapter = new CallLogAdapter(this, readCallLog());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CallChooserItemClickListener(this));
    }

    private ArrayList readCallLog() {
        ArrayList calls = new ArrayList();
        Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls.NUMBER },
                null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CallLogItem item = new CallLogItem();
                item.setName(cursor.getString(0));
                calls.add(item);
            }
            cursor.close();
        }
        return calls;
    }

    @Override
    protected void onDestroy() {
        context = null;
        super.onDestroy();
    }
}
