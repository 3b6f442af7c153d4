/*
 * Shows a swipe-refreshable list of online events from the Event_Calendar_Report endpoint,
 * filtered by a fixed Event_Type rather than by fragment arguments. Unlike the other lists, it
 * fetches on every onResume. setUserVisibleHint calls onResume again when the page becomes visible
 * while already resumed, so each return to the tab reloads, but only the first load shows the
 * loading dialog. An empty result clears the list and shows the no_events_text view instead of a
 * dialog. Tapping a row stores the Event in ObjectCache under "intent_event" and starts
 * EventInfoActivity with an intent that carries no extras.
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

public class OnlineEventsFragment extends BaseListFragment2<Event> {

    /**
     * Host activity. It is cleared in onDestroyView and set again in onAttach and onCreateView,
     * and the response callbacks skip their work while it is null.
     */
    private BaseActivity activity;
    /**
     * Here it only gates the loading dialog: it is false from onCreate until the first onResume,
     * and fetching happens on every resume regardless.
     */
    private boolean loadStarted;

    private void refreshIfConnected() {
        // When offline no request is made, so the spinner is stopped here. When online, the
        // response callbacks stop it.
        if (!activity.isNetworkConnected()) {
            Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            getSwipeRefreshLayout().setRefreshing(false);
        } else {
            fetchData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume is also called directly from setUserVisibleHint, so this returns early while
        // the fragment isn't added to an activity.
        if (!isAdded()) {
            return;
        }

        if (!loadStarted) {
            activity.showMessageDialog(getString(R.string.general_loading_message));
        }

        // This runs on each resume. For example, returning from EventInfoActivity reloads the list
        // without showing the loading dialog.
        fetchData();
        loadStarted = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.event_list, container, false);
        // Binds this fragment's ButterKnife-annotated members to the inflated view.
        ButterKnife.bind(this, view);
        // onDestroyView cleared activity; the pager makes the view again when the tab comes back.
        activity = (BaseActivity) getActivity();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Below SDK 23 the activity is also set here. onAttach(Context) sets it on every version,
        // and a host that isn't a BaseActivity throws ClassCastException.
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
    protected FilterableAdapter<Event> createAdapter() {
        return new FilterableAdapter<Event>() {
            private void onItemClick(EventHolder holder, View view) {
                // The position is read through the holder at click time, so it reflects any change
                // to the list since the row was created.
                Event eventItems = getItem(holder.getAdapterPosition());
                // The event travels through ObjectCache under the "intent_event" key, and the
                // intent itself carries nothing.
                ObjectCache.put(eventItems, "intent_event");
                Intent intent = new Intent(activity, EventInfoActivity.class);
                activity.startActivity(intent);
            }

            public EventHolder createHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.event_row, parent, false);
                // Unlike the other row holders in these lists, EventHolder is also given the
                // activity.
                EventHolder holder = new EventHolder(activity, view);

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
        // The fragment arguments play no part here; the bundle comes from getRequestArgs. Both
        // callbacks do nothing while activity is null or finishing.
        ApiClient.getInstance().get("/api/json/thepda/view/Event_Calendar_Report", arguments, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseString) {
                if (activity != null && !activity.isFinishing()) {
                    if (responseString != null) {
                        try {
                            ArrayList<Event> events = Event.parseEvents(responseString);
                            if (events.size() > 0) {
                                // A non-empty result hides any empty-state text left by an earlier
                                // empty load. getView() is non-null here because onDestroyView
                                // clears activity, which the check above tests.
                                Objects.requireNonNull(getView()).findViewById(R.id.no_events_text).setVisibility(View.GONE);

                                setItems(events);
                            } else {
                                AppUtils.logDebug("OnlineEventsFragment", "No Online Events ");
                                // The list is replaced with an empty one so rows from an earlier
                                // load don't stay on screen under the empty-state text.
                                ArrayList<Event> emptyEvents = new ArrayList<>();
                                setItems(emptyEvents);

                                Objects.requireNonNull(getView()).findViewById(R.id.no_events_text).setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            // Any parse exception is logged and shown as the generic content
                            // error. The items and the empty-state text keep their previous state.
                            AppUtils.logDebug("OnlineEventsFragment", "Parser: ", e);

                            activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                        }
                    } else {
                        AppUtils.logDebug("OnlineEventsFragment", "Payload error: ", "No Payload but a status code of 200");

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
                    // The error's message, detail and code are not shown; the user only sees the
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
        super.onActivityCreated(savedInstanceState);

        // Tells the RecyclerView its size doesn't depend on adapter contents, then adds row
        // dividers.
        setupRecyclerView().setHasFixedSize(true);
        setupRecyclerView().addItemDecoration(new DividerItemDecoration(getContext()));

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
        Bundle arguments = new Bundle();
        // Every request uses only this filter, so the GET always carries Event_Type "Online Event"
        // and no fragment arguments.
        arguments.putString("Event_Type", "Online Event");
        return arguments;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so callbacks arriving after the view is gone are skipped.
        // onCreateView restores it if the view is made again.
        activity = null;

        super.onDestroyView();
    }

    // Reload when the page becomes visible while the fragment is already resumed.
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: swiping back to this page while the fragment is resumed calls onResume, which
        // fetches again. A hidden page, or one not yet resumed, does nothing here.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }
}
