/*
 * Shows a swipe-refreshable list of original content items from the Original_Content_Report
 * endpoint. The fragment's own arguments filter the request and also set the action bar title.
 * onResume takes the title from the first of Topic, Category or Release_Date found in the
 * arguments, and only on the first resume shows a loading dialog and fetches. The response
 * callback fills the list or shows a dialog, stops the refresh spinner and schedules the message
 * dialog update, and it does nothing once activity is null or finishing. Tapping a row opens
 * OriginalContentActivity with an ID criteria string.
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
import android.widget.Toast;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.OriginalContentActivity;
import co.alvivik.thepersonaldevelopmentapp.adapter.DividerItemDecoration;
import co.alvivik.thepersonaldevelopmentapp.adapter.FilterableAdapter;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.binder.OriginalContentHolder;
import co.alvivik.thepersonaldevelopmentapp.model.OriginalContent;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

public class OriginalContentListFragment extends BaseListFragment2<OriginalContent> {

    /**
     * Host activity. It is set in onAttach and again at the start of onActivityCreated, and
     * cleared in onDestroyView so late callbacks skip UI work.
     */
    private BaseActivity activity;
    /**
     * False from onCreate until the first onResume, which limits the loading dialog and the
     * automatic fetch to one per instance.
     */
    private boolean loadStarted;

    private void refreshIfConnected() {
        // When offline, a toast is shown and the spinner is stopped here, since no request will
        // stop it. When online, the response callbacks stop it.
        if (!activity.isNetworkConnected()) {
            Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            getSwipeRefreshLayout().setRefreshing(false);
        } else {
            fetchData();
        }
    }

    public static OriginalContentListFragment newInstance(Bundle bundle) {
        OriginalContentListFragment fragment = new OriginalContentListFragment();

        // A null bundle becomes an empty one, so getArguments() is non-null for instances made
        // here. The Category branch in onResume and getRequestArgs rely on that.
        fragment.setArguments(bundle == null ? new Bundle() : bundle);

        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Topic is checked first, then Category, then Release_Date, so a bundle with several of
        // these keys gets the title of the first match.
        if (getArguments() != null && getArguments().containsKey("Topic")) {
            String topic = getArguments().getString("Topic");
            // Keeps the text before the first " Content": "Leadership Content" gives "Leadership",
            // and "Money Content Tips" gives "Money". requireNonNull throws if Topic is present
            // with a null value.
            if (Objects.requireNonNull(topic).contains(" Content")) {
                topic = topic.substring(0, topic.indexOf(" Content"));
            }

            // The trimmed topic fills the format argument of the topic title string.
            Objects.requireNonNull(activity.getSupportActionBar()).setTitle(String.format(
                    activity.getResources().getString(R.string.actionbar_original_spotlight_topic_text),
                    topic
            ));
        } else if (Objects.requireNonNull(getArguments()).containsKey("Category")) {
            // The Category value becomes the title unchanged. The requireNonNull in the condition
            // above throws when there are no arguments at all.
            Objects.requireNonNull(activity.getSupportActionBar()).setTitle(getArguments().getString("Category"));
        } else if (getArguments() != null && getArguments().containsKey("Release_Date")) {
            // The key tested is Release_Date, but the title is formatted with the value stored
            // under Spotlight_Date.
            Objects.requireNonNull(activity.getSupportActionBar()).setTitle(String.format(
                    activity.getResources().getString(R.string.actionbar_original_spotlight_text),
                    getArguments().get("Spotlight_Date")
            ));
        } else {
            Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_original_text);
        }

        // Example: the first resume fetches with the dialog shown. Returning from
        // OriginalContentActivity keeps the list and makes no request.
        if (!loadStarted) {
            activity.showMessageDialog(getString(R.string.general_loading_message));

            fetchData();
        }

        loadStarted = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        // Below SDK 23 the activity is also taken here. onAttach(Context) sets it on every
        // version, and a host that isn't a BaseActivity throws ClassCastException.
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

        loadStarted = false;
    }

    @Override
    protected FilterableAdapter<OriginalContent> createAdapter() {
        return new FilterableAdapter<OriginalContent>() {
            private void onItemClick(OriginalContentHolder holder, View view) {
                // The position is read via the holder at click time, so it reflects any later list
                // changes.
                OriginalContent item = getItem(holder.getAdapterPosition());

                Intent intent = new Intent(activity, OriginalContentActivity.class);
                // Criteria example: an item with ID 7 sends "(ID==7)" to OriginalContentActivity.
                intent.putExtra("criteria", "(ID==" + item.getId() + ")");

                activity.startActivity(intent);
            }

            public OriginalContentHolder createHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.original_row, parent, false);
                OriginalContentHolder holder = new OriginalContentHolder(view);

                view.setOnClickListener(v -> onItemClick(holder, v));

                return holder;
            }

            @Override
            public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createHolder(parent, viewType);
            }
        };
    }

    @Override
    protected void requestData(Bundle arguments) {
        // The arguments bundle is sent as the request parameters. Both callbacks act only while
        // activity is set and not finishing.
        ApiClient.getInstance().get("/api/json/thepda/view/Original_Content_Report", arguments, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseString) {
                if (activity != null && !activity.isFinishing()) {
                    if (responseString != null) {
                        try {
                            ArrayList<OriginalContent> extraContent = OriginalContent.parseContents(responseString);
                            // An empty result keeps the current items and only shows the
                            // no-content dialog.
                            if (extraContent.size() > 0) {
                                setItems(extraContent);
                            } else {
                                AppUtils.logDebug("OriginalContentListFragment", "No original content");
                                activity.showInfoDialog(
                                        getString(R.string.no_content_title),
                                        getString(R.string.no_original_list_text),
                                        null
                                );
                            }
                        } catch (Exception e) {
                            // Any exception from parsing is logged and reported with the generic
                            // content error, and the list is left unchanged.
                            AppUtils.logDebug("OriginalContentListFragment", "Parser: ", e);

                            activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                        }
                    } else {
                        AppUtils.logDebug("OriginalContentListFragment", "Payload error: ", "No Payload but a status code of 200");

                        activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                    }

                    // This runs after every branch, so a swipe refresh always ends once a response
                    // is handled.
                    if (getSwipeRefreshLayout().isRefreshing()) {
                        getSwipeRefreshLayout().setRefreshing(false);
                    }

                    activity.scheduleMessageDialogUpdate();
                }
            }

            @Override
            public void onError(String message, String detail, int code) {
                if (activity != null && !activity.isFinishing()) {
                    // The error's message, detail and code are ignored; the user sees only the
                    // generic content error.
                    activity.scheduleMessageDialogUpdate();
                    if (getSwipeRefreshLayout().isRefreshing()) {
                        getSwipeRefreshLayout().setRefreshing(false);
                    }

                    activity.showInfoDialog(
                            getString(R.string.error_title),
                            getString(R.string.content_get_error),
                            null
                    );
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Set before super so activity is available for anything that runs during
        // onActivityCreated. It also restores the field after onDestroyView cleared it when the
        // view is made again.
        activity = (BaseActivity) getActivity();
        super.onActivityCreated(savedInstanceState);

        // The back icon is set whatever the host is, unlike the offer list, which checks the host
        // type first.
        Objects.requireNonNull(activity.getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_back_icon);

        // Tells the RecyclerView its size doesn't depend on adapter contents, then adds a divider
        // decoration between rows.
        setupRecyclerView().setHasFixedSize(true);
        setupRecyclerView().addItemDecoration(new DividerItemDecoration(getContext()));

        // Swipe refreshes go through the connectivity check rather than calling fetchData
        // directly.
        getSwipeRefreshLayout().setOnRefreshListener(this::refreshIfConnected);
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    @Override
    protected Bundle getRequestArgs() {
        // Returns the arguments bundle itself, not a copy, so any change made to the request
        // bundle also changes what onResume reads.
        return getArguments();
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so callbacks arriving after the view is gone skip all UI work.
        activity = null;

        super.onDestroyView();
    }
}
