/*
 * Binds the order-book fragment's chart, order list, loading views and bid, ask and gap labels
 * into its fields when constructed, and clears them on unbind so the fragment's null checks see
 * that the view is gone.
 */
package com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.profittrading.forbinanceus.R;

public class OrderBookRDFragment_ViewBinding implements Unbinder {
  private OrderBookRDFragment target;

  public OrderBookRDFragment_ViewBinding(OrderBookRDFragment target, View source) {
    this.target = target;

    // A missing id or a wrong view type makes ButterKnife throw here instead of leaving the field
    // null.
    target.mChart = Utils.findRequiredViewAsType(source, R.id.orderbookChart, "field 'mChart'", LineChart.class);
    target.mOrdersRecyclerView = Utils.findRequiredViewAsType(source, R.id.ordersRecyclerView, "field 'mOrdersRecyclerView'", RecyclerView.class);
    // The loading view is looked up without a type check because its field is a plain View.
    target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
    target.mBidValue = Utils.findRequiredViewAsType(source, R.id.bidValue, "field 'mBidValue'", TextView.class);
    target.mAskValue = Utils.findRequiredViewAsType(source, R.id.askValue, "field 'mAskValue'", TextView.class);
    target.mGapValue = Utils.findRequiredViewAsType(source, R.id.gapValue, "field 'mGapValue'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderBookRDFragment target = this.target;
    // Calling unbind twice throws, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the fragment's presenter callbacks find no views and do nothing.
    target.mChart = null;
    target.mOrdersRecyclerView = null;
    target.mLoadingView = null;
    target.mLoadingImage = null;
    target.mBidValue = null;
    target.mAskValue = null;
    target.mGapValue = null;
  }
}
