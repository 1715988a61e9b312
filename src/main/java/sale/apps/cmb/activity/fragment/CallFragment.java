/*
 * Shows the stored entries of type "call" in a list, with a placeholder text when there are none,
 * a loading dialog while they load, and a screen background taken from the current theme.
 * onActivityCreated finds the views and then starts a CallLoadTask, which reads the entries off
 * the UI thread, writes them into the package-visible calls field and then has updateList refresh
 * the screen. Row taps go to CallItemClickListener, which reads callAdapter and calls. A RESULT_OK
 * for request 101 reloads the list, and onDestroy, while an activity is set, cancels the task and
 * drops the dialog and views.
 */
package sale.apps.cmb.activity.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dotsoa.fake.caller.id.R;

import java.util.ArrayList;

import sale.apps.cmb.adapter.CallListAdapter;
import sale.apps.cmb.theme.ThemeManager;

public class CallFragment extends Fragment {
    Activity activity;
    /**
     * Created with the fragment, before any view exists; it reads callAdapter and calls only when
     * a row is tapped.
     */
    private AdapterView.OnItemClickListener itemClickListener = new CallItemClickListener(this);
    private TextView noContentsTextView;
    ProgressDialog progressDialog;
    private RelativeLayout bottomAdsView;
    private View contentView;
    /**
     * Written by CallLoadTask on its background thread and read here and by the click listener;
     * null when no stored row matches.
     */
    ArrayList calls;
    private ListView callListView;
    CallListAdapter callAdapter;
    private View rootView;
    private CallLoadTask loadTask;

    private void applyBackgroundColor() {
        // The root view is looked up only on the first resume and cached; the -1 passed below
        // means the theme index saved in settings rather than a fixed one.
        if (this.rootView == null) {
            this.rootView = getView().findViewById(R.id.rootview);
        }
        this.rootView.setBackgroundColor(ThemeManager.getInstance().getScreenBgColor(this.activity, -1));
    }

    private void reloadCalls() {
        // The older task is cancelled, so it will not dismiss the dialog or refresh the list after
        // the newer load has started.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        this.loadTask = new CallLoadTask(this);
        this.loadTask.execute(new Void[0]);
    }

    /**
     * A null list and an empty list are treated alike: the placeholder is shown and the list
     * hidden.
     */
    final void updateList() {
        if (this.calls == null || this.calls.size() <= 0) {
            this.noContentsTextView.setVisibility(View.VISIBLE);
            this.callListView.setVisibility(View.GONE);
            return;
        }
        // The adapter is created once and reused; later loads only swap its items and bind it
        // again.
        if (this.callAdapter == null) {
            this.callAdapter = new CallListAdapter(this.activity);
        }
        this.noContentsTextView.setVisibility(View.GONE);
        this.callListView.setVisibility(View.VISIBLE);
        this.callAdapter.setItems(this.calls);
        this.callListView.setAdapter(this.callAdapter);
    }

    private void initViews() {
        this.bottomAdsView = (RelativeLayout) getView().findViewById(R.id.bottom_ads_view);
        this.callListView = (ListView) getView().findViewById(R.id.call_list_view);
        this.callListView.setOnItemClickListener(this.itemClickListener);
        this.noContentsTextView = (TextView) getView().findViewById(R.id.no_contents_textview);
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setMessage(getString(R.string.loading));
        this.progressDialog.setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container the fragment creates no view.
        if (container == null) {
            return null;
        }
        this.contentView = inflater.inflate(R.layout.calls_layout, container, false);
        return this.contentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the started activity returned RESULT_OK for request code 101.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            reloadCalls();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first: CallLoadTask.onPreExecute shows progressDialog, and updateList
        // uses the views that initViews finds.
        initViews();
        reloadCalls();
    }

    @Override
    public void onResume() {
        super.onResume();
        applyBackgroundColor();
    }

    @Override
    public void onDestroy() {
        if (this.activity != null) {
            if (this.loadTask != null) {
                this.loadTask.cancel(true);
                this.loadTask = null;
            }
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
            this.bottomAdsView = null;
            this.noContentsTextView = null;
            this.activity = null;
            super.onDestroy();
        }
    }
}
