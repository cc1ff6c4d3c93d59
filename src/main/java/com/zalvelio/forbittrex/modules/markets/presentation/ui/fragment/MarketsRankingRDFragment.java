/*
 * Shows a searchable, sortable ranking of market tickers and is the view side of a
 * MarketListPresenter, which pushes state back through the ItemSelectionView methods: clearInput
 * builds the list adapter, setSortedItems and setCoinOptions fill the two spinners, and
 * showBackupItems hands over tickers and the active sort key. User input flows the other way:
 * search text, header taps, spinner choices, swipe-to-refresh and menu items each become a
 * presenter call. Views are bound in onCreateView, the presenter is built in onActivityCreated,
 * and onDestroy detaches it and releases the bindings.
 */
package com.zalvelio.forbittrex.modules.markets.presentation.ui.fragment;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.exchange.model.MarketTicker;
import app.melsatra.view.ItemSelectionView;
import app.melsatra.presenter.MarketListPresenter;
import app.markets.hodl.adapters.RankingVolumeAdapter;
import app.ui.base.ViewFragment;
import app.chart.style.AppUtils;
import app.chart.style.DialogHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;

import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

public class MarketsRankingRDFragment
        extends ViewFragment
        implements ItemSelectionView {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.volumeTitleView)
    ViewGroup mVolumeTitleView;

    @BindView(R.id.marketsRecyclerView)
    RecyclerView mMarketsRecyclerView;

    @BindView(R.id.loadingView)
    View mLoadingView;

    @BindView(R.id.loadingImage)
    ImageView mLoadingImage;

    @BindView(R.id.emptyView)
    ViewGroup mEmptyView;

    @BindView(R.id.empty_text)
    TextView mEmptyText;

    @BindView(R.id.errorView)
    ViewGroup mErrorView;

    @BindView(R.id.error_text)
    TextView mErrorText;

    @BindView(R.id.coinTitle)
    TextView mCoinTitle;

    @BindView(R.id.priceTitle)
    TextView mPriceTitle;

    @BindView(R.id.volumeTitle)
    TextView mVolumeTitle;

    @BindView(R.id.incrementTitle)
    TextView mIncrementTitle;

    @BindView(R.id.fiatSpinner)
    Spinner mFiatSpinner;

    @BindView(R.id.marketSpinner)
    AppCompatSpinner mMarketSpinner;

    @BindView(R.id.coinSortIcon)
    ImageView mCoinSortIcon;

    @BindView(R.id.volumeSortIcon)
    ImageView mVolumeSortIcon;

    @BindView(R.id.priceSortIcon)
    ImageView mPriceSortIcon;

    @BindView(R.id.incrementSortIcon)
    ImageView mIncrementSortIcon;

    @BindView(R.id.searchFilter)
    EditText mSearchFilter;


    /**
     * Replaced with a fresh instance on every clearInput call; showBackupItems writes into
     * whichever instance is current, so clearInput must have run first.
     */
    private RankingVolumeAdapter marketsAdapter;
    /**
     * Created in onActivityCreated; every user action and lifecycle reload goes through it.
     */
    private MarketListPresenter presenter;
    /**
     * The host activity, cast in onActivityCreated; onCreateOptionsMenu inflates nothing while it
     * is still null.
     */
    private MainRDActivity mainActivity;
    /**
     * Returned by ButterKnife.bind and released in onDestroy, after which every bound view field
     * is null.
     */
    private Unbinder unbinder;
    /**
     * Starts true and turns false only at the end of onActivityCreated; after that onHiddenChanged keeps it in step with
     * visibility. While it is true, onResume skips the reload and onCreateOptionsMenu leaves the menu empty.
     */
    private boolean hidden = true;
    /**
     * Looked up after each menu rebuild; it is null when the menu was left empty because the
     * fragment was hidden.
     */
    private MenuItem priceAlertsItem;


    /**
     * Presenter calls here and in onCreateOptionsMenu and onPause are unguarded, so they rely on
     * onActivityCreated having built the presenter first.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!hidden){
            presenter.reload();
        }
    }

    /**
     * Shows text in a dialog with an attention title via DialogHelper.
     */
    @Override
    public void showMessage(String text){
        DialogHelper.showCancelableDialog(context,
                context.getString(R.string.attention),
                text,
                false);
    }

    @Override
    public void showLoading(){

        // A null field means the views were already unbound, so the call is ignored.
        if (mLoadingView != null){
            mLoadingView.setVisibility(View.VISIBLE);
            // Plays the loading GIF from raw resources into the spinner image each time loading is
            // shown.
            Glide.with(context).asGif()
                    .load(R.raw.loading).into(mLoadingImage);
        }
    }

    @Override
    public void hideLoading() {
        // Same unbound-view guard as showLoading.
        if (mLoadingView != null){
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Throws ClassCastException if the fragment is hosted by any activity other than
        // MainRDActivity.
        mainActivity = (MainRDActivity) getActivity();
        AppUtils.applyLocale(mainActivity.getBaseContext());

        mSwipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary));


        // The listener reads the presenter field only when a refresh happens, so it may be
        // registered before the presenter is built below.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The pull-to-refresh spinner is stopped at once; the fragment's own
                        // loading view covers the reload that initialize starts.
                        mSwipeRefreshLayout.setRefreshing(false);
                        presenter.initialize();
                    }
                }
        );

        // The fragment is passed twice, presumably as two roles the presenter expects.
        presenter = new MarketListPresenter(this,
                context,mainActivity, this);

        // Stops any loading right after construction; onCreateOptionsMenu later calls
        // startLoading.
        this.presenter.stopLoading();

        mSearchFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit, including programmatic setText, and passes the full current
            // text, so the presenter always filters on the whole query rather than on a delta.
            @Override
            public void afterTextChanged(Editable s) {
                String filter = mSearchFilter.getText().toString();
                presenter.filterItems(filter);
            }
        });

        mSearchFilter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed; returning false for other actions leaves them
                // to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideSearchKeyboard();
                    return true;
                }
                return false;
            }
        });

        // Set last, so onResume and onCreateOptionsMenu treat the fragment as visible only once the setup above has
        // finished.
        this.hidden = false;
    }

    /**
     * Only hides the empty panel; the list itself is untouched.
     */
    @Override
    public void clearSelection() {

        this.mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void showError(String text){

        // Guards against calls after unbind, when mErrorText is null.
        if (mErrorText != null){
            this.mErrorText.setText(text);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideError(){
        this.mErrorView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the list from scratch: a new adapter, click listener and layout manager, and it
     * resets the increment column icon to sort_down.
     */
    @Override
    public void clearInput() {

        marketsAdapter = new RankingVolumeAdapter(getActivity());
        marketsAdapter.setClickListener(
                new RankingVolumeAdapter.OnRankingClickListener() {
                    @Override
                    public void onCoinClick(MarketTicker item) {
                        // Row taps are forwarded with the tapped ticker; the fragment does no
                        // navigation itself.
                        presenter.onItemClicked(item);
                    }
                }
        );

        // The RecyclerView's own size does not depend on adapter contents, which lets data changes
        // skip a full relayout.
        mMarketsRecyclerView.setHasFixedSize(true);
        mMarketsRecyclerView.setAdapter(marketsAdapter);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false);
        mMarketsRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(true);

        // Marks increment as the default sort column until showBackupItems sets the icons from the
        // presenter's actual sort key.
        mIncrementSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_down));
        mVolumeTitleView.setVisibility(View.VISIBLE);

        // Tint the market spinner popup with the theme background color
        try{
            // Any exception while loading or tinting is swallowed, and the spinner then keeps its
            // default popup background.
            Drawable dw = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
            DrawableCompat.setTint(dw, AppUtils.resolveThemeColor(context,
                    R.attr.backgroundPrimaryColor));
            mMarketSpinner.setPopupBackgroundDrawable(dw);
        }catch (Exception e){}


    }

    @Override
    public void showWarning(String text) {
        this.mEmptyText.setText(text);
        mEmptyView.setVisibility(View.VISIBLE);
    }



    /**
     * Fills the fiat spinner; a pick reaches presenter.selectExchange with the zero-based position
     * in items.
     */
    @Override
    public void setSortedItems(ArrayList<String> items, int selectedIndex) {

        ArrayAdapter<String> fiatAdapter = new ArrayAdapter<>(context,
                R.layout.spinner_fiat_main_item,
                items);
        fiatAdapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);
        mFiatSpinner.setAdapter(fiatAdapter);

        // The listener is attached before setSelection, so the selection made below is also
        // reported to the presenter.
        mFiatSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        presenter.selectExchange(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        if(mFiatSpinner != null){
            // Out-of-range indexes are skipped: with 3 items, index 3 leaves the spinner at its
            // default first entry.
            if( items.size() > selectedIndex){
                mFiatSpinner.setSelection(selectedIndex);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * sortedBy must be non-null; equalsIgnoreCase on null throws.
     */
    @Override
    public void showBackupItems(ArrayList<MarketTicker> tickers, String sortedBy,
                                String volumeUnit, String period) {

        // A null title means the views were unbound, and the whole update, including the adapter
        // data, is skipped.
        if(mCoinTitle != null){


            // Eight keys each light one column icon and switch the other three to sort_off;
            // "_top_down" and "name_volume_down" show sort_down, the rest sort_up. Example:
            // "PRICE_DOWN_TOP" matches case-insensitively and gives price sort_up. An unknown key
            // leaves all four icons unchanged.
            if( sortedBy.equalsIgnoreCase("name_top_down") ){
                mCoinSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_down));
                mVolumeSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_off));
                mPriceSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_off));
                mIncrementSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_off));
            }
            else if( sortedBy.equalsIgnoreCase("name_down_top") ){
                mCoinSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_up));
                mVolumeSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_off));
                mPriceSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_off));
                mIncrementSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_off));
            }
            else if( sortedBy.equalsIgnoreCase("name_volume_down") ){
                mCoinSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_off));
                mVolumeSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_down));
                mPriceSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_off));
                mIncrementSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_off));
            }
            else if( sortedBy.equalsIgnoreCase("name_volume_top") ){
                mCoinSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_off));
                mVolumeSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_up));
                mPriceSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_off));
                mIncrementSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_off));
            }
            else if( sortedBy.equalsIgnoreCase("price_top_down") ){
                mCoinSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_off));
                mVolumeSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_off));
                mPriceSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_down));
                mIncrementSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_off));
            }
            else if( sortedBy.equalsIgnoreCase("price_down_top") ){
                mCoinSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_off));
                mVolumeSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_off));
                mPriceSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_up));
                mIncrementSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_off));
            }
            else if( sortedBy.equalsIgnoreCase("increment_top_down") ){
                mCoinSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_off));
                mVolumeSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_off));
                mPriceSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_off));
                mIncrementSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_down));
            }
            else if( sortedBy.equalsIgnoreCase("increment_down_top") ){
                mCoinSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_off));
                mVolumeSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_off));
                mPriceSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_off));
                mIncrementSortIcon.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.sort_up));
            }



            // Data is pushed even when the sort key matched none of the branches.
            marketsAdapter.setData(tickers, volumeUnit, period);
        }
    }

    /**
     * Fills the market spinner; a pick reaches presenter.selectBaseCoin with the zero-based
     * position.
     */
    @Override
    public void setCoinOptions(ArrayList<String> items, int selected) {

        ArrayAdapter<String> fiatAdapter = new ArrayAdapter<>(context,
                R.layout.spinner_fiat_main_item,
                items);
        fiatAdapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);
        this.mMarketSpinner.setAdapter(fiatAdapter);

        this.mMarketSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        presenter.selectBaseCoin(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        if(mMarketSpinner != null){
            // Unlike the fiat spinner, selected is not range-checked here.
            mMarketSpinner.setSelection(selected);

            // With a single option the spinner is shown disabled and without tint
            if(items == null || items.isEmpty()|| items.size()==1){
                // The CLEAR filter with a transparent colour erases the background's arrow, so a
                // lone option such as ["BTC"] looks like plain text.
                mMarketSpinner.getBackground().setColorFilter(0x00000000, PorterDuff.Mode.CLEAR);
                this.mMarketSpinner.setEnabled(false);
            }else {
                // With two or more options, the background is tinted with the theme's primary
                // colour.
                mMarketSpinner.getBackground().setColorFilter(
                        AppUtils.resolveThemeColor(context, R.attr.colorPrimary), PorterDuff.Mode.SRC_IN);
                this.mMarketSpinner.setEnabled(true);
            }
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing first drops any items added by the activity or other fragments, so the toolbar
        // shows only this fragment's menu.
        menu.clear();

        // Inflated only while visible, so a hidden fragment contributes an empty menu.
        if(mainActivity != null && inflater != null && !hidden){
            inflater.inflate(R.menu.markets_ranking_fragment_menu, menu);
        }

        // findItem returns null when nothing was inflated, leaving showEmptyState with nothing to
        // show.
        this.priceAlertsItem = menu.findItem(R.id.price_alerts);
        // Every menu rebuild also signals the presenter to start loading.
        this.presenter.startLoading();
    }

    /**
     * createView comes from ViewFragment and inflates the given layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState,
                R.layout.fragment_markets_ranking_rd);

        // Fills the @BindView fields and click handlers. The Unbinder is kept so onDestroy can release
        // them.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both guards cover a fragment destroyed before onActivityCreated or onCreateView ran.
        if( this.presenter != null ){
            this.presenter.detach();
        }
        if(this.unbinder != null){
            this.unbinder.unbind();
        }
    }

    /**
     * Dropping focus before hiding the keyboard keeps the field from reopening it.
     */
    public void hideSearchKeyboard(){
        this.mSearchFilter.clearFocus();
        AppUtils.hideKeyboard(getActivity(), mSearchFilter);
    }

    @OnClick(R.id.clearIcon)
    public void onClearIconButtonPressed(){
        // setText also fires the TextWatcher, so filterItems("") reaches the presenter from there
        // as well as from the next line.
        this.mSearchFilter.setText("");
        this.presenter.filterItems("");
        hideSearchKeyboard();
    }

    /**
     * Each header tap only asks the presenter to toggle; icons change when it calls
     * showBackupItems back.
     */
    @OnClick(R.id.coinTitleView)
    public void onCoinTitleView(){
        this.presenter.toggleNameSort();
    }

    @OnClick(R.id.incrementTitleView)
    public void onIncrementTitleView(){
        this.presenter.toggleIncrementSort();
    }

    @OnClick(R.id.priceTitleView)
    public void onPriceTitleView(){
        this.presenter.togglePriceSort();
    }

    @OnClick(R.id.volumeTitleView)
    public void onVolumeTitleView(){
        this.presenter.toggleVolumeSort();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Stored before the reload so that onCreateOptionsMenu and onResume see the new visibility.
        this.hidden = hidden;
        // Reload the ranking when the fragment is shown again
        if(hidden == false){
            if(this.presenter != null){
                this.presenter.initialize();
            }
        }
    }

    /**
     * true marks the item as handled; false passes unknown ids on to the activity and other
     * fragments.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        final int i = item.getItemId();
        if (i == R.id.btc_chart_markets) {

            this.presenter.openMarketPage();

            return true;
        }
        else if (i == R.id.price_alerts) {

            this.presenter.onPriceAlertsClicked();

            return true;
        }
        return false;

    }

    /**
     * Every pause notifies the presenter through onAttached.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.presenter.onAttached();
    }

    /**
     * Reveals the price-alerts menu item when the menu holds it; nothing else changes.
     */
    @Override
    public void showEmptyState(){

        if(priceAlertsItem != null){priceAlertsItem.setVisible(true);}
    }
}
