/*
 * Shows a swipe-refreshable list of experts fetched from the experts report, and sends a tap on a
 * row to an event talk screen, a website, an offer screen or a profile screen, depending on the
 * host and the expert's rank. Arguments given at creation are merged into args in onViewCreated,
 * and putArgument can add more values. For each request, getRequestArgs copies args and adds the
 * main screen's filters on top. onResume decides whether to load, using the visibility hint, the
 * main screen's tab flags and hasLoaded; reloadExperts then shows a loading dialog and calls the
 * inherited fetchData. requestData's callback parses the payload, optionally shuffles it and sets
 * the items, or picks an empty-result or error dialog by host type.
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
import co.alvivik.thepersonaldevelopmentapp.activity.EducatorActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.EventTalkActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ExpertActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ExpertListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.MainActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.OfferActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.SpeakerListActivity;
import co.alvivik.thepersonaldevelopmentapp.adapter.DividerItemDecoration;
import co.alvivik.thepersonaldevelopmentapp.adapter.FilterableAdapter;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.binder.ExpertHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Expert;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;
import co.alvivik.thepersonaldevelopmentapp.util.ObjectCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

/**
 * Lists experts loaded from the experts report.
 */

public class ExpertListFragment extends BaseListFragment2<Expert> {

    /**
     * Set in both attach callbacks and cleared in onDetach(), so network callbacks check it for null
     * before touching the host.
     */
    private BaseActivity activity;
    /**
     * Guards against reloading on every resume outside the main screen; onCreate(Bundle) resets it to
     * false, so each newly created fragment loads once.
     */
    private boolean hasLoaded;
    /**
     * Merged copy of the fragment arguments plus any values from putArgument; every load and
     * request reads from this bundle, not from getArguments() directly.
     */
    private Bundle args = new Bundle();

    public ExpertListFragment() {
        // Required empty public constructor
    }

    /**
     * With a null bundle no arguments are set at all, so the getArguments() null check in
     * onViewCreated is what keeps the merge from failing.
     */
    public static ExpertListFragment newInstance(final Bundle bundle) {
        ExpertListFragment f = new ExpertListFragment();
        if (bundle != null) {
            f.setArguments(bundle);
        }
        return f;
    }

    @Override
    public void onAttach(Activity hostActivity) {
        super.onAttach(hostActivity);

        // Below API level M only the Activity overload is delivered, so the host is captured here;
        // on newer levels onAttach(Context) sets it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            activity = (BaseActivity) hostActivity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires every host to be a BaseActivity; any other host throws
        // ClassCastException during attach.
        activity = (BaseActivity) context;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.expert_list, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasLoaded = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only these two hosts get the back indicator; requireNonNull throws if such a host has no
        // support action bar.
        if ((activity instanceof ExpertListActivity) || (activity instanceof SpeakerListActivity)) {
            Objects.requireNonNull(activity.getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_back_icon);
        }

        // putAll overwrites keys that are already present, so a putArgument value stored before
        // this point is replaced by an argument with the same key; the merge also repeats each
        // time the view is recreated.
        if (getArguments() != null) {
            args.putAll(getArguments());
        }

        // The callActionBar view opens the experts listing website in a browser.
        view.findViewById(R.id.callActionBar).setOnClickListener(this::openExpertsWebsite);
    }

    /**
     * Writes only into args, which onResume and getRequestArgs read, so the value takes effect on
     * the next load rather than triggering one.
     */
    public void putArgument(final String key, final String value) {
        args.putString(key, value);
    }

    /**
     * Loads the experts when the fragment resumes while visible.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Resume also fires for tabs that are not visible; loading only when getUserVisibleHint() holds keeps
        // hidden tabs from fetching.
        if (!getUserVisibleHint()) {
            return;
        }

        // On the main screen, skip lists whose tab flag is not set
        if (activity instanceof MainActivity) {
            // Full profiles
            if ((args.containsKey("Customer_Type") && Objects.requireNonNull(args.getString("Customer_Type")).equals("Full Profile"))) {
                // Example: a "Full Profile" list returns here while fullProfileSelected is false;
                // when it is true, the list goes on to the hasCategories check below and still
                // returns while hasCategories is set.
                if (!((MainActivity) activity).getExpertsFragment().fullProfileSelected) {
                    return;
                }
            }

            // Special Offers
            if ((args.containsKey("Customer_Type") && Objects.requireNonNull(args.getString("Customer_Type")).equals("Special Offer"))) {
                if (!((MainActivity) activity).getExpertsFragment().specialOfferSelected) {
                    return;
                }
            }

            // Lists without a customer type
            if (!args.containsKey("Customer_Type") && !((MainActivity) activity).getExpertsFragment().otherTabSelected) {
                // An untyped list passes only when otherTabSelected is set; if hasCategories is
                // also set, the untyped list clears it below and then loads.
                return;
            }

            // While a refresh is requested, typed lists don't load; an untyped list clears the request
            if (((MainActivity) activity).getExpertsFragment().hasCategories && args.containsKey("Customer_Type")) {
                // Typed lists never clear hasCategories themselves; they keep skipping until an
                // untyped list has loaded and reset the flag.
                return;
            }

            if (((MainActivity) activity).getExpertsFragment().hasCategories) {
                ((MainActivity) activity).getExpertsFragment().hasCategories = false;
            }
        }

        // Update action bar
        if (!(activity instanceof MainActivity)) {
            // getArgs() returns the same merged bundle; when both keys are present, Communities
            // takes precedence over Speaker_Participation for the title.
            if (getArgs().containsKey("Communities")) {
                Objects.requireNonNull(activity.getSupportActionBar())
                        .setTitle(String.format(
                                getString(R.string.actionbar_communities_experts_text),
                                getArgs().getString("Communities")));
            } else if (getArgs().containsKey("Speaker_Participation")) {
                Objects.requireNonNull(activity.getSupportActionBar())
                        .setTitle(R.string.actionbar_speaking_experts_text);
            }

            // Outside the main screen, only the first visible resume loads. Main-screen lists
            // never check or set hasLoaded, so they reload on every resume that passes the tab
            // checks.
            if (hasLoaded) return;

            hasLoaded = true;
        }

        // Fetch experts
        reloadExperts();
    }


    // Send call to fetch experts
    protected void reloadExperts() {
        // isAdded() must hold, since the loading dialog and request need an attached host; otherwise the
        // request is skipped with only a log line.
        if ((activity != null) && isAdded()) {
            // Show the loading message when the list is empty or filtered by category
            if (Objects.requireNonNull(getRecyclerView().getAdapter()).getItemCount() == 0 ||
                    (activity instanceof MainActivity && ((MainActivity) activity).getExpertsFragment().getFilterArgs().containsKey("Categories1"))) {
                // A refresh of a populated list without a category filter shows only the swipe
                // spinner, not the loading dialog; requireNonNull throws if no adapter is set yet.
                activity.scheduleMessageDialogUpdate();
                activity.showMessageDialog(getString(R.string.general_loading_message));
            }

            // Fetch experts
            fetchData();
        } else {
            AppUtils.logDebug("ExpertListFragment", "Fragment not Attached ");
        }
    }

    public Bundle getArgs() {
        return args;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Changes in the list contents are assumed not to change the RecyclerView's own size.
        getRecyclerView().setHasFixedSize(true);
        // getActivity() supplies the context for the divider, so this runs only while attached.
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity()));
        // A pull-to-refresh goes through refreshExperts, so the connectivity check runs before any
        // request.
        getSwipeRefreshLayout().setOnRefreshListener(this::refreshExperts);
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    // User selected to pull refresh content
    private void refreshExperts() {
        // When offline, no request is made and the current items stay; the spinner is stopped by
        // hand here because no callback will stop it.
        if (!activity.isNetworkConnected()) {
            Toast.makeText(
                    activity,
                    getString(R.string.error_no_connection),
                    Toast.LENGTH_SHORT
            ).show();
            getSwipeRefreshLayout().setRefreshing(false);
        } else {
            // Collapse SearchView
            if (activity instanceof MainActivity && (((MainActivity) activity).getExpertsFragment().searchView != null)
                    && !((MainActivity) activity).getExpertsFragment().searchView.isIconified()) {
                ((MainActivity) activity).getExpertsFragment().searchView.setIconified(true);
                ((MainActivity) activity).getExpertsFragment().searchView.setIconified(true);
            }
            // The search view is collapsed before reloading.
            reloadExperts();
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // A vertical linear list, using the host activity as its context.
        return new LinearLayoutManager(activity);
    }

    @Override
    protected Bundle getRequestArgs() {
        // A fresh bundle keeps the filter values out of the fragment's own args. The filters are
        // added after the copy, so a filter key overrides an argument with the same name; for
        // example, Customer_Type plus a Categories1 filter are both sent.
        final Bundle args = new Bundle();
        args.putAll(getArgs());

        // Add the main screen's filters
        if (activity instanceof MainActivity)
            args.putAll(((MainActivity) activity).getExpertsFragment().getFilterArgs());
        return args;
    }

    @Override
    protected FilterableAdapter<Expert> createAdapter() {
        return new FilterableAdapter<Expert>() {

            @Override
            public ExpertHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // On a speaker list every row uses expert2_row; otherwise view types 1 and 2 use
                // expert2_row and type 0 uses expert_row.
                int layoutId;
                if (activity instanceof SpeakerListActivity) {
                    layoutId = R.layout.expert2_row;
                } else {
                    switch (viewType) {
                        case 1:
                        case 2:
                            layoutId = R.layout.expert2_row;
                            break;
                        case 0:
                            layoutId = R.layout.expert_row;
                            break;
                        default:
                            layoutId = 0;
                            break;
                    }
                }

                final View v = LayoutInflater.from(parent.getContext())
                        .inflate(layoutId, parent, false);
                // The click listener is attached once per holder, so the row's position is read at
                // click time through getAdapterPosition, not captured at creation.
                final ExpertHolder holder = new ExpertHolder(activity, v);
                v.setOnClickListener(view -> onExpertClicked(holder, view));
                return holder;
            }

            private void onExpertClicked(final ExpertHolder holder, final View v) {
                Intent i = null;
                Expert expert = getItem(holder.getAdapterPosition());

                // On a speaker list, the event talk screen gets the client ID as a decimal string
                // plus the expert's speaker participation.
                if (activity instanceof SpeakerListActivity) {
                    i = new Intent(activity, EventTalkActivity.class);
                    i.putExtra("Client_ID", Long.toString(expert.getId()));
                    i.putExtra("Event", expert.getSpeakerParticipation());
                } else {
                    // Init intent
                    switch (expert.getTypeRank()) {

                        case 0:
                            String website = expert.getWebsite();
                            if (!expert.getWebsite().contains("http://") && !expert.getWebsite().contains("https://")) {
                                website = "http://" + expert.getWebsite();
                            }
                            i = new Intent(Intent.ACTION_VIEW, Uri.parse(website));
                            break;
                        case 1:
                            // Rank 1 opens the offer screen, keyed by the expert's ID as a decimal
                            // string.
                            i = new Intent(activity, OfferActivity.class);
                            i.putExtra("Client_ID", Long.toString(expert.getId()));
                            break;
                        case 2:
                            // Rank 2 puts no extras on the intent; the expert reaches the profile
                            // screen only through the ObjectCache entry under "expert_key", which
                            // must be stored before the activity starts.
                            ObjectCache.put(expert, "expert_key");
                            i = new Intent(activity, ExpertActivity.class);
                            break;
                    }
                }

                // Execute intent
                activity.startActivity(i);
            }
        };
    }

    @Override
    protected void requestData(Bundle args) {
        // The callback can run after the host is gone, so each handler first checks that activity
        // is non-null and not finishing.
        ApiClient.getInstance().get("/api/json/thepda/view/Experts_Report", args, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String rawData) {
                if ((activity != null) && !activity.isFinishing()) {
                    // Handled results, including an empty list, break out of this labeled block. A
                    // null payload or a parse exception falls through to the generic error dialog
                    // at the end of the block.
                    handled:
                    {
                        if (rawData != null) {
                            try {
                                ArrayList<Expert> results = Expert.parseExperts(rawData);

                                if (results.size() > 0) {
                                    // This reads the fragment's field args, not the request
                                    // parameter that shadows it, and defaults to "Free Listing"
                                    // when the key is absent. Only Full Profile and Special Offer
                                    // lists are shuffled, so their order changes on each load;
                                    // other lists keep the server's order.
                                    String category = ExpertListFragment.this.args.getString("Customer_Type", "Free Listing");

                                    if (Objects.requireNonNull(category).equals("Full Profile") || category.equals("Special Offer"))
                                        Collections.shuffle(results);

                                    setItems(results);
                                    // Jumps back to the top so a reloaded list does not keep an
                                    // old scroll offset.
                                    getRecyclerView().scrollToPosition(0);
                                } else {
                                    AppUtils.logDebug("ExpertListFragment", "No experts");

                                    // No data to display
                                    if (activity instanceof SpeakerListActivity) {
                                        activity.showInfoDialog(
                                                getString(R.string.error_no_experts_title),
                                                getString(R.string.error_no_speakers_list_text),
                                                null
                                        );
                                    } else if (activity instanceof EducatorActivity) {
                                        activity.showInfoDialog(
                                                getString(R.string.error_no_experts_title),
                                                getString(R.string.error_no_educator_experts_list_text),
                                                null
                                        );
                                    } else if (activity instanceof MainActivity
                                            && ((MainActivity) activity).getExpertsFragment().getFilterArgs().containsKey("Categories1")) {
                                        // With a Categories1 filter on the main screen, the
                                        // current position decides between a warning dialog
                                        // followed by switching to the categories tab, and a toast
                                        // followed by refreshThirdTab.
                                        if (((MainActivity) activity).getExpertsFragment().getCurrentPosition() == 2) {
                                            activity.showWarningDialog(
                                                    getString(R.string.error_no_experts_title),
                                                    getString(R.string.error_no_experts_cateogry_text),
                                                    null
                                            );
                                            ((MainActivity) activity).showCategoriesTab();
                                        } else {
                                            Toast.makeText(activity, "No Experts for this Area of Expertise and this Tab", Toast.LENGTH_SHORT).show();
                                            ((MainActivity) activity).getExpertsFragment().refreshThirdTab();
                                        }
                                    } else if (activity instanceof MainActivity) {
                                        activity.showWarningDialog(
                                                getString(R.string.error_no_experts_title),
                                                getString(R.string.error_no_experts_text),
                                                null
                                        );
                                        ((MainActivity) activity).showHomeTab();
                                    } else {
                                        activity.showInfoDialog(
                                                getString(R.string.error_no_experts_title),
                                                getString(R.string.error_no_experts_list_text),
                                                null
                                        );
                                    }
                                }

                                break handled;
                            } catch (Exception e) {
                                AppUtils.logDebug("ExpertListFragment", "Parser: ", e);
                            }
                        } else {
                            AppUtils.logDebug("ExpertListFragment", "Payload error: ", "No Payload but a status code of 200");
                        }

                        // Reached only for a null payload or a parse exception; on the main screen
                        // it also switches to the home tab.
                        activity.showWarningDialog(
                                getString(R.string.error_title),
                                getString(R.string.content_get_error),
                                null
                        );
                        if (activity instanceof MainActivity)
                            ((MainActivity) activity).showHomeTab();
                    }

                    // Runs after every outcome of the success callback, so the spinner stops
                    // whether items, an empty-result dialog or the error dialog were shown.
                    if (getSwipeRefreshLayout().isRefreshing()) {
                        getSwipeRefreshLayout().setRefreshing(false);
                    }
                    activity.scheduleMessageDialogUpdate();
                }
            }

            @Override
            public void onError(String rawData, String message, int statusCode) {
                if ((activity != null) && !activity.isFinishing()) {
                    // rawData, message and statusCode are not used; every failure shows the same
                    // generic error dialog.
                    activity.scheduleMessageDialogUpdate();

                    if (getSwipeRefreshLayout().isRefreshing()) {
                        getSwipeRefreshLayout().setRefreshing(false);
                    }

                    activity.showTitledDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                }
            }
        });
    }

    private void openExpertsWebsite(View v) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.listing.example/experts")));
    }

    @Override
    public void onDetach() {
        // Clearing the reference makes callbacks that are still pending skip all UI work.
        activity = null;
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

        // A tab that becomes visible after it has already resumed runs the load decision now.
        // Before resume, the hint is only stored, and the real onResume checks it.
        if (visible && isResumed()) {
            onResume();
        }
    }
}
