/*
 * Provides the shared lifecycle for flat list screens. The view is inflated from basic_list, and
 * the RecyclerView and swipe container are looked up in onViewCreated. onActivityCreated then sets
 * the layout manager, attaches the adapter and turns the swipe on or off. The instance is
 * retained, so the adapter field survives while the views are rebuilt, and setupRecyclerView
 * reattaches that same adapter to each new RecyclerView. Subclasses supply the adapter, layout
 * manager and swipe flag, and may override getRequestArgs and requestData, which fetchData chains
 * together.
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
import co.alvivik.thepersonaldevelopmentapp.adapter.FilterableAdapter;

import java.util.List;

/**
 * Base of the flat list screens: the same shape as BaseListFragment, with a FilterableAdapter in
 * place of the expandable one. The layout must hold recyclerview and swipeContainer.
 */
public abstract class BaseListFragment2<T extends Comparable> extends Fragment {

    private RecyclerView recyclerView;
    private FilterableAdapter<T> adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.basic_list, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the adapter and its items through a configuration change;
        // only the views are recreated.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerview);
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer);
    }

    @Override
    public void onDestroyView() {
        if (recyclerView != null) {
            // Detaching the adapter unregisters the destroyed RecyclerView's observer, so the
            // retained adapter stops holding on to the old view.
            recyclerView.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // A retained fragment passes null saved state up, since its fields already survived; only
        // a non-retained one hands on the bundle.
        super.onActivityCreated(getRetainInstance() ? null : savedInstanceState);
        // The layout manager is set before the adapter attaches, and both steps rely on the views
        // found in onViewCreated.
        recyclerView.setLayoutManager(createLayoutManager());
        setupRecyclerView();
        swipeRefreshLayout.setEnabled(isSwipeEnabled());
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** Creates the adapter once and hands it to the current RecyclerView. */
    public RecyclerView setupRecyclerView() {
        // On the first call the subclass builds the adapter; every later call, including after a
        // view rebuild, reuses it.
        if (adapter == null) {
            adapter = createAdapter();
        }
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public FilterableAdapter<T> getAdapter() {
        return adapter;
    }

    public void setItems(List<T> items) {
        // Going through setupRecyclerView makes sure the adapter exists and is attached before the
        // data is swapped in.
        setupRecyclerView();
        adapter.swapData(items);
    }

    public void addItems(List<T> items) {
        setupRecyclerView();
        // Hands the list to the adapter's addItems rather than to swapData, so the current data is
        // not replaced through swapData.
        adapter.addItems(items);
    }

    public void fetchData() {
        // With no overrides, an empty Bundle goes to the no-op requestData, so nothing is fetched.
        requestData(getRequestArgs());
    }

    protected Bundle getRequestArgs() {
        return new Bundle();
    }

    protected void requestData(Bundle args) {
    }

    protected abstract FilterableAdapter<T> createAdapter();

    protected abstract boolean isSwipeEnabled();

    protected abstract RecyclerView.LayoutManager createLayoutManager();
}
