package com.zalvelio.forbittrex.modules.trading.domain.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui.callback2.Action;
import app.orders.interactor.WalletSync;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Receives the repeating wallet history alarm that WalletHistoryScheduler sets below API 26, and
 * loads the wallet history like WalletHistoryJobService does from API 26.
 */
public class WalletHistoryReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        final PendingResult result = goAsync();
        final WalletSync historyLoader = new WalletSync(AndroidSchedulers.mainThread(), Schedulers.io(), context.getApplicationContext());

        historyLoader.updateWalletHistory(new Action()
        {
            @Override
            public void run()
            {
                historyLoader.startSync();
                result.finish();
            }
        });
    }
}
