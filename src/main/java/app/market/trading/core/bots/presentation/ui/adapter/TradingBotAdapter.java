/*
 * Shows the top users ranking as one row per DepthSnapshot, from its own copy of the list it is
 * given. Rows are made by onCreateViewHolder and filled by onBindViewHolder. updateItems replaces
 * the copy and redraws every row. The click listener is read only when a row is tapped, so it may
 * be set before or after binding.
 */
package app.market.trading.core.bots.presentation.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.style.AppUtils;
import app.quote.model.DepthSnapshot;

import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

/**
 * Rows of the top users ranking. Each row shows the user's rank, name, subtitle, bot count and
 * weight; a row that is not ready for this user shows the lock icon. A tap reports the row's
 * DepthSnapshot.
 */
public class TradingBotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<DepthSnapshot> items;
    /**
     * Whether the user has purchased the bots, and whether the ranking is shown to them. While
     * both are false, every row that is not ready shows its lock.
     */
    private boolean purchased;
    private boolean rankingShown;
    private OnItemClickListener listener;

    public TradingBotAdapter(Context context, ArrayList<DepthSnapshot> items, boolean purchased, boolean rankingShown) {
        this.context = context;
        // The rows are copied into the adapter's own list, so later changes to the caller's list
        // are not shown until updateItems; a null list gives no rows.
        this.items = new ArrayList<>();
        if (items != null) {
            this.items.addAll(items);
        }
        this.purchased = purchased;
        this.rankingShown = rankingShown;
    }

    /**
     * Replaces the rows. The purchase and ranking flags given to the constructor are kept.
     */
    public void updateItems(ArrayList<DepthSnapshot> newItems) {
        // The list is emptied and refilled in place, then notifyDataSetChanged redraws every row,
        // with no per-row change animations.
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // After the constructor the list is never null, so an empty ranking gives zero rows rather
        // than an error.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final DepthSnapshot user = items.get(position);
        // The cast holds because onCreateViewHolder only ever creates RankingUserViewHolder;
        // adding another view type would make this throw ClassCastException.
        RankingUserViewHolder rowHolder = (RankingUserViewHolder) holder;

        rowHolder.rankValue.setText(String.valueOf(user.getRowCount()));
        rowHolder.userName.setText(user.getTitle());
        rowHolder.userSubtitle.setText(user.getSubtitle());
        rowHolder.botsCount.setText(String.valueOf(user.getCount()));
        rowHolder.weightValue.setText(AppUtils.formatDefault(user.getWeight()) + "%");

        // The lock is shown only when all three conditions hold. For example, a row that is not
        // ready, with purchased false and rankingShown true, shows no lock. Both branches set the
        // visibility because holders are reused for other rows.
        if (!user.isReady() && !purchased && !rankingShown) {
            rowHolder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            rowHolder.lockIcon.setVisibility(View.GONE);
        }

        // The click handler captures this row's DepthSnapshot and reads the listener field at tap
        // time; if no listener is set, a tap does nothing.
        rowHolder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(user);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trading_bot_top_ranking_item_row_rd, parent, false);
        return new RankingUserViewHolder(view);
    }

    public static class RankingUserViewHolder extends RecyclerView.ViewHolder {
        public View containerView;
        public TextView rankValue;
        public TextView userName;
        public TextView userSubtitle;
        public TextView botsCount;
        public TextView weightValue;
        public ImageView lockIcon;

        public RankingUserViewHolder(View itemView) {
            super(itemView);
            containerView = itemView.findViewById(R.id.containerView);
            rankValue = (TextView) itemView.findViewById(R.id.rankValue);
            userName = (TextView) itemView.findViewById(R.id.userName);
            userSubtitle = (TextView) itemView.findViewById(R.id.userSubtitle);
            botsCount = (TextView) itemView.findViewById(R.id.botsCount);
            weightValue = (TextView) itemView.findViewById(R.id.weightValue);
            lockIcon = (ImageView) itemView.findViewById(R.id.lockIcon);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(DepthSnapshot userItem);
    }
}
