package app.orders.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.chart.style.SectionNames;
import app.chart.trade.listener.HistoryListener;
import app.exchange.model.TransactionItem;
import app.model.response.ApiErrorInfo;
import app.network.monitor.NetworkMonitor;
import app.presenter.base.BasePresenter;
import app.ui.callback2.ErrorListListener;

import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

import rx.schedulers.Schedulers;

/**
 * Loads transactions, filters them by asset and ledger type, and pages the filtered list locally,
 * 25 items at a time.
 */
public class OrdersPresenter extends BasePresenter {

    // Attributes
    private HistoryListener view;
    protected Context context;
    protected BaseActivity activity;
    private app.orders.interactor.OrdersInteractor orderRepo;
    private app.billing.purchase.listeners.helper.TradingPurchaseManager settingsStore;
    protected Fragment fragment;
    private String marginMode;

    private final int pageSize=25;
    /**
     * While a load is pending, onStart does not start another one. The flag is reset in the
     * callback and in the offline branch of loadOrders.
     */
    private boolean loading=false;
    private int pageIndex=0;
    private int pageCount=0;
    private ArrayList<TransactionItem> pageItems;
    private ArrayList<String> typeNames;
    private ArrayList<String> sideNames;
    private String selectedType;
    private String selectedSide;
    private int typeIndex=0;
    private int sideIndex=0;

    private ArrayList<TransactionItem> filteredItems;


    // Constructor
    public OrdersPresenter(HistoryListener theView, Context theContext, BaseActivity theActivity, Fragment theFragment)
    {
        super(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = theView;
        this.context=theContext;
        this.activity=theActivity;
        this.fragment=theFragment;
        orderRepo = new app.orders.interactor.OrdersInteractor(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);
        settingsStore = new app.billing.purchase.listeners.helper.TradingPurchaseManager(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);
        //Load spot spinner
        marginMode = settingsStore.getMarginMode();

        //Get margin types
        typeNames = new ArrayList<String>();
        ArrayList<String> assets = orderRepo.getAssets(marginMode);

        // Index 0 of both option lists is the localized "All". Index i of the type list maps to
        // assets[i-1], and typeIndex 0 means no asset filter.
        typeNames.add(context.getString(R.string.all));
        for(String asset : assets){
            typeNames.add(asset);
        }
        selectedType = context.getString(R.string.all);

        //Get side types
        sideNames = new ArrayList<String>();
        sideNames.add(context.getString(R.string.all));
        for(String side : SectionNames.ledgerTypes){
            sideNames.add(side);
        }
        selectedSide = context.getString(R.string.all);

        filteredItems = new ArrayList<TransactionItem>();
    }

    private void showToast(String theMessage){
        if(activity != null && activity instanceof MainRDActivity){
            ((MainRDActivity) activity).showSnackbar(theMessage);
        }
    }

    private void loadOrders(){
        view.clearError();
        //Checks if the repository is available
        if(orderRepo.isOnline())
        {
            fetchOrders();
        }
        else
        {
            view.hideLoading();
            view.clearList();
            showError("");
            //No items - shows an empty page
            view.showPage(new ArrayList<TransactionItem>(), pageCount, pageSize);
            loading=false;
        }
    }

    private void bindSpinners(){

        view.setTypeOptions(typeNames, 0);
        view.setSideOptions(sideNames, 0);
    }

    private void applyFilters(){
        //Items of the first page
        ArrayList<TransactionItem> aList = new ArrayList<TransactionItem>();
        //Hides the loading indicator
        view.hideLoading();
        //Clears the input list

        view.clearList();
        filteredItems.clear();
        pageIndex=0;
        //Filters the items by type and side
        if (pageItems != null)
        {
            for(TransactionItem item : pageItems){
                boolean toAdd = true;
                // Filters run only for an index above 0, so the "All" label itself is never
                // compared with item values.
                if(typeIndex > 0 && !item.getAsset().equalsIgnoreCase(selectedType)){
                    toAdd = false;
                }
                if(toAdd && sideIndex > 0 && !item.getLedgerType().equalsIgnoreCase(selectedSide)){
                    toAdd = false;
                }
                if(toAdd){
                    filteredItems.add(item);
                }
            }
        }
        //Initial page
        if(!filteredItems.isEmpty())
        {
            //Sets the number of pages
            pageCount=(filteredItems.size()+this.pageSize-1)/this.pageSize;

            //Copies the new page
            for(int pageItem=0; pageItem< this.pageSize; pageItem++)
            {
                // The first page holds at most pageSize items.
                if(filteredItems.size()>pageItem)
                {
                    aList.add(filteredItems.get(pageItem));
                }
            }
        }
        else{
            view.showEmpty(context.getString(R.string.no_items_empty_text));
            pageCount=0;
        }
        //Sets the items in the list
        view.showPage(aList, pageCount, pageSize);
        //Clears the error view
        view.clearError();
    }

    private void fetchOrders()
    {
        //Flags is loading
        this.loading=true;
        // initList must run before any load, because pageItems is created there.
        pageItems.clear();
        //Sets the page index
        pageIndex=0;
        //Shows a loading indicator in the view
        view.showLoading();
        view.clearList();
        view.clearError();
        //Calls the repository to load the transactions
        orderRepo.loadQuotes(marginMode, new ErrorListListener() {
            @Override
            public void onErrorList(ArrayList<TransactionItem> theQuotes, ApiErrorInfo errorInfo) {
                //Checks if the events should be processed
                if(view!=null && !started)
                {
                    view.hideLoading();
                    if(errorInfo==null)
                    {
                        //Checks if the list is null
                        if(theQuotes!=null)
                        {
                            pageItems.clear();
                            pageItems.addAll(theQuotes);
                            //Builds the first page of items
                            applyFilters();
                        }
                        else
                        {
                            showError("");
                            view.showPage(new ArrayList<TransactionItem>(), pageCount, pageSize);
                        }
                    }
                    else
                    {
                        view.hideLoading();
                        // For these two codes, the raw message appears both as a toast and in the
                        // error view.
                        if(errorInfo.getCode() != null && (errorInfo.getCode().equalsIgnoreCase("ERROR_CODE_0429") || errorInfo.getCode().equalsIgnoreCase("ERROR_CODE_0503"))){
                            showToast(errorInfo.getMessage());
                            view.showError(errorInfo.getMessage());
                        } else {
                            showError(errorInfo.getMessage());
                        }
                        view.showPage(new ArrayList<TransactionItem>(), pageCount, pageSize);
                    }
                }
                //Finishes the loading
                loading=false;
            }
        });
    }

    private void showError(String theMessage)
    {
        // Order of precedence: no network, then an offline repository, then the given message,
        // then generic text.
        String errorMessage="";
        //Checks if there is no internet connectivity
        if(!NetworkMonitor.getInstance(context).isOnline())
        {
            errorMessage=context.getString(R.string.connection_error);
        }
        //Checks if the repository is offline
        else if(!orderRepo.isOnline())
        {
            errorMessage=context.getString(R.string.orders_api_key_error);
        }
        else if(theMessage==null || theMessage.isEmpty())
        {
            errorMessage = context.getString(R.string.generic_data_error);
        }
        else{
            errorMessage = theMessage;
        }
        view.showError(errorMessage);
    }

    public void onTypeSelected(int theIndex) {
        typeIndex = theIndex;
        // The index must be within the type list, whose entry 0 is "All".
        selectedType = typeNames.get(theIndex);
        applyFilters();
    }

    public void onSideSelected(int theIndex) {
        sideIndex = theIndex;
        selectedSide = sideNames.get(theIndex);
        applyFilters();
    }

    // Public methods
    public void initList() {
        pageItems =new ArrayList<TransactionItem>();
        // Bound once the view holds this presenter, as a spinner may report its selection at once.
        // Both spinners start at index 0, which matches typeIndex and sideIndex being 0.
        bindSpinners();
    }

    public void stopRequests() {
        //Stops the balance repository
        orderRepo.disposeSubscriptions();
        //Marks the presenter as stopped
        started = true;
    }

    /**
     * Each call advances one page. Positions past the end are skipped, so calls beyond the last
     * page append empty lists.
     */
    public void loadNextPage() {

        ArrayList<TransactionItem> aList=new ArrayList<TransactionItem>();

        if (filteredItems != null){
            //Moves to the next page of items
            pageIndex++;

            //Copies the new page
            for(int pageItem = pageIndex * pageSize; pageItem < (pageIndex + 1) * pageSize; pageItem++)
            {
                //Checks if there is any item
                if(filteredItems.size() > pageItem)
                {
                    aList.add(filteredItems.get(pageItem));
                }
            }
            //Appends the page and flags if it is the last one
            view.appendItems(aList, (pageCount <= pageIndex+1));
        }
    }

    public void onStart() {
        if(!loading)
        {
            loadOrders();
        }
    }

    public void onRefresh() {

    }

    public void onPause() {
    }

    public void onStop() {

    }

    public void onViewResumed() {
        // Reloads only when the view already shows items.
        if (!view.isEmpty()) {
            loadOrders();
        }
    }
}
