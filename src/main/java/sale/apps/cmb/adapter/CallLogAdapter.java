package sale.apps.cmb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import dotsoa.fake.caller.id.R;

import java.util.ArrayList;

import sale.apps.cmb.model.CallLogItem;

/**
 * Rows of CallLogItem, each showing its number with a check mark while it is selected. Serves the
 * call log chooser and the SMS sender list.
 */
public class CallLogAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList items;

    public CallLogAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    public CallLogItem getCallItem(int position) {
        return (CallLogItem) items.get(position);
    }

    public ArrayList getSelectedItems() {
        ArrayList selected = new ArrayList();
        for (int i = 0; i < getCount(); i++) {
            if (getCallItem(i).isSelected()) {
                selected.add(getCallItem(i));
            }
        }
        return selected;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getCallItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.log_row, parent, false));
        row.setText(getCallItem(position).getName());
        row.setChecked(getCallItem(position).isSelected());
        return row;
    }
}
