package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.graphics.drawable.DrawableCompat;

import app.chart.indicator2.Indicator;
import app.chart.style.AppUtils;
import app.chart.style.DialogHelper;
import app.chart.style.IndicatorChartHelper;
import app.chart.style.OrderTypes;
import app.chart.style.TimeInForce;
import app.chart.trade.listener.ExtendedChartCallbacks;
import app.orders.presenter.OrderFormPresenter;
import app.ui.base.ViewFragment;
import butterknife.BindView;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen callbacks for the sell order form and its chart. Most order flags have a main control and
 * an "Alt" twin. setOrderOptions fills both from one options map and routes both to the same
 * presenter setter.
 */
public class SellRDFragment extends ViewFragment implements ExtendedChartCallbacks {
    private MainRDActivity activity;

    private MenuItem customIconItem;

    private OrderFormPresenter presenter;
    String currentMarket;

    @BindView
    AppCompatSpinner mMarketSpinner;
    @BindView
    AppCompatSpinner mOrderExecutionType;
    @BindView
    AppCompatSpinner mAltOrderExecutionType;
    @BindView
    AppCompatSpinner mAltTriggerTypeSpinner;
    @BindView
    AppCompatCheckBox mPostOnlyValue;
    @BindView
    AppCompatCheckBox mReduceOnlyValue;
    @BindView
    AppCompatCheckBox mHiddenValue;
    @BindView
    AppCompatCheckBox mCloseOnTriggerValue;
    @BindView
    AppCompatCheckBox mCloseValue;
    @BindView
    AppCompatCheckBox mAltPostOnlyValue;
    @BindView
    AppCompatCheckBox mAltReduceOnlyValue;
    @BindView
    AppCompatCheckBox mAltHiddenValue;
    @BindView
    AppCompatCheckBox mAltCloseOnTriggerValue;
    @BindView
    AppCompatCheckBox mAltCloseValue;
    @BindView
    AppCompatCheckBox mBestBidOfferValue;
    @BindView
    AppCompatCheckBox mAltBestBidOfferValue;
    @BindView
    EditText mLeverageUpdateValue;
    @BindView
    ViewGroup mTotalMarginContainer;
    @BindView
    ViewGroup mEnhancedChartDetailInfoContainer;
    @BindView
    TextView mSubIndicatorValue;
    @BindView
    ViewGroup mCreateIndicatorContainer;
    @BindView
    View mCreateIndicatorView;
    @BindView
    TextView mCreateIndicatorTitle;
    @BindView
    ImageView mChartFullScreenButton;
    @BindView
    ProgressBar mFullScreenChartLoadingView;
    @BindView
    View mUpdateLeverageLoadingView;
    @BindView
    TextView mSaveCreateIndicatorViewButton;
    @BindView
    View mStopPriceView;

    @Override
    public void showTotalMargin() {
        // Bound views are null while the view is not bound, so a presenter callback arriving then
        // is ignored instead of throwing.
        if (mTotalMarginContainer != null) {
            mTotalMarginContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setLeverage(String leverage) {
        if (mLeverageUpdateValue != null) {
            mLeverageUpdateValue.setText(leverage);
        }
    }

    @Override
    public void hideMenuItem() {
        // The menu item is null until the menu has been created, so hiding before then does
        // nothing.
        if (customIconItem != null) {
            customIconItem.setVisible(false);
        }
    }

    @Override
    public void hideEnhancedChartDetailInfo() {

        if (mEnhancedChartDetailInfoContainer != null) {
            mEnhancedChartDetailInfoContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSubIndicatorValue(String value) {
        if (mSubIndicatorValue != null) {
            mSubIndicatorValue.setText(value);
        }
    }

    @Override
    public void showCreateIndicator(String indicatorType, ArrayList<Indicator> indicators) {
        if (mCreateIndicatorView != null) {
            mCreateIndicatorView.setVisibility(View.VISIBLE);
            // With a null type the panel is still shown, but the title and save handler are left
            // as they were.
            if (indicatorType != null) {
                mCreateIndicatorTitle.setText(indicatorType);

                // Each call builds new config views. The click listener below is replaced too, so
                // save always submits the views from the latest call.
                final ArrayList configViews = IndicatorChartHelper.inflateIndicatorConfigViews(activity, indicatorType,indicators,mCreateIndicatorContainer, activity);

                // If save button is clicked
                mSaveCreateIndicatorViewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (presenter != null) {
                            presenter.submitValidatedOrders(configViews);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void showFullScreenChartLoading() {
        if (mFullScreenChartLoadingView != null) {
            mFullScreenChartLoadingView.setVisibility(View.VISIBLE);

            // INVISIBLE keeps the button's layout space while the loader is shown, unlike GONE.
            mChartFullScreenButton.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void hideUpdateLeverageLoading() {
        if (mUpdateLeverageLoadingView != null) {
            mUpdateLeverageLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideStopPriceView() {
        if (mStopPriceView != null) {
            mStopPriceView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs bound views and a non-null map. Every value for a key that is present must be
     * non-null, because it is compared with equalsIgnoreCase. The presenter must be set before any
     * control is toggled or selected.
     */
    @Override
    public void setOrderOptions(HashMap<String, String> options) {
        boolean checkedValue=false;
        // Only "true", in any case, checks the box. A missing key or any other text leaves it
        // unchecked.
        if (options.containsKey("POST_ONLY") && options.get("POST_ONLY").equalsIgnoreCase("true")) {
            checkedValue = true;
        }
        // The state is set before this call's listener is attached. On the first call, restoring
        // the value does not echo back to the presenter. On later calls the previous listener
        // fires if the state changes.
        mPostOnlyValue.setChecked(checkedValue);
        mPostOnlyValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setPostOnly(isChecked);
            }
        });
        // The Alt twin gets the same state and setter, so either control updates the same
        // presenter flag.
        mAltPostOnlyValue.setChecked(checkedValue);
        mAltPostOnlyValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setPostOnly(isChecked);
            }
        });
        checkedValue=false;
        if (options.containsKey("REDUCE_ONLY") && options.get("REDUCE_ONLY").equalsIgnoreCase("true")) {
            checkedValue = true;
        }

        mReduceOnlyValue.setChecked(checkedValue);
        mReduceOnlyValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setReduceOnly(isChecked);
            }
        });
        mAltReduceOnlyValue.setChecked(checkedValue);
        mAltReduceOnlyValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setReduceOnly(isChecked);
            }
        });

        checkedValue=false;
        if (options.containsKey("HIDDEN") && options.get("HIDDEN").equalsIgnoreCase("true")) {
            checkedValue = true;
        }

        mHiddenValue.setChecked(checkedValue);
        mHiddenValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setHidden(isChecked);
            }
        });
        mAltHiddenValue.setChecked(checkedValue);
        mAltHiddenValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setHidden(isChecked);
            }
        });

        checkedValue=false;
        if (options.containsKey("CLOSE_ON_TRIGGER") && options.get("CLOSE_ON_TRIGGER").equalsIgnoreCase("true")) {
            checkedValue = true;
        }

        mCloseOnTriggerValue.setChecked(checkedValue);
        mCloseOnTriggerValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setCloseOnTrigger(isChecked);
            }
        });
        mAltCloseOnTriggerValue.setChecked(checkedValue);
        mAltCloseOnTriggerValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setCloseOnTrigger(isChecked);
            }
        });

        checkedValue=false;
        if (options.containsKey("CLOSE") && options.get("CLOSE").equalsIgnoreCase("true")) {
            checkedValue = true;
        }

        mCloseValue.setChecked(checkedValue);
        mCloseValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setCloseOrder(isChecked);
            }
        });
        mAltCloseValue.setChecked(checkedValue);
        mAltCloseValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setCloseOrder(isChecked);
            }
        });

        checkedValue=false;
        if (options.containsKey("BEST_BID_OFFER") && options.get("BEST_BID_OFFER").equalsIgnoreCase("true")) {
            checkedValue = true;
        }

        mBestBidOfferValue.setChecked(checkedValue);
        mBestBidOfferValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setBestBidOffer(isChecked);
            }
        });
        mAltBestBidOfferValue.setChecked(checkedValue);
        mAltBestBidOfferValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setBestBidOffer(isChecked);
            }
        });

        if (TimeInForce.timeInForceModes != null) {
            // Falls back to "GTC" when the map has no ORDER_EXECUTION entry.
            String value = "GTC";
            if (options.containsKey("ORDER_EXECUTION")) {
                value = options.get("ORDER_EXECUTION");
            }
            int position = 0;
            String[] IO_TYPE = TimeInForce.timeInForceModes;
            // Case-insensitive linear search. A null value matches nothing and falls through to
            // the reset below.
            for (String i : IO_TYPE) {
                if (i.equalsIgnoreCase(value)) {
                    break;
                } else {
                    position++;
                }
            }
            // No match leaves position equal to the array length. With three modes, an unknown
            // value ends at 3 and is reset to 0, the first mode.
            if (position >= TimeInForce.timeInForceModes.length) {
                position=0;
            }

            // Adapter positions equal indices into TimeInForce.timeInForceModes, and
            // setTimeInForce relies on that.
            ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<>(context, R.layout.spinner_order_type_main_item, TimeInForce.timeInForceModes);
            arrayAdapter2.setDropDownViewResource(R.layout.spinner_order_type_layout);
            mOrderExecutionType.setAdapter(arrayAdapter2);
            mOrderExecutionType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    presenter.setTimeInForce(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // The selection is set after the listener is attached, so the spinner's selection
            // callback reports the restored mode to the presenter.
            mOrderExecutionType.setSelection(position);
            // Any failure while tinting the popup is swallowed. The spinner keeps its default
            // popup background and still works.
            try {
                Drawable spinnerDropDown = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(spinnerDropDown, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                mOrderExecutionType.setPopupBackgroundDrawable(spinnerDropDown);
            } catch (Exception ignored) {

            }

            // Both spinners share one adapter, so their lists always stay identical.
            mAltOrderExecutionType.setAdapter(arrayAdapter2);
            mAltOrderExecutionType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    presenter.setTimeInForce(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            mAltOrderExecutionType.setSelection(position);
            try {
                Drawable spinnerDropDown = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(spinnerDropDown, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                mAltOrderExecutionType.setPopupBackgroundDrawable(spinnerDropDown);
            } catch (Exception ignored) {

            }
        }

        // Labels are built only for LAST_PRICE, MARK_PRICE and INDEX_PRICE, and other entries are
        // skipped. Adapter positions match OrderTypes.emptyStrings indices only while every entry
        // is one of these three.
        if (OrderTypes.emptyStrings != null) {
            ArrayList<String> names = new ArrayList<>();
            for (String item : OrderTypes.emptyStrings) {
                if (item.equalsIgnoreCase("LAST_PRICE")) {
                    names.add(context.getString(R.string.last).toUpperCase());
                } else if (item.equalsIgnoreCase("MARK_PRICE")) {
                    names.add(context.getString(R.string.mark).toUpperCase());
                } else if (item.equalsIgnoreCase("INDEX_PRICE")) {
                    names.add(context.getString(R.string.index).toUpperCase());
                }
            }
            // Falls back to LAST_PRICE when the map has no TRIGGER_TYPE entry.
            String value = "LAST_PRICE";
            if (options.containsKey("TRIGGER_TYPE")) {
                value = options.get("TRIGGER_TYPE");
            }
            int position = 0;
            String[] IO_TYPE = OrderTypes.emptyStrings;
            for (String i : IO_TYPE) {
                if (i.equalsIgnoreCase(value)) {
                    break;
                }
                position++;
            }
            // No match leaves position equal to the array length, so it is reset to 0, the first
            // entry.
            if (position >= OrderTypes.emptyStrings.length) {
                position = 0;
            }


            // The shown labels are the localized, upper-cased names, not the raw keys. The
            // presenter gets only the position.
            ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<>(context, R.layout.spinner_order_type_main_item, names);
            arrayAdapter2.setDropDownViewResource(R.layout.spinner_order_type_layout);
            mAltTriggerTypeSpinner.setAdapter(arrayAdapter2);
            mAltTriggerTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    presenter.selectTriggerType(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Only the Alt trigger spinner exists, so there is no main twin to keep in step.
            mAltTriggerTypeSpinner.setSelection(position);

            try {
                Drawable spinnerDropDown = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(spinnerDropDown, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                mAltTriggerTypeSpinner.setPopupBackgroundDrawable(spinnerDropDown);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void setMarketSelection(int value) {
        if (mMarketSpinner != null) {
            mMarketSpinner.setSelection(value);
        }
    }

    @Override
    public void showAttentionDialog(String tradable) {
        // The given text is shown as the dialog message under the localized "attention" title.
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), tradable, false);
    }
}
