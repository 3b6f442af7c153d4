/*
 * Shows a swipe-refreshable list of experiences from a report endpoint; tapping a row opens a
 * detail activity filtered to that row's id. The bundle given to newInstance is stored as the
 * fragment's arguments and returned by getRequestArgs, so it carries the request parameters. The
 * first onResume after onCreate shows a loading dialog and calls fetchData. The requestData
 * callback turns the payload into items or shows a dialog, then clears the spinner and calls
 * scheduleMessageDialogUpdate.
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
import co.alvivik.thepersonaldevelopmentapp.activity.ExperiencesActivity;
import co.alvivik.thepersonaldevelopmentapp.adapter.FilterableAdapter;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.adapter.DividerItemDecoration;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.binder.ExperienceHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Experience;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

public class ExperiencesListFragment extends BaseListFragment2<Experience> {

    /**
     * Host activity cast to BaseActivity in onAttach and nulled in onDetach; network callbacks
     * skip all work while it is null.
     */
    private BaseActivity activity;
    /**
     * True after the first onResume, so later resumes don't reload or show the loading dialog
     * again.
     */
    private boolean loadRequested;

    /**
     * Swipe handler; without a connection it clears the spinner itself, because no callback will
     * arrive to do it.
     */
    private void refreshData() {
        if (!activity.isNetworkConnected()) {
            Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            getSwipeRefreshLayout().setRefreshing(false);
        } else {
            fetchData();
        }
    }

    public static ExperiencesListFragment newInstance(Bundle args) {
        ExperiencesListFragment fragment = new ExperiencesListFragment();
        // A null argument becomes an empty Bundle, so getRequestArgs never returns null for a
        // fragment made here.
        if (args == null) {
            args = new Bundle();
        }
        // The same bundle is what getRequestArgs returns later, so the arguments passed in here
        // become the request parameters.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Swaps the up indicator for the back icon on each resume, then sets the title; a missing
        // support action bar throws NullPointerException.
        Objects.requireNonNull(activity.getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_back_icon);
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_experiences_text);
        // Runs once per onCreate, because loadRequested is set true straight after this check.
        if (!loadRequested) {
            activity.showMessageDialog(getString(R.string.general_loading_message));
            fetchData();
        }
        loadRequested = true;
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
        this.activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on creation so a recreated fragment loads again on its first resume.
        loadRequested = false;
    }

    @Override
    protected FilterableAdapter<Experience> createAdapter() {
        return new FilterableAdapter<Experience>() {

            private void onExperienceClick(ExperienceHolder eh, View v) {
                // The item is looked up at click time through the holder's current position.
                final Experience e = getItem(eh.getAdapterPosition());
                Intent intent = new Intent(activity, ExperiencesActivity.class);
                // Builds a filter expression from the id, passed as the criteria extra; for
                // example, id 42 gives (ID==42).
                String criteria = "(ID==" + e.getId() + ")";
                intent.putExtra("criteria", criteria);
                activity.startActivity(intent);
            }

            public ExperienceHolder createExperienceHolder(ViewGroup parent, int viewType) {
                final View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.experience_row, parent, false);
                final ExperienceHolder holder = new ExperienceHolder(view);
                // The lambda captures the holder, not a fixed position, so recycled rows resolve
                // to their current item.
                view.setOnClickListener(v -> onExperienceClick(holder, v));
                return holder;
            }

            @Override
            public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createExperienceHolder(parent, viewType);
            }
        };
    }

    @Override
    protected void requestData(Bundle args) {
        String apiPath = "/api/json/thepda/view/Experiences_Report";
        // Callbacks can arrive after detach, which is why both of them check activity for null and
        // for isFinishing.
        ApiClient.getInstance().get(apiPath, args, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String payload) {
                if (activity != null && !activity.isFinishing()) {
                    if (payload != null) {
                        try {
                            final ArrayList<Experience> results = Experience.parseExperiences(payload);
                            // An empty result keeps whatever items are already shown and reports
                            // no content, not an error.
                            if (results.size() > 0) {
                                setItems(results);
                            } else {
                                AppUtils.logDebug("ExperiencesListFragment", "No Experiences");
                                activity.showInfoDialog(getString(R.string.no_content_title),
                                        getString(R.string.no_experiences_list_text), null);
                            }
                        } catch (Exception e) {
                            // Parse failures share the generic error dialog with a null payload.
                            AppUtils.logDebug("ExperiencesListFragment", "Parser: ", e);
                            activity.showInfoDialog(getString(R.string.error_title),
                                    getString(R.string.content_get_error), null);
                        }
                    } else {
                        AppUtils.logDebug("ExperiencesListFragment", "Payload error: ", "No Payload but a status code of 200");
                        activity.showInfoDialog(getString(R.string.error_title),
                                getString(R.string.content_get_error), null);
                    }
                    // Reached on every success branch: the spinner stops and the message dialog
                    // update is scheduled whether or not the items changed.
                    if (getSwipeRefreshLayout().isRefreshing())
                        getSwipeRefreshLayout().setRefreshing(false);
                    activity.scheduleMessageDialogUpdate();
                }
            }

            @Override
            public void onError(String error, String errorMsg, int statusCode) {
                if (activity != null && !activity.isFinishing()) {
                    // The error arguments are not used; the user sees the same generic error
                    // dialog as for a parse failure.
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
        setupRecyclerView().setHasFixedSize(true);
        // Adds row dividers and routes swipe-to-refresh through the connectivity check in
        // refreshData.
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
        // getArguments is null only if the fragment was created without newInstance and never
        // given arguments.
        return getArguments();
    }

    @Override
    public void onDetach() {
        // Cleared before super so late responses fail the null check instead of using the detached
        // host.
        activity = null;
        super.onDetach();
    }
}
