/*
 * RecyclerView adapter that turns '#'-separated strings into rows. Each row has a circular icon
 * loaded by Glide, a title, and either a description or a go button. The list passed in becomes
 * the backing list, so the count follows its current size, and a null list counts as zero rows.
 * Row taps and go-button taps both forward the entry's title and link to the listener set through
 * setClickListener; a tap while no listener is set does nothing. Because holders are recycled,
 * each bind branch sets or resets the views that an earlier binding may have changed.
 */
package app.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

public class OtherAppsAdapter extends RecyclerView.Adapter<OtherAppsAdapter.OtherAppViewHolder> {
    private Context context;
    /**
     * Shared with the caller rather than copied, so changes the caller makes to it are what the
     * adapter reads.
     */
    private ArrayList<String> items;

    private OtherAppClickListener clickListener;

    /**
     * View holder de OtherApp
     */
    public static class OtherAppViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public ImageView icon;
        public TextView titleText;
        public TextView descriptionText;
        public TextView goButton;

        public OtherAppViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container_view);
            icon = (ImageView) itemView.findViewById(R.id.other_app_icon);
            titleText = (TextView) itemView.findViewById(R.id.other_app_title);
            descriptionText = (TextView) itemView.findViewById(R.id.other_app_description);
            goButton = (TextView) itemView.findViewById(R.id.go_button);
        }
    }

    /**
     * Constructor
     * @param items
     */
    public OtherAppsAdapter(Context context, ArrayList<String> items) {
        this.context = context;

        this.items = new ArrayList<>();
        this.items = items;
    }

    @Override
    public int getItemCount(){
        if(items != null) {
            return items.size();
        }
        else{
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(OtherAppViewHolder holder, int position) {
        final String itemStr = items.get(position);
        // Item format: icon#title#link with an optional #description
        String[] itemStrArr = itemStr.split("#");

        // Entries with fewer than 3 '#'-separated fields are shown as an empty, non-clickable row.
        // Everything after the third '#' is the description, so it may itself contain '#'.
        if(itemStrArr != null && itemStrArr.length >= 3) {
            String iconUrl = itemStrArr[0];
            Glide.with(context)
                    .load(iconUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.icon);

            final String itemTitle = itemStrArr[1];
            holder.titleText.setText(itemTitle);

            final String itemLink = itemStrArr[2];
            // An entry with an empty link, such as "i#T##d", still shows its icon, title and
            // description, but the row gets no click action.
            if(itemLink != null && !itemLink.isEmpty()) {
                // setOnClickListener also makes the container clickable again when a recycled row
                // had been left unclickable.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickListener != null) {
                            clickListener.onItemClick(itemTitle, itemLink);
                        }
                    }
                });
            }
            else {
                holder.container.setOnClickListener(null);
                holder.container.setClickable(false);
            }

            // Four or more fields show the description and hide the go button. Three fields show the go
            // button instead, which reports the same title and link as the row.
            if(itemStrArr.length >= 4) {
                // The limit of 4 keeps any later '#' inside the last field: "i#T#l#d#e" gives the
                // description "d#e", where the plain split above would give only "d".
                String itemDescription = itemStr.split("#", 4)[3];
                holder.descriptionText.setText(itemDescription);
                holder.descriptionText.setVisibility(View.VISIBLE);
                holder.goButton.setVisibility(View.GONE);
            }
            else{
                holder.descriptionText.setVisibility(View.GONE);
                holder.goButton.setVisibility(View.VISIBLE);
                holder.goButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickListener != null) {
                            clickListener.onItemClick(itemTitle, itemLink);
                        }
                    }
                });
            }
        }
        else {
            // Clearing the Glide request keeps an icon from an earlier binding of this recycled
            // holder from loading into the empty row.
            Glide.with(context).clear(holder.icon);
            holder.titleText.setText("");
            holder.descriptionText.setVisibility(View.GONE);
            holder.goButton.setVisibility(View.GONE);
            holder.container.setOnClickListener(null);
            holder.container.setClickable(false);
        }
    }

    @Override
    public OtherAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.other_apps_rd_item_row, null);
        OtherAppViewHolder holder = new OtherAppViewHolder(view);
        return holder;
    }

    public void setClickListener(OtherAppClickListener clickListener){
        this.clickListener = clickListener;
    }

    public interface OtherAppClickListener {
        public void onItemClick(String title, String link);
    }
}
