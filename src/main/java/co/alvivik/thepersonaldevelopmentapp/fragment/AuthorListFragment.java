/*
 * Shows the experts named in one book's author list, and each row opens a website, an expert
 * screen or an offer screen. The first resume after creation shows a loading dialog and calls
 * fetchData. requestData gets the experts report, keeps only experts whose client id is in the
 * semicolon-separated authors_key argument, and passes them to setItems. Both response callbacks
 * stop the refresh spinner and call scheduleMessageDialogUpdate. They skip all UI work once
 * onDetach has cleared the activity field, which the attach callbacks set.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ExpertActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.OfferActivity;
import co.alvivik.thepersonaldevelopmentapp.adapter.DividerItemDecoration;
import co.alvivik.thepersonaldevelopmentapp.adapter.FilterableAdapter;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.binder.ExpertHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Expert;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;
import co.alvivik.thepersonaldevelopmentapp.util.ObjectCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class AuthorListFragment extends BaseListFragment2<Expert> {
    /**
     * Host activity, cast to BaseActivity on attach, so a host of any other type makes the cast
     * throw. It is null after onDetach, and the response callbacks test for that before touching
     * the UI.
     */
    private BaseActivity activity;
    /**
     * False after each onCreate and true after the first onResume. So the loading dialog and the
     * first fetch run once per fragment instance, later resumes only reset the action bar, and
     * reloads come only from pull to refresh.
     */
    private boolean hasLoaded;

    /**
     * Bound to pull to refresh. When offline it stops the spinner itself, because no request is
     * made whose callback would stop it. When online the spinner keeps turning until a requestData
     * callback turns it off.
     */
    private void refresh() {
        if(!this.activity.isNetworkConnected()) {
            Toast.makeText(this.activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            this.getSwipeRefreshLayout().setRefreshing(false);
            return;
        }

        fetchData();
    }

    @SuppressWarnings("unused")
    public static AuthorListFragment newInstance(Bundle args) {

        AuthorListFragment fragment = new AuthorListFragment();
        // A null args becomes an empty Bundle, so getArguments is non-null here, though
        // book_number_key and authors_key may still be missing.
        fragment.setArguments(args == null ? new Bundle() : args);
        return fragment;
    }
    @Override
    public void onResume() {
        super.onResume();

        // requireNonNull throws if the fragment has no arguments or the host has no support action
        // bar. book_number_key fills the title's format string.
        String bookRank = Objects.requireNonNull(getArguments()).getString("book_number_key");
        Objects.requireNonNull(this.activity.getSupportActionBar()).setTitle(String.format(this.activity.getResources().getString(R.string.actionbar_book_authors_text), bookRank));
        Objects.requireNonNull(this.activity.getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_back_icon);

        if(!this.hasLoaded) {
            this.activity.showMessageDialog(getString(R.string.general_loading_message));
            fetchData();
        }
        this.hasLoaded = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_tracking_author_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        if(Build.VERSION.SDK_INT < 23) {
            this.activity = (BaseActivity)activity;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.activity = (BaseActivity)context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.hasLoaded = false;
    }

    @NonNull
    @Override
    protected FilterableAdapter<Expert> createAdapter() {
        return new FilterableAdapter<Expert>() {

            @NonNull
            ExpertHolder createHolder(@NonNull ViewGroup parent, int viewType) {
                int layoutId = 0;

                switch (viewType) {
                    case 0:
                        layoutId = R.layout.expert_row;
                        break;
                    case 1:
                    case 2:
                        layoutId = R.layout.expert2_row;
                }

                View view = LayoutInflater.from(parent.getContext())
                        .inflate(layoutId, parent, false);
                ExpertHolder holder = new ExpertHolder(activity, view);

                view.setOnClickListener(v -> onItemClicked(holder, v));
                return holder;
            }

            private void onItemClicked(ExpertHolder holder, View v) {
                Intent intent = null;
                Expert expert = getItem(holder.getAdapterPosition());
                switch (expert.getTypeRank()) {
                    case 0:
                        String website = (expert.getWebsite().contains("http://") || expert.getWebsite().contains("https://")) ? expert.getWebsite() : "http://" + expert.getWebsite();
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(website));
                        break;
                    case 2:
                        ObjectCache.put(expert, "expert_key");
                        intent = new Intent(activity, ExpertActivity.class);
                        break;
                    case 1:
                        intent = new Intent(activity, OfferActivity.class);
                        intent.putExtra("Client_ID", Long.toString(expert.getClientId()));
                        break;
                }
                AuthorListFragment.this.activity.startActivity(intent);
            }

            @NonNull
            @Override
            public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return createHolder(parent, viewType);

            }
        };
    }

    @Override
    protected void requestData(Bundle params) {
        // Each callback first checks that the activity is non-null and not finishing. A response
        // that arrives after onDetach, or while the host is closing, therefore changes nothing: no
        // spinner change, no dialog.
        ApiClient.getInstance().get("/api/json/thepda/view/Experts_Report", params, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                if (activity != null && !activity.isFinishing()) {
                    if (data != null) {
                        // Defaults for the dialog shown when nothing matches. The catch below
                        // swaps them for the generic error text.
                        String dialogTitle = getString(R.string.error_no_authors_title);
                        String dialogText = getString(R.string.error_no_authors_text);
                        boolean hasExperts = false;

                        try {
                            ArrayList<Expert> experts = Expert.parseExperts(data);

                            if (experts.size() > 0) {
                                String authorsString = Objects.requireNonNull(getArguments()).getString("authors_key");
                                // Splits authors_key on semicolons and trims the whitespace around
                                // each part, so "12 ; 7;3" gives 12, 7 and 3, and an expert with
                                // client id 7 is kept. A missing authors_key or missing arguments
                                // throws inside the try, which ends in the generic error dialog.
                                Set<String> allMatches = new HashSet<>(Arrays.asList(Objects.requireNonNull(authorsString).split("\\s*;\\s*")));
                                if (!allMatches.isEmpty()) {
                                    List<Expert> retExperts = new ArrayList<>();
                                    for (Expert expert : experts) {
                                        if(allMatches.contains(String.valueOf(expert.getClientId()))) {
                                            retExperts.add(expert);
                                        }
                                    }
                                    // Only a non-empty match list reaches setItems. With no match
                                    // the adapter is left as it was and the no-authors dialog is
                                    // shown.
                                    if (!retExperts.isEmpty()) {
                                        setItems(retExperts);
                                        hasExperts = true;
                                    }
                                }
                            } else {
                                AppUtils.logDebug("ItemTrackingAuthorListFragment", "No experts found ");
                            }
                        } catch (Exception e) {
                            AppUtils.logDebug("ItemTrackingAuthorListFragment", "Parser: ", e);
                            dialogTitle = getString(R.string.error_title);
                            dialogText = getString(R.string.content_get_error);
                        }
                        if (!hasExperts) {
                            activity.showInfoDialog(dialogTitle, dialogText, null);
                        }
                    } else {
                        AppUtils.logDebug("ItemTrackingAuthorListFragment", "Payload error: ", "No Payload but a status code of 200");
                        activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                    }

                    if (getSwipeRefreshLayout().isRefreshing()) {
                        getSwipeRefreshLayout().setRefreshing(false);
                    }
                    // Always called once a response arrives, so the loading dialog from onResume is
                    // closed.
                    activity.scheduleMessageDialogUpdate();
                }
            }

            @Override
            public void onError(String data, @NonNull String message, int id) {
                if (activity != null && !activity.isFinishing()) {
                    activity.scheduleMessageDialogUpdate();
                    if (getSwipeRefreshLayout().isRefreshing()) {
                        getSwipeRefreshLayout().setRefreshing(false);
                    }
                    activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecyclerView().setHasFixedSize(true);
        // Enable dividers between list items
        setupRecyclerView().addItemDecoration(new DividerItemDecoration(getContext()));
        // Pull to refresh
        getSwipeRefreshLayout().setOnRefreshListener(this::refresh);    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this.activity);
    }

    @Override
    protected Bundle getRequestArgs() {
        // A fresh empty Bundle on each call, with none of this fragment's arguments copied in. The
        // author filter is applied to the response in onSuccess.
        return new Bundle();
    }

    @Override
    public void onDetach() {
        // Clearing the field makes later responses fail the null check in the callbacks.
        this.activity = null;
        super.onDetach();
    }
}
