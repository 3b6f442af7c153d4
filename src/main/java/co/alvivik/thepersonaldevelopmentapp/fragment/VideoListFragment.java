/*
 * Lists videos from the Video_Page_Report endpoint, filtered by the arguments the fragment was
 * created with, and opens ExpertActivity on the tapped video. newInstance guarantees a non-null
 * argument bundle, and getRequestArgs hands that bundle to the request, so a Topic or
 * Spotlight_Date key is both sent with the query and read in onStart to set the action bar title.
 * The list is fetched only on the first start after creation, behind the loading dialog; after
 * that only pull-to-refresh reloads. The host reference is set on attach and in onActivityCreated
 * and cleared in onDestroyView, and the network callbacks check it before updating the UI.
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
import co.alvivik.thepersonaldevelopmentapp.activity.ExpertActivity;
import co.alvivik.thepersonaldevelopmentapp.adapter.DividerItemDecoration;
import co.alvivik.thepersonaldevelopmentapp.adapter.FilterableAdapter;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.binder.VideoHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Expert;
import co.alvivik.thepersonaldevelopmentapp.model.Video;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;
import co.alvivik.thepersonaldevelopmentapp.util.ObjectCache;

import java.util.ArrayList;
import java.util.Objects;

public class VideoListFragment extends BaseListFragment2<Video> {

    /**
     * BaseActivity host, needed for the action bar, dialogs and starting ExpertActivity. Only the
     * response callbacks guard it against null.
     */
    private BaseActivity activity;

    /**
     * Refresh handler for the swipe layout. With no connection it stops the spinner itself, as no
     * request runs whose callback would; otherwise the callbacks stop it.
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
     * Factory that always attaches an argument bundle, so getRequestArgs returns a bundle even
     * when the caller passes null.
     */
    public static VideoListFragment newInstance(Bundle bundle) {
        VideoListFragment fragment = new VideoListFragment();
        // An empty bundle means neither Topic nor Spotlight_Date is present, which gives the
        // archive title and an unfiltered request.
        if (bundle == null) {
            bundle = new Bundle();
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * False for a new instance until the first onStart; afterwards starts only refresh the title.
     */
    private boolean loaded;

    @Override
    public void onStart() {
        super.onStart();
        // Checked in order, so with both keys present Topic wins and its value is formatted into
        // the title. The two specific cases swap the home indicator for the back icon; the archive
        // case leaves it as it is. requireNonNull throws if the host has no support action bar.
        if (getArguments() != null && getArguments().containsKey("Topic")) {
            //we got a specific Topic here and we need ChangeVideoListLabel here
            Objects.requireNonNull(activity.getSupportActionBar()).setTitle(String.format(activity.getResources().getString(R.string.actionbar_videos_topic_text), getArguments().get("Topic")));
            activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_icon);
        } else if (getArguments() != null && getArguments().containsKey("Spotlight_Date")) {
            //we got a specific Spotlight here and we need ChangeVideoListLabel here
            Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_videos_spotlight_text);
            activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_icon);
        } else {
            //no specific Video loaded - just take the archive
            Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_videos_archive_text);
        }

        // Only the first start shows the dialog and fetches; the title logic above runs on every
        // start.
        if (!loaded) {
            activity.showMessageDialog(getString(R.string.general_loading_message));
            fetchData();
        }

        loaded = true;
    }

    /**
     * Stores the host below API 23; from 23 on the Context overload does. A host that is not a
     * BaseActivity fails the cast with ClassCastException.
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
        // Fresh instances start unloaded, so their first onStart fetches.
        loaded = false;
    }

    @Override
    protected FilterableAdapter<Video> createAdapter() {

        return new FilterableAdapter<Video>() {
            private void onItemClick(VideoHolder holder, View view) {
                // The position is read at click time, so the item matches the row as it now
                // stands.
                Video video = getItem(holder.getAdapterPosition());
                Intent i = new Intent(activity, ExpertActivity.class);
                // For a topic or spotlight list an Expert built from the video's client id is
                // cached under expert_key before the activity starts; taps in the archive list put
                // nothing in the cache.
                if (getArguments() != null && (getArguments().containsKey("Topic") || getArguments().containsKey("Spotlight_Date"))) {
                    ObjectCache.put(new Expert(video.getClientId()), "expert_key");
                }
                // Every tap asks for tab index 1 and passes the video id as selected_id.
                i.putExtra("tab_select", 1);
                i.putExtra("selected_id", video.getId());
                activity.startActivity(i);
            }

            public VideoHolder createVideoHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_row, parent, false);
                VideoHolder vh = new VideoHolder(v);
                // One listener per holder, bound to that holder rather than to a fixed item.
                v.setOnClickListener(v1 -> this.onItemClick(vh, v1));
                return vh;
            }

            @Override
            public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // All view types get the same video row holder.
                return createVideoHolder(parent, viewType);
            }
        };
    }

    @Override
    protected void requestData(final Bundle params) {
        ApiClient client = ApiClient.getInstance();
        // Same endpoint as the training list; here the bundle holds whatever arguments the
        // fragment carries.
        client.get("/api/json/thepda/view/Video_Page_Report", params,
                new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (activity != null && !activity.isFinishing()) {
                            if (response != null) {
                                try {
                                    ArrayList<Video> videoDataList = Video.parseVideos(response);
                                    // Rows found replace the adapter contents; an empty result
                                    // leaves earlier rows and shows the no-content dialog.
                                    if (videoDataList.size() > 0) {
                                        setItems(videoDataList);
                                    } else {
                                        AppUtils.logDebug("VideoListFragment", "No Videos");
                                        activity.showInfoDialog(
                                                getString(R.string.no_content_title),
                                                getString(R.string.no_video_list_text),
                                                null);
                                    }
                                } catch (Exception e) {
                                    // Parse failures show the generic error dialog and leave the
                                    // list unchanged.
                                    AppUtils.logDebug("VideoListFragment", "Parser: ", e);
                                    activity.showInfoDialog(
                                            getString(R.string.error_title),
                                            getString(R.string.content_get_error),
                                            null);
                                }
                            } else {
                                // A success callback with a null body is reported like a failed
                                // request.
                                AppUtils.logDebug("VideoListFragment", "Payload error: ", "No Payload but a status code of 200");
                                activity.showInfoDialog(
                                        getString(R.string.error_title),
                                        getString(R.string.content_get_error),
                                        null);
                            }
                            // Runs after every success branch, so the spinner stops and the
                            // message dialog is updated even when an error dialog is shown.
                            if (getSwipeRefreshLayout().isRefreshing()) {
                                getSwipeRefreshLayout().setRefreshing(false);
                            }
                            activity.scheduleMessageDialogUpdate();
                        }
                    }

                    @Override
                    public void onError(String type, String response, int statusCode) {
                        // Same guard as onSuccess; details of the failure are not shown, only the
                        // generic message.
                        if (activity != null && !activity.isFinishing()) {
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
        super.onActivityCreated(savedInstanceState);
        // Taken again after super, because onDestroyView cleared it and attach does not run again
        // when only the view is rebuilt.
        activity = (BaseActivity) getActivity();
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
        // The host serves as the context, so activity must be set when the base class calls this.
        return new LinearLayoutManager(activity);
    }

    @Override
    protected Bundle getRequestArgs() {
        // Returns the fragment's own argument bundle, so Topic, Spotlight_Date or any other key in
        // it goes out with the request; it is null only if no arguments were ever set.
        return getArguments();
    }

    @Override
    public void onDestroyView() {
        // Clearing the host makes the callbacks ignore replies that arrive after the view is
        // destroyed.
        activity = null;
        super.onDestroyView();
    }

}
