/*
 * Shows event records fetched from the Event_Calendar_Report endpoint in a swipe-refreshable list
 * and opens a detail screen when a row is tapped. The host is held in activity from attach until
 * onDestroyView, and both network callbacks check that field and isFinishing before touching the
 * UI, so a reply that arrives after the view is gone is dropped. onStart fetches on every call but
 * shows the loading dialog only before the first load, and setUserVisibleHint reruns onStart when
 * the tab becomes visible while resumed. A successful reply either fills the list or empties it
 * and shows the no-events text.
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

import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.EventInfoActivity;
import co.alvivik.thepersonaldevelopmentapp.adapter.DividerItemDecoration;
import co.alvivik.thepersonaldevelopmentapp.adapter.FilterableAdapter;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.binder.EventHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Event;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;
import co.alvivik.thepersonaldevelopmentapp.util.ObjectCache;

import java.util.ArrayList;
import java.util.Objects;

public class EventListFragment extends BaseListFragment2<Event> {

    /**
     * Host cast to BaseActivity, set on attach and in onCreateView, cleared in onDestroyView. Only
     * the network callbacks check it for null; the other uses expect a live view.
     */
    private BaseActivity activity;

    /**
     * Pull-to-refresh handler. With no connection no request starts, so no callback would stop the
     * spinner, which is why it is stopped here after the toast; otherwise the response callbacks
     * stop it.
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
     * False until the first onStart finishes and reset in onCreate, so each new instance shows the
     * loading dialog once. In this class it gates only the dialog, not the fetch.
     */
    private boolean loaded;

    @Override
    public void onStart() {
        super.onStart();
        if (!isAdded()) {
            return;
        }
        // Later starts, including those driven by setUserVisibleHint, reload without the dialog.
        if (!loaded) {
            activity.showMessageDialog(getString(R.string.general_loading_message));
        }
        // Runs on every start, so coming back to the screen or the tab reloads the list.
        fetchData();
        loaded = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.event_list, container, false);
        ButterKnife.bind(this, rootView);
        // onDestroyView cleared activity; the pager makes the view again when the tab comes back.
        activity = (BaseActivity) getActivity();
        return rootView;
    }

    /**
     * Legacy attach hook: below API 23 it stores the host; from 23 on the Context overload does
     * it. In both, a host that is not a BaseActivity fails the cast with ClassCastException.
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
        // Reset per instance, so the first start after creation shows the loading dialog.
        loaded = false;
    }

    @Override
    protected FilterableAdapter<Event> createAdapter() {

        return new FilterableAdapter<Event>() {
            // The position is read at click time, so a row that has moved still maps to its
            // current item. The Event goes into ObjectCache under intent_event, and
            // EventInfoActivity is started with an intent that carries no extras.
            private void onItemClick(EventHolder holder, View view) {
                Event item = getItem(holder.getAdapterPosition());

                // Written before startActivity, so the entry is present by the time the new screen
                // starts.
                ObjectCache.put(item, "intent_event");
                android.content.Intent intent = new android.content.Intent(activity, EventInfoActivity.class);
                activity.startActivity(intent);
            }

            public EventHolder createEventHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_row, parent, false);
                EventHolder vh = new EventHolder(activity, v);
                // One listener per created holder; it closes over that holder, so rebinding the
                // view to another item needs no new listener.
                v.setOnClickListener(v1 -> this.onItemClick(vh, v1));
                return vh;
            }

            @Override
            public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Every view type gets the same event row holder.
                return createEventHolder(parent, viewType);
            }
        };
    }

    @Override
    protected void requestData(final Bundle params) {
        ApiClient client = ApiClient.getInstance();
        // The bundle from the caller is sent as the request parameters; the callbacks run on
        // whatever thread ApiClient uses.
        client.get("/api/json/thepda/view/Event_Calendar_Report", params,
                new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (activity != null && !activity.isFinishing()) {
                            if (response != null) {
                                try {
                                    ArrayList<Event> eventDataList = Event.parseEvents(response);
                                    // Rows found: hide the empty-state text, then show them. If
                                    // the view is gone, requireNonNull throws and the catch below
                                    // shows the error dialog instead.
                                    if (eventDataList.size() > 0) {
                                        // found some events, display them
                                        Objects.requireNonNull(getView()).findViewById(R.id.no_events_text).setVisibility(View.GONE);
                                        setItems(eventDataList);

                                    } else {
                                        // no events found; display message
                                        AppUtils.logDebug("AppEventsFragment", "No App Events ");
                                        // No rows: an empty list replaces the adapter contents so
                                        // rows from an earlier load disappear, then the no-events
                                        // text is shown.
                                        ArrayList<Event> eventDataListEmpty = new ArrayList<>();
                                        setItems(eventDataListEmpty);
                                        Objects.requireNonNull(getView()).findViewById(R.id.no_events_text).setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    // Parse failures and view lookups that throw both end here
                                    // with the generic error dialog.
                                    AppUtils.logDebug("AppEventsFragment", "Parser: ", e);
                                    activity.showInfoDialog(
                                            getString(R.string.error_title),
                                            getString(R.string.content_get_error),
                                            null);

                                }
                            } else {
                                // A null body in the success callback is reported the same way as
                                // a failed request.
                                AppUtils.logDebug("AppEventsFragment", "Payload error: ", "No Payload but a status code of 200");
                                activity.showInfoDialog(
                                        getString(R.string.error_title),
                                        getString(R.string.content_get_error),
                                        null);
                            }
                            // Runs after every success branch, including the error dialogs, so the
                            // spinner always stops and the message dialog is updated.
                            if (getSwipeRefreshLayout().isRefreshing()) {
                                getSwipeRefreshLayout().setRefreshing(false);
                            }
                            activity.scheduleMessageDialogUpdate();
                        }
                    }

                    @Override
                    public void onError(String type, String response, int statusCode) {
                        // Same guard as onSuccess; type, body and status code are not shown, only
                        // the generic message.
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
        getRecyclerView().setHasFixedSize(true);
        getRecyclerView().addItemDecoration(
                new DividerItemDecoration(getContext()));
        // Set up per created view, so every recreated view gets its own decoration and refresh
        // listener.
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
        // A new bundle each call, holding the single pair Event_Type = PDA Event.
        Bundle args = new Bundle();
        args.putString("Event_Type", "PDA Event");
        return args;
    }

    @Override
    public void onDestroyView() {
        // Clearing the host here makes the callbacks' null check skip replies that come back after
        // the view is destroyed.
        activity = null;
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a tab that becomes visible while already resumed reruns onStart, which here means a
        // fresh fetch; hidden or not-yet-resumed tabs do nothing.
        if (isVisibleToUser && isResumed()) {
            onStart();
        }
    }

}
