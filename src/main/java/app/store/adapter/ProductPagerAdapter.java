/*
 * RecyclerView adapter for paging through products. Each page shows a product's title, its price
 * in the description field, an optional icon and a more-info button. The constructor copies the
 * catalog's items into a list of its own, so later changes to the catalog's list do not reach the
 * pager, and a null catalog or item list gives zero pages. Only ProductViewHolder instances are
 * created, which is what lets onBindViewHolder cast the generic holder. The more-info button
 * reports the bound product to the listener set through setClickListener, if one is set at tap
 * time.
 */
package app.store.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

import billing.model.BillingState;
import billing.model.ProductItem;

public class ProductPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<ProductItem> products;
    /**
     * Kept alongside the copied products, but binding reads only the copy.
     */
    private BillingState catalog;

    private ProductClickListener clickListener;
    /**
     * When true, prices are drawn at text size 12, in scaled pixels (the TextView default unit),
     * for a denser page.
     */
    private boolean compact = false;

    /**
     * View holder de ProductItem
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView titleText;
        public TextView descriptionText;
        public ImageView iconImage;
        public TextView moreInfoButton;

        public ProductViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.containerView);
            titleText = (TextView) itemView.findViewById(R.id.featureTitle);
            descriptionText = (TextView) itemView.findViewById(R.id.featureDescription);
            iconImage = (ImageView) itemView.findViewById(R.id.featureImage);
            moreInfoButton = (TextView) itemView.findViewById(R.id.moreInfoButton);
        }
    }

    /**
     * Constructor
     */
    public ProductPagerAdapter(Context ctx, BillingState catalog, boolean compact){
        context = ctx;
        this.catalog = catalog;
        products = new ArrayList<>();

        if(catalog != null && catalog.getItems() != null){
            products.addAll(catalog.getItems());
        }

        this.compact = compact;
    }

    @Override
    public int getItemCount(){
        return products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ProductItem product = products.get(position);
        bindProduct((ProductViewHolder) holder, product, position);
    }

    private void bindProduct(ProductViewHolder viewHolder, final ProductItem product, final int position) {
        if(product != null) {

            viewHolder.titleText.setText(product.getTitle());
            viewHolder.descriptionText.setText(product.getPrice());
            if(compact){
                viewHolder.descriptionText.setTextSize(12);
            }

            // A nonzero quantity is used as the drawable resource id for the icon. Zero hides the
            // icon instead, so ContextCompat.getDrawable is never called with zero.
            if(product.getQuantity() != 0){ // Get Icon
                viewHolder.iconImage.setVisibility(View.VISIBLE);
                Drawable icon = ContextCompat.getDrawable(context, product.getQuantity());
                viewHolder.iconImage.setImageDrawable(icon);
            }
            else{
                viewHolder.iconImage.setVisibility(View.GONE);
            }

            String key = product.getSku();
            // The button appears only for a product with a non-empty SKU. A null or empty SKU
            // hides it, so such products have no click path.
            if(key != null && !key.isEmpty()) {
                viewHolder.moreInfoButton.setVisibility(View.VISIBLE);
                viewHolder.moreInfoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // The listener field is read at tap time, so a listener set after binding
                       // still receives taps.
                       if(clickListener != null) {
                           clickListener.onProductClick(product);
                       }
                    }
                });
            }
            else{
                viewHolder.moreInfoButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.store_product_page_item_row, parent, false);
        ProductViewHolder holder = new ProductViewHolder(view);
        // Replaces the inflated layout params with MATCH_PARENT in both directions, so each
        // product fills the whole page of the pager.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return holder;
    }

    public void setClickListener(ProductClickListener clickListener){
        this.clickListener = clickListener;
    }

    public interface ProductClickListener {
        public void onProductClick(ProductItem item);
    }
}
