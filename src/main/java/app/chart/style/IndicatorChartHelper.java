/*
 * Builds and refreshes the data behind a combined price chart, and builds the settings panels that
 * edit indicator parameters. The update methods turn candles or indicator value lists into
 * charting entries whose x is counted from the first candle. When updateValues is false they build
 * a data type inside the shared CombinedData; when it is true they swap the entries of data sets
 * they find again by label. The candle and main-line builds each clear the other's data, and the
 * indicator and volume builds each replace the whole bar data, so the order of build calls decides
 * what stays on the chart. The panel builder inflates one layout per indicator type and wires
 * fields, checkboxes and colour pickers that write straight into the passed indicator objects,
 * which it returns to the caller. getScaledPadding picks a padding from the axis maximum.
 */
package app.chart.style;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.zalvelio.forbittrex.modules.utils.widget.chart.SignColoredBarDataSet;
import com.zalvelio.forbittrex.modules.utils.widget.chart.ValueColoredBarDataSet;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

import app.chart.adapter.IndicatorValueAdapter;
import app.chart.indicator2.BollingerBands;
import app.chart.indicator2.Dmi;
import app.chart.indicator2.Emv;
import app.chart.indicator2.Indicator;
import app.chart.indicator2.Kdj;
import app.chart.indicator2.MacdIndicator;
import app.chart.indicator2.ObvIndicator;
import app.chart.indicator2.SarIndicator;
import app.chart.indicator2.StochasticRsi;
import app.chart.indicator2.TrixMatrix;
import app.exchange.model.Candle;

/**
 * Holds only static helpers and no fields, so no state survives between calls; each method works
 * on the chart data, views and indicators handed to it.
 */
public class IndicatorChartHelper {

    /**
     * Fills or refreshes indicator data sets in combinedData. With updateValues true it finds each
     * existing set by its indicator's label, ignoring case, and replaces its entries in place.
     * With false it builds new sets and installs them. typeDataSet only matters on the build path,
     * where "linear" keeps the chart's current line data and appends to it. A null argument makes
     * it return without touching the chart.
     */
    public static void updateIndicatorData(Context mContext, CombinedData combinedData, String typeDataSet, ArrayList<Indicator> values, boolean updateValues) {

        if(mContext==null || combinedData==null || typeDataSet==null || values==null){
            return;
        }

        // An exception anywhere in the body ends in the empty catch at the bottom, so the method
        // returns normally. Steps done before the throw stay applied, for example sets already
        // refreshed or lines already added to a reused LineData.
        try{
            if(updateValues){

                //Obtenemos una nueva lista de Indicadores
                ArrayList<Indicator> data = new ArrayList<>();
                // Flattens composite indicators. One with sub-indicators contributes only its
                // visible subs, in order, and is not drawn itself. One with no subs is added
                // whatever its own visibility. A composite whose subs are all hidden adds nothing,
                // so on this refresh path its existing sets keep their old entries.
                for(Indicator indicator: values){
                    ArrayList<Indicator> subsList = indicator.getSubIndicators();

                    // getSubIndicators must return a list, empty for a single-line indicator; a
                    // null here would throw into the outer catch and stop the whole refresh.
                    if(!subsList.isEmpty()){
                        for(Indicator subIndi: subsList){
                            if(subIndi.isVisible()){
                                data.add(subIndi);
                            }
                        }
                    }else{
                        data.add(indicator);
                    }

                }

                // Each drawn indicator becomes one entry list. Its label is the key that ties it
                // to the data set the build path created for it earlier.
                for(Indicator indicator: data){
                    ArrayList<Entry> values2 = new ArrayList<>();
                    ArrayList<Double> valores = indicator.getValues();
                    String labelDataSet = indicator.getLabel();

                    for (int i = 0; i < valores.size(); i++) {
                        double val = valores.get(i);
                        // x is shifted by the indicator's layer so its values line up with the
                        // candles, which sit at x equal to their list index. With layer 13,
                        // values[0] lands at x 13, the same x as the fourteenth candle. The double
                        // is narrowed to float, the library's entry type.
                        values2.add(new Entry(indicator.getLayer()+i, (float) val));
                    }

                    String drawStyle = indicator.getDrawStyle();
                    // The draw style, compared without case, picks which data type of the combined
                    // chart holds the set. A style other than linear, SCATTER or BAR is skipped
                    // and its indicator is not refreshed.
                    if(drawStyle.equalsIgnoreCase("linear")){

                        LineData lineData = combinedData.getLineData();
                        // getDataSetByLabel with true compares labels ignoring case and returns
                        // the first match or null. If the chart has no line data at all, the call
                        // throws and the outer catch ends the refresh there. A set with that label
                        // that is not a LineDataSet also throws.
                        LineDataSet set1 = (LineDataSet) lineData.getDataSetByLabel(labelDataSet, true);
                        if(set1!=null){
                            // notifyDataSetChanged after setEntries makes the set recompute its
                            // min and max, so the axis range follows the new values on the next
                            // draw.
                            set1.setEntries(values2);
                            set1.notifyDataSetChanged();
                        }

                    }else if(drawStyle.equalsIgnoreCase("SCATTER")){

                        ScatterData scatterData = combinedData.getScatterData();
                        // Same lookup for scatter sets. A chart without ScatterData throws here,
                        // and the outer catch stops the loop, so indicators later in the list keep
                        // their old entries.
                        ScatterDataSet scatterSet = (ScatterDataSet) scatterData.getDataSetByLabel(labelDataSet, true);
                        if(scatterSet!=null){
                            scatterSet.setEntries(values2);
                            scatterSet.notifyDataSetChanged();
                        }

                    }else if(drawStyle.equalsIgnoreCase("BAR")){
                        // Bars need BarEntry objects, so the values are converted a second time
                        // with the same layer offset; values2 from above is not used in this
                        // branch.
                        ArrayList<BarEntry> barEntries = new ArrayList<>();

                        for (int i = 0; i < valores.size(); i++) {
                            double val = valores.get(i);
                            barEntries.add(new BarEntry(indicator.getLayer() + i, (float) val));
                        }

                        BarData barData = combinedData.getBarData();
                        // BarDataSet covers both kinds the build path creates, since the
                        // sign-coloured and value-coloured sets are both stored in a BarDataSet
                        // variable there.
                        BarDataSet barSet = (BarDataSet) barData.getDataSetByLabel(labelDataSet, true);
                        if(barSet!=null){
                            barSet.setEntries(barEntries);
                            barSet.notifyDataSetChanged();
                        }
                    }
                }
            }else{
                // Build path. The chart's current line data is kept only when typeDataSet is
                // "linear", so new indicator lines join the sets already there, such as the main
                // price line. Any other type, or no line data yet, starts from an empty LineData
                // that will replace the chart's.
                LineData lineData;

                //Line Data
                if(typeDataSet.equalsIgnoreCase("linear")){
                    lineData = combinedData.getLineData();
                }else{
                    lineData = null;
                }
                // Calling the build path twice with "linear" keeps the earlier sets and adds new
                // ones beside them; the refresh path then finds the first set with each label.
                if(lineData==null){
                    lineData = new LineData();
                }

                //Scatter Data
                ScatterData scatterData = new ScatterData();

                //Bar Data
                BarData mBarData = new BarData();

                //Obtenemos una nueva lista de Indicadores
                ArrayList<Indicator> data = new ArrayList<>();
                // Same flattening as the refresh path, so both paths see the same indicators and
                // labels in the same order.
                for(Indicator indicator: values){
                    ArrayList<Indicator> subsList = indicator.getSubIndicators();

                    if(!subsList.isEmpty()){
                        for(Indicator subIndi: subsList){
                            if(subIndi.isVisible()){
                                data.add(subIndi);
                            }
                        }
                    }else{
                        data.add(indicator);
                    }
                }

                for(Indicator indicator: data){
                    ArrayList<Entry> values2 = new ArrayList<>();
                    ArrayList<Double> valores = indicator.getValues();
                    String labelDataSet = indicator.getLabel();

                    for (int i = 0; i < valores.size(); i++) {
                        double val = valores.get(i);
                        // i+layer here equals layer+i on the refresh path, so rebuilt and
                        // refreshed entries share their x positions.
                        values2.add(new Entry(i+indicator.getLayer(), (float) val));
                    }

                    String drawStyle = indicator.getDrawStyle();

                    if(drawStyle.equalsIgnoreCase("linear")){
                        // The label given here is what the refresh path later searches for. Two
                        // indicators of one draw style with the same label, compared without case,
                        // would both be refreshed from the first match only.
                        LineDataSet set1 = new LineDataSet(values2, labelDataSet);
                        // Color.parseColor throws IllegalArgumentException for a colour string it
                        // cannot read. The outer catch absorbs it, and the scatter and bar sets
                        // built so far are lost, because those objects are only installed at the
                        // end.
                        set1.setColor(Color.parseColor(indicator.getColor()));

                        // Width settings 1, 2 and 3 become 1f, 1.5f and 2f; any other value leaves
                        // the data set's own default width.
                        int lineWidth = indicator.getLineWidth();
                        if(lineWidth==1){
                            set1.setLineWidth(1f);
                        }else if(lineWidth==2){
                            set1.setLineWidth(1.5f);
                        }else if(lineWidth==3){
                            set1.setLineWidth(2f);
                        }

                        // LINEAR mode joins points with straight segments. The text size only
                        // matters when values are drawn, which the lines below keep off.
                        set1.setMode(LineDataSet.Mode.LINEAR);
                        set1.setValueTextSize(10f);

                        // For a filled indicator this draws a dashed line, 6-unit dashes with
                        // 12-unit gaps and phase 0; no area fill is switched on.
                        boolean isFilled = indicator.isFilled();
                        if(isFilled){
                            set1.enableDashedLine(6f, 12f, 0f);
                        }

                        // Values and point circles are off, so only the line itself is drawn.
                        set1.setDrawValues(false);
                        set1.setDrawCircles(false);
                        // Every data set built in these helpers depends on the right axis, so
                        // prices, volumes and indicators share one y scale there.
                        set1.setAxisDependency(YAxis.AxisDependency.RIGHT);

                        lineData.addDataSet(set1);

                    }else if(drawStyle.equalsIgnoreCase("SCATTER")){
                        // Scatter sets draw a circle of size 10 at each value, with value labels
                        // off, in the indicator's colour.
                        ScatterDataSet scatterDataSet = new ScatterDataSet(values2, labelDataSet);
                        scatterDataSet.setColor(Color.parseColor(indicator.getColor()));
                        scatterDataSet.setValueTextSize(10f);
                        scatterDataSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
                        scatterDataSet.setScatterShapeSize(10f);
                        scatterDataSet.setDrawValues(false);
                        scatterDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

                        scatterData.addDataSet(scatterDataSet);
                    }else if(drawStyle.equalsIgnoreCase("BAR")){

                        // Bar indicators use the same x shift as lines: with layer 25 and three
                        // values, bars land at x 25, 26 and 27.
                        ArrayList<BarEntry> barEntries = new ArrayList<>();

                        for (int i = 0; i < valores.size(); i++) {
                            double val = valores.get(i);
                            barEntries.add(new BarEntry(indicator.getLayer()+i, (float) val));
                        }

                        // getHistogramMode may return null; the null check below sends that case
                        // to the value-coloured set.
                        String histogramMode = indicator.getHistogramMode();

                        BarDataSet barDataSet;
                        // "POSITIVE_NEGATIVE", compared without case, picks the sign-coloured set;
                        // any other mode picks the value-coloured one.
                        if(histogramMode!=null && histogramMode.equalsIgnoreCase("POSITIVE_NEGATIVE")){
                            barDataSet = new SignColoredBarDataSet(barEntries, indicator.getLabel());
                        } else {
                            // A set without POSITIVE_NEGATIVE mode is also labelled with the
                            // indicator's label, so the refresh branch above finds it by label.
                            barDataSet = new ValueColoredBarDataSet(barEntries, indicator.getLabel());
                        }
                        barDataSet.setDrawIcons(false);
                        // Both bar set kinds get the same two theme colours, positive first and
                        // negative second, which is also the pair the volume bars use.
                        int[] volumeColors = new int[]{
                                AppUtils.resolveThemeColor(mContext, R.attr.positiveGreen),
                                AppUtils.resolveThemeColor(mContext, R.attr.negativeRed)
                        };
                        barDataSet.setColors(volumeColors);
                        barDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

                        // Text size and bar width go on the shared BarData each time a bar
                        // indicator is added. Width 0.76 leaves a 0.24 gap between neighbouring
                        // bars one x unit apart.
                        mBarData.setValueTextSize(10f);
                        mBarData.setBarWidth(0.76f);
                        mBarData.addDataSet(barDataSet);
                    }
                }

                //Añadimos estos datos a la grafica
                combinedData.setData(lineData);
                // Scatter and bar data are always fresh objects, so these calls replace whatever
                // the chart held before, including a volume set from updateVolumeData. Line data
                // is replaced too unless it was reused above.
                combinedData.setData(scatterData);
                combinedData.setData(mBarData);
                // notifyDataChanged recomputes the combined data's ranges after all three types
                // are installed.
                combinedData.notifyDataChanged();
            }
        }catch(Exception e){

        }
    }

    /**
     * Turns candles into candle entries at x equal to their index. With updateValues true it swaps
     * the entries of the set labelled mainCandle, when candle data and that set exist. Otherwise
     * it installs new candle data and removes the line data.
     */
    public static void updateCandleData(Context mContext, CombinedData combinedData, ArrayList<Candle> values, boolean updateValues) {

        if(mContext==null || combinedData==null || values==null){
            return;
        }

        // Entries are rebuilt from the full list on both paths, so the candle at index i always
        // sits at x = i and the first candle at x 0.
        ArrayList<CandleEntry> values2 = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            Candle candle = values.get(i);

            // Prices are narrowed from double to float, so digits beyond about seven significant
            // figures are lost; 1234567.891 becomes 1234567.875.
            float open = (float) candle.getOpen();
            float close = (float) candle.getClose();
            float high = (float) candle.getHigh();
            float low = (float) candle.getLow();

            // CandleEntry takes high, low, open and close in that order, unlike the getter order
            // above. The candle itself is attached as the entry's data.
            values2.add(new CandleEntry(i, high, low, open, close, candle));
        }

        if(updateValues){
            //Pasamos los nuevos valores a la grafica
            if(combinedData.getCandleData()!=null){
                // A missing CandleData or mainCandle set is skipped silently; this path never
                // creates anything.
                CandleData candleData = combinedData.getCandleData();
                CandleDataSet set1 = (CandleDataSet) candleData.getDataSetByLabel("mainCandle", true);
                if(set1!=null){
                    set1.setEntries(values2);
                    set1.notifyDataSetChanged();
                }
            }

        }else{
            //Creamos un DataSetCandle con los valores de la serie
            CandleDataSet set1 = new CandleDataSet(values2, "mainCandle");

            set1.setDrawIcons(false);
            set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
            set1.setShadowWidth(0.7f);
            // Falling candles get the negative theme colour and rising ones the positive colour.
            // The neutral case, open equal to close, also gets the positive colour.
            set1.setDecreasingColor(AppUtils.resolveThemeColor(mContext, R.attr.negativeRed));
            set1.setDecreasingPaintStyle(Paint.Style.FILL_AND_STROKE);
            set1.setIncreasingColor(AppUtils.resolveThemeColor(mContext, R.attr.positiveGreen));
            set1.setIncreasingPaintStyle(Paint.Style.FILL_AND_STROKE);
            set1.setNeutralColor(AppUtils.resolveThemeColor(mContext, R.attr.positiveGreen));
            // Shadows take the colour of their own candle rather than one shared shadow colour.
            set1.setShadowColorSameAsCandle(true);
            // The library leaves the bar space on each side of a candle's unit slot, so a body is
            // 1 - 2 × 0.15 = 0.7 units wide.
            set1.setBarSpace(0.15f);

            // The candle data holds only the mainCandle set and replaces any candle data the chart
            // had.
            CandleData data = new CandleData(set1);
            data.setDrawValues(true);

            combinedData.setData(data);

            //Reseteamos el LineData para quitar la grafica simple
            LineData lineData = null;
            // The typed null makes the call resolve to setData(LineData); a bare null would be
            // ambiguous among the overloads. Dropping the line data removes the main line and any
            // indicator lines built earlier, so indicator builds have to come after this call.
            combinedData.setData(lineData);
        }
    }

    /**
     * Draws the close prices as a filled line labelled mainLine, one entry per candle at x equal
     * to its index. The refresh path swaps the entries of that set. The build path installs new
     * line data and clears the candles.
     */
    public static void updateMainLineData(Context mContext, CombinedData combinedData, ArrayList<Candle> values, boolean updateValues) {

        if(mContext==null || combinedData==null || values==null){
            return;
        }

        ArrayList<Entry> values2 = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            Candle candle = values.get(i);

            float value = (float) candle.getClose();
            // Each entry's data object is the whole candle list, not its own candle as in the
            // candle and volume helpers.
            values2.add(new Entry(i, value, values));
        }

        if(updateValues){
            //Pasamos los nuevos valores a la grafica
            if(combinedData.getLineData()!=null){
                LineData lineData = combinedData.getLineData();
                // Only the mainLine set is refreshed; indicator lines sharing this LineData keep
                // their entries until updateIndicatorData runs.
                LineDataSet set1 = (LineDataSet) lineData.getDataSetByLabel("mainLine", true);
                if(set1!=null){
                    set1.setEntries(values2);
                    set1.notifyDataSetChanged();
                }
            }

        }else {
            //Creamos la chartLine para mostrar la gráfica de precios
            LineDataSet set1 = new LineDataSet(values2, "mainLine");
            // The line colour is read from the chart_type_line_color resource through a resource
            // helper.
            set1.setColor(com.andrognito.patternlockview.utils.ResourceUtils.getColor(mContext, R.color.chart_type_line_color));

            // Utils.getSDKInt gives the platform API level. From 18 up, the fill is the fade
            // drawable; below that, a flat fill in the line colour.
            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.fade_line_chart);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(ContextCompat.getColor(mContext, R.color.chart_type_line_color));
            }

            set1.setLineWidth(1.5f);
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setValueTextSize(10f);
            set1.setDrawValues(false);
            set1.setDrawCircles(false);
            // setDrawFilled(true) is what makes the fill chosen above appear at all.
            set1.setDrawFilled(true);
            set1.setAxisDependency(YAxis.AxisDependency.RIGHT);

            // This build replaces the whole line data and drops any indicator lines. An empty
            // CandleData then hides the candles while keeping candle data non-null, so a later
            // candle refresh finds no mainCandle set and does nothing.
            LineData data = new LineData(set1);

            //Añadimos este LineData a la gráfica
            combinedData.setData(data);

            //Reseteamos el CandleData para quitar la grafica de velas
            combinedData.setData(new CandleData());
        }
    }

    /**
     * Shows volumes as bars labelled volume, one per candle at x equal to its index, coloured from
     * the positive and negative theme colours. The refresh path swaps the entries of the existing
     * volume set. The build path replaces the whole bar data, which also removes any bar
     * indicators.
     */
    public static void updateVolumeData(Context mContext, CombinedData combinedData, ArrayList<Candle> values, boolean updateValues) {

        if(mContext==null || combinedData==null || values==null){
            return;
        }

        // As with prices, volume at list index i goes to x = i, so each bar sits under its candle.
        ArrayList<BarEntry> values2 = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            Candle candle = values.get(i);
            // Volume is narrowed to float the same way prices are in updateCandleData, and the
            // candle is attached to each bar entry as its data.
            float value = (float) candle.getVolume();
            values2.add(new BarEntry(i, value, candle));
        }

        if(updateValues){
            if(combinedData.getBarData()!=null){
                BarData barData = combinedData.getBarData();
                // This method has no try/catch. A set under "volume" (any case) that is not a
                // ValueColoredBarDataSet throws a ClassCastException out to the caller.
                ValueColoredBarDataSet set1 = (ValueColoredBarDataSet) barData.getDataSetByLabel("volume", true);
                if(set1!=null){
                    set1.setEntries(values2);
                    set1.notifyDataSetChanged();
                }
            }

        }else{
            // The list form of the BarData constructor is used, holding just the one volume set.
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            BarDataSet barDataSet = new ValueColoredBarDataSet(values2, "volume");
            barDataSet.setDrawIcons(false);
            // Two colours in order, positive theme colour first, then negative.
            int[] volumeColors = new int[]{
                AppUtils.resolveThemeColor(mContext, R.attr.positiveGreen),
                AppUtils.resolveThemeColor(mContext, R.attr.negativeRed)
            };
            barDataSet.setColors(volumeColors);
            barDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            dataSets.add(barDataSet);

            BarData barData = new BarData(dataSets);
            barData.setValueTextSize(10f);
            // Bar width 0.76 leaves a 0.24 gap between bars one x unit apart. That is a little
            // wider than the 0.7 candle body set in updateCandleData.
            barData.setBarWidth(0.76f);
            barData.notifyDataChanged();

            // Replaces any bar data on the chart, including indicator histograms built by
            // updateIndicatorData.
            combinedData.setData(barData);
        }
    }


    /**
     * Adds a panel with one integer length field and one colour box for a single-line indicator.
     * The field edits getPeriod and setPeriod, and the colour box opens a picker that writes a hex
     * string back through setColor. With no activity it adds nothing. With no container it builds
     * and wires the panel but never attaches it.
     */
    private static void addLengthIndicatorView(final Activity mActivity, ViewGroup containerLayout, final Indicator indicator){
        if(mActivity==null){
            return;
        }

        // Generamos una nueva vista con el inflater del activity
        LayoutInflater mInflater = mActivity.getLayoutInflater();
        // Ponemos la vista generada dentro de la tarjeta
        View resultView = mInflater.inflate(R.layout.configure_indicator_generic_length_view, null, false);

        //obtenemos referencia de todos los objetos
        final EditText lengthEditText = resultView.findViewById(R.id.lengthValue);
        final ViewGroup colorContainer = resultView.findViewById(R.id.colorContainer);
        final View colorView = resultView.findViewById(R.id.colorView);

        //Cargamos la longitud
        int indicatorLength = indicator.getPeriod();
        // A period of zero or below leaves the field blank instead of showing it.
        if(indicatorLength > 0){
            lengthEditText.setText( String.valueOf(indicatorLength) );
        }
        // Done on the keyboard only drops focus and hides the keyboard. The value is saved by the
        // focus listener below, which fires because clearFocus makes the field lose focus. Other
        // IME actions return false and get default handling.
        lengthEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    lengthEditText.clearFocus();
                    AppUtils.hideKeyboard(mActivity, lengthEditText);

                    handled = true;
                }
                return handled;
            }
        });
        // Losing focus is the single point where typed text reaches the indicator; gaining focus
        // does nothing.
        lengthEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // get focus
                } else {
                    // lose focus
                    String indicatorLengthStr = lengthEditText.getText().toString();

                    // Starts at 0, so empty or non-numeric text, or a number beyond int range,
                    // makes Integer.valueOf throw and stores a period of 0. For example, "14"
                    // stores 14 and "" stores 0.
                    int newLength = 0;
                    try{
                        newLength = Integer.valueOf( indicatorLengthStr );
                    }catch(Exception e){

                    }

                    // The period is written on every focus loss, even when the text did not
                    // change.
                    indicator.setPeriod(newLength);
                }
            }
        });

        //Cargamos Color de la linea
        colorView.setBackgroundColor( Color.parseColor(indicator.getColor()) );
        //Añadimos el onClickListener al ColorBox
        colorContainer.setOnClickListener(new View.OnClickListener() {
            // Each click builds a new picker dialog seeded with the indicator's current colour, so
            // a colour accepted earlier is the start colour next time.
            @Override
            public void onClick(View mView) {
                com.flask.colorpicker.builder.ColorPickerDialogBuilder mColorPickerDialogBuilder = com.flask.colorpicker.builder.ColorPickerDialogBuilder.with(mActivity, R.style.ColorPickerDialogTheme);
                // Wheel density 12 and no alpha slider. The live-selection callback is empty, so
                // nothing changes until the positive button is pressed.
                mColorPickerDialogBuilder
                    .setTitle(mActivity.getString(R.string.choose_color))
                    .initialColor(Color.parseColor(indicator.getColor()))
                    .wheelType(com.flask.colorpicker.ColorPickerView.WHEEL_TYPE.CIRCLE)
                    .density(12)
                    .showAlphaSlider(false)
                    .setOnColorSelectedListener(new com.flask.colorpicker.OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int selectedColor) {
                            //No hacemos nada
                        }
                    })
                    .setPositiveButton(mActivity.getString(R.string.accept), new com.flask.colorpicker.builder.ColorPickerClickListener() {
                        // Integer.toHexString prints the ARGB int without padding, so an opaque
                        // colour such as 0xFF3366CC becomes "#ff3366cc", eight digits that
                        // Color.parseColor reads as alpha, red, green and blue. The same string is
                        // shown in the box and stored on the indicator.
                        @Override
                        public void onClick(DialogInterface mDialogInterface, int selectedColor, Integer[] allColors) {
                            //Parseamos el color a notación hexadecimal
                            String newColorStr = "#"+Integer.toHexString(selectedColor);

                            //Actualizamos el cuadrado para ver el color seleccionado
                            colorView.setBackgroundColor(Color.parseColor(newColorStr));

                            //Actualizamos el valor del color al indicador
                            indicator.setColor(newColorStr);
                        }
                    })
                    .setNegativeButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        // Cancel leaves both the swatch and the indicator as they were.
                        @Override
                        public void onClick(DialogInterface mDialogInterface, int mInt) {
                            //Nada
                        }
                    })
                    .build()
                    .show();
            }
        });

        // The view was inflated without a parent, so addView gives it the container's default
        // layout params.
        if(containerLayout!=null){
            containerLayout.addView(resultView);
        }

    }


    /**
     * Clears containerLayout and fills it with the settings panel for typeDataSet, matched without
     * case, then returns the indicators the panel edits. Views are inflated with
     * activityForLayout, while mActivity mostly serves keyboards, drawables and the colour dialog.
     * Returns null when a required argument, or typeDataSet, is null or the type is unknown.
     * Otherwise it returns a list, empty when values is null or empty, except for MA, EMA, WMA and
     * RSI, whose list comes from the adapter.
     */
    public static ArrayList<Indicator> inflateIndicatorConfigViews(final Activity mActivity, String typeDataSet, ArrayList<Indicator> values, ViewGroup containerLayout, final Activity activityForLayout){

        // This check runs before removeAllViews, so a null argument leaves the container's old
        // views in place.
        if(mActivity==null || containerLayout==null || activityForLayout==null){
            return null;
        }

        // Stays null for a null or unknown type, and the caller gets that null back.
        ArrayList<Indicator> newValues = null;

        //Eliminamos todo los hijos que pudiera tener el contenedor
        containerLayout.removeAllViews();

        if(typeDataSet!=null){
            //Obtenemos la vista inflada para este tipo de grafica
            if(typeDataSet.equalsIgnoreCase("MA") || typeDataSet.equalsIgnoreCase("EMA") || typeDataSet.equalsIgnoreCase("WMA") || typeDataSet.equalsIgnoreCase("RSI")){

                // Generamos una nueva vista con el inflater del activity
                LayoutInflater mInflater = activityForLayout.getLayoutInflater();
                // Ponemos la vista generada dentro de la tarjeta
                View resultView = mInflater.inflate(R.layout.configure_indicator_generic_view, null, false);

                // MA, EMA, WMA and RSI share one panel: a list driven by IndicatorValueAdapter
                // over the passed values.
                IndicatorValueAdapter adapter = new IndicatorValueAdapter(activityForLayout, values);

                // Add adapter to layout
                RecyclerView indicatorsRecyclerView = resultView.findViewById(R.id.indicatorsRecyclerView);
                // setHasFixedSize tells the RecyclerView that item changes do not alter its own
                // size, so it can skip full relayouts for them.
                indicatorsRecyclerView.setHasFixedSize(true);
                indicatorsRecyclerView.setAdapter(adapter);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(activityForLayout, LinearLayoutManager.VERTICAL, false);
                // A vertical, non-reversed linear layout stacks the rows top to bottom.
                indicatorsRecyclerView.setLayoutManager(mLayoutManager);

                //Pasamos los nuevos valores de vuelta al activity
                newValues = adapter.getValues();

                containerLayout.addView(resultView);

            }else if(typeDataSet.equalsIgnoreCase("VWAP")){

                // VWAP edits only the first indicator. Its period and colour go through the shared
                // length panel, and it becomes the single element of the result.
                newValues= new ArrayList<>();
                // With no indicators the result is an empty list and the container stays empty.
                if(values!=null && !values.isEmpty()){
                    Indicator indicator = values.get(0);
                    //Añadimos el indicador que controla sus propiedades a la vista
                    addLengthIndicatorView(mActivity, containerLayout, indicator);
                    newValues.add(indicator);
                }

            }else if(typeDataSet.equalsIgnoreCase("WR") || typeDataSet.equalsIgnoreCase("CCI") || typeDataSet.equalsIgnoreCase("ROC") || typeDataSet.equalsIgnoreCase("ATR")
                    || typeDataSet.equalsIgnoreCase("MTM") || typeDataSet.equalsIgnoreCase("PSY")){

                // WR, CCI, ROC, ATR, MTM and PSY take the same path as VWAP, so only the period
                // and line colour of values[0] are editable.
                newValues= new ArrayList<>();
                if(values!=null && !values.isEmpty()){
                    Indicator indicator = values.get(0);
                    //Añadimos el indicador que controla sus propiedades a la vista
                    addLengthIndicatorView(mActivity, containerLayout, indicator);
                    newValues.add(indicator);
                }

            }else if(typeDataSet.equalsIgnoreCase("BOLL")){

                // Generamos una nueva vista con el inflater del activity
                LayoutInflater mInflater = activityForLayout.getLayoutInflater();
                // Ponemos la vista generada dentro de la tarjeta
                View resultView = mInflater.inflate(R.layout.configure_indicator_boll_view, null, false);

                // Two integer fields: periodValue for the moving-average period and bandwidthValue
                // for the standard-deviation multiple.
                final EditText periodEditText = resultView.findViewById(R.id.periodValue);
                final EditText bandwidthEditText = resultView.findViewById(R.id.bandwidthValue);

                // Each band row has the same six views: an enable checkbox, a title, a width
                // container with its preview image, and a colour container with its swatch.
                final CheckBox upIndicatorEnabledCheckBox = resultView.findViewById(R.id.upIndicatorEnabledCheckBox);
                final TextView upIndicatorTitleTextView = resultView.findViewById(R.id.upIndicatorTitle);
                final ViewGroup upIndicatorWidthContainer = resultView.findViewById(R.id.upIndicatorWidthContainer);
                final ImageView upIndicatorWidthImage = resultView.findViewById(R.id.upIndicatorWidthImage);
                final ViewGroup upIndicatorColorContainer = resultView.findViewById(R.id.upIndicatorColorContainer);
                final View upIndicatorColorView = resultView.findViewById(R.id.upIndicatorColorView);

                final CheckBox middleIndicatorEnabledCheckBox = resultView.findViewById(R.id.middleIndicatorEnabledCheckBox);
                final TextView middleIndicatorTitleTextView = resultView.findViewById(R.id.middleIndicatorTitle);
                final ViewGroup middleIndicatorWidthContainer = resultView.findViewById(R.id.middleIndicatorWidthContainer);
                final ImageView middleIndicatorWidthImage = resultView.findViewById(R.id.middleIndicatorWidthImage);
                final ViewGroup middleIndicatorColorContainer = resultView.findViewById(R.id.middleIndicatorColorContainer);
                final View middleIndicatorColorView = resultView.findViewById(R.id.middleIndicatorColorView);

                final CheckBox downIndicatorEnabledCheckBox = resultView.findViewById(R.id.downIndicatorEnabledCheckBox);
                final TextView downIndicatorTitleTextView = resultView.findViewById(R.id.downIndicatorTitle);
                final ViewGroup downIndicatorWidthContainer = resultView.findViewById(R.id.downIndicatorWidthContainer);
                final ImageView downIndicatorWidthImage = resultView.findViewById(R.id.downIndicatorWidthImage);
                final ViewGroup downIndicatorColorContainer = resultView.findViewById(R.id.downIndicatorColorContainer);
                final View downIndicatorColorView = resultView.findViewById(R.id.downIndicatorColorView);

                //Inicializamos el resultado
                newValues= new ArrayList<>();

                // The panel is inflated first, so it is attached below even when there is no
                // indicator to wire.
                if(values!=null && !values.isEmpty()){

                    // values[0] must be a BollingerBands; any other type throws
                    // ClassCastException, and nothing here catches it.
                    final BollingerBands bollIndicator = (BollingerBands) values.get(0);

                    // The upper, middle and lower bands are held in indicatorPura, indicatorDEA
                    // and indicatorDIF. Any of them may be null, and then its row keeps the
                    // layout's look and gets no listeners.
                    final Indicator indicatorPura = bollIndicator.getUpper();
                    final Indicator indicatorDEA = bollIndicator.getMiddle();
                    final Indicator indicatorDIF = bollIndicator.getLower();

                    // A period of 0 or below leaves the field empty. The field edits getMaPeriod
                    // and setMaPeriod.
                    int indicatorPeriod = bollIndicator.getMaPeriod();
                    if(indicatorPeriod>0) {
                        periodEditText.setText(String.valueOf(indicatorPeriod));
                    }
                    // Same pattern as the length panel: Done clears focus, and the focus listener
                    // below then calls setMaPeriod.
                    periodEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                            boolean handled = false;
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                periodEditText.clearFocus();
                                AppUtils.hideKeyboard(mActivity, periodEditText);

                                handled = true;
                            }
                            return handled;
                        }
                    });
                    periodEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            if (b) {
                                // get focus
                            } else {
                                // lose focus
                                String indicatorPeriodStr = periodEditText.getText().toString();

                                // Empty or non-numeric text stores 0, so clearing the field and
                                // pressing Done sets the period to 0.
                                int indicatorPeriod = 0;
                                try{
                                    indicatorPeriod = Integer.valueOf( indicatorPeriodStr );
                                }catch(Exception e){

                                }

                                // Written on each focus loss, including when the value is
                                // unchanged.
                                bollIndicator.setMaPeriod(indicatorPeriod);
                            }
                        }
                    });

                    // The deviation is an int, so the field cannot take a fraction:
                    // Integer.valueOf("2.5") throws and 0 is stored.
                    int indicatorStdDev = bollIndicator.getStdDev();
                    if(indicatorStdDev>0) {
                        bandwidthEditText.setText(String.valueOf(indicatorStdDev));
                    }
                    bandwidthEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                            boolean handled = false;
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                bandwidthEditText.clearFocus();
                                AppUtils.hideKeyboard(mActivity, bandwidthEditText);

                                handled = true;
                            }
                            return handled;
                        }
                    });
                    bandwidthEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            if (b) {
                                // get focus
                            } else {
                                // lose focus
                                String indicatorStdDevStr = bandwidthEditText.getText().toString();

                                // Same default as the period: blank or unreadable text stores a
                                // deviation of 0.
                                int indicatorStdDev = 0;
                                try{
                                    indicatorStdDev = Integer.valueOf( indicatorStdDevStr );
                                }catch(Exception e){

                                }

                                bollIndicator.setStdDev(indicatorStdDev);
                            }
                        }
                    });

                    //Sacamos los datos del indicador UP
                    if(indicatorPura!=null){
                        //Cargamos visibilidad
                        upIndicatorEnabledCheckBox.setChecked( indicatorPura.isVisible() );
                        // setChecked runs before this listener is attached, so loading the state
                        // does not call setVisible. From here on each toggle writes the band's
                        // visibility, which updateIndicatorData reads when it flattens
                        // sub-indicators.
                        upIndicatorEnabledCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                //Actualizamos la visibilidad del indicador de forma dinámica
                                indicatorPura.setVisible(b);
                            }
                        });

                        // Row titles are fixed strings, not read from the indicator.
                        upIndicatorTitleTextView.setText("UP");

                        //Cargamos Color de la linea
                        if(indicatorPura.getColor()!=null){
                            // The tint is set on the width preview, so the width icon shows in the
                            // band's colour; a null colour skips it.
                            ImageViewCompat.setImageTintList(upIndicatorWidthImage, ColorStateList.valueOf(Color.parseColor(indicatorPura.getColor())) );
                        }
                        //Cargamos Ancho de la línea
                        int lineWidthPura = indicatorPura.getLineWidth();
                        // Width settings 1 to 3 pick chart_width_1 to chart_width_3; any other
                        // value keeps the image the layout set.
                        if(lineWidthPura==1){
                            upIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_1));
                        }else if(lineWidthPura==2){
                            upIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_2));
                        }else if(lineWidthPura==3){
                            upIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_3));
                        }

                        //Añadimos el click para mostrar el menu de ancho de linea
                        upIndicatorWidthContainer.setOnClickListener(new ChartWidthPopupFirst(mActivity, indicatorPura, upIndicatorWidthImage, upIndicatorWidthContainer));

                        //Cargamos Color de la linea
                        upIndicatorColorView.setBackgroundColor( Color.parseColor(indicatorPura.getColor()) );
                        //Añadimos el onClickListener al ColorBox
                        upIndicatorColorContainer.setOnClickListener(new ColorChooserClick(mActivity, upIndicatorColorView, indicatorPura, upIndicatorWidthImage));
                    }

                    //Añadimos el indicador que controla sus propiedades a la vista
                    if(indicatorDEA!=null){

                        //Cargamos visibilidad
                        middleIndicatorEnabledCheckBox.setChecked( indicatorDEA.isVisible() );
                        // Toggles the middle band's visibility only; the upper and lower bands
                        // have their own boxes.
                        middleIndicatorEnabledCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                //Actualizamos la visibilidad del indicador de forma dinámica
                                indicatorDEA.setVisible(b);
                            }
                        });

                        // The middle row is titled "MB".
                        middleIndicatorTitleTextView.setText("MB");

                        //Cargamos Color de la linea
                        if(indicatorDEA.getColor()!=null){
                            ImageViewCompat.setImageTintList(middleIndicatorWidthImage, ColorStateList.valueOf(Color.parseColor(indicatorDEA.getColor())) );
                        }
                        //Cargamos Ancho de la línea
                        int lineWidthDIF = indicatorDEA.getLineWidth();
                        // lineWidthDIF here holds the middle band's width setting, not a DIF
                        // line's.
                        if(lineWidthDIF==1){
                            middleIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_1));
                        }else if(lineWidthDIF==2){
                            middleIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_2));
                        }else if(lineWidthDIF==3){
                            middleIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_3));
                        }

                        //Añadimos el click para mostrar el menu de ancho de linea
                        middleIndicatorWidthContainer.setOnClickListener(new ChartWidthPopupOpener(mActivity, indicatorDEA, middleIndicatorWidthImage, middleIndicatorWidthContainer));

                        //Cargamos Color de la linea
                        middleIndicatorColorView.setBackgroundColor( Color.parseColor(indicatorDEA.getColor()) );
                        //Añadimos el onClickListener al ColorBox
                        middleIndicatorColorContainer.setOnClickListener(new ColorPickClick(mActivity, activityForLayout, bollIndicator, middleIndicatorColorView, indicatorDEA, middleIndicatorWidthImage));
                    }

                    //Sacamos los datos del indicador DN
                    if(indicatorDIF!=null){
                        //Cargamos visibilidad
                        downIndicatorEnabledCheckBox.setChecked( indicatorDIF.isVisible() );
                        // Toggles the lower band's visibility, set up the same way as the other
                        // two rows.
                        downIndicatorEnabledCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                //Actualizamos la visibilidad del indicador de forma dinámica
                                indicatorDIF.setVisible(b);
                            }
                        });

                        // The lower row is titled "DN".
                        downIndicatorTitleTextView.setText("DN");

                        //Cargamos Color de la linea
                        if(indicatorDIF.getColor()!=null){
                            ImageViewCompat.setImageTintList(downIndicatorWidthImage, ColorStateList.valueOf(Color.parseColor(indicatorDIF.getColor())) );
                        }
                        //Cargamos Ancho de la línea
                        int lineWidthSIGNAL = indicatorDIF.getLineWidth();
                        // lineWidthSIGNAL holds the lower band's width; the same 1 to 3 mapping
                        // picks its preview drawable.
                        if(lineWidthSIGNAL==1){
                            downIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_1));
                        }else if(lineWidthSIGNAL==2){
                            downIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_2));
                        }else if(lineWidthSIGNAL==3){
                            downIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_3));
                        }

                        //Añadimos el click para mostrar el menu de ancho de linea
                        downIndicatorWidthContainer.setOnClickListener(new ChartWidthPopupOpenerC(mActivity, indicatorDIF, downIndicatorWidthImage, downIndicatorWidthContainer));

                        //Cargamos Color de la linea
                        downIndicatorColorView.setBackgroundColor( Color.parseColor(indicatorDIF.getColor()) );
                        //Añadimos el onClickListener al ColorBox
                        downIndicatorColorContainer.setOnClickListener(new ColorPickerOpenerC(mActivity, activityForLayout, indicatorDIF, downIndicatorColorView, downIndicatorWidthImage));
                    }

                    //Añadimos el indicador al resultado
                    newValues.add(bollIndicator);
                }

                // The panel is attached whether or not values held an indicator; with none, its
                // fields stay blank and its controls have no listeners.
                containerLayout.addView(resultView);

            }else if(typeDataSet.equalsIgnoreCase("SAR")){

                // Generamos una nueva vista con el inflater del activity
                LayoutInflater mInflater = activityForLayout.getLayoutInflater();
                // Ponemos la vista generada dentro de la tarjeta
                View resultView = mInflater.inflate(R.layout.configure_indicator_sar_view, null, false);

                //obtenemos referencia de todos los objetos
                final EditText stepEditText = resultView.findViewById(R.id.stepValue);
                // The SAR panel has two numeric fields and a colour box, with no rows of
                // sub-lines.
                final EditText maximumEditText = resultView.findViewById(R.id.maximumValue);
                final ViewGroup colorContainer = resultView.findViewById(R.id.colorContainer);
                final View colorView = resultView.findViewById(R.id.colorView);

                //Inicializamos el resultado
                newValues= new ArrayList<>();

                if(values!=null && !values.isEmpty()){
                    // values[0] must be a SarIndicator. Step and maximum are doubles, unlike the
                    // integer fields in the other panels.
                    final SarIndicator sarIndicator = (SarIndicator) values.get(0);

                    //Obtenemos el paso
                    final double indicatorStep = sarIndicator.getStep();
                    // String.valueOf prints the double in Java's shortest form, so 0.02 shows as
                    // "0.02". A step of 0.0 or below leaves the field blank.
                    if(indicatorStep>0.0) {
                        stepEditText.setText(String.valueOf(indicatorStep));
                    }
                    // Done clears focus, and the focus listener then stores the step.
                    stepEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                            boolean handled = false;
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                stepEditText.clearFocus();
                                AppUtils.hideKeyboard(mActivity, stepEditText);
                                handled = true;
                            }
                            return handled;
                        }
                    });
                    stepEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            if (b) {
                                // get focus
                            } else {
                                // lose focus
                                String indicatorStepStr = stepEditText.getText().toString();

                                // Double.valueOf accepts "0.02", ".02" or "2e-2", all giving 0.02.
                                // Empty or malformed text stores 0.0.
                                double indicatorStep = 0.0;
                                try{
                                    indicatorStep = Double.valueOf( indicatorStepStr );
                                }catch(Exception e){

                                }

                                sarIndicator.setStep(indicatorStep);
                            }
                        }
                    });

                    //Obtenemos el máximo
                    final double indicatorMaximum = sarIndicator.getMaxStep();
                    // Same display rule as the step: a maximum of 0.0 or below leaves the field
                    // blank.
                    if(indicatorMaximum>0.0) {
                        maximumEditText.setText(String.valueOf(indicatorMaximum));
                    }
                    maximumEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                            boolean handled = false;
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                maximumEditText.clearFocus();
                                AppUtils.hideKeyboard(mActivity, maximumEditText);
                                handled = true;
                            }
                            return handled;
                        }
                    });
                    maximumEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            if (b) {
                                // get focus
                            } else {
                                // lose focus
                                String indicatorMaximumStr = maximumEditText.getText().toString();

                                // Blank or unreadable text stores a maximum of 0.0.
                                double newMaximum = 0.0;
                                try{
                                    newMaximum = Double.valueOf( indicatorMaximumStr );
                                }catch(Exception e){

                                }

                                // The maximum is stored as typed, with no comparison against the
                                // step.
                                sarIndicator.setMaxStep(newMaximum);
                            }
                        }
                    });

                    //Cargamos Color de la linea
                    colorView.setBackgroundColor( Color.parseColor(sarIndicator.getColor()) );
                    //Añadimos el onClickListener al ColorBox
                    colorContainer.setOnClickListener(new View.OnClickListener() {
                        // The SAR picker takes its title from activityForLayout and its button
                        // texts from mActivity. It colours the SarIndicator itself, not a
                        // sub-line.
                        @Override
                        public void onClick(View mView) {
                            com.flask.colorpicker.builder.ColorPickerDialogBuilder mColorPickerDialogBuilder = com.flask.colorpicker.builder.ColorPickerDialogBuilder.with(mActivity, R.style.ColorPickerDialogTheme);
                            mColorPickerDialogBuilder
                                    .setTitle(activityForLayout.getString(R.string.choose_color))
                                    .initialColor(Color.parseColor(sarIndicator.getColor()))
                                    .wheelType(com.flask.colorpicker.ColorPickerView.WHEEL_TYPE.CIRCLE)
                                    .density(12)
                                    .showAlphaSlider(false)
                                    .setOnColorSelectedListener(new com.flask.colorpicker.OnColorSelectedListener() {
                                        @Override
                                        public void onColorSelected(int selectedColor) {
                                            //No hacemos nada
                                        }
                                    })
                                    .setPositiveButton(mActivity.getString(R.string.accept), new com.flask.colorpicker.builder.ColorPickerClickListener() {
                                        // Same hex conversion as in addLengthIndicatorView; the
                                        // swatch and the indicator get the same string.
                                        @Override
                                        public void onClick(DialogInterface mDialogInterface, int selectedColor, Integer[] allColors) {
                                            //Parseamos el color a notación hexadecimal
                                            String newColorStr = "#"+Integer.toHexString(selectedColor);

                                            //Actualizamos el cuadrado para ver el color seleccionado
                                            colorView.setBackgroundColor(Color.parseColor(newColorStr));

                                            //Actualizamos el valor del color al indicador
                                            sarIndicator.setColor(newColorStr);
                                        }
                                    })
                                    .setNegativeButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                        // Cancel changes nothing.
                                        @Override
                                        public void onClick(DialogInterface mDialogInterface, int mInt) {
                                            //Nada
                                        }
                                    })
                                    .build()
                                    .show();
                        }
                    });

                    //Añadimos el indicador al resultado
                    newValues.add(sarIndicator);
                }

                // The SAR panel is attached even when values was empty.
                containerLayout.addView(resultView);

            }else if(typeDataSet.equalsIgnoreCase("MACD")){


                // Generamos una nueva vista con el inflater del activity
                LayoutInflater mInflater = activityForLayout.getLayoutInflater();
                // Ponemos la vista generada dentro de la tarjeta
                View resultView = mInflater.inflate(R.layout.configure_indicator_macd_view, null, false);

                // Three integer fields for the fast, slow and signal periods, read through
                // getFastPeriod, getSlowPeriod and getSignalPeriod.
                final EditText shortPeriodEditText = resultView.findViewById(R.id.shortPeriodValue);
                final EditText longPeriodEditText = resultView.findViewById(R.id.longPeriodValue);
                final EditText mAPeriodEditText = resultView.findViewById(R.id.maPeriodValue);

                // The DIF, DEA and MACD rows each hold a checkbox, a title, a width picker and a
                // colour picker.
                final CheckBox difIndicatorEnabledCheckBox = resultView.findViewById(R.id.difIndicatorEnabledCheckBox);
                final TextView difIndicatorTitleTextView = resultView.findViewById(R.id.difIndicatorTitle);
                final ViewGroup difIndicatorWidthContainer = resultView.findViewById(R.id.difIndicatorWidthContainer);
                final ImageView difIndicatorWidthImage = resultView.findViewById(R.id.difIndicatorWidthImage);
                final ViewGroup difIndicatorColorContainer = resultView.findViewById(R.id.difIndicatorColorContainer);
                final View difIndicatorColorView = resultView.findViewById(R.id.difIndicatorColorView);

                final CheckBox deaIndicatorEnabledCheckBox = resultView.findViewById(R.id.deaIndicatorEnabledCheckBox);
                final TextView deaIndicatorTitleTextView = resultView.findViewById(R.id.deaIndicatorTitle);
                final ViewGroup deaIndicatorWidthContainer = resultView.findViewById(R.id.deaIndicatorWidthContainer);
                final ImageView deaIndicatorWidthImage = resultView.findViewById(R.id.deaIndicatorWidthImage);
                final ViewGroup deaIndicatorColorContainer = resultView.findViewById(R.id.deaIndicatorColorContainer);
                final View deaIndicatorColorView = resultView.findViewById(R.id.deaIndicatorColorView);

                final CheckBox macdIndicatorEnabledCheckBox = resultView.findViewById(R.id.macdIndicatorEnabledCheckBox);
                final TextView macdIndicatorTitleTextView = resultView.findViewById(R.id.macdIndicatorTitle);
                final ViewGroup macdIndicatorWidthContainer = resultView.findViewById(R.id.macdIndicatorWidthContainer);
                final ImageView macdIndicatorWidthImage = resultView.findViewById(R.id.macdIndicatorWidthImage);
                final ViewGroup macdIndicatorColorContainer = resultView.findViewById(R.id.macdIndicatorColorContainer);
                final View macdIndicatorColorView = resultView.findViewById(R.id.macdIndicatorColorView);

                //Inicializamos el resultado
                newValues= new ArrayList<>();

                if(values!=null && !values.isEmpty()){

                    // values[0] must be a MacdIndicator; another type throws ClassCastException
                    // out of this method.
                    final MacdIndicator macdIndicator = (MacdIndicator) values.get(0);

                    // DIF, DEA and the histogram come from the composite. Rows for null lines stay
                    // unwired.
                    final Indicator indicatorDIF = macdIndicator.getDifLine();
                    final Indicator indicatorDEA = macdIndicator.getDeaLine();
                    final Indicator indicatorMACD = macdIndicator.getHistogramLine();

                    // A fast period of 0 or less leaves the field blank.
                    int indicatorShortPeriod = macdIndicator.getFastPeriod();
                    if(indicatorShortPeriod>0) {
                        shortPeriodEditText.setText(String.valueOf(indicatorShortPeriod));
                    }
                    // Done only clears focus; the listener below writes setFastPeriod.
                    shortPeriodEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                            boolean handled = false;
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                shortPeriodEditText.clearFocus();
                                AppUtils.hideKeyboard(mActivity, shortPeriodEditText);

                                handled = true;
                            }
                            return handled;
                        }
                    });
                    shortPeriodEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            if (b) {
                                // get focus
                            } else {
                                // lose focus
                                String indicatorShortPeriodStr = shortPeriodEditText.getText().toString();

                                // Blank or unreadable input stores 0, so "12" stores 12 and ""
                                // stores 0.
                                int indicatorShortPeriod = 0;
                                try{
                                    indicatorShortPeriod = Integer.valueOf( indicatorShortPeriodStr );
                                }catch(Exception e){

                                }

                                macdIndicator.setFastPeriod(indicatorShortPeriod);
                            }
                        }
                    });

                    // The slow period fills longPeriodEditText under the same
                    // blank-if-not-positive rule.
                    int indicatorLongPeriod = macdIndicator.getSlowPeriod();
                    if(indicatorLongPeriod>0) {
                        longPeriodEditText.setText(String.valueOf(indicatorLongPeriod));
                    }
                    longPeriodEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                            boolean handled = false;
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                longPeriodEditText.clearFocus();
                                AppUtils.hideKeyboard(mActivity, longPeriodEditText);

                                handled = true;
                            }
                            return handled;
                        }
                    });
                    longPeriodEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            if (b) {
                                // get focus
                            } else {
                                // lose focus
                                String indicatorLongPeriodStr = longPeriodEditText.getText().toString();

                                // Blank or unreadable input stores a slow period of 0.
                                int indicatorLongPeriod = 0;
                                try{
                                    indicatorLongPeriod = Integer.valueOf( indicatorLongPeriodStr );
                                }catch(Exception e){

                                }

                                macdIndicator.setSlowPeriod(indicatorLongPeriod);
                            }
                        }
                    });

                    // The signal period is shown and edited through mAPeriodEditText.
                    int indicatorMAPeriod = macdIndicator.getSignalPeriod();
                    if(indicatorMAPeriod>0) {
                        mAPeriodEditText.setText(String.valueOf(indicatorMAPeriod));
                    }
                    mAPeriodEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                            boolean handled = false;
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                mAPeriodEditText.clearFocus();
                                AppUtils.hideKeyboard(mActivity, mAPeriodEditText);

                                handled = true;
                            }
                            return handled;
                        }
                    });
                    mAPeriodEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            if (b) {
                                // get focus
                            } else {
                                // lose focus
                                String indicatorMAPeriodStr = mAPeriodEditText.getText().toString();

                                // Blank or unreadable input stores a signal period of 0.
                                int indicatorMaPeriod = 0;
                                try{
                                    indicatorMaPeriod = Integer.valueOf( indicatorMAPeriodStr );
                                }catch(Exception e){

                                }

                                macdIndicator.setSignalPeriod(indicatorMaPeriod);
                            }
                        }
                    });

                    //Sacamos los datos del indicador DIF
                    if(indicatorDIF!=null){
                        //Cargamos visibilidad
                        difIndicatorEnabledCheckBox.setChecked( indicatorDIF.isVisible() );
                        // Attached after setChecked, so only user toggles reach setVisible on the
                        // DIF line.
                        difIndicatorEnabledCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                //Actualizamos la visibilidad del indicador de forma dinámica
                                indicatorDIF.setVisible(b);
                            }
                        });

                        // The title is fixed as "DIF".
                        difIndicatorTitleTextView.setText("DIF");

                        //Cargamos Color de la linea
                        if(indicatorDIF.getColor()!=null){
                            // Tints the DIF width preview with its colour when one is set.
                            ImageViewCompat.setImageTintList(difIndicatorWidthImage, ColorStateList.valueOf(Color.parseColor(indicatorDIF.getColor())) );
                        }
                        //Cargamos Ancho de la línea
                        int lineWidthDIF = indicatorDIF.getLineWidth();
                        // DIF width setting 1, 2 or 3 picks the matching preview drawable; other
                        // values keep the layout image.
                        if(lineWidthDIF==1){
                            difIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_1));
                        }else if(lineWidthDIF==2){
                            difIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_2));
                        }else if(lineWidthDIF==3){
                            difIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_3));
                        }

                        //Añadimos el click para mostrar el menu de ancho de linea
                        difIndicatorWidthContainer.setOnClickListener(new ChartWidthPopupHandler(mActivity, indicatorDIF, difIndicatorWidthImage, difIndicatorWidthContainer));

                        //Cargamos Color de la linea
                        difIndicatorColorView.setBackgroundColor( Color.parseColor(indicatorDIF.getColor()) );
                        //Añadimos el onClickListener al ColorBox
                        difIndicatorColorContainer.setOnClickListener(new ColorPickerDialogPressClick(mActivity, activityForLayout, indicatorDIF, difIndicatorColorView, difIndicatorWidthImage));
                    }

                    //Añadimos el indicador que controla sus propiedades a la vista
                    if(indicatorDEA!=null){

                        //Cargamos visibilidad
                        deaIndicatorEnabledCheckBox.setChecked( indicatorDEA.isVisible() );
                        // Toggles the DEA line's visibility, which updateIndicatorData reads on
                        // its next build or refresh.
                        deaIndicatorEnabledCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                //Actualizamos la visibilidad del indicador de forma dinámica
                                indicatorDEA.setVisible(b);
                            }
                        });

                        // The title is fixed as "DEA".
                        deaIndicatorTitleTextView.setText("DEA");

                        //Cargamos Color de la linea
                        if(indicatorDEA.getColor()!=null){
                            ImageViewCompat.setImageTintList(deaIndicatorWidthImage, ColorStateList.valueOf(Color.parseColor(indicatorDEA.getColor())) );
                        }
                        //Cargamos Ancho de la línea
                        int lineWidthDEA = indicatorDEA.getLineWidth();
                        // DEA width setting 1, 2 or 3 picks the matching preview drawable.
                        if(lineWidthDEA==1){
                            deaIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_1));
                        }else if(lineWidthDEA==2){
                            deaIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_2));
                        }else if(lineWidthDEA==3){
                            deaIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_3));
                        }

                        //Añadimos el click para mostrar el menu de ancho de linea
                        deaIndicatorWidthContainer.setOnClickListener(new MacdDeaWidthPopupOpener(mActivity, indicatorDEA, deaIndicatorWidthImage, deaIndicatorWidthContainer));

                        //Cargamos Color de la linea
                        deaIndicatorColorView.setBackgroundColor( Color.parseColor(indicatorDEA.getColor()) );
                        //Añadimos el onClickListener al ColorBox
                        deaIndicatorColorContainer.setOnClickListener(new MacdDeaColorPickerOpener(mActivity, activityForLayout, indicatorDEA, deaIndicatorColorView, deaIndicatorWidthImage));
                    }

                    //Sacamos los datos del indicador MACD
                    if(indicatorMACD!=null){
                        //Cargamos visibilidad
                        macdIndicatorEnabledCheckBox.setChecked( indicatorMACD.isVisible() );
                        // Toggles the histogram's visibility.
                        macdIndicatorEnabledCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                //Actualizamos la visibilidad del indicador de forma dinámica
                                indicatorMACD.setVisible(b);
                            }
                        });

                        // The histogram row is titled "MACD".
                        macdIndicatorTitleTextView.setText("MACD");

                        //Cargamos Color de la linea
                        if(indicatorMACD.getColor()!=null){
                            // The histogram is previewed through a width image tinted with its
                            // colour, like the lines.
                            ImageViewCompat.setImageTintList(macdIndicatorWidthImage, ColorStateList.valueOf(Color.parseColor(indicatorMACD.getColor())) );
                        }
                        //Cargamos Ancho de la línea
                        int lineWidthMACD = indicatorMACD.getLineWidth();
                        // Same width-to-drawable mapping for the histogram row.
                        if(lineWidthMACD==1){
                            macdIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_1));
                        }else if(lineWidthMACD==2){
                            macdIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_2));
                        }else if(lineWidthMACD==3){
                            macdIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_3));
                        }

                        //Añadimos el click para mostrar el menu de ancho de linea
                        macdIndicatorWidthContainer.setOnClickListener(new ChartWidthPopupOpenerAlt(mActivity, indicatorMACD, macdIndicatorWidthImage, macdIndicatorWidthContainer));

                        //Cargamos Color de la linea
                        macdIndicatorColorView.setBackgroundColor( Color.parseColor(indicatorMACD.getColor()) );
                        //Añadimos el onClickListener al ColorBox
                        macdIndicatorColorContainer.setOnClickListener(new ColorPickerOpenerAlt(mActivity, activityForLayout, indicatorMACD, macdIndicatorColorView, macdIndicatorWidthImage));
                    }

                    //Añadimos el indicador al resultado
                    newValues.add(macdIndicator);
                }

                // The MACD panel is attached whether or not an indicator was found.
                containerLayout.addView(resultView);

            }else if(typeDataSet.equalsIgnoreCase("KDJ")){

                // Generamos una nueva vista con el inflater del activity
                LayoutInflater mInflater = activityForLayout.getLayoutInflater();
                // Ponemos la vista generada dentro de la tarjeta
                View resultView = mInflater.inflate(R.layout.configure_indicator_kdj_view, null, false);

                // Three integer fields: lengthValue, kValue and dValue.
                final EditText lengthEditText = resultView.findViewById(R.id.lengthValue);
                final EditText kEditText = resultView.findViewById(R.id.kValue);
                final EditText dEditText = resultView.findViewById(R.id.dValue);

                // The K, D and J rows each hold a checkbox, a title, a width picker and a colour
                // picker.
                final CheckBox kIndicatorEnabledCheckBox = resultView.findViewById(R.id.kIndicatorEnabledCheckBox);
                final TextView kIndicatorTitleTextView = resultView.findViewById(R.id.kIndicatorTitle);
                final ViewGroup kIndicatorWidthContainer = resultView.findViewById(R.id.kIndicatorWidthContainer);
                final ImageView kIndicatorWidthImage = resultView.findViewById(R.id.kIndicatorWidthImage);
                final ViewGroup kIndicatorColorContainer = resultView.findViewById(R.id.kIndicatorColorContainer);
                final View kIndicatorColorView = resultView.findViewById(R.id.kIndicatorColorView);

                final CheckBox dIndicatorEnabledCheckBox = resultView.findViewById(R.id.dIndicatorEnabledCheckBox);
                final TextView dIndicatorTitleTextView = resultView.findViewById(R.id.dIndicatorTitle);
                final ViewGroup dIndicatorWidthContainer = resultView.findViewById(R.id.dIndicatorWidthContainer);
                final ImageView dIndicatorWidthImage = resultView.findViewById(R.id.dIndicatorWidthImage);
                final ViewGroup dIndicatorColorContainer = resultView.findViewById(R.id.dIndicatorColorContainer);
                final View dIndicatorColorView = resultView.findViewById(R.id.dIndicatorColorView);

                final CheckBox jIndicatorEnabledCheckBox = resultView.findViewById(R.id.jIndicatorEnabledCheckBox);
                final TextView jIndicatorTitleTextView = resultView.findViewById(R.id.jIndicatorTitle);
                final ViewGroup jIndicatorWidthContainer = resultView.findViewById(R.id.jIndicatorWidthContainer);
                final ImageView jIndicatorWidthImage = resultView.findViewById(R.id.jIndicatorWidthImage);
                final ViewGroup jIndicatorColorContainer = resultView.findViewById(R.id.jIndicatorColorContainer);
                final View jIndicatorColorView = resultView.findViewById(R.id.jIndicatorColorView);

                //Inicializamos el resultado
                newValues= new ArrayList<>();

                if(values!=null && !values.isEmpty()){

                    // values[0] must be a Kdj; another type throws ClassCastException.
                    final Kdj mIndicator = (Kdj) values.get(0);

                    // The K, D and J lines come from the composite and are wired in three rows
                    // below.
                    final Indicator indicatorK = mIndicator.getK();
                    final Indicator indicatorD = mIndicator.getD();
                    final Indicator indicatorJ = mIndicator.getJ();

                    // The length field edits getRsvPeriod and setRsvPeriod. The K and D fields edit
                    // getSmoothing1/setSmoothing1 and getSmoothing2/setSmoothing2.
                    int indicatorLength = mIndicator.getRsvPeriod();
                    if(indicatorLength>0) {
                        lengthEditText.setText(String.valueOf(indicatorLength));
                    }
                    // Done clears focus, so the focus listener below commits setRsvPeriod.
                    lengthEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                            boolean handled = false;
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                lengthEditText.clearFocus();
                                AppUtils.hideKeyboard(mActivity, lengthEditText);

                                handled = true;
                            }
                            return handled;
                        }
                    });
                    lengthEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            if (b) {
                                // get focus
                            } else {
                                // lose focus
                                String indicatorLengthStr = lengthEditText.getText().toString();

                                // Blank or unreadable input stores 0.
                                int indicatorLength = 0;
                                try{
                                    indicatorLength = Integer.valueOf( indicatorLengthStr );
                                }catch(Exception e){

                                }

                                mIndicator.setRsvPeriod(indicatorLength);
                            }
                        }
                    });

                    // A first smoothing value of 0 or below leaves kEditText blank.
                    int indicatorLengthK = mIndicator.getSmoothing1();
                    if(indicatorLengthK>0) {
                        kEditText.setText(String.valueOf(indicatorLengthK));
                    }
                    kEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                            boolean handled = false;
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                kEditText.clearFocus();
                                AppUtils.hideKeyboard(mActivity, kEditText);

                                handled = true;
                            }
                            return handled;
                        }
                    });
                    kEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            if (b) {
                                // get focus
                            } else {
                                // lose focus
                                String indicatorLengthKStr = kEditText.getText().toString();

                                // Blank or unreadable input stores 0 through setSmoothing1.
                                int indicatorLengthK = 0;
                                try{
                                    indicatorLengthK = Integer.valueOf( indicatorLengthKStr );
                                }catch(Exception e){

                                }

                                mIndicator.setSmoothing1(indicatorLengthK);
                            }
                        }
                    });

                    // The second smoothing value fills dEditText under the same rule.
                    int indicatorLengthD = mIndicator.getSmoothing2();
                    if(indicatorLengthD>0) {
                        dEditText.setText(String.valueOf(indicatorLengthD));
                    }
                    dEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                            boolean handled = false;
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                dEditText.clearFocus();
                                AppUtils.hideKeyboard(mActivity, dEditText);

                                handled = true;
                            }
                            return handled;
                        }
                    });
                    dEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            if (b) {
                                // get focus
                            } else {
                                // lose focus
                                String indicatorLengthDStr = dEditText.getText().toString();

                                // Blank or unreadable input stores 0 through setSmoothing2.
                                int indicatorLengthD = 0;
                                try{
                                    indicatorLengthD = Integer.valueOf( indicatorLengthDStr );
                                }catch(Exception e){

                                }

                                mIndicator.setSmoothing2(indicatorLengthD);
                            }
                        }
                    });

                    //Sacamos los datos del indicador K
                    if(indicatorK!=null){
                        //Cargamos visibilidad
                        kIndicatorEnabledCheckBox.setChecked( indicatorK.isVisible() );
                        // Only user toggles reach setVisible on K, because the listener is
                        // attached after setChecked.
                        kIndicatorEnabledCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                //Actualizamos la visibilidad del indicador de forma dinámica
                                indicatorK.setVisible(b);
                            }
                        });

                        // The title is fixed as "K".
                        kIndicatorTitleTextView.setText("K");

                        //Cargamos Color de la linea
                        if(indicatorK.getColor()!=null){
                            ImageViewCompat.setImageTintList(kIndicatorWidthImage, ColorStateList.valueOf(Color.parseColor(indicatorK.getColor())) );
                        }
                        //Cargamos Ancho de la línea
                        int lineWidthPura = indicatorK.getLineWidth();
                        // lineWidthPura holds K's width setting here; 1 to 3 pick the preview
                        // drawables.
                        if(lineWidthPura==1){
                            kIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_1));
                        }else if(lineWidthPura==2){
                            kIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_2));
                        }else if(lineWidthPura==3){
                            kIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_3));
                        }

                        //Añadimos el click para mostrar el menu de ancho de linea
                        kIndicatorWidthContainer.setOnClickListener(new KdjKWidthPopupClick(mActivity, indicatorK, kIndicatorWidthImage, kIndicatorWidthContainer));

                        //Cargamos Color de la linea
                        kIndicatorColorView.setBackgroundColor( Color.parseColor(indicatorK.getColor()) );
                        //Añadimos el onClickListener al ColorBox
                        kIndicatorColorContainer.setOnClickListener(new KdjKColorPickClick(mActivity, activityForLayout, indicatorK, kIndicatorColorView, kIndicatorWidthImage));
                    }

                    //Añadimos el indicador que controla sus propiedades a la vista
                    if(indicatorK!=null){

                        //Cargamos visibilidad
                        dIndicatorEnabledCheckBox.setChecked( indicatorD.isVisible() );
                        // Toggling writes indicatorD's visibility.
                        dIndicatorEnabledCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                //Actualizamos la visibilidad del indicador de forma dinámica
                                indicatorD.setVisible(b);
                            }
                        });

                        // The title is fixed as "D".
                        dIndicatorTitleTextView.setText("D");

                        //Cargamos Color de la linea
                        if(indicatorD.getColor()!=null){
                            ImageViewCompat.setImageTintList(dIndicatorWidthImage, ColorStateList.valueOf(Color.parseColor(indicatorD.getColor())) );
                        }
                        //Cargamos Ancho de la línea
                        int lineWidthD = indicatorD.getLineWidth();
                        // D's width setting 1 to 3 picks the preview drawable.
                        if(lineWidthD==1){
                            dIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_1));
                        }else if(lineWidthD==2){
                            dIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_2));
                        }else if(lineWidthD==3){
                            dIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_3));
                        }

                        //Añadimos el click para mostrar el menu de ancho de linea
                        dIndicatorWidthContainer.setOnClickListener(new ChartWidthPopupClick(mActivity, indicatorD, dIndicatorWidthImage, dIndicatorWidthContainer));

                        //Cargamos Color de la linea
                        dIndicatorColorView.setBackgroundColor( Color.parseColor(indicatorD.getColor()) );
                        //Añadimos el onClickListener al ColorBox
                        dIndicatorColorContainer.setOnClickListener(new ColorPickerDialogTapClick(mActivity, activityForLayout, indicatorD, dIndicatorColorView, dIndicatorWidthImage));
                    }

                    //Sacamos los datos del indicador J
                    if(indicatorK!=null){
                        //Cargamos visibilidad
                        jIndicatorEnabledCheckBox.setChecked( indicatorJ.isVisible() );
                        // Toggling writes indicatorJ's visibility.
                        jIndicatorEnabledCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                //Actualizamos la visibilidad del indicador de forma dinámica
                                indicatorJ.setVisible(b);
                            }
                        });

                        // The title is fixed as "J".
                        jIndicatorTitleTextView.setText("J");

                        //Cargamos Color de la linea
                        if(indicatorJ.getColor()!=null){
                            ImageViewCompat.setImageTintList(jIndicatorWidthImage, ColorStateList.valueOf(Color.parseColor(indicatorJ.getColor())) );
                        }
                        //Cargamos Ancho de la línea
                        int lineWidthJ = indicatorJ.getLineWidth();
                        // J's width setting 1 to 3 picks the preview drawable.
                        if(lineWidthJ==1){
                            jIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_1));
                        }else if(lineWidthJ==2){
                            jIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_2));
                        }else if(lineWidthJ==3){
                            jIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_3));
                        }

                        //Añadimos el click para mostrar el menu de ancho de linea
                        jIndicatorWidthContainer.setOnClickListener(new ChartWidthPopupThird(mActivity, indicatorJ, jIndicatorWidthImage, jIndicatorWidthContainer));

                        //Cargamos Color de la linea
                        jIndicatorColorView.setBackgroundColor( Color.parseColor(indicatorJ.getColor()) );
                        //Añadimos el onClickListener al ColorBox
                        jIndicatorColorContainer.setOnClickListener(new ColorPickerOpener(mActivity, activityForLayout, indicatorJ, jIndicatorColorView, jIndicatorWidthImage));
                    }

                    //Añadimos el indicador al resultado
                    newValues.add(mIndicator);
                }

                // The KDJ panel is attached whether or not an indicator was found.
                containerLayout.addView(resultView);

            }else if(typeDataSet.equalsIgnoreCase("StRSI")){

                // Generamos una nueva vista con el inflater del activity
                LayoutInflater mInflater = activityForLayout.getLayoutInflater();
                // Ponemos la vista generada dentro de la tarjeta
                View resultView = mInflater.inflate(R.layout.configure_indicator_stochrsi_view, null, false);

                // Four integer fields: RSI length, stochastic length, and the K and D smoothing
                // values.
                final EditText rsiEditText = resultView.findViewById(R.id.lenghtRSIValue);
                final EditText stochEditText = resultView.findViewById(R.id.lenghtStochValue);
                final EditText smoothKEditText = resultView.findViewById(R.id.smoothKValue);
                final EditText smoothDEditText = resultView.findViewById(R.id.smoothDValue);

                final CheckBox kIndicatorEnabledCheckBox = resultView.findViewById(R.id.kIndicatorEnabledCheckBox);
                final TextView kIndicatorTitleTextView = resultView.findViewById(R.id.kIndicatorTitle);
                final ViewGroup kIndicatorWidthContainer = resultView.findViewById(R.id.kIndicatorWidthContainer);
                final ImageView kIndicatorWidthImage = resultView.findViewById(R.id.kIndicatorWidthImage);
                final ViewGroup kIndicatorColorContainer = resultView.findViewById(R.id.kIndicatorColorContainer);
                final View kIndicatorColorView = resultView.findViewById(R.id.kIndicatorColorView);

                final CheckBox dIndicatorEnabledCheckBox = resultView.findViewById(R.id.dIndicatorEnabledCheckBox);
                final TextView dIndicatorTitleTextView = resultView.findViewById(R.id.dIndicatorTitle);
                final ViewGroup dIndicatorWidthContainer = resultView.findViewById(R.id.dIndicatorWidthContainer);
                final ImageView dIndicatorWidthImage = resultView.findViewById(R.id.dIndicatorWidthImage);
                final ViewGroup dIndicatorColorContainer = resultView.findViewById(R.id.dIndicatorColorContainer);
                final View dIndicatorColorView = resultView.findViewById(R.id.dIndicatorColorView);

                //Inicializamos el resultado
                newValues= new ArrayList<>();

                if(values!=null && !values.isEmpty()){

                    // values[0] must be a StochasticRsi; another type throws ClassCastException.
                    final StochasticRsi stochasticRsi = (StochasticRsi) values.get(0);

                    // Only K and D lines exist here, so the panel has two rows.
                    final Indicator indicatorK = stochasticRsi.getKLine();
                    final Indicator indicatorD = stochasticRsi.getDLine();

                    // An RSI period of 0 or below leaves the field blank.
                    int indicatorRsiLenght = stochasticRsi.getRsiPeriod();
                    if(indicatorRsiLenght>0) {
                        rsiEditText.setText(String.valueOf(indicatorRsiLenght));
                    }
                    rsiEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                            boolean handled = false;
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                rsiEditText.clearFocus();
                                AppUtils.hideKeyboard(mActivity, rsiEditText);

                                handled = true;
                            }
                            return handled;
                        }
                    });
                    rsiEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            if (b) {
                                // get focus
                            } else {
                                // lose focus
                                String indicatorRsiLengthStr = rsiEditText.getText().toString();

                                // Blank or unreadable input stores an RSI period of 0.
                                int indicatorRsiLength = 0;
                                try{
                                    indicatorRsiLength = Integer.valueOf( indicatorRsiLengthStr );
                                }catch(Exception e){

                                }

                                stochasticRsi.setRsiPeriod(indicatorRsiLength);
                            }
                        }
                    });

                    // The stochastic period fills stochEditText under the same rule.
                    int indicatorStochLenght = stochasticRsi.getStochPeriod();
                    if(indicatorStochLenght>0) {
                        stochEditText.setText(String.valueOf(indicatorStochLenght));
                    }
                    stochEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                            boolean handled = false;
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                stochEditText.clearFocus();
                                AppUtils.hideKeyboard(mActivity, stochEditText);

                                handled = true;
                            }
                            return handled;
                        }
                    });
                    stochEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            if (b) {
                                // get focus
                            } else {
                                // lose focus
                                String indicatorStochLengthStr = stochEditText.getText().toString();

                                // Blank or unreadable input stores a stochastic period of 0.
                                int indicatorStochLength = 0;
                                try{
                                    indicatorStochLength = Integer.valueOf( indicatorStochLengthStr );
                                }catch(Exception e){

                                }

                                stochasticRsi.setStochPeriod(indicatorStochLength);
                            }
                        }
                    });

                    // The K smoothing fills smoothKEditText.
                    int indicatorLengthK = stochasticRsi.getKSmooth();
                    if(indicatorLengthK>0) {
                        smoothKEditText.setText(String.valueOf(indicatorLengthK));
                    }
                    smoothKEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                            boolean handled = false;
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                smoothKEditText.clearFocus();
                                AppUtils.hideKeyboard(mActivity, smoothKEditText);

                                handled = true;
                            }
                            return handled;
                        }
                    });
                    smoothKEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            if (b) {
                                // get focus
                            } else {
                                // lose focus
                                String indicatorLengthKStr = smoothKEditText.getText().toString();

                                // Blank or unreadable input stores a K smoothing of 0.
                                int indicatorLengthK = 0;
                                try{
                                    indicatorLengthK = Integer.valueOf( indicatorLengthKStr );
                                }catch(Exception e){

                                }

                                stochasticRsi.setKSmooth(indicatorLengthK);
                            }
                        }
                    });

                    // The D smoothing fills smoothDEditText.
                    int indicatorLengthD = stochasticRsi.getDSmooth();
                    if(indicatorLengthD>0) {
                        smoothDEditText.setText(String.valueOf(indicatorLengthD));
                    }
                    smoothDEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                            boolean handled = false;
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                smoothDEditText.clearFocus();
                                AppUtils.hideKeyboard(mActivity, smoothDEditText);

                                handled = true;
                            }
                            return handled;
                        }
                    });
                    smoothDEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            if (b) {
                                // get focus
                            } else {
                                // lose focus
                                String indicatorLengthDStr = smoothDEditText.getText().toString();

                                // Blank or unreadable input stores a D smoothing of 0.
                                int indicatorLengthD = 0;
                                try{
                                    indicatorLengthD = Integer.valueOf( indicatorLengthDStr );
                                }catch(Exception e){

                                }

                                stochasticRsi.setDSmooth(indicatorLengthD);
                            }
                        }
                    });

                    //Sacamos los datos del indicador K
                    if(indicatorK!=null){
                        //Cargamos visibilidad
                        kIndicatorEnabledCheckBox.setChecked( indicatorK.isVisible() );
                        // Only user toggles reach the K line's setVisible, as the listener is
                        // attached after setChecked.
                        kIndicatorEnabledCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                //Actualizamos la visibilidad del indicador de forma dinámica
                                indicatorK.setVisible(b);
                            }
                        });

                        // The title is fixed as "K".
                        kIndicatorTitleTextView.setText("K");

                        //Cargamos Color de la linea
                        if(indicatorK.getColor()!=null){
                            ImageViewCompat.setImageTintList(kIndicatorWidthImage, ColorStateList.valueOf(Color.parseColor(indicatorK.getColor())) );
                        }
                        //Cargamos Ancho de la línea
                        int lineWidthDIF = indicatorK.getLineWidth();
                        // lineWidthDIF holds K's width setting here; 1 to 3 pick the preview
                        // drawable.
                        if(lineWidthDIF==1){
                            kIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_1));
                        }else if(lineWidthDIF==2){
                            kIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_2));
                        }else if(lineWidthDIF==3){
                            kIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_3));
                        }

                        //Añadimos el click para mostrar el menu de ancho de linea
                        kIndicatorWidthContainer.setOnClickListener(new StochRsiKWidthPopupClick(mActivity, indicatorK, kIndicatorWidthImage, kIndicatorWidthContainer));

                        //Cargamos Color de la linea
                        kIndicatorColorView.setBackgroundColor( Color.parseColor(indicatorK.getColor()) );
                        //Añadimos el onClickListener al ColorBox
                        kIndicatorColorContainer.setOnClickListener(new StochRsiKColorPickClick(mActivity, activityForLayout, indicatorK, kIndicatorColorView, kIndicatorWidthImage));
                    }

                    //Añadimos el indicador que controla sus propiedades a la vista
                    if(indicatorK!=null){

                        //Cargamos visibilidad
                        dIndicatorEnabledCheckBox.setChecked( indicatorD.isVisible() );
                        // Toggling writes the D line's visibility.
                        dIndicatorEnabledCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                //Actualizamos la visibilidad del indicador de forma dinámica
                                indicatorD.setVisible(b);
                            }
                        });

                        // The title is fixed as "D".
                        dIndicatorTitleTextView.setText("D");

                        //Cargamos Color de la linea
                        if(indicatorD.getColor()!=null){
                            ImageViewCompat.setImageTintList(dIndicatorWidthImage, ColorStateList.valueOf(Color.parseColor(indicatorD.getColor())) );
                        }
                        //Cargamos Ancho de la línea
                        int lineWidthDEA = indicatorD.getLineWidth();
                        // lineWidthDEA holds D's width setting here.
                        if(lineWidthDEA==1){
                            dIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_1));
                        }else if(lineWidthDEA==2){
                            dIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_2));
                        }else if(lineWidthDEA==3){
                            dIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_3));
                        }

                        //Añadimos el click para mostrar el menu de ancho de linea
                        dIndicatorWidthContainer.setOnClickListener(new StochRsiDWidthPopupClick(mActivity, indicatorD, dIndicatorWidthImage, dIndicatorWidthContainer));

                        //Cargamos Color de la linea
                        dIndicatorColorView.setBackgroundColor( Color.parseColor(indicatorD.getColor()) );
                        //Añadimos el onClickListener al ColorBox
                        dIndicatorColorContainer.setOnClickListener(new StochRsiDColorPickClick(mActivity, activityForLayout, indicatorD, dIndicatorColorView, dIndicatorWidthImage));
                    }

                    //Añadimos el indicador al resultado
                    newValues.add(stochasticRsi);
                }

                // The Stochastic RSI panel is attached whether or not an indicator was found.
                containerLayout.addView(resultView);

            }else if(typeDataSet.equalsIgnoreCase("TRIX")){


                // Generamos una nueva vista con el inflater del activity
                LayoutInflater mInflater = activityForLayout.getLayoutInflater();
                // Ponemos la vista generada dentro de la tarjeta
                View resultView = mInflater.inflate(R.layout.configure_indicator_trix_view, null, false);

                //obtemos referencia de todos los objetos
                final EditText periodEditText = resultView.findViewById(R.id.periodValue);
                // periodValue edits the first period and signalPeriodValue the second.
                final EditText signalPeriodEditText = resultView.findViewById(R.id.signalPeriodValue);


                // The TRIX and MATRIX rows share the same six-view layout used by the other
                // multi-line panels.
                final CheckBox trixIndicatorEnabledCheckBox = resultView.findViewById(R.id.trixIndicatorEnabledCheckBox);
                final TextView trixIndicatorTitleTextView = resultView.findViewById(R.id.trixIndicatorTitle);
                final ViewGroup trixIndicatorWidthContainer = resultView.findViewById(R.id.trixIndicatorWidthContainer);
                final ImageView trixIndicatorWidthImage = resultView.findViewById(R.id.trixIndicatorWidthImage);
                final ViewGroup trixIndicatorColorContainer = resultView.findViewById(R.id.trixIndicatorColorContainer);
                final View trixIndicatorColorView = resultView.findViewById(R.id.trixIndicatorColorView);

                final CheckBox matrixIndicatorEnabledCheckBox = resultView.findViewById(R.id.matrixIndicatorEnabledCheckBox);
                final TextView matrixIndicatorTitleTextView = resultView.findViewById(R.id.matrixIndicatorTitle);
                final ViewGroup matrixIndicatorWidthContainer = resultView.findViewById(R.id.matrixIndicatorWidthContainer);
                final ImageView matrixIndicatorWidthImage = resultView.findViewById(R.id.matrixIndicatorWidthImage);
                final ViewGroup matrixIndicatorColorContainer = resultView.findViewById(R.id.matrixIndicatorColorContainer);
                final View matrixIndicatorColorView = resultView.findViewById(R.id.matrixIndicatorColorView);


                //Inicializamos el resultado
                newValues= new ArrayList<>();

                if(values!=null && !values.isEmpty()){
                    // values[0] must be a TrixMatrix; another type throws ClassCastException.
                    final TrixMatrix trixIndicator = (TrixMatrix) values.get(0);

                    // The trix and matrix lines come from the composite.
                    final Indicator trixLine = trixIndicator.getTrixLine();
                    final Indicator matrixLine = trixIndicator.getMatrixLine();

                    // The first period, if positive, fills periodEditText; the second fills
                    // signalPeriodEditText below.
                    int indicatorLength = trixIndicator.getFirstPeriod();
                    if(indicatorLength>0) {
                        periodEditText.setText(String.valueOf(indicatorLength));
                    }
                    periodEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                            boolean handled = false;
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                periodEditText.clearFocus();
                                AppUtils.hideKeyboard(mActivity, periodEditText);

                                handled = true;
                            }
                            return handled;
                        }
                    });
                    periodEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            if (b) {
                                // get focus
                            } else {
                                // lose focus
                                String indicatorPeriodStr = periodEditText.getText().toString();

                                // Blank or unreadable input stores a first period of 0.
                                int indicatorPeriod = 0;
                                try{
                                    indicatorPeriod = Integer.valueOf( indicatorPeriodStr );
                                }catch(Exception e){

                                }

                                trixIndicator.setFirstPeriod(indicatorPeriod);
                            }
                        }
                    });

                    // The second period is shown under the same rule.
                    int indicatorLengthSignal = trixIndicator.getSecondPeriod();
                    if(indicatorLengthSignal>0) {
                        signalPeriodEditText.setText(String.valueOf(indicatorLengthSignal));
                    }
                    signalPeriodEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                            boolean handled = false;
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                signalPeriodEditText.clearFocus();
                                AppUtils.hideKeyboard(mActivity, signalPeriodEditText);

                                handled = true;
                            }
                            return handled;
                        }
                    });
                    signalPeriodEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            if (b) {
                                // get focus
                            } else {
                                // lose focus
                                String indicatorLengthSignalStr = signalPeriodEditText.getText().toString();

                                // Blank or unreadable input stores a second period of 0.
                                int indicatorLengthSignal = 0;
                                try{
                                    indicatorLengthSignal = Integer.valueOf( indicatorLengthSignalStr );
                                }catch(Exception e){

                                }

                                trixIndicator.setSecondPeriod(indicatorLengthSignal);
                            }
                        }
                    });

                    //Sacamos los datos del indicador TRIX
                    if(trixLine!=null){
                        //Cargamos visibilidad
                        trixIndicatorEnabledCheckBox.setChecked( trixLine.isVisible() );
                        // Only user toggles reach the TRIX line's setVisible.
                        trixIndicatorEnabledCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                //Actualizamos la visibilidad del indicador de forma dinámica
                                trixLine.setVisible(b);
                            }
                        });

                        // The title is fixed as "TRIX".
                        trixIndicatorTitleTextView.setText("TRIX");

                        //Cargamos Color de la linea
                        if(trixLine.getColor()!=null){
                            // Tints the TRIX width preview with its colour when one is set.
                            ImageViewCompat.setImageTintList(trixIndicatorWidthImage, ColorStateList.valueOf(Color.parseColor(trixLine.getColor())) );
                        }
                        //Cargamos Ancho de la línea
                        int lineWidthDIF = trixLine.getLineWidth();
                        // TRIX width setting 1 to 3 picks the preview drawable.
                        if(lineWidthDIF==1){
                            trixIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_1));
                        }else if(lineWidthDIF==2){
                            trixIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_2));
                        }else if(lineWidthDIF==3){
                            trixIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_3));
                        }

                        //Añadimos el click para mostrar el menu de ancho de linea
                        trixIndicatorWidthContainer.setOnClickListener(new ChartWidthPopupOpenerB(mActivity, trixLine, trixIndicatorWidthImage, trixIndicatorWidthContainer));

                        //Cargamos Color de la linea
                        trixIndicatorColorView.setBackgroundColor( Color.parseColor(trixLine.getColor()) );
                        //Añadimos el onClickListener al ColorBox
                        trixIndicatorColorContainer.setOnClickListener(new ColorPickerOpenerB(mActivity, activityForLayout, trixLine, trixIndicatorColorView, trixIndicatorWidthImage));
                    }

                    //Añadimos el indicador que controla sus propiedades a la vista
                    if(trixLine!=null){

                        //Cargamos visibilidad
                        matrixIndicatorEnabledCheckBox.setChecked( matrixLine.isVisible() );
                        // Toggling writes the matrix line's visibility.
                        matrixIndicatorEnabledCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                //Actualizamos la visibilidad del indicador de forma dinámica
                                matrixLine.setVisible(b);
                            }
                        });

                        // The title is fixed as "MATRIX".
                        matrixIndicatorTitleTextView.setText("MATRIX");

                        //Cargamos Color de la linea
                        if(matrixLine.getColor()!=null){
                            ImageViewCompat.setImageTintList(matrixIndicatorWidthImage, ColorStateList.valueOf(Color.parseColor(matrixLine.getColor())) );
                        }
                        //Cargamos Ancho de la línea
                        int lineWidthDEA = matrixLine.getLineWidth();
                        // lineWidthDEA holds the matrix line's width here.
                        if(lineWidthDEA==1){
                            matrixIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_1));
                        }else if(lineWidthDEA==2){
                            matrixIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_2));
                        }else if(lineWidthDEA==3){
                            matrixIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_3));
                        }

                        //Añadimos el click para mostrar el menu de ancho de linea
                        matrixIndicatorWidthContainer.setOnClickListener(new TrixMatrixWidthPopupOpener(mActivity, matrixLine, matrixIndicatorWidthImage, matrixIndicatorWidthContainer));

                        //Cargamos Color de la linea
                        matrixIndicatorColorView.setBackgroundColor( Color.parseColor(matrixLine.getColor()) );
                        //Añadimos el onClickListener al ColorBox
                        matrixIndicatorColorContainer.setOnClickListener(new ColorPickerClickListener(mActivity, activityForLayout, matrixLine, matrixIndicatorColorView, matrixIndicatorWidthImage));
                    }

                    //Añadimos el indicador al resultado
                    newValues.add(trixIndicator);
                }

                // The TRIX panel is attached whether or not an indicator was found.
                containerLayout.addView(resultView);

            }else if(typeDataSet.equalsIgnoreCase("OBV")){

                // Generamos una nueva vista con el inflater del activity
                LayoutInflater mInflater = activityForLayout.getLayoutInflater();
                // Ponemos la vista generada dentro de la tarjeta
                View resultView = mInflater.inflate(R.layout.configure_indicator_obv_view, null, false);

                //obtenemos referencia de todos los objetos
                final ViewGroup colorContainer = resultView.findViewById(R.id.colorContainer);
                // The OBV panel has only a colour box and swatch, with no number fields.
                final View colorView = resultView.findViewById(R.id.colorView);

                //Inicializamos el resultado
                newValues= new ArrayList<>();

                if(values!=null && !values.isEmpty()){

                    // values[0] must be an ObvIndicator; another type throws ClassCastException.
                    final ObvIndicator obvIndicator = (ObvIndicator) values.get(0);
                    // Only the OBV line's colour is editable here.
                    final Indicator obvLine = obvIndicator.getObvLine();

                    // With a null line the colour box keeps its layout look and has no click
                    // listener, but the indicator still goes into the result.
                    if(obvLine!=null){
                        //Cargamos Color de la linea
                        colorView.setBackgroundColor( Color.parseColor(obvLine.getColor()) );
                        //Añadimos el onClickListener al ColorBox
                        colorContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View mView) {
                                // The OBV picker writes the colour onto the line from getObvLine,
                                // not onto the composite.
                                com.flask.colorpicker.builder.ColorPickerDialogBuilder mColorPickerDialogBuilder = com.flask.colorpicker.builder.ColorPickerDialogBuilder.with(mActivity, R.style.ColorPickerDialogTheme);
                                mColorPickerDialogBuilder
                                        .setTitle(activityForLayout.getString(R.string.choose_color))
                                        .initialColor(Color.parseColor(obvLine.getColor()))
                                        .wheelType(com.flask.colorpicker.ColorPickerView.WHEEL_TYPE.CIRCLE)
                                        .density(12)
                                        .showAlphaSlider(false)
                                        .setOnColorSelectedListener(new com.flask.colorpicker.OnColorSelectedListener() {
                                            @Override
                                            public void onColorSelected(int selectedColor) {
                                                //No hacemos nada
                                            }
                                        })
                                        .setPositiveButton(mActivity.getString(R.string.accept), new com.flask.colorpicker.builder.ColorPickerClickListener() {
                                            // Same hex conversion as the other pickers, for
                                            // example 0xFF00AA55 becomes "#ff00aa55".
                                            @Override
                                            public void onClick(DialogInterface mDialogInterface, int selectedColor, Integer[] allColors) {
                                                //Parseamos el color a notación hexadecimal
                                                String newColorStr = "#"+Integer.toHexString(selectedColor);

                                                //Actualizamos el cuadrado para ver el color seleccionado
                                                colorView.setBackgroundColor(Color.parseColor(newColorStr));

                                                //Actualizamos el valor del color al indicador
                                                obvLine.setColor(newColorStr);
                                            }
                                        })
                                        .setNegativeButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                            // Cancel changes nothing.
                                            @Override
                                            public void onClick(DialogInterface mDialogInterface, int mInt) {
                                                //Nada
                                            }
                                        })
                                        .build()
                                        .show();
                            }
                        });
                    }

                    //Añadimos el indicador al resultado
                    newValues.add(obvIndicator);
                }

                // The OBV panel is attached whether or not an indicator was found.
                containerLayout.addView(resultView);

            }else if(typeDataSet.equalsIgnoreCase("DMI")){

                // Generamos una nueva vista con el inflater del activity
                LayoutInflater mInflater = activityForLayout.getLayoutInflater();
                // Ponemos la vista generada dentro de la tarjeta
                View resultView = mInflater.inflate(R.layout.configure_indicator_dmi_view, null, false);

                //obtenemos referencia de todos los objetos
                final EditText periodEditText = resultView.findViewById(R.id.lengthValue);
                // lengthValue edits the period and adxSmoothingValue the smoothing.
                final EditText smoothingEditText = resultView.findViewById(R.id.adxSmoothingValue);

                final CheckBox pdiIndicatorEnabledCheckBox = resultView.findViewById(R.id.pdiIndicatorEnabledCheckBox);
                final TextView pdiIndicatorTitleTextView = resultView.findViewById(R.id.pdiIndicatorTitle);
                final ViewGroup pdiIndicatorWidthContainer = resultView.findViewById(R.id.pdiIndicatorWidthContainer);
                final ImageView pdiIndicatorWidthImage = resultView.findViewById(R.id.pdiIndicatorWidthImage);
                final ViewGroup pdiIndicatorColorContainer = resultView.findViewById(R.id.pdiIndicatorColorContainer);
                final View pdiIndicatorColorView = resultView.findViewById(R.id.pdiIndicatorColorView);

                final CheckBox mdiIndicatorEnabledCheckBox = resultView.findViewById(R.id.mdiIndicatorEnabledCheckBox);
                final TextView mdiIndicatorTitleTextView = resultView.findViewById(R.id.mdiIndicatorTitle);
                final ViewGroup mdiIndicatorWidthContainer = resultView.findViewById(R.id.mdiIndicatorWidthContainer);
                final ImageView mdiIndicatorWidthImage = resultView.findViewById(R.id.mdiIndicatorWidthImage);
                final ViewGroup mdiIndicatorColorContainer = resultView.findViewById(R.id.mdiIndicatorColorContainer);
                final View mdiIndicatorColorView = resultView.findViewById(R.id.mdiIndicatorColorView);

                final CheckBox adxIndicatorEnabledCheckBox = resultView.findViewById(R.id.adxIndicatorEnabledCheckBox);
                final TextView adxIndicatorTitleTextView = resultView.findViewById(R.id.adxIndicatorTitle);
                final ViewGroup adxIndicatorWidthContainer = resultView.findViewById(R.id.adxIndicatorWidthContainer);
                final ImageView adxIndicatorWidthImage = resultView.findViewById(R.id.adxIndicatorWidthImage);
                final ViewGroup adxIndicatorColorContainer = resultView.findViewById(R.id.adxIndicatorColorContainer);
                final View adxIndicatorColorView = resultView.findViewById(R.id.adxIndicatorColorView);

                //Inicializamos el resultado
                newValues= new ArrayList<>();

                if(values!=null && !values.isEmpty()){

                    // values[0] must be a Dmi; another type throws ClassCastException.
                    final Dmi dmiIndicator = (Dmi) values.get(0);

                    // The PDI, MDI and ADX lines come from the composite.
                    final Indicator pdiLine = dmiIndicator.getPdi();
                    final Indicator mdiLine = dmiIndicator.getMdi();
                    final Indicator adxLine = dmiIndicator.getAdx();

                    // A period of 0 or below leaves the field blank.
                    int indicatorLength = dmiIndicator.getPeriod();
                    if(indicatorLength>0) {
                        periodEditText.setText(String.valueOf(indicatorLength));
                    }
                    // DMI passes activityForLayout, not mActivity, to hideKeyboard; EMV below does
                    // the same.
                    periodEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                            boolean handled = false;
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                periodEditText.clearFocus();
                                AppUtils.hideKeyboard(activityForLayout, periodEditText);

                                handled = true;
                            }
                            return handled;
                        }
                    });
                    periodEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            if (b) {
                                // get focus
                            } else {
                                // lose focus
                                String indicatorLengthStr = periodEditText.getText().toString();

                                // Blank or unreadable input stores a period of 0.
                                int newPeriod = 0;
                                try{
                                    newPeriod = Integer.valueOf( indicatorLengthStr );
                                }catch(Exception e){

                                }

                                dmiIndicator.setPeriod(newPeriod);
                            }
                        }
                    });

                    // The smoothing value fills smoothingEditText under the same rule.
                    int indicatorLengthAdx = dmiIndicator.getSmoothing();
                    if(indicatorLengthAdx>0) {
                        smoothingEditText.setText(String.valueOf(indicatorLengthAdx));
                    }
                    smoothingEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                            boolean handled = false;
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                smoothingEditText.clearFocus();
                                AppUtils.hideKeyboard(activityForLayout, smoothingEditText);

                                handled = true;
                            }
                            return handled;
                        }
                    });
                    smoothingEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            if (b) {
                                // get focus
                            } else {
                                // lose focus
                                String indicatorLengthAsxStr = smoothingEditText.getText().toString();

                                // Blank or unreadable input stores a smoothing of 0.
                                int indicatorLengthASX = 0;
                                try{
                                    indicatorLengthASX = Integer.valueOf( indicatorLengthAsxStr );
                                }catch(Exception e){

                                }

                                dmiIndicator.setSmoothing(indicatorLengthASX);
                            }
                        }
                    });

                    //Sacamos los datos del indicador PDI
                    if(pdiLine!=null){
                        //Cargamos visibilidad
                        pdiIndicatorEnabledCheckBox.setChecked( pdiLine.isVisible() );
                        // Only user toggles reach the PDI line's setVisible.
                        pdiIndicatorEnabledCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                //Actualizamos la visibilidad del indicador de forma dinámica
                                pdiLine.setVisible(b);
                            }
                        });

                        // The title is fixed as "PDI".
                        pdiIndicatorTitleTextView.setText("PDI");

                        //Cargamos Color de la linea
                        if(pdiLine.getColor()!=null){
                            // Tints the PDI width preview with its colour when one is set.
                            ImageViewCompat.setImageTintList(pdiIndicatorWidthImage, ColorStateList.valueOf(Color.parseColor(pdiLine.getColor())) );
                        }
                        //Cargamos Ancho de la línea
                        int lineWidthDIF = pdiLine.getLineWidth();
                        // PDI width setting 1 to 3 picks the preview drawable.
                        if(lineWidthDIF==1){
                            pdiIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_1));
                        }else if(lineWidthDIF==2){
                            pdiIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_2));
                        }else if(lineWidthDIF==3){
                            pdiIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_3));
                        }

                        //Añadimos el click para mostrar el menu de ancho de linea
                        pdiIndicatorWidthContainer.setOnClickListener(new DmiPdiWidthPopupOpener(mActivity, pdiLine, pdiIndicatorWidthImage, pdiIndicatorWidthContainer));

                        //Cargamos Color de la linea
                        pdiIndicatorColorView.setBackgroundColor( Color.parseColor(pdiLine.getColor()) );
                        //Añadimos el onClickListener al ColorBox
                        pdiIndicatorColorContainer.setOnClickListener(new DmiPdiColorPickerOpener(mActivity, activityForLayout, pdiLine, pdiIndicatorColorView, pdiIndicatorWidthImage));
                    }

                    //Añadimos el indicador que controla sus propiedades a la vista
                    if(pdiLine!=null){

                        //Cargamos visibilidad
                        mdiIndicatorEnabledCheckBox.setChecked( mdiLine.isVisible() );
                        // Toggling writes the MDI line's visibility.
                        mdiIndicatorEnabledCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                //Actualizamos la visibilidad del indicador de forma dinámica
                                mdiLine.setVisible(b);
                            }
                        });

                        // The title is fixed as "MDI".
                        mdiIndicatorTitleTextView.setText("MDI");

                        //Cargamos Color de la linea
                        if(mdiLine.getColor()!=null){
                            ImageViewCompat.setImageTintList(mdiIndicatorWidthImage, ColorStateList.valueOf(Color.parseColor(mdiLine.getColor())) );
                        }
                        //Cargamos Ancho de la línea
                        int lineWidthDEA = mdiLine.getLineWidth();
                        // lineWidthDEA holds the MDI line's width here.
                        if(lineWidthDEA==1){
                            mdiIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_1));
                        }else if(lineWidthDEA==2){
                            mdiIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_2));
                        }else if(lineWidthDEA==3){
                            mdiIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_3));
                        }

                        //Añadimos el click para mostrar el menu de ancho de linea
                        mdiIndicatorWidthContainer.setOnClickListener(new ChartWidthPopupSecond(mActivity, mdiLine, mdiIndicatorWidthImage, mdiIndicatorWidthContainer));

                        //Cargamos Color de la linea
                        mdiIndicatorColorView.setBackgroundColor( Color.parseColor(mdiLine.getColor()) );
                        //Añadimos el onClickListener al ColorBox
                        mdiIndicatorColorContainer.setOnClickListener(new ColorPickerClickListenerSecond(mActivity, activityForLayout, mdiLine, mdiIndicatorColorView, mdiIndicatorWidthImage));
                    }

                    //Sacamos los datos del indicador ADX
                    if(pdiLine!=null){
                        //Cargamos visibilidad
                        adxIndicatorEnabledCheckBox.setChecked( adxLine.isVisible() );
                        // Toggling writes the ADX line's visibility.
                        adxIndicatorEnabledCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                //Actualizamos la visibilidad del indicador de forma dinámica
                                adxLine.setVisible(b);
                            }
                        });

                        // The title is fixed as "ADX".
                        adxIndicatorTitleTextView.setText("ADX");

                        //Cargamos Color de la linea
                        if(adxLine.getColor()!=null){
                            ImageViewCompat.setImageTintList(adxIndicatorWidthImage, ColorStateList.valueOf(Color.parseColor(adxLine.getColor())) );
                        }
                        //Cargamos Ancho de la línea
                        int lineWidthDEA = adxLine.getLineWidth();
                        // lineWidthDEA here holds the ADX line's width.
                        if(lineWidthDEA==1){
                            adxIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_1));
                        }else if(lineWidthDEA==2){
                            adxIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_2));
                        }else if(lineWidthDEA==3){
                            adxIndicatorWidthImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chart_width_3));
                        }

                        //Añadimos el click para mostrar el menu de ancho de linea
                        adxIndicatorWidthContainer.setOnClickListener(new ChartWidthPopupFourth(mActivity, adxLine, adxIndicatorWidthImage, adxIndicatorWidthContainer));

                        //Cargamos Color de la linea
                        adxIndicatorColorView.setBackgroundColor( Color.parseColor(adxLine.getColor()) );
                        //Añadimos el onClickListener al ColorBox
                        adxIndicatorColorContainer.setOnClickListener(new ColorPickerDialogClick(mActivity, activityForLayout, adxLine, adxIndicatorColorView, adxIndicatorWidthImage));
                    }

                    //Añadimos el indicador al resultado
                    newValues.add(dmiIndicator);
                }

                // The DMI panel is attached whether or not an indicator was found.
                containerLayout.addView(resultView);

            }else if(typeDataSet.equalsIgnoreCase("EMV")){
                // Generamos una nueva vista con el inflater del activity
                LayoutInflater mInflater = activityForLayout.getLayoutInflater();
                // Ponemos la vista generada dentro de la tarjeta
                View resultView = mInflater.inflate(R.layout.configure_indicator_emv_view, null, false);

                //obtenemos referencia de todos los objetos
                final EditText lengthEditText = resultView.findViewById(R.id.lengthValue);
                // The EMV panel has a length field, a divisor field and one colour box.
                final EditText divisorEditText = resultView.findViewById(R.id.divisorValue);
                final ViewGroup colorContainer = resultView.findViewById(R.id.colorContainer);
                final View colorView = resultView.findViewById(R.id.colorView);

                //Inicializamos el resultado
                newValues= new ArrayList<>();

                if(values!=null && !values.isEmpty()){

                    // values[0] must be an Emv; another type throws ClassCastException.
                    final Emv emvIndicator = (Emv) values.get(0);

                    //Cargamos la longitud
                    int indicatorLength = emvIndicator.getPeriod();
                    // A period of 0 or below leaves the length field blank.
                    if(indicatorLength>0) {
                        lengthEditText.setText(String.valueOf(indicatorLength));
                    }
                    // Done clears focus, so the focus listener below commits setPeriod.
                    lengthEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                            boolean handled = false;
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                lengthEditText.clearFocus();
                                AppUtils.hideKeyboard(activityForLayout, lengthEditText);

                                handled = true;
                            }
                            return handled;
                        }
                    });
                    lengthEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            if (b) {
                                // get focus
                            } else {
                                // lose focus
                                String indicatorLengthStr = lengthEditText.getText().toString();

                                // Blank or unreadable input stores a period of 0.
                                int newLength = 0;
                                try{
                                    newLength = Integer.valueOf( indicatorLengthStr );
                                }catch(Exception e){

                                }

                                emvIndicator.setPeriod(newLength);
                            }
                        }
                    });

                    //Cargamos el divisor
                    int indicatorFactor = emvIndicator.getSmoothing();
                    // The divisor field shows and edits getSmoothing and setSmoothing.
                    if(indicatorFactor>0) {
                        divisorEditText.setText(String.valueOf(indicatorFactor));
                    }
                    divisorEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                            boolean handled = false;
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                divisorEditText.clearFocus();
                                AppUtils.hideKeyboard(activityForLayout, divisorEditText);

                                handled = true;
                            }
                            return handled;
                        }
                    });
                    divisorEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            if (b) {
                                // get focus
                            } else {
                                // lose focus
                                String factorDivisorStr = divisorEditText.getText().toString();

                                // Blank or unreadable input stores 0 through setSmoothing.
                                int newFactor = 0;
                                try{
                                    newFactor = Integer.valueOf( factorDivisorStr );
                                }catch(Exception e){

                                }

                                emvIndicator.setSmoothing(newFactor);
                            }
                        }
                    });

                    //Cargamos Color de la linea
                    colorView.setBackgroundColor( Color.parseColor(emvIndicator.getColor()) );
                    //Añadimos el onClickListener al ColorBox
                    colorContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View mView) {
                            // The EMV picker colours the Emv indicator itself, with its title from
                            // activityForLayout.
                            com.flask.colorpicker.builder.ColorPickerDialogBuilder mColorPickerDialogBuilder = com.flask.colorpicker.builder.ColorPickerDialogBuilder.with(mActivity, R.style.ColorPickerDialogTheme);
                            mColorPickerDialogBuilder
                                    .setTitle(activityForLayout.getString(R.string.choose_color))
                                    .initialColor(Color.parseColor(emvIndicator.getColor()))
                                    .wheelType(com.flask.colorpicker.ColorPickerView.WHEEL_TYPE.CIRCLE)
                                    .density(12)
                                    .showAlphaSlider(false)
                                    .setOnColorSelectedListener(new com.flask.colorpicker.OnColorSelectedListener() {
                                        @Override
                                        public void onColorSelected(int selectedColor) {
                                            //No hacemos nada
                                        }
                                    })
                                    .setPositiveButton(mActivity.getString(R.string.accept), new com.flask.colorpicker.builder.ColorPickerClickListener() {
                                        // Same hex conversion as the other pickers; the swatch and
                                        // the indicator get the same string.
                                        @Override
                                        public void onClick(DialogInterface mDialogInterface, int selectedColor, Integer[] allColors) {
                                            //Parseamos el color a notación hexadecimal
                                            String newColorStr = "#"+Integer.toHexString(selectedColor);

                                            //Actualizamos el cuadrado para ver el color seleccionado
                                            colorView.setBackgroundColor(Color.parseColor(newColorStr));

                                            //Actualizamos el valor del color al indicador
                                            emvIndicator.setColor(newColorStr);
                                        }
                                    })
                                    .setNegativeButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                        // Cancel changes nothing.
                                        @Override
                                        public void onClick(DialogInterface mDialogInterface, int mInt) {
                                            //Nada
                                        }
                                    })
                                    .build()
                                    .show();
                        }
                    });

                    //Añadimos el indicador al resultado
                    newValues.add(emvIndicator);
                }

                // The EMV panel is attached whether or not an indicator was found.
                containerLayout.addView(resultView);

            }

        }

        // For every type but the adapter-driven four, the list holds the very objects the
        // listeners write into, so later edits in the panel show up in its elements.
        return newValues;
    }

    /**
     * Returns a padding that grows as the axis maximum shrinks: defaultPadding + 7 as a base, plus
     * 0 to 28 more chosen by band. Bands are tested from the top with strict greater-than, so a
     * boundary value falls into the next lower band; 8.4 gets +2, not 0.
     */
    public static int getScaledPadding(float maxAxisValue, int defaultPadding) {
        int resultingPadding = defaultPadding + 7;
        // With defaultPadding 10: a max of 9.0 gives 17, 5.0 gives 25, 3.2 gives 33 and 1.0 gives
        // 45.
        if(maxAxisValue>8.4){
            //Nada
        }else if(maxAxisValue>7.5){
            resultingPadding+=2;
        }else if(maxAxisValue>6.5){
            resultingPadding+=3;
        }else if(maxAxisValue>5.5){
            resultingPadding+=5;
        }else if(maxAxisValue>4.5){
            resultingPadding+=8;
        }else if(maxAxisValue>3.5){
            resultingPadding+=12;
        }else if(maxAxisValue>3.0){
            resultingPadding+=16;
        }else if(maxAxisValue>2.5){
            resultingPadding+=20;
        }else{
            // Values of 2.5 or below, negatives included, get the largest step of 28. So does NaN,
            // since every comparison with NaN is false.
            resultingPadding+=28;
        }
        // The result is never below defaultPadding + 7.
        return resultingPadding;
    }
}
