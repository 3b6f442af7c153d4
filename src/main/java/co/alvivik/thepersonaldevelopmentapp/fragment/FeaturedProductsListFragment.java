/*
 * Shows featured products in a two-column swipe-to-refresh grid. The first onResume() opens a
 * loading dialog and fetches the featured-products report; the API callbacks parse it into the
 * grid, stop the spinner and update that dialog. getRequestArgs() hands over the fragment's
 * arguments, and a swipe fetches again only while connected. Tapping a product opens
 * FeaturedProductActivity with a criteria string built from its id.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.FeaturedProductActivity;
import co.alvivik.thepersonaldevelopmentapp.adapter.FilterableAdapter;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.binder.ProductHolder;
import co.alvivik.thepersonaldevelopmentapp.model.FeaturedProduct;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

public class FeaturedProductsListFragment extends BaseListFragment2<FeaturedProduct> {

    private BaseActivity activity;
    /**
     * False until the first onResume(); later resumes skip the fetch, so only swipes reload the
     * grid.
     */
    private boolean loaded;

    private void refreshList() {
        // Without a connection no callback will run, so the spinner the swipe started is stopped
        // here.
        if (!this.activity.isNetworkConnected()) {
            Toast.makeText(this.activity, this.getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            this.getSwipeRefreshLayout().setRefreshing(false);
        } else {
            this.fetchData();
        }
    }

    public static FeaturedProductsListFragment newInstance(Bundle arguments) {
        FeaturedProductsListFragment fragment = new FeaturedProductsListFragment();
        // Null leaves no arguments set, so getRequestArgs() then returns null.
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The Context overload stores the host on every API level; this one stores it only below
        // API 23. Both casts require a BaseActivity host.
        if (Build.VERSION.SDK_INT < 23) {
            this.activity = (BaseActivity) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.loaded = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.getRecyclerView().setBackgroundResource(R.color.white);
    }

    @Override
    protected FilterableAdapter<FeaturedProduct> createAdapter() {
        class MyFeaturedProductAdapter extends FilterableAdapter<FeaturedProduct> {
            public ProductHolder createHolder(ViewGroup group, int viewType) {
                View v = LayoutInflater.from(group.getContext()).inflate(R.layout.featured_product_row, group, false);
                final ProductHolder holder = new ProductHolder(v);
                v.setOnClickListener(view -> onItemClick(holder, view));
                return holder;
            }

            @Override
            public ItemViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
                return createHolder(group, viewType);
            }

            private void onItemClick(ProductHolder holder, View view) {
                // The clicked product's id is wrapped into a criteria string: id 42 gives
                // "(ID==42)". The host is not finished, so going back returns to the grid.
                FeaturedProduct product = getItem(holder.getAdapterPosition());
                Intent intent = new Intent(FeaturedProductsListFragment.this.activity, FeaturedProductActivity.class);
                intent.putExtra("criteria", "(ID==" + product.getId() + ")");
                FeaturedProductsListFragment.this.activity.startActivity(intent);
            }
        }
        return new MyFeaturedProductAdapter();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two columns per row, filled left to right.
        return new GridLayoutManager(this.activity, 2);
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected Bundle getRequestArgs() {
        // Returns the arguments given to newInstance(), which may be null.
        return this.getArguments();
    }

    @Override
    protected void requestData(Bundle params) {

        ApiClient.getInstance().get("/api/json/thepda/view/Featured_Products_Report", params, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String payload) {
                // The response can arrive after the host is finishing or detached (onDetach() clears
                // activity), so nothing is touched then.
                if (activity != null && !activity.isFinishing()) {
                    if (payload != null) {
                        try {
                            ArrayList<FeaturedProduct> products = FeaturedProduct.parseFeaturedProducts(payload);
                            // An empty result shows a no-content dialog and keeps the current
                            // items.
                            if (products.size() > 0) {
                                setItems(products);
                            } else {
                                AppUtils.logDebug("FeaturedProductsListFragment", "No featured products");
                                activity.showInfoDialog(getString(R.string.no_content_title), getString(R.string.no_featured_products_list_text), null);
                            }
                        } catch (Exception e) {
                            // Any exception from parsing or from setItems() lands here and shows
                            // the generic content error.
                            AppUtils.logDebug("FeaturedProductsListFragment", "Parser: ", e);
                            activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                        }
                    } else {
                        // A success callback with a null payload is treated as a content error.
                        AppUtils.logDebug("FeaturedProductsListFragment", "Payload error: ", "No Payload but a status code of 200");
                        activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                    }
                    // Stops the refresh spinner and updates the loading dialog opened in onResume() on
                    // every success path.
                    if (getSwipeRefreshLayout().isRefreshing()) {
                        getSwipeRefreshLayout().setRefreshing(false);
                    }
                    activity.scheduleMessageDialogUpdate();
                }
            }

            @Override
            public void onError(String tag, String message, int statusCode) {
                if (activity != null && !activity.isFinishing()) {
                    // On failure the loading dialog is updated first, the spinner is stopped as on
                    // success, and the error goes through showTitledDialog().
                    activity.scheduleMessageDialogUpdate();
                    if (getSwipeRefreshLayout().isRefreshing()) {
                        getSwipeRefreshLayout().setRefreshing(false);
                    }
                    activity.showTitledDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle params) {
        super.onActivityCreated(params);
        this.getRecyclerView().setHasFixedSize(true);
        // A swipe goes through refreshList(), which checks connectivity before fetching.
        this.getSwipeRefreshLayout().setOnRefreshListener(this::refreshList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sets the back icon and the title; requireNonNull throws if the host has no
        // action bar.
        Objects.requireNonNull(this.activity.getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_back_icon);
        Objects.requireNonNull(this.activity.getSupportActionBar()).setTitle(R.string.actionbar_featured_products_text);
        // Only the first resume opens the loading dialog and fetches; the callbacks update that
        // dialog when the response arrives.
        if (!this.loaded) {
            this.activity.showMessageDialog(this.getString(R.string.general_loading_message));
            this.fetchData();
        }
        this.loaded = true;
    }

    @Override
    public void onDetach() {
        // Clearing the host lets late API callbacks see null and skip all UI work.
        this.activity = null;
        super.onDetach();
    }
}
