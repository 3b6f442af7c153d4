package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.FeaturedAppActivity;
import co.alvivik.thepersonaldevelopmentapp.adapter.DividerItemDecoration;
import co.alvivik.thepersonaldevelopmentapp.adapter.FilterableAdapter;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.binder.AppHolder;
import co.alvivik.thepersonaldevelopmentapp.model.FeaturedApp;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Lists featured apps fetched from the server; loads once per fragment creation and reloads only
 * on a swipe when the network is connected.
 */
public class FeaturedAppsListFragment extends BaseListFragment2<FeaturedApp> {
    @BindView(R.id.callActionBarText)
    TextView mCallToActionTV;
    private BaseActivity mActivity;
    /**
     * Cleared in onCreate(Bundle) and set after the first onResume() call, so returning to this fragment does
     * not refetch the list.
     */
    private boolean loaded;

    private String callToActionText;
    private String callToActionUrl;

    /**
     * show either the list or a message indicating no data returned.
     *
     * @param emptyState true to show the no data message instead of the list
     */
    private void showEmptyState(boolean emptyState) {
        // Throws if the fragment view is gone; callers run only after the activity check in the
        // response callbacks.
        TextView emptyView = (TextView) Objects.requireNonNull(getView())
                .findViewById(R.id.empty);
        if (emptyState) {
            getRecyclerView().setVisibility(View.GONE);
            emptyView.setText(R.string.featured_app_list_no_data);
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

    public static FeaturedAppsListFragment newInstance(Bundle bundle) {
        FeaturedAppsListFragment featuredAppsListFragment = new FeaturedAppsListFragment();
        if (bundle != null) {
            // Arguments are applied only when a bundle is given; a null bundle leaves the fragment
            // without arguments.
            featuredAppsListFragment.setArguments(bundle);
        }
        return featuredAppsListFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set actionbar title.
        Objects.requireNonNull(mActivity.getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_back_icon);
        Objects.requireNonNull(mActivity.getSupportActionBar()).setTitle(R.string.actionbar_featured_apps_text);

        // Fetch data only when list has not been loaded.
        if (!loaded) {
            // The loading dialog shown here is updated through scheduleMessageDialogUpdate in both
            // response callbacks.
            mActivity.showMessageDialog(getString(R.string.general_loading_message));
            fetchData();
        }
        // Set even when the request fails, so a failed first load is retried only by swiping.
        loaded = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.featured_apps_list, container, false);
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
        // Set click event on the featured app call to action text bar.
        callToActionText = mActivity.getResources().getString(R.string.featured_app_list_call_to_action_text);
        // Click handling opens this URL in a browser; an empty value disables the action.
        callToActionUrl = "http://www.featured.example";

        mCallToActionTV.setText(callToActionText);

        view.findViewById(R.id.callActionBar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(callToActionUrl)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(callToActionUrl)));
                }
            }
        });
    }

    /**
     * Creates the filterable adapter for the featured apps.
     *
     * @return a FilterableAdapter
     */
    @Override
    protected FilterableAdapter<FeaturedApp> createAdapter() {
        return new FilterableAdapter<FeaturedApp>(){
            public AppHolder createHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.featured_app_row, parent, false);
                final AppHolder holder = new AppHolder(view);
                holder.itemView.setOnClickListener(v -> openFeaturedApp(holder, v));
                return holder;
            }

            /**
             * Opens the details of the clicked featured app.
             *
             * @param holder the clicked row
             * @param view   the clicked view
             */
            private void openFeaturedApp(AppHolder holder, View view) {
                // The adapter position is read at click time, so the item matches the row's
                // current place in the list.
                FeaturedApp featuredApp = (FeaturedApp) getItem(holder.getAdapterPosition());
                Intent featuredAppIntent = new Intent(mActivity, FeaturedAppActivity.class);
                // Passes a filter expression, e.g. id 42 gives "(ID==42)".
                featuredAppIntent.putExtra("criteria", "(ID==" + featuredApp.getId() + ")");
                mActivity.startActivity(featuredAppIntent);
            }

            @Override
            public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                return createHolder(viewGroup, i);
            }
        };
    }

    /**
     * Retrieve featured apps list from server side.
     *
     * @param params - the bundle
     */
    @Override
    protected void requestData(final Bundle params) {
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.get("/api/json/thepda/view/Featured_Apps_Report", params, new ApiClient.ResponseCallback() {
            /**
             * Handle server response.
             *
             * @param payload - the payload
             */
            @Override
            public void onSuccess(String payload) {
                // The response can arrive after the activity has finished or the fragment was
                // detected (mActivity cleared in onDetach()), so UI work is skipped.
                if (mActivity == null || mActivity.isFinishing())
                    return;

                ArrayList<FeaturedApp> featuredApps = null;

                // display message if there is nothing to display otherwise display contents.
                if (payload != null) {
                    // parse the content and display it.
                    try {
                        featuredApps = FeaturedApp.parseFeaturedApps(payload);

                        // An empty list shows the no-data message and a warning dialog; a parse
                        // exception keeps the previous view and shows an error.
                        if (featuredApps.size() > 0) {
                            // Show list header and display contents.
                            showEmptyState(false);

                            setItems(featuredApps);
                        } else {
                            AppUtils.logDebug("FeaturedAppsListFragment", "No featured apps ");
                            showEmptyState(true);
                            mActivity.showWarningDialog(getString(R.string.no_content_title), getString(R.string.no_featured_apps_list_text), null);
                        }

                    } catch (Exception e) {
                        AppUtils.logDebug("FeaturedAppsListFragment", "Parser: ", e);
                        mActivity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                    }
                } else {
                    // A null payload is treated as a content error even though the request
                    // succeeded.
                    AppUtils.logDebug("FeaturedAppsListFragment", "Payload error: ", "No Payload but a status code of 200");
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
        // Adds a divider between rows; runs once per activity creation so decorations are not
        // stacked on each load.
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
