package sale.apps.cmb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import dotsoa.fake.caller.id.R;

import java.util.ArrayList;

import sale.apps.cmb.model.ThemeItem;

/**
 * Theme rows: the name and a radio button that is checked on the selected row. Pressing the radio
 * button tells the ThemeClickListener.
 */
public class ThemeAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private ArrayList themes;
    private int selectedPosition = -1;
    private ThemeClickListener themeClickListener;

    public ThemeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setThemes(ArrayList themes) {
        this.themes = themes;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnThemeClickListener(ThemeClickListener listener) {
        themeClickListener = listener;
    }

    /**
     * Drops the themes, the inflater and the listener once the screen is gone.
     */
    public void release() {
        themes = null;
        inflater = null;
        themeClickListener = null;
    }

    @Override
    public int getCount() {
        return themes == null ? 0 : themes.size();
    }

    @Override
    public Object getItem(int position) {
        return themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(R.layout.theme_row, parent, false);
        ((TextView) row.findViewById(R.id.theme_name)).setText(((ThemeItem) getItem(position)).getName());
        RadioButton radio = (RadioButton) row.findViewById(R.id.theme_radio);
        radio.setChecked(position == selectedPosition);
        radio.setTag(Integer.valueOf(position));
        radio.setOnClickListener(this);
        return row;
    }

    @Override
    public void onClick(View view) {
        int position = ((Integer) view.getTag()).intValue();
        if (themeClickListener != null) {
            themeClickListener.onThemeClick(position, (ThemeItem) getItem(position));
        }
    }
}
