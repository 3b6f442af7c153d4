/*
 * Shows a swipe-refreshable list of communities fetched from a report endpoint, and sends a tap
 * either to a single expert or to an expert list. The first onResume after onCreate shows a
 * loading dialog and calls fetchData. The requestData callback then either turns the payload into
 * items or shows an info dialog, and after that stops the refresh spinner and calls
 * scheduleMessageDialogUpdate. The host activity reference is set in onAttach and cleared in
 * onDetach, and every network callback checks it before touching the UI.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import co.alvivik.thepersonaldevelopmentapp.activity.ExpertListActivity;
import co.alvivik.thepersonaldevelopmentapp.adapter.FilterableAdapter;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.adapter.DividerItemDecoration;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.binder.CommunityHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Community;
import co.alvivik.thepersonaldevelopmentapp.model.Expert;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;
import co.alvivik.thepersonaldevelopmentapp.util.ObjectCache;

import java.util.ArrayList;
import java.util.Objects;

public class CommunityListFragment extends BaseListFragment2<Community> {


    /**
     * Host activity cast to BaseActivity, set by the attach callbacks and nulled in onDetach, so
     * network callbacks that arrive after detach see null and do nothing. A host that is not a
     * BaseActivity makes the cast throw.
     */
    private BaseActivity activity;
    /**
     * Guards the initial load so only the first onResume after onCreate fetches; later resumes,
     * such as coming back from an opened expert, keep the current items.
     */
    private boolean loadRequested;

    /**
     * Swipe handler: when offline it shows a toast and clears the spinner itself, because no
     * request runs and so no callback would clear it.
     */
    private void refreshData() {
        if (!activity.isNetworkConnected()) {
            Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            getSwipeRefreshLayout().setRefreshing(false);
        } else {
            fetchData();
        }
    }

    /**
     * The View parameter is unused but lets this method serve as an OnClickListener reference; it
     * hands a fixed web address to whichever app handles ACTION_VIEW.
     */
    private void openExpertsWebsite(View v) {
        Intent launchExpertListIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.growth-portal.example/experts"));
        startActivity(launchExpertListIntent);
    }

    /**
     * Arguments are attached only when given, and getRequestArgs ignores them in any case and
     * sends a new empty Bundle.
     */
    public static CommunityListFragment newInstance(Bundle args) {
        CommunityListFragment fragment = new CommunityListFragment();
        if(args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        // requireNonNull turns a missing support action bar into an immediate NullPointerException
        // rather than a silent skip.
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_communities_text);
        // loadRequested is set true after this check on every resume, so this branch runs once per
        // onCreate.
        if (!loadRequested) {
            activity.showMessageDialog(getString(R.string.general_loading_message));
            fetchData();
        }
        loadRequested = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.community_list, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Older platforms only deliver the Activity variant of the attach callback
        if (Build.VERSION.SDK_INT < 23) {
            this.activity = (BaseActivity) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // On older platforms the Activity variant above assigns the same field, so the field is
        // set whichever callback the platform delivers.
        this.activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resetting here means a recreated fragment loads its data again on its first resume.
        loadRequested = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The callActionBar view in community_list links out to the experts web page.
        view.findViewById(R.id.callActionBar)
                .setOnClickListener(this::openExpertsWebsite);
    }

    @Override
    protected FilterableAdapter<Community> createAdapter() {
        return new FilterableAdapter<Community>() {

            // Looks up the community through the holder's position at click time, so the item
            // matches what the row currently shows.
            private void onCommunityClicked(CommunityHolder ch, View v) {
                final Community community = getItem(ch.getAdapterPosition());
                Intent intent;
                // A community tied to an expert opens that expert directly
                if (community.getClientId() > 0) {
                    // Only the client id is filled in, and the Expert travels through ObjectCache
                    // under expert_key rather than as an intent extra. A client id of 0 or below
                    // falls to the list branch instead.
                    Expert expert = new Expert();
                    expert.setClientId(community.getClientId());
                    ObjectCache.put(expert, "expert_key");
                    intent = new Intent(activity, ExpertActivity.class);
                } else {
                    intent = new Intent(activity, ExpertListActivity.class);
                    // The value of getName1 goes under the Communities extra; for example, a
                    // community whose name is Focus sends Communities=Focus.
                    intent.putExtra("Communities", community.getName1());
                }
                activity.startActivity(intent);

            }

            public CommunityHolder createCommunityHolder(ViewGroup parent, int viewType) {
                final View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.community_row, parent, false);
                final CommunityHolder holder = new CommunityHolder(activity, view);
                // The lambda captures the holder rather than a position, so a recycled row still
                // resolves to its current item.
                view.setOnClickListener(v -> onCommunityClicked(holder, v));
                return holder;
            }

            @Override
            public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createCommunityHolder(parent, viewType);
            }
        };
    }

    @Override
    protected void requestData(Bundle args) {
        String apiPath = "/api/json/thepda/view/Communities_Report";
        // The response can arrive after the fragment has detached, hence the activity null and
        // isFinishing checks in both callbacks.
        ApiClient.getInstance().get(apiPath, args, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String payload) {
                if (activity != null && !activity.isFinishing()) {
                    if (payload != null) {
                        try {
                            // Any exception from parsing is caught below and reported with the
                            // same generic error dialog as a missing payload.
                            final ArrayList<Community> results = Community.parseCommunities(payload);
                            // An empty but parseable result is not treated as an error: setItems
                            // is skipped, so existing items stay, and the no-content dialog is
                            // shown.
                            if (results.size() > 0) {
                                setItems(results);
                            } else {
                                AppUtils.logDebug("CommunityListFragment", "No active community data ");
                                activity.showInfoDialog(getString(R.string.no_content_title),
                                        getString(R.string.no_community_list_text), null);
                            }
                        } catch (Exception e) {
                            AppUtils.logDebug("CommunityListFragment", "Parser: ", e);
                            activity.showInfoDialog(getString(R.string.error_title),
                                    getString(R.string.content_get_error), null);

                        }
                    } else {
                        AppUtils.logDebug("CommunityListFragment", "Payload error: ", "No Payload but a status code of 200");
                        activity.showInfoDialog(getString(R.string.error_title),
                                getString(R.string.content_get_error), null);
                    }
                    // Reached on every success branch, so the spinner is cleared and the message
                    // dialog update is scheduled whether items were set or a dialog was shown.
                    if (getSwipeRefreshLayout().isRefreshing())
                        getSwipeRefreshLayout().setRefreshing(false);
                    activity.scheduleMessageDialogUpdate();
                }
            }

            @Override
            public void onError(String errorTitle, String errorMsg, int statusCode) {
                if (activity != null && !activity.isFinishing()) {
                    // The error title, message and status code are not used; this path clears the
                    // same state as success and then shows the generic error dialog.
                    activity.scheduleMessageDialogUpdate();
                    if (getSwipeRefreshLayout().isRefreshing())
                        getSwipeRefreshLayout().setRefreshing(false);
                    activity.showInfoDialog(getString(R.string.error_title),
                            getString(R.string.content_get_error), null);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Configures the list once the activity exists: fixed size, row dividers, and
        // swipe-to-refresh routed through the connectivity check in refreshData.
        setupRecyclerView().setHasFixedSize(true);
        setupRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity()));
        getSwipeRefreshLayout().setOnRefreshListener(this::refreshData);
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
        // A new empty Bundle each time, so the report request carries no parameters from this
        // fragment.
        return new Bundle();
    }

    @Override
    public void onDetach() {
        // Nulled before super so a response arriving afterwards fails the activity null check
        // instead of using a detached host.
        activity = null;
        super.onDetach();
    }
}
