/*
 * Checks a code the user enters against the code given at construction. A match stores it as the
 * pattern, enables the pattern and finishes the activity with RESULT_OK. A mismatch makes the view
 * show an invalid-code error.
 */
package app.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.presenter.base.BasePresenter;
import app.ui.view.ConfirmView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConfirmPresenter extends BasePresenter {

	private ConfirmView view;
	protected Context context;
	protected FragmentActivity activity;
	private TradingPurchaseManager patternStorage;

	private String expectedCode;

	public ConfirmPresenter(ConfirmView view, Context context, FragmentActivity activity, String expectedCode) {
		super(AndroidSchedulers.mainThread(), Schedulers.io());
		this.view = view;
		this.context = context;
		this.activity = activity;
		this.expectedCode = expectedCode;

		patternStorage = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
	}

	/**
	 * Does nothing for a null activity; otherwise returns RESULT_OK with an empty intent and
	 * finishes.
	 */
	public static void finishWithResult(Activity activity) {
		if(activity!=null) {
			activity.setResult(Activity.RESULT_OK, new Intent());
			activity.finish();
		}
	}

	private void dismissView() {
		view.close();
	}

	private void showError() {
		view.showInvalidCode();
	}

	public void onCodeEntered(String pattern) {
		// The comparison ignores case, so "ab12" matches "AB12"; a null expected code rejects
		// every entry.
		if(expectedCode==null
				|| !expectedCode.equalsIgnoreCase(pattern)) {
			showError();
			return;
		}

		patternStorage.setPattern(pattern);
		patternStorage.setPatternEnabled(true);
		finishWithResult(activity);
	}

	public void onCancel() {
		dismissView();
	}


	public void onStart() {

	}

	public void onStop() {

	}
}
