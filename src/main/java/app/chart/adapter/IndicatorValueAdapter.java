/*
 * A RecyclerView adapter with one editable row per indicator: a visibility checkbox, a numbered
 * title, a window field, a line-width image and a color swatch. Each row's controls write straight
 * into that row's Indicator object. The width and color controls hand the adapter, the indicator
 * and the holder to ChartWidthClickListener and ColorPickerClickListener, which reach back through
 * the package-private context and activity fields. The adapter keeps its own list, but the
 * Indicator objects inside it are shared with the caller, so edits are visible through both the
 * caller's objects and getValues.
 */
package app.chart.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.indicator2.Indicator;
import app.chart.style.AppUtils;

import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

/**
 * Lists indicators with their visibility, window, line width and color for editing.
 */
public class IndicatorValueAdapter extends RecyclerView.Adapter<IndicatorValueAdapter.IndicatorValueViewHolder> {
    Context context;
    /**
     * The constructor casts the context to Activity, so it must be given an Activity context or a
     * ClassCastException is thrown.
     */
    Activity activity;
    private ArrayList<Indicator> values;

    public IndicatorValueAdapter(Context context, ArrayList<Indicator> values){
        this.context = context;
        this.activity = (Activity) context;

        // A null argument gives an empty adapter. Otherwise the list is copied, so the caller's
        // list is never resized, while its Indicator objects are still edited in place.
        this.values = new ArrayList<>();

        if(values != null) {
            for (Indicator value : values) {
                this.values.add(value);
            }
        }
    }

    @Override
    public IndicatorValueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.configure_indicator_generic_value_item_row, null);
        return new IndicatorValueViewHolder(rowItem);
    }

    @Override
    public int getItemCount() {
        return this.values.size();
    }

    // obtain the indicators from the adapter
    public ArrayList<Indicator> getValues(){
        // The copy protects the adapter's list from being resized, but it holds the same Indicator
        // objects with all their edits.
        return new ArrayList<>(this.values);
    }

    @Override
    public void onBindViewHolder(IndicatorValueViewHolder holder, final int position) {
        // indicator shown in this row
        final Indicator indicator = this.values.get(position);

        // checkbox reflects whether the indicator is visible
        holder.enabledCheckBox.setOnCheckedChangeListener(null);
        // The old listener was removed just above, so this call cannot write the value into
        // whichever indicator a recycled row showed before.
        holder.enabledCheckBox.setChecked(indicator.isVisible());

        // attach listeners to the row's components so that the indicator will be updated in the adapter
        holder.enabledCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                indicator.setVisible(isChecked);
            }
        });

        // The title is the type followed by the 1-based position, so position 2 shows the type
        // text followed by 3.
        int displayIndex = position + 1;
        String titleText = indicator.getType() + String.valueOf(displayIndex);
        holder.title.setText(titleText);

        // show the window only when one is set
        int window = indicator.getWindow();
        // A window of 0 or less leaves the field empty.
        if(window > 0){
            holder.unitsValue.setText(String.valueOf(window));
        }else{
            holder.unitsValue.setText("");
        }

        // attach listeners to the row's components so that the indicator will be updated in the adapter
        holder.unitsValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Clearing focus fires the focus listener below, so pressing Done also saves the
                // window value.
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    holder.unitsValue.clearFocus();
                    // hide the keyboard
                    AppUtils.hideKeyboard(context, holder.unitsValue);
                    return true;
                }
                return false;
            }
        });

        holder.unitsValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    // The value is saved only when focus is lost. For example, "14" stores 14,
                    // "-5" stores -5 and is shown empty on the next bind, and "" or "12a" stores
                    // 0.
                    String windowValue = holder.unitsValue.getText().toString();

                    int windowInt = 0;

                    try{
                        windowInt = Integer.valueOf(windowValue);
                    }catch(Exception e){
                        // invalid input leaves the window at 0
                    }

                    indicator.setWindow(windowInt);
                }
            }
        });

        // Tinting the width image with the indicator's own color makes it match the swatch set
        // further down.
        if(indicator.getColor() != null){
            ImageViewCompat.setImageTintList(holder.widthImage, ColorStateList.valueOf(Color.parseColor(indicator.getColor())));
        }

        int lineWidth = indicator.getLineWidth();

        // A width other than 1, 2 or 3 leaves the image this row showed before, which may come
        // from the layout or an earlier binding.
        if(lineWidth == 1) {
            holder.widthImage.setImageDrawable(ContextCompat.getDrawable(this.activity, R.drawable.chart_width_1));
        }else if(lineWidth == 2) {
            holder.widthImage.setImageDrawable(ContextCompat.getDrawable(this.activity, R.drawable.chart_width_2));
        }else if(lineWidth == 3) {
            holder.widthImage.setImageDrawable(ContextCompat.getDrawable(this.activity, R.drawable.chart_width_3));
        }

        // New listener objects are created on every bind, so they always capture the indicator and
        // holder of the row as it is now bound.
        holder.widthContainer.setOnClickListener(new ChartWidthClickListener(this, indicator, holder));

        // This parse runs even when the tint above was skipped, so a color string that cannot be
        // read throws here.
        holder.colorView.setBackgroundColor(Color.parseColor(indicator.getColor()));

        holder.colorContainer.setOnClickListener(new ColorPickerClickListener(this, indicator, holder));
    }

    public static class IndicatorValueViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public AppCompatCheckBox enabledCheckBox;
        public TextView title;
        public EditText unitsValue;
        public ViewGroup widthContainer;
        public ImageView widthImage;
        public ViewGroup colorContainer;
        public View colorView;

        public IndicatorValueViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.mainContainer);
            this.enabledCheckBox = itemView.findViewById(R.id.enabledCheckBox);
            this.title = itemView.findViewById(R.id.title);
            this.unitsValue = itemView.findViewById(R.id.unitsValue);
            this.widthContainer = itemView.findViewById(R.id.widthContainer);
            this.widthImage = itemView.findViewById(R.id.widthImage);
            this.colorContainer = itemView.findViewById(R.id.colorContainer);
            this.colorView = itemView.findViewById(R.id.colorView);
        }
    }
}
