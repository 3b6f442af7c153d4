/*
 * Shows a list of Show items fetched from the Shows_Report endpoint and opens ShowActivity for a
 * tapped item. The first onResume shows a loading message and calls fetchData. requestData sends
 * the fragment's own arguments as the query, and on success hands the parsed list to setItems or
 * shows an info dialog. Pull-to-refresh calls fetchData again only when the network is up. The
 * activity field is set in onAttach and cleared in onDetach, and every request callback checks it
 * before touching the UI.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ShowActivity;
import co.alvivik.thepersonaldevelopmentapp.adapter.DividerItemDecoration;
import co.alvivik.thepersonaldevelopmentapp.adapter.FilterableAdapter;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.binder.ShowHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Show;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

public class ShowListFragment extends BaseListFragment2<Show> {
    private BaseActivity activity;

    private boolean loaded;

    /**
     * Without a connection no request runs, so the spinner must be stopped here; otherwise the
     * request callbacks turn it off.
     */
    private void onRefresh() {
        if (!activity.isNetworkConnected()) {
            // Cannot refresh... no network connection!
            Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();

            // Turn off the refresh UI, to allow the user to pull again.
            this.getSwipeRefreshLayout().setRefreshing(false);
        } else {
            fetchData();
        }
    }

    /**
     * A null Bundle becomes an empty one, so getArguments() is non-null whenever this factory was
     * used.
     */
    public static ShowListFragment newInstance(Bundle args) {
        ShowListFragment fragment = new ShowListFragment();
        if (args == null){
            args = new Bundle();
        }
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A "Spotlight_Date" argument switches the title to the spotlight text and adds a back
        // arrow; SpotlightDateListFragment puts the same key into the intents it starts.
        if (getArguments() != null && getArguments().containsKey("Spotlight_Date")) {
            Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_shows_spotlight_text);
            activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_icon);
        } else {
            Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_shows_text);
        }
        // loaded is set after the first pass, so coming back to the screen neither fetches again
        // nor reopens the loading message; onCreate resets it for each new instance.
        if (!loaded) {
            activity.showMessageDialog(getString(R.string.general_loading_message));
            this.fetchData();
        }

        loaded = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            this.activity = (BaseActivity) activity;
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Sets the activity on every API level; the host must be a BaseActivity.
        this.activity = (BaseActivity) context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loaded = false;
    }

    @Override
    protected FilterableAdapter<Show> createAdapter() {
        return new FilterableAdapter<Show>() {
            private void onItemClick(ShowHolder holder, View view) {
                // The item is looked up from the holder's current adapter position, so it matches
                // the row as it is bound now and not the position the holder had when it was
                // created.
                Show show = getItem(holder.getAdapterPosition());

                Intent intent = new Intent(activity, ShowActivity.class);
                // The criteria string filters by id: a show with id 42 gives "(ID==42)".
                intent.putExtra("criteria", "(ID==" + show.getId() + ")");
                activity.startActivity(intent);


            }

            @Override
            public ShowHolder onCreateViewHolder(ViewGroup parent, int type) {
                View layoutView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.two_item_row, parent, false);

                final ShowHolder holder = new ShowHolder(layoutView);

                // The listener is bound once per created holder and looks up the item again on
                // each click.
                layoutView.setOnClickListener(view -> onItemClick(holder, view));

                return holder;
            }

        };
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    @Override
    protected Bundle getRequestArgs() {
        // Returns the fragment's own arguments, including any "Spotlight_Date", as the request
        // Bundle.
        return getArguments();
    }

    @Override
    protected void requestData(Bundle args) {
        ApiClient.getInstance().get("/api/json/thepda/view/Shows_Report", args, new ApiClient.ResponseCallback() {

            @Override
            public void onSuccess(String payload) {
                // The response may arrive after onDetach has cleared activity, or while the
                // activity is finishing; in that case nothing is touched.
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                try {
                    if (payload != null) {
                        final ArrayList<Show> items = Show.parseShows(payload);
                        // An empty list leaves the adapter unchanged and shows a no-content
                        // dialog. A null payload or any parse exception shows the generic content
                        // error instead.
                        if (items.size() > 0) {
                            setItems(items);
                        } else {
                            AppUtils.logDebug("ShowListFragment", "No Shows");
                            activity.showInfoDialog(getString(R.string.no_content_title), getString(R.string.no_show_list_text), null);
                        }
                    } else {
                        AppUtils.logDebug("ShowListFragment", "Payload error: ", "No Payload but a status code of 200");
                        activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                    }
                } catch (Exception e) {
                    AppUtils.logDebug("ShowListFragment", "Parser: ", e);
                    activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                }

                // Every outcome past the guard stops the spinner and calls
                // scheduleMessageDialogUpdate, which pairs with the showMessageDialog made before
                // the fetch.
                if (getSwipeRefreshLayout().isRefreshing()) {
                    getSwipeRefreshLayout().setRefreshing(false);
                }

                activity.scheduleMessageDialogUpdate();
            }

            @Override
            public void onError(String payload, String errorCode, int childCode) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                // A failed request gets the same cleanup as a successful one, followed by the
                // generic error dialog.
                activity.scheduleMessageDialogUpdate();

                if (getSwipeRefreshLayout().isRefreshing()) {
                    getSwipeRefreshLayout().setRefreshing(false);
                }

                activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setHasFixedSize tells RecyclerView that item changes never alter the list's own size, so
        // it can skip relaying out the container.
        getRecyclerView().setHasFixedSize(true);

        getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity()));

        ShowListFragment fragment = this;
        getSwipeRefreshLayout().setOnRefreshListener(() -> fragment.onRefresh());
    }

    @Override
    public void onDetach() {
        // The callback guards test this null, so responses that arrive after detachment are
        // dropped.
        activity = null;
        super.onDetach();
    }
}
