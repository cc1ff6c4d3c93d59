/*
 * Drives the pair chart activity through Robolectric the way a user would. Each test opens BTC/USD
 * with the intent that MainNavigator.openNewCharts starts, then taps the tab buttons, chart type
 * toggles, interval and indicator popups, the header market picker or the chart detail button. It
 * checks the fragment in rootLayout, its arguments, button selection and visibility, the chart's
 * data sets and the intents started. The helpers only read state, except openBtcUsd, which also
 * stores the built controller in the inherited host field. Results that arrive later, such as the
 * ticker price, candle loads and filtered lists, are awaited with waitFor polling a condition
 * rather than asserted at once.
 */
package com.zalvelio.forbittrex.modules.newcharts.presentation.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.exchange.model.Candle;
import app.trade.bot.BotTestKit;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment.AnalysisRDFragment;
import com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment.ChartKit;
import com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment.LastTradesRDFragment;
import com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment.OrderBookRDFragment;
import com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment.TimeChartRDNewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A pair's chart screen, opened as the app's screens open it, against the stand-in exchange server. */
public class NewChartsRDActivityTest extends ChartKit<NewChartsRDActivity> {

    /**
     * Application context used only to write the shared preference that turns trading off in the
     * last test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Opens the chart of BTC in USD from another screen, as MainNavigator builds the intent. */
    private NewChartsRDActivity openBtcUsd() {
        // A plain activity built and set up only to act as the caller, so the intent MainNavigator
        // starts can be captured from its shadow instead of being launched.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MainNavigator.openNewCharts(from, "BTC", "USD", "EXCHANGE");
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the target class first means a navigator that pointed elsewhere fails here,
        // before that same intent and its extras are used to build this screen.
        assertEquals(NewChartsRDActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the captured intent makes the screen read the pair from the same extras
        // the navigator set; the controller is kept in host.
        host = Robolectric.buildActivity(NewChartsRDActivity.class, intent).setup();
        // Idling the main looper runs work posted during creation, so the first tab is attached
        // before the caller inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return host.get();
    }

    /**
     * All tabs share the one container rootLayout, so whichever fragment sits there is the tab
     * being shown.
     */
    private static Fragment shownTab(NewChartsRDActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.rootLayout);
    }

    /**
     * Every tab is expected to carry the pair under the same three argument keys; a tab built with
     * no arguments fails here with a NullPointerException on getString.
     */
    private static void assertBtcUsd(Fragment tab) {
        Bundle arguments = tab.getArguments();
        assertEquals("USD", arguments.getString("tradingMarket"));
        assertEquals("BTC", arguments.getString("market"));
        assertEquals("EXCHANGE", arguments.getString("selectedTradingMode"));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void thePairOpensOnItsTimeChartAndEachTabShowsThePairsScreen() {
        NewChartsRDActivity screen = openBtcUsd();

        assertEquals("BTC", text(screen, R.id.marketTitle));
        assertEquals(" / USD", text(screen, R.id.tradingMarketTitle));
        // BTC has no picture of its own: Glide gives the header the coin placeholder
        ImageView icon = screen.findViewById(R.id.marketIcon);
        // The header icon is set later, so the size checks wait until a drawable is present.
        waitFor(() -> icon.getDrawable() != null);
        assertTrue(icon.isShown() && icon.getWidth() > 0 && icon.getHeight() > 0 && icon.getDrawable().getIntrinsicWidth() > 0);
        // The header polls the pair's ticker: the exchange's last price.
        waitFor(() -> text(screen, R.id.currentValue).matches("[0-9.]+"));
        // A delta of zero makes this an exact match: the parsed header text must be 43000.
        assertEquals(43000.0, Double.parseDouble(text(screen, R.id.currentValue)), 0.0);

        assertTrue(shownTab(screen) instanceof TimeChartRDNewFragment);
        assertBtcUsd(shownTab(screen));
        assertTrue(screen.findViewById(R.id.timechartButton).isSelected());
        // The time chart is the default tab, so the chart detail button starts visible.
        assertEquals(View.VISIBLE, visibility(screen, R.id.chartDetailButton));
        // at the default screen each tab button has a size, and the chart detail button a picture
        for (int id : new int[]{R.id.orderBookButton, R.id.timechartButton, R.id.lastTradesButton, R.id.analysisButton})
            assertTrue(screen.findViewById(id).getHeight() > 0);
        assertNotNull(((ImageView) screen.findViewById(R.id.chartDetailButton)).getDrawable());

        tap(screen.findViewById(R.id.orderBookButton));
        assertTrue(shownTab(screen) instanceof OrderBookRDFragment);
        assertBtcUsd(shownTab(screen));
        assertTrue(screen.findViewById(R.id.orderBookButton).isSelected());
        assertFalse(screen.findViewById(R.id.timechartButton).isSelected());
        // The chart detail and alerts buttons belong to the time chart tab only.
        assertEquals(View.GONE, visibility(screen, R.id.chartDetailButton));
        assertEquals(View.GONE, visibility(screen, R.id.alertsButton));

        tap(screen.findViewById(R.id.lastTradesButton));
        assertTrue(shownTab(screen) instanceof LastTradesRDFragment);
        assertBtcUsd(shownTab(screen));
        assertTrue(screen.findViewById(R.id.lastTradesButton).isSelected());

        tap(screen.findViewById(R.id.analysisButton));
        assertTrue(shownTab(screen) instanceof AnalysisRDFragment);
        assertBtcUsd(shownTab(screen));
        assertTrue(screen.findViewById(R.id.analysisButton).isSelected());

        tap(screen.findViewById(R.id.timechartButton));
        assertTrue(shownTab(screen) instanceof TimeChartRDNewFragment);
        assertBtcUsd(shownTab(screen));
        assertEquals(View.VISIBLE, visibility(screen, R.id.chartDetailButton));
        // After four switches only one fragment has rootLayout as its id, which shows tabs replace
        // each other instead of stacking.
        assertEquals(1, screen.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.rootLayout).count());
    }

    private static ILineDataSet mainLine(CombinedChart chart) {
        CombinedData data = chart.getData();
        // Returns null rather than throwing while the chart has no data or no line data, so it can
        // be polled inside waitFor before the first load.
        return data == null || data.getLineData() == null ? null : data.getLineData().getDataSetByLabel("mainLine", true);
    }

    private static int candleCount(CombinedChart chart) {
        CombinedData data = chart.getData();
        // Zero covers all three not-yet-loaded cases (no chart data, no candle data, no set
        // labelled mainCandle), so the count is safe to poll.
        if (data == null || data.getCandleData() == null || data.getCandleData().getDataSetByLabel("mainCandle", true) == null) {
            return 0;
        }
        return data.getCandleData().getDataSetByLabel("mainCandle", true).getEntryCount();
    }

    @Test
    public void theLineChartTypeDrawsTheCandlesClosesAsALineAndTheCandleTypeBringsTheCandlesBack() {
        NewChartsRDActivity screen = openBtcUsd();
        View chartTab = shownTab(screen).getView();
        CombinedChart chart = chartTab.findViewById(R.id.indicatorsChart);
        // 500 candles is the full first load; the toggles are only tapped once it has arrived.
        waitFor(() -> candleCount(chart) == 500);
        assertTrue(chartTab.findViewById(R.id.chartCandleButton).isSelected());

        tap(chartTab.findViewById(R.id.chartLineTitleContainer));
        // Both the set's existence and its full size are polled, since the line data can appear
        // before all its points are filled.
        waitFor(() -> mainLine(chart) != null && mainLine(chart).getEntryCount() == 500);
        ILineDataSet line = mainLine(chart);
        assertEquals(0, candleCount(chart));
        assertTrue(chartTab.findViewById(R.id.chartLineButton).isSelected());
        assertFalse(chartTab.findViewById(R.id.chartCandleButton).isSelected());
        // In line mode each point's x is its index, 0 through 499, not a timestamp.
        for (int i = 0; i < 500; i++) {
            assertEquals(i, line.getEntryForIndex(i).getX(), 0f);
        }
        // The newest point is the newest candle's close: the exchange's price.
        assertEquals(43000f, line.getEntryForIndex(499).getY(), 0f);

        tap(chartTab.findViewById(R.id.chartCandleTitleContainer));
        waitFor(() -> candleCount(chart) == 500);
        // Switching back removes the line set altogether instead of leaving it empty.
        assertNull(mainLine(chart));
        assertTrue(chartTab.findViewById(R.id.chartCandleButton).isSelected());
        assertFalse(chartTab.findViewById(R.id.chartLineButton).isSelected());
    }

    /** The view shows, with a size, wholly inside the window. */
    private static void assertShownInsideTheWindow(View view) {
        // getLocationInWindow fills the top-left corner; for example, a view at x 10 that is 100
        // wide needs a window at least 110 wide to pass.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        assertTrue("not shown or no size: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue("outside the window: " + view, at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
    }

    private static long candleSpan(CombinedChart chart) {
        // Needs at least two loaded candles: the span is the gap in milliseconds between the times
        // of the Candle objects attached as data to entries 0 and 1.
        ICandleDataSet candles = chart.getData().getCandleData().getDataSetByLabel("mainCandle", true);
        return ((Candle) candles.getEntryForIndex(1).getData()).getTime().getTime() - ((Candle) candles.getEntryForIndex(0).getData()).getTime().getTime();
    }

    @Test
    public void atTheDefaultScreenTheChartShowsItsCandlesAndAFingerTapOnAnIntervalChangesThem() {
        NewChartsRDActivity screen = openBtcUsd();
        View chartTab = shownTab(screen).getView();
        CombinedChart chart = chartTab.findViewById(R.id.indicatorsChart);
        waitFor(() -> candleCount(chart) == 500);
        // 60_000 ms is one minute, the interval the chart opens on.
        assertEquals(60_000L, candleSpan(chart));
        for (int id : new int[]{R.id.indicatorsChart, R.id.chartIntervalButtonContainer, R.id.showChooseIndicatorsViewButtonContainer,
                R.id.chartLineTitleContainer, R.id.chartCandleTitleContainer})
            assertShownInsideTheWindow(chartTab.findViewById(id));

        BotTestKit.fingerTap(chartTab.findViewById(R.id.chartIntervalButtonContainer));
        // The interval menu opens as a PopupWindow, read back as the latest one recorded by the
        // application's shadow.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // the menu lies over the chart: its own opaque ground, with the labels reading on it
        int ground = ((ColorDrawable) menu.getContentView().getBackground()).getColor();
        // An alpha of 0xFF means the menu's ground is fully opaque, so the chart cannot show
        // through it.
        assertEquals(0xFF, Color.alpha(ground));
        // The label colour measured against that ground must reach a contrast ratio of at least
        // 4.5 to 1.
        assertTrue(ColorUtils.calculateContrast(((TextView) menu.getContentView().findViewById(R.id.textPicker)).getCurrentTextColor(), ground) >= 4.5);
        // Menu rows carry their interval as a tag, so the row tagged 1h is found without depending
        // on its position.
        BotTestKit.fingerTap(menu.getContentView().findViewWithTag("1h").findViewById(R.id.pickerView));
        // 3_600_000 ms is 60 times 60_000, one hour; the span is checked as well because the count
        // alone is already 500 under the old interval.
        waitFor(() -> candleCount(chart) == 500 && candleSpan(chart) == 3_600_000L);
        assertEquals("1h", text(chartTab, R.id.chartIntervalButton));
        assertShownInsideTheWindow(chart);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void withVolAndRsiOnTheRsiLineTakesMostOfItsBoxUnderItsValues() {
        NewChartsRDActivity screen = openBtcUsd();
        View chartTab = shownTab(screen).getView();
        waitFor(() -> candleCount(chartTab.findViewById(R.id.indicatorsChart)) == 500);
        // The picker popup is opened again before each tag, so each indicator is chosen from a
        // freshly shown popup, VOL first and then RSI.
        for (String indicator : new String[]{"VOL", "RSI"}) {
            BotTestKit.fingerTap(chartTab.findViewById(R.id.showChooseIndicatorsViewButtonContainer));
            BotTestKit.fingerTap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewWithTag(indicator));
        }
        View box = chartTab.findViewById(R.id.subIndicators2ChartContainer), values = chartTab.findViewById(R.id.subIndicators2ValuesContainer);
        // The box's height is polled because the sub-indicator layout is only sized once the
        // values row has been shown.
        waitFor(() -> values.isShown() && box.getHeight() > 0);
        // the values row lies over the RSI chart, which keeps (nearly) the whole box
        int rsi = chartTab.findViewById(R.id.subIndicators2Chart).getHeight();
        // For example, a box 200 px high requires an RSI chart of at least 160 px; the message
        // reports both heights when it fails.
        assertTrue(rsi + " of " + box.getHeight(), rsi >= box.getHeight() * 0.8);
        assertShownInsideTheWindow(values);
        assertTrue(text(values, R.id.indicatorValue).startsWith("RSI"));
    }

    @Test
    public void tappingTheShownTabAgainKeepsItsScreen() {
        NewChartsRDActivity screen = openBtcUsd();
        Fragment chart = shownTab(screen);
        // assertSame checks identity: tapping the tab already selected must keep the very same
        // fragment instance, not rebuild it.
        tap(screen.findViewById(R.id.timechartButton));
        assertSame(chart, shownTab(screen));

        tap(screen.findViewById(R.id.orderBookButton));
        Fragment book = shownTab(screen);
        // The same holds for a tab other than the default, checked with the order book.
        tap(screen.findViewById(R.id.orderBookButton));
        assertSame(book, shownTab(screen));
    }

    @Test
    public void aPairPickedInTheHeadersMarketPickerBecomesTheScreensPair() {
        NewChartsRDActivity screen = openBtcUsd();
        // Switching to the order book first lets the test check afterwards that the tab kind
        // survives the change of pair.
        tap(screen.findViewById(R.id.orderBookButton));

        // The header's tap handler (the header takes taps while a user is signed in).
        tap(screen.findViewById(R.id.headerTitleView));
        assertEquals(View.VISIBLE, visibility(screen, R.id.searchMarketContainerView));
        Fragment picker = screen.getSupportFragmentManager().findFragmentById(R.id.chartsSearchMarketRootLayout);
        RecyclerView rows = picker.getView().findViewById(R.id.marketsRecyclerView);
        waitFor(() -> rows.getAdapter() != null); // the filter listens once the symbols are shown
        ((EditText) picker.getView().findViewById(R.id.searchFilter)).setText("eth");
        waitFor(() -> { // a frame lays the filtered list out
            // Each poll advances the main looper by 16 ms so a layout frame runs and the filtered
            // rows are created.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            // The filter eth is expected to leave exactly two rows.
            return rows.getChildCount() == 2;
        });
        // Row order is not assumed; whichever row's quote reads " / USD" is the ETH/USD row.
        View ethUsd = text(rows.getChildAt(0), R.id.tradingMarketTitle).equals(" / USD")
                ? rows.getChildAt(0) : rows.getChildAt(1);
        assertEquals("ETH", text(ethUsd, R.id.marketTitle));
        assertEquals(" / USD", text(ethUsd, R.id.tradingMarketTitle));
        tap(ethUsd.findViewById(R.id.containerView));

        // Picking a pair closes the picker container and removes its fragment from the manager.
        assertEquals(View.GONE, visibility(screen, R.id.searchMarketContainerView));
        assertNull(screen.getSupportFragmentManager().findFragmentById(R.id.chartsSearchMarketRootLayout));
        assertEquals("ETH", text(screen, R.id.marketTitle));
        assertEquals(" / USD", text(screen, R.id.tradingMarketTitle));
        // The shown tab is built again for the new pair.
        Fragment tab = shownTab(screen);
        assertTrue(tab instanceof OrderBookRDFragment);
        assertEquals("USD", tab.getArguments().getString("tradingMarket"));
        assertEquals("ETH", tab.getArguments().getString("market"));
        // The header ticker for the new pair arrives later, so the test waits until it reads
        // exactly 2300.
        waitFor(() -> text(screen, R.id.currentValue).matches("[0-9.]+") && Double.parseDouble(text(screen, R.id.currentValue)) == 2300.0);
    }

    @Test
    public void theChartDetailButtonOpensThePairsIndicatorChartOrTheWebChartWhenTradingIsOff() {
        NewChartsRDActivity screen = openBtcUsd();

        tap(screen.findViewById(R.id.chartDetailButton));
        // getNextStartedActivity consumes the intent it returns, so the second tap's intent is
        // read fresh below.
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewChartsIndicatorsDetailRDActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("USD", detail.getStringExtra("CHART_TRADING_MARKET_EXTRA"));
        assertEquals("BTC", detail.getStringExtra("CHART_MARKET_EXTRA"));
        assertEquals("EXCHANGE", detail.getStringExtra("SELECTED_TRADING_MODE_EXTRA"));

        // commit writes the flag synchronously, so the very next tap already sees trading as off.
        context.getSharedPreferences("trading_settings", Context.MODE_PRIVATE).edit().putBoolean("tradingDisabled", true).commit();
        tap(screen.findViewById(R.id.chartDetailButton));
        detail = shadowOf(screen).getNextStartedActivity();
        // With trading off, the same button opens a different activity, and only the two market
        // extras are checked on that intent.
        assertEquals(NewChartsDetailRDActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("USD", detail.getStringExtra("CHART_TRADING_MARKET_EXTRA"));
        assertEquals("BTC", detail.getStringExtra("CHART_MARKET_EXTRA"));
    }
}
