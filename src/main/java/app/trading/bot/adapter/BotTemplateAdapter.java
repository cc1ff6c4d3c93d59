/*
 * Shows bot templates in a RecyclerView as one card per template, with a nested row for each of
 * its operations, and passes select, edit and delete taps to a TemplateActionListener. The adapter
 * keeps its own copy of the template list and a map from adapter position to the holder currently
 * bound there. onBindViewHolder fills that map and onViewRecycled prunes it. swapItems uses the
 * map to update visible name labels in place, and setItems empties the map along with the list
 * before everything is rebound. The listener can be set or replaced at any time, because the click
 * handlers read it when tapped rather than when bound.
 */
package app.trading.bot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.style.LocaleConstants;
import app.quote.model.BotTemplate;
import app.quote.model.BotTemplateOp;

import com.profittrading.forbinanceus.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class BotTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each callback receives the template object bound to the tapped card. onSelect comes from the
     * select button, and onEdit and onDelete come from the options popup menu.
     */
    public interface TemplateActionListener {
        void onDelete(BotTemplate template);
        void onEdit(BotTemplate template);
        void onSelect(BotTemplate template);
    }

    /**
     * Null or empty input gives an empty list. The list object is always new, so clear and swap
     * calls here never reorder the caller's list. The BotTemplate objects themselves are shared,
     * so the name changes in swapItems are visible to the caller.
     */
    public BotTemplateAdapter(Context context, ArrayList<BotTemplate> items) {
        this.context = context;
        this.items = new ArrayList<>();
        this.holders = new HashMap<>();
        // The pattern 0.00# with RoundingMode.DOWN keeps two or three decimals and truncates
        // rather than rounds. In a locale that uses a dot, 1.23456 formats as 1.234 and 2 formats
        // as 2.00.
        quantityFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        quantityFormat.setRoundingMode(RoundingMode.DOWN);
        quantityFormat.applyPattern("0.00#");

        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * Fills a possibly recycled holder for one template. A null template leaves the holder showing
     * whatever it showed before, and position is not read here.
     */
    private void bindTemplate(final TemplateHolder holder, final BotTemplate template, int position) {
        if (template != null) {
            String name = template.getName();
            holder.nameView.setText(name);
            String description = template.getDescription();
            if (description != null && !description.isEmpty()) {
                holder.descriptionView.setText(description);
                holder.descriptionView.setVisibility(View.VISIBLE);
            }
            else {
                holder.descriptionView.setVisibility(View.GONE);
            }

            // Holders are reused, so op rows from the template bound earlier are removed first.
            // Without this, every rebind would append another copy of the rows.
            holder.opContainer.removeAllViews();
            ArrayList<BotTemplateOp> ops = template.getOps();
            if (ops != null) {
                // Op labels are 1-based, so the first op shows OP1 and the third shows OP3.
                int opCount = 1;
                for (BotTemplateOp op : ops) {
                    // Each row is inflated with no parent, so layout_ attributes on the row's root
                    // are ignored and addView below supplies default params.
                    View v = LayoutInflater.from(context).inflate(R.layout.trading_bot_template_op_item_rd_row, null);

                    TextView opTitleIndex = (TextView)v.findViewById(R.id.opTitleIndex);
                    TextView typeLabel = (TextView)v.findViewById(R.id.typeLabel);
                    TextView comparatorValue = (TextView)v.findViewById(R.id.comparatorValue);
                    v.findViewById(R.id.triggerPriceView);
                    TextView triggerPriceValue = (TextView)v.findViewById(R.id.triggerPriceValue);
                    View priceView = v.findViewById(R.id.priceView);
                    TextView priceValue = (TextView)v.findViewById(R.id.priceValue);
                    View offsetView = v.findViewById(R.id.offsetView);
                    TextView offsetValue = (TextView)v.findViewById(R.id.offsetValue);
                    View multView = v.findViewById(R.id.multiplierView);
                    TextView multValue = (TextView)v.findViewById(R.id.multValue);
                    View customModifiersView = v.findViewById(R.id.customModifiersView);
                    TextView customModifiersValue = (TextView)v.findViewById(R.id.customModifiersValue);

                    opTitleIndex.setText("OP" + String.valueOf(opCount));
                    // The op type picks the badge text, a buy or sell background, and which value
                    // rows are visible. Types 0 and 1 show price, 2 and 3 show multiplier, and 4
                    // and 5 show offset and multiplier. Any other value leaves the label and
                    // visibilities as the layout inflates them.
                    switch (op.getOpType()) {
                        case 0 : {
                            typeLabel.setText(context.getString(R.string.buy_title_initial));
                            typeLabel.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_background));
                            priceView.setVisibility(View.VISIBLE);
                            offsetView.setVisibility(View.GONE);
                            multView.setVisibility(View.GONE);
                            break;
                        }

                        case 1 : {
                            typeLabel.setText(context.getString(R.string.sell_title_initial));
                            typeLabel.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_background));
                            priceView.setVisibility(View.VISIBLE);
                            offsetView.setVisibility(View.GONE);
                            multView.setVisibility(View.GONE);
                            break;
                        }

                        case 2 : {
                            typeLabel.setText(context.getString(R.string.stop_loss_title_initial));
                            typeLabel.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_background));
                            priceView.setVisibility(View.GONE);
                            offsetView.setVisibility(View.GONE);
                            multView.setVisibility(View.VISIBLE);
                            break;
                        }

                        case 3 : {
                            typeLabel.setText(context.getString(R.string.buy_stop_title_initial));
                            typeLabel.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_background));
                            priceView.setVisibility(View.GONE);
                            offsetView.setVisibility(View.GONE);
                            multView.setVisibility(View.VISIBLE);
                            break;
                        }

                        case 4 : {
                            typeLabel.setText(context.getString(R.string.trailing_sell_title_initial));
                            typeLabel.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_background));
                            priceView.setVisibility(View.GONE);
                            offsetView.setVisibility(View.VISIBLE);
                            multView.setVisibility(View.VISIBLE);
                            break;
                        }

                        case 5 : {
                            typeLabel.setText(context.getString(R.string.trailing_buy_title_initial));
                            typeLabel.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_background));
                            priceView.setVisibility(View.GONE);
                            offsetView.setVisibility(View.VISIBLE);
                            multView.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                    // All value texts are set whatever the type. Only the rows hidden in the
                    // switch keep the irrelevant ones off screen.
                    comparatorValue.setText(op.getComparator());
                    triggerPriceValue.setText(op.getTriggerSign() + op.getTriggerValue() + "%");
                    priceValue.setText(op.getPriceSign() + op.getPriceValue() + "%");
                    offsetValue.setText(op.getOffsetSign() + op.getOffsetValue() + "%");
                    multValue.setText(String.valueOf(op.getMultiplier()));
                    if (op.hasCustomModifiers()) {
                        customModifiersView.setVisibility(View.VISIBLE);
                    }
                    else {
                        customModifiersView.setVisibility(View.GONE);
                    }

                    holder.opContainer.addView(v);
                    opCount++;
                }
            }

            // Listeners are attached again on every bind so they capture this template, not one
            // bound earlier to the same holder.
            holder.selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSelect(template);
                    }
                }
            });

            holder.optionsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No popup opens while no listener is set. The menu handler checks again
                    // because setListener may replace the listener while the menu is open.
                    if (BotTemplateAdapter.this.listener != null) {
                        PopupMenu popupMenu = new PopupMenu(context, holder.optionsView);
                        popupMenu.inflate(R.menu.bot_template_item_menu);
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                switch (menuItem.getItemId()) {
                                    case R.id.edit : {
                                        if (listener != null) {
                                            listener.onEdit(template);
                                        }
                                        break;
                                    }

                                    case R.id.delete : {
                                        if (listener != null) {
                                            listener.onDelete(template);
                                        }
                                        break;
                                    }
                                }
                                // Returning true marks every menu click as handled, including ids
                                // other than edit and delete.
                                return true;
                            }
                        });
                        popupMenu.show();
                    }
                }
            });
        }
    }

    /**
     * Swaps the names of the two templates and then their list positions, so each position keeps
     * its old name while the rest of the template moves. For example, if position 0 holds X named
     * A and position 1 holds Y named B, then afterwards 0 holds Y named A and 1 holds X named B.
     * An out-of-range index throws from items.get before anything changes.
     */
    public void swapItems(int index1, int index2) {
        if (items != null) {
            BotTemplate template1 = items.get(index1);
            BotTemplate template2 = items.get(index2);
            String name1 = template1.getName();
            String name2 = template2.getName();
            template1.setName(name2);
            template2.setName(name1);
            // Bound holders get their name labels changed directly and their map entries swapped.
            // A position with no bound holder yields null, and that null is stored under the other
            // index.
            TemplateHolder holder1 = (TemplateHolder)holders.get(index1);
            TemplateHolder holder2 = (TemplateHolder)holders.get(index2);
            if (holder1 != null) {
                holder1.nameView.setText(name2);
            }
            if (holder2 != null) {
                holder2.nameView.setText(name1);
            }
            holders.remove(index1);
            holders.remove(index2);
            holders.put(index1, holder2);
            holders.put(index2, holder1);

            Collections.swap(items, index1, index2);
        }
    }

    /**
     * A null argument throws from addAll after the list has already been cleared. The old
     * positions no longer match, so the map is emptied and notifyDataSetChanged rebinds every row,
     * which refills it.
     */
    public void setItems(ArrayList<BotTemplate> items) {
        if (this.items != null) {
            this.items.clear();
            this.items.addAll(items);
            holders.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Binds first, then moves the holder's map entry to this position. values().remove drops the
     * entry under its previous position, so one holder is never recorded under two positions.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BotTemplate template = items.get(position);
        bindTemplate((TemplateHolder)holder, template, position);
        if (holder != null) {
            holders.values().remove(holder);
            holders.put(position, holder);
        }
    }

    /**
     * A recycled holder no longer shows its row, so it is dropped from the map and swapItems
     * cannot relabel it.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        holders.values().remove(holder);
    }

    /**
     * There is only one view type. Inflating with the parent and attachToRoot false gives the card
     * the RecyclerView's layout params without adding it to the parent.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        TemplateHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View v = inflater.inflate(R.layout.trading_bot_custom_template_item_row_rd, viewGroup, false);
        holder = new TemplateHolder(v);
        return holder;
    }

    public void setListener(TemplateActionListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the card's views when the holder is created, so binding does not search the view
     * hierarchy each time.
     */
    public static class TemplateHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView descriptionView;
        public TextView optionsView;
        public TextView selectView;
        public LinearLayout opContainer;
        public View container;

        public TemplateHolder(View view) {
            super(view);

            container = view.findViewById(R.id.containerView);

            opContainer = (LinearLayout)view.findViewById(R.id.op_view);

            nameView = (TextView)view.findViewById(R.id.name);
            descriptionView = (TextView)view.findViewById(R.id.description);
            optionsView = (TextView)view.findViewById(R.id.optionsIcon);
            selectView = (TextView)view.findViewById(R.id.selectButton);
        }
    }

    private Context context;
    private ArrayList<BotTemplate> items;
    /**
     * Maps each adapter position to the holder bound there. onBindViewHolder, onViewRecycled,
     * swapItems and setItems keep it up to date.
     */
    private HashMap<Integer, RecyclerView.ViewHolder> holders;
    private DecimalFormat quantityFormat;
    private TemplateActionListener listener;
}
