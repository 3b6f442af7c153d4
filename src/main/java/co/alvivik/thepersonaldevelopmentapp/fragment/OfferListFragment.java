/*
 * Shows a swipe-refreshable list of offers in a host BaseActivity, loaded from the Offers_Report
 * endpoint. The fragment's arguments are copied by getRequestArgs to serve as request parameters,
 * and onResume also uses them to pick the action bar title. The first resume shows a loading
 * dialog and fetches. Later resumes only reset the title, and swipe-to-refresh fetches again when
 * online. The requestData callback fills the adapter or shows a dialog, stops the refresh spinner
 * and calls scheduleMessageDialogUpdate, and it does nothing once activity is null or finishing.
 * Tapping a row opens OfferActivity with an ID criteria string for that offer.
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
import co.alvivik.thepersonaldevelopmentapp.activity.EventOfferListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.OfferActivity;
import co.alvivik.thepersonaldevelopmentapp.adapter.DividerItemDecoration;
import co.alvivik.thepersonaldevelopmentapp.adapter.FilterableAdapter;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.binder.OfferHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Offer;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

public class OfferListFragment extends BaseListFragment2<Offer> {

    /**
     * Host activity, cast from the attach context. It is set to null in onDestroyView so late
     * network callbacks are ignored.
     */
    private BaseActivity activity;
    /**
     * False from onCreate until the first onResume, which limits the loading dialog and the
     * automatic fetch to one per fragment instance.
     */
    private boolean loadStarted;

    private void refreshIfConnected() {
        // When offline no request runs, so the spinner started by the swipe must be stopped here.
        // When online, the response callbacks stop it.
        if (!activity.isNetworkConnected()) {
            Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            getSwipeRefreshLayout().setRefreshing(false);
        } else {
            fetchData();
        }
    }

    public static OfferListFragment newInstance(Bundle bundle) {
        OfferListFragment fragment = new OfferListFragment();

        // A null bundle becomes an empty one, so getArguments() is never null for instances made
        // here. Both onResume and getRequestArgs depend on that.
        fragment.setArguments(bundle == null ? new Bundle() : bundle);

        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The up indicator becomes the back icon only when the host is EventOfferListActivity.
        if (activity instanceof EventOfferListActivity) {
            Objects.requireNonNull(activity.getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_back_icon);
        }

        // The presence of the "Offer_Event" key alone selects the events title, whatever its
        // value.
        if (Objects.requireNonNull(getArguments()).containsKey("Offer_Event")) {
            Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_special_offers_events_text);
        } else {
            Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_special_offers_text);
        }

        // Example: the first resume shows the dialog and fetches. Returning from OfferActivity
        // resumes again with loadStarted true, so the list is kept and no request is made.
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
        // version, and in either method a host that isn't a BaseActivity throws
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

        loadStarted = false;
    }

    @Override
    protected FilterableAdapter<Offer> createAdapter() {
        return new FilterableAdapter<Offer>() {
            private void onItemClick(OfferHolder holder, View view) {
                // The position is read from the holder at click time, so it reflects list changes
                // made after the row was created.
                Offer offer = getItem(holder.getAdapterPosition());

                Intent intent = new Intent(activity, OfferActivity.class);
                // Criteria example: an offer with ID 42 sends "(ID==42)" to OfferActivity.
                intent.putExtra("criteria", "(ID==" + offer.getId() + ")");

                activity.startActivity(intent);
            }

            public OfferHolder createHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.offer_row, parent, false);
                OfferHolder holder = new OfferHolder(view);

                view.setOnClickListener(v -> onItemClick(holder, v));

                return holder;
            }

            @Override
            public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Delegates to createHolder so each row gets an OfferHolder with its click
                // listener already attached.
                return createHolder(parent, viewType);
            }
        };
    }

    @Override
    protected void requestData(Bundle arguments) {
        // Sends the argument bundle unchanged with the GET. Both callbacks do their work only
        // while activity is set and not finishing.
        ApiClient.getInstance().get("/api/json/thepda/view/Offers_Report", arguments, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseString) {
                if (activity != null && !activity.isFinishing()) {
                    if (responseString != null) {
                        try {
                            ArrayList<Offer> offers = Offer.parseOffers(responseString);
                            // An empty result leaves the current items in the adapter and only
                            // shows the no-offers dialog.
                            if (offers.size() > 0) {
                                setItems(offers);
                            } else {
                                AppUtils.logDebug("OfferListFragment", "No Offers");
                                activity.showInfoDialog(
                                        getString(R.string.no_content_title),
                                        getString(R.string.no_offer_list_text),
                                        null
                                );
                            }
                        } catch (Exception e) {
                            // A parse exception of any type is logged and reported with the
                            // generic content error dialog, and the list stays as it was.
                            AppUtils.logDebug("OfferListFragment", "Parser: ", e);

                            activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                        }
                    } else {
                        AppUtils.logDebug("OfferListFragment", "Payload error: ", "No Payload but a status code of 200");

                        activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                    }

                    // This runs after every branch above, so a swipe refresh always ends once a
                    // response is handled.
                    if (getSwipeRefreshLayout().isRefreshing()) {
                        getSwipeRefreshLayout().setRefreshing(false);
                    }

                    activity.scheduleMessageDialogUpdate();
                }
            }

            @Override
            public void onError(String message, String detail, int code) {
                if (activity != null && !activity.isFinishing()) {
                    // The message dialog update is scheduled before the error dialog is shown. The
                    // message, detail and code are not shown to the user.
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

        // Tells the RecyclerView its size doesn't depend on adapter contents, then adds a divider
        // decoration between rows.
        setupRecyclerView().setHasFixedSize(true);
        setupRecyclerView().addItemDecoration(new DividerItemDecoration(getContext()));

        // Swipe gestures go through the connectivity check rather than calling fetchData directly.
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
        // Returns a copy, so the request bundle can be changed without altering the fragment's
        // arguments. The copy needs non-null arguments, which newInstance ensures.
        return new Bundle(getArguments());
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so that callbacks arriving after the view is gone see null and skip
        // all UI work.
        activity = null;

        super.onDestroyView();
    }
}
