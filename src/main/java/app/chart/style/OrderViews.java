/*
 * Builds the pop-up panels for an order workflow and keeps them up to date: an account picker with
 * broker sub-accounts, a broker execution summary with one row per account task, and a
 * single-order detail card. Each create method clears or reuses a container supplied by the
 * caller, inflates a layout, fills it from a model object, sends clicks to a listener interface
 * and returns the inner panel view. The account picker stores its pending and confirmed account
 * indexes in static fields. createAccountInfoView sets these fields, and bindAccountSelector reads
 * them to repaint the master button and the sub-account rows. The progress helpers look up their
 * bars by id under any root view, so they only work once a panel has been built.
 */
package app.chart.style;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.balance.adapter.ShortAccountAdapter;
import app.exchange.model.Execution;
import app.exchange.model.OrderFlags;
import app.exchange.model.OrderHistory;
import app.exchange.model.OrderTask;
import app.exchange.model.TriggerInfo;
import app.model.response.ApiErrorInfo;
import app.orders.sync.AppPreferences;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.profittrading.forbinanceus.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Holds only static helpers and static state, so a second account panel built at the same time
 * would share the adapter and both indexes with the first. All methods change views, so they
 * belong on the UI thread.
 */
public class OrderViews {
    /**
     * Shared by every panel built through this class. It is created in
     * createAccountInfoView and used by selectAccountInAdapter.
     */
    private static ShortAccountAdapter accountListAdapter;
    /**
     * Pending account choice, used as an index into history.getFlags(): 0 is the master account
     * and 1..n are sub-accounts. Row clicks change it, and bindAccountSelector shows it as the
     * activated row.
     */
    private static int selectedAccountIndex;
    /**
     * Confirmed account choice. bindAccountSelector shows it as the selected row with its check
     * image. It changes only when createAccountInfoView runs or when the confirm button is pressed
     * while a listener is set.
     */
    private static int savedAccountIndex;

    /**
     * Callbacks from the account panel. Every call site checks the listener for null first, so a
     * null listener makes the panel display-only.
     */
    public interface AccountInfoListener {
        void onAccountInfoClosed();

        /**
         * The return value is a veto: false flips the switch back to unchecked and leaves both
         * sections as they were.
         */
        boolean onBrokerModeChanged(boolean enabled);

        /**
         * Receives the row index reported by the horizontal account list adapter, not the broker
         * sub-account index.
         */
        void onAccountPicked(int index);

        /**
         * Receives the same OrderFlags instance held in history.getFlags(), after its enabled flag
         * has already been changed in place.
         */
        void onAccountUpdated(OrderFlags accountFlags);

        /**
         * Receives the pending index at the moment of confirmation. By that time savedAccountIndex
         * already holds the same value.
         */
        void onBrokerSelected(int index);
    }

    /**
     * Callbacks from the broker execution panel. A click on the panel body and a click on its row
     * container both arrive as onBrokerOrderInfoClicked.
     */
    public interface BrokerOrderListener {
        void onBrokerOrderInfoClicked();
        void onBrokerOrderInfoClosed();
    }

    /**
     * Callbacks from the single-order card. The cancel and close callbacks receive the TriggerInfo
     * that the card was built from.
     */
    public interface OrderInfoListener {
        void onShowOrderHistory();
        void onCancelOrder(TriggerInfo item);
        void onOrderInfoClicked();
        void onOrderInfoClosed(TriggerInfo item);
        void onShowOpenOrders();
    }

    /**
     * Returns null and leaves the container untouched when the container or history is null.
     * Otherwise it empties the container, builds the panel, resets both static indexes and returns
     * the inner accountInfoView, while the container receives the outer inflated root.
     */
    public static ViewGroup createAccountInfoView(OrderHistory history, boolean isBrokerUser, int scannerAccountsNumber, ViewGroup accountInfoContainer, final Context context, final AccountInfoListener accountInfoListener) {
        if (accountInfoContainer == null || history == null) {
            return null;
        }
        View orderInfoContainerView;
        ViewGroup accountInfoView;
        ImageView closeAccountInfoButton;
        ViewGroup accountSelectorContainerView;
        RecyclerView accountsRecyclerView;
        // This flag selects the mode. When true, the broker selector is shown, the account list is
        // hidden and the switch starts checked. When false, the reverse applies.
        final boolean isOrder = history.isComplete();
        int accountsNumber = history.getCount();
        // Clearing first means repeated calls replace the panel instead of stacking copies in the
        // container.
        accountInfoContainer.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the root's own layout attributes are not applied. The
        // root is attached later with addView, after all views are bound.
        orderInfoContainerView = inflater.inflate(R.layout.layout_account_info_container, null);
        accountInfoView = (ViewGroup) orderInfoContainerView.findViewById(R.id.accountInfoView);
        // Final alias so the anonymous click handlers below can pass the panel to
        // bindAccountSelector when they repaint it.
        final View accountInfoRoot = accountInfoView;
        final ViewGroup accountSelectorContainer = accountSelectorContainerView = (ViewGroup) orderInfoContainerView.findViewById(R.id.accountSelectorContainerView);
        closeAccountInfoButton = (ImageView) orderInfoContainerView.findViewById(R.id.closeAccountInfoButton);
        accountsRecyclerView = (RecyclerView) orderInfoContainerView.findViewById(R.id.accountsRecyclerView);

        if (isOrder) {
            accountSelectorContainer.setVisibility(View.GONE);
        } else {
            accountSelectorContainer.setVisibility(View.VISIBLE);
        }

        // The adapter is built again on every call, from that call's history items and count,
        // with the click listener bound to that call's listener.
        accountListAdapter = new ShortAccountAdapter(context, history.getItems(), accountsNumber);
        // Adapter row clicks are passed straight to the listener. They do not change
        // selectedAccountIndex or repaint the broker selector.
        accountListAdapter.setListener(new ShortAccountAdapter.OnShortAccountClickListener() {
            @Override
            public void onShortAccountSelected(int index) {
                if (accountInfoListener != null) {
                    accountInfoListener.onAccountPicked(index);
                }
            }
        });

        // Tells RecyclerView that adapter changes do not resize the list itself, which lets it
        // skip extra layout passes.
        accountsRecyclerView.setHasFixedSize(true);
        accountsRecyclerView.setAdapter(accountListAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        accountsRecyclerView.setLayoutManager(layoutManager);
        // Starts the horizontal list at the last item with no offset. For example, with a count of
        // 5 it scrolls to position 4.
        layoutManager.scrollToPositionWithOffset(accountsNumber - 1, 0);

        closeAccountInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accountInfoListener != null) {
                    accountInfoListener.onAccountInfoClosed();
                }
            }
        });

        // Clamps the stored account index to the flags list. A value at or past the end falls back
        // to 0, the master account. For example, a total of 3 with 3 flags gives 0, and a total of
        // 2 gives 2.
        int brokerIndex = history.getTotal();
        if (brokerIndex >= history.getFlags().size()) {
            brokerIndex = 0;
        }
        // Seeds the pending choice and overwrites whatever an earlier panel left in the static
        // field.
        selectedAccountIndex = brokerIndex;

        ViewGroup brokerSelectorContainerView = (ViewGroup) orderInfoContainerView.findViewById(R.id.brokerSelectorContainerView);
        ViewGroup brokerSelectorView = (ViewGroup) orderInfoContainerView.findViewById(R.id.brokerSelectorView);
        SwitchCompat brokerModeSwitch = (SwitchCompat) orderInfoContainerView.findViewById(R.id.brokerModeSwitch);
        ViewGroup brokerMasterAccountButton = (ViewGroup) orderInfoContainerView.findViewById(R.id.brokerMasterAccountButton);
        ImageView brokerMasterSelectedImage = (ImageView) orderInfoContainerView.findViewById(R.id.brokerMasterSelectedImage);
        TextView brokerAccountNameLabel = (TextView) orderInfoContainerView.findViewById(R.id.brokerAccountNameLabel);
        ViewGroup brokerValidationView = (ViewGroup) orderInfoContainerView.findViewById(R.id.brokerValidationView);
        final ViewGroup brokerSubAccountsView = (ViewGroup) orderInfoContainerView.findViewById(R.id.brokerSubAccountsView);
        TextView brokerSelectAccountButton = (TextView) orderInfoContainerView.findViewById(R.id.brokerSelectAccountButton);

        // The broker block only sets up views and handlers for broker users. The views still exist
        // for other users, and the final bindAccountSelector call paints them either way.
        if (isBrokerUser) {
            brokerSelectorContainerView.setVisibility(View.VISIBLE);

            if (isOrder) {
                brokerSelectorView.setVisibility(View.VISIBLE);
            } else {
                brokerSelectorView.setVisibility(View.GONE);
            }

            // Set up switch
            brokerModeSwitch.setChecked(isOrder);
            // Acts only while the switch reports being pressed, so checked changes made from code
            // without a touch are ignored.
            brokerModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (buttonView.isPressed()) {
                        // When the listener refuses the change, the switch is set to unchecked
                        // whichever way the user moved it, and the visibility swap below is
                        // skipped.
                        if (accountInfoListener != null && !accountInfoListener.onBrokerModeChanged(isChecked)) {
                            buttonView.setChecked(false);
                            return;
                        }
                        // The broker selector and the account list are always shown opposite to
                        // each other, matching the switch.
                        if (isChecked) {
                            brokerSelectorView.setVisibility(View.VISIBLE);
                            accountSelectorContainer.setVisibility(View.GONE);
                        } else {
                            brokerSelectorView.setVisibility(View.GONE);
                            accountSelectorContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            // Selected account
            int index = history.getTotal();
            int nameIndex;
            // Same clamp as brokerIndex. This branch expects getFlags() to hold at least one
            // entry, because index 0 is read when the clamp applies.
            if (index >= history.getFlags().size()) {
                nameIndex = 0;
            } else {
                nameIndex = index;
            }
            brokerAccountNameLabel.setText(history.getFlags().get(nameIndex).getNote());

            // Populate sub accounts
            brokerSubAccountsView.removeAllViews();

            // Choosing master only changes the pending index and repaints. Confirming it still
            // needs the select button.
            brokerMasterAccountButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedAccountIndex = 0;
                    bindAccountSelector(accountInfoRoot, history, context, accountInfoListener);
                }
            });

            // Sub-account rows are numbered from 1 to scannerAccountsNumber, so row number i
            // matches flags index i. A count of zero or less builds no rows and leaves only the
            // master button.
            for (int i = 1; i <= scannerAccountsNumber; i++) {
                // Copied into a final local so each row's handler keeps its own number instead of
                // the loop variable.
                final int subIndex = i;

                View orderViewItem = inflater.inflate(R.layout.broker_account_item_resume_layout, null, false);
                View acountView = orderViewItem.findViewById(R.id.acountView);
                TextView textPicker = (TextView) orderViewItem.findViewById(R.id.textPicker);

                String subString = context.getString(R.string.sub).toUpperCase();
                // The label is the uppercased R.string.sub text followed by i. The same string
                // becomes the row tag, and bindAccountSelector strips the prefix from the tag and
                // parses the rest as the row index, so any change to this format must be matched
                // there.
                String subGroupName = subString + i;
                textPicker.setText(subGroupName);

                acountView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedAccountIndex = subIndex;
                        bindAccountSelector(accountInfoRoot, history, context, accountInfoListener);
                    }
                });

                // Add tag
                orderViewItem.setTag(subGroupName);
                acountView.setSelected(false);

                // Add to container
                brokerSubAccountsView.addView(orderViewItem);
            }

            // Mark master account as selected
            brokerMasterAccountButton.setSelected(true);
            // This is only the initial visibility. The bindAccountSelector call at the end of this
            // method sets the button's visibility again from the pending and saved indexes.
            if (brokerIndex == 0) {
                brokerSelectAccountButton.setVisibility(View.GONE);
            } else {
                brokerSelectAccountButton.setVisibility(View.VISIBLE);
            }
            // The validation area is always shown for broker users. Its image and text are filled
            // by bindAccountSelector.
            brokerValidationView.setVisibility(View.VISIBLE);
        } else {
            brokerSelectorContainerView.setVisibility(View.GONE);
        }
        // Uses the same clamp as brokerIndex above.
        savedAccountIndex = brokerIndex;
        // Confirms the pending choice. The saved index is updated only when a listener exists, and
        // nothing is repainted here, so the selected marks move the next time bindAccountSelector
        // runs.
        brokerSelectAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accountInfoListener != null) {
                    savedAccountIndex = selectedAccountIndex;
                    accountInfoListener.onBrokerSelected(selectedAccountIndex);
                }
            }
        });

        // The outer root goes into the container, but the method returns the inner
        // accountInfoView, which is also what callers should pass to bindAccountSelector.
        accountInfoContainer.addView(orderInfoContainerView);

        // Runs after the sub-account rows have been added, because bindAccountSelector walks
        // brokerSubAccountsView's children and reads their tags.
        bindAccountSelector(accountInfoView, history, context, accountInfoListener);

        return accountInfoView;
    }

    /**
     * When the container or execution is null, returns the view passed in unchanged, which may be
     * null. When brokerOrderInfoView is given it is reused and the container is left alone.
     * Otherwise the container is cleared and a new panel is inflated. The caller can pass the
     * returned view back in later to refresh the same panel.
     */
    public static ViewGroup createBrokerOrderView(Execution execution, ViewGroup brokerOrderInfoContainer, ViewGroup brokerOrderInfoView, Context context, BrokerOrderListener brokerOrderListener) {
        if (brokerOrderInfoContainer == null || execution == null) {
            return brokerOrderInfoView;
        }
        ViewGroup brokerInfoView;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (brokerOrderInfoView == null) {
            brokerOrderInfoContainer.removeAllViews();
            View brokerInfoContainer = inflater.inflate(R.layout.layout_broker_order_info_container, null);
            brokerInfoView = (ViewGroup) brokerInfoContainer.findViewById(R.id.brokerOrderInfoView);
            brokerOrderInfoContainer.addView(brokerInfoContainer);
        } else {
            brokerInfoView = brokerOrderInfoView;
        }

        TextView brokerOrderInfoStatus = (TextView) brokerInfoView.findViewById(R.id.brokerOrderInfoStatus);
        TextView brokerOrderDescription = (TextView) brokerInfoView.findViewById(R.id.brokerOrderDescription);

        ViewGroup brokerOrderContainerView = (ViewGroup) brokerInfoView.findViewById(R.id.brokerOrderContainerView);
        ProgressBar hideBrokerTimeProgress = (ProgressBar) brokerInfoView.findViewById(R.id.hideBrokerTimeProgress);

        // The per-account rows are always rebuilt from scratch, so refreshing a reused panel does
        // not duplicate them.
        brokerOrderContainerView.removeAllViews();

        String statusString = "";
        String descriptionString = "";
        // States that no case below handles keep these defaults: empty text, a hidden description
        // and colour 0, which Android treats as transparent.
        int statusColor = 0;

        TaskState status = execution.getStatus();

        // A switch on an enum needs a non-null status. Only the three executing and finished
        // states build per-task rows.
        switch (status) {
            case WAITING:
                statusString = context.getString(R.string.waiting);
                descriptionString = context.getString(R.string.waiting);
                statusColor = AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor);
                break;

            // These three states share the task list below. Their description stays empty, so the
            // description line is hidden further down.
            case EXECUTING:
            case FINISHED:
            case FINISHED_WITH_ERRORS:
                if (status == TaskState.FINISHED) {
                    statusString = context.getString(R.string.finished);
                    statusColor = AppUtils.resolveThemeColor(context, R.attr.positiveGreen);
                } else if (status == TaskState.FINISHED_WITH_ERRORS) {
                    statusString = context.getString(R.string.finished_with_errors);
                    statusColor = AppUtils.resolveThemeColor(context, R.attr.negativeRed);
                } else if (status == TaskState.EXECUTING) {
                    statusString = context.getString(R.string.executing);
                    statusColor = AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor);
                }

                // Builds one inflated row per task, in the order getOrderTasks() returns them.
                for (OrderTask orderTask : execution.getOrderTasks()) {
                    TaskState subStatus = orderTask.getStatus();
                    String subStatusString = "";
                    String commentString = "";
                    int subStatusColor = 0;

                    // The task comment is the default text. Only the ERROR state replaces it, and
                    // other unhandled states keep it with empty status text and colour 0.
                    commentString = orderTask.getComment();

                    if (subStatus == TaskState.WAITING) {
                        subStatusString = context.getString(R.string.waiting);
                        commentString = orderTask.getComment();
                        subStatusColor = AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor);
                    } else if (subStatus == TaskState.EXECUTING) {
                        subStatusString = context.getString(R.string.executing);
                        commentString = orderTask.getComment();
                        subStatusColor = AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor);
                    } else if (subStatus == TaskState.FINISHED) {
                        subStatusString = context.getString(R.string.finished);
                        commentString = orderTask.getComment();
                        subStatusColor = AppUtils.resolveThemeColor(context, R.attr.positiveGreen);
                    } else if (subStatus == TaskState.ERROR) {
                        subStatusString = context.getString(R.string.error);
                        // An ERROR task is expected to carry an error object. Its message is used
                        // when non-empty, and the generic broker trade error text is used
                        // otherwise.
                        String subStatusErrorMessage = orderTask.getError().getMessage();
                        if (subStatusErrorMessage != null && !subStatusErrorMessage.isEmpty()) {
                            commentString = subStatusErrorMessage;
                        } else {
                            commentString = context.getString(R.string.error_generic_broker_trade);
                        }
                        subStatusColor = AppUtils.resolveThemeColor(context, R.attr.negativeRed);
                    } else if (subStatus == TaskState.DISCARDED) {
                        subStatusString = context.getString(R.string.trading_bot_status_discarded);
                        commentString = orderTask.getComment();
                        subStatusColor = AppUtils.resolveThemeColor(context, R.attr.negativeRed);
                    }

                    View orderViewItem = inflater.inflate(R.layout.layout_broker_order_account_info_container, null);

                    TextView accountName = (TextView) orderViewItem.findViewById(R.id.accountName);
                    TextView accountStatus = (TextView) orderViewItem.findViewById(R.id.accountStatus);
                    TextView orderStatus = (TextView) orderViewItem.findViewById(R.id.orderStatus);
                    TextView accountDescription = (TextView) orderViewItem.findViewById(R.id.accountDescription);
                    ViewGroup orderContainerView = (ViewGroup) orderViewItem.findViewById(R.id.orderContainerView);

                    accountName.setText(orderTask.getAccountName());
                    accountStatus.setText(subStatusString);
                    accountStatus.setTextColor(subStatusColor);
                    accountDescription.setText(commentString);

                    // Trade details appear only for tasks that have an order and a broker buy or
                    // sell action. For these the comment line is hidden. Every other task row
                    // shows just its name, status and comment.
                    if (orderTask.hasOrder()
                            && (orderTask.getAction() == OrderAction.BROKER_BUY
                            || orderTask.getAction() == OrderAction.BROKER_SELL)) {
                        accountDescription.setVisibility(View.GONE);
                        View orderInfoContainer = inflater.inflate(R.layout.layout_broker_account_trade_container, null);

                        TextView orderInfoTypeLabel = (TextView) orderInfoContainer.findViewById(R.id.orderInfoTypeLabel);
                        ViewGroup orderInfoStopPriceView = (ViewGroup) orderInfoContainer.findViewById(R.id.orderInfoStopPriceView);
                        TextView orderInfoStopPriceSignLabel = (TextView) orderInfoContainer.findViewById(R.id.orderInfoStopPriceSignLabel);
                        TextView orderInfoStopPriceValueLabel = (TextView) orderInfoContainer.findViewById(R.id.orderInfoStopPriceValueLabel);
                        TextView orderInfoTriggerStatusLabel = (TextView) orderInfoContainer.findViewById(R.id.orderInfoTriggerStatusLabel);

                        ViewGroup orderInfoPriceView = (ViewGroup) orderInfoContainer.findViewById(R.id.orderInfoPriceView);
                        TextView orderInfoPriceValueLabel = (TextView) orderInfoContainer.findViewById(R.id.orderInfoPriceValueLabel);

                        ViewGroup orderInfoQtyView = (ViewGroup) orderInfoContainer.findViewById(R.id.orderInfoQtyView);
                        TextView orderInfoQtyValueLabel = (TextView) orderInfoContainer.findViewById(R.id.orderInfoQtyValueLabel);

                        // The stop price block appears only for positive prices. A nonzero trail
                        // percent adds a "(<formatted percent>% TR)" suffix. A price of zero or
                        // less hides both the block and the suffix.
                        if (orderTask.getStopPrice() > 0) {
                            String stopSign = orderTask.getStopSign();
                            String percentageTrString = AppUtils.formatDefault(orderTask.getStopPrice());
                            orderInfoStopPriceSignLabel.setText(stopSign);
                            orderInfoStopPriceValueLabel.setText(percentageTrString);
                            double selectedTrailPct = orderTask.getTrailPercent();
                            if (selectedTrailPct != 0) {
                                String percentageTr = AppUtils.formatDefault(selectedTrailPct);
                                String percentageTrLabel = "(" + percentageTr + "% TR)";
                                orderInfoTriggerStatusLabel.setText(percentageTrLabel);
                                orderInfoTriggerStatusLabel.setVisibility(View.VISIBLE);
                            } else {
                                orderInfoTriggerStatusLabel.setVisibility(View.GONE);
                            }
                            orderInfoStopPriceView.setVisibility(View.VISIBLE);
                        } else {
                            orderInfoStopPriceView.setVisibility(View.GONE);
                            orderInfoTriggerStatusLabel.setVisibility(View.GONE);
                        }

                        String orderType = orderTask.getOrderType();

                        // A positive price is shown as a number. Otherwise the text depends on the
                        // order type, and a null type leaves the label as the layout defines it.
                        if (orderTask.getPrice() > 0) {
                            String price = AppUtils.formatDefault(orderTask.getPrice());
                            orderInfoPriceValueLabel.setText(price);
                            orderInfoPriceValueLabel.setVisibility(View.VISIBLE);
                        } else {
                            if (orderType != null) {
                                // The contains check is case-sensitive and matches any lowercase
                                // type holding "market", for example "stop_market", which shows
                                // the market text.
                                if (orderType.equalsIgnoreCase("market")
                                        || orderType.contains("market")) {
                                    // Always market
                                    orderInfoPriceValueLabel.setText(context.getString(R.string.market));
                                } else if (orderType.equalsIgnoreCase("stop_loss")) {
                                    orderInfoPriceValueLabel.setText(context.getString(R.string.market));
                                } else if (orderType.equalsIgnoreCase("take_profit")) {
                                    orderInfoPriceValueLabel.setText(context.getString(R.string.market));
                                } else if (orderType.equalsIgnoreCase("")) {
                                    // always market
                                    orderInfoPriceValueLabel.setText(context.getString(R.string.market));
                                } else if (orderType.equalsIgnoreCase("")) {
                                    orderInfoPriceView.setVisibility(View.GONE);
                                } else {
                                    // Order types not handled above show "-" in place of a price.
                                    orderInfoPriceValueLabel.setText("-");
                                }
                            }
                        }

                        double quantity = orderTask.getQuantity();
                        // Quantity is formatted with up to 8 decimal places.
                        String quantityString = AppUtils.formatDecimals(quantity, 8, false);
                        orderInfoQtyValueLabel.setText(quantityString);

                        // Only these two actions can reach this point because of the check above,
                        // so the badge always gets one of the two texts.
                        if (orderTask.getAction() == OrderAction.BROKER_BUY) {
                            orderInfoTypeLabel.setText(context.getString(R.string.buy).toUpperCase());
                            orderInfoTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_positive_button));
                        } else if (orderTask.getAction() == OrderAction.BROKER_SELL) {
                            orderInfoTypeLabel.setText(context.getString(R.string.sell).toUpperCase());
                            orderInfoTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_negative_button));
                        }

                        String typeLabel = "";

                        // Exact matches are tried before the substring checks. For example,
                        // "stop_loss_limit" gets the stop-limit title rather than the plain limit
                        // title that contains("limit") would have given.
                        if (orderType != null && !orderType.isEmpty()) {
                            typeLabel = "";
                            if (orderType.equalsIgnoreCase("")) {
                                typeLabel += context.getString(R.string.order_type_trailing_stop_title);
                            } else if (orderType.equalsIgnoreCase("stop_loss")) {
                                typeLabel += context.getString(R.string.order_type_stop_market_title);
                            } else if (orderType.equalsIgnoreCase("take_profit")) {
                                typeLabel += context.getString(R.string.order_type_take_profit_market_title);
                            } else if (orderType.equalsIgnoreCase("settle-position")) {
                                typeLabel += context.getString(R.string.order_type_settle_position_title);
                            } else if (orderType.equalsIgnoreCase("")) {
                                typeLabel += context.getString(R.string.order_type_conditional_limit_title);
                            } else if (orderType.equalsIgnoreCase("")) {
                                typeLabel += context.getString(R.string.order_type_conditional_market_title);
                            } else if (orderType.equalsIgnoreCase("stop_loss_limit")) {
                                typeLabel += context.getString(R.string.order_type_stop_limit_title);
                            } else if (orderType.equalsIgnoreCase("take_profit_limit")) {
                                typeLabel += context.getString(R.string.order_type_take_profit_limit_title);
                            } else if (orderType.equalsIgnoreCase("limit")
                                    || orderType.contains("limit")) {
                                typeLabel += context.getString(R.string.order_type_limit_title);
                            } else if (orderType.equalsIgnoreCase("market")
                                    || orderType.contains("market")) {
                                typeLabel += context.getString(R.string.order_type_market_title);
                            } else {
                                // Unrecognised types leave the label empty, but the filled or open
                                // suffix below is still added, so the text then starts with a
                                // space.
                                typeLabel = "";
                            }
                        }

                        // Every trade row ends with its fill state in parentheses, after any type
                        // title.
                        if (orderTask.isFilled()) {
                            typeLabel += " (" + context.getString(R.string.filled) + ")";
                        } else {
                            typeLabel += " (" + context.getString(R.string.open) + ")";
                        }

                        // A spread percentage is added only when the task uses a spread, the
                        // execution has spread info and that spread is positive.
                        if (orderTask.hasSpread() && execution.getSpreadInfo() != null
                                && execution.getSpreadInfo().getSpread() > 0.00) {
                            double spread = execution.getSpreadInfo().getSpread();
                            // The number of decimal places depends on the spread's size. Above
                            // 0.01 it keeps 2, above 0.001 it keeps 3, and otherwise it keeps 4,
                            // rounding half up.
                            DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                            df.setRoundingMode(RoundingMode.HALF_UP);
                            if (spread > 0.01) {
                                df.applyPattern("0.##");
                            } else if (spread > 0.001) {
                                df.applyPattern("0.###");
                            } else {
                                df.applyPattern("0.####");
                            }
                            // The rounded text is parsed back and scaled to a percent. For
                            // example, 0.0234 gives "0.02", which becomes 2, so the whole-number
                            // branch runs. A spread of 0.0056 gives "0.006", which becomes 0.6, so
                            // the n < 1.0 branch runs.
                            double n = Double.valueOf(df.format(spread));
                            n = n * 100;
                            // Smaller percentages get more decimal places: 3 below 0.01, 2 below
                            // 0.1 and 1 below 1. Larger values are shown with precision 0.
                            if (n < 0.01) {
                                typeLabel += (" " + AppUtils.formatNumberFull(n, false, false, 3, 3) + "%");
                            } else if (n < 0.1) {
                                typeLabel += (" " + AppUtils.formatNumberFull(n, false, false, 2, 2) + "%");
                            } else if (n < 1.0) {
                                typeLabel += (" " + AppUtils.formatNumberFull(n, false, false, 1, 1) + "%");
                            } else {
                                typeLabel += (" " + AppUtils.formatNumberPrecision(n, false, false, 0) + "%");
                            }
                        }

                        orderStatus.setText(typeLabel);

                        orderContainerView.addView(orderInfoContainer);
                    }

                    // Every task row is added, whether or not it received a trade block.
                    brokerOrderContainerView.addView(orderViewItem);

                }
                break;

            // Preparing shows its own explanation as the description, unlike the executing states.
            case PREPARING:
                statusString = context.getString(R.string.preparing);
                descriptionString = context.getString(R.string.broker_trade_preparing_text);
                statusColor = AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor);
                break;

            case ERROR:
                ApiErrorInfo error = execution.getError();
                statusString = context.getString(R.string.error);
                if (error != null) {
                    // The error message may itself be null or empty. In that case the check after
                    // the switch hides the description line.
                    descriptionString = execution.getError().getMessage();
                } else {
                    descriptionString = context.getString(R.string.error_generic_broker_trade);
                }
                statusColor = AppUtils.resolveThemeColor(context, R.attr.negativeRed);
                break;

            case DISCARDED:
                statusString = context.getString(R.string.trading_bot_status_discarded);
                // An empty description hides the description line for discarded executions.
                descriptionString = "";
                statusColor = AppUtils.resolveThemeColor(context, R.attr.negativeRed);
                break;

        }

        brokerOrderInfoStatus.setText(statusString);
        brokerOrderInfoStatus.setTextColor(statusColor);
        // The description line is visible only when there is non-empty text, so states with no
        // description take up no space.
        if (descriptionString != null && !descriptionString.isEmpty()) {
            brokerOrderDescription.setVisibility(View.VISIBLE);
            brokerOrderDescription.setText(descriptionString);
        } else {
            brokerOrderDescription.setVisibility(View.GONE);
        }

        ImageView closeBrokerOrderInfoButton = (ImageView) brokerInfoView.findViewById(R.id.closeBrokerOrderInfoButton);
        // The null check lets layouts without a close button reuse this method.
        if (closeBrokerOrderInfoButton != null) {
            closeBrokerOrderInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (brokerOrderListener != null) {
                        brokerOrderListener.onBrokerOrderInfoClosed();
                    }
                }
            });
        }

        // Clicks on the panel body and on the rows container both report a panel click to the same
        // listener method.
        brokerInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (brokerOrderListener != null) {
                    brokerOrderListener.onBrokerOrderInfoClicked();
                }
            }
        });

        brokerOrderContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (brokerOrderListener != null) {
                    brokerOrderListener.onBrokerOrderInfoClicked();
                }
            }
        });

        // Resets the countdown bar to 0 with a maximum of 10000. setBrokerProgress later writes
        // values on this same scale.
        hideBrokerTimeProgress.setProgress(0);
        hideBrokerTimeProgress.setMax(10000);

        return brokerInfoView;
    }

    /**
     * Returns null only when the container is null. triggerInfo is used without a null check, so
     * it must be non-null. The card is always rebuilt, and the container gets the outer root at
     * the very end, after all binding is done.
     */
    public static ViewGroup createOrderView(final TriggerInfo triggerInfo, ViewGroup orderInfoContainer, Context context, boolean hasInternet, final OrderInfoListener listener) {
        if (orderInfoContainer == null) {
            return null;
        }

        orderInfoContainer.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View orderInfoContainerView = inflater.inflate(R.layout.layout_order_info_container, null);
        ViewGroup orderInfoView = (ViewGroup) orderInfoContainerView.findViewById(R.id.orderInfoView);
        TextView orderInfoStatus = (TextView) orderInfoContainerView.findViewById(R.id.orderInfoStatus);
        TextView orderDateLabel = (TextView) orderInfoContainerView.findViewById(R.id.orderDateLabel);
        ImageView closeOrderInfoButton = (ImageView) orderInfoContainerView.findViewById(R.id.closeOrderInfoButton);
        TextView orderInfoTypeLabel = (TextView) orderInfoContainerView.findViewById(R.id.orderInfoTypeLabel);
        final ImageView orderInfoCurrencyIcon = (ImageView) orderInfoContainerView.findViewById(R.id.orderInfoCurrencyIcon);
        TextView orderInfoCurrencySymbol = (TextView) orderInfoContainerView.findViewById(R.id.orderInfoCurrency);
        TextView orderInfoMarketSeparator = (TextView) orderInfoContainerView.findViewById(R.id.orderInfoMarketSeparator);
        TextView orderInfoTradingMarket = (TextView) orderInfoContainerView.findViewById(R.id.orderInfoTradingMarket);
        TextView orderInfoTradingMode = (TextView) orderInfoContainerView.findViewById(R.id.orderInfoTradingMode);

        TextView orderInfoType = (TextView) orderInfoContainerView.findViewById(R.id.orderInfoType);

        ViewGroup orderInfoStopPriceView = (ViewGroup) orderInfoContainerView.findViewById(R.id.orderInfoStopPriceView);
        TextView orderInfoStopPriceSignLabel = (TextView) orderInfoContainerView.findViewById(R.id.orderInfoStopPriceSignLabel);
        TextView orderInfoStopPriceValueLabel = (TextView) orderInfoContainerView.findViewById(R.id.orderInfoStopPriceValueLabel);
        TextView orderInfoTriggerStatusLabel = (TextView) orderInfoContainerView.findViewById(R.id.orderInfoTriggerStatusLabel);

        TextView orderInfoPriceValueLabel = (TextView) orderInfoContainerView.findViewById(R.id.orderInfoPriceValueLabel);

        TextView orderInfoQtyValueLabel = (TextView) orderInfoContainerView.findViewById(R.id.orderInfoQtyValueLabel);

        ViewGroup orderInfoTotalView = (ViewGroup) orderInfoContainerView.findViewById(R.id.orderInfoTotalView);
        TextView orderInfoTotalLabel = (TextView) orderInfoContainerView.findViewById(R.id.orderInfoTotalLabel);
        TextView orderInfoTotalValueLabel = (TextView) orderInfoContainerView.findViewById(R.id.orderInfoTotalValueLabel);

        ViewGroup filledView = (ViewGroup) orderInfoContainerView.findViewById(R.id.filledView);
        TextView filledValueLabel = (TextView) orderInfoContainerView.findViewById(R.id.filledValueLabel);

        TextView cancelOrderLabel = (TextView) orderInfoContainerView.findViewById(R.id.cancelOrderLabel);
        TextView seeOrdersLabel = (TextView) orderInfoContainerView.findViewById(R.id.seeOrdersLabel);

        ProgressBar hideTimeProgress = (ProgressBar) orderInfoContainerView.findViewById(R.id.hideTimeProgress);

        String statusString = "";
        // Canceled is checked before open, and anything neither canceled nor open is shown as
        // filled in green.
        if (triggerInfo.isCanceled()) {
            statusString = context.getString(R.string.canceled);
            orderInfoStatus.setTextColor(AppUtils.resolveThemeColor(context, R.attr.negativeRed));
        } else if (triggerInfo.isOpen()) {
            statusString = context.getString(R.string.open);
            orderInfoStatus.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
        } else {
            statusString = context.getString(R.string.filled);
            orderInfoStatus.setTextColor(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
        }

        String date = "";

        // getTime() is parsed as epoch milliseconds and formatted in the device's default locale
        // and time zone. A parse failure is caught and logged, and the date label is left empty.
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
            Date d;
            if (triggerInfo.isOpen()) {
                d = new Date(Long.valueOf(triggerInfo.getTime()));
            } else {
                d = new Date(Long.valueOf(triggerInfo.getTime()));
            }
            date = format.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }

        orderInfoStatus.setText(statusString);
        orderDateLabel.setText(date);

        // Only a side equal to "buy", ignoring case, counts as buy. Any other value, including
        // null, is shown as sell.
        boolean type = (triggerInfo.getSide() != null && triggerInfo.getSide().equalsIgnoreCase("buy")) ? true : false;
        if (type) {
            orderInfoTypeLabel.setText(context.getString(R.string.buy).toUpperCase());
            orderInfoTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_positive_button));
        } else {
            orderInfoTypeLabel.setText(context.getString(R.string.sell).toUpperCase());
            orderInfoTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_negative_button));
        }

        String currency = triggerInfo.getCurrency();
        // A null currency becomes empty so the name handling below can call string methods on it.
        // An empty currency skips the icon name derivation entirely.
        if (currency == null) {
            currency = "";
        }
        // When the currency is non-empty, market must be non-null here, because endsWith and
        // replace are called with it.
        String market = triggerInfo.getMarket();
        String currencyString = currency;
        // Builds the icon file name. It strips suffixes when emptySections is non-empty, removes
        // the market when the symbol ends with it, maps XBT to BTC, lowercases the result and
        // prefixes "_" when it starts with a digit. For example, "XBTUSD" with market "USD"
        // becomes "btc", and "1ABC" becomes "_1abc".
        if (!currencyString.isEmpty()) {
            if (SectionNames.emptySections.length > 0) {
                currencyString = AppUtils.removeNameSuffixes(currencyString);
            }
            if (currencyString.endsWith(market)) {
                // replace removes every occurrence of the market text, not only the trailing one.
                currencyString = currencyString.replace(market, "");
            }
            currencyString = currencyString.replace("XBT", "BTC");
            currencyString = currencyString.toLowerCase();

            if (currencyString != null && !currencyString.isEmpty() && Character.isDigit(currencyString.charAt(0))) {
                currencyString = "_" + currencyString;
            }
        }

        // The comparison ignores case, so the lowercase names "eur" and "usd" match here. In night
        // mode they switch to alternate icon names.
        if (currencyString.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context).isNightModeEnabled()) {
            currencyString = "eur_w";
        } else if (currencyString.equalsIgnoreCase("USD") && AppPreferences.getInstance(context).isNightModeEnabled()) {
            currencyString = "usd_w";
        }

        if (currencyString.contains("(") && currencyString.contains(")")) {
            currencyString = AppUtils.stripParentheses(currencyString);
        }

        String path = AppUtils.getCoinPngPath(currencyString, context);
        // Glide's listener shows the icon when the image loads and hides it when loading fails.
        // Returning false lets Glide carry on with its normal handling of the result.
        Glide.with(context).load(path).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                orderInfoCurrencyIcon.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                orderInfoCurrencyIcon.setVisibility(View.VISIBLE);
                return false;
            }
        }).into(orderInfoCurrencyIcon);
        // The symbol label shows the currency as received, not the lowercased icon name.
        orderInfoCurrencySymbol.setText(currency);
        orderInfoMarketSeparator.setVisibility(View.VISIBLE);
        orderInfoTradingMarket.setText(market);

        String account = "";
        // A trading-mode suffix is shown only when more than one exchange category exists. In that
        // case getAccountType() must be non-null, and any type not listed leaves the label empty.
        if (SectionNames.exchangeCategory.length > 1) {
            String accountString = triggerInfo.getAccountType();
            if (accountString.equalsIgnoreCase("EXCHANGE")) {
                account = "(" + context.getString(R.string.spot) + ")";
            } else if (accountString.equalsIgnoreCase("MARGIN")) {
                account = "(" + context.getString(R.string.margin) + ")";
            } else if (accountString.equalsIgnoreCase("MARGIN_ISO")) {
                account = "(" + context.getString(R.string.margin_iso) + ")";
            } else if (accountString.equalsIgnoreCase("FUTURES")) {
                account = "(" + context.getString(R.string.futures) + ")";
            } else if (accountString.equalsIgnoreCase("FUT_COIN_M")) {
                account = "(" + context.getString(R.string.futures_coin_m) + ")";
            }
        }

        orderInfoTradingMode.setText(account);

        // Maps known order types to titles by exact match, ignoring case. Unknown or null types
        // leave the type label empty.
        String orderType = triggerInfo.getOrderType();
        String orderTypeString = "";
        if (orderType != null) {
            if (orderType.equalsIgnoreCase("limit")) {
                orderTypeString = context.getString(R.string.order_type_limit_title);
            } else if (orderType.equalsIgnoreCase("market")) {
                orderTypeString = context.getString(R.string.order_type_market_title);
            } else if (orderType.equalsIgnoreCase("stop_loss")) {
                orderTypeString = context.getString(R.string.order_type_stop_loss_title);
            } else if (orderType.equalsIgnoreCase("take_profit")) {
                orderTypeString = context.getString(R.string.order_type_take_profit_title);
            } else if (orderType.equalsIgnoreCase("settle-position")) {
                orderTypeString = context.getString(R.string.order_type_settle_position_title);
            } else if (orderType.equalsIgnoreCase("stop_loss_limit")) {
                orderTypeString = context.getString(R.string.order_type_stop_limit_title);
            } else if (orderType.equalsIgnoreCase("take_profit_limit")) {
                orderTypeString = context.getString(R.string.order_type_take_profit_limit_title);
            } else if (orderType.equalsIgnoreCase("")) {
                orderTypeString = context.getString(R.string.order_type_conditional_limit_title);
            } else if (orderType.equalsIgnoreCase("")) {
                orderTypeString = context.getString(R.string.order_type_conditional_market_title);
            } else if (orderType.equalsIgnoreCase("")) {
                orderTypeString = context.getString(R.string.order_type_trailing_stop_title);
            }
        }
        orderInfoType.setText(orderTypeString);

        double stopPriceRaw = triggerInfo.getStopPrice();

        // Same stop-price rules as the broker trade block: the block is shown only for a positive
        // stop price, and the trail suffix only for a nonzero percent.
        if (stopPriceRaw > 0) {
            String stopSign = triggerInfo.getStopSign();

            String stopPriceString = AppUtils.formatDefault(stopPriceRaw);
            orderInfoStopPriceSignLabel.setText(stopSign);
            orderInfoStopPriceValueLabel.setText(stopPriceString);

            double percentageTrRaw = triggerInfo.getTrailPercent();

            if (percentageTrRaw != 0) {
                String percentageTrString = AppUtils.formatDefault(percentageTrRaw);
                orderInfoTriggerStatusLabel.setVisibility(View.VISIBLE);
                orderInfoTriggerStatusLabel.setText("(" + percentageTrString + "% TR)");
            } else {
                orderInfoTriggerStatusLabel.setVisibility(View.GONE);
            }
            orderInfoStopPriceView.setVisibility(View.VISIBLE);
        } else {
            orderInfoStopPriceView.setVisibility(View.GONE);
            orderInfoTriggerStatusLabel.setVisibility(View.GONE);
        }

        // Canceled and open orders show the order's set price, and filled orders show the executed
        // price. A resulting value of 0 is shown as the market text.
        double priceRaw = 0f;
        if (triggerInfo.isCanceled()) {
            priceRaw = triggerInfo.getPrice();
        } else if (triggerInfo.isOpen()) {
            priceRaw = triggerInfo.getPrice();
        } else {
            priceRaw = triggerInfo.getExecutedPrice();
        }

        if (priceRaw == 0f) {
            orderInfoPriceValueLabel.setText(context.getString(R.string.market));
        } else {
            String priceString = AppUtils.formatDefault(priceRaw);
            orderInfoPriceValueLabel.setText(priceString);
        }

        double quantityRaw = triggerInfo.getQuantity();
        String quantityString = AppUtils.formatDecimals(quantityRaw, 8, false);
        // A positive leverage adds a suffix to the quantity. For example, leverage 10 gives
        // "<quantity> (10x)".
        if (triggerInfo.getLeverage() > 0) {
            String leverage = String.valueOf(triggerInfo.getLeverage());
            if (leverage != null && !leverage.isEmpty()) {
                quantityString += (" (" + leverage + "x)");
            }
        }
        orderInfoQtyValueLabel.setText(quantityString);

        // Open orders show the filled percentage instead of a total. For example, 0.25 filled of a
        // quantity of 1.0 shows 25. A quantity of zero or less shows 0 so nothing is divided by
        // zero.
        if (triggerInfo.isOpen()) {
            filledView.setVisibility(View.VISIBLE);
            orderInfoTotalView.setVisibility(View.GONE);

            double percentage = (triggerInfo.getQuantity() > 0) ? (triggerInfo.getFilledQuantity() / triggerInfo.getQuantity()) * 100 : 0;
            String filledString = AppUtils.formatDecimals(percentage, 2, true) + "%";
            filledValueLabel.setText(filledString);
        } else {
            // For closed orders with a positive contract size, the total is quantity ×
            // contractSize ÷ price. For example, 100 × 1 ÷ 50000 gives 0.002. A price of 0 gives
            // 0, which is shown as "-".
            double totalRaw = triggerInfo.getContractSize();
            double theValue = 0.0;
            if (totalRaw > 0) {
                orderInfoTotalLabel.setText(AppUtils.stripParentheses(triggerInfo.getCurrency()) + ":");
                theValue = priceRaw > 0 ? (triggerInfo.getQuantity() * triggerInfo.getContractSize()) / priceRaw : 0;
                String totalString = "-";
                if (theValue == 0) {
                    orderInfoTotalValueLabel.setText(totalString);
                } else {
                    totalString = AppUtils.formatPrecision(theValue, 6);
                    orderInfoTotalValueLabel.setText(totalString);
                }
            } else {
                // Without a contract size, the reported total is preferred when positive, with
                // price × quantity as the fallback. For example, a price of 2 and a quantity of 30
                // give 60.
                theValue = priceRaw * quantityRaw;
                String aux = triggerInfo.getTotalLabel();
                if (aux != null && !aux.isEmpty()) {
                    orderInfoTotalLabel.setText(aux + ":");
                } else {
                    // With no total label, the market is uppercased and its underscores removed.
                    // For example, "abc_def" becomes "ABCDEF:".
                    orderInfoTotalLabel.setText(triggerInfo.getMarket().toUpperCase().replace("_", "") + ":");
                }
                double totalRawAlt = triggerInfo.getTotal();
                if (totalRawAlt > 0) {
                    String totalStringAlt = AppUtils.formatNumber(totalRawAlt, false);
                    orderInfoTotalValueLabel.setText(totalStringAlt);
                } else {
                    String totalString = AppUtils.formatNumber(theValue, false);
                    orderInfoTotalValueLabel.setText(totalString);
                }

            }

            orderInfoTotalView.setVisibility(View.VISIBLE);
            filledView.setVisibility(View.GONE);
        }

        if (closeOrderInfoButton != null) {
            closeOrderInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOrderInfoClosed(triggerInfo);
                    }
                }
            });
        }

        if (seeOrdersLabel != null) {
            // Without internet the link is hidden. Otherwise it opens the open orders for an open
            // order and the history for any other order, then reports the card as closed.
            if (hasInternet) {
                seeOrdersLabel.setVisibility(View.VISIBLE);
                seeOrdersLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            if (triggerInfo.isOpen()) {
                                listener.onShowOpenOrders();
                            } else {
                                listener.onShowOrderHistory();
                            }
                            listener.onOrderInfoClosed(triggerInfo);
                        }
                    }
                });
            } else {
                seeOrdersLabel.setVisibility(View.GONE);
            }
        }

        if (cancelOrderLabel != null) {
            // Only open orders offer a cancel action. The card stays up after the callback, and
            // the listener decides what to do next.
            if (triggerInfo.isOpen()) {
                cancelOrderLabel.setVisibility(View.VISIBLE);
                cancelOrderLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCancelOrder(triggerInfo);
                        }
                    }
                });
            } else {
                cancelOrderLabel.setVisibility(View.GONE);
            }
        }

        orderInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOrderInfoClicked();
                }
            }
        });

        // Resets the countdown bar on the 0 to 10000 scale that setProgress later writes to.
        hideTimeProgress.setProgress(0);
        hideTimeProgress.setMax(10000);

        // The card is attached only after every view has been bound, so it is never shown half
        // filled.
        orderInfoContainer.addView(orderInfoContainerView);

        return orderInfoView;
    }

    /**
     * Works on any root that holds the broker progress container. INVISIBLE hides the bar but
     * keeps its space in the layout, unlike GONE.
     */
    public static void hideBrokerProgress(View rootView) {
        if (rootView != null) {
            ViewGroup hideTimeContainerProgress = rootView.findViewById(R.id.hideBrokerTimeProgressContainer);
            if (hideTimeContainerProgress != null) {
                hideTimeContainerProgress.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Same as hideBrokerProgress, but for the single-order card's progress container.
     */
    public static void hideProgress(View rootView) {
        if (rootView != null) {
            ViewGroup hideTimeContainerProgress = rootView.findViewById(R.id.hideTimeProgressContainer);
            if (hideTimeContainerProgress != null) {
                hideTimeContainerProgress.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Acts on the adapter from the most recent createAccountInfoView call, and does nothing before
     * the first one.
     */
    public static void selectAccountInAdapter(int adapterPosition) {
        if (accountListAdapter != null) {
            accountListAdapter.setSelectedPosition(adapterPosition);
        }
    }

    /**
     * Applies the static selectedAccountIndex (pending choice, shown as activated) and
     * savedAccountIndex (confirmed choice, shown as selected with a check image) to the master
     * button and the sub account rows. When selectedAccountIndex has no matching entry in
     * history.getFlags(), the account name is cleared and the confirm button is hidden.
     */
    public static void bindAccountSelector(View accountSelectorView, OrderHistory history, Context context, AccountInfoListener listener) {
        // Returns early on a null view or history. Without these, the lookups and flags reads
        // below would fail.
        if (accountSelectorView == null || history == null) {
            return;
        }

        final ArrayList<OrderFlags> flags = history.getFlags();
        ViewGroup brokerMasterAccountButton = (ViewGroup) accountSelectorView.findViewById(R.id.brokerMasterAccountButton);
        ImageView brokerMasterSelectedImage = (ImageView) accountSelectorView.findViewById(R.id.brokerMasterSelectedImage);
        final ViewGroup brokerSubAccountsView = (ViewGroup) accountSelectorView.findViewById(R.id.brokerSubAccountsView);
        TextView brokerSelectAccountButton = (TextView) accountSelectorView.findViewById(R.id.brokerSelectAccountButton);
        TextView brokerAccountNameLabel = (TextView) accountSelectorView.findViewById(R.id.brokerAccountNameLabel);

        TextView brokerValidationLabel = (TextView) accountSelectorView.findViewById(R.id.brokerValidationLabel);
        ImageView brokerValidationImage = (ImageView) accountSelectorView.findViewById(R.id.brokerValidationImage);

        ViewGroup disableContainer = (ViewGroup) accountSelectorView.findViewById(R.id.brokerDisableContainer);
        AppCompatCheckBox disableCheckBox = (AppCompatCheckBox) accountSelectorView.findViewById(R.id.brokerDisableCheckBox);

        // The master button's selected state and check image follow only the confirmed index.
        if (savedAccountIndex == 0) {
            brokerMasterAccountButton.setSelected(true);
            brokerMasterSelectedImage.setVisibility(View.VISIBLE);
        } else {
            brokerMasterAccountButton.setSelected(false);
            brokerMasterSelectedImage.setVisibility(View.GONE);
        }

        // The name label follows the pending index. An index past the end of the flags clears it.
        if (flags != null && flags.size() > selectedAccountIndex) {
            brokerAccountNameLabel.setText(flags.get(selectedAccountIndex).getNote());
        } else {
            brokerAccountNameLabel.setText("");
        }

        if (selectedAccountIndex == 0) {
            brokerMasterAccountButton.setActivated(true);
        } else {
            brokerMasterAccountButton.setActivated(false);
        }

        // The master account's flags are always the first entry. A missing or empty list leaves
        // them null, which paints the neutral background.
        OrderFlags masterAccountFlags = null;
        if (flags != null && !flags.isEmpty()) {
            masterAccountFlags = flags.get(0);
        }

        // The background colour is decided in a fixed order. Disabled or missing flags give none,
        // wrong keys give negative, valid gives positive, and both spot and futures valid also
        // give positive. Neither valid gives negative, and exactly one valid gives warning, for
        // example spot valid but futures not.
        if (masterAccountFlags != null && !masterAccountFlags.isDisabled()) {
            if (masterAccountFlags.hasWrongKeys()) {
                brokerMasterAccountButton.setBackground(ContextCompat.getDrawable(context, R.drawable.tab_selector_negative_background));
            } else if (masterAccountFlags.isValid()) {
                brokerMasterAccountButton.setBackground(ContextCompat.getDrawable(context, R.drawable.tab_selector_positive_background));
            } else if (masterAccountFlags.isSpotValid()
                    && masterAccountFlags.isFuturesValid()) {
                brokerMasterAccountButton.setBackground(ContextCompat.getDrawable(context, R.drawable.tab_selector_positive_background));
            } else if (!masterAccountFlags.isSpotValid()
                    && !masterAccountFlags.isFuturesValid()) {
                brokerMasterAccountButton.setBackground(ContextCompat.getDrawable(context, R.drawable.tab_selector_negative_background));
            } else {
                brokerMasterAccountButton.setBackground(ContextCompat.getDrawable(context, R.drawable.tab_selector_warning_background));
            }
        } else {
            brokerMasterAccountButton.setBackground(ContextCompat.getDrawable(context, R.drawable.tab_selector_none_background));
        }

        // Walks the rows that createAccountInfoView added. Row position i is paired with flags
        // entry i + 1, so rows beyond the end of the list get null flags and the neutral look.
        int subAccountsNumber = brokerSubAccountsView.getChildCount();
        for (int i = 0; i < subAccountsNumber; i++) {

            OrderFlags subAccountFlags = null;
            if (flags != null && flags.size() > (i+1)) {
                subAccountFlags = flags.get(i+1);
            }

            View orderViewItem = brokerSubAccountsView.getChildAt(i);
            ViewGroup uniqueView = (ViewGroup) orderViewItem.findViewById(R.id.acountView);
            ImageView subAccountSelectedImage = (ImageView) orderViewItem.findViewById(R.id.subAccountSelectedImage);
            TextView text = (TextView) orderViewItem.findViewById(R.id.textPicker);

            // Recovers the row number from its tag. For example, the sub prefix followed by "3"
            // becomes 3. Integer.valueOf throws if the remainder is not an integer, so the tag
            // format and the R.string.sub text must match what was used at build time.
            String chusa = (String) orderViewItem.getTag();
            String subGroupName = context.getString(R.string.sub).toUpperCase();
            chusa = chusa.replace(subGroupName, "");
            int index = Integer.valueOf(chusa);

            // Activated marks the pending choice and selected marks the confirmed one, so a single
            // row can show both.
            if (index == selectedAccountIndex) {
                uniqueView.setActivated(true);
            } else {
                uniqueView.setActivated(false);
            }

            if (index == savedAccountIndex) {
                uniqueView.setSelected(true);
                subAccountSelectedImage.setVisibility(View.VISIBLE);
            } else {
                uniqueView.setSelected(false);
                subAccountSelectedImage.setVisibility(View.GONE);
            }

            // Uses the same colour order as the master button. Disabled or missing sub accounts
            // also get the dimmer text colour.
            if (subAccountFlags != null && !subAccountFlags.isDisabled()) {
                if (subAccountFlags.hasWrongKeys()) {
                    uniqueView.setBackground(ContextCompat.getDrawable(context, R.drawable.tab_selector_negative_background));
                    text.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                } else if (subAccountFlags.isValid()) {
                    uniqueView.setBackground(ContextCompat.getDrawable(context, R.drawable.tab_selector_positive_background));
                    text.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                } else if (subAccountFlags.isSpotValid()
                        && subAccountFlags.isFuturesValid()) {
                    uniqueView.setBackground(ContextCompat.getDrawable(context, R.drawable.tab_selector_positive_background));
                    text.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                } else if (!subAccountFlags.isSpotValid()
                        && !subAccountFlags.isFuturesValid()) {
                    uniqueView.setBackground(ContextCompat.getDrawable(context, R.drawable.tab_selector_negative_background));
                    text.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                } else {
                    uniqueView.setBackground(ContextCompat.getDrawable(context, R.drawable.tab_selector_warning_background));
                    text.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                }
            } else {
                uniqueView.setBackground(ContextCompat.getDrawable(context, R.drawable.tab_selector_none_background));
                text.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryAlt2Color));
            }
        }

        // The validation image and text describe the pending choice, not the confirmed one.
        OrderFlags selectedAccountFlags = null;
        if (flags != null && flags.size() > selectedAccountIndex) {
            selectedAccountFlags = flags.get(selectedAccountIndex);
        }

        if (selectedAccountFlags != null && !selectedAccountFlags.isDisabled()) {
            if (selectedAccountFlags.hasWrongKeys()) {
                brokerValidationImage.setImageResource(R.drawable.red_cross);
                brokerValidationLabel.setText(R.string.wrong_keys);
            } else if (selectedAccountFlags.isValid()) {
                brokerValidationImage.setImageResource(R.drawable.green_tick);
                brokerValidationLabel.setText(R.string.valid);
            } else if (selectedAccountFlags.isSpotValid()
                    && selectedAccountFlags.isFuturesValid()) {
                brokerValidationImage.setImageResource(R.drawable.green_tick);
                brokerValidationLabel.setText(R.string.valid);
            } else if (!selectedAccountFlags.isSpotValid()
                    && !selectedAccountFlags.isFuturesValid()) {
                brokerValidationImage.setImageResource(R.drawable.red_cross);
                brokerValidationLabel.setText(R.string.not_valid);
            } else {
                // This branch is reached only when exactly one of spot and futures is valid, which
                // picks one of the two "only" texts.
                brokerValidationImage.setImageResource(R.drawable.yellow_tick);
                if (selectedAccountFlags.isSpotValid()) {
                    brokerValidationLabel.setText(R.string.spot_only);
                } else if (selectedAccountFlags.isFuturesValid()) {
                    brokerValidationLabel.setText(R.string.futures_only);
                }
            }
        } else {
            brokerValidationImage.setImageResource(R.drawable.red_cross);
            brokerValidationLabel.setText(R.string.no_keys);
        }

        // The confirm button shows only when the pending account exists, is selectable and differs
        // from the confirmed one. The disable box appears only for sub accounts, never for master.
        if (selectedAccountFlags == null || !selectedAccountFlags.isSelectable()) {
            brokerSelectAccountButton.setVisibility(View.GONE);
            disableContainer.setVisibility(View.GONE);
        } else if (savedAccountIndex == selectedAccountIndex) {
            brokerSelectAccountButton.setVisibility(View.GONE);
            disableContainer.setVisibility(View.GONE);
        } else {
            brokerSelectAccountButton.setVisibility(View.VISIBLE);

            if (selectedAccountIndex > 0) {
                disableContainer.setVisibility(View.VISIBLE);

                // The checkbox starts from the account's current enabled flag.
                if (selectedAccountFlags.isEnabled()) {
                    disableCheckBox.setChecked(true);
                } else {
                    disableCheckBox.setChecked(false);
                }

                final OrderFlags selectedAccountFlagsFinal = selectedAccountFlags;
                // A new listener replaces the old one on every bind, so it always acts on the
                // flags of the account chosen at that time. It reacts only to presses and only
                // when a listener exists, changing the flags object in place before reporting it.
                disableCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.isPressed()) {
                            if (listener != null) {
                                selectedAccountFlagsFinal.setEnabled(isChecked);
                                listener.onAccountUpdated(selectedAccountFlagsFinal);
                            }
                        }
                    }
                });
            } else {
                disableContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writes to the bar that createBrokerOrderView set up with a maximum of 10000. Values outside
     * 0..10000 are clamped by ProgressBar, and a root without the bar is ignored.
     */
    public static void setBrokerProgress(View rootView, int progress) {
        if (rootView != null) {
            ProgressBar hideTimeProgress = (ProgressBar) rootView.findViewById(R.id.hideBrokerTimeProgress);
            if (hideTimeProgress != null) {
                hideTimeProgress.setProgress(progress);
            }
        }
    }

    /**
     * Same as setBrokerProgress, but for the single-order card's bar, which also uses a maximum of
     * 10000.
     */
    public static void setProgress(View rootView, int progress) {
        if (rootView != null) {
            ProgressBar hideTimeProgress = (ProgressBar) rootView.findViewById(R.id.hideTimeProgress);
            if (hideTimeProgress != null) {
                hideTimeProgress.setProgress(progress);
            }
        }
    }

}
