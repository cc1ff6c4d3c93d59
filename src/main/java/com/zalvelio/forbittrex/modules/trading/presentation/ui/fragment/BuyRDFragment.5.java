package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.profittrading.forbinanceus.R;

import app.ui.base.ViewFragment;
import app.chart.indicator2.Indicator;
import app.exchange.model.TriggerInfo;
import app.chart.trade.listener.ChartViewCallbacks;
import app.orders.presenter.OrderTicketPresenter;
import app.chart.style.ChartConstants;
import app.chart.style.DialogHelper;
import app.chart.style.LocaleConstants;
import app.chart.style.OrderViews;
import app.chart.style.AppUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Many option views come in a primary and an "Alt" variant. Each is null-checked on its own, so
 * either may be absent while the other is updated.
 */
public class BuyRDFragment extends ViewFragment implements ChartViewCallbacks
{

	private OrderTicketPresenter presenter;
	
	@BindView 	TextView    mAmountValue;	
	@BindView   TextView	mCurrency;
	@BindView   ImageView	mCurrencyIcon;
	@BindView   ImageView	mChartIcon;

	@BindView   View mCloseOnTriggerView;
	@BindView   View mAltCloseOnTriggerView;
	@BindView	View	mReduceOnlyView;
	@BindView	View	mAltReduceOnlyView;

	@BindView	AppCompatCheckBox 	mPostOnlyValue;
	@BindView	TextView	mPostOnlyLabel;

	@BindView	View	mPostOnlyView;

	@BindView	AppCompatCheckBox 	mAltPostOnlyValue;
	@BindView	TextView	mAltPostOnlyLabel;

	@BindView	View	mAltPostOnlyView;

	ViewGroup detailsContainer;
	
	@BindView ViewGroup 	mChartIntervalButtonContainer;
	@BindView TextView  	mChartIntervalButton;
	@BindView ViewGroup 	mShowChooseIndicatorsViewButtonContainer;
	@BindView TextView  	mChartCandleButton;
	@BindView TextView  	mChartLineButton;
	@BindView TextView  	mChartDepthButton;
	@BindView TextView  	mChartOrdersButton;
	@BindView ViewGroup 	mChartOrderBookButtonContainer;
	@BindView	ViewGroup   mChartOpenTradesButtonContainer;
	@BindView	ViewGroup   mChartFullScreenButtonContainer;

	@BindView	ViewGroup	mMainIndicatorsValuesView;
	@BindView	HorizontalScrollView	mMainIndicatorsValuesContainer;

	@BindView	ViewGroup	mSubIndicators2ChartContainer;

	@BindView ViewGroup 		mAltOrderExecutionTypeView;
	@BindView AppCompatSpinner 	mAltOrderExecutionType;
	@BindView	Spinner	mOrderStateSpinner;
	@BindView ViewGroup	mSeekBarContainer;
	@BindView	AppCompatSpinner	mOrderExecutionType;
	@BindView TextView	mTotalPercentageLabel;

	@Override
	public void showMessage(String message)
	{
		DialogHelper.showCancelableDialog(mContext, mContext.getString(R.string.attention), message, false);
	}

	@Override
	public void setContainerStyle(int index)
	{
		if (detailsContainer != null)
			OrderViews.applyStyle(detailsContainer, index);
	}

	@Override
	public void showSeekBar()
	{
		if(mSeekBarContainer != null)
		{
			mSeekBarContainer.setVisibility(View.VISIBLE);
			// mTotalPercentageLabel is assumed bound whenever mSeekBarContainer is.
			mTotalPercentageLabel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showReduceOnly()
	{
		if(mAltReduceOnlyView != null)
		{
			mAltReduceOnlyView.setVisibility(View.VISIBLE);
		}
		if(mReduceOnlyView != null)
		{
			mReduceOnlyView.setVisibility(View.VISIBLE);
			// updateCenterOptionsVisibility runs only when the primary reduce-only view exists.
			// Showing just the Alt view does not trigger it.
			updateCenterOptionsVisibility();
		}
	}

	@Override
	public void showChart(String chartType, String subType, int chartInterval, boolean indicatorsButtonVisible)
	{
		// A null chartType or subType changes nothing. An unrecognised chartType also leaves every
		// button as it was.
		if(chartType!=null && subType!=null)
		{
			if(chartType.equalsIgnoreCase("candle_stick"))
			{
				// chartInterval must be a valid index into ChartConstants.intervals, or this throws
				// ArrayIndexOutOfBoundsException. The same holds in the linear branch.
				String interval = ChartConstants.intervals[chartInterval];
				mChartIntervalButton.setText(interval);
				mChartIntervalButton.setSelected(true);
				mChartIntervalButtonContainer.setVisibility(View.VISIBLE);

				if(indicatorsButtonVisible)
					mShowChooseIndicatorsViewButtonContainer.setVisibility(View.VISIBLE);
				else
					mShowChooseIndicatorsViewButtonContainer.setVisibility(View.GONE);

				mChartOrderBookButtonContainer.setVisibility(View.GONE);
				mChartOpenTradesButtonContainer.setVisibility(View.GONE);
				mChartFullScreenButtonContainer.setVisibility(View.VISIBLE);
				mOrderStateSpinner.setVisibility(View.GONE);

				mChartCandleButton.setSelected(true);
				mChartLineButton.setSelected(false);
				mChartDepthButton.setSelected(false);
				mChartOrdersButton.setSelected(false);

			}
			else if(chartType.equalsIgnoreCase("linear"))
			{
				String interval = ChartConstants.intervals[chartInterval];
				mChartIntervalButton.setText(interval);
				mChartIntervalButton.setSelected(true);
				mChartIntervalButtonContainer.setVisibility(View.VISIBLE);
				if(indicatorsButtonVisible)
					mShowChooseIndicatorsViewButtonContainer.setVisibility(View.VISIBLE);
				else
					mShowChooseIndicatorsViewButtonContainer.setVisibility(View.GONE);
				mChartOrderBookButtonContainer.setVisibility(View.GONE);
				mChartOpenTradesButtonContainer.setVisibility(View.GONE);

				mChartFullScreenButtonContainer.setVisibility(View.VISIBLE);
				mOrderStateSpinner.setVisibility(View.GONE);

				mChartCandleButton.setSelected(false);
				mChartLineButton.setSelected(true);
				mChartDepthButton.setSelected(false);
				mChartOrdersButton.setSelected(false);
			}
			else if(chartType.equalsIgnoreCase("depth"))
			{
				mChartIntervalButtonContainer.setVisibility(View.GONE);
				mShowChooseIndicatorsViewButtonContainer.setVisibility(View.GONE);
				mChartOrderBookButtonContainer.setVisibility(View.VISIBLE);
				mChartOpenTradesButtonContainer.setVisibility(View.VISIBLE);

				mChartFullScreenButtonContainer.setVisibility(View.GONE);
				mOrderStateSpinner.setVisibility(View.GONE);

				// A subType that is neither "orderbook" nor "open_trades" keeps the previous
				// selection of both containers.
				if(subType.equalsIgnoreCase("orderbook"))
				{
					mChartOrderBookButtonContainer.setSelected(true);
					mChartOpenTradesButtonContainer.setSelected(false);
				}
				if(subType.equalsIgnoreCase("open_trades"))
				{
					mChartOrderBookButtonContainer.setSelected(false);
					mChartOpenTradesButtonContainer.setSelected(true);
				}

				mChartCandleButton.setSelected(false);
				mChartLineButton.setSelected(false);
				mChartDepthButton.setSelected(true);
				mChartOrdersButton.setSelected(false);
			}
			else if(chartType.equalsIgnoreCase("orders"))
			{
				mChartIntervalButtonContainer.setVisibility(View.GONE);
				mShowChooseIndicatorsViewButtonContainer.setVisibility(View.GONE);
				mChartOrderBookButtonContainer.setVisibility(View.GONE);
				mChartOpenTradesButtonContainer.setVisibility(View.GONE);

				mChartFullScreenButtonContainer.setVisibility(View.GONE);

				mOrderStateSpinner.setVisibility(View.VISIBLE);


				mChartCandleButton.setSelected(false);
				mChartLineButton.setSelected(false);
				mChartDepthButton.setSelected(false);
				mChartOrdersButton.setSelected(true);
			}
			// Applies to every chart type, so indicatorsButtonVisible=false always ends with the
			// indicators button hidden.
			if(!indicatorsButtonVisible)
				mShowChooseIndicatorsViewButtonContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void showIndicatorValues(ArrayList<Indicator> indicators, int precision)
	{
		if(mMainIndicatorsValuesContainer != null)
		{
			ArrayList<Pair<String, String>> allTooltipItems = new ArrayList<>();

			// Old value views are removed only when the list is non-empty. A null or empty list
			// goes straight to clearMainIndicators below.
			if(indicators != null && !indicators.isEmpty())
			{
				mMainIndicatorsValuesView.removeAllViews();

				for (Indicator indicator : indicators)
				{
					ArrayList<Pair<String, String>>	tooltipItems = indicator.getTooltipItems(precision);
					// An indicator that returns null tooltip items is skipped rather than failing
					// the loop.
					if(tooltipItems != null)
						allTooltipItems.addAll(tooltipItems);
				}

				for (Pair<String, String> stringStringPair : allTooltipItems)
				{
					View itemView = getLayoutInflater().inflate(R.layout.indicator_value_layout, null,false);

					TextView tvItem = itemView.findViewById(R.id.indicatorValue);
					tvItem.setText(stringStringPair.first);

					// The second value is an optional color string for the item
					String color = stringStringPair.second;
					if( color != null && !color.isEmpty())
						tvItem.setTextColor(Color.parseColor(color));
					else
						tvItem.setTextColor(AppUtils.getColorFromAttr(mContext, R.attr.textSecondaryColor));

					mMainIndicatorsValuesView.addView(itemView);
				}
			}

			// The container is shown only if at least one item was added. If every indicator
			// returned nothing, the old views were already removed and clearMainIndicators runs
			// too.
			if(!allTooltipItems.isEmpty())
			{
				mMainIndicatorsValuesContainer.setVisibility(View.VISIBLE);
			}
			else
			{
				clearMainIndicators();
			}
		}
	}

	@Override
	public void showAmount(double amount)
	{
		try
		{
			// new BigDecimal(double) keeps the exact binary value and throws for NaN or infinity;
			// the empty catch then leaves the label unchanged. Scale 8 with HALF_DOWN comes first,
			// then the format truncates. For example, 0.123456789 becomes 0.12345679 and shows as
			// "(0.12345)", and 0.1 shows as "(0.10)".
			BigDecimal amountBigDecimal = new BigDecimal(amount).setScale(8, RoundingMode.HALF_DOWN);
			DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
			decimalFormat.setRoundingMode(RoundingMode.DOWN);
			// The pattern gives at least 2 and at most 5 fraction digits. The separators follow
			// LocaleConstants.defaultLocale, not the device locale.
			decimalFormat.applyPattern("0.00###");
			mAmountValue.setText("("+decimalFormat.format(amountBigDecimal)+")");

			mAmountValue.setVisibility(View.VISIBLE);
		}
		catch (Exception e)
		{

		}
	}

	@Override
	public void hideCloseOnTrigger()
	{
		if(mAltCloseOnTriggerView != null)
		{
			mAltCloseOnTriggerView.setVisibility(View.GONE);
		}
		if(mCloseOnTriggerView!= null)
		{
			mCloseOnTriggerView.setVisibility(View.GONE);
			// As in showReduceOnly, the center options are recomputed only when the primary
			// close-on-trigger view is present.
			updateCenterOptionsVisibility();
		}
	}



	@Override
	public void hideOrderExecutionType()
	{
		if(mAltOrderExecutionTypeView != null)
		{
			mAltOrderExecutionTypeView.setVisibility(View.GONE);
		}

		if(mAltOrderExecutionType != null)
		{
			mAltOrderExecutionType.setVisibility(View.GONE);
		}

		if(mOrderExecutionType != null)
		{
			mOrderExecutionType.setVisibility(View.GONE);
		}
	}

	@Override
	public void enablePostOnly()
	{
		if(mAltPostOnlyValue != null)
		{
			mAltPostOnlyValue.setEnabled(true);
			mAltPostOnlyValue.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorPrimary)));
			// The label and row are assumed bound whenever the checkbox is. The same pairing holds
			// for the primary post-only views.
			mAltPostOnlyLabel.setTextColor(AppUtils.getColorFromAttr(mContext, R.attr.textPrimaryColor));

			mAltPostOnlyView.setClickable(true);
		}

		if(mPostOnlyValue != null)
		{
			mPostOnlyValue.setEnabled(true);
			mPostOnlyValue.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorPrimary)));
			mPostOnlyLabel.setTextColor(AppUtils.getColorFromAttr(mContext, R.attr.textPrimaryColor));

			mPostOnlyView.setClickable(true);
		}
	}

	public void requestRefresh()
	{
		// Does nothing until a presenter has been set.
		if(presenter!=null)
			presenter.loadSymbols();
	}

	@Override
	public void hideSubIndicators2Chart()
	{
		if(mSubIndicators2ChartContainer != null)
			mSubIndicators2ChartContainer.setVisibility(View.GONE);
	}

	@Override
	public void clearCurrency()
	{
		// Resource id 0 clears the icon image before hiding it.
		mCurrencyIcon.setImageResource(0); mCurrencyIcon.setVisibility(View.GONE);
		mCurrency.setText("");
		mChartIcon.setVisibility(View.GONE);
	}

	@Override
	public void showConfirmDialog(final TriggerInfo trigger, String reason) {
		DialogHelper.showAcceptCancelDialog(mContext, mContext.getString(R.string.attention), reason, new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				presenter.cancelOrderAndRefresh(trigger);
			}
		});
	}


}
