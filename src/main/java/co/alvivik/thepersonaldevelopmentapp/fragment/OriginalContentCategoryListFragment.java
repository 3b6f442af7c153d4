/*
 * Lists original content categories in a RecyclerView under a fixed description, and tapping a row
 * opens OriginalContentListActivity for that category's name. The first resume of each instance
 * shows a loading dialog and calls the inherited fetchData. A swipe calls fetchData again, but
 * only when online. requestData, the override of the base hook, issues the report request and
 * hands parsed categories to setItems. Its callbacks report empty, unparsable or failed results
 * with dialogs and end the loading state.
 */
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
import co.alvivik.thepersonaldevelopmentapp.activity.OriginalContentListActivity;
import co.alvivik.thepersonaldevelopmentapp.adapter.DividerItemDecoration;
import co.alvivik.thepersonaldevelopmentapp.adapter.FilterableAdapter;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.binder.OriginalContentCategoryHolder;
import co.alvivik.thepersonaldevelopmentapp.model.OriginalContentCategory;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

public class OriginalContentCategoryListFragment extends BaseListFragment2<OriginalContentCategory> {
    @BindView(R.id.descr) TextView mCategoryDescrTV;

    /**
     * Host activity from attach to detach; callbacks return early when it is null.
     */
    private BaseActivity activity;
    /**
     * Guards onResume so the list loads only on the first resume of an instance; returning from a
     * category does not reload it.
     */
    private boolean initialLoadStarted;

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected Bundle getRequestArgs() {
        // The report is requested with no parameters, so fragment arguments never reach the
        // request.
        return new Bundle();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    @Override
    protected FilterableAdapter<OriginalContentCategory> createAdapter() {
        return new FilterableAdapter<OriginalContentCategory>() {
            private void openCategory(OriginalContentCategoryHolder holder, View view) {
                // The position is read at click time rather than bind time, so it matches the
                // row's current place in the list.
                OriginalContentCategory category = getItem(holder.getAdapterPosition());
                Intent intent = new Intent(activity, OriginalContentListActivity.class);
                // The category is passed by name only, under the Category key.
                intent.putExtra("Category", category.getName());
                activity.startActivity(intent);
            }

            public OriginalContentCategoryHolder createHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_row, parent, false);
                OriginalContentCategoryHolder holder = new OriginalContentCategoryHolder(view);
                // The listener is attached once per holder at creation, not on each bind.
                view.setOnClickListener(view1 -> openCategory(holder, view1));
                return holder;
            }

            @Override
            public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createHolder(parent, viewType);
            }
        };
    }

    public static OriginalContentCategoryListFragment newInstance(Bundle args) {
        OriginalContentCategoryListFragment fragment = new OriginalContentCategoryListFragment();
        // A null bundle leaves the arguments unset; nothing here reads them.
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;

    }

    public OriginalContentCategoryListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.category_descr_list, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Reset on create so each new instance triggers its own first load in onResume.
        initialLoadStarted = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Row changes do not alter the list's own size, so RecyclerView can skip relayout of the
        // container.
        getRecyclerView().setHasFixedSize(true);
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity()));
        getSwipeRefreshLayout().setOnRefreshListener(this::refreshCategories);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.activity = (BaseActivity) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity)context;
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The description is a fixed string resource, not part of the API response.
        String descr = activity.getResources().getString(R.string.original_content_list_descr);
        mCategoryDescrTV.setText(descr);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, since another screen sharing the action bar may have
        // changed it.
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_original_categories_text);
        if (!initialLoadStarted) {
            activity.showMessageDialog(getString(R.string.general_loading_message));
            fetchData();
        }
        // Set after the check regardless, so a failed first load is retried only by swipe refresh.
        initialLoadStarted = true;
    }

    @Override
    protected void requestData(Bundle params) {
        ApiClient.getInstance().get("/api/json/thepda/view/Original_Content_Categories_Report", params, new ApiClient
                .ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Starts true and is cleared only when parsing succeeds. A non-empty list or an
                // empty one shows no generic error, while a parse exception or a null body leaves
                // it true. For example, an empty list shows the no-categories dialog alone, and a
                // parse error shows the generic content error once.
                boolean emitConnError = true;
                if (response != null) {
                    try {
                        ArrayList<OriginalContentCategory> categories = OriginalContentCategory.parseCategories(response);
                        if (categories.size() > 0) {
                            // Non-empty results replace the adapter's items; an empty result keeps
                            // the previous list.
                            setItems(categories);
                            emitConnError = false;
                        }
                        else {
                            AppUtils.logDebug("OriginalContentCategoryListFragment", "No categories");
                            activity.showInfoDialog(getString(R.string.error_no_categories_title), getString(R
                                    .string.error_no_categories_list_text), null);
                            emitConnError = false;
                        }
                    }
                    catch (Exception e) {
                        AppUtils.logDebug("OriginalContentCategoryListFragment", "Parser: ", e);
                    }
                }
                else {
                    AppUtils.logDebug("OriginalContentCategoryListFragment", "Payload error: ", "No Payload but a status code of 200");
                }

                if (emitConnError) {
                    activity.showInfoDialog(getString(R.string.error_title), getString(R.string
                            .content_get_error), null);
                }

                // The spinner is on only when a swipe started the request.
                if (getSwipeRefreshLayout().isRefreshing()) {
                    getSwipeRefreshLayout().setRefreshing(false);
                }
                // Pairs with the loading dialog shown in onResume so it can be dismissed after the
                // request.
                activity.scheduleMessageDialogUpdate();
            }

            @Override
            public void onError(String errorMessage, String responseString, int statusCode) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // The loading dialog is scheduled for update before the error dialog is shown.
                activity.scheduleMessageDialogUpdate();
                if (getSwipeRefreshLayout().isRefreshing()) {
                    getSwipeRefreshLayout().setRefreshing(false);
                }
                activity.showTitledDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
            }
        });
    }

    private void refreshCategories() {
        // When offline no request is made, so the spinner is stopped here, since no callback would
        // end it.
        if (!activity.isNetworkConnected()) {
            Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT)
                    .show();
            getSwipeRefreshLayout().setRefreshing(false);
            return;
        }
        fetchData();
    }
}
