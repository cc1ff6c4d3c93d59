/*
 * Receives feature availability as plain booleans: deposits and withdrawals, then a matrix of
 * order and chart features.
 */
package app.account.view;

public interface FeatureFlagsView {
    void applyFlags(boolean supportDeposits, boolean supportWithdrawals);

    void applyFeatureMatrix(boolean supportSubscriptions, boolean supportContractsList, boolean supportContractOrders, boolean supportRecurringOrder, boolean supportBatchOrders, boolean supportChartAccess);
}
