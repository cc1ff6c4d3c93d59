/*
 * Loads candles from ExchangeManager and computes chart indicators with ta4j for two chart panels,
 * primary and secondary, keeping the latest result list and its key for each panel; it also passes
 * symbol, interval, source, indicator and favorite settings on to AppSettings and FavoriteStore.
 * Candle requests go through fetchData, which reports candles or an ApiErrorInfo to a
 * CandleCallback. updateIndicator builds an Observable that reads the saved indicators for a key
 * and runs computeIndicator on each visible one on the `second` scheduler. It delivers the list on
 * `first`, where the list is cached and passed to the IndicatorCallback. For five keys, a request
 * with a new key is answered twice, first by a quick pass over the last 70 candles and then by a
 * full pass; the panel's extended flag and the shared lastIndicator coordinate the two. All
 * subscriptions live in one CompositeSubscription that release() clears and drops, so release()
 * belongs at the end of the object's life.
 */
package app.chart.indicator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.chart.CandleCallback;
import app.chart.IndicatorCallback;
import app.chart.indicator2.Atr;
import app.chart.indicator2.BollingerBands;
import app.chart.indicator2.Cci;
import app.chart.indicator2.Dmi;
import app.chart.indicator2.Ema;
import app.chart.indicator2.Emv;
import app.chart.indicator2.Indicator;
import app.chart.indicator2.Kdj;
import app.chart.indicator2.MacdIndicator;
import app.chart.indicator2.MomentumIndicator;
import app.chart.indicator2.MovingAverageIndicator;
import app.chart.indicator2.ObvIndicator;
import app.chart.indicator2.PsyIndicator;
import app.chart.indicator2.RocIndicator;
import app.chart.indicator2.RsiIndicator;
import app.chart.indicator2.SarIndicator;
import app.chart.indicator2.StochasticRsi;
import app.chart.indicator2.TrixMatrix;
import app.chart.indicator2.VwapIndicator;
import app.chart.indicator2.WilliamsRIndicator;
import app.chart.indicator2.WmaIndicator;
import app.model.base.ApiRequestBase;
import app.model.response.ApiErrorInfo;
import app.orders.interactor.WalletSync;
import app.orders.sync.AppSettings;
import app.exchange.model.Candle;
import app.binance.api.ExchangeManager;
import app.prefs.model.FavoriteItem;
import app.prefs.store.FavoriteStore;

import com.zalvelio.forbittrex.modules.utils.widget.indicator.ParabolicSar;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.TimeZone;

import org.ta4j.core.BarSeries;
import org.ta4j.core.indicators.CachedIndicator;
import org.ta4j.core.indicators.EMAIndicator;
import org.ta4j.core.indicators.RSIIndicator;
import org.ta4j.core.indicators.RecursiveCachedIndicator;
import org.ta4j.core.indicators.SMAIndicator;
import org.ta4j.core.indicators.WMAIndicator;

import rx.Scheduler;
import rx.subscriptions.CompositeSubscription;

import rx.schedulers.Schedulers;

public class IndicatorManager extends ApiRequestBase {
    private WalletSync dataSource;
    private Handler mainHandler;
    // Subscription Manager
    private CompositeSubscription subscriptions;

    /**
     * True while a full-length pass is still pending for the primary panel after a quick 70-bar
     * pass; the full pass only delivers while this is set, and it is cleared on delivery or error,
     * or by any later updateIndicator call for this panel that is not extended.
     */
    boolean primaryExtended = false;
    boolean secondaryExtended = false;
    /**
     * Key of the most recent updateIndicator call from either panel; a key that differs from it,
     * ignoring case, marks the request as new, which is what allows the quick 70-bar pass.
     */
    String lastIndicator = "";
    /**
     * The key each cached result list belongs to, compared ignoring case; both start as empty
     * strings so the equalsIgnoreCase calls in updateIndicator always have a non-null receiver.
     */
    String primaryKey, secondaryKey;
    /**
     * Latest lists delivered for each panel; null until the first delivery or after
     * clearPrimaryResults.
     */
    ArrayList<Indicator> primaryResults, secondaryResults;

    private Context appContext;


    /**
     * _scheduler and _threadPool go to the base class, which supplies the `first` and `second`
     * schedulers used by the subscriptions below.
     */
    public IndicatorManager(Scheduler _scheduler, Scheduler _threadPool, Context _context) {
        super(_scheduler, _threadPool);

        mainHandler = new Handler(Looper.getMainLooper());
        subscriptions = new CompositeSubscription();
        dataSource = new WalletSync(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), _context);
        appContext = _context;
        primaryKey = "";
        secondaryKey = "";
    }

    /**
     * Forwards _startTime into fetchData's _endTime position with no limit, so the time passed
     * here is used as the request's end time.
     */
    public void requestData(String _symbol, String _interval, String _source, String _startTime, CandleCallback _callback) {
        fetchData(_symbol,_interval,_source, _startTime, null, _callback);
    }

    /**
     * The subscription joins the composite so that release() cancels it; the callback, which may
     * be null, is always invoked with a candle list and an ApiErrorInfo, where either one can be
     * null.
     */
    public void fetchData(String _symbol, String _interval, String _source, String _endTime, String _limit, final CandleCallback _callback) {
        subscriptions.add(ExchangeManager.getInstance(appContext).fetchKlines(_symbol, _interval, _source, _endTime, _limit)
                .subscribeOn(second)
                .observeOn(first)
                .subscribe(new rx.Subscriber<androidx.core.util.Pair<ArrayList<Candle>, ApiErrorInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is dropped, so on failure the caller receives no candles
                        // and a freshly constructed ApiErrorInfo instead of the cause.
                        ApiErrorInfo errorInfo = new ApiErrorInfo();

                        if (_callback != null) {
                            _callback.onResult(null, errorInfo);
                        }
                    }

                    @Override
                    public void onNext(androidx.core.util.Pair<ArrayList<Candle>, ApiErrorInfo> r) {
                        ArrayList<Candle> candles = null;
                        ApiErrorInfo errorInfo = null;

                        // A null emission is reported like a failure, with no candles and a new
                        // ApiErrorInfo; otherwise the pair's error part is passed through as is,
                        // and it may be null.
                        if (r == null) {
                            errorInfo = new ApiErrorInfo();
                        } else {
                            candles = r.first;
                            errorInfo = r.second;
                        }

                        if (_callback != null) {
                            _callback.onResult(candles, errorInfo);
                        }
                    }
                }));
    }

    /**
     * Only persists the indicator; nothing is recomputed until updateIndicator next reads the
     * settings.
     */
    public void addIndicator(Indicator _item) {
        AppSettings.getInstance(appContext).saveIndicator(_item);
    }

    public void saveEntries(ArrayList<FavoriteItem> _list) {

        FavoriteStore.getInstance(appContext).saveItems(_list);

    }

    public void setSymbol(String _symbol) {
        AppSettings.getInstance(appContext).setLastSymbol(_symbol);
    }

    public void setInterval(String _interval) {
        AppSettings.getInstance(appContext).setLastInterval(_interval);
    }

    public void setSource(String _source) {
        AppSettings.getInstance(appContext).setLastSource(_source);
    }

    /**
     * Building an empty ta4j series is a cheap probe: if the ta4j classes cannot be loaded at
     * runtime, NoClassDefFoundError is thrown and false is returned.
     */
    public boolean isLibraryAvailable() {
        boolean isAvailable = false;

        try {
            org.ta4j.core.BaseBarSeriesBuilder series = new org.ta4j.core.BaseBarSeriesBuilder();
            BarSeries mSeries = series.build();

            isAvailable = true;
        } catch (NoClassDefFoundError ex) {
            isAvailable = false;
        }

        return isAvailable;
    }


    /**
     * The primary key is kept, so getCachedResults returns null for the primary panel until the
     * next delivery, and updateIndicator cannot take its cached shortcut for it.
     */
    public void clearPrimaryResults() {
        primaryResults = null;
    }


    /**
     * Clearing unsubscribes every pending candle and indicator request; with the composite set to
     * null, a later updateIndicator computes nothing and does not invoke its callback.
     */
    public void release() {
        if (subscriptions != null) {
            subscriptions.clear();
            subscriptions = null;
        }

        if (mainHandler != null) {
            mainHandler = null;
        }
    }

    /**
     * A cached list is returned only when the key matches that panel's stored key, ignoring case;
     * for example, a primaryKey of "RSI" and a _key of "rsi" return primaryResults, and a null key
     * always gives null.
     */
    public ArrayList<Indicator> getCachedResults(boolean isPrimary, String _key) {
        if (isPrimary && _key != null && _key.equalsIgnoreCase(primaryKey)) {
            return primaryResults;
        } else if (!isPrimary && _key != null && _key.equalsIgnoreCase(secondaryKey)) {
            return secondaryResults;
        } else {
            return null;
        }
    }

    public ArrayList<Indicator> loadIndicators(String _symbol) {
        ArrayList<Indicator> mList = AppSettings.getInstance(appContext).getIndicators(_symbol);

        return mList;
    }

    /**
     * The Observable is cold: each subscription reads the saved indicators again and recomputes
     * them. It always emits exactly one list, possibly empty, and then completes, because failures
     * during computation are swallowed instead of being sent to onError.
     */
    public rx.Observable<ArrayList<Indicator>> buildIndicatorObservable(final String key, final ArrayList<Candle> feed, final int size) {
        return rx.Observable.create(new rx.Observable.OnSubscribe<ArrayList<Indicator>>() {
            @Override
            public void call(rx.Subscriber<? super ArrayList<Indicator>> subscriber) {
                ArrayList<Indicator> resultList = new ArrayList<Indicator>();

                try {
                    ArrayList<Indicator> list = AppSettings.getInstance(appContext).getIndicators(key);

                    // A null list from AppSettings throws here; the catch below absorbs it and an
                    // empty list is emitted. Indicators that are not visible are skipped and do
                    // not appear in the result.
                    if (!list.isEmpty() && feed != null) {
                        for (Indicator indicator : list) {
                            if (indicator.isVisible()) {
                                // Generate Indicator
                                computeIndicator(indicator, feed, size);
                                resultList.add(indicator);
                            }
                        }
                    }
                } catch (NoClassDefFoundError ex) {
                } catch (Exception ex) {
                }

                // A Subscriber is also an Observer; the single list is emitted and the stream is
                // completed right after it.
                rx.Observer<ArrayList<Indicator>> _e = (rx.Observer<ArrayList<Indicator>>) subscriber;
                _e.onNext(resultList);
                subscriber.onCompleted();
            }
        });
    }


    public void updateIndicator(final String key, final ArrayList<Candle> feed, boolean isPrimary, final IndicatorCallback callback) {
        // An empty or null feed is answered at once, on the calling thread, with null; nothing is
        // cached or computed.
        if (feed == null || feed.isEmpty()) {
            if (callback != null) {
                callback.onResult(null);
            }
        } else {
            // The shortcut only applies when the stored key matches and the cached list is
            // non-null and empty: that empty list is returned without recomputation. A non-empty
            // cached list does not stop recomputation.
            if (isPrimary && primaryKey.equalsIgnoreCase(key)) {
                if (primaryResults != null && primaryResults.isEmpty()) {
                    if (callback != null) {
                        callback.onResult(primaryResults);
                    }

                    return;
                }
            } else if (!isPrimary && secondaryKey.equalsIgnoreCase(key)) {
                if (secondaryResults != null && secondaryResults.isEmpty()) {
                    if (callback != null) {
                        callback.onResult(secondaryResults);
                    }

                    return;
                }
            }

            // Copied into a final local so that the anonymous subscribers below can read it.
            final boolean primary = isPrimary;

            int size = feed.size();
            boolean isExtended = false;

            boolean isNew = false;

            // lastIndicator is shared by both panels, so alternating panels with different keys
            // makes each request new; for example, primary "RSI", then secondary "MACD", then
            // primary "RSI" again counts as new every time.
            if (!lastIndicator.equalsIgnoreCase(key)) {
                lastIndicator = key;
                isNew = true;
            }

            // For these five keys, a new request first computes with size 70. That size caps the
            // ta4j series and sets the start index, so a quick result for the newest 70 candles is
            // delivered before the full pass.
            if (isNew &&
                    (
                            key.equalsIgnoreCase("BOLL") ||
                                    key.equalsIgnoreCase("RSI") ||
                                    key.equalsIgnoreCase("StRSI") ||
                                    key.equalsIgnoreCase("CCI") ||
                                    key.equalsIgnoreCase("DMI")
                    )
            ) {
                isExtended = true;
                size = 70;
            }

            // This is set on every call, so a later non-extended call for the same panel clears
            // the flag and makes a still-running full pass drop its result.
            if (primary) {
                primaryExtended = isExtended;
            } else {
                secondaryExtended = isExtended;
            }

            if (subscriptions != null) {

                // The first pass always runs; its result replaces the panel's cache and goes to
                // the callback without checking the extended flag.
                subscriptions.add(buildIndicatorObservable(key, feed, size)
                        .subscribeOn(second)
                        .observeOn(first)
                        .subscribe(new rx.Subscriber<ArrayList<Indicator>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (callback != null) {
                                    callback.onResult(null);
                                }
                            }

                            @Override
                            public void onNext(ArrayList<Indicator> r) {

                                if (primary) {
                                    primaryKey = key;
                                    primaryResults = r;
                                } else {
                                    secondaryKey = key;
                                    secondaryResults = r;
                                }

                                if (callback != null) {
                                    callback.onResult(r);
                                }
                            }

                        }));

                // The full-length pass is queued straight after the quick one, so one call can
                // invoke the callback twice, once with the 70-bar lists and once with full-length
                // lists.
                if (
                        (primaryExtended && primary) ||
                                (secondaryExtended && !primary)
                ) {
                    subscriptions.add(buildIndicatorObservable(key, feed, feed.size())
                            .subscribeOn(second)
                            .observeOn(first)
                            .subscribe(new rx.Subscriber<ArrayList<Indicator>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                    // A failed full pass clears the flag and reports null, even
                                    // though the quick pass may already have delivered a result.
                                    if (primary) {
                                        primaryExtended = false;
                                    } else {
                                        secondaryExtended = false;
                                    }

                                    if (callback != null) {
                                        callback.onResult(null);
                                    }
                                }

                                @Override
                                public void onNext(ArrayList<Indicator> r) {

                                    // The flag is checked again on delivery, because another
                                    // updateIndicator call for this panel may have cleared it in
                                    // the meantime; in that case this result is silently
                                    // discarded.
                                    if ((primaryExtended && primary) ||
                                            (secondaryExtended && !primary)) {

                                        if (primary) {
                                            primaryKey = key;
                                            primaryResults = r;
                                        } else {
                                            secondaryKey = key;
                                            secondaryResults = r;
                                        }

                                        if (primary) {
                                            primaryExtended = false;
                                        } else {
                                            secondaryExtended = false;
                                        }

                                        if (callback != null) {
                                            callback.onResult(r);
                                        }

                                    }
                                }

                            }));
                }
            }
        }
    }


    /**
     * Builds a ta4j BarSeries from the feed, picks a computation by the indicator's type (ignoring
     * case), casts the indicator to the matching class and appends one value per candle to it. An
     * unknown or null type leaves the indicator untouched, and a type that does not match its
     * class throws a ClassCastException, which buildIndicatorObservable swallows.
     */
    private void computeIndicator(Indicator indicator, ArrayList<Candle> feed, int size) {
        if (indicator != null) {
            org.ta4j.core.BaseBarSeriesBuilder _series = new org.ta4j.core.BaseBarSeriesBuilder();
            BarSeries series = _series.build();

            // ta4j keeps only the newest `size` bars in the series and drops older ones from the
            // front; with a feed of 200 candles and size 70, only the last 70 bars stay stored.
            series.setMaximumBarCount(size);

            for (Candle _candle: feed) {
                try {
                    // The candle time in epoch milliseconds becomes a ZonedDateTime in the
                    // device's default zone. A bar that ta4j rejects, such as one whose end time
                    // is not after the previous bar, is skipped without notice.
                    series.addBar(ZonedDateTime.ofInstant(Instant.ofEpochMilli(_candle.getTime().getTime()),
                            ZoneId.of(TimeZone.getDefault().getID())),
                            _candle.getOpen(),
                            _candle.getHigh(),
                            _candle.getLow(),
                            _candle.getClose(),
                            _candle.getVolume());
                } catch (Exception ex) {
                }
            }

            // The close price series is the input for every indicator below that is not built on
            // the whole bar series.
            org.ta4j.core.indicators.helpers.ClosePriceIndicator closePrice = new org.ta4j.core.indicators.helpers.ClosePriceIndicator(series);

            String type = indicator.getType();

            if (type != null) {
                if (type.equalsIgnoreCase("MA")) {
                    MovingAverageIndicator mIndicator = (MovingAverageIndicator) indicator;

                    // A simple moving average of the close over the indicator's window; the values
                    // are appended, and the list is not cleared first.
                    CachedIndicator<org.ta4j.core.num.Num> sma = new SMAIndicator(closePrice, mIndicator.getWindow());

                    for (int i = 0; i < feed.size(); i++) {
                        mIndicator.addValue(sma.getValue(i).doubleValue());
                    }

                } else if (type.equalsIgnoreCase("EMA")) {
                    Ema mIndicator = (Ema) indicator;

                    RecursiveCachedIndicator<org.ta4j.core.num.Num> ema = new EMAIndicator(closePrice, mIndicator.getWindow());

                    for (int i = 0; i < feed.size(); i++) {
                        mIndicator.addValue(ema.getValue(i).doubleValue());
                    }

                } else if (type.equalsIgnoreCase("WMA")) {
                    WmaIndicator mIndicator = (WmaIndicator) indicator;

                    CachedIndicator<org.ta4j.core.num.Num> wma = new WMAIndicator(closePrice, mIndicator.getWindow());

                    for (int i = 0; i < feed.size(); i++) {
                        mIndicator.addValue(wma.getValue(i).doubleValue());
                    }

                } else if (type.equalsIgnoreCase("BOLL")) {
                    BollingerBands mIndicator = (BollingerBands) indicator;

                    // Middle Band
                    org.ta4j.core.indicators.bollinger.BollingerBandsMiddleIndicator middle = new org.ta4j.core.indicators.bollinger.BollingerBandsMiddleIndicator(new SMAIndicator(closePrice, mIndicator.getMaPeriod()));

                    // Although its name says lower, this is the standard deviation of the close
                    // over the MA period, and both bands use it. With a middle of 100, a deviation
                    // of 2 and a getStdDev multiplier of 2, the bands are 104 and 96.
                    org.ta4j.core.indicators.statistics.StandardDeviationIndicator mLower = new org.ta4j.core.indicators.statistics.StandardDeviationIndicator(closePrice, mIndicator.getMaPeriod());

                    // Upper Band
                    CachedIndicator<org.ta4j.core.num.Num> upper = new org.ta4j.core.indicators.bollinger.BollingerBandsUpperIndicator(
                            middle,
                            mLower,
                            org.ta4j.core.num.PrecisionNum.valueOf(mIndicator.getStdDev())
                    );

                    // Lower Band
                    CachedIndicator<org.ta4j.core.num.Num> lower = new org.ta4j.core.indicators.bollinger.BollingerBandsLowerIndicator(
                            middle,
                            mLower,
                            org.ta4j.core.num.PrecisionNum.valueOf(mIndicator.getStdDev())
                    );

                    // Clear List
                    mIndicator.clear();

                    // Limit the computation
                    int startIndex = Math.max(0, feed.size() - size);

                    // Only the bars from startIndex onward are stored: with 200 candles and size
                    // 70, startIndex is 130 and 70 values are kept. When size equals the feed
                    // length, startIndex is 0.
                    for (int i = startIndex; i < feed.size(); i++) {
                        mIndicator.updateUpper(upper.getValue(i).doubleValue());
                        mIndicator.updateMiddle(middle.getValue(i).doubleValue());
                        mIndicator.updateLower(lower.getValue(i).doubleValue());
                    }

                    // Passes the number of skipped leading candles along with the values, so the
                    // first stored value lines up with candle startIndex; other branches that
                    // start at 0 do not call this.
                    mIndicator.setLayer(startIndex);

                } else if (type.equalsIgnoreCase("SAR")) {
                    SarIndicator mIndicator = (SarIndicator) indicator;

                    double[] highPrice = new double[feed.size()];
                    double[] lowPrice = new double[feed.size()];

                    for (int i = 0; i < feed.size(); i++) {
                        highPrice[i] = feed.get(i).getHigh();
                        lowPrice[i] = feed.get(i).getLow();
                    }

                    // Compute Indicator
                    ParabolicSar sar = new ParabolicSar();
                    // Parabolic SAR is computed from plain high and low arrays with the
                    // indicator's step and maximum step, not from the ta4j series.
                    sar.calculate(highPrice, lowPrice, mIndicator.getStep(), mIndicator.getMaxStep());

                    for (int i = 0; i < feed.size(); i++) {
                        if (i == 0 && feed.size() > 0) {
                            // The first candle takes the second SAR value, so the first two
                            // plotted points are equal.
                            mIndicator.addValue(sar.getValues()[1]);
                        } else {
                            mIndicator.addValue(sar.getValues()[i]);
                        }
                    }

                } else if (type.equalsIgnoreCase("MACD")) {
                    MacdIndicator mIndicator = (MacdIndicator) indicator;

                    // DIF.
                    CachedIndicator<org.ta4j.core.num.Num> dif = new org.ta4j.core.indicators.MACDIndicator(closePrice, mIndicator.getFastPeriod(), mIndicator.getSlowPeriod());

                    // DEA
                    org.ta4j.core.indicators.RecursiveCachedIndicator<org.ta4j.core.num.Num> dea = new EMAIndicator(dif, mIndicator.getSignalPeriod());

                    // Produce Output
                    for (int i = 0; i < feed.size(); i++) {
                        double difValue = dif.getValue(i).doubleValue();
                        double deaValue = dea.getValue(i).doubleValue();

                        mIndicator.addDifValue(difValue);
                        mIndicator.addDeaValue(deaValue);
                        // The histogram is the gap between DIF and its signal EMA; for example, a
                        // DIF of 1.5 and a DEA of 1.2 give 0.3.
                        mIndicator.addHistogramValue(difValue - deaValue);
                    }

                } else if (type.equalsIgnoreCase("KDJ")) {
                    Kdj mIndicator = (Kdj) indicator;

                    // K and D are read as ta4j indicators, while J comes as a plain number from
                    // getJ(i).
                    KDJIndicator mKdj = KDJIndicator.create(series, mIndicator.getRsvPeriod(), mIndicator.getSmoothing1(), mIndicator.getSmoothing2());

                    // Produce Output
                    for (int i = 0; i < feed.size(); i++) {
                        mIndicator.updateK(mKdj.getK().getValue(i).doubleValue());
                        mIndicator.updateD(mKdj.getD().getValue(i).doubleValue());
                        mIndicator.updateJ(mKdj.getJ(i));
                    }

                } else if (type.equalsIgnoreCase("RSI")) {
                    RsiIndicator mIndicator = (RsiIndicator) indicator;

                    // Build Indicator
                    CachedIndicator<org.ta4j.core.num.Num> mList = new RSIIndicator(closePrice, mIndicator.getWindow());

                    // limit the execution
                    int startIndex = Math.max(0, feed.size() - size);

                    for (int i = startIndex; i < feed.size(); i++) {

                        if (i == startIndex && feed.size() > startIndex) {
                            // The first stored point repeats the RSI of the following bar; every
                            // later point uses its own bar. The condition is always true inside
                            // this loop.
                            mIndicator.addValue(mList.getValue(startIndex + 1).doubleValue());
                        } else {
                            mIndicator.addValue(mList.getValue(i).doubleValue());
                        }
                    }

                    mIndicator.setLayer(startIndex);

                } else if (type.equalsIgnoreCase("StRSI")) {
                    StochasticRsi mIndicator = (StochasticRsi) indicator;

                    // Build RSI Indicator
                    org.ta4j.core.indicators.StochasticRSIIndicator mList = new org.ta4j.core.indicators.StochasticRSIIndicator(closePrice, mIndicator.getStochPeriod());

                    // limit execution
                    int startIndex = Math.max(0, feed.size() - size);

                    // Build K Line
                    CachedIndicator<org.ta4j.core.num.Num> kLine = new SMAIndicator(mList, mIndicator.getKSmooth());

                    // K is an SMA of the stochastic RSI over kSmooth, and D below is an SMA of K
                    // over dSmooth; both keep only bars from startIndex onward, so the two lines
                    // stay the same length.
                    for (int i = startIndex; i < feed.size(); i++) {
                        double _kValue = kLine.getValue(i).doubleValue();

                        mIndicator.feedKLine(_kValue);
                    }

                    // Build D Line
                    CachedIndicator<org.ta4j.core.num.Num> dLine = new SMAIndicator(kLine, mIndicator.getDSmooth());

                    for (int i = startIndex; i < feed.size(); i++) {
                        double _dValue = dLine.getValue(i).doubleValue();

                        mIndicator.feedDLine(_dValue);
                    }

                    mIndicator.setLayer(startIndex);

                } else if (type.equalsIgnoreCase("TRIX")) {
                    TrixMatrix mIndicator = (TrixMatrix) indicator;

                    // TR
                    CachedIndicator<org.ta4j.core.num.Num> tr = new org.ta4j.core.indicators.TripleEMAIndicator(closePrice, mIndicator.getFirstPeriod());

                    for (int i = 0; i < feed.size(); i++) {
                        // The triple EMA of the close fills the matrix line; the TRIX line below
                        // is a further EMA of that series over the second period.
                        mIndicator.feedMatrixLine(tr.getValue(i).doubleValue());
                    }

                    // TRIX
                    org.ta4j.core.indicators.RecursiveCachedIndicator<org.ta4j.core.num.Num> trix = new EMAIndicator(tr, mIndicator.getSecondPeriod());

                    // Produce Trix
                    for (int i = 0; i < feed.size(); i++) {
                        mIndicator.feedTrixLine(trix.getValue(i).doubleValue());
                    }

                } else if (type.equalsIgnoreCase("OBV")) {
                    ObvIndicator mIndicator = (ObvIndicator) indicator;

                    // OBV
                    org.ta4j.core.indicators.RecursiveCachedIndicator<org.ta4j.core.num.Num> obv = new org.ta4j.core.indicators.volume.OnBalanceVolumeIndicator(series);

                    for (int i = 0; i < feed.size(); i++) {
                        // On-balance volume runs as a cumulative total across the bar series; the
                        // MA line below is an EMA of it, not a simple average.
                        mIndicator.addObvValue(obv.getValue(i).doubleValue());
                    }

                    // OBV MA
                    org.ta4j.core.indicators.RecursiveCachedIndicator<org.ta4j.core.num.Num> obvMa = new EMAIndicator(obv, mIndicator.getMaPeriod());

                    // Add maObvValue
                    for (int i = 0; i < feed.size(); i++) {
                        mIndicator.addMaObvValue(obvMa.getValue(i).doubleValue());
                    }

                } else if (type.equalsIgnoreCase("WR")) {
                    WilliamsRIndicator mIndicator = (WilliamsRIndicator) indicator;

                    // William's % Range
                    CachedIndicator<org.ta4j.core.num.Num> williams = new org.ta4j.core.indicators.WilliamsRIndicator(series, mIndicator.getPeriod());

                    for (int i = 0; i < feed.size(); i++) {
                        mIndicator.addValue(williams.getValue(i).doubleValue());
                    }

                } else if (type.equalsIgnoreCase("CCI")) {
                    Cci mIndicator = (Cci) indicator;

                    // CCI
                    CachedIndicator<org.ta4j.core.num.Num> cci = new org.ta4j.core.indicators.CCIIndicator(series, mIndicator.getPeriod());

                    // Like BOLL, RSI, StRSI and DMI, CCI stores only the bars from startIndex,
                    // which is why it is one of the five keys that receive the quick 70-bar pass.
                    int startIndex = Math.max(0, feed.size() - size);

                    for (int i = startIndex; i < feed.size(); i++) {
                        mIndicator.addValue(cci.getValue(i).doubleValue());
                    }

                    // set the layer
                    mIndicator.setLayer(startIndex);

                } else if (type.equalsIgnoreCase("ROC")) {
                    RocIndicator mIndicator = (RocIndicator) indicator;

                    // ROC
                    CachedIndicator<org.ta4j.core.num.Num> roc = new org.ta4j.core.indicators.ROCIndicator(closePrice, mIndicator.getPeriod());

                    for (int i = 0; i < feed.size(); i++) {
                        mIndicator.addValue(roc.getValue(i).doubleValue());
                    }

                } else if (type.equalsIgnoreCase("ATR")) {
                    Atr mIndicator = (Atr) indicator;

                    // ATR
                    CachedIndicator<org.ta4j.core.num.Num> atr = new org.ta4j.core.indicators.ATRIndicator(series, mIndicator.getPeriod());

                    for (int i = 0; i < feed.size(); i++) {
                        mIndicator.addValue(atr.getValue(i).doubleValue());
                    }

                } else if (type.equalsIgnoreCase("DMI")) {
                    Dmi mIndicator = (Dmi) indicator;

                    // PDI (+Directional Index)
                    CachedIndicator<org.ta4j.core.num.Num> dmiPlus = new org.ta4j.core.indicators.adx.PlusDIIndicator(series, mIndicator.getPeriod());

                    // MDI (-Directional Index)
                    CachedIndicator<org.ta4j.core.num.Num> dmiMinus = new org.ta4j.core.indicators.adx.MinusDIIndicator(series, mIndicator.getPeriod());

                    // ADX (Avg Directional Index)
                    CachedIndicator<org.ta4j.core.num.Num> dmiBig = new org.ta4j.core.indicators.adx.ADXIndicator(series, mIndicator.getPeriod(), mIndicator.getSmoothing());

                    // Limit the scope
                    int startIndex = Math.max(0, feed.size() - size);

                    // The +DI, -DI and ADX values are stored together for each bar, so all three
                    // lists have the same length and share one layer offset.
                    for (int i = startIndex; i < feed.size(); i++) {
                        mIndicator.updatePdi(dmiPlus.getValue(i).doubleValue());
                        mIndicator.updateMdi(dmiMinus.getValue(i).doubleValue());
                        mIndicator.updateAdx(dmiBig.getValue(i).doubleValue());
                    }

                    mIndicator.setLayer(startIndex);

                } else if (type.equalsIgnoreCase("MTM")) {
                    MomentumIndicator mIndicator = (MomentumIndicator) indicator;

                    // Momentum is the close minus the close `period` bars earlier; with a period
                    // of 10, a close of 105 against 100 gives 5. For early bars, ta4j compares
                    // against bar 0.
                    CachedIndicator<org.ta4j.core.num.Num> mtm = new org.ta4j.core.indicators.helpers.DifferenceIndicator(closePrice, new org.ta4j.core.indicators.helpers.PreviousValueIndicator(closePrice, mIndicator.getPeriod()));

                    for (int i = 0; i < feed.size(); i++) {
                        mIndicator.addValue(mtm.getValue(i).doubleValue());
                    }

                } else if (type.equalsIgnoreCase("PSY")) {
                    PsyIndicator mIndicator = (PsyIndicator) indicator;

                    CachedIndicator<org.ta4j.core.num.Num> psy = new PSYIndicator(closePrice, mIndicator.getPeriod());

                    for (int i = 0; i < feed.size(); i++) {
                        mIndicator.addValue(psy.getValue(i).doubleValue());
                    }

                } else if (type.equalsIgnoreCase("VWAP")) {
                    VwapIndicator mIndicator = (VwapIndicator) indicator;

                    // A volume-weighted average price over the indicator's period, built from the
                    // whole bar series rather than from the close price alone.
                    CachedIndicator<org.ta4j.core.num.Num> vwap = new org.ta4j.core.indicators.volume.VWAPIndicator(series, mIndicator.getPeriod());

                    for (int i = 0; i < feed.size(); i++) {
                        mIndicator.addValue(vwap.getValue(i).doubleValue());
                    }

                } else if (type.equalsIgnoreCase("EMV")) {
                    Emv mIndicator = (Emv) indicator;

                    // The EMV output is smoothed again by an SMA over the base Indicator's
                    // getPeriod(), separately from its own smoothing value.
                    EMVIndicator mEmv = new EMVIndicator(closePrice, mIndicator.getSmoothing());

                    CachedIndicator<org.ta4j.core.num.Num> emv = new SMAIndicator(mEmv, indicator.getPeriod());

                    for (int i = 0; i < feed.size(); i++) {
                        mIndicator.addValue(emv.getValue(i).doubleValue());
                    }

                }
            }
        }

    }

    /**
     * Returns FavoriteStore.getItems(), while getSecondBatch returns loadItems(); both come from
     * the same store.
     */
    public ArrayList<FavoriteItem> getFirstBatch() {
        return FavoriteStore.getInstance(appContext).getItems();
    }

    public ArrayList<FavoriteItem> getSecondBatch() {
        return FavoriteStore.getInstance(appContext).loadItems();
    }

    public String getDefaultSymbol() {
        return AppSettings.getInstance(appContext).getDefaultSymbol();
    }


    public String getLastSymbol() {
        return AppSettings.getInstance(appContext).getLastSymbol();
    }

    public String getLastInterval() {
        return AppSettings.getInstance(appContext).getLastInterval();
    }

    /**
     * Builds the exchange-specific symbol string for a base value and a quote on the given source
     * through ExchangeManager.
     */
    public String lookupValue(String _value, String _quote, String _source) {
        return ExchangeManager.getInstance(appContext).buildSymbol(_value,_quote, _source);
    }

    /**
     * Looks only at the default symbol's indicators (saved, else its defaults). A null or empty list counts as none.
     */
    public boolean hasCachedIndicators() {
        String defaultSymbol = AppSettings.getInstance(appContext).getDefaultSymbol();

        ArrayList<Indicator> indicators = AppSettings.getInstance(appContext).getIndicators(defaultSymbol);

        return (indicators != null && !indicators.isEmpty());
    }

    /**
     * An interval counts as valid only if ExchangeManager supports it.
     */
    public boolean isValid(String _interval) {
        return ExchangeManager.getInstance(appContext).isSupportedInterval(_interval);
    }


    /**
     * Returns true only when ExchangeManager reports the source as a centralized exchange.
     */
    public boolean isAvailable(String _source) {
        return ExchangeManager.getInstance(appContext).isCentralizedExchange(_source);
    }


    /**
     * Makes the next updateIndicator call count as new, so BOLL, RSI, StRSI, CCI and DMI get the
     * quick 70-bar pass again.
     */
    public void resetLastIndicator() {
        lastIndicator = "";
    }


}
