/*
 * Keeps one inflated view across calls to createView so a fragment can reuse its layout instead of
 * inflating it again; the view is dropped in onDestroy.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewFragment extends BaseFragment {

    private View view;
    public boolean viewCreated = false;

    /**
     * The first call inflates layoutId; later calls ignore layoutId and return the same view.
     */
    public View createView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutId ) {

        if( view == null ) {

            // With a null root the view is not attached to any parent and takes no layout params
            // from container.
            view = inflater.inflate( layoutId, null );
        }
        else {

            // A view can have only one parent, and Android throws when adding a view that still
            // has one, so the view is detached before it is returned for reuse.
            ViewGroup parent = ( ViewGroup )view.getParent( );

            if( parent != null ) {
                parent.removeView( view );
            }
        }

        return view;
    }

    @Override
    public void onDestroy( ) {
        super.onDestroy( );

        if( view != null ) {
            view = null;
        }

        viewCreated = false;
    }

    @Override
    public void onHiddenChanged( boolean isVisibleToUser ) {
        super.onHiddenChanged( isVisibleToUser );
    }
}
