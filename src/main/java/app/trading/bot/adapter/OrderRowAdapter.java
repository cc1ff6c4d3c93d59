/*
 * Shows a list of bot template operations as editable RecyclerView rows. Each operation type from
 * 0 to 5 has its own layout and holder class. The adapter never changes an operation itself:
 * spinner choices, typed text and remove taps all go out through an OrderActionListener.
 * getItemViewType gives each position its own view type that encodes the position, so
 * onCreateViewHolder can find that position's operation and inflate the matching layout, and
 * onBindViewHolder casts the holder back to that class. Each bound holder is kept in a map keyed
 * by position. addOrder, removeOrder, saveFocusedInput and the refresh methods use that map to
 * update one row's views without rebinding it.
 */
package app.trading.bot.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.style.LocaleConstants;
import app.chart.style.AppUtils;
import app.quote.model.BotTemplateOp;

import com.zalvelio.forbittrex.modules.utils.widget.CustomSelectableSpinner;
import com.profittrading.forbinanceus.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class OrderRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callbacks through which every row edit leaves the adapter. Index arguments are positions
     * within the spinner's own adapter list; for the buy and sell trigger sign spinners that is a
     * two-item list, not the full option list. String arguments are the raw EditText contents,
     * unparsed, so they can be empty or not numeric. The same value can also arrive twice, once on
     * the Done key and again when the field loses focus.
     */
    public interface OrderActionListener {
        void onTriggerSignSelected(BotTemplateOp op, int position);

        void onComparatorSelected(BotTemplateOp op, int position);

        void onPriceSignSelected(BotTemplateOp op, int position);

        void onEarlyOrdersSelected(BotTemplateOp op, int position);

        void onStopOffsetTypeSelected(BotTemplateOp op, int position);

        void onTriggerOffsetChanged(BotTemplateOp op, String value);

        void onStopOffsetChanged(BotTemplateOp op, String value);

        void onMultChanged(BotTemplateOp op, String value);

        void onPriceOffsetChanged(BotTemplateOp op, String value);

        /**
         * Fired only from the remove button. The bind methods show that button only on the last
         * row, so the op passed is the last one in the list at the time it was bound.
         */
        void onRemoveOp(BotTemplateOp op);
    }

    /**
     * Used to build spinner adapters, load and tint popup drawables, resolve theme colours and
     * hide the keyboard.
     */
    private Context context;
    /**
     * Rows in display order. An op's index here is its position, the key in holders and randomIds,
     * and the source of its title number: index 0 shows OP1.
     */
    private ArrayList<BotTemplateOp> orders;
    /**
     * Option lists are stored by reference and shared by every row. The bind methods depend on
     * their order: comparator index 0 must mean "<=", early-order index 0 must mean off, and the
     * buy and sell trigger sign spinners use only the first and last entries.
     */
    private ArrayList<String> comparatorSymbols;
    private ArrayList<String> priceSignOptions;
    private ArrayList<String> unitOptions;
    private ArrayList<String> percentageOptions;
    private ArrayList<String> totalOptions;
    private ArrayList<String> earlyOrderOptions;
    /**
     * Locale number formats built in the constructor; the methods here read neither of them.
     */
    private DecimalFormat quantityFormat;
    DecimalFormat priceFormat;
    private OrderActionListener actionListener;
    /**
     * Last holder bound at each position, filled by onBindViewHolder. Every position has its own
     * view type, so a holder is only reused for the position it was created for. The entry for a
     * position is therefore the holder showing that op once it has been bound; before the first
     * bind the lookup returns null.
     */
    private HashMap<Integer, RecyclerView.ViewHolder> holders;
    /**
     * View type chosen for each position by getItemViewType. It is kept so a position keeps
     * reporting the same type across layout passes; removeOrder drops the removed position's
     * entry.
     */
    private HashMap<Integer, Integer> randomIds;
    /**
     * addOrder sets the first flag and clears the second, and removeOrder does the reverse;
     * neither flag is read by the methods here.
     */
    private boolean addingOrder = false;
    private boolean removingOrder = false;
    /**
     * Fixed at construction. When false, the trailing rows hide their early-orders section and
     * never set up its spinner.
     */
    private boolean earlyOrdersEnabled = false;

    /**
     * Stores the option lists and prepares the number formats. The order list starts empty, so no
     * row appears until addOrder is called.
     */
    public OrderRowAdapter(Context context, ArrayList<String> comparatorSymbols,
                           ArrayList<String> priceSignOptions,
                           ArrayList<String> unitOptions,
                           ArrayList<String> percentageOptions,
                           ArrayList<String> totalOptions,
                           ArrayList<String> earlyOrderOptions,
                           boolean earlyOrdersEnabled) {
        priceFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        this.context = context;
        orders = new ArrayList<>();
        NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        quantityFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        // Truncates instead of rounding, to at most eight decimals with no forced decimals:
        // 0.123456789 becomes 0.12345678 and 3 becomes 3. The separator follows
        // LocaleConstants.defaultLocale.
        quantityFormat.setRoundingMode(RoundingMode.DOWN);
        quantityFormat.applyPattern("0.########");
        // Forces at least two decimals and allows at most eight, truncated: 5 becomes 5.00 and
        // 1.234567891 becomes 1.23456789.
        priceFormat.setRoundingMode(RoundingMode.DOWN);
        priceFormat.applyPattern("0.00######");
        this.orders = new ArrayList<>();
        this.comparatorSymbols = comparatorSymbols;
        this.priceSignOptions = priceSignOptions;
        this.unitOptions = unitOptions;
        this.totalOptions = totalOptions;
        this.percentageOptions = percentageOptions;
        this.earlyOrderOptions = earlyOrderOptions;
        this.earlyOrdersEnabled = earlyOrdersEnabled;
        // Both maps are keyed by row position and start empty. They fill lazily as RecyclerView
        // asks for view types and binds rows.
        this.holders = new HashMap<>();
        this.randomIds = new HashMap<>();
    }

    /**
     * Looks up every view id that any row type might use. A layout without one of these ids leaves
     * that field null, because findViewById returns null when nothing matches. bindValues and
     * saveFocusedInput null-check the fields they touch. The per-type bind methods use their
     * fields unchecked, so each relies on its own layout containing those ids.
     */
    public static class BaseOrderViewHolder extends RecyclerView.ViewHolder {
        public View opView;
        public View opLeftView;
        public TextView opTitleLabel;
        public TextView opTitleLabel2;
        public Spinner comparatorSignSpinner;
        public View opUnitsContainerView;
        public ImageView opUnitsArrow;
        public CustomSelectableSpinner opUnitsSpinner;
        public View opTotalContainerView;
        public ImageView opTotalArrow;
        public CustomSelectableSpinner opTotalSpinner;
        public TextView opFeeLabel;
        public EditText opUnitsValue;
        public View opPricesView;
        public EditText opTriggerPriceValue;
        public View opTotalView;
        public EditText opPriceValue;
        public EditText opTotalValue;
        public TextView opAmountValue;
        public TextView opCurrentMarketBalance;
        public View opMultView;
        public EditText opMultValue;
        public ImageView removeOpButton;
        public TextView triggerTip;
        public View opDynPricesView;
        public TextView opTriggerSign;
        public CustomSelectableSpinner opTriggerSignSpinner;
        public EditText opTriggerOffsetValue;
        public TextView opPriceSign;
        public CustomSelectableSpinner opPriceSignSpinner;
        public EditText opPriceOffsetValue;
        public CustomSelectableSpinner opStopOffsetSpinner;
        public TextView opStopOffsetSign;
        public View leverageView;
        public CustomSelectableSpinner leverageSpinner;
        public TextView leverageValue;
        public View dynInfoView;
        public TextView refPriceLabel;
        public ImageView dynPriceInfo;
        public TextView changeDynButton;
        public View infoView;

        public BaseOrderViewHolder(View view) {
            super(view);
            opView = view.findViewById(R.id.opView);
            opLeftView = view.findViewById(R.id.opLeftView);
            opTitleLabel = (TextView) view.findViewById(R.id.opTitleLabel);
            opTitleLabel2 = (TextView) view.findViewById(R.id.opTitleLabel2);
            comparatorSignSpinner = (Spinner) view.findViewById(R.id.comparatorSignSpinner);
            opUnitsContainerView = view.findViewById(R.id.opUnitsContainerView);
            opUnitsArrow = (ImageView) view.findViewById(R.id.opUnitsArrow);
            opUnitsSpinner = (CustomSelectableSpinner) view.findViewById(R.id.opUnitsSpinner);
            opTotalContainerView = view.findViewById(R.id.opTotalContainerView);
            opTotalArrow = (ImageView) view.findViewById(R.id.opTotalArrow);
            opTotalSpinner = (CustomSelectableSpinner) view.findViewById(R.id.opTotalSpinner);
            opFeeLabel = (TextView) view.findViewById(R.id.opFeeLabel);
            opUnitsValue = (EditText) view.findViewById(R.id.opUnitsValue);
            opPricesView = view.findViewById(R.id.opPricesView);
            opTriggerPriceValue = (EditText) view.findViewById(R.id.opTriggerPriceValue);
            opTotalView = view.findViewById(R.id.opTotalView);
            opPriceValue = (EditText) view.findViewById(R.id.opPriceValue);
            opTotalValue = (EditText) view.findViewById(R.id.opTotalValue);
            opAmountValue = (TextView) view.findViewById(R.id.opAmountValue);
            opCurrentMarketBalance = (TextView) view.findViewById(R.id.opCurrentMarketBalance);
            opMultView = view.findViewById(R.id.opMultView);
            opMultValue = (EditText) view.findViewById(R.id.opMultValue);
            removeOpButton = (ImageView) view.findViewById(R.id.removeOpButton);
            triggerTip = (TextView) view.findViewById(R.id.triggerTip);
            opDynPricesView = view.findViewById(R.id.opDynPricesView);
            opTriggerSign = (TextView) view.findViewById(R.id.opTriggerSign);
            opTriggerSignSpinner = (CustomSelectableSpinner) view.findViewById(R.id.opTriggerSignSpinner);
            opTriggerOffsetValue = (EditText) view.findViewById(R.id.opTriggerOffsetValue);
            opPriceSign = (TextView) view.findViewById(R.id.opPriceSign);
            opPriceSignSpinner = (CustomSelectableSpinner) view.findViewById(R.id.opPriceSignSpinner);
            opPriceOffsetValue = (EditText) view.findViewById(R.id.opPriceOffsetValue);
            opStopOffsetSpinner = (CustomSelectableSpinner) view.findViewById(R.id.opStopOffsetSpinner);
            opStopOffsetSign = (TextView) view.findViewById(R.id.opStopOffsetSign);
            leverageView = view.findViewById(R.id.leverageView);
            leverageSpinner = (CustomSelectableSpinner) view.findViewById(R.id.leverageSpinner);
            leverageValue = (TextView) view.findViewById(R.id.leverageValue);
            dynInfoView = view.findViewById(R.id.dynInfoView);
            refPriceLabel = (TextView) view.findViewById(R.id.refPriceLabel);
            dynPriceInfo = (ImageView) view.findViewById(R.id.dynPriceInfo);
            changeDynButton = (TextView) view.findViewById(R.id.changeDynButton);
            infoView = view.findViewById(R.id.infoView);
        }
    }

    /**
     * Adds no views of its own. The separate class lets onBindViewHolder cast to it and hand it to
     * bindBuyRow for type 0.
     */
    public static class BuyViewHolder extends BaseOrderViewHolder {
        public BuyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Adds the unit or percentage views of the sell layout. bindSellRow sets only base-class
     * views, so these keep the state the layout inflates them with.
     */
    public static class SellViewHolder extends BaseOrderViewHolder {
        // unit/percentage spinner
        public View sellPercentageTypeSpinnerView;
        public ImageView sellPercentageTypeInfo;
        public Spinner sellPercentageTypeSpinner;
        public EditText opUnitsPercentageValue;
        public SellViewHolder(View view) {
            super(view);
            opUnitsPercentageValue = (EditText) view.findViewById(R.id.opUnitsPercentageValue);
            sellPercentageTypeSpinnerView = view.findViewById(R.id.sellPercentageTypeSpinnerView);
            sellPercentageTypeInfo = (ImageView) view.findViewById(R.id.sellPercentageTypeInfo);
            sellPercentageTypeSpinner = (Spinner) view.findViewById(R.id.sellPercentageTypeSpinner);
        }
    }

    /**
     * Adds a detail label and a recommended multiplier label. bindStopLossRow fills only the
     * base-class multiplier field, not these labels.
     */
    public static class StopLossViewHolder extends BaseOrderViewHolder {
        //recommended mult.
        public TextView opDetailLabel;
        public TextView recommendedMult;
        public StopLossViewHolder(View view) {
            super(view);
            opDetailLabel = (TextView) view.findViewById(R.id.opDetailLabel);
            recommendedMult = (TextView) view.findViewById(R.id.recommendedMult);
        }
    }

    /**
     * Same extra labels as the stop loss holder. It is a separate class so that type 3 casts to
     * its own binder.
     */
    public static class BuyStopViewHolder extends BaseOrderViewHolder {
        // recommended mult.
        public TextView opDetailLabel;
        public TextView recommendedMult;
        public BuyStopViewHolder(View view) {
            super(view);
            opDetailLabel = (TextView) view.findViewById(R.id.opDetailLabel);
            recommendedMult = (TextView) view.findViewById(R.id.recommendedMult);
        }
    }

    /**
     * Adds the stop offset field that bindTrailingSellRow fills. saveFocusedInput and
     * refreshStopOffset reach that field through an instanceof check. The holder also carries the
     * early-orders section shown when earlyOrdersEnabled is set.
     */
    public static class TrailingSellViewHolder extends BaseOrderViewHolder {
        // stop offset
        public EditText opStopOffsetValue;
        public EditText opUnitsPercentageValue;
        // unit/percentage spinner
        public View sellPercentageTypeSpinnerView;
        public ImageView sellPercentageTypeInfo;
        public Spinner sellPercentageTypeSpinner;
        public View trailingMultView;
        // early orders
        public View earlyOrdersView;
        public Spinner earlyOrdersSpinner;

        public TrailingSellViewHolder(View view) {
            super(view);
            opStopOffsetValue = (EditText) view.findViewById(R.id.opStopOffsetValue);
            opUnitsPercentageValue = (EditText) view.findViewById(R.id.opUnitsPercentageValue);
            sellPercentageTypeSpinnerView = view.findViewById(R.id.sellPercentageTypeSpinnerView);
            sellPercentageTypeInfo = (ImageView) view.findViewById(R.id.sellPercentageTypeInfo);
            sellPercentageTypeSpinner = (Spinner) view.findViewById(R.id.sellPercentageTypeSpinner);
            // Looks up the same id as the base class's opMultView, so both fields refer to one
            // view.
            trailingMultView = view.findViewById(R.id.opMultView);
            earlyOrdersView = view.findViewById(R.id.earlyOrdersView);
            earlyOrdersSpinner = (Spinner) view.findViewById(R.id.earlyOrdersSpinner);
        }
    }

    /**
     * The buy-side counterpart of TrailingSellViewHolder, with a stop offset field and an
     * early-orders section. It has no unit or percentage spinner.
     */
    public static class TrailingBuyViewHolder extends BaseOrderViewHolder {
        // stop offset
        public EditText opStopOffsetValue;
        public Spinner fixedPropertySpinner;
        public View trailingMultView;
        // early orders
        public View earlyOrdersView;
        public Spinner earlyOrdersSpinner;
        public TextView trailingTriggerTip;
        public TrailingBuyViewHolder(View view) {
            super(view);
            opStopOffsetValue = (EditText) view.findViewById(R.id.opStopOffsetValue);
            fixedPropertySpinner = (Spinner) view.findViewById(R.id.fixedPropertySpinner);
            trailingMultView = view.findViewById(R.id.opMultView);
            earlyOrdersView = view.findViewById(R.id.earlyOrdersView);
            earlyOrdersSpinner = (Spinner) view.findViewById(R.id.earlyOrdersSpinner);
            // Same id as the base class's triggerTip, so this field and triggerTip refer to one
            // view.
            trailingTriggerTip = (TextView) view.findViewById(R.id.triggerTip);
        }
    }

    /**
     * Copies the op's two signs and two offsets into whichever of the four views the layout has.
     * Offsets go through String.valueOf, which gives the plain Java rendering of the number. The
     * refresh methods instead write the truncated "0.##" locale form.
     */
    private void bindValues(BaseOrderViewHolder holder, BotTemplateOp op) {
        if (holder.opTriggerSign != null) holder.opTriggerSign.setText(op.getTriggerSign());
        if (holder.opPriceSign != null) holder.opPriceSign.setText(op.getPriceSign());
        if (holder.opTriggerOffsetValue != null) holder.opTriggerOffsetValue.setText(String.valueOf(op.getTriggerOffset()));
        if (holder.opPriceOffsetValue != null) holder.opPriceOffsetValue.setText(String.valueOf(op.getPriceOffset()));
    }

    /**
     * Builds new adapters and listeners every time the row binds. The anonymous listeners capture
     * this op and this holder, so callbacks always name the op bound to the holder most recently.
     * The trigger sign spinner offers only the first and last price sign options; the price sign
     * spinner offers all of them.
     */
    private void bindBuyRow(BuyViewHolder holder, BotTemplateOp op, int position) {
        if (op != null) {
            // Numbering is one-based from the current position, so position 2 shows OP3. A row's
            // title changes only when that row is bound again.
            holder.opTitleLabel.setText("OP" + (position + 1));
            // show comparator signs
            if (comparatorSymbols != null) {
                ArrayAdapter<String> comparatorSymbolsAdapter = new ArrayAdapter<String>(context, R.layout.spinner_comparator_symbol_main_item, comparatorSymbols);
                comparatorSymbolsAdapter.setDropDownViewResource(R.layout.spinner_comparator_symbol_rd_layout);
                holder.comparatorSignSpinner.setAdapter(comparatorSymbolsAdapter);
                // Maps the stored comparator to a spinner index. "<=" in any letter case selects
                // entry 0; every other value selects entry 1. comparatorSymbols must therefore
                // list "<=" first.
                if (op.getComparator().equalsIgnoreCase("<=")) {
                    holder.comparatorSignSpinner.setSelection(0);
                } else {
                    holder.comparatorSignSpinner.setSelection(1);
                }
                // This is a plain Spinner listener, so it reports only selections that move to a
                // different index. The custom spinners below use a listener that also fires when
                // the same item is picked again.
                holder.comparatorSignSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(android.widget.AdapterView<?> parent, View view, int pos, long id) {
                        // set on item selected with comparator sign
                        if (actionListener != null) actionListener.onComparatorSelected(op, pos);
                    }

                    @Override
                    public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
                    }
                });
                // Tints the popup with the theme's primary background colour. Any exception while
                // loading or tinting is swallowed, and the spinner keeps its default popup
                // background.
                try {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                    DrawableCompat.setTint(drawable, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                    holder.comparatorSignSpinner.setPopupBackgroundDrawable(drawable);
                } catch (Exception ex) {
                }
            }
            // set on click open trigger sign spinner
            holder.opTriggerSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The sign label is a plain TextView. Tapping it opens the spinner, so the
                    // label acts as the visible face of that spinner.
                    holder.opTriggerSignSpinner.performClick();
                }
            });
            // show trigger sign options
            if (priceSignOptions != null) {
                // Narrows the choice to two entries, the first and the last price sign option:
                // with options [a, b, c] the spinner shows [a, c]. A single option produces the
                // same string twice. An empty list throws IndexOutOfBoundsException here.
                ArrayList<String> updatedPriceSignOptions = new ArrayList<>();
                updatedPriceSignOptions.add(priceSignOptions.get(0));
                updatedPriceSignOptions.add(priceSignOptions.get(priceSignOptions.size() - 1));
                ArrayAdapter<String> triggerSignAdapter = new ArrayAdapter<String>(context, R.layout.spinner_buy_total_main_item, updatedPriceSignOptions);
                triggerSignAdapter.setDropDownViewResource(R.layout.spinner_buy_total_rd_layout);
                holder.opTriggerSignSpinner.setAdapter(triggerSignAdapter);
                bindValues(holder, op);
                // set anticipated listener (even if same item is selected)
                holder.opTriggerSignSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View selectedView, int position, long id) {
                        // The label is rewritten only when a listener is set. With no listener, a
                        // pick leaves the label showing its old text.
                        if (actionListener != null) {
                            // position indexes the two-item list, so 0 maps back to the first full
                            // option and anything above 0 maps to the last. For example, picking c
                            // from [a, c] writes c into the label and reports index 1, not the
                            // index of c in the full list.
                            int selected = position;
                            String firstItem = priceSignOptions.get(0);
                            String triggerSign = firstItem;
                            if (selected > 0) {
                                triggerSign = priceSignOptions.get(priceSignOptions.size() - 1);
                            }
                            // manually replace text in view
                            holder.opTriggerSign.setText(triggerSign);
                            // set on item selected
                            actionListener.onTriggerSignSelected(op, position);
                        }
                    }

                    @Override
                    public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
                    }
                });
                try {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                    DrawableCompat.setTint(drawable, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                    holder.opTriggerSignSpinner.setPopupBackgroundDrawable(drawable);
                } catch (Exception ex) {
                }
            }
            // price sign
            holder.opPriceSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.opPriceSignSpinner.performClick();
                }
            });
            // The price sign spinner shows the whole priceSignOptions list, so onPriceSignSelected
            // gets a full-list index, unlike onTriggerSignSelected in this row.
            if (priceSignOptions != null) {
                ArrayAdapter<String> offsetSignAdapter = new ArrayAdapter<String>(context, R.layout.spinner_buy_total_main_item, priceSignOptions);
                offsetSignAdapter.setDropDownViewResource(R.layout.spinner_buy_total_rd_layout);
                holder.opPriceSignSpinner.setAdapter(offsetSignAdapter);
                // Calling bindValues again only rewrites the same sign and offset text already set
                // after the trigger adapter.
                bindValues(holder, op);
                // set anticipated listener (even if same item is selected)
                holder.opPriceSignSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View selectedView, int position, long id) {
                        if (actionListener != null) actionListener.onPriceSignSelected(op, position);
                    }

                    @Override
                    public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
                    }
                });
                try {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                    DrawableCompat.setTint(drawable, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                    holder.opPriceSignSpinner.setPopupBackgroundDrawable(drawable);
                } catch (Exception ex) {
                }
            }
            // trigger offset
            holder.opTriggerOffsetValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the Done action commits the text and closes the keyboard. Other actions
                    // return false, so the system handles them as usual.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String value = holder.opTriggerOffsetValue.getText().toString();
                        if (actionListener != null) actionListener.onTriggerOffsetChanged(op, value);
                        // hide keyboard
                        AppUtils.hideKeyboard(context, holder.opTriggerOffsetValue);
                        return true;
                    }
                    return false; // return true if the listener has consumed the event
                }
            });
            // save trigger offset on focus loss
            holder.opTriggerOffsetValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Losing focus also commits, so a value typed without pressing Done is still
                    // reported. After a Done press, a later focus loss can report the same text
                    // again.
                    if (!hasFocus) {
                        String value = holder.opTriggerOffsetValue.getText().toString();
                        if (actionListener != null) actionListener.onTriggerOffsetChanged(op, value);
                    }
                }
            });
            // price offset
            holder.opPriceOffsetValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Same Done handling as the trigger offset, reported through
                    // onPriceOffsetChanged instead.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String value = holder.opPriceOffsetValue.getText().toString();
                        if (actionListener != null) actionListener.onPriceOffsetChanged(op, value);
                        // hide keyboard
                        AppUtils.hideKeyboard(context, holder.opPriceOffsetValue);
                        return true;
                    }
                    return false; // return true if the listener has consumed the event
                }
            });
            // save price offset on focus loss
            holder.opPriceOffsetValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Commits the price offset when focus moves away, mirroring the trigger offset
                    // field.
                    if (!hasFocus) {
                        String value = holder.opPriceOffsetValue.getText().toString();
                        if (actionListener != null) actionListener.onPriceOffsetChanged(op, value);
                    }
                }
            });
            // show or hide remove button
            if (position == orders.size() - 1) {
                // Only the last row offers removal, which keeps every removal at the end of the
                // list; removeOrder relies on this when it picks the index to notify. Other rows
                // hide the button, because this holder may still show it from a bind when its row
                // was last.
                holder.removeOpButton.setVisibility(View.VISIBLE);
                holder.removeOpButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (actionListener != null) actionListener.onRemoveOp(op);
                    }
                });
            } else {
                holder.removeOpButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same structure as bindBuyRow, but both sign spinners draw on unitOptions instead of
     * priceSignOptions. The trigger sign spinner shows the first and last entries; the price sign
     * spinner shows the whole list.
     */
    private void bindSellRow(SellViewHolder holder, BotTemplateOp op, int position) {
        if (op != null) {
            holder.opTitleLabel.setText("OP" + (position + 1));
            // show comparator signs
            if (comparatorSymbols != null) {
                ArrayAdapter<String> comparatorSymbolsAdapter = new ArrayAdapter<String>(context, R.layout.spinner_comparator_symbol_main_item, comparatorSymbols);
                comparatorSymbolsAdapter.setDropDownViewResource(R.layout.spinner_comparator_symbol_rd_layout);
                holder.comparatorSignSpinner.setAdapter(comparatorSymbolsAdapter);
                if (op.getComparator().equalsIgnoreCase("<=")) {
                    holder.comparatorSignSpinner.setSelection(0);
                } else {
                    holder.comparatorSignSpinner.setSelection(1);
                }
                holder.comparatorSignSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(android.widget.AdapterView<?> parent, View view, int pos, long id) {
                        // set on item selected with comparator sign
                        if (actionListener != null) actionListener.onComparatorSelected(op, pos);
                    }

                    @Override
                    public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
                    }
                });
                try {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                    DrawableCompat.setTint(drawable, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                    holder.comparatorSignSpinner.setPopupBackgroundDrawable(drawable);
                } catch (Exception ex) {
                }
            }
            // set on click open trigger sign spinner
            holder.opTriggerSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.opTriggerSignSpinner.performClick();
                }
            });
            // show trigger sign options
            if (unitOptions != null) {
                // With unitOptions [u, v, w] the spinner shows [u, w], and index 1 maps back to w.
                // An empty unitOptions list throws IndexOutOfBoundsException.
                ArrayList<String> updatedPriceSignOptions = new ArrayList<>();
                updatedPriceSignOptions.add(unitOptions.get(0));
                updatedPriceSignOptions.add(unitOptions.get(unitOptions.size() - 1));
                ArrayAdapter<String> triggerSignAdapter = new ArrayAdapter<String>(context, R.layout.spinner_buy_total_main_item, updatedPriceSignOptions);
                triggerSignAdapter.setDropDownViewResource(R.layout.spinner_buy_total_rd_layout);
                holder.opTriggerSignSpinner.setAdapter(triggerSignAdapter);
                bindValues(holder, op);
                // set anticipated listener (even if same item is selected)
                holder.opTriggerSignSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View selectedView, int position, long id) {
                        if (actionListener != null) {
                            int selected = position;
                            // The index is mapped back through unitOptions, the same list used to
                            // build the two entries, so the label always matches what the spinner
                            // showed.
                            String firstItem = unitOptions.get(0);
                            String triggerSign = firstItem;
                            if (selected > 0) {
                                triggerSign = unitOptions.get(unitOptions.size() - 1);
                            }
                            // manually replace text in view
                            holder.opTriggerSign.setText(triggerSign);
                            // set on item selected
                            actionListener.onTriggerSignSelected(op, position);
                        }
                    }

                    @Override
                    public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
                    }
                });
                try {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                    DrawableCompat.setTint(drawable, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                    holder.opTriggerSignSpinner.setPopupBackgroundDrawable(drawable);
                } catch (Exception ex) {
                }
            }
            // price sign
            holder.opPriceSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.opPriceSignSpinner.performClick();
                }
            });
            if (unitOptions != null) {
                ArrayAdapter<String> offsetSignAdapter = new ArrayAdapter<String>(context, R.layout.spinner_buy_total_main_item, unitOptions);
                offsetSignAdapter.setDropDownViewResource(R.layout.spinner_buy_total_rd_layout);
                holder.opPriceSignSpinner.setAdapter(offsetSignAdapter);
                bindValues(holder, op);
                // Reports an index into the full unitOptions list.
                holder.opPriceSignSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                        if (actionListener != null) actionListener.onPriceSignSelected(op, position);
                    }

                    @Override
                    public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
                    }
                });
                try {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                    DrawableCompat.setTint(drawable, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                    holder.opPriceSignSpinner.setPopupBackgroundDrawable(drawable);
                } catch (Exception ex) {
                }
            }
            // trigger offset
            holder.opTriggerOffsetValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Done commits the raw trigger offset text and hides the keyboard. Here, as in
                    // every row, the text is not parsed before it is reported.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String value = holder.opTriggerOffsetValue.getText().toString();
                        if (actionListener != null) actionListener.onTriggerOffsetChanged(op, value);
                        // hide keyboard
                        AppUtils.hideKeyboard(context, holder.opTriggerOffsetValue);
                        return true;
                    }
                    return false; // return true if the listener has consumed the event
                }
            });
            // save trigger offset on focus loss
            holder.opTriggerOffsetValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Focus loss commits the same field, so the listener can receive the value
                    // twice.
                    if (!hasFocus) {
                        String value = holder.opTriggerOffsetValue.getText().toString();
                        if (actionListener != null) actionListener.onTriggerOffsetChanged(op, value);
                    }
                }
            });
            // price offset
            holder.opPriceOffsetValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String value = holder.opPriceOffsetValue.getText().toString();
                        if (actionListener != null) actionListener.onPriceOffsetChanged(op, value);
                        // hide keyboard
                        AppUtils.hideKeyboard(context, holder.opPriceOffsetValue);
                        return true;
                    }
                    return false; // return true if the listener has consumed the event
                }
            });
            // save price offset on focus loss
            holder.opPriceOffsetValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        String value = holder.opPriceOffsetValue.getText().toString();
                        if (actionListener != null) actionListener.onPriceOffsetChanged(op, value);
                    }
                }
            });
            // show or hide remove button
            if (position == orders.size() - 1) {
                // Shown only on the last row, as in bindBuyRow; the click reports this row's op.
                holder.removeOpButton.setVisibility(View.VISIBLE);
                holder.removeOpButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (actionListener != null) actionListener.onRemoveOp(op);
                    }
                });
            } else {
                holder.removeOpButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds a multiplier field, a trigger sign spinner over percentageOptions and a trigger offset
     * field. This row sets up no comparator and no price sign spinner.
     */
    private void bindStopLossRow(StopLossViewHolder holder, BotTemplateOp op, int position) {
        if (op != null) {
            holder.opTitleLabel.setText("OP" + (position + 1));
            // mult
            holder.opMultValue.setText(String.valueOf(op.getMult()));
            // The multiplier is first shown with String.valueOf. Edits are committed as raw text
            // through onMultChanged, either on Done or on focus loss.
            holder.opMultValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String value = holder.opMultValue.getText().toString();
                        if (actionListener != null) actionListener.onMultChanged(op, value);
                        // hide keyboard
                        AppUtils.hideKeyboard(context, holder.opMultValue);
                        return true;
                    }
                    return false; // return true if the listener has consumed the event
                }
            });
            // save mult on focus loss
            holder.opMultValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Reports the multiplier when the field loses focus. saveFocusedInput covers
                    // the case where the field still has focus when the caller needs the value.
                    if (!hasFocus) {
                        String value = holder.opMultValue.getText().toString();
                        if (actionListener != null) actionListener.onMultChanged(op, value);
                    }
                }
            });
            // trigger sign
            holder.opTriggerSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.opTriggerSignSpinner.performClick();
                }
            });
            // Here the trigger sign spinner lists percentageOptions directly, and
            // onTriggerSignSelected gets a full-list index. Unlike the buy and sell rows, no text
            // is written back into the sign label.
            if (percentageOptions != null) {
                ArrayAdapter<String> percentageTypesAdapter = new ArrayAdapter<String>(context, R.layout.spinner_buy_total_main_item, percentageOptions);
                percentageTypesAdapter.setDropDownViewResource(R.layout.spinner_buy_total_rd_layout);
                holder.opTriggerSignSpinner.setAdapter(percentageTypesAdapter);
                // bindValues also sets opPriceSign and opPriceOffsetValue if this layout has those
                // ids; missing ones are null and skipped.
                bindValues(holder, op);
                holder.opTriggerSignSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                        // set on item selected with trigger sign
                        if (actionListener != null) actionListener.onTriggerSignSelected(op, position);
                    }

                    @Override
                    public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
                    }
                });
                // Same tint as the other popups; a failure leaves the default popup background.
                try {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                    DrawableCompat.setTint(drawable, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                    holder.opTriggerSignSpinner.setPopupBackgroundDrawable(drawable);
                } catch (Exception ex) {
                }
            }
            // trigger offset
            holder.opTriggerOffsetValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String value = holder.opTriggerOffsetValue.getText().toString();
                        if (actionListener != null) actionListener.onTriggerOffsetChanged(op, value);
                        // hide keyboard
                        AppUtils.hideKeyboard(context, holder.opTriggerOffsetValue);
                        return true;
                    }
                    return false; // return true if the listener has consumed the event
                }
            });
            // save trigger offset on focus loss
            holder.opTriggerOffsetValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        String value = holder.opTriggerOffsetValue.getText().toString();
                        if (actionListener != null) actionListener.onTriggerOffsetChanged(op, value);
                    }
                }
            });
            // show or hide remove button
            if (position == orders.size() - 1) {
                // Removal stays limited to the last row here too.
                holder.removeOpButton.setVisibility(View.VISIBLE);
                holder.removeOpButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (actionListener != null) actionListener.onRemoveOp(op);
                    }
                });
            } else {
                holder.removeOpButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same as bindStopLossRow, except that the trigger sign spinner lists totalOptions instead of
     * percentageOptions.
     */
    private void bindBuyStopRow(BuyStopViewHolder holder, BotTemplateOp op, int position) {
        if (op != null) {
            holder.opTitleLabel.setText("OP" + (position + 1));
            // mult
            holder.opMultValue.setText(String.valueOf(op.getMult()));
            holder.opMultValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String value = holder.opMultValue.getText().toString();
                        if (actionListener != null) actionListener.onMultChanged(op, value);
                        // hide keyboard
                        AppUtils.hideKeyboard(context, holder.opMultValue);
                        return true;
                    }
                    return false; // return true if the listener has consumed the event
                }
            });
            // save mult on focus loss
            holder.opMultValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        String value = holder.opMultValue.getText().toString();
                        if (actionListener != null) actionListener.onMultChanged(op, value);
                    }
                }
            });
            // trigger sign
            holder.opTriggerSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.opTriggerSignSpinner.performClick();
                }
            });
            // The index reported to onTriggerSignSelected is a position in totalOptions. The
            // listener must read it against that list, not against percentageOptions.
            if (totalOptions != null) {
                ArrayAdapter<String> percentageTypesAdapter = new ArrayAdapter<String>(context, R.layout.spinner_buy_total_main_item, totalOptions);
                percentageTypesAdapter.setDropDownViewResource(R.layout.spinner_buy_total_rd_layout);
                holder.opTriggerSignSpinner.setAdapter(percentageTypesAdapter);
                bindValues(holder, op);
                holder.opTriggerSignSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                        // set on item selected with trigger sign
                        if (actionListener != null) actionListener.onTriggerSignSelected(op, position);
                    }

                    @Override
                    public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
                    }
                });
                try {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                    DrawableCompat.setTint(drawable, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                    holder.opTriggerSignSpinner.setPopupBackgroundDrawable(drawable);
                } catch (Exception ex) {
                }
            }
            // trigger offset
            holder.opTriggerOffsetValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String value = holder.opTriggerOffsetValue.getText().toString();
                        if (actionListener != null) actionListener.onTriggerOffsetChanged(op, value);
                        // hide keyboard
                        AppUtils.hideKeyboard(context, holder.opTriggerOffsetValue);
                        return true;
                    }
                    return false; // return true if the listener has consumed the event
                }
            });
            // save trigger offset on focus loss
            holder.opTriggerOffsetValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        String value = holder.opTriggerOffsetValue.getText().toString();
                        if (actionListener != null) actionListener.onTriggerOffsetChanged(op, value);
                    }
                }
            });
            // show or hide remove button
            if (position == orders.size() - 1) {
                holder.removeOpButton.setVisibility(View.VISIBLE);
                holder.removeOpButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (actionListener != null) actionListener.onRemoveOp(op);
                    }
                });
            } else {
                holder.removeOpButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds the multiplier, the stop offset and its type spinner over percentageOptions, the
     * trigger sign spinner over totalOptions, the trigger offset, and the early-orders spinner
     * when enabled.
     */
    private void bindTrailingSellRow(TrailingSellViewHolder holder, BotTemplateOp op, int position) {
        if (op != null) {
            // The stop offset is read once and written with String.valueOf. refreshStopOffset
            // later rewrites it in the truncated "0.##" form.
            double stopOffset = op.getStopOffset();
            holder.opTitleLabel.setText("OP" + (position + 1));
            // stop offset
            holder.opStopOffsetValue.setText(String.valueOf(stopOffset));
            // mult
            holder.opMultValue.setText(String.valueOf(op.getMult()));
            holder.opMultValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String value = holder.opMultValue.getText().toString();
                        if (actionListener != null) actionListener.onMultChanged(op, value);
                        // hide keyboard
                        AppUtils.hideKeyboard(context, holder.opMultValue);
                        return true;
                    }
                    return false; // return true if the listener has consumed the event
                }
            });
            // save mult on focus loss
            holder.opMultValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        String value = holder.opMultValue.getText().toString();
                        if (actionListener != null) actionListener.onMultChanged(op, value);
                    }
                }
            });
            // stop offset type
            holder.opStopOffsetSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.opStopOffsetSpinner.performClick();
                }
            });
            // Stop offset type choices come from percentageOptions, and the index goes to
            // onStopOffsetTypeSelected. The opStopOffsetSign label is not rewritten here.
            if (percentageOptions != null) {
                ArrayAdapter<String> sellingTypesAdapter = new ArrayAdapter<String>(context, R.layout.spinner_buy_total_main_item, percentageOptions);
                sellingTypesAdapter.setDropDownViewResource(R.layout.spinner_buy_total_rd_layout);
                holder.opStopOffsetSpinner.setAdapter(sellingTypesAdapter);
                bindValues(holder, op);
                holder.opStopOffsetSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                        if (actionListener != null) actionListener.onStopOffsetTypeSelected(op, position);
                    }

                    @Override
                    public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
                    }
                });
                try {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                    DrawableCompat.setTint(drawable, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                    holder.opStopOffsetSpinner.setPopupBackgroundDrawable(drawable);
                } catch (Exception ex) {
                }
            }
            // stop offset
            holder.opStopOffsetValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Done commits the stop offset text and closes the keyboard. saveFocusedInput
                    // can also report this field while it still has focus.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String value = holder.opStopOffsetValue.getText().toString();
                        if (actionListener != null) actionListener.onStopOffsetChanged(op, value);
                        // hide keyboard
                        AppUtils.hideKeyboard(context, holder.opStopOffsetValue);
                        return true;
                    }
                    return false; // return true if the listener has consumed the event
                }
            });
            // save stop offset on focus loss
            holder.opStopOffsetValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Focus loss reports the stop offset too, so the same text may arrive twice.
                    if (!hasFocus) {
                        String value = holder.opStopOffsetValue.getText().toString();
                        if (actionListener != null) actionListener.onStopOffsetChanged(op, value);
                    }
                }
            });
            // trigger sign
            holder.opTriggerSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.opTriggerSignSpinner.performClick();
                }
            });
            // The trigger sign spinner lists totalOptions here. bindTrailingBuyRow does the
            // reverse: totalOptions for the stop offset type and percentageOptions for the trigger
            // sign.
            if (totalOptions != null) {
                ArrayAdapter<String> percentageTypesAdapter = new ArrayAdapter<String>(context, R.layout.spinner_buy_total_main_item, totalOptions);
                percentageTypesAdapter.setDropDownViewResource(R.layout.spinner_buy_total_rd_layout);
                holder.opTriggerSignSpinner.setAdapter(percentageTypesAdapter);
                bindValues(holder, op);
                holder.opTriggerSignSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                        // set on item selected with trigger sign
                        if (actionListener != null) actionListener.onTriggerSignSelected(op, position);
                    }

                    @Override
                    public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
                    }
                });
                try {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                    DrawableCompat.setTint(drawable, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                    holder.opTriggerSignSpinner.setPopupBackgroundDrawable(drawable);
                } catch (Exception ex) {
                }
            }
            // trigger offset
            holder.opTriggerOffsetValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String value = holder.opTriggerOffsetValue.getText().toString();
                        if (actionListener != null) actionListener.onTriggerOffsetChanged(op, value);
                        // hide keyboard
                        AppUtils.hideKeyboard(context, holder.opTriggerOffsetValue);
                        return true;
                    }
                    return false; // return true if the listener has consumed the event
                }
            });
            // save trigger offset on focus loss
            holder.opTriggerOffsetValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        String value = holder.opTriggerOffsetValue.getText().toString();
                        if (actionListener != null) actionListener.onTriggerOffsetChanged(op, value);
                    }
                }
            });
            // show early orders spinner
            if (earlyOrdersEnabled) {
                // With a null option list the section is still made visible below, just without a
                // configured spinner.
                if (earlyOrderOptions != null) {
                    ArrayAdapter<String> earlyOrdersAdapter = new ArrayAdapter<String>(context, R.layout.spinner_early_orders_main_item_rd, earlyOrderOptions);
                    earlyOrdersAdapter.setDropDownViewResource(R.layout.spinner_early_orders_rd_layout);
                    holder.earlyOrdersSpinner.setAdapter(earlyOrdersAdapter);
                    // false selects index 0 and true selects index 1, so earlyOrderOptions must
                    // put the off choice first. The listener reports pos in that same order.
                    if (!op.isEarlyOrders()) {
                        holder.earlyOrdersSpinner.setSelection(0);
                    } else {
                        holder.earlyOrdersSpinner.setSelection(1);
                    }
                    // A plain Spinner listener, so it reports only changes to a different index.
                    holder.earlyOrdersSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(android.widget.AdapterView<?> parent, View view, int pos, long id) {
                            // set on item selected with early order
                            if (actionListener != null) {
                                actionListener.onEarlyOrdersSelected(op, pos);
                            }
                        }

                        @Override
                        public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
                        }
                    });
                    try {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                        DrawableCompat.setTint(drawable, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                        holder.earlyOrdersSpinner.setPopupBackgroundDrawable(drawable);
                    } catch (Exception ex) {
                    }
                }
                holder.earlyOrdersView.setVisibility(View.VISIBLE);
            } else {
                holder.earlyOrdersView.setVisibility(View.GONE);
            }
            // show or hide remove button
            if (position == orders.size() - 1) {
                // Removal stays limited to the last row here too.
                holder.removeOpButton.setVisibility(View.VISIBLE);
                holder.removeOpButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (actionListener != null) actionListener.onRemoveOp(op);
                    }
                });
            } else {
                holder.removeOpButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The buy-side trailing row. The stop offset type uses totalOptions and the trigger sign uses
     * percentageOptions, the reverse of the trailing sell row; otherwise the steps match it.
     */
    private void bindTrailingBuyRow(TrailingBuyViewHolder holder, BotTemplateOp op, int position) {
        if (op != null) {
            double stopOffset = op.getStopOffset();
            holder.opTitleLabel.setText("OP" + (position + 1));
            // stop offset
            holder.opStopOffsetValue.setText(String.valueOf(stopOffset));
            // mult
            holder.opMultValue.setText(String.valueOf(op.getMult()));
            holder.opMultValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String value = holder.opMultValue.getText().toString();
                        if (actionListener != null) actionListener.onMultChanged(op, value);
                        // hide keyboard
                        AppUtils.hideKeyboard(context, holder.opMultValue);
                        return true;
                    }
                    return false; // return true if the listener has consumed the event
                }
            });
            // save mult on focus loss
            holder.opMultValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        String value = holder.opMultValue.getText().toString();
                        if (actionListener != null) actionListener.onMultChanged(op, value);
                    }
                }
            });
            // stop offset type
            holder.opStopOffsetSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.opStopOffsetSpinner.performClick();
                }
            });
            // The stop offset type choice is reported as an index into totalOptions.
            if (totalOptions != null) {
                ArrayAdapter<String> buyingTypesAdapter = new ArrayAdapter<String>(context, R.layout.spinner_buy_total_main_item, totalOptions);
                buyingTypesAdapter.setDropDownViewResource(R.layout.spinner_buy_total_rd_layout);
                holder.opStopOffsetSpinner.setAdapter(buyingTypesAdapter);
                bindValues(holder, op);
                holder.opStopOffsetSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                        if (actionListener != null) actionListener.onStopOffsetTypeSelected(op, position);
                    }

                    @Override
                    public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
                    }
                });
                try {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                    DrawableCompat.setTint(drawable, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                    holder.opStopOffsetSpinner.setPopupBackgroundDrawable(drawable);
                } catch (Exception ex) {
                }
            }
            // stop offset
            holder.opStopOffsetValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Commits the stop offset on Done; the text goes out unparsed.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String value = holder.opStopOffsetValue.getText().toString();
                        if (actionListener != null) actionListener.onStopOffsetChanged(op, value);
                        // hide keyboard
                        AppUtils.hideKeyboard(context, holder.opStopOffsetValue);
                        return true;
                    }
                    return false; // return true if the listener has consumed the event
                }
            });
            // save stop offset on focus loss
            holder.opStopOffsetValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        String value = holder.opStopOffsetValue.getText().toString();
                        if (actionListener != null) actionListener.onStopOffsetChanged(op, value);
                    }
                }
            });
            // trigger sign
            holder.opTriggerSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.opTriggerSignSpinner.performClick();
                }
            });
            // The trigger sign spinner draws on percentageOptions here, so onTriggerSignSelected
            // gets an index into that list.
            if (percentageOptions != null) {
                ArrayAdapter<String> percentageTypesAdapter = new ArrayAdapter<String>(context, R.layout.spinner_buy_total_main_item, percentageOptions);
                percentageTypesAdapter.setDropDownViewResource(R.layout.spinner_buy_total_rd_layout);
                holder.opTriggerSignSpinner.setAdapter(percentageTypesAdapter);
                bindValues(holder, op);
                holder.opTriggerSignSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                        // set on item selected with trigger sign
                        if (actionListener != null) actionListener.onTriggerSignSelected(op, position);
                    }

                    @Override
                    public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
                    }
                });
                try {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                    DrawableCompat.setTint(drawable, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                    holder.opTriggerSignSpinner.setPopupBackgroundDrawable(drawable);
                } catch (Exception ex) {
                }
            }
            // trigger offset
            holder.opTriggerOffsetValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String value = holder.opTriggerOffsetValue.getText().toString();
                        if (actionListener != null) actionListener.onTriggerOffsetChanged(op, value);
                        // hide keyboard
                        AppUtils.hideKeyboard(context, holder.opTriggerOffsetValue);
                        return true;
                    }
                    return false; // return true if the listener has consumed the event
                }
            });
            // save trigger offset on focus loss
            holder.opTriggerOffsetValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        String value = holder.opTriggerOffsetValue.getText().toString();
                        if (actionListener != null) actionListener.onTriggerOffsetChanged(op, value);
                    }
                }
            });
            // show early orders spinner
            if (earlyOrdersEnabled) {
                if (earlyOrderOptions != null) {
                    ArrayAdapter<String> earlyOrdersAdapter = new ArrayAdapter<String>(context, R.layout.spinner_early_orders_main_item_rd, earlyOrderOptions);
                    earlyOrdersAdapter.setDropDownViewResource(R.layout.spinner_early_orders_rd_layout);
                    holder.earlyOrdersSpinner.setAdapter(earlyOrdersAdapter);
                    // Same mapping as the trailing sell row: false is index 0 and true is index 1.
                    if (!op.isEarlyOrders()) {
                        holder.earlyOrdersSpinner.setSelection(0);
                    } else {
                        holder.earlyOrdersSpinner.setSelection(1);
                    }
                    holder.earlyOrdersSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(android.widget.AdapterView<?> parent, View view, int pos, long id) {
                            // set on item selected with early order
                            if (actionListener != null) {
                                actionListener.onEarlyOrdersSelected(op, pos);
                            }
                        }

                        @Override
                        public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
                        }
                    });
                    try {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                        DrawableCompat.setTint(drawable, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                        holder.earlyOrdersSpinner.setPopupBackgroundDrawable(drawable);
                    } catch (Exception ex) {
                    }
                }
                // The section becomes visible whenever the feature is enabled, even if no options
                // were supplied.
                holder.earlyOrdersView.setVisibility(View.VISIBLE);
            } else {
                holder.earlyOrdersView.setVisibility(View.GONE);
            }
            // show or hide remove button
            if (position == orders.size() - 1) {
                holder.removeOpButton.setVisibility(View.VISIBLE);
                holder.removeOpButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (actionListener != null) actionListener.onRemoveOp(op);
                    }
                });
            } else {
                holder.removeOpButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Appends the op and notifies one insertion at the new last index. It then hides the remove
     * button on the row that was last until now: with two rows, adding a third notifies index 2
     * and hides the button on the holder at index 1. If that earlier row was never bound, its
     * holder lookup gives null, the call throws, and the catch swallows the error. The button
     * state is then left for that row's next bind.
     */
    public void addOrder(BotTemplateOp op) {
        addingOrder = true;
        removingOrder = false;
        orders.add(op);
        try {
            notifyItemInserted(orders.size() - 1);
            // With only one row there is no earlier row whose button needs hiding.
            if (orders.size() > 1) {
                BaseOrderViewHolder holder = (BaseOrderViewHolder) holders.get(orders.size() - 2);
                bindRemoveButton(holder, false, null);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Either shows the button and makes a tap report op, or hides it. op is ignored when hiding,
     * which is why addOrder passes null. The holder must be non-null.
     */
    private void bindRemoveButton(BaseOrderViewHolder holder, boolean visible, BotTemplateOp op) {
        if (visible) {
            holder.removeOpButton.setVisibility(View.VISIBLE);
            holder.removeOpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionListener != null) actionListener.onRemoveOp(op);
                }
            });
        } else {
            holder.removeOpButton.setVisibility(View.GONE);
        }
    }

    /**
     * Finds op by reference and drops the holder and cached view type stored for its position. It
     * then removes the op from the list and gives the remove button back to the new last row.
     */
    public void removeOrder(BotTemplateOp op) {
        addingOrder = false;
        removingOrder = true;
        RecyclerView.ViewHolder removeHolder = null;
        int position = 0;
        if ((holders != null) && (orders != null)) {
            // Uses identity comparison, so a distinct but equal op object does not match here.
            // position ends at the matched index.
            for (BotTemplateOp listOp : orders) {
                if (listOp == op) {
                    // Takes the holder at the matched position. The next line forgets that
                    // position's cached view type, so an op added there later gets a new random
                    // type. onCreateViewHolder then inflates a fresh row for that op's type
                    // instead of reusing this holder.
                    removeHolder = (BaseOrderViewHolder) holders.get(position);
                    // remove random id
                    randomIds.remove(position);
                    break;
                }
                position++;
            }
        }
        if (removeHolder != null) {
            // Removes the map entry and lets RecyclerView recycle the holder again.
            holders.remove(position);
            removeHolder.setIsRecyclable(true);
        }
        orders.remove(op);
        try {
            // After the removal, the size equals the old last index, so this notifies the removed
            // row's position. That holds because the remove button appears only on the last row.
            // For example, removing the third of three rows leaves size 2 and notifies index 2.
            notifyItemRemoved(orders.size());
            // notify new last one to show remove button
            if (orders.size() > 0) {
                // The new last row had its button hidden when a row was added after it; here it
                // gets the button back with its own op. A null holder throws, and the catch
                // swallows it.
                BaseOrderViewHolder holder = (BaseOrderViewHolder) holders.get(orders.size() - 1);
                bindRemoveButton(holder, true, orders.get(orders.size() - 1));
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Can be set before or after rows are bound, because every callback reads this field when it
     * fires. While it is null, edits and taps are dropped.
     */
    public void setOrderListener(OrderActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public int getItemCount() {
        // Null-safe count. orders is always set by the constructor, so this is simply the list
        // size.
        return ((orders != null) ? orders.size() : 0);
    }

    // random view type per position; its last three digits are the position, read back in onCreateViewHolder
    @Override
    public int getItemViewType(int position) {
        int randomId;
        // Cached per position so the type stays stable between calls. A new random value is drawn
        // only for a position not seen yet, or one whose entry removeOrder dropped.
        if (randomIds.containsKey(position)) {
            randomId = randomIds.get(position);
        } else {
            // Appends the position as three digits to a random number below 999999: random 42 at
            // position 7 gives "42007", and 42007 % 1000 recovers 7. The last three digits differ
            // between positions, so two positions never share a type. This recovery holds only for
            // positions 0 to 999; position 999 with the largest random value gives 999998999,
            // which still fits in an int.
            randomId = Integer.valueOf(String.format("%d%03d", (new Random()).nextInt(999999), position));
            randomIds.put(position, randomId);
        }
        return randomId;
    }

    /**
     * Pushes the text of op's focused multiplier or stop offset field to the listener and closes
     * the keyboard, so an edit in progress is reported without Done or focus loss. Nothing is sent
     * if the row was never bound, if neither field has focus, or if no listener is set. Focused
     * trigger and price offset fields are not checked here.
     */
    public void saveFocusedInput(BotTemplateOp op) {
        if ((holders != null) && (orders != null)) {
            int position = 0;
            for (BotTemplateOp listOp : orders) {
                if (listOp == op) {
                    BaseOrderViewHolder holder = (BaseOrderViewHolder) holders.get(position);
                    if (holder != null) {
                        if (holder.opMultValue != null) {
                            if (holder.opMultValue.hasFocus()) {
                                String value = holder.opMultValue.getText().toString();
                                if (actionListener != null) {
                                    actionListener.onMultChanged(op, value);
                                    // hide keyboard
                                    AppUtils.hideKeyboard(context, holder.opMultValue);
                                }
                            }
                        }
                        // Only the two trailing holders have a stop offset field, reached through
                        // their own classes.
                        if (holder instanceof TrailingSellViewHolder) {
                            EditText stopOffsetText = ((TrailingSellViewHolder) holder).opStopOffsetValue;
                            if (stopOffsetText.hasFocus()) {
                                String value = stopOffsetText.getText().toString();
                                if (actionListener != null) {
                                    actionListener.onStopOffsetChanged(op, value);
                                    // hide keyboard
                                    AppUtils.hideKeyboard(context, stopOffsetText);
                                }
                            }
                        }
                        if (holder instanceof TrailingBuyViewHolder) {
                            EditText stopOffsetText = ((TrailingBuyViewHolder) holder).opStopOffsetValue;
                            if (stopOffsetText.hasFocus()) {
                                String value = stopOffsetText.getText().toString();
                                if (actionListener != null) {
                                    actionListener.onStopOffsetChanged(op, value);
                                    // hide keyboard
                                    AppUtils.hideKeyboard(context, stopOffsetText);
                                }
                            }
                        }
                    }
                    break;
                }
                position++;
            }
        }
    }

    /**
     * Rewrites the signs and offsets through bindValues. The break sits inside the null check, so
     * with no holder the loop runs to the end, and no other op matches by reference.
     */
    public void refreshValues(BotTemplateOp op) {
        if ((holders != null) && (orders != null)) {
            int position = 0;
            for (BotTemplateOp listOp : orders) {
                if (listOp == op) {
                    BaseOrderViewHolder holder = (BaseOrderViewHolder) holders.get(position);
                    if (holder != null) {
                        bindValues(holder, op);
                        break;
                    }
                }
                position++;
            }
        }
    }

    /**
     * Writes the trigger offset with the "0.##" pattern in the default locale, truncating toward
     * zero: 1.239 shows as 1.23, -1.239 as -1.23, and 2.0 as 2. A new format is built on every
     * call.
     */
    public void refreshTriggerOffset(BotTemplateOp op) {
        if ((holders != null) && (orders != null)) {
            int position = 0;
            for (BotTemplateOp listOp : orders) {
                if (listOp == op) {
                    BaseOrderViewHolder holder = (BaseOrderViewHolder) holders.get(position);
                    if (holder != null) {
                        if (holder.opTriggerOffsetValue != null) {
                            DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                            format.setRoundingMode(RoundingMode.DOWN);
                            format.applyPattern("0.##");
                            holder.opTriggerOffsetValue.setText(format.format(op.getTriggerOffset()));
                        }
                    }
                    break;
                }
                position++;
            }
        }
    }

    /**
     * Same truncated two-decimal form as refreshTriggerOffset, applied to the price offset field
     * when the layout has one.
     */
    public void refreshPriceOffset(BotTemplateOp op) {
        if ((holders != null) && (orders != null)) {
            int position = 0;
            for (BotTemplateOp listOp : orders) {
                if (listOp == op) {
                    BaseOrderViewHolder holder = (BaseOrderViewHolder) holders.get(position);
                    if (holder != null) {
                        if (holder.opPriceOffsetValue != null) {
                            DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                            format.setRoundingMode(RoundingMode.DOWN);
                            format.applyPattern("0.##");
                            holder.opPriceOffsetValue.setText(format.format(op.getPriceOffset()));
                        }
                    }
                    break;
                }
                position++;
            }
        }
    }

    /**
     * Only the trailing holders carry a stop offset field; other holders are left unchanged. The
     * format is the same as in the other refresh methods, so 0.4567 becomes 0.45.
     */
    public void refreshStopOffset(BotTemplateOp op) {
        if ((holders != null) && (orders != null)) {
            int position = 0;
            for (BotTemplateOp listOp : orders) {
                if (listOp == op) {
                    BaseOrderViewHolder holder = (BaseOrderViewHolder) holders.get(position);
                    if (holder != null) {
                        if (holder instanceof TrailingSellViewHolder) {
                            DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                            format.setRoundingMode(RoundingMode.DOWN);
                            format.applyPattern("0.##");
                            EditText offsetEditText = ((TrailingSellViewHolder) holder).opStopOffsetValue;
                            offsetEditText.setText(format.format(op.getStopOffset()));
                        } else if (holder instanceof TrailingBuyViewHolder) {
                            DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                            format.setRoundingMode(RoundingMode.DOWN);
                            format.applyPattern("0.##");
                            EditText offsetEditText = ((TrailingBuyViewHolder) holder).opStopOffsetValue;
                            offsetEditText.setText(format.format(op.getStopOffset()));
                        }
                    }
                    break;
                }
                position++;
            }
        }
    }

    /**
     * Dispatches on op type 0 to 5 and casts to the holder class onCreateViewHolder made for the
     * same type. The op at a position must keep its type while that position's view type is
     * cached; otherwise the holder would be of another class and the cast would throw
     * ClassCastException. Any other type binds nothing. The holder is then stored under its
     * position, replacing any earlier entry.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BotTemplateOp op = orders.get(position);
        int opType = op.getType();
        switch (opType) {
            case 0: {
                bindBuyRow((BuyViewHolder) holder, op, position);
                break;
            }
            case 1: {
                bindSellRow((SellViewHolder) holder, op, position);
                break;
            }
            case 2: {
                bindStopLossRow((StopLossViewHolder) holder, op, position);
                break;
            }
            case 3: {
                bindBuyStopRow((BuyStopViewHolder) holder, op, position);
                break;
            }
            case 4: {
                bindTrailingSellRow((TrailingSellViewHolder) holder, op, position);
                break;
            }
            case 5: {
                bindTrailingBuyRow((TrailingBuyViewHolder) holder, op, position);
                break;
            }
        }
        if (holder != null) {
            holders.put(position, holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolderToReturn = null;
        // Recovers the position from the last three digits of the view type made by
        // getItemViewType, so 42007 gives 7. The op must already be in orders when RecyclerView
        // creates the row.
        int position = viewType % 1000;
        BotTemplateOp op = orders.get(position);
        int opType = op.getType();
        // Each type inflates its own layout into the matching holder class. A type outside 0 to 5
        // leaves the holder null.
        switch (opType) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_bot_template_buy_item_rd_row, parent, false);
                viewHolderToReturn = new BuyViewHolder(view);
                break;
            }
            case 1: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_bot_template_sell_item_rd_row, parent, false);
                viewHolderToReturn = new SellViewHolder(view);
                break;
            }
            case 2: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_bot_template_stoploss_item_rd_row, parent, false);
                viewHolderToReturn = new StopLossViewHolder(view);
                break;
            }
            case 3: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_bot_template_buystop_item_rd_row, parent, false);
                viewHolderToReturn = new BuyStopViewHolder(view);
                break;
            }
            case 4: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_bot_template_trailing_sell_item_rd_row, parent, false);
                viewHolderToReturn = new TrailingSellViewHolder(view);
                break;
            }
            case 5: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_bot_template_trailing_buy_item_rd_row, parent, false);
                viewHolderToReturn = new TrailingBuyViewHolder(view);
                break;
            }
        }
        return viewHolderToReturn;
    }
}
