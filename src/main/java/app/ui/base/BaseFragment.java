/*
 * Fragment base that holds the hosting activity as its context from onActivityCreated until
 * onDestroy, and reports itself as not loadable by default.
 */
package app.ui.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    protected Context context;

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );

        // context is null before this callback and after onDestroy, so subclasses can use it only
        // in between.
        context = getActivity( );
    }

    @Override
    public void onDestroy( ) {
        super.onDestroy( );
        context = null;
    }

    @Override
    public void onHiddenChanged( boolean isVisibleToUser ) {
        super.onHiddenChanged( isVisibleToUser );
    }

    public boolean isLoadable( ) {
        return false;
    }
}
