/*
 * Lists suggested bot templates: each row shows the template's name, an optional description and
 * one sub-row per operation, and these sub-rows are inflated into the holder's LinearLayout on
 * every bind. The constructor copies the given templates into the adapter's own list, so later
 * changes to the caller's list do not reach it. onBindViewHolder passes the template at each
 * position to bindTemplate. The only user action, the select button, sends the bound template to
 * the SuggestedTemplateListener set through setListener.
 */
package app.trading.bot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.style.LocaleConstants;
import app.quote.model.BotTemplate;
import app.quote.model.BotTemplateOp;

import com.profittrading.forbinanceus.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Single view type: every row is a SuggestedTemplateViewHolder.
 */
public class SuggestedTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private SuggestedTemplateListener listener;
    private ArrayList<BotTemplate> items;
    /**
     * Rounds down with two to three fraction digits in LocaleConstants.defaultLocale, so 0.12399
     * becomes "0.123".
     */
    private DecimalFormat format;

    /**
     * A null or empty input leaves the adapter with an empty list; otherwise the templates are
     * copied in their original order.
     */
    public SuggestedTemplateAdapter(Context context, ArrayList<BotTemplate> items) {
        this.context = context;
        this.items = new ArrayList<BotTemplate>();
        this.format = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        this.format.setRoundingMode(RoundingMode.DOWN);
        this.format.applyPattern("0.00#");

        if( items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
    }

    /**
     * Rebuilds the whole row from the template on every bind; the description is hidden when it is
     * null or empty.
     */
    private void bindTemplate(final SuggestedTemplateViewHolder holder, final BotTemplate template, int position) {
        if (template != null) {
            String name = template.getName();
            holder.nameLabel.setText(name);
            String description = template.getDescription();
            if( description != null && !description.isEmpty()) {
                holder.descriptionLabel.setText(description);
                holder.descriptionLabel.setVisibility(View.VISIBLE);
            } else {
                holder.descriptionLabel.setVisibility(View.GONE);
            }

            // The holder is reused, so operation rows from the previously bound template must be
            // removed first; without this step they would pile up under the new ones.
            holder.opView.removeAllViews();
            ArrayList<BotTemplateOp> ops = template.getOps();
            if( ops != null ) {
                int count = 1;
                for(BotTemplateOp op : ops) {
                    // Inflating with a null parent means layout_ attributes on the sub-row's root
                    // are not applied; the default layout params of the LinearLayout it is added
                    // to are used instead.
                    View opItem = LayoutInflater.
                            from(context).
                            inflate(R.layout.trading_bot_template_op_item_rd_row, null);

                    TextView opIndex = (TextView)opItem.findViewById(R.id.opTitleIndex);
                    TextView typeLabel = (TextView)opItem.findViewById(R.id.typeLabel);
                    TextView comparatorValue = (TextView)opItem.findViewById(R.id.comparatorValue);
                    View triggerPriceView = opItem.findViewById(R.id.triggerPriceView);
                    TextView triggerPriceValue = (TextView)opItem.findViewById(R.id.triggerPriceValue);
                    View priceView = opItem.findViewById(R.id.priceView);
                    TextView priceValue = (TextView)opItem.findViewById(R.id.priceValue);
                    View offsetView = opItem.findViewById(R.id.offsetView);
                    TextView offsetValue = (TextView) opItem.findViewById(R.id.offsetValue);
                    View multiplierView = opItem.findViewById(R.id.multiplierView);
                    TextView multValue = (TextView)opItem.findViewById(R.id.multValue);
                    View customModifiersView = opItem.findViewById(R.id.customModifiersView);
                    TextView customModifiersValue = (TextView)opItem.findViewById(R.id.customModifiersValue);

                    // Operations are numbered from 1 in list order: "OP1", "OP2" and so on.
                    opIndex.setText("OP" + String.valueOf(count));

                    int type = op.getType();
                    // The type picks the label, the buy or sell background and which fields are
                    // shown: 0 buy and 1 sell show price only, 2 stop loss and 3 buy stop show the
                    // multiplier only, and 4 and 5 trailing show offset and multiplier. Any other
                    // type matches no case, and since each sub-row is freshly inflated, it keeps
                    // the layout's defaults.
                    switch (type) {
                        case 0: { // buy
                            typeLabel.setText(context.getString(R.string.buy_title_initial));
                            typeLabel.setBackground(ContextCompat.getDrawable(context,
                                    R.drawable.rounded_op_type_buy_background));
                            priceView.setVisibility(View.VISIBLE);
                            offsetView.setVisibility(View.GONE);
                            multiplierView.setVisibility(View.GONE);
                            break;
                        }

                        case 1: { // sell
                            typeLabel.setText(context.getString(R.string.sell_title_initial));
                            typeLabel.setBackground(ContextCompat.getDrawable(context,
                                    R.drawable.rounded_op_type_sell_background));
                            priceView.setVisibility(View.VISIBLE);
                            offsetView.setVisibility(View.GONE);
                            multiplierView.setVisibility(View.GONE);
                            break;
                        }

                        case 2: { // stop loss
                            typeLabel.setText(context.getString(R.string.stop_loss_title_initial));
                            typeLabel.setBackground(ContextCompat.getDrawable(context,
                                    R.drawable.rounded_op_type_sell_background));
                            priceView.setVisibility(View.GONE);
                            offsetView.setVisibility(View.GONE);
                            multiplierView.setVisibility(View.VISIBLE);
                            break;
                        }

                        case 3: { // buy stop
                            typeLabel.setText(context.getString(R.string.buy_stop_title_initial));
                            typeLabel.setBackground(ContextCompat.getDrawable(context,
                                    R.drawable.rounded_op_type_buy_background));
                            priceView.setVisibility(View.GONE);
                            offsetView.setVisibility(View.GONE);
                            multiplierView.setVisibility(View.VISIBLE);
                            break;
                        }

                        case 4: { // trailing sell
                            typeLabel.setText(context.getString(R.string.trailing_sell_title_initial));
                            typeLabel.setBackground(ContextCompat.getDrawable(context,
                                    R.drawable.rounded_op_type_sell_background));
                            priceView.setVisibility(View.GONE);
                            offsetView.setVisibility(View.VISIBLE);
                            multiplierView.setVisibility(View.VISIBLE);
                            break;
                        }

                        case 5: { // trailing buy
                            typeLabel.setText(context.getString(R.string.trailing_buy_title_initial));
                            typeLabel.setBackground(ContextCompat.getDrawable(context,
                                    R.drawable.rounded_op_type_buy_background));
                            priceView.setVisibility(View.GONE);
                            offsetView.setVisibility(View.VISIBLE);
                            multiplierView.setVisibility(View.VISIBLE);
                            break;
                        }
                    }

                    // Every text field is filled whatever the type, including fields hidden by the
                    // switch above.
                    comparatorValue.setText(op.getComparator());

                    // Each percentage is built as prefix plus value plus "%", so a prefix "-" and
                    // a value "2" show as "-2%".
                    triggerPriceValue.setText(op.getTriggerPricePrefix() + op.getTriggerPriceValue() + "%");
                    priceValue.setText(op.getPricePrefix() + op.getPriceValue() + "%");
                    offsetValue.setText(op.getOffsetPrefix() + op.getOffsetValue() + "%");
                    multValue.setText(String.valueOf(op.getMultiplier()));

                    // The custom-modifiers marker is shown only for operations that report custom
                    // modifiers.
                    if( op.hasCustomModifiers())
                        customModifiersView.setVisibility(View.VISIBLE);
                    else
                        customModifiersView.setVisibility(View.GONE);

                    holder.opView.addView(opItem);
                    count++;
                }
            }

            // Attached on each bind so that the handler captures the template now shown in this
            // recycled row.
            holder.selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( listener != null ) {
                        listener.onTemplateSelected(template);
                    }
                }
            });
        }
    }

    /**
     * The list is created in the constructor, so in practice the count is the number of templates
     * copied in.
     */
    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BotTemplate template = items.get(position);
        bindTemplate((SuggestedTemplateViewHolder) viewHolder, template, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.trading_bot_suggested_template_item_row_rd, parent, false);
        return new SuggestedTemplateViewHolder(itemView);
    }

    public void setListener(SuggestedTemplateListener listener) {
        this.listener = listener;
    }

    public interface SuggestedTemplateListener {
        void onTemplateSelected(BotTemplate item);
    }

    /**
     * Caches the row's views once at inflation; opView is the container that bindTemplate clears
     * and refills with operation sub-rows.
     */
    public static class SuggestedTemplateViewHolder extends RecyclerView.ViewHolder {
        public TextView descriptionLabel, selectButton,
                nameLabel;

        public View containerView;

        public LinearLayout opView;

        public SuggestedTemplateViewHolder(View view) {
            super(view);
            containerView = view.findViewById(R.id.containerView);
            opView = view.findViewById(R.id.op_view);
            nameLabel = (TextView) view.findViewById(R.id.name);
            descriptionLabel = (TextView) view.findViewById(R.id.description);
            selectButton = (TextView)view.findViewById(R.id.selectButton);
        }
    }
}
