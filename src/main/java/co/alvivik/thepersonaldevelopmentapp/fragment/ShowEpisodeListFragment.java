/*
 * Shows a swipe-to-refresh list of show episodes fetched from the Show_Episodes_Report endpoint,
 * and opens ShowEpisodeActivity with a criteria string built from the tapped episode's id. The
 * host BaseActivity is held from attach to detach, and the network callbacks ignore responses once
 * it is gone or finishing. The first onResume of each instance shows a loading dialog and fetches;
 * after that only a swipe triggers refreshData, which fetches only when the network is connected.
 * The action bar always shows the episodes title with a back up-icon, whatever the arguments hold.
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
import co.alvivik.thepersonaldevelopmentapp.activity.ShowEpisodeActivity;
import co.alvivik.thepersonaldevelopmentapp.adapter.DividerItemDecoration;
import co.alvivik.thepersonaldevelopmentapp.adapter.FilterableAdapter;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.binder.ShowEpisodeHolder;
import co.alvivik.thepersonaldevelopmentapp.model.ShowEpisode;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

public class ShowEpisodeListFragment extends BaseListFragment2<ShowEpisode> {

    /**
     * Host activity, valid only between onAttach and onDetach; null tells the request callbacks to
     * do nothing.
     */
    private BaseActivity activity;
    /**
     * Set false in onCreate and true after the first onResume, so coming back from
     * ShowEpisodeActivity does not reload the list.
     */
    private boolean dataLoaded;


    /**
     * Bound as the swipe listener; offline it must stop the spinner itself because no callback
     * will, and online the inherited fetchData leaves stopping it to the callbacks.
     */
    private void refreshData() {
        if (activity.isNetworkConnected() == false) {
            Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            getSwipeRefreshLayout().setRefreshing(false);
        } else {
            fetchData();
        }
    }

    /**
     * A null Bundle is swapped for an empty one so getArguments, later returned as request
     * arguments, is never null.
     */
    public static ShowEpisodeListFragment newInstance(Bundle args) {
        ShowEpisodeListFragment se = new ShowEpisodeListFragment();
        if (args == null) {
            args = new Bundle();
        }
        se.setArguments(args);
        return se;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set action bar
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_show_episodes_text);
        activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_icon);

        // First touch? Load some data!
        if (dataLoaded == false) {
            // Dismissed later by scheduleMessageDialogUpdate in whichever callback answers the
            // request.
            activity.showMessageDialog(getString(R.string.general_loading_message));
            fetchData();
        }
        dataLoaded = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 this overload records the host as well; onAttach(Context) covers all
        // levels, and a host that is not a BaseActivity makes either cast throw
        // ClassCastException.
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
        // Each new instance starts unloaded so its first onResume fetches.
        dataLoaded = false;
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
        // The fragment's arguments are passed on unchanged as request arguments.
        return getArguments();
    }

    @Override
    protected FilterableAdapter<ShowEpisode> createAdapter() {
        return new FilterableAdapter<ShowEpisode>() {

            public ShowEpisodeHolder createHolder(ViewGroup parent, int viewType) {

                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.two_item_row, parent, false);
                // The holder is final and captured so the click reads the row's current adapter
                // position, which changes as views are recycled.
                final ShowEpisodeHolder viewHolder = new ShowEpisodeHolder(v);
                v.setOnClickListener(view -> onItemClick(viewHolder, view));

                return viewHolder;
            }

            private void onItemClick(final ShowEpisodeHolder viewHolder, View view) {

                // Starting Episode activity for the selected episode
                ShowEpisode episodeSelected = getItem(viewHolder.getAdapterPosition());
                Intent intent = new Intent(activity, ShowEpisodeActivity.class);
                // The episode id is wrapped as a filter expression, so an id of 42 gives the extra
                // "(ID==42)".
                intent.putExtra("criteria", "(ID==" + episodeSelected.getId() + ")");
                activity.startActivity(intent);
            }

            @Override
            public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                // Delegates so each row created by the RecyclerView is inflated from two_item_row
                // with its click listener.
                return createHolder(viewGroup, i);
            }
        };
    }

    //
    // Override BaseListFragment2 methods for network operation and Activity callbacks.
    //

    @Override
    protected void requestData(Bundle params) {
        // Requests the Show_Episodes_Report view with the given params; the callback below handles
        // both outcomes.
        ApiClient.getInstance().get("/api/json/thepda/view/Show_Episodes_Report", params,
                new ApiClient.ResponseCallback() {

                    @Override
                    public void onSuccess(String json) {
                        // Skips all UI work when onDetach has already cleared activity or the host
                        // is finishing, because a response can arrive after either.
                        if (activity != null && !activity.isFinishing()) {
                            ArrayList<ShowEpisode> episodes;
                            if (json != null) {
                                try {
                                    episodes = ShowEpisode.parseEpisodes(json);

                                    // An empty parsed list leaves the adapter untouched and shows
                                    // the no-episodes dialog rather than an error.
                                    if (episodes.size() > 0) {
                                        addItems(episodes);
                                    } else {
                                        AppUtils.logDebug("ShowEpisodeListFragment", "No episodes");
                                        // Alert user
                                        activity.showInfoDialog(getString(R.string.no_content_title),
                                                getString(R.string.no_show_episode_list_text), null);
                                    }

                                } catch (Exception excpt) {
                                    // Any exception from parseEpisodes or addItems is logged and
                                    // turned into the generic content error.
                                    AppUtils.logDebug("ShowEpisodeListFragment", "Parser: ", excpt);

                                    // Show generic error
                                    activity.showInfoDialog(getString(R.string.error_title),
                                            getString(R.string.content_get_error), null);
                                }
                            } else {
                                // No payload (but 200 status)
                                AppUtils.logDebug("ShowEpisodeListFragment", "Payload error: ", "No Payload but a status code of 200");
                                activity.showInfoDialog(getString(R.string.error_title),
                                        getString(R.string.content_get_error), null);
                            }

                            // Set state
                            if (getSwipeRefreshLayout().isRefreshing()) {
                                // Reached after all three branches, so the refresh spinner always
                                // stops once a response is handled.
                                getSwipeRefreshLayout().setRefreshing(false);
                            }

                            // Dismiss load message
                            activity.scheduleMessageDialogUpdate();
                        }
                    }

                    @Override
                    public void onError(String error, String requestUri, int statusCode) {
                        // Every failure, whatever its status code or message, dismisses the
                        // loading dialog, stops the spinner and shows the same generic error.
                        if (activity != null && !activity.isFinishing()) {
                            // Dismiss load message
                            activity.scheduleMessageDialogUpdate();

                            // Set state
                            if (getSwipeRefreshLayout().isRefreshing()) {
                                getSwipeRefreshLayout().setRefreshing(false);
                            }

                            // Show error
                            activity.showInfoDialog(getString(R.string.error_title),
                                    getString(R.string.content_get_error), null);
                        }
                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // After the base setup, the list gets fixed size and dividers, and swipes are routed to
        // refreshData.
        super.onActivityCreated(savedInstanceState);

        // Initialize RecyclerView
        getRecyclerView().setHasFixedSize(true);

        // Set up divider decoration
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getContext()));

        // Set refresh listener
        getSwipeRefreshLayout().setOnRefreshListener(this::refreshData);
    }

    @Override
    public void onDetach() {
        // Cleared before super so late callbacks see null and skip their UI work.
        activity = null;
        super.onDetach();
    }
}
