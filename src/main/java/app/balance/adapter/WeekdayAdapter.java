/*
 * Shows weekday names as one-letter labels whose items cannot be selected. The constructor builds
 * a LayoutInflater themed with the given style, and getView inflates weekday_textview through it,
 * making a new view on each call.
 */
package app.balance.adapter;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.profittrading.forbinanceus.R;

import java.util.List;

public class WeekdayAdapter extends ArrayAdapter<String> {

    LayoutInflater inflater;

    public WeekdayAdapter(Context context, int resourceId,
                          List<String> items, int style) {
        super(context, resourceId, items);
        inflater = createInflater(getContext(), style);
    }

    private LayoutInflater createInflater(
            Context baseContext, int style) {
        ContextThemeWrapper cw = new ContextThemeWrapper(
                baseContext, style);
        LayoutInflater baseInflater = (LayoutInflater)
                baseContext.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        // Cloning the system inflater into a ContextThemeWrapper gives inflated views the style's
        // attributes without changing the base context's theme.
        return baseInflater.cloneInContext(cw);
    }

    public View getView(int position, View convertView, ViewGroup
            parent) {
        TextView view = (TextView) inflater.inflate(
                R.layout.weekday_textview, null);
        // Only the first character is shown, so "Monday" becomes "M".
        view.setText(getItem(position).substring(0,1));
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Together with areAllItemsEnabled returning false, no label acts as a selectable item.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }
}
