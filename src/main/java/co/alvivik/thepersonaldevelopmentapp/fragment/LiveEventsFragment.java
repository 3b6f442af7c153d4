/*
 * Lists live events fetched from a remote event calendar report, filtered with Event_Type set to
 * "Live Event". Once the fragment is resumed and visible, onResume calls the inherited fetchData;
 * the loading dialog appears only for the first load, and pull to refresh fetches again when a
 * connection exists. The requestData callbacks parse the reply into Event objects, switch a "no
 * events" text on or off, stop the refresh spinner and call scheduleMessageDialogUpdate on the
 * host. A row tap puts its Event into ObjectCache under "intent_event" and opens EventInfoActivity
 * with no extras.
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

/** Live Events List Fragment
 *
 *
 */
public class LiveEventsFragment extends BaseListFragment2<Event>  {

    /**
     * Host activity; it becomes null in onDetach, and both response callbacks check that before
     * touching the UI.
     */
    private BaseActivity activity;

    /**
     * Stays false from onCreate until the first visible onResume, so only that first load shows
     * the loading dialog.
     */
    private boolean initialized;

    /** Called to have the fragment instantiate its user interface view.
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.event_list, container, false);
        // Binds this fragment's annotated view fields against rootView.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /** Called when a fragment is first attached to its activity.
     *
     * @param activity
     */
    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.activity = (BaseActivity) activity;
        }
    }
    /** Called when a fragment is first attached to its context.
     *
     * @param context
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (BaseActivity) context;
    }

    /** Called to do initial creation of a fragment.
     *
     * @param savedInstanceState
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialized = false;
    }

    @Override
    protected FilterableAdapter<Event> createAdapter() {
        return new FilterableAdapter<Event>() {
            public EventHolder createHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.event_row, parent, false);
                // Unlike the other holders, EventHolder also receives the host activity.
                final EventHolder holder = new EventHolder(activity, itemView);
                itemView.setOnClickListener((view) -> { openEvent(holder, view); });
                return holder;
            }
            private void openEvent(EventHolder holder, View view) {
                Event event = (Event) getItem(holder.getAdapterPosition());
                // The event travels through ObjectCache rather than the intent, so the reading
                // side must use the same "intent_event" key.
                ObjectCache.put(event, "intent_event");
                Intent intent = new Intent(activity, EventInfoActivity.class);
                activity.startActivity(intent);
            }
            @Override
            public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createHolder(parent, viewType);
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getRecyclerView().setHasFixedSize(true);
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity()));
        // The swipe gesture leads to refreshEvents, which checks connectivity before any request
        // is made.
        getSwipeRefreshLayout().setOnRefreshListener(() -> { refreshEvents(); });
    }

    /** Reloads the events on a swipe refresh, if a connection is available. */
    private void refreshEvents() {
        if (!activity.isNetworkConnected()) {
            Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            // No request runs here, so the spinner started by the gesture has to be stopped by
            // hand.
            getSwipeRefreshLayout().setRefreshing(false);
            return;
        }
        fetchData();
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
        Bundle dataParams = new Bundle();
        // The request carries a single filter parameter, Event_Type = "Live Event".
        dataParams.putString("Event_Type", "Live Event");
        return dataParams;
    }

    @Override protected void requestData(Bundle dataParams) {
        // Asynchronous GET; its result arrives later in onSuccess or onError.
        ApiClient.getInstance().get("/api/json/thepda/view/Event_Calendar_Report", dataParams, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The reply can arrive after the fragment has detached (activity is null) or while
                // the host is finishing. Returning early avoids touching a UI that is gone.
                if (activity == null || activity.isFinishing())
                    return;
                if (response != null)  {
                    try {
                        // Any exception from parsing, or from the view lookups below, is caught
                        // and shown as the content error dialog.
                        ArrayList<Event> entries = Event.parseEvents(response);
                        if (entries.size() > 0) {
                            // getView() is null once the view is destroyed; requireNonNull then
                            // throws inside the try, and the catch below turns that into the error
                            // dialog.
                            Objects.requireNonNull(getView()).findViewById(R.id.no_events_text).setVisibility(View.GONE);
                            setItems(entries);
                        } else {
                            AppUtils.logDebug("LiveEventsFragment", "No Live Events ");
                            // An empty result still calls setItems with a new empty list, so
                            // events from an earlier fetch are cleared before the placeholder text
                            // is shown.
                            entries = new ArrayList<Event>();
                            setItems(entries);
                            Objects.requireNonNull(getView()).findViewById(R.id.no_events_text).setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {
                        AppUtils.logDebug("LiveEventsFragment", "Parser: ", ex);
                        activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                    }
                } else {
                    // Handles a success callback whose body is null.
                    AppUtils.logDebug("LiveEventsFragment", "Payload error: ", "No Payload but a status code of 200");
                    activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                }
                // Stops the spinner after every success branch, whether the parse worked, found
                // nothing or failed.
                if (getSwipeRefreshLayout().isRefreshing()) {
                    getSwipeRefreshLayout().setRefreshing(false);
                }
                // Runs after any success, whatever the outcome, presumably closing the loading
                // dialog opened in onResume.
                activity.scheduleMessageDialogUpdate();
            }

            @Override
            public void onError(String error, String errorMessage, int errorCode) {
                if (activity == null || activity.isFinishing())
                    return;
                // Repeats the success path's cleanup before the error dialog; the error text and
                // code are not shown to the user.
                activity.scheduleMessageDialogUpdate();
                if (getSwipeRefreshLayout().isRefreshing()) {
                    getSwipeRefreshLayout().setRefreshing(false);
                }
                activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips loading while getUserVisibleHint() is false, so a hidden page does not start a request; setUserVisibleHint() calls onResume
        // again once it becomes visible.
        if (!getUserVisibleHint()) {
            return;
        }
        // Only the first visible load shows the dialog; later resumes and refreshes update the
        // list quietly.
        if (!initialized) {
            activity.showMessageDialog(getString(R.string.general_loading_message));
        }
        // Fetches on every visible resume, including the calls made from setUserVisibleHint, so
        // the list is reloaded whenever the page returns.
        fetchData();
        // Set once the request has started, not when it finishes, so a failed first load still
        // counts; later resumes then show no loading dialog.
        initialized = true;
    }

    @Override public void onDetach() {
        // Clearing the field lets callbacks still in flight see null and return early.
        activity = null;
        super.onDetach();
    }

    @Override public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // When the fragment becomes visible after it has resumed, onResume is rerun so its content loads
        // on that change.
        if (visible && isResumed()) {
            onResume();
        }
    }

}
