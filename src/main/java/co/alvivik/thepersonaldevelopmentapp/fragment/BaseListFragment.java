/*
 * Abstract base for list screens: it inflates the basic_list layout, finds its RecyclerView and
 * SwipeRefreshLayout in onViewCreated, and in onActivityCreated installs the subclass's layout
 * manager and enables swiping according to isSwipeEnabled. fetchData passes getRequestArgs to
 * requestData, which does nothing unless overridden. setupRecyclerView attaches the adapter from
 * createAdapter. onViewCreated has to run before onActivityCreated or setupRecyclerView, since
 * both use the views it stores.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.adapter.ExpandableAdapter;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

/**
 * A fragment representing a list of Items.
 */
public abstract class BaseListFragment<T extends Comparable<? super T>> extends Fragment {

    private RecyclerView recyclerView;
    private ExpandableAdapter<T> adapter;
    private SwipeRefreshLayout swipeRefreshLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        AppUtils.logDebug("BASE.EXPANDABLE.LIST.FRAGMENT", "onCreateView(): ", this.toString());

        View view = inflater.inflate(R.layout.basic_list, container, false);

        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instance is retained across configuration changes, so its fields survive activity
        // recreation.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);

    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Each call builds a new adapter and replaces the old one; it must come after onViewCreated,
     * or recyclerView is still null.
     */
    public void setupRecyclerView() {
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
    }


    protected abstract ExpandableAdapter<T> createAdapter();

    /**
     * Default request parameters: an empty Bundle, never null.
     */
    protected Bundle getRequestArgs() {
        return new Bundle();
    }

    public void fetchData() {
        requestData(getRequestArgs());
    }

    /**
     * No-op by default, so fetchData does nothing until a subclass overrides this.
     */
    protected void requestData(Bundle args) {
    }


    @Override
    public void onActivityCreated(Bundle ss) {

        // When the instance is retained, null is passed in place of the saved state.
        super.onActivityCreated(getRetainInstance() ? null : ss);
        AppUtils.logDebug("BASE.EXPANDABLE.LIST.FRAGMENT", "onActivityCreated(): ", this.toString());
        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout.setEnabled(isSwipeEnabled());
    }

    protected abstract boolean isSwipeEnabled();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }
}
