/*
 * Draws each day cell of a Caldroid month grid: days outside the shown month get transparent text,
 * today gets a circle, the user's selected date gets its own circle, and days with snapshots show
 * a marker. The snapshot map and selected date are read from Caldroid's extraData on every getView
 * call, under the two static keys. The host must therefore put them there and refresh the grid
 * when they change.
 */
package app.balance.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.chart.style.AppUtils;
import app.exchange.model.Snapshot;

import com.profittrading.forbinanceus.R;
import com.roomorama.caldroid.CaldroidGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class CalendarAdapter extends CaldroidGridAdapter {

    /**
     * Keys under which the host stores the date-to-snapshots map and the selected date string in
     * extraData; both must use the format that AppUtils.formatDate produces.
     */
    public static String DATES_MAP_KEY = "EXTRA_MAP_DATES_CALENDAR";
    public static String SELECTED_DATE_KEY = "SELECTED_USER_DATE";

    private HashMap<String, ArrayList<Snapshot>> datesMap;
    private String selectedDate = "";

    static class DayHolder {
        TextView dayText;
        ImageView typeCircle;
    }

    public CalendarAdapter(Context context, int month, int year, HashMap<String, Object> caldroidData,
                           HashMap<String, Object> extraData) {
        super(context, month, year, caldroidData, extraData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The map must be present, because containsKey is called on it below without a null check.
        datesMap = (HashMap<String, ArrayList<Snapshot>>) extraData.get(DATES_MAP_KEY);
        selectedDate = (String) extraData.get(SELECTED_DATE_KEY);

        // For reuse
        View cellView = convertView;

        // Inflate cell
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            cellView = inflater.inflate(R.layout.adapter_day_calendar, null);

            DayHolder dayHolder = new DayHolder();
            dayHolder.dayText = (TextView) cellView.findViewById(R.id.tv1);
            dayHolder.typeCircle = (ImageView) cellView.findViewById(R.id.type1_circle);
            // The holder is kept in the tag so that a reused cell skips the view lookups.
            cellView.setTag(dayHolder);
        }

        // Padding is read before restyling and reapplied at the end, so the cell leaves with the
        // padding it came in with.
        int backgroundPaddingTop = cellView.getPaddingTop();
        int backgroundPaddingLeft = cellView.getPaddingLeft();
        int backgroundPaddingBottom = cellView.getPaddingBottom();
        int backgroundPaddingRight = cellView.getPaddingRight();

        final DayHolder dayHolder = (DayHolder) cellView.getTag();

        // Reset to the theme color first, because a recycled cell may still carry the transparent
        // or white color from an earlier day.
        dayHolder.dayText.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));

        Resources resources = context.getResources();

        // Set color of the dates in previous / next month
        if (datetimeList.get(position).getMonth() != month) {
            dayHolder.dayText.setTextColor(ContextCompat.getColor(context, R.color.full_transparent));
        }

        // Highlight today
        if (datetimeList.get(position).equals(getToday()) &&
                (datetimeList.get(position).getMonth() == month)) {
            dayHolder.dayText.setBackgroundResource(R.drawable.circle_calendar_background_today);
            dayHolder.dayText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            dayHolder.dayText.setBackgroundResource(R.color.caldroid_transparent);
        }

        // Set the day number
        dayHolder.dayText.setText("" + datetimeList.get(position).getDay());

        // The net result is INVISIBLE: the circle is hidden but keeps its space, so day numbers
        // stay aligned whether or not a marker shows.
        dayHolder.typeCircle.setVisibility(View.GONE);
        dayHolder.typeCircle.setVisibility(View.INVISIBLE);

        // Key built from the cell's year, month and day; it must match the datesMap keys and
        // selectedDate exactly for either one to take effect.
        String userDate = AppUtils.formatDate(datetimeList.get(position).getYear(), datetimeList.get(position).getMonth(), datetimeList.get(position).getDay());

        if (datesMap.containsKey(userDate) && (datetimeList.get(position).getMonth() == month)) {

            ArrayList<Snapshot> snapshots = datesMap.get(userDate);

            // Any snapshot in the list makes the circle visible; an empty list for the date leaves
            // it hidden.
            for (Snapshot snapshot: snapshots) {
                dayHolder.typeCircle.setVisibility(View.VISIBLE);
            }
        }


        // Checked after the today branch, so a selected date that is also today shows the selected
        // background with theme text instead of white on the today circle.
        if (selectedDate != null && !selectedDate.isEmpty() &&
                (datetimeList.get(position).getMonth() == month)) {
            if (selectedDate.equals(userDate)) {
                dayHolder.dayText.setBackgroundResource(R.drawable.circle_calendar_selected_date);
                dayHolder.dayText.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
            }
        }


        cellView.setPadding(backgroundPaddingLeft, backgroundPaddingTop, backgroundPaddingRight, backgroundPaddingBottom);

        // Caldroid's per-date custom resources are applied after all of the styling above.
        setCustomResources(datetimeList.get(position), cellView,
                dayHolder.dayText);

        return cellView;
    }
}
