package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.FeaturedProductsListActivity;
import co.alvivik.thepersonaldevelopmentapp.adapter.DividerItemDecoration;
import co.alvivik.thepersonaldevelopmentapp.adapter.FilterableAdapter;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.binder.ProductCategoryHolder;
import co.alvivik.thepersonaldevelopmentapp.model.FeaturedProductCategory;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Lists featured product categories from the server; a tapped category opens its featured
 * products.
 */
public class FeaturedProductCategoryListFragment extends BaseListFragment2<FeaturedProductCategory> {
    @BindView(R.id.descr)
    TextView mCategoryDescrTV;
    /**
     * Cleared in onCreate(Bundle) and set after the first onResume() call, so returning to this fragment does
     * not refetch the list.
     */
    private boolean loaded;
    private BaseActivity mActivity;

    /**
     * show either the list or a message indicating no data returned.
     *
     * @param emptyState - the empty state
     */
    private void showEmptyState(boolean emptyState) {
        // Throws if the fragment view is gone; callers run only after the activity check in the
        // response callbacks.
        TextView emptyView = (TextView) Objects.requireNonNull(getView())
                .findViewById(R.id.empty);
        if (emptyState) {
            getRecyclerView().setVisibility(View.GONE);
            emptyView.setText(R.string.featured_product_category_no_data);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            getRecyclerView().setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void refreshIfConnected() {
        // A swipe with no connection must still clear the spinner, otherwise the refresh indicator
        // stays visible.
        if (!mActivity.isNetworkConnected()) {
            Toast.makeText(mActivity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            getSwipeRefreshLayout().setRefreshing(false);
        } else {
            fetchData();
        }
    }

    public static FeaturedProductCategoryListFragment newInstance(Bundle bundle) {
        FeaturedProductCategoryListFragment featuredProductCategoryListFragment = new FeaturedProductCategoryListFragment();
        if (bundle != null) {
            featuredProductCategoryListFragment.setArguments(bundle);
        }
        return featuredProductCategoryListFragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set actionbar title.
        Objects.requireNonNull(mActivity.getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_back_icon);
        Objects.requireNonNull(mActivity.getSupportActionBar()).setTitle(R.string.actionbar_featured_product_categories_text);

        // Fetch data only when list has not been loaded.
        if (!loaded) {
            mActivity.showMessageDialog(getString(R.string.general_loading_message));
            fetchData();
        }
        // Set even when the request fails, so a failed first load is retried only by swiping.
        loaded = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.category_descr_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // On API 23 and later the Context overload also runs and assigns mActivity, so this branch
        // only covers older releases.
        if (Build.VERSION.SDK_INT < 23) {
            mActivity = (BaseActivity) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not a BaseActivity.
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loaded = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Display text describing the listed product categories.
        String listDescrText = mActivity.getResources().getString(R.string.featured_product_category_list_descr);
        mCategoryDescrTV.setText(listDescrText);
    }

    /**
     * Creates the filterable adapter for the featured product categories.
     *
     * @return a FilterableAdapter
     */
    @Override
    protected FilterableAdapter<FeaturedProductCategory> createAdapter() {
        return new FilterableAdapter<FeaturedProductCategory>() {
            public ProductCategoryHolder createHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_row, parent, false);
                final ProductCategoryHolder holder = new ProductCategoryHolder(view);
                holder.itemView.setOnClickListener(v -> openCategory(holder, v));
                return holder;
            }

            /**
             * Open the selected category in the featured products list.
             *
             * @param holder the product category holder
             * @param view   view
             */
            private void openCategory(ProductCategoryHolder holder, View view) {
                // The adapter position is read at click time, so the item matches the row's
                // current place in the list.
                FeaturedProductCategory category = (FeaturedProductCategory) getItem(holder.getAdapterPosition());
                Intent categoryIntent = new Intent(mActivity, FeaturedProductsListActivity.class);
                // The category is passed by name under the key "Category".
                categoryIntent.putExtra("Category", category.getName());
                mActivity.startActivity(categoryIntent);
            }

            @Override
            public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                return createHolder(viewGroup, i);
            }
        };
    }

    /**
     * Request the data.
     *
     * @param params - the parameters
     */
    @Override
    protected void requestData(final Bundle params) {
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.get("/api/json/thepda/view/Featured_Product_Categories_Report", params, new ApiClient.ResponseCallback() {
            /**
             * Handle server response.
             *
             * @param payload - response payload
             */
            @Override
            public void onSuccess(String payload) {
                // The response can arrive after the activity has finished or the fragment was
                // detached (mActivity cleared in onDetach()), so UI work is skipped.
                if (mActivity == null || mActivity.isFinishing())
                    return;

                ArrayList<FeaturedProductCategory> fpcategories = null;

                // display message if there is nothing to display otherwise display contents.
                if (payload != null) {
                    // parse the content and display it.
                    try {
                        fpcategories = FeaturedProductCategory.parseFeaturedProductCategories(payload);

                        // An empty list only shows the no-data message, with no dialog; a parse
                        // exception keeps the previous view and shows an error.
                        if (fpcategories.size() > 0) {
                            // Show list header and display contents.
                            showEmptyState(false);

                            setItems(fpcategories);
                        } else {
                            // There are no product categories returned.
                            AppUtils.logDebug("FeaturedProductCategoryListFragment", "No categories");
                            showEmptyState(true);
                        }

                    } catch (Exception e) {
                        AppUtils.logDebug("FeaturedProductCategoryListFragment", "Parser: ", e);
                        mActivity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                    }
                } else {
                    // A null payload is treated as a content error even though the request
                    // succeeded.
                    AppUtils.logDebug("FeaturedProductCategoryListFragment", "Payload error: ", "No Payload but a status code of 200");
                    mActivity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                }

                // stop the swipe.
                if (getSwipeRefreshLayout().isRefreshing()) {
                    getSwipeRefreshLayout().setRefreshing(false);
                }
                mActivity.scheduleMessageDialogUpdate();
            }

            /**
             * Handle a failed request.
             */
            @Override
            public void onError(String error, String payload, int code) {
                if (mActivity == null || mActivity.isFinishing())
                    return;

                // Updates the loading dialog before reporting the error.
                mActivity.scheduleMessageDialogUpdate();

                if(getSwipeRefreshLayout().isRefreshing()) {
                    getSwipeRefreshLayout().setRefreshing(false);
                }
                mActivity.showWarningDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getRecyclerView().setHasFixedSize(true);
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity()));

        // Setup refresh listener which triggers new data loading.
        getSwipeRefreshLayout().setOnRefreshListener(this::refreshIfConnected);
    }

    /**
     * Swipe to refresh is enabled for this list.
     *
     * @return a boolean
     */
    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    /**
     * Creates the layout manager.
     *
     * @return a LinearLayoutManager
     */
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    /**
     * Parameters for the data request.
     *
     * @return an empty bundle
     */
    @Override
    protected Bundle getRequestArgs() {
        // The report request takes no parameters.
        return new Bundle();
    }

    @Override
    public void onDetach() {
        // Cleared before the parent call so pending callbacks see null and return without touching
        // the UI.
        mActivity = null;
        super.onDetach();
    }
}
