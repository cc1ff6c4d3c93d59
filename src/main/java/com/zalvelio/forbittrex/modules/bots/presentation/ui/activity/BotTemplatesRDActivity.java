/*
 * Hosts a screen that switches between two template lists, a custom one and a suggested one, each
 * shown as a fragment inside templatesRootLayout. A BotTemplatesPresenter created at the end of
 * onCreate drives the screen. The activity forwards lifecycle events, the two tab taps and the
 * add-template menu action to the presenter. The presenter calls back through the
 * BotTemplatesScreen methods to swap fragments or show the max-templates dialog. Views are bound
 * before the presenter exists, so those callbacks can touch them, and they are unbound again in
 * onDestroy.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.chart.style.DialogHelper;
import app.shared.core.modules.bots.presentation.view.presenter.BotTemplatesPresenter;
import app.shared.core.modules.bots.presentation.view.BotTemplatesScreen;

import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.CustomTemplatesRDFragment;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.SuggestedTemplatesRDFragment;
import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.profittrading.forbinanceus.R;

public class BotTemplatesRDActivity extends BaseActivity implements BotTemplatesScreen {

    private Unbinder unbinder;
    private BotTemplatesPresenter presenter;
    /**
     * Holds this activity itself, so the presenter and the dialog receive an activity context
     * rather than an application one.
     */
    private Context context;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.customTemplatesButton)
    ViewGroup mCustomTemplatesButton;
    @BindView(R.id.suggestedTemplatesButton)
    ViewGroup mSuggestedTemplatesButton;
    @BindView(R.id.genericToolbarTitle)
    TextView mToolbarTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bot_templates_rd);

        // Must come before any use of the @BindView fields. ButterKnife.bind builds
        // BotTemplatesRDActivity_ViewBinding, which fills the fields and wires the two button
        // clicks. The returned Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = this;

        // The title is blanked on both the action bar and the toolbar so that only mToolbarTitle
        // shows text.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        mToolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        mToolbar.setTitle("");

        mToolbarTitle.setVisibility(View.VISIBLE);
        mToolbarTitle.setClickable(false);
        mToolbarTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mToolbarTitle.setText(getString(R.string.templates_activity_title));

        // Created last so that anything the presenter calls back during start finds the views
        // already bound and the toolbar set up.
        presenter = new BotTemplatesPresenter(this, context, this);
        presenter.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 104 together with RESULT_OK reaches the presenter. For example, a
        // cancelled result for 104, or any other request code, is ignored.
        if (requestCode == 104) {
            if (resultCode == RESULT_OK) {
                presenter.onTemplateResultOk();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.bot_templates_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.add_bot_template:
                if (presenter != null) {
                    presenter.onAddTemplatePressed();
                }
                return true;
            // The back arrow installed in onCreate arrives as android.R.id.home and acts like the
            // back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                // Returning false leaves unknown items to other menu handlers.
                return false;
        }
    }

    @OnClick(R.id.customTemplatesButton)
    public void onCustomTemplatesButtonPressed() {
        if (presenter != null) {
            presenter.onCustomTemplatesButtonPressed();
        }
    }

    @OnClick(R.id.suggestedTemplatesButton)
    public void onSuggestedTemplatesButtonPressed() {
        if (presenter != null) {
            presenter.onSuggestedTemplatesButtonPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unbinder.unbind throws if it runs twice on the same binding, so it must stay a single
        // call here. The null check only covers the case where bind never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void showCustomTemplates() {
        // The two selected states are always set as opposites, so exactly one tab button appears
        // selected.
        mCustomTemplatesButton.setSelected(true);
        mSuggestedTemplatesButton.setSelected(false);

        Fragment fragment = new CustomTemplatesRDFragment();
        Bundle args = new Bundle();
        // The custom list gets isHidden false, while the suggested list gets true.
        args.putBoolean("isHidden", false);
        fragment.setArguments(args);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment currently sits in templatesRootLayout, so only one
        // list is shown at a time. The fragment's class name serves as its tag.
        fragmentTransaction.replace(R.id.templatesRootLayout, fragment, CustomTemplatesRDFragment.class.getName());
        // commit is asynchronous: the fragment attaches later, but it is handed to the presenter
        // right away.
        fragmentTransaction.commit();

        presenter.setCurrentFragment(fragment);
    }

    @Override
    public void showSuggestedTemplates() {
        mCustomTemplatesButton.setSelected(false);
        mSuggestedTemplatesButton.setSelected(true);

        Fragment fragment = new SuggestedTemplatesRDFragment();
        Bundle args = new Bundle();
        args.putBoolean("isHidden", true);
        fragment.setArguments(args);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.templatesRootLayout, fragment, SuggestedTemplatesRDFragment.class.getName());
        fragmentTransaction.commit();

        presenter.setCurrentFragment(fragment);
    }

    @Override
    public void showMaxTemplatesError() {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.info), context.getString(R.string.max_templates_reached_error_text), false);
    }
}
