/*
 * Lists the user's tracked items from Item_Tracking_Report, sending the fragment's arguments as
 * request parameters, with swipe refresh. On the first resume after creation it sets the title,
 * shows a loading dialog and calls fetchData. The callback parses the items into ItemTracking
 * objects for setItems, or shows a dialog when the list is empty or the response fails. Rows use
 * one of two layouts chosen by view type. A tap stores the chosen item in the activity's shared
 * preferences and then opens ItemTrackingActivity with no extras, so those preferences are how the
 * selection travels.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import co.alvivik.thepersonaldevelopmentapp.activity.ItemTrackingActivity;
import co.alvivik.thepersonaldevelopmentapp.adapter.DividerItemDecoration;
import co.alvivik.thepersonaldevelopmentapp.adapter.FilterableAdapter;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.binder.TrackHolder;
import co.alvivik.thepersonaldevelopmentapp.model.ItemTracking;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

/**
 * This fragment shows the list of tracked items
 */
public class TrackingListFragment extends BaseListFragment2<ItemTracking> {

    private BaseActivity activity;

    /**
     * False after onCreate and true after the first onResume, so the initial fetch runs once per
     * fragment instance.
     */
    private boolean dataLoaded;

    /**
     * OnRefresh - this method will start the reload of the list
     */
    private void onRefresh() {
        // When offline, the spinner is cleared here because no request, and so no callback, will
        // follow.
        if (activity.isNetworkConnected()) {
            this.fetchData();
        }else{
            Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            this.getSwipeRefreshLayout().setRefreshing(false);
        }
    }

    /**
     * Substitutes an empty Bundle for null so getRequestArgs always has arguments to copy.
     */
    public static TrackingListFragment newInstance(Bundle args) {
        TrackingListFragment fragment = new TrackingListFragment();
        fragment.setArguments(args == null ? new Bundle() : args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // This class has no onViewCreated, so this line is what restores the field after
        // onDestroyView nulls it.
        activity = (BaseActivity) getActivity();
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_trackings_text);
        if(!dataLoaded) {
            //show loading message
            activity.showMessageDialog(getString(R.string.general_loading_message));
            this.fetchData();
        }
        dataLoaded = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Below API 23 the field is also set here; from 23 on, only the Context overload sets it.
        if (Build.VERSION.SDK_INT < 23) {
            this.activity = (BaseActivity) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host is not a BaseActivity.
        this.activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the flag for each new instance so the first onResume loads data.
        dataLoaded = false;
    }


    @Override
    protected FilterableAdapter<ItemTracking> createAdapter() {
        return new FilterableAdapter<ItemTracking>() {

            private void onTrackClick(final TrackHolder holder, final View v) {
                // Looks up the item at the row's current adapter position when the click happens.
                final ItemTracking it = getItem(
                        holder.getAdapterPosition());

                // Three entries are written together: the item id as a string, a started flag set
                // to true and a fixed value of 3 under current_item_last. apply() makes them
                // visible in memory at once and writes them to disk later.
                SharedPreferences.Editor editor = activity.preferences.edit();
                editor.putString("current_started_itemid", String.valueOf(it.getItemId()));
                editor.putBoolean("current_item_started", true);
                editor.putInt("current_item_last", 3);
                editor.apply();

                Intent intent = new Intent(activity, ItemTrackingActivity.class);
                activity.startActivity(intent);
            }

            public TrackHolder createTrackHolder (final ViewGroup parent, final int viewType){
                int layoutResourceId;

                // View type 1 uses the book row layout; every other value falls back to the card
                // row layout.
                switch(viewType) {
                    case 1:
                        layoutResourceId = R.layout.mytrack_book_row;
                        break;
                    default:
                        layoutResourceId = R.layout.mytrack_card_row;
                }

                final View view = LayoutInflater.from(parent.getContext()).inflate(
                        layoutResourceId, parent, false);
                final TrackHolder track = new TrackHolder(view);
                // The holder is captured so the click handler looks up its position only when
                // tapped.
                view.setOnClickListener(v -> this.onTrackClick(track, v));
                return track;
            }

            @Override
            public ItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
                return createTrackHolder(parent, viewType);
            }
        };
    }

    @Override
    protected void requestData(Bundle args) {

        ApiClient.getInstance().get("/api/json/thepda/view/Item_Tracking_Report", args, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(final String payload) {

                // Skips all work when the view has been destroyed or the activity is closing.
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                if (payload != null) {
                    try {
                        ArrayList<ItemTracking> results = ItemTracking.parseItemTrackings(payload);

                        // An empty result keeps the current items and shows a warning dialog,
                        // where the other failure paths show an info dialog.
                        if (results.size() > 0){
                            setItems(results);
                        } else {
                            AppUtils.logDebug("TrackingListFragment", "No My Tracks");
                            activity.showWarningDialog(getString(R.string.no_content_title),getString(R.string.no_track_list_text),null);
                        }

                    } catch (Exception e) {
                        // A parser exception is logged and reported with the generic content
                        // error.
                        AppUtils.logDebug("TrackingListFragment", "Parser: ", e);
                        activity.showInfoDialog(getString(R.string.error_title),getString(R.string.content_get_error),null);
                    }
                }else{
                    AppUtils.logDebug("TrackingListFragment", "Payload error: ", "No Payload but a status code of 200");
                    activity.showInfoDialog(getString(R.string.error_title),getString(R.string.content_get_error),null);
                }

                // Only clears the spinner when a swipe refresh is in progress.
                if( TrackingListFragment.this.getSwipeRefreshLayout().isRefreshing() ) {
                    TrackingListFragment.this.getSwipeRefreshLayout().setRefreshing(false);
                }

                // Called after success, empty and failure alike.
                activity.scheduleMessageDialogUpdate();

            }

            @Override
            public void onError(String payload, String error, int statusCode) {

                if (activity == null || activity.isFinishing()) {
                    return;
                }

                // A failed request leaves the current list unchanged.
                activity.scheduleMessageDialogUpdate();
                if( TrackingListFragment.this.getSwipeRefreshLayout().isRefreshing() ) {
                    TrackingListFragment.this.getSwipeRefreshLayout().setRefreshing(false);
                }
                activity.showInfoDialog(getString(R.string.error_title),getString(R.string.content_get_error),null);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getRecyclerView().setHasFixedSize( true );
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity()));
        getSwipeRefreshLayout().setOnRefreshListener(this::onRefresh);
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
        // A copy, so the request cannot change the fragment's own stored arguments.
        return new Bundle(this.getArguments());
    }

    @Override
    public void onDestroyView() {
        // Nulled before the view goes so pending callbacks take their early return.
        activity = null;
        super.onDestroyView();
    }
}
