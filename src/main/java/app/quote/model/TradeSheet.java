/*
 * Models one trading sheet: an ordered list of MarketQuote legs built from a BotTemplate's ops,
 * plus many scalar settings that start at -1, 0, empty text or "false" text flags. encodeAll,
 * encodeAllWithFlags and encodeSummary walk the legs in order and serialise them into parallel
 * ';'-separated strings. In those strings, legs with side codes 3 and 2 carry the total ask of the
 * run of opposite legs just before them. loadCurrentLeg reads the leg at index and a matching
 * later leg into lastValue and nextValue, which updateGainPercents turns into percentages, so it
 * has to run first. updateSpreadStats likewise fills the cost totals and bothSides that
 * updateGainWithFill needs, and reset and encodeSummary stamp startTime and endTime in epoch
 * seconds and set status.
 */
package app.quote.model;

import app.chart.style.AppUtils;
import app.chart.style.LocaleConstants;
import app.data.model.BotSignal;
import app.exchange.model.Candle;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Mutable state with no synchronisation of its own. Numeric settings start at -1 and text flags
 * hold "true" or "false", which the is... methods compare case-insensitively. legs is created in
 * every constructor and has no setter, so the methods here never see it null. Derived fields such
 * as lastValue and gainPct are only meaningful after the method that fills them has run.
 */
public class TradeSheet {
    private String market;

    private double bid;
    private double ask;
    private double stopLoss;
    private Date openDate;
    private Date closeDate;
    private String comment;
    private String ticker;
    private String code;
    private double takeProfit;
    private double target;
    private double stopPrice;
    private double trailPrice;
    private Date startDate;
    private Date endDate;
    private String memo;
    private String group;
    private String remark;
    private double limit;
    private double fillPrice;
    private double maxPrice;
    private double minPrice;
    private Date firstDate;
    private Date lastDate;
    private String notes;
    private String reference;
    /**
     * Starts at -1 in the template and no-argument constructors and is copied by the copy
     * constructor. reset puts it back to -1 and encodeSummary sets 5.
     */
    private int status;
    /**
     * Text flag; isLongFlag treats only "true", in any case, as set, so null or any other text
     * reads as false. shortFlag, hedgeFlag, reverseFlag and autoFlag follow the same rule through
     * their own is... methods.
     */
    private String longFlag;
    private String shortFlag;
    private String exitFlag;

    /**
     * Epoch seconds held in a double. reset writes the current time here and encodeSummary writes
     * endTime, both as whole seconds from integer division.
     */
    private double startTime;
    private double endTime;
    /**
     * Holds "1" or "0" as text; isDirectionUp is true only for "1".
     */
    private String direction;
    private String reverseFlag;

    private String mode;
    private double profitLoss;
    private String signal;
    private double commission;
    private double spread;

    private String pairCode;
    private String fillMode;

    private String autoFlag;
    private String exchange;

    /**
     * Package-visible formatter that each constructor builds anew. encodeAll and
     * encodeAllWithFlags pass it BigDecimal values already scaled to 8 places.
     */
    DecimalFormat formatter;

    private boolean hasStop;
    private boolean wasTriggered;
    private boolean isActive;
    private boolean isClosed;
    private boolean isPaused;

    private double tickSize;

    private String hedgeFlag;

    /**
     * Builds one MarketQuote per template op, in op order, each given this sheet's symbol and
     * market; every other field gets its default. A null entity or a null op list leaves legs
     * empty.
     */
    public TradeSheet(BotTemplate entity, String symbol, String market) {
        this.title = "";
        this.symbol = symbol;
        this.market = market;
        this.encodedCodes = "";
        this.index = 0;
        this.name = "";
        // Numeric settings start at -1 and counters and totals at 0, the same values the
        // no-argument constructor uses.
        this.lowerBound = -1;
        this.bid = -1;
        this.ask = -1;
        this.stopLoss = -1;
        this.openDate = null;
        this.closeDate = null;
        this.comment = "";
        this.ticker = "";
        this.code = "";
        this.takeProfit = -1;
        this.target = -1;
        this.stopPrice = -1;
        this.trailPrice = -1;
        this.startDate = null;
        this.endDate = null;
        this.memo = "";
        this.group = "";
        this.remark = "";
        this.limit = -1;
        this.fillPrice = -1;
        this.maxPrice = -1;
        this.minPrice = -1;
        this.firstDate = null;
        this.lastDate = null;
        this.notes = "";
        this.reference = "";
        this.status = -1;
        this.longFlag = "false";
        this.shortFlag = "false";
        this.exitFlag = "false";
        this.hedgeFlag = "false";
        this.startTime = 0;
        this.endTime = 0;
        this.direction = "0";
        this.reverseFlag = "false";
        this.mode = "";
        this.profitLoss = 0;
        this.signal = "";
        this.commission = 0;
        this.spread = 0;
        this.legs = new ArrayList<MarketQuote>();
        this.pairCode = "";
        this.category = "";
        this.fillMode = "";
        this.orderType = "";
        this.handler = null;
        this.autoFlag = "false";
        // Same text getExchange returns when the field is null or empty.
        this.exchange = "EXCHANGE";
        this.lockFlag = "false";

        // The formatter prints at most 8 fraction digits with no grouping and always a '.'
        // separator, so encoded numbers read the same in any default locale. Rounding DOWN cuts
        // extra digits instead of rounding them up.
        formatter = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(LocaleConstants.defaultLocale);
        symbols.setDecimalSeparator('.');
        formatter.setRoundingMode(RoundingMode.DOWN);
        formatter.setDecimalFormatSymbols(symbols);
        // At least one integer digit is kept and trailing fraction zeros are dropped: 1234.5
        // prints as "1234.5", 3 as "3" and 0.5 as "0.5".
        formatter.applyPattern("#######0.########");
        formatter.setGroupingUsed(false);

        this.hasStop = false;
        this.wasTriggered = false;
        this.isActive = false;
        this.isClosed = false;
        this.isPaused = false;
        this.pendingCode = "";
        this.tickSize = 0;
        this.lastAction = -1;
        this.lastValue = 0;
        this.profitPct = 0;
        this.lastCode = "";
        this.lastIndex = -1;
        this.nextValue = 0;
        this.nextPct = 0;
        this.nextCode = "";
        this.bothSides = false;
        this.dealGain = 0.0d;
        this.buyCost = 0.0d;
        this.sellCost = 0.0d;
        this.gainPct = 0.0d;

        this.lastPrice = 0.0d;
        this.extras = new ArrayList<Candle>();

        if (entity != null) {
            ArrayList<BotTemplateOp> v = entity.getOps();
            if (v != null) {
                MarketQuote op;
                for (BotTemplateOp t : v) {
                    op = new MarketQuote(t, symbol, market);
                    // findOpenIndex only sees the legs added so far, so a side 1 or 4 leg gets
                    // status "PFB" only when an earlier leg has side 0 or 5. Ops with sides [0, 1]
                    // mark the second leg; sides [1, 0] mark none.
                    if (findOpenIndex() >= 0 && (op.getSideCode() == 1 || op.getSideCode() == 4)) {
                        op.setStatus("PFB");
                    }
                    this.legs.add(op);
                }
                // mark which legs start active
                int i = 0;
                for (MarketQuote o : legs) {
                    // Sides 0, 1 and 4 start active only as the first leg (i == 0), and sides 2, 3
                    // and 5 are always active. Any other side code keeps whatever active state
                    // MarketQuote's constructor gave it.
                    if (o.getSideCode() == 0) {
                        if (i == 0)
                            o.setActive(true);
                        else
                            o.setActive(false);
                    } else if (o.getSideCode() == 1) {
                        if (i == 0)
                            o.setActive(true);
                        else
                            o.setActive(false);
                    } else if (o.getSideCode() == 2) {
                        o.setActive(true);
                    } else if (o.getSideCode() == 3) {
                        o.setActive(true);
                    } else if (o.getSideCode() == 5) {
                        o.setActive(true);
                    } else if (o.getSideCode() == 4) {
                        if (i == 0)
                            o.setActive(true);
                        else
                            o.setActive(false);
                    }
                    i++;
                }

            }
        }
    }

    /**
     * Copy constructor: each leg is copied through MarketQuote's copy constructor. The Date fields
     * and handler refer to the same objects as in the source, because their getters return the
     * fields themselves.
     */
    public TradeSheet(TradeSheet sheet) {
        this.title = sheet.title;
        this.symbol = sheet.symbol;
        this.market = sheet.market;
        // encodedCodes is copied but encodedSummary and encodedFlags are not, so both stay null on
        // the copy until an encode method runs.
        this.encodedCodes = sheet.getEncodedCodes();
        this.index = sheet.getIndex();
        this.name = sheet.getName();
        this.lowerBound = sheet.getLowerBound();
        this.bid = sheet.getBid();
        this.ask = sheet.getAsk();
        this.stopLoss = sheet.getStopLoss();
        this.openDate = sheet.getOpenDate();
        this.closeDate = sheet.getCloseDate();
        this.comment = sheet.getComment();
        this.ticker = sheet.getTicker();
        this.code = sheet.getCode();
        this.takeProfit = sheet.getTakeProfit();
        this.target = sheet.getTarget();
        this.stopPrice = sheet.getStopPrice();
        this.trailPrice = sheet.getTrailPrice();
        this.startDate = sheet.getStartDate();
        this.endDate = sheet.getEndDate();
        this.memo = sheet.getMemo();
        this.group = sheet.getGroup();
        this.remark = sheet.getRemark();
        this.limit = sheet.getLimit();
        this.fillPrice = sheet.getFillPrice();
        this.maxPrice = sheet.getMaxPrice();
        this.minPrice = sheet.getMinPrice();
        this.firstDate = sheet.getFirstDate();
        this.lastDate = sheet.getLastDate();
        this.notes = sheet.getNotes();
        this.reference = sheet.getReference();
        this.status = sheet.getStatus();
        this.longFlag = sheet.getLongFlag();
        this.shortFlag = sheet.getShortFlag();
        this.exitFlag = sheet.getExitFlag();
        this.hedgeFlag = sheet.getHedgeFlag();
        this.startTime = sheet.getStartTime();
        this.endTime = sheet.getEndTime();
        this.direction = sheet.getDirection();
        this.reverseFlag = sheet.getReverseFlag();
        this.mode = sheet.getMode();
        this.profitLoss = sheet.getProfitLoss();
        this.signal = sheet.getSignal();
        this.commission = sheet.getCommission();
        this.spread = sheet.getSpread();
        // A fresh list is filled with new MarketQuote copies, so changing a leg here does not
        // change the source's legs.
        this.legs = new ArrayList<MarketQuote>();
        if (sheet.getLegs() != null) {
            for (MarketQuote q : sheet.getLegs()) {
                this.legs.add(new MarketQuote(q));
            }
        }

        this.pairCode = sheet.getPairCode();
        this.category = sheet.getCategory();
        this.fillMode = sheet.getFillMode();
        this.orderType = sheet.getOrderType();
        this.handler = sheet.getHandler();

        this.autoFlag = sheet.getAutoFlag();
        this.exchange = sheet.getExchange();
        this.lockFlag = sheet.getLockFlag();

        // Each copy builds its own formatter instead of sharing the source's DecimalFormat
        // instance.
        formatter = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(LocaleConstants.defaultLocale);
        symbols.setDecimalSeparator('.');
        formatter.setRoundingMode(RoundingMode.DOWN);
        formatter.setDecimalFormatSymbols(symbols);
        formatter.applyPattern("#######0.########");
        formatter.setGroupingUsed(false);

        this.hasStop = sheet.isHasStop();
        this.wasTriggered = sheet.isWasTriggered();
        this.isActive = sheet.isActive();
        this.isClosed = sheet.isClosed();
        this.isPaused = sheet.isPaused();
        this.pendingCode = sheet.getPendingCode();
        this.tickSize = sheet.getTickSize();
        // Unlike the template constructor, this one sets isFilled and isCancelled explicitly,
        // copying them from the source.
        this.isFilled = sheet.isFilled();
        this.isCancelled = sheet.isCancelled();

        // Values derived by loadCurrentLeg, updateGainPercents and updateSpreadStats are reset
        // rather than copied, so they must be recomputed on the copy. origin, label, pendingId,
        // sessionIndex, quantity, basePrice and rate are never assigned here and keep Java
        // defaults.
        this.lastAction = -1;
        this.lastValue = 0;
        this.profitPct = 0;
        this.lastCode = "";
        this.lastIndex = -1;
        this.nextValue = 0;
        this.nextPct = 0;
        this.nextCode = "";
        this.bothSides = false;
        this.dealGain = 0.0d;
        this.buyCost = 0.0d;
        this.sellCost = 0.0d;
        this.gainPct = 0.0d;

        this.lastPrice = 0.0d;
        this.extras = new ArrayList<Candle>();

    }


    /**
     * Encodes the current legs first, so the encoded strings describe the sheet before the run
     * state below is cleared. The legs themselves are not changed.
     */
    public void reset() {
        this.encodeAll();
        this.shortFlag = "false";
        this.exitFlag = "false";
        this.hedgeFlag = "false";
        this.longFlag = "false";
        this.status = -1;
        this.index = 0;
        this.mode = "";
        this.profitLoss = 0;
        this.pairCode = "";
        // Integer division drops the milliseconds before widening to double, so 12345 ms becomes
        // 12.0 seconds.
        this.startTime = System.currentTimeMillis() / 1000;
        this.endTime = 0;

    }

    /**
     * Returns the position of the last leg whose side is 0 or 5, or -1 when there is none. Sides
     * [1, 0, 5, 2] give 2.
     */
    private int findOpenIndex() {
        if (legs != null) {
            int i = 0;
            int ret = -1;
            for (MarketQuote q : legs) {
                if (q.getSideCode() == 0 || q.getSideCode() == 5) {
                    ret = i;
                }
                i++;
            }
            return ret;
        }
        return -1;
    }

    /**
     * Sums askPrice over the unbroken run of side 0 or 5 legs ending at lastIndex, walking
     * backwards and stopping at the first leg of any other side. Timed legs stay in the run but
     * add nothing, and a negative lastIndex returns 0. Example: sides [1, 0, 5 (timed), 3] with
     * ask 2 on the side 0 leg, called with 2, skips the timed leg, adds 2, then stops at the side
     * 1 leg, giving 2.
     */
    private double sumBuyLegs(int lastIndex) {
        int i = lastIndex;
        double ret = 0;
        while (i >= 0) {
            MarketQuote q = this.legs.get(i);
            if (q.getSideCode() != 0 && q.getSideCode() != 5)
                break;
            else {
                if (!q.isTimed())
                    ret += q.getAskPrice();
            }
            i--;
        }

        return ret;
    }

    /**
     * Mirror of sumBuyLegs for runs of side 1 or 4 legs, used for side 2 legs. Sides [0, 1, 4, 2]
     * with asks 3 and 5 on the side 1 and 4 legs give 8 when called with 2.
     */
    private double sumSellLegs(int lastIndex) {
        int i = lastIndex;
        double ret = 0;
        while (i >= 0) {
            MarketQuote q = this.legs.get(i);
            if (q.getSideCode() != 1 && q.getSideCode() != 4)
                break;
            else {
                if (!q.isTimed())
                    ret += q.getAskPrice();
            }
            i--;
        }

        return ret;
    }

    /**
     * Rebuilds three parallel strings with one ';'-separated entry per leg, in leg order.
     * encodedCodes gets fifteen '/'-separated fields per leg, encodedSummary gets
     * "W/buy/sell/0/0/0" and encodedFlags gets "0". With no legs it returns early and all three
     * keep their previous values.
     */
    public void encodeAll() {

        if (legs == null)
            return;
        if (legs.isEmpty()) {
            return;
        }

        String encodedLegs = "";
        String encodedLegs2 = "";
        String encodedLegs3 = "";
        int i = 0;
        String header;
        double buyVolume;
        double sellVolume;
        for (MarketQuote q : legs) {
            if (i > 0) {
                encodedLegs = encodedLegs + ";";
                encodedLegs2 = encodedLegs2 + ";";
                encodedLegs3 = encodedLegs3 + ";";
            }
            // The side code picks the header and the two summary numbers. Side 0 is B and 1 is S,
            // both with primaryPrice and askPrice; 5 is TB and 4 is TS with 0 and askPrice; 3 is
            // BS and 2 is SL with 0 and the run total of the legs just before.
            switch (q.getSideCode()) {
                case 0: {
                    header = "B";
                    buyVolume = q.getPrimaryPrice();
                    sellVolume = q.getAskPrice();
                    break;
                }
                case 1: {
                    header = "S";
                    buyVolume = q.getPrimaryPrice();
                    sellVolume = q.getAskPrice();
                    break;
                }
                case 5: {
                    header = "TB";
                    buyVolume = 0;
                    sellVolume = q.getAskPrice();
                    break;
                }
                case 4: {
                    header = "TS";
                    buyVolume = 0;
                    sellVolume = q.getAskPrice();
                    break;
                }
                case 3: {
                    header = "BS";
                    buyVolume = 0;
                    // i - 1 is the leg just before this one; for a first leg it is -1 and the
                    // total is 0.
                    sellVolume = sumBuyLegs(i - 1);
                    break;
                }
                case 2: {
                    header = "SL";
                    buyVolume = 0;
                    sellVolume = sumSellLegs(i - 1);
                    break;
                }
                // An unknown side code writes an empty header and zero summary numbers, but the
                // rest of the entry is still written.
                default: {
                    header = "";
                    buyVolume = 0;
                    sellVolume = 0;
                    break;
                }
            }


            encodedLegs = encodedLegs + header;
            encodedLegs = encodedLegs + "/";

            // A null code is concatenated as the text "null". Otherwise it is upper-cased and its
            // newlines are removed, so "ab\n" becomes "AB".
            String primary = q.getFirstCode();
            if (primary != null)
                primary = primary.toUpperCase().replace("\n", "");

            String secondary = q.getSecondCode();
            if (secondary != null)
                secondary = secondary.toUpperCase().replace("\n", "");

            encodedLegs = encodedLegs + primary + "_" + secondary;

            encodedLegs = encodedLegs + "/";
            // A quoted primary writes code:signed change plus a suffix instead of a number. The
            // suffix is :A when getPrimarySide equals "ASK" in any case and :B for any other side
            // text.
            if (q.isPrimaryQuoted()) {
                String code = "XX";
                // Sides 2, 3, 4 and 5 write "0" as the code; sides 0, 1 and unknown sides keep
                // "XX".
                if (q.getSideCode() == 2 || q.getSideCode() == 3 || q.getSideCode() == 4 || q.getSideCode() == 5) {
                    code = "0";
                }
                if (q.getPrimarySide().equalsIgnoreCase("ASK"))
                    encodedLegs = encodedLegs + code + ":" + q.getSignedPrimaryChange() + ":A";
                else
                    encodedLegs = encodedLegs + code + ":" + q.getSignedPrimaryChange() + ":B";
            } else
                encodedLegs = encodedLegs + formatter.format(new BigDecimal(q.getPrimaryPrice()).setScale(8, BigDecimal.ROUND_HALF_DOWN));
            encodedLegs = encodedLegs + "/";

            // A quoted secondary writes "XX:" followed by quantity and level; otherwise askPrice
            // is printed as a formatted number.
            if (q.isSecondaryQuoted())
                encodedLegs = encodedLegs + "XX:" + q.getSecondaryQuantity() + ":" + q.getSecondaryLevel();
            else
                encodedLegs = encodedLegs + formatter.format(new BigDecimal(q.getAskPrice()).setScale(8, BigDecimal.ROUND_HALF_DOWN));

            encodedLegs = encodedLegs + "/";
            encodedLegs = encodedLegs + q.getSecondaryTrend();

            encodedLegs = encodedLegs + "/";
            // This field follows isPrimaryQuoted, not isSecondaryQuoted. A quoted primary writes
            // the signed secondary change with the same A or B suffix; otherwise bidPrice is
            // printed.
            if (q.isPrimaryQuoted()) {
                if (q.getPrimarySide().equalsIgnoreCase("ASK"))
                    encodedLegs = encodedLegs + "XX:" + q.getSignedSecondaryChange() + ":A";
                else
                    encodedLegs = encodedLegs + "XX:" + q.getSignedSecondaryChange() + ":B";
            } else
                encodedLegs = encodedLegs + formatter.format(new BigDecimal(q.getBidPrice()).setScale(8, BigDecimal.ROUND_HALF_DOWN));

            encodedLegs = encodedLegs + "/";
            encodedLegs = encodedLegs + q.getVenue();

            encodedLegs = encodedLegs + "/";
            // Each number goes through new BigDecimal(double), which keeps the exact binary value,
            // then setScale(8, HALF_DOWN), then the formatter, so 0.1 becomes 0.10000000 and
            // prints as "0.1". BigDecimal rejects NaN and infinite doubles with
            // NumberFormatException.
            encodedLegs = encodedLegs + formatter.format(new BigDecimal(q.getVolume()).setScale(8, BigDecimal.ROUND_HALF_DOWN));

            encodedLegs = encodedLegs + "/";
            encodedLegs = encodedLegs + formatter.format(new BigDecimal(q.getAuxValue()).setScale(8, BigDecimal.ROUND_HALF_DOWN));

            encodedLegs = encodedLegs + "/";
            encodedLegs = encodedLegs + q.getStatus();

            encodedLegs = encodedLegs + "/";
            encodedLegs = encodedLegs + q.getExtraCode();

            encodedLegs = encodedLegs + "/";
            // The twelfth field is "ESL" or "N" and the fifteenth is "C" or "O". Each field's
            // position in an entry comes only from the order of these appends, so inserting one
            // shifts every later field.
            encodedLegs = encodedLegs + (q.isEslFlag() ? "ESL" : "N");

            encodedLegs = encodedLegs + "/";
            encodedLegs = encodedLegs + formatter.format(new BigDecimal(q.getReferenceLevel()).setScale(8, BigDecimal.ROUND_HALF_DOWN));
            encodedLegs = encodedLegs + "/";
            encodedLegs = encodedLegs + q.getTimingCode();

            encodedLegs = encodedLegs + "/";
            encodedLegs = encodedLegs + (q.isCrossFlag() ? "C" : "O");

            // Summary numbers are appended as plain doubles, so they print with Double.toString
            // rather than the formatter. For example 100 prints as "100.0", 0 as "0.0" and 0.0001
            // as "1.0E-4".
            encodedLegs2 = encodedLegs2 + "W" + "/" + buyVolume + "/" + sellVolume + "/0/0/0";
            encodedLegs3 = encodedLegs3 + "0";

            i++;
        }

        // All three strings are set together from the same loop, so their entry counts match.
        this.setEncodedCodes(encodedLegs);
        this.setEncodedSummary(encodedLegs2);
        this.setEncodedFlags(encodedLegs3);

    }

    /**
     * Uses the same header, per-leg codes and side rules as encodeAll. The only difference is in
     * the summary and flag entries of legs whose isDerived is true.
     */
    public void encodeAllWithFlags() {
        String header = "";
        if (legs == null)
            return;
        if (legs.isEmpty()) {
            return;
        }

        String encodedLegs = "";
        String encodedLegs2 = "";
        String encodedLegs3 = "";
        int i = 0;
        double buyVolume;
        double sellVolume;
        for (MarketQuote q : legs) {
            if (i > 0) {
                encodedLegs = encodedLegs + ";";
                encodedLegs2 = encodedLegs2 + ";";
                encodedLegs3 = encodedLegs3 + ";";
            }
            switch (q.getSideCode()) {
                case 0: {
                    header = "B";
                    buyVolume = q.getPrimaryPrice();
                    sellVolume = q.getAskPrice();
                    break;
                }
                case 1: {
                    header = "S";
                    buyVolume = q.getPrimaryPrice();
                    sellVolume = q.getAskPrice();
                    break;
                }
                case 5: {
                    header = "TB";
                    buyVolume = 0;
                    sellVolume = q.getAskPrice();
                    break;
                }
                case 4: {
                    header = "TS";
                    buyVolume = 0;
                    sellVolume = q.getAskPrice();
                    break;
                }
                case 3: {
                    header = "BS";
                    buyVolume = 0;
                    sellVolume = sumBuyLegs(i - 1);
                    break;
                }
                case 2: {
                    header = "SL";
                    buyVolume = 0;
                    sellVolume = sumSellLegs(i - 1);
                    break;
                }
                default: {
                    header = "";
                    buyVolume = 0;
                    sellVolume = 0;
                    break;
                }


            }

            encodedLegs = encodedLegs + header;
            encodedLegs = encodedLegs + "/";

            String primary = q.getFirstCode();
            if (primary != null)
                primary = primary.toUpperCase().replace("\n", "");

            String secondary = q.getSecondCode();
            if (secondary != null)
                secondary = secondary.toUpperCase().replace("\n", "");

            encodedLegs = encodedLegs + primary + "_" + secondary;

            encodedLegs = encodedLegs + "/";
            if (q.isPrimaryQuoted()) {
                String code = "XX";
                if (q.getSideCode() == 2 || q.getSideCode() == 3 || q.getSideCode() == 4 || q.getSideCode() == 5) {
                    code = "0";
                }
                if (q.getPrimarySide().equalsIgnoreCase("ASK"))
                    encodedLegs = encodedLegs + code + ":" + q.getSignedPrimaryChange() + ":A";
                else
                    encodedLegs = encodedLegs + code + ":" + q.getSignedPrimaryChange() + ":B";
            } else
                encodedLegs = encodedLegs + formatter.format(new BigDecimal(q.getPrimaryPrice()).setScale(8, BigDecimal.ROUND_HALF_DOWN));
            encodedLegs = encodedLegs + "/";

            if (q.isSecondaryQuoted())
                encodedLegs = encodedLegs + "XX:" + q.getSecondaryQuantity() + ":" + q.getSecondaryLevel();
            else
                encodedLegs = encodedLegs + formatter.format(new BigDecimal(q.getAskPrice()).setScale(8, BigDecimal.ROUND_HALF_DOWN));

            encodedLegs = encodedLegs + "/";
            encodedLegs = encodedLegs + q.getSecondaryTrend();

            encodedLegs = encodedLegs + "/";
            if (q.isPrimaryQuoted()) {
                if (q.getPrimarySide().equalsIgnoreCase("ASK"))
                    encodedLegs = encodedLegs + "XX:" + q.getSignedSecondaryChange() + ":A";
                else
                    encodedLegs = encodedLegs + "XX:" + q.getSignedSecondaryChange() + ":B";
            } else
                encodedLegs = encodedLegs + formatter.format(new BigDecimal(q.getBidPrice()).setScale(8, BigDecimal.ROUND_HALF_DOWN));

            encodedLegs = encodedLegs + "/";
            encodedLegs = encodedLegs + q.getVenue();

            encodedLegs = encodedLegs + "/";
            encodedLegs = encodedLegs + formatter.format(new BigDecimal(q.getVolume()).setScale(8, BigDecimal.ROUND_HALF_DOWN));

            encodedLegs = encodedLegs + "/";
            encodedLegs = encodedLegs + formatter.format(new BigDecimal(q.getAuxValue()).setScale(8, BigDecimal.ROUND_HALF_DOWN));

            encodedLegs = encodedLegs + "/";
            encodedLegs = encodedLegs + q.getStatus();

            encodedLegs = encodedLegs + "/";
            encodedLegs = encodedLegs + q.getExtraCode();

            encodedLegs = encodedLegs + "/";
            encodedLegs = encodedLegs + (q.isEslFlag() ? "ESL" : "N");

            encodedLegs = encodedLegs + "/";
            encodedLegs = encodedLegs + formatter.format(new BigDecimal(q.getReferenceLevel()).setScale(8, BigDecimal.ROUND_HALF_DOWN));
            encodedLegs = encodedLegs + "/";
            encodedLegs = encodedLegs + q.getTimingCode();

            encodedLegs = encodedLegs + "/";
            encodedLegs = encodedLegs + (q.isCrossFlag() ? "C" : "O");

            // A derived leg writes its own symbol, buy and sell numbers, dayRange, prevClose and
            // prevVolume, and its note as the flag. Other legs write the same fixed
            // "W/buy/sell/0/0/0" and "0" entries as encodeAll.
            if (q.isDerived()) {
                encodedLegs2 = encodedLegs2 + q.getSymbol() + "/" + buyVolume + "/" + sellVolume + "/" + q.getDayRange() + "/" + q.getPrevClose() + "/" + q.getPrevVolume();
                encodedLegs3 = encodedLegs3 + q.getNote();
            } else {
                encodedLegs2 = encodedLegs2 + "W" + "/" + buyVolume + "/" + sellVolume + "/0/0/0";
                encodedLegs3 = encodedLegs3 + "0";
            }
            i++;
        }


        this.setEncodedCodes(encodedLegs);
        this.setEncodedSummary(encodedLegs2);
        this.setEncodedFlags(encodedLegs3);


    }

    /**
     * Rebuilds only encodedSummary, using each leg's symbol, dayRange, prevClose and prevVolume,
     * and leaves encodedCodes and encodedFlags alone. It then sets status and endTime.
     */
    public void encodeSummary() {
        if (legs != null && !legs.isEmpty()) {
            String encodedLegs2 = "";
            int i = 0;
            double buyVolume;
            double sellVolume;
            for (MarketQuote q : legs) {
                if (i > 0) {
                    encodedLegs2 = encodedLegs2 + ";";
                }
                switch (q.getSideCode()) {
                    case 0: {
                        buyVolume = q.getPrimaryPrice();
                        sellVolume = q.getAskPrice();
                        break;
                    }
                    case 1: {
                        buyVolume = q.getPrimaryPrice();
                        sellVolume = q.getAskPrice();
                        break;
                    }
                    case 5: {
                        buyVolume = 0;
                        sellVolume = q.getAskPrice();
                        break;
                    }
                    case 4: {
                        buyVolume = 0;
                        sellVolume = q.getAskPrice();
                        break;
                    }
                    case 3: {
                        buyVolume = 0;
                        sellVolume = sumBuyLegs(i - 1);
                        break;
                    }
                    case 2: {
                        buyVolume = 0;
                        sellVolume = sumSellLegs(i - 1);
                        break;
                    }
                    default: {
                        buyVolume = 0;
                        sellVolume = 0;
                        break;
                    }


                }

                // legs from the current index on are marked "D"
                String symbol = q.getSymbol();
                // With index 2 and four legs, legs 0 and 1 keep their symbols and legs 2 and 3
                // write "D". An index of 0, as left by reset, writes "D" for every leg.
                if (i >= index)
                    symbol = "D";

                // The buy and sell numbers follow the same side-code rules as encodeAll, including
                // the backward run totals for sides 3 and 2.
                encodedLegs2 = encodedLegs2 + symbol + "/" + buyVolume + "/" + sellVolume + "/" + q.getDayRange() + "/" + q.getPrevClose() + "/" + q.getPrevVolume();

                i++;
            }

            this.setEncodedSummary(encodedLegs2);
        }

        // These two assignments run even when legs is empty and the summary is left unchanged.
        this.status = 5;
        this.endTime = System.currentTimeMillis() / 1000;
    }

    /**
     * Results of updateSpreadStats. dealGain is the net F-leg quantity, buyCost and sellCost are
     * the summed products, gainPct is their percentage difference and bothSides records whether
     * the totals matched.
     */
    private double dealGain;
    private boolean bothSides;
    private double buyCost;
    private double sellCost;
    private double gainPct;
    /**
     * Written only through setLastPrice. updateGainWithFill's lastPrice parameter shadows this
     * field and neither reads nor changes it.
     */
    private double lastPrice;
    /**
     * Every constructor starts this list empty, copies included; only its getter and setter touch
     * it.
     */
    private ArrayList<Candle> extras;

    /**
     * Makes two passes over legs. The first totals long-side and short-side quantities to decide
     * whether the sheet is balanced. Only a balanced sheet gets the second pass, which sums
     * dayRange times dayChange per side for legs whose symbol is "F" and nets their quantities
     * into dealGain. An unbalanced sheet zeroes all four results.
     */
    public void updateSpreadStats() {
        boolean isPair = false;
        double buy = 0.0d;
        double sell = 0.0d;
        for (MarketQuote q : this.getLegs()) {
            // A zero dayChange falls back to askPrice, so a leg without a day change still counts
            // by its ask.
            double qty = q.getDayChange();
            if (qty == 0.0d)
                qty = q.getAskPrice();
            // A long-side leg is skipped only when its side is 3, and a short-side leg only when
            // its side is 2. A side 3 leg that is not long-side still adds to sell.
            if (q.isLongSide()) {
                if (q.getSideCode() != 3)
                    buy = buy + qty;
            } else {
                if (q.getSideCode() != 2)
                    sell = sell + qty;
            }
        }
        // both sides count as a pair when their totals are within half a percent
        if (buy > 0.0d && sell > 0.0d) {
            // The band is relative to sell: with sell 200 the buy total must lie between about 199
            // and 201, so 200.5 pairs and 202 does not. If either total is 0, isPair stays false.
            double lowerBound = sell * 0.995d;
            double upperBound = sell * 1.005d;
            isPair = buy >= lowerBound && buy <= upperBound;
        }

        if (isPair) {
            double b = 0.0d;
            double s = 0.0d;
            double g = 0.0d;
            for (MarketQuote q : this.getLegs()) {
                String tick = q.getSymbol();
                if (tick == null)
                    tick = "";
                if (tick.equalsIgnoreCase("F")) {
                    double gap = q.getDayRange();
                    double qty = q.getDayChange();
                    // Only legs with positive dayRange and positive dayChange count; any other leg
                    // adds nothing and leaves dealGain unchanged.
                    if (gap > 0.0d) {
                        if (qty > 0.0d) {
                            if (q.isLongSide()) {
                                b = b + (gap * qty);
                                g = g + qty;
                            } else {
                                s = s + (gap * qty);
                                g = g - qty;
                            }
                        }
                    }
                }
            }
            this.buyCost = b;
            this.sellCost = s;
            this.dealGain = g;
            // Example: a long F leg with range 10 and change 2 and a short one with range 11 and
            // change 1.5 give b 20, s 16.5 and dealGain 0.5. gainPct is then (16.5 / 20 - 1) * 100
            // = -17.5. If either side sums to 0, the percentage is 0.
            if (b > 0.0d && s > 0.0d) {
                this.gainPct = ((s / b) - 1.0d) * 100.0d;
            } else
                this.gainPct = 0.0d;

        } else {
            this.buyCost = 0.0d;
            this.sellCost = 0.0d;
            this.dealGain = 0.0d;
            this.gainPct = 0.0d;
        }

        this.bothSides = isPair;
    }

    /**
     * Recomputes gainPct from the costs saved by updateSpreadStats, valuing dealGain at the given
     * prices, so updateSpreadStats must run first. It does nothing unless bothSides is true and
     * both prices are positive, and then gainPct keeps its old value.
     */
    public void updateGainWithFill(double price, double lastPrice) {
        if (this.bothSides) {
            if (price > 0.0d) {
                if (lastPrice > 0.0d) {
                    double b0 = this.buyCost;
                    double s0 = this.sellCost;
                    double pct = 0.0d;
                    // A positive dealGain is added to the sell side at lastPrice. With b0 20, s0
                    // 16.5, dealGain 0.5 and lastPrice 10 this gives (21.5 / 20 - 1) * 100 = 7.5.
                    if (dealGain > 0.0d) {
                        double s = s0 + (dealGain * lastPrice);
                        double b = b0;
                        pct = ((s / b) - 1.0d) * 100.0d;
                    } else {
                        if (dealGain < 0.0d) {
                            // A negative dealGain is added to the buy side at price. With dealGain
                            // -1, price 5, b0 20 and s0 30 this gives (30 / 25 - 1) * 100 = 20.
                            double b = b0 + (Math.abs(dealGain) * price);
                            double s = s0;
                            pct = ((s / b) - 1.0d) * 100.0d;
                        } else {
                            double s = s0;
                            double b = b0;
                            // With dealGain exactly 0 the saved costs are used unchanged. A zero
                            // buy cost then gives 0 instead of dividing by zero.
                            if (b > 0.0d)
                                pct = ((s / b) - 1.0d) * 100.0d;

                        }
                    }

                    this.gainPct = pct;
                }
            }
        }
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Reads the leg at index into lastAction, lastCode and lastValue, then scans forward for a
     * matching later leg and reads it into lastIndex, nextCode and nextValue. The numeric results
     * are reset first, so an out-of-range index or a leg with no match leaves -1 or 0. lastCode
     * and nextCode are not reset and keep earlier text. updateGainPercents reads the two values
     * set here.
     */
    public void loadCurrentLeg() {
        this.lastAction = -1;
        this.lastValue = 0;
        this.lastIndex = -1;
        this.nextValue = 0;
        // Only the upper bound is checked; an index equal to the list size leaves every reset
        // value in place.
        if (this.legs.size() > this.index) {
            MarketQuote q = this.legs.get(this.index);
            this.lastAction = q.getSideCode();
            this.lastCode = q.getVenue();
            String tick = q.getSymbol();
            if (tick == null)
                tick = "";
            // The leg's symbol picks the value: W uses bidPrice, P uses referencePrice, T uses a
            // percentage of prevVolume, and F, D, E and C use primaryPrice. Any other symbol,
            // including null, leaves 0.
            if (tick.equalsIgnoreCase("W")) {
                this.lastValue = q.getBidPrice();
            } else if (tick.equalsIgnoreCase("F")) {
                this.lastValue = q.getPrimaryPrice();
            } else if (tick.equalsIgnoreCase("P")) {
                this.lastValue = q.getReferencePrice();
            } else if (tick.equalsIgnoreCase("D")) {
                this.lastValue = q.getPrimaryPrice();
            } else if (tick.equalsIgnoreCase("E")) {
                this.lastValue = q.getPrimaryPrice();
            } else if (tick.equalsIgnoreCase("C")) {
                this.lastValue = q.getPrimaryPrice();
            } else if (tick.equalsIgnoreCase("T")) {
                // With prevVolume 50 and volume 4, a long leg gives 50 * 1.04 = 52 and a short leg
                // gives 50 * 0.96 = 48.
                if (q.isLongSide())
                    this.lastValue = q.getPrevVolume() * (1 + (q.getVolume() / 100));
                else
                    this.lastValue = q.getPrevVolume() * (1 - (q.getVolume() / 100));
            }


            // look ahead for the closing leg of the current side
            MarketQuote nextLeg = null;
            boolean found = false;
            // From a long-side leg the scan takes the first later side 3 leg, but stops without a
            // match at a short-side leg that comes before it. From a short-side leg it takes side
            // 2 and stops at a long-side leg, and null entries are skipped. Example: a long
            // current leg followed by [long side 0, side 3] takes the side 3 leg, while [short
            // side 1, side 3] stops at the side 1 leg.
            for (int i = this.index + 1; i < this.legs.size(); i++) {
                MarketQuote next = this.legs.get(i);
                if (next != null) {
                    if (q.isLongSide()) {
                        if (next.getSideCode() == 3) {
                            nextLeg = next;
                            found = true;
                        } else if (!next.isLongSide())
                            found = true;
                    } else {
                        if (next.getSideCode() == 2) {
                            nextLeg = next;
                            found = true;
                        } else if (next.isLongSide())
                            found = true;
                    }
                }
                if (found)
                    break;
            }
            if (nextLeg != null) {
                // lastIndex receives the matched leg's side code, 3 or 2, not the leg's position
                // in legs.
                this.lastIndex = nextLeg.getSideCode();
                this.nextCode = nextLeg.getVenue();
                tick = nextLeg.getSymbol();
                if (tick == null)
                    tick = "";
                // Follows the same symbol rules as the current leg, except T, which here uses
                // primaryPrice instead of the prevVolume percentage.
                if (tick.equalsIgnoreCase("W")) {
                    this.nextValue = nextLeg.getBidPrice();
                } else if (tick.equalsIgnoreCase("F")) {
                    this.nextValue = nextLeg.getPrimaryPrice();
                } else if (tick.equalsIgnoreCase("P")) {
                    this.nextValue = nextLeg.getReferencePrice();
                } else if (tick.equalsIgnoreCase("D")) {
                    this.nextValue = nextLeg.getPrimaryPrice();
                } else if (tick.equalsIgnoreCase("E")) {
                    this.nextValue = nextLeg.getPrimaryPrice();
                } else if (tick.equalsIgnoreCase("C")) {
                    this.nextValue = nextLeg.getPrimaryPrice();
                } else if (tick.equalsIgnoreCase("T")) {
                    this.nextValue = nextLeg.getPrimaryPrice();
                }

            }
        }
    }

    /**
     * Filled by loadCurrentLeg and updateGainPercents; every constructor starts them at -1, 0 or
     * empty text.
     */
    private int lastAction;
    private double lastValue;
    private double profitPct;
    private String lastCode;

    private int lastIndex;
    private double nextValue;

    private double nextPct;
    private String nextCode;


    /**
     * Null after construction until an encode method or setEncodedSummary writes it.
     */
    private String encodedSummary;

    public String getEncodedSummary() {
        return encodedSummary;
    }

    public void setEncodedSummary(String encodedSummary) {
        this.encodedSummary = encodedSummary;
    }

    private String encodedFlags;

    public String getEncodedFlags() {
        return encodedFlags;
    }

    /**
     * Starts as empty text, or the source's value in a copy; encodeAll and encodeAllWithFlags
     * replace it.
     */
    private String encodedCodes;

    public String getEncodedCodes() {
        return encodedCodes;
    }

    public void setEncodedCodes(String encodedCodes) {
        this.encodedCodes = encodedCodes;
    }


    /**
     * Returns the live list, so changes made through it affect this sheet and the next encode.
     */
    public ArrayList<MarketQuote> getLegs() {
        return legs;
    }

    /**
     * Order matters: index, the backward run totals in the encoders and loadCurrentLeg's forward
     * scan all depend on leg positions.
     */
    private ArrayList<MarketQuote> legs;
    private boolean isFilled;
    private boolean isCancelled;
    private String lockFlag;

    /**
     * Gives the same defaults as the template constructor, with empty symbol and market and no
     * legs. It also sets isFilled and isCancelled to false.
     */
    public TradeSheet() {
        this.title = "";
        this.symbol = "";
        this.market = "";
        this.encodedCodes = "";
        this.index = 0;
        this.name = "";
        this.lowerBound = -1;
        this.bid = -1;
        this.ask = -1;
        this.stopLoss = -1;
        this.openDate = null;
        this.closeDate = null;
        this.comment = "";
        this.ticker = "";
        this.code = "";
        this.takeProfit = -1;
        this.target = -1;
        this.stopPrice = -1;
        this.trailPrice = -1;
        this.startDate = null;
        this.endDate = null;
        this.memo = "";
        this.group = "";
        this.remark = "";
        this.limit = -1;
        this.fillPrice = -1;
        this.maxPrice = -1;
        this.minPrice = -1;
        this.firstDate = null;
        this.lastDate = null;
        this.notes = "";
        this.reference = "";
        this.status = -1;
        this.longFlag = "false";
        this.shortFlag = "false";
        this.exitFlag = "false";
        this.hedgeFlag = "false";
        this.startTime = 0;
        this.endTime = 0;
        this.direction = "0";
        this.reverseFlag = "false";
        this.mode = "";
        this.profitLoss = 0;
        this.signal = "";
        this.commission = 0;
        this.spread = 0;
        this.legs = new ArrayList<MarketQuote>();
        this.pairCode = "";
        this.category = "";
        this.fillMode = "";
        this.orderType = "";
        this.handler = null;
        this.autoFlag = "false";
        this.exchange = "EXCHANGE";
        this.lockFlag = "false";

        formatter = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(LocaleConstants.defaultLocale);
        symbols.setDecimalSeparator('.');
        formatter.setRoundingMode(RoundingMode.DOWN);
        formatter.setDecimalFormatSymbols(symbols);
        formatter.applyPattern("#######0.########");
        formatter.setGroupingUsed(false);

        this.hasStop = false;
        this.wasTriggered = false;
        this.isActive = false;
        this.isClosed = false;
        this.isPaused = false;
        this.pendingCode = "";
        this.tickSize = 0;
        this.isFilled = false;
        this.isCancelled = false;
        this.lastAction = -1;
        this.lastValue = 0;
        this.profitPct = 0;
        this.lastCode = "";
        this.lastIndex = -1;
        this.nextValue = 0;
        this.nextPct = 0;
        this.nextCode = "";
        this.bothSides = false;
        this.dealGain = 0.0d;
        this.buyCost = 0.0d;
        this.sellCost = 0.0d;
        this.gainPct = 0.0d;

        this.lastPrice = 0.0d;
        this.extras = new ArrayList<Candle>();
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSymbol() {
        return symbol;
    }

    public double getBid() {
        return bid;
    }

    public double getAsk() {
        return ask;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getStopLoss() {
        return stopLoss;
    }

    public Date getOpenDate() {
        return openDate;
    }

    public Date getCloseDate() {
        return closeDate;
    }

    public String getComment() {
        return comment;
    }

    public String getFillMode() {
        return fillMode;
    }

    public void setFillMode(String fillMode) {
        this.fillMode = fillMode;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns true when fillMode is null, empty, or "true" in any case. Any other text, such as
     * "false" or "yes", gives false.
     */
    public boolean isFillAllowed() {
        boolean ret = false;
        if (fillMode != null) {
            if (fillMode.equalsIgnoreCase("true"))
                ret = true;
        }
        if (!ret) {
            if (fillMode == null)
                ret = true;
            else
                ret = fillMode.isEmpty();
        }

        return ret;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Position of the current leg in legs. reset sets it to 0, and loadCurrentLeg, isNextPassive,
     * updateGainPercents and encodeSummary read it.
     */
    private int index;

    private String origin;
    private String label;
    private String pendingId;
    private int sessionIndex;

    public double getProfitLoss() {
        return profitLoss;
    }

    private String symbol;
    private String title;
    private String name;
    private double lowerBound;
    private String category;
    private String pendingCode;
    private double quantity;

    public BotSignal getHandler() {
        return handler;
    }

    public void setHandler(BotSignal handler) {
        this.handler = handler;
    }

    private BotSignal handler;

    private double basePrice;
    private double rate;
    /**
     * Per-instance parser shared by the date setters. It reads day-month-two-digit-year, then
     * hours:minutes.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy HH:mm");

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public double getFillPrice() {
        return fillPrice;
    }

    public void setFillPrice(double fillPrice) {
        this.fillPrice = fillPrice;
    }

    public String getReference() {
        return reference;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setBid(double bid) {
        this.bid = bid;
    }

    public void setAsk(double ask) {
        this.ask = ask;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setStopLoss(double stopLoss) {
        this.stopLoss = stopLoss;
    }

    /**
     * When dt fails to parse, the ParseException is dropped and openDate keeps its previous value,
     * null by default. The other string date setters below behave the same way.
     */
    public void setOpenDate(String dt) {
        try {
            this.openDate = dateFormat.parse(dt);
        } catch (ParseException e) {
        }
    }

    public void setCloseDate(String dt) {
        try {
            this.closeDate = dateFormat.parse(dt);
        } catch (ParseException e) {
        }
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getReverseFlag() {
        return reverseFlag;
    }

    public void setReverseFlag(String reverseFlag) {
        this.reverseFlag = reverseFlag;
    }

    public double getTarget() {
        return target;
    }

    public void setLowerBound(double lowerBound) {
        this.lowerBound = lowerBound;
    }

    public double getLowerBound() {
        return lowerBound;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setTarget(double target) {
        this.target = target;
    }

    public double getTakeProfit() {
        return takeProfit;
    }

    public void setTakeProfit(double takeProfit) {
        this.takeProfit = takeProfit;
    }

    public void setStopPrice(double stopPrice) {
        this.stopPrice = stopPrice;
    }

    public double getStopPrice() {
        return stopPrice;
    }

    public void setTrailPrice(double trailPrice) {
        this.trailPrice = trailPrice;
    }

    public double getTrailPrice() {
        return trailPrice;
    }

    public void setStartDate(String dt) {
        try {
            this.startDate = dateFormat.parse(dt);
        } catch (ParseException e) {
        }
    }

    public void setEndDate(String dt) {
        try {
            this.endDate = dateFormat.parse(dt);
        } catch (ParseException e) {
        }
    }

    public Date getLastDate() {
        return lastDate;
    }

    public void setLastDate(String dt) {
        try {
            this.lastDate = dateFormat.parse(dt);
        } catch (ParseException e) {
        }
    }

    public String getLongFlag() {
        return longFlag;
    }

    public boolean isLongFlag() {
        boolean ret = false;
        if (this.longFlag != null) {
            ret = this.longFlag.equalsIgnoreCase("true");
        }
        return ret;
    }

    public void setLongFlag(String longFlag) {
        this.longFlag = longFlag;
    }

    public String getShortFlag() {
        return shortFlag;
    }

    public boolean isShortFlag() {
        boolean ret = false;
        if (this.shortFlag != null) {
            ret = this.shortFlag.equalsIgnoreCase("true");
        }
        return ret;
    }

    public void setShortFlag(String shortFlag) {
        this.shortFlag = shortFlag;
    }

    public String getExitFlag() {
        return exitFlag;
    }

    public void setExitFlag(String exitFlag) {
        this.exitFlag = exitFlag;
    }

    public boolean isHedgeFlag() {
        boolean ret = false;
        if (this.hedgeFlag != null) {
            ret = this.hedgeFlag.equalsIgnoreCase("true");
        }
        return ret;
    }

    /**
     * Stores the boolean as "true" or "false" text, the form isHedgeFlag compares against.
     */
    public void setHedgeFlag(boolean val) {
        if (val)
            this.hedgeFlag = "true";
        else
            this.hedgeFlag = "false";
    }

    public void setHedgeFlag(String val) {
        this.hedgeFlag = val;
    }

    public String getHedgeFlag() {
        return this.hedgeFlag;
    }

    public boolean isReverseFlag() {
        boolean ret = false;
        if (this.reverseFlag != null) {
            ret = this.reverseFlag.equalsIgnoreCase("true");
        }
        return ret;
    }

    public void setReverseFlag(boolean val) {
        if (val)
            this.reverseFlag = "true";
        else
            this.reverseFlag = "false";

    }

    public Date getFirstDate() {
        return firstDate;
    }

    public void setFirstDate(String dt) {
        try {
            this.firstDate = dateFormat.parse(dt);
        } catch (ParseException e) {
        }
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }


    public String getPendingCode() {
        return pendingCode;
    }

    public void setPendingCode(String code) {
        this.pendingCode = code;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void setPaused(boolean val) {
        this.isPaused = val;
    }

    public String getSignal() {
        return signal;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }

    public double getMinPrice() {
        return this.minPrice;
    }

    public void setMinPrice(double price) {
        this.minPrice = price;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public double getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getPendingId() {
        return pendingId;
    }

    public double getSpread() {
        return spread;
    }

    public void setSpread(double spread) {
        this.spread = spread;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public double getStartTime() {
        return startTime;
    }

    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public double getEndTime() {
        return endTime;
    }

    public void setEndTime(double endTime) {
        this.endTime = endTime;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    /**
     * Stores true as "1" and false as "0", the values isDirectionUp checks.
     */
    public void setDirection(boolean dir) {
        if (dir)
            this.direction = "1";
        else
            this.direction = "0";

    }

    public boolean isDirectionUp() {
        boolean ret = false;
        if (this.direction != null) {
            ret = this.direction.equalsIgnoreCase("1");
        }
        return ret;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getSessionIndex() {
        return sessionIndex;
    }

    public void setSessionIndex(int sessionIndex) {
        this.sessionIndex = sessionIndex;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Returns pairCode with every occurrence of the substring found by AppUtils.extractIpAddress
     * removed; the stored field is not changed. When the helper returns null, pairCode is returned
     * as it is.
     */
    public String getPairCode() {
        String ret = pairCode;
        if (pairCode != null) {
            String addr = AppUtils.extractIpAddress(pairCode);
            if (addr != null) {
                ret = pairCode.replace(addr, "");
            }
        }
        return ret;
    }

    public void setPairCode(String pairCode) {
        this.pairCode = pairCode;
    }

    /**
     * Adds up signed fill values. The string splits on '#', then ';', then '/', and each part with
     * at least three items is read as action, quantity and price. B, BS and TB subtract quantity
     * times price, S, SL and TS add it, and any other action adds nothing. Example:
     * "B/2/10;S/2/12" gives -20 + 24 = 4. A null string leaves profitLoss unchanged.
     */
    public void parseProfitLoss(String fills) {
        if (fills != null) {
            double entryVolume = 0.0;
            String[] tokens = fills.split("#");
            for (String tk : tokens) {
                String[] parts = tk.split(";");
                String action;
                double fillQuantity;
                double fillPrice;
                for (String pt : parts) {
                    String[] items = pt.split("/");
                    // Parts with fewer than three items are skipped, and items after the price are
                    // ignored.
                    if (items.length >= 3) {
                        action = items[0];
                        // A non-numeric quantity or price throws NumberFormatException out of the
                        // method before profitLoss is assigned, so the old value stays.
                        fillQuantity = Double.valueOf(items[1]);
                        fillPrice = Double.valueOf(items[2]);
                        if (action.equalsIgnoreCase("B")) {
                            entryVolume = entryVolume - (fillQuantity * fillPrice);
                        } else if (action.equalsIgnoreCase("S")) {
                            entryVolume = entryVolume + (fillQuantity * fillPrice);
                        } else if (action.equalsIgnoreCase("SL")) {
                            entryVolume = entryVolume + (fillQuantity * fillPrice);
                        } else if (action.equalsIgnoreCase("BS")) {
                            entryVolume = entryVolume - (fillQuantity * fillPrice);
                        } else if (action.equalsIgnoreCase("TB")) {
                            entryVolume = entryVolume - (fillQuantity * fillPrice);
                        } else if (action.equalsIgnoreCase("TS")) {
                            entryVolume = entryVolume + (fillQuantity * fillPrice);
                        }
                    }
                }
            }

            this.profitLoss = entryVolume;

        }
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    private String orderType;

    public double getTickSize() {
        return tickSize;
    }

    public void setTickSize(double tickSize) {
        this.tickSize = tickSize;
    }

    public String getAutoFlag() {
        return autoFlag;
    }

    public void setAutoFlag(String autoFlag) {
        this.autoFlag = autoFlag;
    }

    public boolean isAutoFlag() {
        boolean ret = false;
        if (this.autoFlag != null) {
            ret = this.autoFlag.equalsIgnoreCase("true");
        }
        return ret;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    /**
     * A null or empty exchange reads as "EXCHANGE", the same default the constructors store.
     */
    public String getExchange() {
        if (exchange != null) {
            if (exchange.isEmpty()) {
                return "EXCHANGE";
            } else
                return exchange;
        } else {
            return "EXCHANGE";
        }
    }

    /**
     * Set only by updateGainPercents, rounded to two places.
     */
    public double getProfitPct() {
        return profitPct;
    }

    public double getLastValue() {
        return this.lastValue;
    }

    public double getNextValue() {
        return this.nextValue;
    }

    public double getNextPct() {
        return nextPct;
    }

    public int getLastAction() {
        return lastAction;
    }

    /**
     * Holds a side code from loadCurrentLeg, or -1 when no matching later leg was found.
     */
    public int getLastIndex() {
        return this.lastIndex;
    }

    /**
     * Filled by updateSpreadStats; it is 0 when the sheet was not balanced.
     */
    public double getBuyCost() {
        return buyCost;
    }

    public double getSellCost() {
        return sellCost;
    }

    public double getDealGain() {
        return dealGain;
    }

    public double getGainPct() {
        return gainPct;
    }

    /**
     * Returns true only when index points inside legs and that leg's symbol is "P" in any case; a
     * null symbol counts as empty text.
     */
    public boolean isNextPassive() {
        boolean ret = false;
        int ind = this.getIndex();
        if (ind < this.legs.size()) {
            MarketQuote q = this.legs.get(ind);
            String tick = q.getSymbol();
            if (tick == null)
                tick = "";
            if (tick.equalsIgnoreCase("P")) {
                ret = true;
            }
        }

        return ret;

    }

    /**
     * Turns lastValue and nextValue into percentages against a base: buyPrice for a long-side
     * current leg, sellPrice otherwise. Results are rounded to 2 places with HALF_DOWN, and
     * loadCurrentLeg must run first because it fills both values. Example: lastValue 105 with
     * buyPrice 100 gives 5.0.
     */
    public void updateGainPercents(double buyPrice, double sellPrice) {

        try {
            // Any exception, such as an index outside legs, is swallowed, and both percentages
            // stay as they were.
            MarketQuote q = this.legs.get(this.index);
            double value = this.getLastValue();
            double base = buyPrice;
            if (!q.isLongSide())
                base = sellPrice;
            // When either value is not positive, profitPct keeps its previous value rather than
            // being reset.
            if (value > 0 && base > 0)
                profitPct = new BigDecimal(((value / base) - 1.0d) * 100.0d).setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();

            // nextPct uses the same base. A nextValue of 0, as left when no matching leg exists,
            // keeps the old nextPct.
            value = this.getNextValue();
            if (value > 0) {
                if (base > 0)
                    nextPct = new BigDecimal(((value / base) - 1.0d) * 100.0d).setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
            }

        } catch (Exception e) {
        }
    }

    public void setEncodedFlags(String encodedFlags) {
        this.encodedFlags = encodedFlags;
    }

    /**
     * True after updateSpreadStats found the long and short totals within half a percent;
     * updateGainWithFill acts only then.
     */
    public boolean isBothSides() {
        return bothSides;
    }

    public boolean isHasStop() {
        return hasStop;
    }

    public void setHasStop(boolean hasStop) {
        this.hasStop = hasStop;
    }

    public boolean isWasTriggered() {
        return wasTriggered;
    }

    public void setWasTriggered(boolean wasTriggered) {
        this.wasTriggered = wasTriggered;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    public double getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(double lastPrice) {
        this.lastPrice = lastPrice;
    }

    public ArrayList<Candle> getExtras() {
        return extras;
    }

    public void setExtras(ArrayList<Candle> extras) {
        this.extras = extras;
    }

    public boolean isClosed() {
        return isClosed;
    }

    public void setClosed(boolean isClosed) {
        this.isClosed = isClosed;
    }

    public boolean isFilled() {
        return isFilled;
    }

    public void setFilled(boolean isFilled) {
        this.isFilled = isFilled;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public void setCancelled(boolean isCancelled) {
        this.isCancelled = isCancelled;
    }

    public double getLimit() {
        return limit;
    }

    public void setLimit(double limit) {
        this.limit = limit;
    }

    public String getLockFlag() {
        return lockFlag;
    }

    public void setLockFlag(String lockFlag) {
        this.lockFlag = lockFlag;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public double getCommission() {
        return commission;
    }
}
