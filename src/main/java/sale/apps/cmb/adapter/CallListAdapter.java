package sale.apps.cmb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dotsoa.fake.caller.id.R;

import java.util.ArrayList;

import sale.apps.cmb.model.BlockLogEntry;

/**
 * Block log rows: the number over its date and time. The selected row is highlighted.
 */
public class CallListAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList items;
    private int selectedPosition = -1;

    public CallListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void selectItem(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.call_row, parent, false));
        BlockLogEntry entry = (BlockLogEntry) getItem(position);
        row.setText(entry.getNumber() + "\n" + entry.getDate() + " " + entry.getTime());
        row.setBackgroundColor(position == selectedPosition
                ? context.getResources().getColor(R.color.selected_row_color) : 0);
        return row;
    }
}
