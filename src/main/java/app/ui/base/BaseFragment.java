package app.ui.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    protected Context context;

    @Override
    public void bc( Bundle savedInstanceState ) {
        super.bc( savedInstanceState );

        context = kb( );
    }

    @Override
    public void mc( ) {
        super.mc( );
        // Cleared here so the fragment keeps no context reference after this call.
        context = null;
    }

    @Override
    public void rc( boolean isVisibleToUser ) {
        super.rc( isVisibleToUser );
    }

    public boolean isLoadable( ) {
        // Defaults to false; subclasses override it to report that they are loadable.
        return false;
    }
}
