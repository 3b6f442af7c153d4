/*
 * Lists training videos from the Video_Page_Report endpoint, requested with training set to Yes,
 * and opens TrainingActivity for a tapped tile. The flag loaded makes the first onStart after
 * creation the only one that shows the loading dialog and fetches; later starts, including those
 * from setUserVisibleHint, load nothing, so new data then comes only from pull-to-refresh. The
 * host reference lives from attach to onDestroyView and is taken again in onActivityCreated, and
 * the network callbacks check it so that late replies are ignored. An empty result shows a
 * no-content dialog rather than an in-list message.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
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
import co.alvivik.thepersonaldevelopmentapp.activity.TrainingActivity;
import co.alvivik.thepersonaldevelopmentapp.adapter.DividerItemDecoration;
import co.alvivik.thepersonaldevelopmentapp.adapter.FilterableAdapter;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.binder.TrainingHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Video;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import java.util.ArrayList;

public class TrainingListFragment extends BaseListFragment2<Video> {

    /**
     * Host as BaseActivity, set on attach and in onActivityCreated, nulled in onDestroyView. Only
     * the response callbacks test it for null.
     */
    private BaseActivity activity;

    /**
     * Swipe handler. Offline, no request starts and no callback would stop the spinner, so it is
     * stopped here; online, the response callbacks stop it.
     */
    private void refreshIfConnected() {
        if (!activity.isNetworkConnected()) {
            Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            getSwipeRefreshLayout().setRefreshing(false);
            return;
        }
        fetchData();
    }

    /**
     * False for a new instance; the first onStart sets it, and from then on onStart fetches
     * nothing.
     */
    private boolean loaded;

    @Override
    public void onStart() {
        super.onStart();
        if (!isAdded()) {
            return;
        }
        // Dialog and fetch both happen only once per instance; a tab switch that reruns onStart
        // leaves the list as it was.
        if (!loaded) {
            activity.showMessageDialog(getString(R.string.general_loading_message));
            fetchData();
        }

        loaded = true;
    }

    /**
     * Below API 23 this overload stores the host; from 23 the Context overload does. A host that
     * is not a BaseActivity fails the cast either way.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < 23) {
            this.activity = (BaseActivity) activity;
        }
    }

    /*
     * If you are using Android Version 6 and above it should be
     * onAttach (Context context) which gets executed
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        this.activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Reset per instance so the first start loads again.
        loaded = false;
    }

    @Override
    protected FilterableAdapter<Video> createAdapter() {

        return new FilterableAdapter<Video>() {
            // Reads the position at click time and passes TrainingActivity a criteria string built
            // from the video id, not the object; no cache is used.
            private void onItemClick(TrainingHolder holder, View view) {
                Video item = (Video)getItem(holder.getAdapterPosition());
                android.content.Intent intent = new android.content.Intent(activity, TrainingActivity.class);
                // For an id of 42 the extra reads (ID==42).
                intent.putExtra("criteria", "(ID==" + item.getId() + ")");
                activity.startActivity(intent);
            }

            public TrainingHolder createTrainingHolder(ViewGroup parent, int viewType) {
                // Rows use the tile_row layout, not a list row.
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_row, parent, false);
                TrainingHolder vh = new TrainingHolder(v);
                v.setOnClickListener(v1 -> this.onItemClick(vh, v1));
                return vh;
            }

            @Override
            public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // All view types share the tile holder.
                return createTrainingHolder(parent, viewType);
            }
        };
    }

    @Override
    protected void requestData(final Bundle params) {
        ApiClient client = ApiClient.getInstance();
        // Same report path as the video archive list; only the bundle passed in differs.
        client.get("/api/json/thepda/view/Video_Page_Report", params,
                new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (activity != null && !activity.isFinishing()) {
                            if (response != null) {
                                try {
                                    ArrayList<Video> videoDataList = Video.parseVideos(response);
                                    // A non-empty result replaces the adapter contents.
                                    if (videoDataList.size() > 0) {
                                        setItems(videoDataList);
                                    } else {
                                        // Empty result: setItems is not called, so rows from an
                                        // earlier load stay under the no-content dialog.
                                        AppUtils.logDebug("TrainingListFragment", "No Videos");
                                        activity.showInfoDialog(
                                                getString(R.string.no_content_title),
                                                getString(R.string.no_training_list_text),
                                                null);
                                    }
                                } catch (Exception e) {
                                    // Parse failures end with the generic error dialog; the list
                                    // keeps its earlier rows.
                                    AppUtils.logDebug("TrainingListFragment", "Parser: ", e);
                                    activity.showInfoDialog(
                                            getString(R.string.error_title),
                                            getString(R.string.content_get_error),
                                            null);
                                }
                            } else {
                                // A null body in the success path is shown as the same error as a
                                // failed request.
                                AppUtils.logDebug("TrainingListFragment", "Payload error: ", "No Payload but a status code of 200");
                                activity.showInfoDialog(
                                        getString(R.string.error_title),
                                        getString(R.string.content_get_error),
                                        null);
                            }
                            // Runs after every success branch so the spinner stops and the message
                            // dialog is updated even after an error dialog.
                            if (getSwipeRefreshLayout().isRefreshing()) {
                                getSwipeRefreshLayout().setRefreshing(false);
                            }
                            activity.scheduleMessageDialogUpdate();
                        }
                    }

                    @Override
                    public void onError(String type, String response, int statusCode) {
                        if (activity != null && !activity.isFinishing()) {
                            // Done before the dialog so the pending message dialog is updated
                            // whatever the failure.
                            activity.scheduleMessageDialogUpdate();
                            if (getSwipeRefreshLayout().isRefreshing()) {
                                getSwipeRefreshLayout().setRefreshing(false);
                            }
                            activity.showInfoDialog(
                                    getString(R.string.error_title),
                                    getString(R.string.content_get_error),
                                    null);
                        }
                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // onDestroyView clears the field, and onAttach does not run again when only the view is
        // recreated, so the host is taken again here.
        activity = (BaseActivity) getActivity();
        // The host is assigned before super, so it is set before the list setup runs.
        super.onActivityCreated(savedInstanceState);
        getRecyclerView().setHasFixedSize(true);
        getRecyclerView().addItemDecoration(
                new DividerItemDecoration(getContext()));
        getSwipeRefreshLayout().setOnRefreshListener(this::refreshIfConnected);
    }    

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Uses the host as context, so it expects activity to be set when the base class asks for
        // the layout manager.
        return new LinearLayoutManager(activity);
    }

    @Override
    protected Bundle getRequestArgs() {
        Bundle args = new Bundle();
        // New bundle per call with the one pair training = Yes.
        args.putString("training", "Yes");
        return args;
    }

    @Override
    public void onDestroyView() {
        // After this, replies still in flight are dropped by the callbacks' null check.
        activity = null;
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reruns onStart for a tab that becomes visible while resumed; since loaded is already
        // true this only calls super.onStart again.
        if (isVisibleToUser && isResumed()) {
            onStart();
        }
    }

}
