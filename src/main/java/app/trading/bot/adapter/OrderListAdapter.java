/*
 * Turns a list of MarketQuote objects into editable order rows in a RecyclerView, using one of six
 * row layouts per order, chosen by the order's side code. getItemViewType gives every position its
 * own cached view type whose last three digits hold the position. onCreateViewHolder reads that
 * position back and inflates the layout for the order there, and onBindViewHolder hands off to a
 * per-side bind method that fills fields, sets up spinners and wires edit, focus and click
 * handlers to an OrderActionListener. Bound holders are kept in a map keyed by position, so the
 * public refresh methods can repaint single fields of visible rows after the listener changes a
 * model, without a rebind. The adapter only reads MarketQuote values; edits leave only through the
 * listener, and only the last row carries a visible remove button, which addOrder and removeOrder
 * move directly on cached holders.
 */
package app.trading.bot.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.style.LocaleConstants;
import app.chart.style.AppUtils;
import app.quote.model.MarketQuote;

import com.zalvelio.forbittrex.modules.utils.widget.CustomSelectableSpinner;
import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * orders, viewHolders and stableIds are all indexed by list position, so they have to change
 * together; clearOrders clears all three, and removeOrder drops the entries for the removed
 * position.
 */
public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared formatter for prices and totals. It has no grouping, prints up to eight fraction
     * digits and truncates toward zero, using the separators of LocaleConstants.defaultLocale; for
     * example 0.123456789 prints as "0.12345678" and 5.0 as "5".
     */
    private DecimalFormat priceFormat;
    /**
     * Same truncation and locale as priceFormat, but it always prints at least two fraction
     * digits: 3 prints as "3.00" and 0.123456789 as "0.12345678".
     */
    DecimalFormat amountFormat;
    /**
     * Every row edit leaves the adapter through these callbacks. The String callbacks receive the
     * raw field text without parsing, so they must cope with empty or malformed input. The int
     * callbacks receive a spinner index, whose meaning depends on which option list fed that
     * spinner in the bind method that set it up.
     */
    public interface OrderActionListener {
        void onComparatorSelected(MarketQuote order, int positionSelected);
        void onStopOffsetChanged(MarketQuote order, String newVal);
        void onUnitsChanged(MarketQuote order, String newVal);
        void onStopOffsetSelected(MarketQuote order, int positionSelected);
        void onTotalChanged(MarketQuote order, String newVal);
        void onMultChanged(MarketQuote order, String newVal);
        void onUnitsSelected(MarketQuote order, int positionSelected);
        void onTriggerSignSelected(MarketQuote order, int positionSelected);
        void onTotalUnitSelected(MarketQuote order, int positionSelected);
        void onTriggerPriceChanged(MarketQuote order, String newVal);
        void onHighRangePriceChanged(MarketQuote order, String newVal);
        void onEarlyOrdersSelected(MarketQuote order, int positionSelected);
        void onUnitsPercentageChanged(MarketQuote order, String newVal);
        void onTriggerOffsetChanged(MarketQuote order, String newVal);
        void onPriceChanged(MarketQuote order, String newVal);
        void onCloseChanged(MarketQuote order, boolean isChecked);
        void onDynamicToggled(MarketQuote order);
        void onPriceSignSelected(MarketQuote order, int positionSelected);
        void onPriceOffsetChanged(MarketQuote order, String newVal);
        void onRemoveClicked(MarketQuote order);
        void onSellPercentageTypeSelected(MarketQuote order, int positionSelected);
        void onFixedPropertySelected(MarketQuote order, int positionSelected);
    }
    /**
     * Stays null until setListener is called. Every handler checks it when it fires, so events
     * raised before a listener is set are dropped rather than queued.
     */
    private OrderActionListener listener;

    private boolean itemAdded = false;
    private boolean itemRemoved = false;
    private Context context;
    /**
     * The backing list. Positions in it are the keys of viewHolders and stableIds, and every
     * lookup by order in this class compares references with ==, so callers must pass the very
     * instance they added, not an equal copy.
     */
    private ArrayList<MarketQuote> orders;
    /**
     * The option lists are kept as the caller's own references, so later changes the caller makes
     * to them appear on the next bind. The two notes lists are private copies instead. Which list
     * feeds which spinner differs between row types; each bind method states its own mapping.
     */
    private ArrayList<String> unitsOptions, totalOptions,comparatorOptions,altComparatorOptions,triggerOptions,altTriggerOptions,priceSignOptions,stopOffsetOptions,fixedPropertyOptions,sellPercentageOptions,primaryNotes,secondaryNotes,earlyOrderOptions;
    /**
     * Compared case-insensitively against "FUTURES" and "FUT_COIN_M". The bind methods call
     * equalsIgnoreCase on it directly, so it must be non-null by the time any row binds.
     */
    private String marketType;
    /**
     * Row-configuration flags. Of these, only useAlternateBalance has a setter here, and that
     * setter repaints balances at once. When hideCloseControls is true, the close checkbox row is
     * shown, exactly as it is for a futures market.
     */
    private boolean trailingEnabled, earlyOrdersEnabled,useAlternateBalance = false, dynamicPricing,hideCloseControls = false;
    /**
     * Both start at zero. updateBalance and updateAlternateBalance only store a new value, so a
     * row shows it on its next bind or after refreshBalanceText runs.
     */
    private double balance, alternateBalance;

    /**
     * Builds the two formatters, keeps the option lists by reference and copies the notes lists. A
     * null notes list becomes an empty list, so the later clear and addAll calls in updateNotes
     * always have a list to work on.
     */
    public OrderListAdapter(Context context,
                            ArrayList<String> units,
                            ArrayList<String> total,
                            ArrayList<String> comparators,
                            ArrayList<String> altComparatorOptions,
                            ArrayList<String> symbols,
                            ArrayList<String> altSymbolOptions,
                            ArrayList<String> priceSigns,
                            ArrayList<String> stopOffset,
                            ArrayList<String> fixedProperty,
                            ArrayList<String> sellPercentages,
                            ArrayList<String> primaryNotes,
                            ArrayList<String> secondaryNotes,
                            ArrayList<String> earlyOrdersOptions,
                            boolean trailingEnabled, boolean dynamicPricing,
                            boolean earlyOrdersEnabled,
                            boolean useAlternateBalance,
                            String marketType,
                            boolean hideCloseControls) {
        this.context = context;
        orders = new ArrayList<>();
        NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        // The cast assumes the locale's number instance is a DecimalFormat, which the JDK returns
        // for its standard locales; applyPattern then replaces the locale's grouping and digit
        // settings but keeps its decimal separator.
        priceFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        priceFormat.setRoundingMode(RoundingMode.DOWN);
        priceFormat.applyPattern("0.########");
        amountFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        amountFormat.setRoundingMode(RoundingMode.DOWN);
        amountFormat.applyPattern("0.00######");

        this.orders = new ArrayList<>();

        this.unitsOptions = units;
        this.totalOptions = total;
        this.comparatorOptions = comparators;
        this.altComparatorOptions = altComparatorOptions;
        this.triggerOptions = symbols;
        this.altTriggerOptions = altSymbolOptions;
        this.priceSignOptions = priceSigns;
        this.stopOffsetOptions = stopOffset;
        this.fixedPropertyOptions = fixedProperty;
        this.sellPercentageOptions = sellPercentages;
        // These copies matter because updateNotes clears the lists in place; clearing the caller's
        // own lists would empty them for the caller too.
        this.primaryNotes = new ArrayList<>();
        if(primaryNotes != null) {
            this.primaryNotes.addAll(primaryNotes);
        }
        this.secondaryNotes = new ArrayList<>();
        if(secondaryNotes != null){
            this.secondaryNotes.addAll(secondaryNotes);
        }
        this.earlyOrderOptions = earlyOrdersOptions;
        this.trailingEnabled = trailingEnabled;
        this.dynamicPricing = dynamicPricing;
        this.earlyOrdersEnabled = earlyOrdersEnabled;
        this.useAlternateBalance = useAlternateBalance;
        this.marketType = marketType;
        this.hideCloseControls = hideCloseControls;
        balance = 0d;
        alternateBalance = 0d;
        // Both maps are keyed by adapter position. viewHolders is filled at the end of
        // onBindViewHolder and stableIds the first time getItemViewType meets a position.
        viewHolders = new HashMap<>();
        stableIds = new HashMap<>();
    }

    /**
     * True for "FUTURES" and for "FUT_COIN_M", ignoring case; a null market type yields false.
     */
    private boolean isFutures(String marketType) {
        return marketType != null && (marketType.equalsIgnoreCase("FUTURES") || marketType.equalsIgnoreCase("FUT_COIN_M"));
    }

    /**
     * True only for "FUT_COIN_M", ignoring case. Unlike isFutures it calls a method on marketType
     * directly, so a null market type throws NullPointerException here.
     */
    private boolean isCoinMargined(String marketType) {
        if (marketType.equalsIgnoreCase("FUT_COIN_M")) {
            return true;
        }
        isFutures(marketType);
        return false;
    }

    /**
     * Holds the last holder bound at each position. Entries are not shifted when a row goes away,
     * so the keys only stay aligned with orders while rows are removed from the end, which is the
     * only row whose remove button is shown.
     */
    private HashMap<Integer, RecyclerView.ViewHolder> viewHolders;
    /**
     * Holds the view type handed out for each position. getItemViewType returns the same value on
     * every later call until removeOrder or clearOrders drops the entry.
     */
    private HashMap<Integer, Integer> stableIds;

    /**
     * Side codes as returned by MarketQuote.getSideCode(). Each code selects one holder class, one
     * layout and one bind method; any other value matches no case in onCreateViewHolder or
     * onBindViewHolder.
     */
    private static final int SIDE_BUY = 0;
    private static final int SIDE_SELL = 1;
    private static final int SIDE_STOP_LOSS_2 = 2;
    private static final int SIDE_BUY_STOP_2 = 3;
    private static final int SIDE_TRAILING_SELL_2 = 4;
    private static final int SIDE_TRAILING_BUY_2 = 5;
    /**
     * Looks up every view the six row layouts can share. When a layout lacks an id, findViewById
     * leaves the field null, which is why optional views such as leverageView, closeView,
     * amountValue, dynPriceInfo and triggerTip are null-checked before use.
     */
    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        public View opView, leftView;
        public TextView titleLabel, titleLabel2;
        public Spinner comparatorSpinner;
        public View unitsContainer;
        public ImageView unitsArrow;

        public CustomSelectableSpinner unitsSpinner;
        public View totalContainer;
        public ImageView totalArrow;
        public CustomSelectableSpinner totalSpinner;
        public TextView feeLabel;
        public EditText unitsValue;
        public View pricesView, totalView;
        public EditText triggerPriceValue, priceValue, totalValue;
        public View rangeTriggerPricesView;
        public EditText lowRangeTriggerPriceValue;
        public EditText highRangeTriggerPriceValue;
        public TextView amountValue, marketBalance;
        public View multView;
        public EditText multValue;
        public ImageView removeButton;
        public TextView triggerTip;

        public View dynPricesView;
        public TextView triggerSign;
        public CustomSelectableSpinner triggerSignSpinner;
        public EditText triggerOffsetValue;
        public TextView priceSign;
        public CustomSelectableSpinner priceSignSpinner;
        public EditText priceOffsetValue;
        public CustomSelectableSpinner stopOffsetSpinner;
        public TextView stopOffsetSign;

        public View leverageView;
        public CustomSelectableSpinner leverageSpinner;
        public TextView leverageValue;

        public View dynInfoView;
        public TextView refPriceLabel;
        public ImageView dynPriceInfo;
        public TextView changeDynButton;
        public View infoView;

        public View closeView;
        public AppCompatCheckBox closeValue;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            opView = itemView.findViewById(R.id.opView);
            leftView = itemView.findViewById(R.id.opLeftView);
            titleLabel = itemView.findViewById(R.id.opTitleLabel);
            titleLabel2 = itemView.findViewById(R.id.opTitleLabel2);
            comparatorSpinner = itemView.findViewById(R.id.comparatorSignSpinner);
            unitsContainer = itemView.findViewById(R.id.opUnitsContainerView);
            unitsArrow = itemView.findViewById(R.id.opUnitsArrow);
            unitsSpinner = itemView.findViewById(R.id.opUnitsSpinner);
            totalContainer = itemView.findViewById(R.id.opTotalContainerView);
            totalArrow = itemView.findViewById(R.id.opTotalArrow);
            totalSpinner = itemView.findViewById(R.id.opTotalSpinner);
            feeLabel = itemView.findViewById(R.id.opFeeLabel);
            unitsValue = itemView.findViewById(R.id.opUnitsValue);
            pricesView = itemView.findViewById(R.id.opPricesView);
            triggerPriceValue = itemView.findViewById(R.id.opTriggerPriceValue);
            totalView = itemView.findViewById(R.id.opTotalView);
            priceValue = itemView.findViewById(R.id.opPriceValue);
            totalValue = itemView.findViewById(R.id.opTotalValue);
            rangeTriggerPricesView = itemView.findViewById(R.id.opRangeTriggerPricesView);
            lowRangeTriggerPriceValue = itemView.findViewById(R.id.opLowRangeTriggerPriceValue);
            highRangeTriggerPriceValue = itemView.findViewById(R.id.opHighRangeTriggerPriceValue);
            amountValue = itemView.findViewById(R.id.opAmountValue);
            marketBalance = itemView.findViewById(R.id.opCurrentMarketBalance);
            multView = itemView.findViewById(R.id.opMultView);
            multValue = itemView.findViewById(R.id.opMultValue);
            removeButton = itemView.findViewById(R.id.removeOpButton);
            triggerTip = itemView.findViewById(R.id.triggerTip);
            dynPricesView = itemView.findViewById(R.id.opDynPricesView);
            triggerSign = itemView.findViewById(R.id.opTriggerSign);
            triggerSignSpinner = itemView.findViewById(R.id.opTriggerSignSpinner);
            triggerOffsetValue = itemView.findViewById(R.id.opTriggerOffsetValue);
            priceSign = itemView.findViewById(R.id.opPriceSign);
            priceSignSpinner = itemView.findViewById(R.id.opPriceSignSpinner);
            priceOffsetValue = itemView.findViewById(R.id.opPriceOffsetValue);
            stopOffsetSpinner = itemView.findViewById(R.id.opStopOffsetSpinner);
            stopOffsetSign = itemView.findViewById(R.id.opStopOffsetSign);
            leverageView = itemView.findViewById(R.id.leverageView);
            leverageSpinner = itemView.findViewById(R.id.leverageSpinner);
            leverageValue = itemView.findViewById(R.id.leverageValue);
            dynInfoView = itemView.findViewById(R.id.dynInfoView);
            refPriceLabel = itemView.findViewById(R.id.refPriceLabel);
            dynPriceInfo = itemView.findViewById(R.id.dynPriceInfo);
            changeDynButton = itemView.findViewById(R.id.changeDynButton);
            infoView = itemView.findViewById(R.id.infoView);
            closeView = itemView.findViewById(R.id.closeView);
            closeValue = itemView.findViewById(R.id.closeValue);
        }
    }

    /**
     * Adds no views of its own; the separate class exists so onBindViewHolder can cast to it and
     * route the row to bindBuyHolder.
     */
    public static class BuyHolder extends OrderViewHolder {
        public BuyHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
    /**
     * Adds the units-percentage field and the sell-percentage-type selector with its info icon,
     * which are filled by bindSellHolder and later by refreshAmountText.
     */
    public static class SellHolder extends OrderViewHolder {
        public ViewGroup unitsPercentageView;
        public EditText unitsPercentageValue;
        public View sellPercentageTypeView;
        public ImageView sellPercentageTypeInfo;

        public Spinner sellPercentageTypeSpinner;
        public SellHolder(@NonNull View itemView) {
            super(itemView);
            unitsPercentageView = itemView.findViewById(R.id.opUnitsPercentageView);
            unitsPercentageValue = itemView.findViewById(R.id.opUnitsPercentageValue);
            sellPercentageTypeView = itemView.findViewById(R.id.sellPercentageTypeSpinnerView);
            sellPercentageTypeInfo = itemView.findViewById(R.id.sellPercentageTypeInfo);
            sellPercentageTypeSpinner = itemView.findViewById(R.id.sellPercentageTypeSpinner);
        }
    }

    /**
     * Adds a free-text stop offset, the units-percentage field, the sell-percentage-type selector
     * and the early-orders selector. multContainer looks up the same id as the inherited multView,
     * so both fields point at one view.
     */
    public static class TrailingSellHolder extends OrderViewHolder {
        public EditText stopOffsetValue;
        public ViewGroup unitsPercentageView;
        public EditText unitsPercentageValue;
        public View sellPercentageTypeView;
        public ImageView sellPercentageTypeInfo;
        public Spinner sellPercentageTypeSpinner;
        public View multContainer, earlyOrdersView;
        public Spinner earlyOrdersSpinner;
        public TrailingSellHolder(@NonNull View itemView) {
            super(itemView);
            stopOffsetValue = itemView.findViewById(R.id.opStopOffsetValue);
            unitsPercentageView = itemView.findViewById(R.id.opUnitsPercentageView);
            unitsPercentageValue = itemView.findViewById(R.id.opUnitsPercentageValue);
            sellPercentageTypeView = itemView.findViewById(R.id.sellPercentageTypeSpinnerView);
            sellPercentageTypeInfo = itemView.findViewById(R.id.sellPercentageTypeInfo);
            sellPercentageTypeSpinner = itemView.findViewById(R.id.sellPercentageTypeSpinner);
            multContainer = itemView.findViewById(R.id.opMultView);
            earlyOrdersView = itemView.findViewById(R.id.earlyOrdersView);
            earlyOrdersSpinner = itemView.findViewById(R.id.earlyOrdersSpinner);
        }
    }

    /**
     * Adds the stop offset field, the fixed-property selector and the early-orders selector.
     * triggerTipLabel looks up the same id as the inherited triggerTip, so both names refer to the
     * same view.
     */
    public static class TrailingBuyHolder extends OrderViewHolder {
        public EditText stopOffsetValue;
        public Spinner fixedPropertySpinner;
        public View multContainer, earlyOrdersView;
        public Spinner earlyOrdersSpinner;
        public TextView triggerTipLabel;
        public TrailingBuyHolder(@NonNull View itemView) {
            super(itemView);
            stopOffsetValue = itemView.findViewById(R.id.opStopOffsetValue);
            fixedPropertySpinner = itemView.findViewById(R.id.fixedPropertySpinner);
            multContainer = itemView.findViewById(R.id.opMultView);
            earlyOrdersView = itemView.findViewById(R.id.earlyOrdersView);
            earlyOrdersSpinner = itemView.findViewById(R.id.earlyOrdersSpinner);
            triggerTipLabel = itemView.findViewById(R.id.triggerTip);
        }
    }

    /**
     * Has the same extra views as StopLossHolder; the separate class lets the instanceof checks in
     * refreshTriggerPrice and updateStopLossText choose buy and ask wording instead of sell and
     * bid.
     */
    public static class BuyStopHolder extends OrderViewHolder {
        public TextView detailLabel, recommendedMult;
        public BuyStopHolder(@NonNull View itemView) {
            super(itemView);
            detailLabel = itemView.findViewById(R.id.opDetailLabel);
            recommendedMult = itemView.findViewById(R.id.recommendedMult);
        }
    }

    /**
     * detailLabel and recommendedMult receive text built from the stop-loss string templates in
     * bindStopLossHolder, and updateStopLossText later rebuilds detailLabel.
     */
    public static class StopLossHolder extends OrderViewHolder {
        public TextView detailLabel, recommendedMult;
        public StopLossHolder(@NonNull View itemView) {
            super(itemView);
            detailLabel = itemView.findViewById(R.id.opDetailLabel);
            recommendedMult = itemView.findViewById(R.id.recommendedMult);
        }
    }

    /**
     * Gives each position its own view type. RecyclerView pools holders by view type, so a holder
     * made for one position is not reused at another, and onCreateViewHolder can recover the
     * position from the type alone.
     */
    @Override
    public int getItemViewType(int position) {
        if (stableIds.containsKey(position)) {
            return stableIds.get(position);
        } else {
        // Genera un nuevo ViewType
        Random r = new Random();
        // The result is a random prefix from 0 to 999998 followed by the position padded to three
        // digits. For example, a prefix of 4521 at position 7 gives "4521007", which parses to
        // 4521007, and 4521007 % 1000 gives back 7. The decoding only holds for positions 0 to
        // 999; the largest result, 999998999, still fits in an int.
        int pos = r.nextInt(999999);
        int viewType = Integer.valueOf(String.format("%d%03d", pos, position));
        // Almacena el ViewType generado
        stableIds.put(position, viewType);
        return viewType;
        }
    }

    /**
     * Recovers the position from the view type and inflates the layout for the side code of the
     * order at that position. The layout is therefore fixed when the holder is created, and the
     * order at that position must keep its side code for as long as its view type stays cached, or
     * the cast in onBindViewHolder fails.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // the last three digits of the view type hold the item position
            int side = orders.get(viewType%1000).getSideCode();
             OrderViewHolder holder = null;

            // Each case pairs a holder subclass with its layout. Passing the parent with
            // attachToRoot set to false gives the row correct layout params without attaching it,
            // since RecyclerView attaches rows itself.
            switch (side) {
                case SIDE_BUY:
                    holder = new BuyHolder(
                            LayoutInflater.from(parent.getContext())
                                    .inflate(R.layout.new_trading_bot_buy_item_rd_row, parent, false)
                    );
                    break;
                case SIDE_SELL:
                    holder = new SellHolder(
                            LayoutInflater.from(parent.getContext())
                                    .inflate(R.layout.new_trading_bot_sell_item_rd_row, parent, false)

                    );
                    break;
                case SIDE_STOP_LOSS_2:
                    holder = new StopLossHolder(
                            LayoutInflater.from(parent.getContext())
                                    .inflate(R.layout.new_trading_bot_stoploss_item_rd_row, parent, false)
                    );
                    break;
                case SIDE_BUY_STOP_2:
                    holder = new BuyStopHolder(
                            LayoutInflater.from(parent.getContext())
                                    .inflate(R.layout.new_trading_bot_buystop_item_rd_row, parent, false)
                    );
                    break;
                case SIDE_TRAILING_SELL_2:
                    holder = new TrailingSellHolder(
                            LayoutInflater.from(parent.getContext())
                                    .inflate(R.layout.new_trading_bot_trailing_sell_item_rd_row, parent, false)
                    );
                    break;
                case SIDE_TRAILING_BUY_2:
                    holder = new TrailingBuyHolder(
                            LayoutInflater.from(parent.getContext())
                                    .inflate(R.layout.new_trading_bot_trailing_buy_item_rd_row, parent, false)
                    );
                    break;
            }


        return holder;
    }

    /**
     * Hands off on the order's side code and casts the holder to the class onCreateViewHolder made
     * for that code. The holder is recorded only after the bind method returns, so refresh methods
     * called during a bind, such as refreshTotalValue reached through updatePriceVisibility, see
     * the previous entry for the position, or none.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MarketQuote order = orders.get(position);
            switch (order.getSideCode()) {
                case SIDE_STOP_LOSS_2:
                    bindStopLossHolder((StopLossHolder) holder, order, position);
                    break;

                case SIDE_BUY_STOP_2:
                    bindBuyStopHolder((BuyStopHolder) holder, order, position);
                    break;

                case SIDE_TRAILING_SELL_2:
                    bindTrailingSellHolder((TrailingSellHolder) holder, order, position);
                    break;
                case SIDE_BUY:
                    bindBuyHolder((BuyHolder) holder, order, position);
                    break;
                case SIDE_SELL:
                    bindSellHolder((SellHolder) holder, order, position);
                    break;

                case SIDE_TRAILING_BUY_2:
                    bindTrailingBuyHolder((TrailingBuyHolder) holder, order, position);
                    break;

                // An unknown side code binds nothing, but its holder is still recorded below.
                default:
                    break;
            }
        // The holder parameter is declared non-null, so every bound holder is stored, replacing
        // any earlier holder kept for the same position.
        if (holder != null) {
            viewHolders.put(position, holder); // ← guarda la vista actual con su posición
        }
    }


    /**
     * Fills a trailing-sell row. The trigger comes from getBidPrice, the stop offset text from
     * getVolume, the units field from getAskPrice through AppUtils.formatPrice, and a read-only
     * total from getAuxValue. It then wires each editable field to report on Done and on focus
     * loss, and sets up the units, stop-offset, trigger-sign, sell-percentage-type and
     * early-orders spinners.
     */
    private void bindTrailingSellHolder(TrailingSellHolder holder,
                                        MarketQuote order,
                                        int index) {
        if (order == null) return;
        // The local names follow this method's own use: amount feeds the stop offset field and
        // percentage feeds the units field.
        double trigger = order.getBidPrice(),
        amount = order.getVolume(),
                percentage = order.getAskPrice(),
                total = order.getAuxValue();

        String coin = order.getTag();
        holder.titleLabel.setText("OP" + (index + 1));
        // String.valueOf uses Double.toString, so 2 shows as "2.0" and 0.0001 as "1.0E-4";
        // refreshMultiplierText later rewrites this same field with the "0.##" pattern.
        holder.stopOffsetValue.setText(String.valueOf(amount));

        // A zero trigger counts as unset and leaves the field empty rather than showing "0", so
        // the hint text in the layout can show through.
        if (trigger == 0) {
            holder.triggerPriceValue.setText("");
        } else {
            holder.triggerPriceValue.setText(priceFormat.format(AppUtils.toBigDecimal8(trigger)));
        }
        // AppUtils.formatPrice receives the trigger as its second argument along with the value; a
        // zero percentage skips formatting and empties the field.
        if (percentage == 0) {
            holder.unitsValue.setText("");
        } else {
            String value = AppUtils.formatPrice(percentage, trigger, false, 8);
            holder.unitsValue.setText(value);
        }
        // Zero empties the field. NaN and infinity are not zero, so they reach the inner check,
        // which replaces them with 0 and therefore prints "0" instead of an empty field.
        if (total == 0) {
            holder.totalValue.setText("");
        } else {
            if (Double.isNaN(total) || Double.isInfinite(total)) {
                total = 0;
            }
            holder.totalValue.setText(priceFormat.format(AppUtils.toBigDecimal8(total)));
        }

        // This formatter is built on every bind. The "0.00###" pattern prints two to five
        // truncated fraction digits, so 1.234567 prints as "1.23456" and 2 as "2.00".
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        df.setRoundingMode(RoundingMode.DOWN);
        df.applyPattern("0.00###");

        if (holder.amountValue != null) {

            // The adjustment text shows A alone when B is zero, and otherwise A, B's sign written
            // out, and B's size. For example, A=2 and B=-0.5 give "(2.00 - 0.50)". A NaN B matches
            // none of the three tests and leaves the previous text in place.
            if (order.getAdjustmentB() == 0) {
                holder.amountValue.setText("(" + df.format(order.getAdjustmentA()) + ")");
            } else if (order.getAdjustmentB() > 0) {

                holder.amountValue.setText("(" + df.format(order.getAdjustmentA())
                        + " + " + df.format(order.getAdjustmentB())
                        + ")");
            } else if (order.getAdjustmentB() < 0) {

                holder.amountValue.setText("(" + df.format(order.getAdjustmentA())
                        + " - " + df.format(Math.abs(order.getAdjustmentB()))
                        + ")");
            }
        }

        // The market type then takes priority over the adjustment text: coin-margined rows show
        // the upper-cased contracts label instead, and "FUTURES" rows hide the view, while spot
        // rows keep the text set above.
        if (isCoinMargined(marketType)) {
            holder.amountValue.setText("(" + context.getString(R.string.contracts_short).toUpperCase() + ")");
        } else {
            if (marketType.equalsIgnoreCase("FUTURES")) {
                holder.amountValue.setVisibility(View.GONE);
            }
        }

        // The formatter is reused for the balance, with a pattern that depends on the order's tag.
        // The single character compared here gets exactly two decimals, and any other tag gets two
        // to six, so 12.3456789 shows as "12.34" or "12.345678".
        if (coin != null && coin.equalsIgnoreCase("\u20ae")) {
            df.applyPattern("0.00");
        } else {
            df.applyPattern("0.00####");
        }

        // useAlternateBalance picks which stored balance to show, and the tag is appended straight
        // after the number with no space. Java string concatenation prints a null tag as "null".
        if (useAlternateBalance) {
            String balanceText = df.format(alternateBalance) + coin;
            holder.marketBalance.setText("(" + balanceText + ")");
        } else {
            String balanceText = df.format(balance) + coin;
            holder.marketBalance.setText("(" + balanceText + ")");
        }

        // The units spinner gets a fresh adapter over unitsOptions on every bind, and its
        // selection index is forwarded through onUnitsSelected.
        if (unitsOptions != null) {
            ArrayAdapter<String> unitsAdapter = new ArrayAdapter<>(context, R.layout.spinner_buy_total_main_item, unitsOptions);
            unitsAdapter.setDropDownViewResource(R.layout.spinner_buy_total_rd_layout);
            holder.unitsSpinner.setAdapter(unitsAdapter);

            // This is registered through CustomSelectableSpinner's own listener setter rather than
            // the standard setOnItemSelectedListener, which the plain Spinner fields in this class
            // use.
            holder.unitsSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {

                    if (listener != null)
                        listener.onUnitsSelected(order, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // The dropdown background is tinted with the theme's primary background colour. Any
            // exception while loading or tinting it is swallowed, and the spinner then keeps its
            // default popup background.
            try {
                Drawable popupBackground = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(popupBackground, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                holder.unitsSpinner.setPopupBackgroundDrawable(popupBackground);

            } catch (Exception e) {
            }
        }
        // On trailing-sell rows the total is display-only: there is no unit arrow, no click to
        // open a spinner, no focus, and no fee label.
        holder.totalArrow.setVisibility(View.GONE);
        holder.totalContainer.setClickable(false);
        holder.totalValue.setFocusable(false);
        holder.feeLabel.setVisibility(View.GONE);
        // On Done this reports the raw text, hides the keyboard and consumes the action. Other IME
        // actions return false, so the platform's default handling still runs for them.
        holder.triggerPriceValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String newText = holder.triggerPriceValue.getText().toString();
                    if (listener != null)
                        listener.onTriggerPriceChanged(order, newText);
                    AppUtils.hideKeyboard(context, holder.triggerPriceValue);
                    return true;
                }
                return false;
            }
        });

        // Losing focus reports the text as well, so a value already committed with Done is
        // reported again when the field later loses focus.
        holder.triggerPriceValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newText = holder.triggerPriceValue.getText().toString();
                    if (listener != null)
                        listener.onTriggerPriceChanged(order, newText);
                }
            }
        });

        // The multiplier comes from getQuantity, written with String.valueOf; the handlers below
        // send it back unparsed through onMultChanged.
        holder.multValue.setText(String.valueOf(order.getQuantity()));

        holder.multValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String newText = holder.multValue.getText().toString();
                    if (listener != null)
                        listener.onMultChanged(order, newText);
                    AppUtils.hideKeyboard(context, holder.multValue);
                    return true;
                }
                return false;
            }
        });

        holder.multValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newText = holder.multValue.getText().toString();
                    if (listener != null)
                        listener.onMultChanged(order, newText);
                }
            }
        });
        // Tapping the sign label opens the stop-offset spinner, so the label acts as the visible
        // face of that spinner.
        holder.stopOffsetSign.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                holder.stopOffsetSpinner.performClick();
            }
        });

        // On trailing-sell rows the stop-offset spinner is filled from priceSignOptions.
        // bindDynamicFields runs right after the adapter is set and, for primary-quoted orders
        // only, writes the sign and offset texts from the model.
        if (priceSignOptions != null) {
            ArrayAdapter<String> stopOffsetsAdapter = new ArrayAdapter<>(context, R.layout.spinner_buy_total_main_item, priceSignOptions);
            stopOffsetsAdapter.setDropDownViewResource(R.layout.spinner_buy_total_rd_layout);
            holder.stopOffsetSpinner.setAdapter(stopOffsetsAdapter);

            bindDynamicFields(holder, order);
            holder.stopOffsetSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {

                    if (listener != null)
                        listener.onStopOffsetSelected(order, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            try {
                Drawable popupBackground = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(popupBackground, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                holder.stopOffsetSpinner.setPopupBackgroundDrawable(popupBackground);
            } catch (Exception e) {
            }
        }
        // Stop offset edits report through onStopOffsetChanged. commitFocusedEdit reports this
        // field the same way when it still has focus at commit time.
        holder.stopOffsetValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String newText = holder.stopOffsetValue.getText().toString();
                    if (listener != null)
                        listener.onStopOffsetChanged(order, newText);
                    AppUtils.hideKeyboard(context, holder.stopOffsetValue);
                    return true;
                }
                return false;
            }
        });

        holder.stopOffsetValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newText = holder.stopOffsetValue.getText().toString();
                    if (listener != null)
                        listener.onStopOffsetChanged(order, newText);
                }
            }
        });


        // Units text goes out unparsed through onUnitsChanged. The display side of this field is
        // rewritten by refreshFeeField, not by these handlers.
        holder.unitsValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String newText = holder.unitsValue.getText().toString();
                    if (listener != null)
                        listener.onUnitsChanged(order, newText);
                    AppUtils.hideKeyboard(context, holder.unitsValue);
                    return true;
                }
                return false;
            }
        });

        holder.unitsValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newText = holder.unitsValue.getText().toString();
                    if (listener != null)
                        listener.onUnitsChanged(order, newText);
                }
            }
        });
        // The whole units container forwards its clicks to the units spinner, which makes the
        // touch target larger than the spinner itself.
        holder.unitsContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                holder.unitsSpinner.performClick();
            }
        });

        holder.totalValue.setFocusable(false);
        // Only buy and trailing-buy rows offer a unit choice for the total, so the spinner is
        // hidden here.
        holder.totalSpinner.setVisibility(View.GONE);

        // Only the last row shows the remove button. Its handler captures this order object, so a
        // removal reports the order itself rather than a position that could go stale.
        if (index == orders.size() - 1) {
            holder.removeButton.setVisibility(View.VISIBLE);
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null)
                        listener.onRemoveClicked(order);
                }
            });
        } else {
            holder.removeButton.setVisibility(View.GONE);
        }
        // Visibility is applied now and again after every toggle. The click handler re-reads the
        // order after onDynamicToggled, so whatever the listener changed shows without a rebind.
        updatePriceVisibility(holder, order);
        holder.changeDynButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (listener != null) {
                    // Clearing focus first fires the fields' focus-loss handlers, which report any
                    // pending text before the toggle is announced.
                    clearEditFocus(holder);
                    listener.onDynamicToggled(order);
                    updatePriceVisibility(holder, order);
                }
            }
        });
        holder.triggerSign.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                holder.triggerSignSpinner.performClick();
            }
        });
        // On trailing-sell rows the trigger-sign spinner is filled from stopOffsetOptions;
        // trailing-buy rows use priceSignOptions for the same spinner.
        if (stopOffsetOptions != null) {
            ArrayAdapter<String> offsetsAdapter = new ArrayAdapter<>(context, R.layout.spinner_buy_total_main_item, stopOffsetOptions);
            offsetsAdapter.setDropDownViewResource(R.layout.spinner_buy_total_rd_layout);
            holder.triggerSignSpinner.setAdapter(offsetsAdapter);

            bindDynamicFields(holder, order);
            holder.triggerSignSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null)
                        listener.onTriggerSignSelected(order, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            try {
                Drawable popupBackground = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(popupBackground, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                holder.triggerSignSpinner.setPopupBackgroundDrawable(popupBackground);
            } catch (Exception e) {
            }
        }

        // Trigger offset edits report through onTriggerOffsetChanged; refreshTriggerOffset later
        // writes the model's value back with two decimals.
        holder.triggerOffsetValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String newText = holder.triggerOffsetValue.getText().toString();
                    if (listener != null)
                        listener.onTriggerOffsetChanged(order, newText);
                    AppUtils.hideKeyboard(context, holder.triggerOffsetValue);
                    return true;
                }
                return false;
            }
        });

        holder.triggerOffsetValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newText = holder.triggerOffsetValue.getText().toString();
                    if (listener != null)
                        listener.onTriggerOffsetChanged(order, newText);
                }
            }
        });

        // The sell-percentage-type selector appears only when isPfbFlag is set. A status of "PFB"
        // in any case preselects index 0, and any other status selects index 1; getStatus must be
        // non-null here.
        if (order.isPfbFlag()) {

            if (sellPercentageOptions != null) {
                ArrayAdapter<String> percentagesAdapter = new ArrayAdapter<>(this.context,
                        R.layout.spinner_sell_percentage_property_main_item_rd,
                        sellPercentageOptions);
                percentagesAdapter.setDropDownViewResource(R.layout.spinner_fixed_property_rd_layout);
                holder.sellPercentageTypeSpinner.setAdapter(percentagesAdapter);
                if (order.getStatus().equalsIgnoreCase("PFB")) {
                    holder.sellPercentageTypeSpinner.setSelection(0);
                } else {
                    holder.sellPercentageTypeSpinner.setSelection(1);
                }
                holder.sellPercentageTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (listener != null)
                            listener.onSellPercentageTypeSelected(order, position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                try {
                    Drawable popupBackground = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                    DrawableCompat.setTint(popupBackground, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                    holder.sellPercentageTypeSpinner.setPopupBackgroundDrawable(popupBackground);
                } catch (Exception e) {
                }
            }
            // Timing code "T" locks the selector: it is disabled, and both tints are set
            // transparent so it shows as plain text.
            if ("T".equalsIgnoreCase(order.getTimingCode())) {
                holder.sellPercentageTypeSpinner.setEnabled(false);
                holder.sellPercentageTypeSpinner.setForegroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.full_transparent)));
                holder.sellPercentageTypeSpinner.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.full_transparent)));
            }
            holder.sellPercentageTypeView.setVisibility(View.VISIBLE);
        } else {
            holder.sellPercentageTypeView.setVisibility(View.GONE);
        }
        // The reserve amount is shown with at most two truncated decimals, so 12.349 shows as
        // "12.34" and 5 as "5".
        DecimalFormat df_units = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        df_units.setRoundingMode(RoundingMode.DOWN);
        df_units.applyPattern("0.##");
        holder.unitsPercentageValue.setText(df_units.format(order.getReserveAmount()));
        holder.unitsPercentageValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String newText = holder.unitsPercentageValue.getText().toString();
                    if (listener != null)
                        listener.onUnitsPercentageChanged(order, newText);
                    AppUtils.hideKeyboard(context, holder.unitsPercentageValue);
                    return true;
                }
                return false;
            }
        });

        holder.unitsPercentageValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newText = holder.unitsPercentageValue.getText().toString();
                    if (listener != null)
                        listener.onUnitsPercentageChanged(order, newText);
                }
            }
        });

        holder.sellPercentageTypeInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupWindow popupWindow = new PopupWindow(context);
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popUpView = layoutInflater.inflate(R.layout.popup_content_rd, null);
                popupWindow.setContentView(popUpView);

                popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                String msgInfo = "";
                if (order.isPfbFlag()) {
                    msgInfo = context.getString(R.string.percentage_units_info_with_selector_text);
                } else {
                    msgInfo = context.getString(R.string.percentage_units_info_text);
                }
                TextView msgInfoTextV = popUpView.findViewById(R.id.info);
                msgInfoTextV.setText(msgInfo);

                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.showAsDropDown(holder.sellPercentageTypeInfo);
            }
        });
        holder.sellPercentageTypeInfo.setVisibility(View.GONE);

        // On this row type the leverage view is hidden whenever the layout has one.
        if (holder.leverageView != null) {
            holder.leverageView.setVisibility(View.GONE);
        }
        String modeCode = order.getTimingCode();
        // The early-orders section is hidden when the feature is off or the timing code is "T".
        // Otherwise the selector preselects index 1 for orders with isEslFlag set and index 0 for
        // the rest.
        if (!earlyOrdersEnabled || "T".equalsIgnoreCase(modeCode)){
            holder.earlyOrdersView.setVisibility(View.GONE);
        } else {
                    if (earlyOrderOptions != null) {
                        ArrayAdapter<String> earlyOrdersAdapter = new ArrayAdapter<>(context, R.layout.spinner_early_orders_main_item_rd, earlyOrderOptions);
                        earlyOrdersAdapter.setDropDownViewResource(R.layout.spinner_early_orders_rd_layout);
                        holder.earlyOrdersSpinner.setAdapter(earlyOrdersAdapter);
                        if (!order.isEslFlag()) {
                            holder.earlyOrdersSpinner.setSelection(0);
                        } else {
                            holder.earlyOrdersSpinner.setSelection(1);
                        }
                        holder.earlyOrdersSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if (listener != null)
                                    listener.onEarlyOrdersSelected(order, position);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });

                        try {
                            Drawable popupBackground = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                            DrawableCompat.setTint(popupBackground, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                            holder.earlyOrdersSpinner.setPopupBackgroundDrawable(popupBackground);
                        } catch (Exception e) {
                        }
                    }
                    // The section is shown even when earlyOrderOptions is null; its spinner then
                    // keeps whatever adapter it had before, or none.
                    holder.earlyOrdersView.setVisibility(View.VISIBLE);
        }
        // The tip text is the trailing-sell template formatted with the literal 0.98. When early
        // orders are enabled, the early-orders template is appended, formatted with the
        // lower-cased "limit" string.
        String msg_info = "";
        msg_info += String.format(context.getString(R.string.trading_bot_trailing_sell_tip), 0.98);
        if (earlyOrdersEnabled) {
            String earlyOrderName = context.getString(R.string.limit).toLowerCase();
            msg_info += String.format(context.getString(R.string.trading_bot_trailing_sell_early_orders_tip), earlyOrderName);
        }
        // msg_info is reassigned above, so the anonymous click handler cannot capture it; this
        // copy is never reassigned and therefore can be captured.
        String tip = msg_info;
        holder.infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInfoPopup(holder.infoView, tip);
            }
        });
        // The close controls are shown when hideCloseControls is true or the market is a futures
        // type, and hidden otherwise.
        if (hideCloseControls || isFutures(marketType)) {
            if (holder.closeView != null) {
                holder.closeView.setVisibility(View.VISIBLE);
                holder.closeView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        holder.closeValue.performClick();
                    }
                });

                // The checkbox is set from isCrossFlag before this bind attaches its listener, so
                // restoring the saved state does not call onCloseChanged through that listener.
                boolean isChecked = order.isCrossFlag();
                holder.closeValue.setChecked(isChecked);
                holder.closeValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (listener != null) {
                            listener.onCloseChanged(order, isChecked);
                        }
                    }
                });
            }
        } else {
            if (holder.closeView != null) {
                holder.closeView.setVisibility(View.GONE);
            }

        }
    }
    /**
     * Shows msgInfo in a wrap-content popup inflated from popup_content_rd and anchored to
     * anchorView. The popup is outside-touchable and focusable and has a background drawable, so a
     * touch outside it dismisses it. A null anchor shows nothing.
     */
    private void showInfoPopup(View anchorView, String msgInfo) {
        if (anchorView != null) {
            PopupWindow popupWindow = new PopupWindow(context);
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popUpView = layoutInflater.inflate(R.layout.popup_content_rd, null);
            popupWindow.setContentView(popUpView);

            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);

            TextView msgInfoTextV = popUpView.findViewById(R.id.info);
            msgInfoTextV.setText(msgInfo);

            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 200);

            popupWindow.showAsDropDown(anchorView);

        }
    }

    /**
     * Fills a trailing-buy row the same way as a trailing sell, with these differences: the total
     * is editable and has its own unit spinner unless the market is coin-margined, and a
     * fixed-property selector takes the place of the sell-percentage type. The stop-offset spinner
     * is filled from stopOffsetOptions and the trigger-sign spinner from priceSignOptions.
     */
    private void bindTrailingBuyHolder(TrailingBuyHolder holder,
                                       MarketQuote order,
                                       int index) {
        if (order == null) return;
        // Here "total" is getVolume and feeds the stop offset field, while totalAux from
        // getAuxValue feeds the editable total field.
        double trigger = order.getBidPrice(),
                total = order.getVolume(),
                price = order.getAskPrice(),
                totalAux = order.getAuxValue();

        String coin = order.getTag();
        holder.titleLabel.setText("OP" + (index + 1));
        // As on trailing sells, Double.toString rendering applies here, so 3 shows as "3.0" until
        // refreshMultiplierText rewrites the field as "3".
        holder.stopOffsetValue.setText(String.valueOf(total));

        if (trigger == 0) {
            holder.triggerPriceValue.setText("");
        } else {
            holder.triggerPriceValue.setText(priceFormat.format(AppUtils.toBigDecimal8(trigger)));
        }

        // The units field shows getAskPrice formatted by AppUtils.formatPrice, with the trigger as
        // the second argument; a zero value leaves it empty.
        if (price == 0) {
            holder.unitsValue.setText("");
        } else {
            String value = AppUtils.formatPrice(price, trigger, false, 8);
            holder.unitsValue.setText(value);
        }

        // Same five-decimal truncating pattern as the other bind methods.
        // refreshRecommendedMultipliers later repaints this text with a three-decimal pattern
        // instead.
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        df.setRoundingMode(RoundingMode.DOWN);
        df.applyPattern("0.00###");

        // The adjustment pair follows the same sign rule as elsewhere; for example, A=1 and B=0.25
        // give "(1.00 + 0.25)".
        if (holder.amountValue != null) {

            if (order.getAdjustmentB() == 0) {

                holder.amountValue.setText("(" + df.format(order.getAdjustmentA()) + ")");
            } else if (order.getAdjustmentB() > 0) {

                holder.amountValue.setText("(" + df.format(order.getAdjustmentA())
                        + " + " + df.format(order.getAdjustmentB())
                        + ")");
            } else if (order.getAdjustmentB() < 0) {
                holder.amountValue.setText("(" + df.format(order.getAdjustmentA())
                        + " - " + df.format(Math.abs(order.getAdjustmentB()))
                        + ")");
            }
        }

        if (isCoinMargined(marketType)) {
            holder.amountValue.setText("(" + context.getString(R.string.contracts_short).toUpperCase() + ")");
        } else {
            if (marketType.equalsIgnoreCase("FUTURES")) {
                holder.amountValue.setVisibility(View.GONE);
            }
        }
        // Same tag-based choice of balance pattern as in bindTrailingSellHolder, applied to this
        // row's own formatter.
        if (coin != null && coin.equalsIgnoreCase("\u20ae")) {
            df.applyPattern("0.00");
        } else {
            df.applyPattern("0.00####");
        }

        if (useAlternateBalance) {
            String balanceText = df.format(alternateBalance) + coin;
            holder.marketBalance.setText("(" + balanceText + ")");

        } else {
            String balanceText = df.format(balance) + coin;
            holder.marketBalance.setText("(" + balanceText + ")");
        }
        // The units spinner is set up as on trailing-sell rows, with selection indices forwarded
        // through onUnitsSelected.
        if (unitsOptions != null) {
            ArrayAdapter<String> unitAdapterRd = new ArrayAdapter<>(context, R.layout.spinner_buy_total_main_item, unitsOptions);
            unitAdapterRd.setDropDownViewResource(R.layout.spinner_buy_total_rd_layout);
            holder.unitsSpinner.setAdapter(unitAdapterRd);
            holder.unitsSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    if (listener != null)
                        listener.onUnitsSelected(order, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            try {
                Drawable popupBackground = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(popupBackground, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                holder.unitsSpinner.setPopupBackgroundDrawable(popupBackground);
            } catch (Exception e) {
            }
            try {
                Drawable popupBackground = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(popupBackground, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                holder.unitsSpinner.setPopupBackgroundDrawable(popupBackground);
            } catch (Exception e) {
            }
        }
        // The total-unit spinner selects index 1 when the order is secondary-quoted; otherwise it
        // stays on the first item, which is where a newly set adapter starts.
        if (totalOptions != null) {
            ArrayAdapter<String> totalAdapterRd = new ArrayAdapter<>(context, R.layout.spinner_buy_total_main_item, totalOptions);
            totalAdapterRd.setDropDownViewResource(R.layout.spinner_buy_total_rd_layout);
            holder.totalSpinner.setAdapter(totalAdapterRd);
            // Only the secondary-quoted case is set explicitly, so the order of totalOptions must
            // put the secondary unit at index 1.
            if (order.isSecondaryQuoted()) holder.totalSpinner.setSelection(1);
            holder.totalSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null)
                        listener.onTotalUnitSelected(order, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            try {
                Drawable popupBackground = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(popupBackground, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                holder.totalSpinner.setPopupBackgroundDrawable(popupBackground);
            } catch (Exception e) {
            }
        }
        // In the fixed-property selector, status "FT" in any case picks index 0 and any other
        // status picks index 1. getStatus must be non-null here.
        if (fixedPropertyOptions != null) {
            ArrayAdapter<String> fixedPropertyAdapter = new ArrayAdapter<>(context, R.layout.spinner_fixed_property_main_item_rd, fixedPropertyOptions);
            fixedPropertyAdapter.setDropDownViewResource(R.layout.spinner_fixed_property_rd_layout);
            holder.fixedPropertySpinner.setAdapter(fixedPropertyAdapter);
            if (order.getStatus().equalsIgnoreCase("FT")) {
                holder.fixedPropertySpinner.setSelection(0);
            } else {
                holder.fixedPropertySpinner.setSelection(1);
            }
            holder.fixedPropertySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null)
                        listener.onFixedPropertySelected(order, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            try {
                Drawable popupBackground = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(popupBackground, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                holder.fixedPropertySpinner.setPopupBackgroundDrawable(popupBackground);
            } catch (Exception e) {
            }
        }
        String modeCode = order.getTimingCode();
        // Timing code "T" locks the fixed-property selector the same way as the sell-percentage
        // selector: disabled, with transparent tints.
        if ("T".equalsIgnoreCase(modeCode)) {
            holder.fixedPropertySpinner.setEnabled(false);
            holder.fixedPropertySpinner.setForegroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.full_transparent)));
            holder.fixedPropertySpinner.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.full_transparent)));
        }
        // Coin-margined markets remove the fixed-property selector entirely; note that
        // isCoinMargined requires a non-null marketType.
        if (isCoinMargined(marketType)) {
            holder.fixedPropertySpinner.setVisibility(View.GONE);
        }
        // Trailing-buy rows never show the fee label.
        holder.feeLabel.setVisibility(View.GONE);
        holder.triggerPriceValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String newText = holder.triggerPriceValue.getText().toString();
                    if (listener != null)
                        listener.onTriggerPriceChanged(order, newText);
                    AppUtils.hideKeyboard(context, holder.triggerPriceValue);
                    return true;
                }
                return false;
            }
        });

        holder.triggerPriceValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newText = holder.triggerPriceValue.getText().toString();
                    if (listener != null)
                        listener.onTriggerPriceChanged(order, newText);
                }
            }
        });

        // The multiplier text comes from getQuantity; its handlers below report edits through
        // onMultChanged, just as on the other row types.
        holder.multValue.setText(String.valueOf(order.getQuantity()));

        holder.multValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String newText = holder.multValue.getText().toString();
                    if (listener != null)
                        listener.onMultChanged(order, newText);
                    AppUtils.hideKeyboard(context, holder.multValue);
                    return true;
                }
                return false;
            }
        });

        holder.multValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newText = holder.multValue.getText().toString();
                    if (listener != null)
                        listener.onMultChanged(order, newText);
                }
            }
        });
        holder.stopOffsetSign.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                holder.stopOffsetSpinner.performClick();
            }
        });

        // On trailing-buy rows the stop-offset spinner is filled from stopOffsetOptions, and
        // bindDynamicFields runs once the adapter is set.
        if (stopOffsetOptions != null) {
            ArrayAdapter<String> stopOffsetsAdapter = new ArrayAdapter<>(context, R.layout.spinner_buy_total_main_item, stopOffsetOptions);
            stopOffsetsAdapter.setDropDownViewResource(R.layout.spinner_buy_total_rd_layout);
            holder.stopOffsetSpinner.setAdapter(stopOffsetsAdapter);

            bindDynamicFields(holder, order);

            holder.stopOffsetSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    if (listener != null)
                        listener.onStopOffsetSelected(order, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            try {
                Drawable popupBackground = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(popupBackground, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                holder.stopOffsetSpinner.setPopupBackgroundDrawable(popupBackground);
            } catch (Exception e) {
            }
        }
        holder.stopOffsetValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String newText = holder.stopOffsetValue.getText().toString();
                    if (listener != null)
                        listener.onStopOffsetChanged(order, newText);
                    AppUtils.hideKeyboard(context, holder.stopOffsetValue);
                    return true;
                }
                return false;
            }
        });

        holder.stopOffsetValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newText = holder.stopOffsetValue.getText().toString();
                    if (listener != null)
                        listener.onStopOffsetChanged(order, newText);
                }
            }
        });


        holder.unitsValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String newText = holder.unitsValue.getText().toString();
                    if (listener != null)
                        listener.onUnitsChanged(order, newText);
                    AppUtils.hideKeyboard(context, holder.unitsValue);
                    return true;
                }
                return false;
            }
        });

        holder.unitsValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newText = holder.unitsValue.getText().toString();
                    if (listener != null)
                        listener.onUnitsChanged(order, newText);
                }
            }
        });
        holder.unitsContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                holder.unitsSpinner.performClick();
            }
        });

        // Same total rules as on trailing sells: zero empties the field, and NaN or infinity
        // prints "0".
        if (totalAux == 0) {
            holder.totalValue.setText("");
        } else {
            if (Double.isNaN(totalAux) || Double.isInfinite(totalAux)) {
                totalAux = 0;
            }
            holder.totalValue.setText(priceFormat.format(AppUtils.toBigDecimal8(totalAux)));
        }

        // Total edits report through onTotalChanged, but only while the field can take focus,
        // which the coin-margined branch below turns off.
        holder.totalValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String newText = holder.totalValue.getText().toString();
                    if (listener != null)
                        listener.onTotalChanged(order, newText);
                    AppUtils.hideKeyboard(context, holder.totalValue);
                    return true;
                }
                return false;
            }
        });

        holder.totalValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newText = holder.totalValue.getText().toString();
                    if (listener != null)
                        listener.onTotalChanged(order, newText);
                }
            }
        });

        // Coin-margined markets make the total read-only, with no arrow, no spinner, no click and
        // no focus. Other markets let the container open the total-unit spinner.
        if (!isCoinMargined(marketType)) {
            holder.totalContainer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    holder.totalSpinner.performClick();
                }
            });
        } else {
            holder.totalArrow.setVisibility(View.GONE);
            holder.totalSpinner.setVisibility(View.GONE);
            holder.totalContainer.setClickable(false);
            holder.totalValue.setFocusable(false);
        }
        // Same remove-button rule as the other rows: only the last index shows it, and it is bound
        // to this order object.
        if (index == orders.size() - 1) {
            holder.removeButton.setVisibility(View.VISIBLE);
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null)
                        listener.onRemoveClicked(order);
                }
            });
        } else {
            holder.removeButton.setVisibility(View.GONE);
        }
        updatePriceVisibility(holder, order);
        holder.changeDynButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (listener != null) {
                    clearEditFocus(holder);
                    listener.onDynamicToggled(order);
                    updatePriceVisibility(holder, order);
                }
            }
        });
        holder.triggerSign.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                holder.triggerSignSpinner.performClick();
            }
        });
        // Here the trigger-sign spinner takes priceSignOptions, the reverse of the trailing-sell
        // mapping.
        if (priceSignOptions != null) {
            ArrayAdapter<String> offsetsAdapter = new ArrayAdapter<>(context, R.layout.spinner_buy_total_main_item, priceSignOptions);
            offsetsAdapter.setDropDownViewResource(R.layout.spinner_buy_total_rd_layout);
            holder.triggerSignSpinner.setAdapter(offsetsAdapter);
            bindDynamicFields(holder, order);
            holder.triggerSignSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null)
                        listener.onTriggerSignSelected(order, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            try {
                Drawable popupBackground = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(popupBackground, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                holder.triggerSignSpinner.setPopupBackgroundDrawable(popupBackground);
            } catch (Exception e) {
            }
        }

        holder.triggerOffsetValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String newText = holder.triggerOffsetValue.getText().toString();
                    if (listener != null)
                        listener.onTriggerOffsetChanged(order, newText);
                    AppUtils.hideKeyboard(context, holder.triggerOffsetValue);
                    return true;
                }
                return false;
            }
        });

        holder.triggerOffsetValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newText = holder.triggerOffsetValue.getText().toString();
                    if (listener != null)
                        listener.onTriggerOffsetChanged(order, newText);
                }
            }
        });
        // On this row type the leverage view is hidden whenever the layout has one.
        if (holder.leverageView != null) {
            holder.leverageView.setVisibility(View.GONE);
        }
        // Same early-orders rule as on trailing sells, except that modeCode was read earlier in
        // this method for the fixed-property lock.
        if (!earlyOrdersEnabled || "T".equalsIgnoreCase(modeCode)){
            holder.earlyOrdersView.setVisibility(View.GONE);
        } else {
            if (earlyOrderOptions != null) {
                ArrayAdapter<String> earlyOrdersAdapter = new ArrayAdapter<>(context, R.layout.spinner_early_orders_main_item_rd, earlyOrderOptions);
                earlyOrdersAdapter.setDropDownViewResource(R.layout.spinner_early_orders_rd_layout);
                holder.earlyOrdersSpinner.setAdapter(earlyOrdersAdapter);
                if (!order.isEslFlag()) {
                    holder.earlyOrdersSpinner.setSelection(0);
                } else {
                    holder.earlyOrdersSpinner.setSelection(1);
                }
                holder.earlyOrdersSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (listener != null)
                            listener.onEarlyOrdersSelected(order, position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                try {
                    Drawable popupBackground = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                    DrawableCompat.setTint(popupBackground, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                    holder.earlyOrdersSpinner.setPopupBackgroundDrawable(popupBackground);
                } catch (Exception e) {
                }
            }
            holder.earlyOrdersView.setVisibility(View.VISIBLE);
        }
        // The tip is the trailing-buy template formatted with the literal 1.02, then the fixed
        // units and total text, then the early-orders text when early orders are enabled.
        String msg_info_tip = "";
            msg_info_tip += String.format(context.getString(R.string.trading_bot_trailing_buy_tip), 1.02);
            msg_info_tip += context.getString(R.string.trading_bot_trailing_buy_fixed_units_total_tip);
        if (earlyOrdersEnabled) {
            String earlyOrderName = context.getString(R.string.limit).toLowerCase();
            msg_info_tip += String.format(context.getString(R.string.trading_bot_trailing_buy_early_orders_tip), earlyOrderName);
        }
        // Copied into a variable that is never reassigned so the click handler can capture it, as
        // in bindTrailingSellHolder.
        String msg_info = msg_info_tip;
        holder.infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInfoPopup(holder.infoView, msg_info);
            }
        });
        // The close-control logic is the same as on the other rows: it is shown when
        // hideCloseControls is set or the market is futures, and the flag is restored before the
        // listener is attached.
        if (hideCloseControls || isFutures(marketType)) {
            if (holder.closeView != null) {

                holder.closeView.setVisibility(View.VISIBLE);

                holder.closeView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        holder.closeValue.performClick();
                    }
                });
                boolean isChecked = order.isCrossFlag();
                holder.closeValue.setChecked(isChecked);
                holder.closeValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (listener != null) {
                            listener.onCloseChanged(order, isChecked);
                        }
                    }
                });

            }
        } else {
            if (holder.closeView != null) {
                holder.closeView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Fills a buy-stop row: trigger price from getBidPrice, multiplier from getQuantity, dynamic
     * trigger sign and offset, the close checkbox, and a detail line and recommendation built from
     * string templates with buy and ask wording. It has no units, total or balance fields to fill.
     */
    private void bindBuyStopHolder(BuyStopHolder holder,
                                   MarketQuote order,
                                   int index) {
        if (order == null) return;

        holder.titleLabel.setText("OP" + (index + 1));
        // Handlers are attached before the text is set. setText fires neither editor-action nor
        // focus callbacks, so filling the field does not report a change either way.
        holder.triggerPriceValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String newText = holder.triggerPriceValue.getText().toString();
                    if (listener != null)
                        listener.onTriggerPriceChanged(order, newText);
                    AppUtils.hideKeyboard(context, holder.triggerPriceValue);
                    return true;
                }
                return false;
            }
        });

        holder.triggerPriceValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newText = holder.triggerPriceValue.getText().toString();
                    if (listener != null)
                        listener.onTriggerPriceChanged(order, newText);
                }
            }
        });
        // The trigger comes from getBidPrice here, but refreshTriggerPrice later rewrites this
        // field from getPrimaryPrice.
        double currentPrice = order.getBidPrice();
        if (currentPrice == 0) {
            holder.triggerPriceValue.setText("");
        } else {
            holder.triggerPriceValue.setText(priceFormat.format(AppUtils.toBigDecimal8(currentPrice)));
        }

        holder.multValue.setText(String.valueOf(order.getQuantity()));

        holder.multValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String newText = holder.multValue.getText().toString();
                    if (listener != null)
                        listener.onMultChanged(order, newText);
                    AppUtils.hideKeyboard(context, holder.multValue);
                    return true;
                }
                return false;
            }
        });

        holder.multValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newText = holder.multValue.getText().toString();
                    if (listener != null)
                        listener.onMultChanged(order, newText);
                }
            }
        });

        // Only the last index shows the remove button, and addOrder and removeOrder move it later
        // without a rebind.
        if (index == orders.size() - 1) {
            holder.removeButton.setVisibility(View.VISIBLE);
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null)
                        listener.onRemoveClicked(order);
                }
            });
        } else {
            holder.removeButton.setVisibility(View.GONE);
        }
        // Buy-stop rows share the same dynamic and fixed visibility switch as the other rows.
        updatePriceVisibility(holder, order);
        holder.changeDynButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    clearEditFocus(holder);
                    listener.onDynamicToggled(order);
                    updatePriceVisibility(holder, order);
                }
            }
        });
        holder.triggerSign.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                holder.triggerSignSpinner.performClick();
            }
        });

        // Buy-stop trigger signs come from stopOffsetOptions, while stop-loss rows take them from
        // priceSignOptions.
        if (stopOffsetOptions != null) {
            ArrayAdapter<String> offsetsAdapter = new ArrayAdapter<>(context, R.layout.spinner_buy_total_main_item, stopOffsetOptions);
            offsetsAdapter.setDropDownViewResource(R.layout.spinner_buy_total_rd_layout);
            holder.triggerSignSpinner.setAdapter(offsetsAdapter);

            bindDynamicFields(holder, order);

            holder.triggerSignSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null)
                        listener.onTriggerSignSelected(order, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            try {
                Drawable popupBackground = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(popupBackground, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                holder.triggerSignSpinner.setPopupBackgroundDrawable(popupBackground);
            } catch (Exception e) {
            }
        }

        holder.triggerOffsetValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String newText = holder.triggerOffsetValue.getText().toString();
                    if (listener != null)
                        listener.onTriggerOffsetChanged(order, newText);
                    AppUtils.hideKeyboard(context, holder.triggerOffsetValue);
                    return true;
                }
                return false;
            }
        });

        holder.triggerOffsetValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newText = holder.triggerOffsetValue.getText().toString();
                    if (listener != null)
                        listener.onTriggerOffsetChanged(order, newText);
                }
            }
        });

        // On this row type the leverage view is hidden whenever the layout has one.
        if (holder.leverageView != null) {
            holder.leverageView.setVisibility(View.GONE);
        }

        // The close controls follow the same rule and flag-before-listener order as the other row
        // types.
        if (hideCloseControls || isFutures(marketType)) {
            if (holder.closeView != null) {
                holder.closeView.setVisibility(View.VISIBLE);

                holder.closeView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        holder.closeValue.performClick();
                    }
                });

                boolean isChecked = order.isCrossFlag();
                holder.closeValue.setChecked(isChecked);
                holder.closeValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (listener != null) {
                            listener.onCloseChanged(order, isChecked);
                        }
                    }
                });

            }
        } else {
            if (holder.closeView != null) {
                holder.closeView.setVisibility(View.GONE);
            }
        }
        // The recommendation is the literal 1.02, turned into text by String.valueOf. The detail
        // line takes the order's quantity as its last argument, and updateStopLossText later
        // rebuilds it with a new number.
        String recommendedPercentage = String.valueOf(1.02);
        String spannableText = String.format(
                context.getString(R.string.trading_bot_stop_loss_detail_title),
                context.getString(R.string.buy).toUpperCase(),
                context.getString(R.string.ask).toUpperCase(),
                String.valueOf(order.getQuantity())
        );
        // The template receives the upper-cased buy and ask strings plus the quantity text, so it
        // must have three string placeholders in that order.
        holder.detailLabel.setText(spannableText);

        String spannableTextRd = String.format(
                context.getString(R.string.trading_bot_stop_loss_recommended_values),
                recommendedPercentage,
                context.getString(R.string.buy).toUpperCase()
        );

        holder.recommendedMult.setText(spannableTextRd);
    }


    /**
     * Mirrors bindBuyStopHolder, but uses sell and bid wording, fills the trigger-sign spinner
     * from priceSignOptions, and shows the literal 0.98 as the recommended value.
     */
    private void bindStopLossHolder(StopLossHolder holder,
                                    MarketQuote order,
                                    int index) {
        if (order == null) return;

        holder.titleLabel.setText("OP" + (index + 1));
        holder.triggerPriceValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String newText = holder.triggerPriceValue.getText().toString();
                    if (listener != null)
                        listener.onTriggerPriceChanged(order, newText);
                    AppUtils.hideKeyboard(context, holder.triggerPriceValue);
                    return true;
                }
                return false;
            }
        });

        holder.triggerPriceValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newText = holder.triggerPriceValue.getText().toString();
                    if (listener != null)
                        listener.onTriggerPriceChanged(order, newText);
                }
            }
        });
        // As with buy stops, the initial trigger is the bid price, while refreshTriggerPrice later
        // writes getPrimaryPrice into the same field.
        double currentPrice = order.getBidPrice();
        if (currentPrice == 0) {
            holder.triggerPriceValue.setText("");
        } else {
            holder.triggerPriceValue.setText(priceFormat.format(AppUtils.toBigDecimal8(currentPrice)));
        }

        holder.multValue.setText(String.valueOf(order.getQuantity()));

        holder.multValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String newText = holder.multValue.getText().toString();
                    if (listener != null)
                        listener.onMultChanged(order, newText);
                    AppUtils.hideKeyboard(context, holder.multValue);
                    return true;
                }
                return false;
            }
        });

        holder.multValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newText = holder.multValue.getText().toString();
                    if (listener != null)
                        listener.onMultChanged(order, newText);
                }
            }
        });

        if (index == orders.size() - 1) {
            holder.removeButton.setVisibility(View.VISIBLE);
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null)
                        listener.onRemoveClicked(order);
                }
            });
        } else {
            holder.removeButton.setVisibility(View.GONE);
        }
        updatePriceVisibility(holder, order);
        holder.changeDynButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (listener != null) {
                    clearEditFocus(holder);
                    listener.onDynamicToggled(order);
                    updatePriceVisibility(holder, order);
                }
            }
        });
        holder.triggerSign.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                holder.triggerSignSpinner.performClick();
            }
        });
        // Stop-loss trigger signs come from priceSignOptions; bindDynamicFields fills the sign
        // label right after the adapter is set.
        if (priceSignOptions != null) {
            ArrayAdapter<String> offsetsAdapter = new ArrayAdapter<>(context, R.layout.spinner_buy_total_main_item, priceSignOptions);
            offsetsAdapter.setDropDownViewResource(R.layout.spinner_buy_total_rd_layout);
            holder.triggerSignSpinner.setAdapter(offsetsAdapter);

            bindDynamicFields(holder, order);
            holder.triggerSignSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null)
                        listener.onTriggerSignSelected(order, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            try {
                Drawable popupBackground = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(popupBackground, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                holder.triggerSignSpinner.setPopupBackgroundDrawable(popupBackground);
            } catch (Exception e) {
            }
        }
        holder.triggerOffsetValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String newText = holder.triggerOffsetValue.getText().toString();
                    if (listener != null)
                        listener.onTriggerOffsetChanged(order, newText);
                    AppUtils.hideKeyboard(context, holder.triggerOffsetValue);
                    return true;
                }
                return false;
            }
        });

        holder.triggerOffsetValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newText = holder.triggerOffsetValue.getText().toString();
                    if (listener != null)
                        listener.onTriggerOffsetChanged(order, newText);
                }
            }
        });

        if (holder.leverageView != null) {
            holder.leverageView.setVisibility(View.GONE);
        }

        if (hideCloseControls || isFutures(marketType)) {
            if (holder.closeView != null) {
                holder.closeView.setVisibility(View.VISIBLE);

                holder.closeView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        holder.closeValue.performClick();
                    }
                });

                boolean isChecked = order.isCrossFlag();
                holder.closeValue.setChecked(isChecked);
                holder.closeValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (listener != null) {
                            listener.onCloseChanged(order, isChecked);
                        }
                    }
                });

            }
        } else {
            if (holder.closeView != null) {
                holder.closeView.setVisibility(View.GONE);
            }
        }

        // String.valueOf(0.98) gives "0.98", which the recommended-values template places before
        // the upper-cased sell string.
        String msgRecommdedPercentage = String.valueOf(0.98);
        String spannableTextRd = String.format(
                context.getString(R.string.trading_bot_stop_loss_detail_title),
                context.getString(R.string.sell).toUpperCase(),
                context.getString(R.string.bid).toUpperCase(),
                String.valueOf(order.getQuantity())
        );
        holder.detailLabel.setText(spannableTextRd);
        String spannableText = String.format(
                context.getString(R.string.trading_bot_stop_loss_recommended_values),
                msgRecommdedPercentage,
                context.getString(R.string.sell).toUpperCase()
        );
        // Both texts are plain formatted strings despite the local names; nothing here sets spans.
        holder.recommendedMult.setText(spannableText);

    }
    /**
     * Fills a plain sell row: the comparator spinner from the order's venue, fixed trigger, price,
     * units and total fields, a multiplier hidden for ">=" venues, and the units-percentage field
     * with its optional type selector. For primary-quoted orders it also wires the dynamic trigger
     * and price sign controls built from altTriggerOptions.
     */
    private void bindSellHolder(SellHolder holder,
                                MarketQuote order,
                                int index) {

        if (order == null) return;

        // In this method "total" is getPrimaryPrice and feeds the price field, while totalAux from
        // getAuxValue feeds the total field.
        double trigger = order.getBidPrice(),
                total = order.getPrimaryPrice(),
                price = order.getAskPrice(),
                totalAux = order.getAuxValue();

        String coin = order.getTag();

        holder.titleLabel.setText("OP" + (index + 1));
        // The sell comparator is built from comparatorOptions only; buy rows switch to
        // altComparatorOptions for orders that are not primary-quoted.
        if (comparatorOptions != null) {
            ArrayAdapter<String> comparatorsAdapter = new ArrayAdapter<>(context, R.layout.spinner_comparator_symbol_main_item, comparatorOptions);
            comparatorsAdapter.setDropDownViewResource(R.layout.spinner_comparator_symbol_rd_layout);
            holder.comparatorSpinner.setAdapter(comparatorsAdapter);
            // Venue "<=" in any case selects index 0, and any other value selects index 1, so
            // comparatorOptions must hold those two entries in that order. getVenue must be
            // non-null.
            if (order.getVenue().equalsIgnoreCase("<=")) {
                holder.comparatorSpinner.setSelection(0);
            } else {
                holder.comparatorSpinner.setSelection(1);
            }
            // The comparator index goes straight to onComparatorSelected; the listener maps it
            // back to a venue.
            holder.comparatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null)
                        listener.onComparatorSelected(order, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            try {
                Drawable popupBackground = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(popupBackground, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                holder.comparatorSpinner.setPopupBackgroundDrawable(popupBackground);
            } catch (Exception e) {
            }
        }
        // Visibility is applied before the dynamic controls are wired, and re-applied after each
        // toggle click.
        updatePriceVisibility(holder, order);
        holder.changeDynButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (listener != null) {
                    clearEditFocus(holder);
                    listener.onDynamicToggled(order);
                    updatePriceVisibility(holder, order);
                }
            }
        });

        // The dynamic sign and offset controls are wired only for primary-quoted orders, which are
        // the same orders updatePriceVisibility can put into dynamic mode.
        if (order.isPrimaryQuoted()) {
            holder.triggerSign.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    holder.triggerSignSpinner.performClick();
                }
            });

            // The trigger-sign spinner offers just two entries, the first and the last of
            // altTriggerOptions, so the list must not be empty; with one element both entries are
            // the same.
            if (altTriggerOptions != null) {
                ArrayList<String> triggerSymbolAlt = new ArrayList<>();
                triggerSymbolAlt.add(altTriggerOptions.get(0));
                triggerSymbolAlt.add(altTriggerOptions.get(altTriggerOptions.size() - 1));

                ArrayAdapter<String> symbolsAdapter = new ArrayAdapter<>(context, R.layout.spinner_buy_total_main_item, triggerSymbolAlt);
                symbolsAdapter.setDropDownViewResource(R.layout.spinner_buy_total_rd_layout);
                holder.triggerSignSpinner.setAdapter(symbolsAdapter);

                bindDynamicFields(holder, order);

                // Maps the two-entry index back to the full list, so 0 gives the first element and
                // anything else the last, then shows that symbol on the sign label before
                // notifying. The label only changes when a listener is set.
                holder.triggerSignSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (listener != null) {
                            String value = altTriggerOptions.get(0);
                            if (position > 0) {
                                value = altTriggerOptions.get(altTriggerOptions.size() - 1);
                            }
                            holder.triggerSign.setText(value);
                            listener.onTriggerSignSelected(order, position);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                try {
                    Drawable popupBackground = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                    DrawableCompat.setTint(popupBackground, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                    holder.triggerSignSpinner.setPopupBackgroundDrawable(popupBackground);
                } catch (Exception e) {
                }
            }
            // The price sign label opens its spinner, mirroring the trigger sign label above.
            holder.priceSign.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    holder.priceSignSpinner.performClick();
                }
            });
            // The price-sign spinner gets the whole altTriggerOptions list, so its indices match
            // that list directly, unlike the two-entry trigger spinner.
            if (altTriggerOptions != null) {
                ArrayAdapter<String> offsetsAdapter = new ArrayAdapter<>(context, R.layout.spinner_buy_total_main_item, altTriggerOptions);
                offsetsAdapter.setDropDownViewResource(R.layout.spinner_buy_total_rd_layout);
                holder.priceSignSpinner.setAdapter(offsetsAdapter);

                bindDynamicFields(holder, order);
                holder.priceSignSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (listener != null)
                            listener.onPriceSignSelected(order, position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                try {
                    Drawable popupBackground = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                    DrawableCompat.setTint(popupBackground, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                    holder.priceSignSpinner.setPopupBackgroundDrawable(popupBackground);
                } catch (Exception e) {
                }
            }
            // Offset edits report raw text through onTriggerOffsetChanged and
            // onPriceOffsetChanged, on Done and again on focus loss.
            holder.triggerOffsetValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String newText = holder.triggerOffsetValue.getText().toString();
                        if (listener != null)
                            listener.onTriggerOffsetChanged(order, newText);
                        AppUtils.hideKeyboard(context, holder.triggerOffsetValue);
                        return true;
                    }
                    return false;
                }
            });

            holder.triggerOffsetValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        String newText = holder.triggerOffsetValue.getText().toString();
                        if (listener != null)
                            listener.onTriggerOffsetChanged(order, newText);
                    }
                }
            });

            holder.priceOffsetValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String newText = holder.priceOffsetValue.getText().toString();
                        if (listener != null)
                            listener.onPriceOffsetChanged(order, newText);
                        AppUtils.hideKeyboard(context, holder.priceOffsetValue);
                        return true;
                    }
                    return false;
                }
            });

            holder.priceOffsetValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        String newText = holder.priceOffsetValue.getText().toString();
                        if (listener != null)
                            listener.onPriceOffsetChanged(order, newText);
                    }
                }
            });
            // The reference label shows getSideLetter.
            holder.refPriceLabel.setText(order.getSideLetter());
            // The info icon opens the sell explanation from showOrderTypeInfo, which it picks by
            // this order's side code.
            holder.dynPriceInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showOrderTypeInfo(holder, order);
                }
            });
        }

        // Prices on this row are first rounded to eight places with HALF_DOWN and then truncated
        // by priceFormat. The rounding removes binary noise: the double 0.29 is exactly
        // 0.28999999999999998…, which would truncate to "0.28999999", but it rounds to 0.29000000
        // and prints as "0.29".
        if (trigger == 0) {
            holder.triggerPriceValue.setText("");
        } else {
            holder.triggerPriceValue.setText(priceFormat.format(new BigDecimal(trigger).setScale(8, RoundingMode.HALF_DOWN)));
        }
        // The price field shows getPrimaryPrice; a zero value leaves it empty, and
        // refreshTriggerPrice later rewrites it the same way.
        if (total == 0) {
            holder.priceValue.setText("");
        } else {
            holder.priceValue.setText(priceFormat.format(new BigDecimal(total).setScale(8, RoundingMode.HALF_DOWN)));
        }
        // The units field passes the primary price, not the trigger, as the second argument to
        // AppUtils.formatPrice.
        if (price == 0) {
            holder.unitsValue.setText("");
        } else {
            String value = AppUtils.formatPrice(price, total,false, 8);
            holder.unitsValue.setText(value);
        }

        // Same total rules as on the other rows, with the HALF_DOWN rounding step added before
        // truncation.
        if (totalAux == 0) {
            holder.totalValue.setText("");
        } else {
            if (Double.isNaN(totalAux) || Double.isInfinite(totalAux)) {
                totalAux = 0;
            }
            holder.totalValue.setText(priceFormat.format(new BigDecimal(totalAux).setScale(8, RoundingMode.HALF_DOWN)));
        }

        holder.multValue.setText(String.valueOf(order.getQuantity()));
        holder.multValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String newText = holder.multValue.getText().toString();
                    if (listener != null)
                        listener.onMultChanged(order, newText);
                    AppUtils.hideKeyboard(context, holder.multValue);
                    return true;
                }
                return false;
            }
        });

        holder.multValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newText = holder.multValue.getText().toString();
                    if (listener != null)
                        listener.onMultChanged(order, newText);
                }
            }
        });
        // Venue ">=" hides the multiplier but keeps its space with INVISIBLE, so the rest of the
        // row does not shift.
        if (order.getVenue().equalsIgnoreCase(">=")) {
            holder.multView.setVisibility(View.INVISIBLE);
        } else {
            holder.multView.setVisibility(View.VISIBLE);
        }
        // The same five-decimal adjustment formatting and market-type override as in the trailing
        // bind methods.
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        df.setRoundingMode(RoundingMode.DOWN);
        df.applyPattern("0.00###");

        if (holder.amountValue != null) {

            if (order.getAdjustmentB() == 0) {
                holder.amountValue.setText("(" + df.format(order.getAdjustmentA()) + ")");
            } else if (order.getAdjustmentB() > 0) {

                holder.amountValue.setText("(" + df.format(order.getAdjustmentA())
                        + " + " + df.format(order.getAdjustmentB())
                        + ")");
            } else if (order.getAdjustmentB() < 0) {
                holder.amountValue.setText("(" + df.format(order.getAdjustmentA())
                        + " - " + df.format(Math.abs(order.getAdjustmentB()))
                        + ")");
            }
        }

        if (isCoinMargined(marketType)) {
            holder.amountValue.setText("(" + context.getString(R.string.contracts_short).toUpperCase() + ")");
        } else {
            if (marketType.equalsIgnoreCase("FUTURES")) {
                holder.amountValue.setVisibility(View.GONE);
            }
        }

        // The balance pattern follows the same tag rule as the trailing rows: exactly two decimals
        // for the single character compared here, and two to six for any other tag.
        if (coin != null && coin.equalsIgnoreCase("\u20ae")) {
            df.applyPattern("0.00");
        } else {
            df.applyPattern("0.00####");
        }
        if (useAlternateBalance) {
            String balanceText = df.format(alternateBalance) + coin;

            holder.marketBalance.setText("(" + balanceText + ")");
        } else {
            String balanceText = df.format(balance) + coin;
            holder.marketBalance.setText("(" + balanceText + ")");
        }
        // The units spinner is set up as on the other rows, with its dropdown tinted inside the
        // try block.
        if (unitsOptions != null) {
            ArrayAdapter<String> unitsAdapter = new ArrayAdapter<>(context, R.layout.spinner_buy_total_main_item, unitsOptions);
            unitsAdapter.setDropDownViewResource(R.layout.spinner_buy_total_rd_layout);
            holder.unitsSpinner.setAdapter(unitsAdapter);
            holder.unitsSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    if (listener != null)
                        listener.onUnitsSelected(order, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            try {
                Drawable popupBackground = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(popupBackground, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                holder.unitsSpinner.setPopupBackgroundDrawable(popupBackground);

            } catch (Exception e) {

            }
        }

        // Sell rows toggle only the spinner, and INVISIBLE keeps its space, whereas trailing-sell
        // rows toggle the whole container with GONE.
        if (order.isPfbFlag()) {

            if (sellPercentageOptions != null) {
                ArrayAdapter<String> percentagesAdapter = new ArrayAdapter<>(this.context,
                        R.layout.spinner_sell_percentage_property_main_item_rd,
                        sellPercentageOptions);
                percentagesAdapter.setDropDownViewResource(R.layout.spinner_fixed_property_rd_layout);
                holder.sellPercentageTypeSpinner.setAdapter(percentagesAdapter);
                if (order.getStatus().equalsIgnoreCase("PFB")) {
                    holder.sellPercentageTypeSpinner.setSelection(0);
                } else {
                    holder.sellPercentageTypeSpinner.setSelection(1);
                }
                holder.sellPercentageTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (listener != null)
                            listener.onSellPercentageTypeSelected(order, position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                try {
                    Drawable popupBackground = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                    DrawableCompat.setTint(popupBackground, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                    holder.sellPercentageTypeSpinner.setPopupBackgroundDrawable(popupBackground);
                } catch (Exception e) {
                }
            }
            // Status "PFB" in any case picked index 0 above, and every other status index 1.
            holder.sellPercentageTypeSpinner.setVisibility(View.VISIBLE);
        } else {
            holder.sellPercentageTypeSpinner.setVisibility(View.INVISIBLE);
        }
        // The reserve amount is shown with at most two truncated decimals; refreshAmountText later
        // writes an empty field for NaN.
        DecimalFormat df_units = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        df_units.setRoundingMode(RoundingMode.DOWN);
        df_units.applyPattern("0.##");
        holder.unitsPercentageValue.setText(df_units.format(order.getReserveAmount()));
        holder.unitsPercentageValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String newText = holder.unitsPercentageValue.getText().toString();
                    if (listener != null)
                        listener.onUnitsPercentageChanged(order, newText);
                    AppUtils.hideKeyboard(context, holder.unitsPercentageValue);
                    return true;
                }
                return false;
            }
        });

        holder.unitsPercentageValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newText = holder.unitsPercentageValue.getText().toString();
                    if (listener != null)
                        listener.onUnitsPercentageChanged(order, newText);
                }
            }
        });

        // On sell rows the total is display-only, as on trailing sells.
        holder.totalArrow.setVisibility(View.GONE);
        holder.totalContainer.setClickable(false);
        holder.totalValue.setFocusable(false);


        holder.feeLabel.setVisibility(View.GONE);

        holder.triggerPriceValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String newText = holder.triggerPriceValue.getText().toString();
                    if (listener != null)
                        listener.onTriggerPriceChanged(order, newText);
                    AppUtils.hideKeyboard(context, holder.triggerPriceValue);
                    return true;
                }
                return false;
            }
        });

        holder.triggerPriceValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newText = holder.triggerPriceValue.getText().toString();
                    if (listener != null)
                        listener.onTriggerPriceChanged(order, newText);
                }
            }
        });


        // Price edits report through onPriceChanged; only buy and sell rows wire this field.
        holder.priceValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String newText = holder.priceValue.getText().toString();
                    if (listener != null)
                        listener.onPriceChanged(order, newText);
                    AppUtils.hideKeyboard(context, holder.priceValue);
                    return true;
                }
                return false;
            }
        });

        holder.priceValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newText = holder.priceValue.getText().toString();
                    if (listener != null)
                        listener.onPriceChanged(order, newText);
                }
            }
        });
        // Units edits report through onUnitsChanged, and the units container forwards its taps to
        // the units spinner.
        holder.unitsValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String newText = holder.unitsValue.getText().toString();
                    if (listener != null)
                        listener.onUnitsChanged(order, newText);
                    AppUtils.hideKeyboard(context, holder.unitsValue);
                    return true;
                }
                return false;
            }
        });

        holder.unitsValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newText = holder.unitsValue.getText().toString();
                    if (listener != null)
                        listener.onUnitsChanged(order, newText);
                }
            }
        });
        holder.unitsContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                holder.unitsSpinner.performClick();
            }
        });

        // The total is made non-focusable again after the units handlers are set, and its unit
        // spinner is hidden.
        holder.totalValue.setFocusable(false);


        holder.totalSpinner.setVisibility(View.GONE);

        holder.sellPercentageTypeInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupWindow popupWindow = new PopupWindow(context);
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popUpView = layoutInflater.inflate(R.layout.popup_content_rd, null);
                popupWindow.setContentView(popUpView);

                popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                String msgInfo = "";
                if (order.isPfbFlag()) {
                    msgInfo = context.getString(R.string.percentage_units_info_with_selector_text);
                } else {
                    msgInfo = context.getString(R.string.percentage_units_info_text);
                }
                TextView msgInfoTextV = popUpView.findViewById(R.id.info);
                msgInfoTextV.setText(msgInfo);

                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.showAsDropDown(holder.sellPercentageTypeInfo);
            }
        });
        holder.sellPercentageTypeInfo.setVisibility(View.GONE);

        if (index == orders.size() - 1) {
            holder.removeButton.setVisibility(View.VISIBLE);
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null)
                        listener.onRemoveClicked(order);
                }
            });
        } else {
            holder.removeButton.setVisibility(View.GONE);
        }

        if (holder.leverageView != null) {
            holder.leverageView.setVisibility(View.GONE);
        }
        // The close controls follow the usual rule. On sell rows, showing them also hides the
        // dynamic price info icon and the trigger tip, but only when closeView exists in the
        // layout.
        if (hideCloseControls || isFutures(marketType)) {
            if (holder.closeView != null) {
                holder.closeView.setVisibility(View.VISIBLE);

                holder.closeView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        holder.closeValue.performClick();
                    }
                });

                boolean isChecked = order.isCrossFlag();
                holder.closeValue.setChecked(isChecked);
                holder.closeValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (listener != null) {
                            listener.onCloseChanged(order, isChecked);
                        }
                    }
                });
                // Hiding these here means a later updatePriceVisibility call can still show
                // triggerTip again, because that method sets its visibility independently.
                if (holder.dynPriceInfo != null) {
                    holder.dynPriceInfo.setVisibility(View.GONE);
                }
                if (holder.triggerTip != null) {
                    holder.triggerTip.setVisibility(View.GONE);
                }
            }

        } else {
            if (holder.closeView != null) {
                holder.closeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills a plain buy row. Unlike sells, the comparator list depends on quoting, and a "RANGE"
     * venue swaps the single trigger field for a low and high pair. The total also has its own
     * unit spinner and is editable, and the dynamic controls use triggerOptions.
     */
    private void bindBuyHolder(BuyHolder holder,
                               MarketQuote order,
                               int index) {
        if (order == null) return;
        // rangeStart from getReferenceLevel fills the high end of a range, while the low end
        // reuses the trigger from getBidPrice.
        double trigger = order.getBidPrice(),
                total = order.getPrimaryPrice(),
                price = order.getAskPrice(),
                totalAux = order.getAuxValue(),
                rangeStart = order.getReferenceLevel();

        String coin = order.getTag();

        holder.titleLabel.setText("OP" + (index + 1));

        // Primary-quoted orders use comparatorOptions and all others use altComparatorOptions;
        // both lists must support the three indices chosen below.
        ArrayList<String> optionsRaW;
        if (order.isPrimaryQuoted()) {
            optionsRaW = comparatorOptions;
        } else {
            optionsRaW = altComparatorOptions;
        }

        if (optionsRaW != null) {
            ArrayAdapter<String> comparatorsAdapter = new ArrayAdapter<>(context, R.layout.spinner_comparator_symbol_buy_main_item, optionsRaW);
            comparatorsAdapter.setDropDownViewResource(R.layout.spinner_comparator_symbol_rd_layout);
            holder.comparatorSpinner.setAdapter(comparatorsAdapter);
            // Three-way venue mapping, ignoring case: "<=" gives 0, ">=" gives 1, and anything
            // else, such as "RANGE", gives 2.
            if (order.getVenue().equalsIgnoreCase("<=")) {
                holder.comparatorSpinner.setSelection(0);
            } else if (order.getVenue().equalsIgnoreCase(">=")) {
                holder.comparatorSpinner.setSelection(1);
            } else {
                holder.comparatorSpinner.setSelection(2);
            }
            holder.comparatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    if (listener != null)
                        listener.onComparatorSelected(order, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            try {
                Drawable popupBackground = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(popupBackground, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                holder.comparatorSpinner.setPopupBackgroundDrawable(popupBackground);
            } catch (Exception e) {
            }
        }
        // Visibility is applied before the dynamic wiring, and the toggle button re-applies it
        // after each click.
        updatePriceVisibility(holder, order);
        holder.changeDynButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (listener != null) {
                    clearEditFocus(holder);
                    listener.onDynamicToggled(order);
                    updatePriceVisibility(holder, order);
                }
            }
        });

        // The dynamic controls are wired only for primary-quoted orders, as on sell rows.
        if (order.isPrimaryQuoted()) {
            holder.triggerSign.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    holder.triggerSignSpinner.performClick();
                }
            });

            // The trigger-sign spinner shows only the first and last entries of triggerOptions, so
            // the list must not be empty.
            if (triggerOptions != null) {
                ArrayList<String> triggerSymbols = new ArrayList<>();
                triggerSymbols.add(triggerOptions.get(0));
                triggerSymbols.add(triggerOptions.get(triggerOptions.size() - 1));

                ArrayAdapter<String> symbolsAdapter = new ArrayAdapter<>(context, R.layout.spinner_buy_total_main_item, triggerSymbols);
                symbolsAdapter.setDropDownViewResource(R.layout.spinner_buy_total_rd_layout);
                holder.triggerSignSpinner.setAdapter(symbolsAdapter);

                bindDynamicFields(holder, order);
                // Index 0 maps to the first symbol and any higher index to the last; the sign
                // label is updated before the listener hears the index.
                holder.triggerSignSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (listener != null) {
                            String value = triggerOptions.get(0);
                            if (position > 0) {
                                value = triggerOptions.get(triggerOptions.size() - 1);
                            }
                            holder.triggerSign.setText(value);
                            listener.onTriggerSignSelected(order, position);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                try {
                    Drawable popupBackground = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                    DrawableCompat.setTint(popupBackground, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                    holder.triggerSignSpinner.setPopupBackgroundDrawable(popupBackground);
                } catch (Exception e) {
                }
            }
            holder.priceSign.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    holder.priceSignSpinner.performClick();
                }
            });
            // The price-sign spinner shows the whole triggerOptions list, so its indices are
            // positions in that list.
            if (triggerOptions != null) {
                ArrayAdapter<String> offsetsAdapter = new ArrayAdapter<>(context, R.layout.spinner_buy_total_main_item, triggerOptions);
                offsetsAdapter.setDropDownViewResource(R.layout.spinner_buy_total_rd_layout);
                holder.priceSignSpinner.setAdapter(offsetsAdapter);

                bindDynamicFields(holder, order);
                holder.priceSignSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (listener != null)
                            listener.onPriceSignSelected(order, position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                try {
                    Drawable popupBackground = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                    DrawableCompat.setTint(popupBackground, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                    holder.priceSignSpinner.setPopupBackgroundDrawable(popupBackground);
                } catch (Exception e) {
                }
            }
            holder.triggerOffsetValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String newText = holder.triggerOffsetValue.getText().toString();
                        if (listener != null)
                            listener.onTriggerOffsetChanged(order, newText);
                        AppUtils.hideKeyboard(context, holder.triggerOffsetValue);
                        return true;
                    }
                    return false;
                }
            });

            holder.triggerOffsetValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        String newText = holder.triggerOffsetValue.getText().toString();
                        if (listener != null)
                            listener.onTriggerOffsetChanged(order, newText);
                    }
                }
            });
            holder.priceOffsetValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String newText = holder.priceOffsetValue.getText().toString();
                        if (listener != null)
                            listener.onPriceOffsetChanged(order, newText);
                        AppUtils.hideKeyboard(context, holder.priceOffsetValue);
                        return true;
                    }
                    return false;
                }
            });
            holder.priceOffsetValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        String newText = holder.priceOffsetValue.getText().toString();
                        if (listener != null)
                            listener.onPriceOffsetChanged(order, newText);
                    }
                }
            });
            // The reference label shows getSideLetter for primary-quoted buy orders.
            holder.refPriceLabel.setText(order.getSideLetter());
        }

        // On buy rows the info icon is wired for every order, whereas sell rows wire it only for
        // primary-quoted orders.
        holder.dynPriceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOrderTypeInfo(holder, order);
            }
        });
        // For a "RANGE" venue the single trigger field is left as it was and the range pair is
        // shown; for example, trigger 100 and reference level 110 show "100" as the low end and
        // "110" as the high end.
        if (order.getVenue().equalsIgnoreCase("RANGE")) {
            if (trigger == 0) {
                holder.lowRangeTriggerPriceValue.setText("");
            } else {
                holder.lowRangeTriggerPriceValue.setText(priceFormat.format(AppUtils.toBigDecimal8(trigger)));
            }
            if (rangeStart == 0) {
                holder.highRangeTriggerPriceValue.setText("");
            } else {
                holder.highRangeTriggerPriceValue.setText(priceFormat.format(AppUtils.toBigDecimal8(rangeStart)));
            }
            holder.rangeTriggerPricesView.setVisibility(View.VISIBLE);
        } else {
            // Any other venue fills the single trigger field and removes the range pair from the
            // layout.
            if (trigger == 0) {
                holder.triggerPriceValue.setText("");
            } else {
                holder.triggerPriceValue.setText(priceFormat.format(AppUtils.toBigDecimal8(trigger)));
            }
            holder.rangeTriggerPricesView.setVisibility(View.GONE);
        }
        // The price field comes from getPrimaryPrice, truncated to eight decimals after
        // AppUtils.toBigDecimal8.
        if (total == 0) {
            holder.priceValue.setText("");
        } else {
            holder.priceValue.setText(priceFormat.format(AppUtils.toBigDecimal8(total)));
        }
        if (price == 0) {
            holder.unitsValue.setText("");
        } else {
            String value = AppUtils.formatPrice(price, total,false, 8);
            holder.unitsValue.setText(value);
        }

        // Same total rules as on the other rows: zero empties the field, and NaN or infinity
        // prints "0".
        if (totalAux == 0) {
            holder.totalValue.setText("");
        } else {
            if (Double.isNaN(totalAux) || Double.isInfinite(totalAux)) {
                totalAux = 0;
            }
            holder.totalValue.setText(priceFormat.format(AppUtils.toBigDecimal8(totalAux)));
        }


        // The multiplier text comes from getQuantity, with the usual Done and focus-loss
        // reporting.
        holder.multValue.setText(String.valueOf(order.getQuantity()));

        holder.multValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String newText = holder.multValue.getText().toString();
                    if (listener != null)
                        listener.onMultChanged(order, newText);
                    AppUtils.hideKeyboard(context, holder.multValue);
                    return true;
                }
                return false;
            }
        });

        holder.multValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newText = holder.multValue.getText().toString();
                    if (listener != null)
                        listener.onMultChanged(order, newText);
                }
            }
        });


        // Same adjustment formatting and market-type override as the other row types.
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        df.setRoundingMode(RoundingMode.DOWN);
        df.applyPattern("0.00###");

        if (holder.amountValue != null) {

            if (order.getAdjustmentB() == 0) {

                holder.amountValue.setText("(" + df.format(order.getAdjustmentA()) + ")");
            } else if (order.getAdjustmentB() > 0) {

                holder.amountValue.setText("(" + df.format(order.getAdjustmentA())
                        + " + " + df.format(order.getAdjustmentB())
                        + ")");
            } else if (order.getAdjustmentB() < 0) {
                holder.amountValue.setText("(" + df.format(order.getAdjustmentA())
                        + " - " + df.format(Math.abs(order.getAdjustmentB()))
                        + ")");
            }
        }

        if (isCoinMargined(marketType)) {
            holder.amountValue.setText("(" + context.getString(R.string.contracts_short).toUpperCase() + ")");
        } else {
            if (marketType.equalsIgnoreCase("FUTURES")) {
                holder.amountValue.setVisibility(View.GONE);
            }
        }
        // Same tag-based balance pattern as on the other rows.
        if (coin != null && coin.equalsIgnoreCase("\u20ae")) {
            df.applyPattern("0.00");
        } else {
            df.applyPattern("0.00####");
        }
        if (useAlternateBalance) {
            String balanceText = df.format(alternateBalance) + coin;

            holder.marketBalance.setText("(" + balanceText + ")");
        } else {
            String balanceText = df.format(balance) + coin;
            holder.marketBalance.setText("(" + balanceText + ")");
        }
        // The units arrow is hidden on buy rows.
        holder.unitsArrow.setVisibility(View.GONE);

        holder.unitsContainer.setClickable(false);

        // The total-unit spinner selects index 1 for secondary-quoted orders and otherwise stays
        // on the first item.
        if (totalOptions != null) {
            ArrayAdapter<String> TotalAdapterRd = new ArrayAdapter<>(context, R.layout.spinner_buy_total_main_item, totalOptions);
            TotalAdapterRd.setDropDownViewResource(R.layout.spinner_buy_total_rd_layout);

            holder.totalSpinner.setAdapter(TotalAdapterRd);
            // Only this case is set explicitly, so index 1 of totalOptions must be the secondary
            // unit.
            if (order.isSecondaryQuoted()) holder.totalSpinner.setSelection(1);
            holder.totalSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null)
                        listener.onTotalUnitSelected(order, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            try {
                Drawable popupBackground = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(popupBackground, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                holder.totalSpinner.setPopupBackgroundDrawable(popupBackground);
            } catch (Exception e) {
            }
        }
        holder.feeLabel.setVisibility(View.GONE);

        // Trigger edits report on Done and on focus loss through onTriggerPriceChanged.
        holder.triggerPriceValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String newText = holder.triggerPriceValue.getText().toString();
                    if (listener != null) listener.onTriggerPriceChanged(order, newText);
                    AppUtils.hideKeyboard(context, holder.triggerPriceValue);
                    return true;
                }
                return false;
            }
        });

        holder.triggerPriceValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newText = holder.triggerPriceValue.getText().toString();
                    if (listener != null) listener.onTriggerPriceChanged(order, newText);
                }
            }
        });
        // Edits to the low end of a range report through onTriggerPriceChanged, the same callback
        // as the single trigger field, while the high end has its own callback.
        holder.lowRangeTriggerPriceValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String newText = holder.lowRangeTriggerPriceValue.getText().toString();
                    if (listener != null) listener.onTriggerPriceChanged(order, newText);
                    AppUtils.hideKeyboard(context, holder.lowRangeTriggerPriceValue);
                    return true;
                }
                return false;
            }
        });

        holder.lowRangeTriggerPriceValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newText = holder.lowRangeTriggerPriceValue.getText().toString();
                    if (listener != null) listener.onTriggerPriceChanged(order, newText);
                }
            }
        });

        // The high end reports through onHighRangePriceChanged; refreshPriceFields later writes
        // getReferenceLevel back into it.
        holder.highRangeTriggerPriceValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String newText = holder.highRangeTriggerPriceValue.getText().toString();
                    if (listener != null) listener.onHighRangePriceChanged(order, newText);
                    AppUtils.hideKeyboard(context, holder.highRangeTriggerPriceValue);
                    return true;
                }
                return false;
            }
        });

        holder.highRangeTriggerPriceValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newText = holder.highRangeTriggerPriceValue.getText().toString();
                    if (listener != null) listener.onHighRangePriceChanged(order, newText);
                }
            }
        });

        // Price edits report through onPriceChanged.
        holder.priceValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String newText = holder.priceValue.getText().toString();
                    if (listener != null) listener.onPriceChanged(order, newText);
                    AppUtils.hideKeyboard(context, holder.priceValue);
                    return true;
                }
                return false;
            }
        });
        holder.priceValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newText = holder.priceValue.getText().toString();
                    if (listener != null) listener.onPriceChanged(order, newText);
                }
            }
        });
        holder.unitsValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String newText = holder.unitsValue.getText().toString();
                    if (listener != null) listener.onUnitsChanged(order, newText);
                    AppUtils.hideKeyboard(context, holder.unitsValue);
                    return true;
                }
                return false;
            }
        });
        holder.unitsValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newText = holder.unitsValue.getText().toString();
                    if (listener != null) listener.onUnitsChanged(order, newText);
                }
            }
        });
        holder.unitsContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                holder.unitsSpinner.performClick();
            }
        });

        // Buy rows keep the total editable and report it through onTotalChanged.
        holder.totalValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String newText = holder.totalValue.getText().toString();
                    if (listener != null) listener.onTotalChanged(order, newText);
                    AppUtils.hideKeyboard(context, holder.totalValue);
                    return true;
                }
                return false;
            }
        });
        holder.totalValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newText = holder.totalValue.getText().toString();
                    if (listener != null) listener.onTotalChanged(order, newText);
                }
            }
        });

        // The total container opens the total-unit spinner on buy rows in every market type.
        holder.totalContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                holder.totalSpinner.performClick();
            }
        });

        // Same last-row rule for the remove button, compared against this.orders.
        if (index == this.orders.size() - 1) {
            holder.removeButton.setVisibility(View.VISIBLE);
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) listener.onRemoveClicked(order);
                }
            });
        } else {
            holder.removeButton.setVisibility(View.GONE);
        }
        if (holder.leverageView != null) {
            holder.leverageView.setVisibility(View.GONE);
        }
        // The close controls follow the usual rule, with the flag restored before the listener is
        // attached.
        if (hideCloseControls || isFutures(marketType)) {
            if (holder.closeView != null) {
                holder.closeView.setVisibility(View.VISIBLE);

                holder.closeView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        holder.closeValue.performClick();
                    }
                });
                boolean isChecked = order.isCrossFlag();
                holder.closeValue.setChecked(isChecked);
                holder.closeValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (listener != null) {
                            listener.onCloseChanged(order, isChecked);
                        }
                    }
                });
            }
        } else {
            if (holder.closeView != null) {
                holder.closeView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Shows or hides the remove button on a holder that is already bound. addOrder and removeOrder
     * use it to move the button to the new last row without a rebind. order is only read when the
     * button is shown, which is why addOrder passes null when hiding.
     */
    private void bindRemoveButton(OrderViewHolder holder,boolean addLastRemove, MarketQuote order) {
        if(addLastRemove) {
            holder.removeButton.setVisibility(View.VISIBLE);
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) listener.onRemoveClicked(order);
                }
            });
        } else {
            holder.removeButton.setVisibility(View.GONE);
        }
    }

    // Helpers
    private void bindDynamicFields(OrderViewHolder holder, MarketQuote order) {
            // Only primary-quoted orders get their dynamic texts written: the trigger sign from
            // getPrimarySide, the price sign from getPrimaryTrend, the trigger offset from
            // getSecondaryChange and the price offset from getPrimaryChange. Each view is
            // null-checked because not every layout has it. The offsets use String.valueOf here,
            // while refreshTriggerOffset and refreshPriceOffset write them truncated to two
            // decimals.
            if (order.isPrimaryQuoted()) {
                if (holder.triggerSign != null) {
                    holder.triggerSign.setText(order.getPrimarySide());
                }
                if(holder.priceSign != null) {
                    holder.priceSign.setText(order.getPrimaryTrend());
                }
                if(holder.triggerOffsetValue != null) {
                    holder.triggerOffsetValue.setText(String.valueOf(order.getSecondaryChange()));
                }
                if(holder.priceOffsetValue != null) {
                    holder.priceOffsetValue.setText(String.valueOf(order.getPrimaryChange()));
                }
            }
    }

    /**
     * Switches a row between the dynamic and fixed price views. Dynamic mode requires both the
     * adapter-wide dynamicPricing flag and isPrimaryQuoted on the order.
     */
    private void updatePriceVisibility(OrderViewHolder holder, MarketQuote order) {
        if (dynamicPricing && order.isPrimaryQuoted()) {
            // dynamic mode: hide the fixed price fields and show the dynamic ones
            if (holder.pricesView != null) holder.pricesView.setVisibility(View.INVISIBLE);
            if (holder.dynPricesView != null) holder.dynPricesView.setVisibility(View.VISIBLE);
            if (holder.changeDynButton != null) {
                String btnText = context.getString(R.string.fixed_price_long);
                holder.changeDynButton.setText(btnText);
            }
            if (holder.dynInfoView != null) holder.dynInfoView.setVisibility(View.VISIBLE);
            // In dynamic mode the total stays visible only for active orders; inactive ones keep
            // its space but hide it.
            if (holder.totalView != null) {
                if (order.isActive()) {
                    holder.totalView.setVisibility(View.VISIBLE);
                } else {
                    holder.totalView.setVisibility(View.INVISIBLE);
                }
            }
            // In dynamic mode only trailing-sell rows may show the tip, and only when
            // hideCloseControls is false; every other row hides it with INVISIBLE.
            if (holder.triggerTip != null) {
                if (holder instanceof TrailingSellHolder) {
                    if (!hideCloseControls) {
                        holder.triggerTip.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.triggerTip.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // fixed mode: show the fixed price fields and hide the dynamic ones
            if (holder.pricesView != null) holder.pricesView.setVisibility(View.VISIBLE);
            if (holder.dynPricesView != null) holder.dynPricesView.setVisibility(View.INVISIBLE);
            if (holder.changeDynButton != null) {
                String btnText = context.getString(R.string.dynamic_price_long);
                holder.changeDynButton.setText(btnText);
            }
            if (holder.dynInfoView != null) holder.dynInfoView.setVisibility(View.GONE);
            if (holder.totalView != null) holder.totalView.setVisibility(View.VISIBLE);
            // In fixed mode the tip shows unless hideCloseControls is set, in which case it is
            // removed from the layout.
            if (holder.triggerTip != null) {
                if (!hideCloseControls) {
                    holder.triggerTip.setVisibility(View.VISIBLE);
                } else {
                    holder.triggerTip.setVisibility(View.GONE);
                }
            }
            // Refreshes the total through refreshTotalValue, which looks the holder up in
            // viewHolders. During a first bind that entry is not stored yet, so the call leaves
            // the text the bind method wrote.
            refreshTotalValue(order);
        }
        // The toggle button shows only when dynamicPricing is on, whatever mode the order is in.
        if (dynamicPricing) {
            holder.changeDynButton.setVisibility(View.VISIBLE);
        } else {
            holder.changeDynButton.setVisibility(View.GONE);
        }
    }

    /**
     * Appends an order at the end and tells RecyclerView about the insertion. The new row binds
     * with its own remove button, but the previous last row is not rebound, so its cached holder
     * is updated directly.
     */
    public void addOrder(MarketQuote order) {
        itemAdded = true;
        itemRemoved = false;
        orders.add(order);
        try {
                // Going from 2 to 3 orders inserts at index 2 and hides the button on the holder
                // cached under key 1.
                notifyItemInserted(orders.size() - 1);
                if (orders.size() > 1) {
                    // If that row has no cached holder, bindRemoveButton throws; the exception is
                    // swallowed below, and the old button stays as it was bound.
                    OrderViewHolder prevNewVh = (OrderViewHolder)viewHolders.get(orders.size()-2);
                    bindRemoveButton(prevNewVh,false,null);
                }
        } catch (Exception e) {
        }
    }

    /**
     * Clearing focus fires each field's focus-loss handler, which reports the field's current text
     * through the listener. Only the fields listed here are cleared.
     */
    public void clearEditFocus(OrderViewHolder holder) {
        if (holder.triggerPriceValue != null) {
            holder.triggerPriceValue.clearFocus();
        }
        if (holder.priceValue != null) {
            holder.priceValue.clearFocus();
        }
        if (holder.unitsValue != null) {
            holder.unitsValue.clearFocus();
        }
        if (holder.totalValue != null) {
            holder.totalValue.clearFocus();
        }
        if (holder.multValue != null) {
            holder.multValue.clearFocus();
        }
        if (holder.triggerOffsetValue != null) {
            holder.triggerOffsetValue.clearFocus();
        }
        if (holder.priceOffsetValue != null) {
            holder.priceOffsetValue.clearFocus();
        }

    }

    /**
     * Empties the list and both position maps together, so rows added later get fresh view types
     * and the refresh methods cannot find a stale holder.
     */
    public void clearOrders() {
        orders.clear();
        viewHolders.clear();
        stableIds.clear();
        notifyDataSetChanged();
    }

    /**
     * Picks the sell or buy explanation by side code and shows it in a popup below the row's
     * dynamic price info icon. order must be non-null whenever holder is.
     */
    public void showOrderTypeInfo(OrderViewHolder holder, MarketQuote order) {

        if (holder != null) {
            String euQuoteInfo = "";
            // Any side code other than SIDE_SELL and SIDE_BUY leaves the text empty, so the popup
            // shows with no message.
            int sideCode = order.getSideCode();
            switch (sideCode) {
                case SIDE_SELL:
                    euQuoteInfo = context.getString(R.string.dyn_op_type_sell_info);
                    break;
                case SIDE_BUY:
                    euQuoteInfo = context.getString(R.string.dyn_op_type_buy_info);
            }
            // Uses the same popup setup as showInfoPopup: wrap-content size, outside-touchable,
            // focusable, and a background so an outside touch dismisses it.
            PopupWindow popupWindow = new PopupWindow(context);
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popUpView = layoutInflater.inflate(R.layout.popup_content_rd, null);
            popupWindow.setContentView(popUpView);
            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);

            TextView msgInfoTextV = popUpView.findViewById(R.id.info);
            msgInfoTextV.setText(euQuoteInfo);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            // The anchor is the info icon, so a layout without dynPriceInfo gives a null anchor
            // here.
            popupWindow.showAsDropDown(holder.dynPriceInfo);

        }
    }

    /**
     * Removes an order by reference. It drops the cached holder and view type for that position,
     * so a later order there gets a fresh type and layout. It then notifies RecyclerView at the
     * old last index and moves the remove button to the new last row's cached holder.
     */
    public void removeOrder(MarketQuote order) {
        itemAdded = false;
        itemRemoved = true;
        int pos = 0;
        OrderViewHolder removedVh = null;
        // Both maps exist from the constructor on, so this scan runs every time; pos ends at the
        // matched index, or at orders.size() when nothing matches.
        if (viewHolders != null && orders != null) {
            pos = 0;
            for (MarketQuote op : orders) {
                // The scan compares identity, while orders.remove below uses equals, so an equal
                // but different instance is removed from the list without its cache entries being
                // dropped.
                if (op == order) {
                    removedVh = (OrderViewHolder) viewHolders.get(pos);
                    stableIds.remove(pos);
                    break;
                }
                pos++;
            }
        }
        // Only a cached holder is dropped and released; a row that was never bound has nothing to
        // clean up.
        if (removedVh != null) {
            viewHolders.remove(pos);
            removedVh.setIsRecyclable(true);
        }
        // The list shrinks before the notification, so orders.size() below already reflects the
        // removal.
        orders.remove(order);
        try {
            // This treats the removed row as the last one: after the removal, the old last index
            // equals the new size, so 3 orders become 2 and notifyItemRemoved(2) is sent.
            notifyItemRemoved(orders.size());
            if (orders.size() > 0) {
                // si queda al menos 1
                OrderViewHolder lastVh = (OrderViewHolder) viewHolders.get(orders.size() - 1);
                // The holder cached at the new last index gets a visible button bound to the new
                // last order; if none is cached, the exception is swallowed.
                bindRemoveButton(lastVh, true, orders.get(orders.size() - 1));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handlers read this field when they fire rather than when they are created, so a listener set
     * after binding still receives events from rows that are already bound.
     */
    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Repaints the adjustment text on every cached row from the current models. Coin-margined
     * markets are skipped because their rows show the contracts label instead. The "0.00#" pattern
     * gives two to three decimals, so A=1.23456 prints "1.234", shorter than the five decimals
     * used at bind time.
     */
    public void refreshRecommendedMultipliers() {
        if (viewHolders == null || orders == null) return;
        // As elsewhere, a null market type would make isCoinMargined throw here.
        if (isCoinMargined(marketType)) return;
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        df.setRoundingMode(RoundingMode.DOWN);
        df.applyPattern("0.00#");

        for (HashMap.Entry<Integer, RecyclerView.ViewHolder> entry : viewHolders.entrySet()) {
            OrderViewHolder holder = (OrderViewHolder) entry.getValue();
            int orderPos = entry.getKey();
            // Keys that fall outside the list, which can be left behind by removals, are skipped.
            // The first row gets A alone, whatever B is, while other rows follow the three-way
            // sign rule.
            if (!orders.isEmpty()) {
                if (orderPos > 0 && orderPos < orders.size()) {
                    MarketQuote order = orders.get(orderPos);
                    if (holder.amountValue != null) {
                        if (order.getAdjustmentB() == 0) {

                            holder.amountValue.setText("(" + df.format(order.getAdjustmentA()) + ")");
                        } else if (order.getAdjustmentB() > 0) {

                            holder.amountValue.setText("(" + df.format(order.getAdjustmentA())
                                    + " + " + df.format(order.getAdjustmentB())
                                    + ")");
                        } else if (order.getAdjustmentB() < 0) {
                            holder.amountValue.setText("(" + df.format(order.getAdjustmentA())
                                    + " - " + df.format(Math.abs(order.getAdjustmentB()))
                                    + ")");
                        }
                    }
                } else if (orderPos == 0) {
                    // The first row always shows only its A value, for example "(0.50)".
                    MarketQuote order = orders.get(orderPos);
                    holder.amountValue.setText("(" + df.format(order.getAdjustmentA()) + ")");
                }
            }
        }
    }

    /**
     * Counts the backing list; orders is created in the constructor and never set to null in the
     * shown code.
     */
    @Override
    public int getItemCount() {
        return orders != null ? orders.size() : 0;
    }

    /**
     * Reports the text of any field in this order's row that still has focus, through the same
     * callbacks as Done, and hides the keyboard. A focused field has not yet fired its focus-loss
     * handler, so its text would otherwise not have been reported. Only the total, multiplier,
     * trigger, units and trailing stop offset fields are checked.
     */
    public void commitFocusedEdit(MarketQuote order) {
        if (viewHolders == null || orders == null) return;
        int pos = 0;
        for (MarketQuote mq : orders) {
            if (mq == order) {
                OrderViewHolder holder = (OrderViewHolder)viewHolders.get(pos);
                if (holder != null) {
                    // Each check is independent, so if more than one field claims focus, each one
                    // is reported.
                    if (holder.totalValue != null && holder.totalValue.hasFocus()) {
                        String totalNewValue = holder.totalValue.getText().toString();
                        if (listener != null) {
                            listener.onTotalChanged(order, totalNewValue);
                            AppUtils.hideKeyboard(context, holder.totalValue);
                        }
                    }
                    if (holder.multValue != null && holder.multValue.hasFocus()) {
                        String mulNewValue = holder.multValue.getText().toString();
                        if (listener != null) {
                            listener.onMultChanged(order, mulNewValue);
                            AppUtils.hideKeyboard(context, holder.multValue);
                        }
                    }
                    if (holder.triggerPriceValue != null &&holder.triggerPriceValue.hasFocus()) {
                        String triggerValue = holder.triggerPriceValue.getText().toString();
                        if (listener != null) {
                            listener.onTriggerPriceChanged(order, triggerValue);
                            AppUtils.hideKeyboard(context, holder.triggerPriceValue);
                        }
                    }
                    if (holder.unitsValue != null && holder.unitsValue.hasFocus()) {
                        String unitsValue = holder.unitsValue.getText().toString();
                        if (listener != null) {
                            listener.onUnitsChanged(order, unitsValue);
                            AppUtils.hideKeyboard(context, holder.unitsValue);
                        }
                    }
                    // The trailing holders keep stopOffsetValue in their own subclass field, which
                    // is why the casts are needed.
                    if (holder instanceof TrailingSellHolder) {
                        EditText stopValueText = ((TrailingSellHolder)holder).stopOffsetValue;
                        if (stopValueText.hasFocus()) {
                            String stopValueNUevo = stopValueText.getText().toString();
                            if (listener != null) {
                                listener.onStopOffsetChanged(order,stopValueNUevo);
                                AppUtils.hideKeyboard(context, stopValueText);
                            }
                        }
                    } else if (holder instanceof TrailingBuyHolder) {
                        EditText stopOffsetText = ((TrailingBuyHolder)holder).stopOffsetValue;
                        if (stopOffsetText.hasFocus()) {
                            String stopOffsetNuevo = stopOffsetText.getText().toString();
                            if (listener != null) {
                                listener.onStopOffsetChanged(order, stopOffsetNuevo);
                                AppUtils.hideKeyboard(context, stopOffsetText);
                            }
                        }
                    }
                }
                // The scan stops at the first reference match, whether or not a holder was cached
                // for it.
                break;
            }
            pos++;
        }
    }

    /**
     * Repaints every cached row with whichever stored balance useAlternateBalance selects.
     */
    public void refreshBalanceText() {
        if (useAlternateBalance) {
            updateBalanceText(alternateBalance);
        } else {
            updateBalanceText(balance);
        }
    }
    /**
     * Writes the given balance into every cached row's balance label without storing it; the
     * parameter shadows the field of the same name, so the field stays unchanged.
     */
    public void updateBalanceText(double balance) {
        if (viewHolders == null || orders == null) return;
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        df.setRoundingMode(RoundingMode.DOWN);

        // The single formatter is re-patterned per row, because the choice depends on each row's
        // order.
        for (Map.Entry<Integer, RecyclerView.ViewHolder> entry : viewHolders.entrySet()) {
            OrderViewHolder holder = (OrderViewHolder) entry.getValue();
            int orderPos = entry.getKey();

            if (orderPos >= 0 && orderPos < orders.size()) {
                MarketQuote order = orders.get(orderPos);

                if (holder.marketBalance != null) {
                    // First code "USDT" or "USD", in any case, gives two decimals, and anything
                    // else gives two to six, so 0.1234567 prints as "0.123456". This test differs
                    // from the bind methods, which choose the pattern from the tag.
                    if (order.getFirstCode() != null && (order.getFirstCode().equalsIgnoreCase("USDT") || order.getFirstCode().equalsIgnoreCase("USD"))) {
                        df.applyPattern("0.00");
                    } else {
                        df.applyPattern("0.00####");
                    }

                    // As in the bind methods, the tag is appended straight after the number and a
                    // null tag prints as "null".
                    String coin = order.getTag();
                    String balanceText = df.format(balance) + coin;
                    holder.marketBalance.setText("(" + balanceText + ")");
                }
            }
        }
    }

    /**
     * Rewrites the price offset of this order's cached row with at most two truncated decimals, so
     * 1.257 becomes "1.25" and 3 becomes "3".
     */
    public void refreshPriceOffset(MarketQuote order) {
            if (viewHolders == null || orders == null) return;
            int pos = 0;
            for (MarketQuote op : orders) {
                if (op == order) {
                    // The matched row must have a cached holder, because its field is read without
                    // a null check.
                    OrderViewHolder holder = (OrderViewHolder) viewHolders.get(pos);
                    if (holder.priceOffsetValue != null) {
                        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                        df.setRoundingMode(RoundingMode.DOWN);
                        df.applyPattern("0.##");
                        holder.priceOffsetValue.setText(df.format(AppUtils.toBigDecimal8(order.getPrimaryChange())));
                    }
                    break;
                }
                pos++;
            }
    }

    /**
     * Runs bindDynamicFields again on this order's cached row. When the match has no cached
     * holder, the scan continues and nothing changes.
     */
    public void refreshDynamicFields(MarketQuote order) {
        if (viewHolders == null || orders == null) return;
        int pos = 0;
        for (MarketQuote op : orders) {
            if (op == order) {
                OrderViewHolder holder = (OrderViewHolder) viewHolders.get(pos);
                if (holder != null) {
                    bindDynamicFields(holder, order);
                    return;
                }
            }
            pos++;
        }
    }

    /**
     * Rewrites the trigger offset of this order's cached row from getSecondaryChange with at most
     * two truncated decimals.
     */
    public void refreshTriggerOffset(MarketQuote order) {
        if (viewHolders == null || orders == null) return;
        int pos = 0;
        for (MarketQuote op : orders) {
            if (op == order) {
                OrderViewHolder holder = (OrderViewHolder) viewHolders.get(pos);
                if (holder.triggerOffsetValue != null) {
                    DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                    df.setRoundingMode(RoundingMode.DOWN);
                    df.applyPattern("0.##");

                    // AppUtils.toBigDecimal8 is applied first and the "0.##" pattern truncates the
                    // result, so 0.019 shows as "0.01".
                    holder.triggerOffsetValue.setText(df.format(AppUtils.toBigDecimal8(order.getSecondaryChange())));
                }
                break;
            }
            pos++;
        }
    }


    /**
     * Stores the choice and repaints all cached balance labels right away, so no rebind is needed.
     */
    public void setUseAlternateBalance(boolean useAlternateBalance) {
        this.useAlternateBalance = useAlternateBalance;
        refreshBalanceText();
    }

    /**
     * Does not change the list. It asks RecyclerView to rebind the row that holds this order, or
     * every row when the order is not found, and resets both add and remove markers.
     */
    public void notifyOrderRemoved(MarketQuote orderToRemove) {


        itemAdded = false;
        itemRemoved = false;

        if (orders == null) return;
        int i = 0;
        int found = -1;
        for (MarketQuote m : orders) {
            if (m == orderToRemove) { found = i; break; }
            i++;
        }
        try {
            // Any exception from the notification is swallowed.
            if (found != -1) notifyItemChanged(found);
            else notifyDataSetChanged();
        } catch (Exception e) { }
    }

    /**
     * Replaces the notes in place, keeping the same list objects. Both arguments must be non-null,
     * since ArrayList.addAll(null) throws NullPointerException.
     */
    public void updateNotes(ArrayList<String> primaryNotes, ArrayList<String> secondaryNotes) {
        if (this.primaryNotes != null) {
            this.primaryNotes.clear();
            this.primaryNotes.addAll(primaryNotes);
        }
        if (this.secondaryNotes != null) {
            this.secondaryNotes.clear();
            this.secondaryNotes.addAll(secondaryNotes);
        }
    }

    /**
     * Rewrites the trigger or price text of this order's cached row, according to the holder type.
     * When the match has no cached holder, the scan continues and nothing changes.
     */
    public void refreshTriggerPrice(MarketQuote order) {
        if (viewHolders == null || orders == null) return;
        int pos = 0;
        for (MarketQuote op : orders) {
            if (op == order) {
                OrderViewHolder activeVh = (OrderViewHolder) viewHolders.get(pos);
                if (activeVh != null) {
                    // Stop-loss and buy-stop rows take getPrimaryPrice here; zero empties the
                    // field.
                    if (activeVh instanceof StopLossHolder) {
                        StopLossHolder lossHolder = (StopLossHolder) activeVh;
                        if (order.getPrimaryPrice() == 0) {
                            lossHolder.triggerPriceValue.setText("");
                        } else {
                            lossHolder.triggerPriceValue.setText(priceFormat.format(AppUtils.toBigDecimal8(op.getPrimaryPrice())));
                        }
                    } else if (activeVh instanceof BuyStopHolder) {
                        BuyStopHolder buyStopHolder = (BuyStopHolder) activeVh;
                        if (order.getPrimaryPrice() == 0) {
                            buyStopHolder.triggerPriceValue.setText("");
                        } else {
                            buyStopHolder.triggerPriceValue.setText(priceFormat.format(AppUtils.toBigDecimal8(op.getPrimaryPrice())));
                        }
                    } else if (activeVh instanceof TrailingSellHolder) {
                        TrailingSellHolder sellHolder = (TrailingSellHolder) activeVh;
                        // Trailing rows show the bid price through String.valueOf, without
                        // formatting, so 0.5 shows as "0.5" and 0.00001 as "1.0E-5".
                        sellHolder.triggerPriceValue.setText(String.valueOf(order.getBidPrice()));
                    } else if (activeVh instanceof TrailingBuyHolder) {
                        TrailingBuyHolder buyHolder = (TrailingBuyHolder) activeVh;
                        buyHolder.triggerPriceValue.setText(String.valueOf(order.getBidPrice()));
                    } else {
                        // Buy and sell rows get the primary price in their price field, truncated
                        // to eight decimals, which matches what bindBuyHolder writes.
                        if (activeVh.priceValue != null) {
                            if (order.getPrimaryPrice() == 0) {
                                activeVh.priceValue.setText("");
                            } else {
                                activeVh.priceValue.setText(priceFormat.format(AppUtils.toBigDecimal8(order.getPrimaryPrice())));
                            }
                        }
                    }
                    // Returns after the first matching row that has a holder.
                    return;
                }
            }
            pos++;
        }
    }

    /**
     * Rebuilds the detail line of a stop-loss or buy-stop row with a new number in place of the
     * quantity used at bind time; other row types are left unchanged. The number is written with
     * String.valueOf, so 2.5 shows as "2.5".
     */
    public void updateStopLossText(MarketQuote order, double newNumberText) {
        if (viewHolders == null || orders == null) return;
        int pos = 0;
        for (MarketQuote op : orders) {
            if (op == order) {
                OrderViewHolder activeVh = (OrderViewHolder) viewHolders.get(pos);

                // Stop-loss rows use sell and bid wording, and buy-stop rows use buy and ask,
                // matching their bind methods.
                if (activeVh instanceof StopLossHolder) {
                    StopLossHolder stopLoss = (StopLossHolder) activeVh;
                    String spannableText = String.format(
                            context.getString(R.string.trading_bot_stop_loss_detail_title),
                            context.getString(R.string.sell).toUpperCase(),
                            context.getString(R.string.bid).toUpperCase(),
                            String.valueOf(newNumberText)
                    );
                    stopLoss.detailLabel.setText(spannableText);
                } else if (activeVh instanceof BuyStopHolder) {

                    BuyStopHolder buyStop = (BuyStopHolder) activeVh;
                    String spannableText = String.format(
                            context.getString(R.string.trading_bot_stop_loss_detail_title),
                            context.getString(R.string.buy).toUpperCase(),
                            context.getString(R.string.ask).toUpperCase(),
                            String.valueOf(newNumberText)
                    );
                    buyStop.detailLabel.setText(spannableText);
                }
                return;
            }
            pos++;
        }
    }

    /**
     * Rewrites the units-percentage field from getReserveAmount with at most two truncated
     * decimals.
     */
    public void refreshAmountText(MarketQuote order) {
        if (viewHolders == null || orders == null) return;
        int pos = 0;
        for (MarketQuote op : orders) {
            if (op == order) {
                OrderViewHolder activeVh = (OrderViewHolder) viewHolders.get(pos);
                if (activeVh instanceof SellHolder) {
                    SellHolder sellHolder = (SellHolder) activeVh;
                    if (sellHolder != null && sellHolder.unitsPercentageValue != null) {
                        DecimalFormat df_units = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                        df_units.setRoundingMode(RoundingMode.DOWN);
                        df_units.applyPattern("0.##");

                        double amount = order.getReserveAmount();
                        // Sell rows show NaN as an empty field; other values print like 7.129 →
                        // "7.12".
                        if (Double.isNaN(amount)) {
                            sellHolder.unitsPercentageValue.setText("");
                        } else {
                            sellHolder.unitsPercentageValue.setText(df_units.format(amount));
                        }
                    }
                } else if (activeVh instanceof TrailingSellHolder) {
                    TrailingSellHolder trailingSellHolder = (TrailingSellHolder) viewHolders.get(pos);
                    if (trailingSellHolder != null && trailingSellHolder.unitsPercentageValue != null) {
                        DecimalFormat df_units = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                        df_units.setRoundingMode(RoundingMode.DOWN);
                        df_units.applyPattern("0.##");
                        double amount = order.getReserveAmount();
                        // Trailing-sell rows pass the value through AppUtils.toBigDecimal8 first
                        // and have no NaN check.
                        trailingSellHolder.unitsPercentageValue.setText(df_units.format(AppUtils.toBigDecimal8(amount)));
                    }
                }
                break;
            }
            pos++;
        }
    }

    /**
     * Rewrites the stop offset field of trailing rows from getVolume with at most two truncated
     * decimals, so 1.239 becomes "1.23" and 0.0075 becomes "0".
     */
    public void refreshMultiplierText(MarketQuote order) {
        if (viewHolders == null || orders == null) return;
        int pos = 0;
        for (MarketQuote op : orders) {
            if (op == order) {
                OrderViewHolder activeVh = (OrderViewHolder) viewHolders.get(pos);

                if (activeVh instanceof TrailingSellHolder) {
                    TrailingSellHolder trailingSell = (TrailingSellHolder) activeVh;
                    DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                    df.setRoundingMode(RoundingMode.DOWN);
                    df.applyPattern("0.##");
                    // This replaces the Double.toString text the bind methods put in this field.
                    trailingSell.stopOffsetValue.setText(df.format(AppUtils.toBigDecimal8(order.getVolume())));
                } else if (activeVh instanceof TrailingBuyHolder) {

                    TrailingBuyHolder trailingBuy = (TrailingBuyHolder) activeVh;
                    DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                    df.setRoundingMode(RoundingMode.DOWN);
                    df.applyPattern("0.##");
                    trailingBuy.stopOffsetValue.setText(df.format(AppUtils.toBigDecimal8(order.getVolume())));
                }
                return;
            }
            pos++;
        }
    }


    /**
     * Zero empties the total; any other value goes through AppUtils.formatDefault.
     */
    public void refreshTotalValue(MarketQuote order) {
        // Finds the row by reference. A match with no cached holder or no total field lets the
        // scan continue and changes nothing.
        if (viewHolders == null || orders == null) return;
        int pos = 0;
        for (MarketQuote op : orders) {
            if (op == order) {
                OrderViewHolder holder = (OrderViewHolder) viewHolders.get(pos);
                if (holder != null && holder.totalValue != null) {
                    // Zero is tested on order, but the formatted value is read from op, which is
                    // the same object after the reference match.
                    if (order.getAuxValue() == 0) {
                        holder.totalValue.setText("");
                    } else {
                        String value = AppUtils.formatDefault( op.getAuxValue());
                        holder.totalValue.setText(value);
                    }
                    return;
                }
            }
            pos++;
        }
    }




    /**
     * Only stores the type; rows pick it up on their next bind.
     */
    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }


    /**
     * Only stores the value; call refreshBalanceText or rebind rows to show it.
     */
    public void updateBalance(double newBalance) {
        this.balance = newBalance;
    }

    /**
     * Only stores the value, which is shown when useAlternateBalance is true and the rows repaint.
     */
    public void updateAlternateBalance(double newBalance) {
        this.alternateBalance = newBalance;
    }


    /**
     * Rewrites the trigger field and both range fields of this order's cached row. All three
     * emptiness tests read getPrimaryPrice, while the texts come from getBidPrice for the trigger
     * and low end and from getReferenceLevel for the high end.
     */
    public void refreshPriceFields(MarketQuote order) {
        if (viewHolders == null || orders == null) return;
        int pos = 0;
        for (MarketQuote op : orders) {
            if (op == order) {
                OrderViewHolder holder = (OrderViewHolder) viewHolders.get(pos);
                if (holder != null) {
                    if (holder.triggerPriceValue != null) {
                        // A zero primary price empties the field even when the bid price is
                        // nonzero.
                        if (order.getPrimaryPrice() == 0) {
                            holder.triggerPriceValue.setText("");
                        } else {
                            holder.triggerPriceValue.setText(priceFormat.format(AppUtils.toBigDecimal8(op.getBidPrice())));
                        }
                    }
                    if (holder.lowRangeTriggerPriceValue != null) {
                        if (order.getPrimaryPrice() == 0) {
                            holder.lowRangeTriggerPriceValue.setText("");
                        } else {
                            holder.lowRangeTriggerPriceValue.setText(priceFormat.format(AppUtils.toBigDecimal8(op.getBidPrice())));
                        }
                    }
                    if (holder.highRangeTriggerPriceValue != null) {
                        if (order.getPrimaryPrice() == 0) {
                            holder.highRangeTriggerPriceValue.setText("");
                        } else {
                            holder.highRangeTriggerPriceValue.setText(priceFormat.format(AppUtils.toBigDecimal8(op.getReferenceLevel())));
                        }
                    }
                    return;
                }
            }
            pos++;
        }
    }

    /**
     * Rewrites the units field of this order's cached row from getAskPrice through
     * AppUtils.formatPrice, with getPrimaryPrice as the second argument. A zero ask price empties
     * the field.
     */
    public void refreshFeeField(MarketQuote order) {
        if (viewHolders == null || orders == null) return;
        int pos = 0;
        for (MarketQuote op : orders) {
            if (op == order) {
                OrderViewHolder holder = (OrderViewHolder) viewHolders.get(pos);
                if (holder != null && holder.unitsValue != null) {
                    if(order.getAskPrice()==0){
                        holder.unitsValue.setText("");
                    } else {
                        String asPercentageValue = AppUtils.formatPrice(op.getAskPrice(), op.getPrimaryPrice(), false, 8);
                        holder.unitsValue.setText(asPercentageValue);
                    }
                    return;
                }
            }
            pos++;
        }
    }
}
