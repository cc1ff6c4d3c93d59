/*
 * Checks an entered pattern against the one stored by TradingPurchaseManager and counts down the
 * remaining attempts on each mismatch. A match clears the attempt count and finishes the activity
 * with RESULT_OK. Running out of attempts clears the stored pattern, lock state, attempts, session
 * and pump settings, then shows the locked-out view.
 */
package app.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.presenter.base.BasePresenter;
import app.ui.view.PatternView;

import com.profittrading.forbinanceus.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PatternPresenter extends BasePresenter {

	private PatternView view;
	protected Context context;
	protected FragmentActivity activity;
	private TradingPurchaseManager patternStorage;

	public PatternPresenter(PatternView view, Context context, FragmentActivity activity) {
		super(AndroidSchedulers.mainThread(), Schedulers.io());
		this.view = view;
		this.context = context;
		this.activity = activity;

		patternStorage = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
	}

	public static void finishWithResult(Activity activity) {
		if(activity!=null) {
			activity.setResult(Activity.RESULT_OK, new Intent());
			activity.finish();
		}
	}

	private void dismissView() {
		view.close();
	}

	/**
	 * Disables the pattern as well as clearing it, so no usable pattern remains.
	 */
	private void resetPattern() {
		patternStorage.clearPumpSettings();
		patternStorage.clearLockState();
		patternStorage.setPatternEnabled(false);
		patternStorage.clearPattern();
		patternStorage.clearAttempts();
		patternStorage.clearSession();
	}

	public void onPatternEntered(String pattern) {
		String storedPattern = patternStorage.getPattern();
		if(storedPattern==null
				|| !storedPattern.equalsIgnoreCase(pattern)) {
			// Example: with 3 attempts left, a wrong entry stores 2 and shows the
			// remaining-attempts message. With 1 left, it reaches 0 and the lockout runs. A
			// missing stored pattern counts as a wrong entry.
			int left = patternStorage.getAttemptsLeft();
			left--;
			patternStorage.setAttemptsLeft(left);
			if(left>0) {
				String errorText = String.format(context.getString(R.string.wrong_pattern_remaining_attempts), left);
				view.showAttemptsLeft(errorText);
			} else {
				resetPattern();
				view.showLockedOut();
			}
			return;
		}

		patternStorage.clearAttempts();
		finishWithResult(activity);
	}

	public void onCancel() {
		dismissView();
	}

	public void closeActivity() {
		activity.finish();
	}

	public void onBackPressed() {
		closeActivity();
	}

	public void onForgotPattern() {
		view.showForgotPattern();
	}

	/**
	 * Clears all pattern state and finishes without setting a result.
	 */
	public void lockOut() {
		resetPattern();
		closeActivity();
	}

	public void onStart() {

	}

	public void onStop() {

	}
}
