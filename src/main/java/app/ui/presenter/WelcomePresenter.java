/*
 * Forwards the welcome screen's actions. Closing goes to the view, opening the main screen goes to
 * MainNavigator with the requested target, and finishing ends the host activity.
 */
package app.ui.presenter;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.presenter.base.BasePresenter;
import app.ui.view.DismissView;

import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WelcomePresenter extends BasePresenter{

	private DismissView view;
	protected Context context;
	protected FragmentActivity activity;

	public WelcomePresenter(DismissView view, Context context, FragmentActivity activity) {
		super(AndroidSchedulers.mainThread(), Schedulers.io());
		this.view = view;
		this.context = context;
		this.activity = activity;
	}

	private void dismissView() {
		view.close();
	}

	/**
	 * The target screen string is passed to MainNavigator unchanged.
	 */
	public void openMainScreen(String toScreen) {
		MainNavigator.openMain(activity, toScreen);
	}

	public void onCloseClicked() {
		dismissView();
	}

	/**
	 * Ends the activity directly, unlike onCloseClicked, which leaves closing to the view.
	 */
	public void finishActivity() {
		activity.finish();
	}

	public void onStart() {

	}

	public void onStop() {

	}
}
