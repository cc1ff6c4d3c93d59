/*
 * Reads one node under the Firebase Realtime Database root, keeps the children that map to an
 * enabled FeedSource, hands them to the subclass through show() and then shows or hides the empty
 * view. start() reads only the first time, through the started flag inherited from BasePresenter,
 * while refresh() reads on every call. destroy() drops the view, and the result path checks it, so
 * a read that finishes later changes nothing.
 */
package app.trading.client.modules.news.presentation.view.presenter;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.news.model.FeedSource;
import app.presenter.base.BasePresenter;
import app.trading.client.modules.news.presentation.view.FeedSourcesView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lists the enabled sources of one node of the database, in the node's order; an empty list (or a
 * failed read) shows the empty view with the given text. The subclass hands the list to its view.
 */
public abstract class FeedSourcesPresenter<V extends FeedSourcesView> extends BasePresenter {

    /**
     * Set to null by destroy(); showSources checks it before any use.
     */
    protected V view;

    protected Context context;
    protected AppCompatActivity activity;
    protected Fragment fragment;

    /**
     * Child key under the database root, such as the "blogs" or "videos" that the subclasses pass.
     */
    private final String node;
    private final int emptyTextId;

    protected FeedSourcesPresenter(V view, Context context, AppCompatActivity activity, Fragment fragment,
                                   String node, int emptyTextId) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        this.fragment = fragment;
        this.node = node;
        this.emptyTextId = emptyTextId;
    }

    public void start() {
        if (!started) {
            started = true;
            loadSources();
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        view = null;
    }

    public void refresh() {
        loadSources();
    }

    private void loadSources() {
        // A single-value listener delivers one snapshot and then detaches, so the list does not
        // follow later database changes; each refresh() starts a new one-shot read.
        FirebaseDatabase.getInstance().getReference().child(node).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                ArrayList<FeedSource> sources = new ArrayList<>();
                for (DataSnapshot child : snapshot.getChildren()) {
                    // A child with no value maps to null and is skipped, as is any source whose
                    // isEnabled() is false; for example, three children with one disabled give a
                    // list of two, in snapshot order.
                    FeedSource source = child.getValue(FeedSource.class);
                    if (source != null && source.isEnabled()) {
                        sources.add(source);
                    }
                }
                showSources(sources);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // A failed or denied read is shown like an empty node, with the empty text and no
                // error message.
                showSources(new ArrayList<FeedSource>());
            }
        });
    }

    private void showSources(ArrayList<FeedSource> sources) {
        if (view == null) return;
        // The subclass gets the list even when it is empty, so an earlier list is replaced before
        // the empty view appears.
        show(sources);
        if (sources.isEmpty()) {
            view.showEmptyView(context.getString(emptyTextId));
        } else {
            view.hideEmptyView();
        }
    }

    /** Hands the sources to the view, which is set when this runs. */
    protected abstract void show(ArrayList<FeedSource> sources);
}
