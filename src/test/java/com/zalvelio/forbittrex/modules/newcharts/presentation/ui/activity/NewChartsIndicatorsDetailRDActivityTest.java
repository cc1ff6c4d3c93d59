/*
 * Tests the indicator chart screen for BTC with USD, using the ChartKit base class for the host
 * controller, waits, taps, text reads and exchange queries. @Before saves interval index 0 and a
 * PSY line of period 12 in "#FFAA00", and each test opens the screen and waits until 500 candles
 * are drawn. Tests change indicator settings through the indicators menu and settings panel, then
 * check both the saved settings and the line data in the chart's panes; PSY values are recomputed
 * here from the shown candles. Others check the header volumes, the depth view, adding and
 * removing volume and RSI panes, and changing the candle interval by finger taps.
 */
package com.zalvelio.forbittrex.modules.newcharts.presentation.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.indicator.IndicatorManager;
import app.chart.indicator2.Indicator;
import app.chart.style.AppUtils;
import app.chart.indicator2.MovingAverageIndicator;
import app.chart.indicator2.PsyIndicator;
import app.exchange.model.Candle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment.ChartKit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

import static app.trade.bot.BotTestKit.fingerTap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pair's indicator chart: an indicator's setting edited on the screen is saved and drawn. */
public class NewChartsIndicatorsDetailRDActivityTest extends ChartKit<NewChartsIndicatorsDetailRDActivity> {

    private final Context context = RuntimeEnvironment.getApplication();
    private IndicatorManager indicators;

    @Before
    public void savePsy() {
        new TradingPurchaseManager(Schedulers.immediate(), Schedulers.immediate(), context).saveIntervalIndex(0);
        // The saved PSY line, filed under its name, as the indicator screen reads it back.
        indicators = new IndicatorManager(Schedulers.immediate(), Schedulers.immediate(), context);
        // Period 12 and colour "#FFAA00" are the values the tests expect the screen to show before
        // any edit.
        PsyIndicator psy = new PsyIndicator(12, "#FFAA00");
        psy.setKey("PSY");
        indicators.addIndicator(psy);
    }

    private NewChartsIndicatorsDetailRDActivity openBtcUsd() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MainNavigator.openNewChartsIndicatorsDetail(from, "USD", "BTC", "EXCHANGE");
        Intent intent = shadowOf(from).getNextStartedActivity();
        host = Robolectric.buildActivity(NewChartsIndicatorsDetailRDActivity.class, intent).setup();
        NewChartsIndicatorsDetailRDActivity screen = host.get();
        // The screen is ready for the tests once its candle set holds 500 entries.
        waitFor(() -> shownCandles(screen).size() == 500);
        return screen;
    }

    private static ArrayList<Candle> shownCandles(Activity screen) {
        CombinedChart chart = screen.findViewById(R.id.indicatorsChart);
        ArrayList<Candle> candles = new ArrayList<>();
        if (chart.getData() != null && chart.getData().getCandleData() != null) {
            // Candles are the data objects attached to the entries of the set labelled
            // "mainCandle"; the list is empty while the chart has no candle data.
            ICandleDataSet set = chart.getData().getCandleData().getDataSetByLabel("mainCandle", true);
            for (int i = 0; set != null && i < set.getEntryCount(); i++) {
                CandleEntry entry = set.getEntryForIndex(i);
                candles.add((Candle) entry.getData());
            }
        }
        return candles;
    }

    /**
     * Looks up a line in the lower oscillator chart by label, ignoring case; returns null while
     * that chart has no line data.
     */
    private static ILineDataSet lowerPaneLine(Activity screen, String label) {
        CombinedChart chart = screen.findViewById(R.id.subIndicators2Chart);
        if (chart.getData() == null || chart.getData().getLineData() == null) {
            return null;
        }
        return chart.getData().getLineData().getDataSetByLabel(label, true);
    }

    /** Picks the oscillator in the indicators menu, then opens the indicator settings panel from it. */
    private static void chooseOscillatorAndOpenSettings(Activity screen, String name) {
        // The indicators button opens a popup menu, and the latest popup window is taken as that
        // menu.
        tap(screen.findViewById(R.id.showChooseIndicatorsViewButtonContainer));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(menu.getContentView().findViewWithTag(name));
        // Tapping the name in the menu chooses the indicator; the update button then opens the
        // settings panel, where the same name is tapped to edit that indicator.
        tap(menu.getContentView().findViewById(R.id.showUpdateIndicatorsViewButton));
        ViewGroup panel = screen.findViewById(R.id.updateIndicatorsViewContainer);
        tap(panel.findViewWithTag(name));
    }

    /** Types a period and leaves the field with the keyboard's Done key. */
    private static void typePeriod(Activity screen, String period) {
        EditText length = screen.findViewById(R.id.createIndicatorContainer).findViewById(R.id.lengthValue);
        // Focus comes first so that the Done action leaves a focused field, as typing on a real
        // keyboard would.
        length.requestFocus();
        length.setText(period);
        length.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** PSY(n) of the closes: the share of the last n bars that closed above the bar before, times 100. */
    private static double psy(ArrayList<Candle> candles, int n, int index) {
        int rising = 0;
        // The window starts at index 1 because each bar is compared with the one before, and near
        // the start it holds fewer than n bars but is still divided by n. For example, index 2
        // with both closes rising gives 2 of 5, which is 40.0, and index 0 gives 0.
        for (int i = Math.max(1, index - n + 1); i <= index; i++) {
            if (candles.get(i).getClose() > candles.get(i - 1).getClose()) {
                rising++;
            }
        }
        return 100.0 * rising / n;
    }

    @Test
    public void anEditedPeriodIsSavedAndTheChartDrawsTheIndicatorWithIt() {
        NewChartsIndicatorsDetailRDActivity screen = openBtcUsd();
        chooseOscillatorAndOpenSettings(screen, "PSY");
        // The saved period 12 must be drawn before the panel is checked.
        waitFor(() -> lowerPaneLine(screen, "PSY(12)") != null);
        EditText length = screen.findViewById(R.id.createIndicatorContainer).findViewById(R.id.lengthValue);
        assertEquals("12", length.getText().toString());

        typePeriod(screen, "5");
        tap(screen.findViewById(R.id.saveCreateIndicatorViewButton));
        // A valid save closes the edit view.
        assertEquals(View.GONE, screen.findViewById(R.id.createIndicatorView).getVisibility());
        // Only the period changes; the colour saved in @Before stays as it was.
        ArrayList<Indicator> saved = indicators.loadIndicators("PSY");
        assertEquals(1, saved.size());
        assertEquals(5, saved.get(0).getPeriod());
        assertEquals("#FFAA00", saved.get(0).getColor());

        // Closing the settings panel reloads the chart with the saved settings.
        tap(screen.findViewById(R.id.closeUpdateIndicatorsViewButton));
        waitFor(() -> lowerPaneLine(screen, "PSY(5)") != null);
        // The chart's own refresh stops with the screen's pause; what is drawn then settles.
        host.pause();
        // Waits 1.5 s of wall-clock time after the pause, so that any redraw already under way
        // finishes before the data is compared.
        long settle = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > settle);
        ArrayList<Candle> candles = shownCandles(screen);
        ILineDataSet line = lowerPaneLine(screen, "PSY(5)");
        // The line for the old period must be gone, not drawn next to the new one.
        assertNull(lowerPaneLine(screen, "PSY(12)"));
        assertEquals(500, line.getEntryCount());
        // Each of the 500 points sits at x equal to its index, and its y must match PSY(5) of the
        // same candles within 0.001.
        for (int i = 0; i < 500; i++) {
            assertEquals(i, line.getEntryForIndex(i).getX(), 0f);
            assertEquals("PSY(5) at " + i, psy(candles, 5, i), line.getEntryForIndex(i).getY(), 1e-3);
        }
        // Resumes the screen so the test leaves it in the state it was opened in.
        host.resume();
    }

    @Test
    public void aPeriodOutOfRangeIsRefusedAndTheSavedSettingIsKept() {
        NewChartsIndicatorsDetailRDActivity screen = openBtcUsd();
        chooseOscillatorAndOpenSettings(screen, "PSY");

        // 1000 is outside the periods the screen accepts.
        typePeriod(screen, "1000");
        tap(screen.findViewById(R.id.saveCreateIndicatorViewButton));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The refusal comes as a dialog with this exact text.
        assertEquals("Invalid values", dialog.getContentView().getText().toString());
        // The panel stays open for a correction, and the saved line keeps its period.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.createIndicatorView).getVisibility());
        assertEquals(12, indicators.loadIndicators("PSY").get(0).getPeriod());

        // An empty period is refused too, and the saved period 12 stays.
        typePeriod(screen, "");
        tap(screen.findViewById(R.id.saveCreateIndicatorViewButton));
        assertEquals(12, indicators.loadIndicators("PSY").get(0).getPeriod());
    }

    @Test
    public void aLineWidthAndColourPickedForAMovingAverageAreSavedAndTheWidthIsDrawn() {
        MovingAverageIndicator ma = new MovingAverageIndicator(7, "#FFAA00");
        ma.setKey("MA7");
        indicators.addIndicator(ma);
        NewChartsIndicatorsDetailRDActivity screen = openBtcUsd();
        chooseOscillatorAndOpenSettings(screen, "MA");
        RecyclerView rows = screen.findViewById(R.id.createIndicatorContainer).findViewById(R.id.indicatorsRecyclerView);
        // Laid out at 320 by 800 pixels so that the first row of the list exists to be tapped.
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 320, 800);

        // The row's width box opens the width menu; the widest line is picked and saved.
        tap(rows.getChildAt(0).findViewById(R.id.widthContainer));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The large width image is saved as line width 3, which is checked after the save below.
        tap(menu.getContentView().findViewById(R.id.widthImageLarge));
        // The colour box opens the colour picker: #FFAA00 at half brightness is accepted and saved.
        tap(rows.getChildAt(0).findViewById(R.id.colorContainer));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(1)).setProgress(50);
        // The slider set just before this sits at index 1 of the picker's first child; at progress
        // 50 it halves the brightness, and confirming applies it to the row.
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        float[] hsv = new float[3];
        Color.colorToHSV(Color.parseColor("#FFAA00"), hsv);
        // The expected colour is "#FFAA00" with its HSV value set to 0.5; HSVToColor returns an
        // opaque colour, so toHexString yields eight digits beginning with "ff".
        hsv[2] = 0.5f;
        tap(screen.findViewById(R.id.saveCreateIndicatorViewButton));
        assertEquals(3, indicators.loadIndicators("MA").get(0).getLineWidth());
        assertEquals("#" + Integer.toHexString(Color.HSVToColor(hsv)), indicators.loadIndicators("MA").get(0).getColor());

        tap(screen.findViewById(R.id.closeUpdateIndicatorsViewButton));
        // After reload the MA(7) line must be drawn with width 2f, while the saved setting reads
        // 3.
        waitFor(() -> mainLine(screen, "MA(7)") != null && mainLine(screen, "MA(7)").getLineWidth() == 2f);
        indicators.setSymbol("");
    }

    @Test
    public void aBandColourPickedWithTheAlphaSliderLowIsShownInItsBox() {
        NewChartsIndicatorsDetailRDActivity screen = openBtcUsd();
        chooseOscillatorAndOpenSettings(screen, "BOLL");
        // The UP band's colour box opens the picker with its alpha slider; alpha 5 and a tap on the wheel pick the colour.
        tap(screen.findViewById(R.id.upIndicatorColorContainer));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker's content view holds the colour wheel at index 0 and the alpha slider at
        // index 2.
        ViewGroup content = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        ((SeekBar) content.getChildAt(2)).setProgress(5);
        // Setting the slider alone does not pick a colour; the tap on the wheel does, using the
        // alpha from the slider.
        fingerTap(content.getChildAt(0));
        // The colour box takes the picked colour, alpha 5 included, as its background.
        assertEquals(5, Color.alpha(((ColorDrawable) screen.findViewById(R.id.upIndicatorColorView).getBackground()).getColor()));
        indicators.setSymbol("");
    }

    @Test
    public void withNothingSavedTheMovingAverageListsAndDrawsItsDefaults() {
        // As on a fresh install: the settings' reset clears every saved indicator.
        new TradingPurchaseManager(Schedulers.immediate(), Schedulers.immediate(), context).resetIndicators();
        NewChartsIndicatorsDetailRDActivity screen = openBtcUsd();
        chooseOscillatorAndOpenSettings(screen, "MA");
        RecyclerView rows = screen.findViewById(R.id.createIndicatorContainer).findViewById(R.id.indicatorsRecyclerView);
        // With nothing saved, the list shows the three default moving averages.
        assertEquals(3, rows.getAdapter().getItemCount());

        tap(screen.findViewById(R.id.closeUpdateIndicatorsViewButton));
        // The three defaults are drawn on the main chart as MA(7), MA(25) and MA(99).
        waitFor(() -> mainLine(screen, "MA(7)") != null && mainLine(screen, "MA(25)") != null && mainLine(screen, "MA(99)") != null);
        indicators.setSymbol("");
    }

    /**
     * Same lookup as lowerPaneLine, on the main candle chart, where moving averages are drawn.
     */
    private static ILineDataSet mainLine(Activity screen, String label) {
        CombinedChart chart = screen.findViewById(R.id.indicatorsChart);
        if (chart.getData() == null || chart.getData().getLineData() == null) {
            return null;
        }
        return chart.getData().getLineData().getDataSetByLabel(label, true);
    }

    @Test
    public void theHeaderShowsEachVolumeUnderItsCurrency() throws Exception {
        NewChartsIndicatorsDetailRDActivity screen = openBtcUsd();
        View header = screen.getWindow().getDecorView();
        // The volume labels fill in when the ticker arrives, so the test waits until the label
        // ends with "(USD)".
        waitFor(() -> text(header, R.id.volLabel).endsWith("(USD)"));
        // The ticker is fetched from the exchange the same way, so the expected numbers come from
        // the same data as the screen's.
        JsonObject ticker = exchange("/api/v3/ticker/24hr?symbol=BTCUSD").getAsJsonObject();

        String vol = context.getString(R.string.volume_short);
        assertEquals(vol + " (USD)", text(header, R.id.volLabel));
        // The quote volume is shown under the USD label, formatted by AppUtils.formatNumberFull
        // with two decimals.
        assertEquals(AppUtils.formatNumberFull(ticker.get("quoteVolume").getAsDouble(), true, true, 2, 2), text(header, R.id.volValue));
        assertEquals(vol + " (BTC)", text(header, R.id.volMarketLabel));
        // The base volume is shown under the coin's label, BTC, formatted the same way.
        assertEquals(AppUtils.formatNumberFull(ticker.get("volume").getAsDouble(), true, true, 2, 2), text(header, R.id.volMarketValue));
    }

    @Test
    public void theDepthTypeShowsThePairsBookAddedUp() throws Exception {
        NewChartsIndicatorsDetailRDActivity screen = openBtcUsd();
        // Tapping the depth title swaps the candle chart for the depth container.
        tap(screen.findViewById(R.id.chartDepthTitleContainer));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.depthContainer).getVisibility());
        assertFalse(screen.findViewById(R.id.indicatorsChart).isShown());
        // ChartKit's check compares the drawn order book chart with the book fetched for BTCUSD.
        assertDepthOfTheBook(screen.findViewById(R.id.orderbookChart), "BTCUSD");
    }

    @Test
    public void removedVolumeAndRsiTakeTheirChartsAndLabelAwayAndACandleTapLeavesThemGone() {
        NewChartsIndicatorsDetailRDActivity screen = openBtcUsd();
        tap(screen.findViewById(R.id.showChooseIndicatorsViewButtonContainer));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(menu.findViewWithTag("VOL"));
        tap(menu.findViewWithTag("RSI"));
        // Adding VOL and RSI shows a chart for each below the main chart.
        assertTrue(screen.findViewById(R.id.subIndicatorsChart).isShown());
        assertTrue(screen.findViewById(R.id.subIndicators2Chart).isShown());

        // Tapping the same names again removes both indicators.
        tap(menu.findViewWithTag("VOL"));
        tap(menu.findViewWithTag("RSI"));
        ((CombinedChart) screen.findViewById(R.id.indicatorsChart)).highlightValue(120, 0, true);
        // highlightValue with true sends the selection to the chart's listener as a tap on a
        // candle would; the removed panes and their value label must stay hidden after it.
        assertFalse(screen.findViewById(R.id.subIndicatorsChart).isShown());
        assertFalse(screen.findViewById(R.id.subIndicatorValue).isShown());
        assertFalse(screen.findViewById(R.id.subIndicators2Chart).isShown());
        assertTrue(screen.findViewById(R.id.indicatorsChart).isShown());
    }

    /** Once the screen's own scrolling has run its course, scrolls a view into sight as a finger would; it then shows whole. */
    private static View inSight(View view) {
        // Idles one second so the screen's own scrolling settles first; without it, a later scroll
        // could move the view after the check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The true argument asks for an immediate scroll rather than a smooth one.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper();
        Rect shown = new Rect();
        // The view passes only when it is shown, its visible height equals its full height and
        // that height is above zero, so a view that is partly cut off fails.
        assertTrue("not in sight: " + view, view.isShown() && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight() && view.getHeight() > 0);
        return view;
    }

    @Test
    public void fingerTapsAddVolumeAndRsiWithTheirChartsInSightAndTheIntervalTabChangesTheCandles() {
        NewChartsIndicatorsDetailRDActivity screen = openBtcUsd();
        // fingerTap sends touch events rather than calling performClick, so the button has to be
        // scrolled into sight first.
        fingerTap(inSight(screen.findViewById(R.id.showChooseIndicatorsViewButtonContainer)));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        fingerTap(menu.findViewWithTag("VOL"));
        fingerTap(menu.findViewWithTag("RSI"));
        fingerTap(menu.findViewById(R.id.closeChooseIndicatorsButton));
        // The RSI values row holds three children once RSI has been added.
        waitFor(() -> ((ViewGroup) screen.findViewById(R.id.subIndicators2ValuesView)).getChildCount() == 3);
        inSight(screen.findViewById(R.id.indicatorsChart));
        inSight(screen.findViewById(R.id.subIndicatorValue));
        inSight(screen.findViewById(R.id.subIndicatorsChart));
        inSight(screen.findViewById(R.id.subIndicators2ValuesView));
        inSight(screen.findViewById(R.id.subIndicators2Chart));

        fingerTap(inSight(screen.findViewById(R.id.chartIntervalButtonContainer)));
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The tap goes on the pickerView inside the entry tagged "1h".
        fingerTap(picker.findViewWithTag("1h").findViewById(R.id.pickerView));
        assertEquals("1h", text(screen.getWindow().getDecorView(), R.id.chartIntervalButton));
        // Candles for the new interval arrive later, so the wait checks the gap between the first
        // two of them.
        waitFor(() -> {
            ArrayList<Candle> candles = shownCandles(screen);
            // 3,600,000 ms is one hour, the spacing of 1h candles.
            return candles.size() > 1 && candles.get(1).getTime().getTime() - candles.get(0).getTime().getTime() == 3_600_000L;
        });
    }

    @Test
    public void removedRsiTakesItsValuesRowAway() {
        NewChartsIndicatorsDetailRDActivity screen = openBtcUsd();
        fingerTap(inSight(screen.findViewById(R.id.showChooseIndicatorsViewButtonContainer)));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        fingerTap(menu.findViewWithTag("RSI"));
        ViewGroup values = screen.findViewById(R.id.subIndicators2ValuesView);
        // The RSI values row must be shown with its three children before it is removed.
        waitFor(() -> values.getChildCount() == 3 && values.isShown());

        // The same popup menu is still open, so a second tap on RSI removes it.
        fingerTap(menu.findViewWithTag("RSI"));
        assertFalse(screen.findViewById(R.id.subIndicators2Chart).isShown());
        assertFalse(values.isShown());
    }
}
