/*
 * Shows a swipe-to-refresh list of show episodes fetched from the Show_Episodes_Report endpoint,
 * and opens ExpertActivity when a question row is tapped. The host is kept as a BaseActivity from
 * attach until detach, and each network callback checks that reference, so a response that arrives
 * after detach or while the activity is finishing is dropped. Data loads once per fragment
 * instance on its first onResume, and again only when the user swipes. Whether the argument Bundle
 * holds a "Spotlight_Date" key switches between archive and spotlight mode, changing the action
 * bar title, the up icon, and whether a tapped question's client is cached as an Expert before
 * navigating.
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
import co.alvivik.thepersonaldevelopmentapp.activity.ExpertActivity;
import co.alvivik.thepersonaldevelopmentapp.adapter.DividerItemDecoration;
import co.alvivik.thepersonaldevelopmentapp.adapter.FilterableAdapter;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.binder.QuestionHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Expert;
import co.alvivik.thepersonaldevelopmentapp.model.Question;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;
import co.alvivik.thepersonaldevelopmentapp.util.ObjectCache;

import java.util.ArrayList;
import java.util.Objects;

public class QuestionListFragment extends BaseListFragment2<Question> {

    /**
     * Host activity, set in onAttach and cleared in onDetach; the request callbacks treat null as
     * no longer attached.
     */
    private BaseActivity activity;
    /**
     * False after onCreate and true after the first onResume, so a new instance fetches once and
     * later resumes, such as returning from ExpertActivity, keep the list already shown.
     */
    private boolean dataLoaded;


    /**
     * Swipe handler: when offline it shows a toast and stops the spinner itself, because no
     * request is made that could stop it; otherwise the inherited fetchData runs and the request
     * callbacks stop the spinner.
     */
    private void refreshData() {
        if (activity.isNetworkConnected() == false) {
            Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT)
                    .show();
            getSwipeRefreshLayout().setRefreshing(false);
        } else {
            fetchData();
        }
    }

    /**
     * A null Bundle becomes an empty one so getArguments is non-null; an empty Bundle has no
     * "Spotlight_Date" key and so gives archive mode.
     */
    public static QuestionListFragment newInstance(Bundle args) {
        QuestionListFragment ql = new QuestionListFragment();
        if (args == null) {
            args = new Bundle();
        }
        ql.setArguments(args);
        return ql;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set action bar
        if (getArguments() == null || !getArguments().containsKey("Spotlight_Date")) {
            // Only the presence of the key is checked, not its value; the back up-icon is set only
            // in spotlight mode.
            Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_questions_archive_text);
        } else {
            Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_questions_spotlight_text);
            activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_icon);
        }

        // First touch? Load some data!
        if (dataLoaded == false) {
            // The loading dialog shown here is dismissed through scheduleMessageDialogUpdate,
            // which both request callbacks call.
            activity.showMessageDialog(getString(R.string.general_loading_message));
            fetchData();
        }
        dataLoaded = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 this overload records the host, and onAttach(Context) records it on every
        // level; the host must extend BaseActivity or the cast throws ClassCastException.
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
        // Reset for each new instance so its first onResume triggers the initial load.
        dataLoaded = false;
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
        // Returns the same Bundle that newInstance stored, handed to BaseListFragment2 as the
        // request arguments.
        return getArguments();
    }

    @Override
    protected FilterableAdapter<Question> createAdapter() {
        return new FilterableAdapter<Question>() {

            public QuestionHolder createHolder(ViewGroup parent, int viewType) {

                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_row, parent, false);
                // The final holder is captured so the listener reads the adapter position at click
                // time, not at creation, since rows are recycled for other positions.
                final QuestionHolder viewHolder = new QuestionHolder(v);
                v.setOnClickListener(view -> onItemClick(viewHolder, view));

                return viewHolder;
            }

            private void onItemClick(final QuestionHolder viewHolder, View view) {

                // Starting Expert activity for the selected question
                Question questionSelected = getItem(viewHolder.getAdapterPosition());
                Intent intent = new Intent(activity, ExpertActivity.class);

                // Create an Expert Object, save to cache
                if (getArguments() != null && getArguments().containsKey("Spotlight_Date")) {
                    // Only in spotlight mode is the question's client id wrapped in an Expert and
                    // cached under "expert_key" before the activity starts; the tab and id extras
                    // below are added in both modes.
                    Expert expert = new Expert(questionSelected.getClientId());
                    ObjectCache.put(expert, "expert_key");
                }

                // Select the right pager tab
                intent.putExtra("tab_select", 4);

                // Select specific question
                intent.putExtra("selected_id", questionSelected.getId());
                activity.startActivity(intent);
            }

            @Override
            public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                // Delegates to createHolder so every created row gets the click listener.
                return createHolder(viewGroup, i);
            }
        };
    }

    //
    // Override BaseListFragment2 methods for network operation and Activity callbacks.
    //

    @Override
    protected void requestData(Bundle params) {
        // Requests the Questions_Report view with the given params; results come back only through
        // the callback below.
        ApiClient.getInstance().get("/api/json/thepda/view/Questions_Report", params,
                new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String json) {
                        // Guards against a response arriving after onDetach cleared activity or
                        // while the host finishes, since the dialogs and toasts below need a live
                        // activity.
                        if (activity != null && !activity.isFinishing()) {
                            ArrayList<Question> questions;
                            if (json != null) {
                                try {
                                    questions = Question.parseQuestions(json);

                                    // A valid but empty list adds nothing and shows a no-content
                                    // dialog, while a parse failure or a null body shows the
                                    // generic content error instead.
                                    if (questions.size() > 0) {
                                        addItems(questions);
                                    } else {
                                        AppUtils.logDebug("QuestionListFragment", "No Questions");
                                        // Show error
                                        activity.showInfoDialog(getString(R.string.no_content_title),
                                                getString(R.string.no_question_list_text), null);
                                    }

                                } catch (Exception excpt) {
                                    // Catches anything thrown by parsing or by addItems, so
                                    // neither escapes the callback.
                                    AppUtils.logDebug("QuestionListFragment", "Parser: ", excpt);

                                    // Show generic error
                                    activity.showInfoDialog(getString(R.string.error_title),
                                            getString(R.string.content_get_error), null);
                                }
                            } else {
                                AppUtils.logDebug("QuestionListFragment", "Payload error: ", "No Payload but a status code of 200");

                                // No payload (but 200 status)
                                activity.showInfoDialog(getString(R.string.error_title),
                                        getString(R.string.content_get_error), null);
                            }

                            // Set state
                            if (getSwipeRefreshLayout().isRefreshing()) {
                                // Runs after every branch above, so a swipe spinner stops whether
                                // the load succeeded, was empty or failed.
                                getSwipeRefreshLayout().setRefreshing(false);
                            }

                            // Dismiss load message
                            activity.scheduleMessageDialogUpdate();
                        }
                    }

                    @Override
                    public void onError(String error, String requestUri, int statusCode) {
                        // Same guard as onSuccess; error, requestUri and statusCode go unused, so
                        // every failure shows the same generic dialog.
                        if (activity != null && !activity.isFinishing()) {
                            // Dismiss load message
                            activity.scheduleMessageDialogUpdate();

                            // Set state
                            if (getSwipeRefreshLayout().isRefreshing()) {
                                getSwipeRefreshLayout().setRefreshing(false);
                            }

                            // Show error
                            activity.showInfoDialog(getString(R.string.error_title),
                                    getString(R.string.content_get_error), null);
                        }
                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Configures the list after the base class runs; the refresh listener routes swipes to
        // refreshData, which checks connectivity before fetching.
        super.onActivityCreated(savedInstanceState);

        // Initialize RecyclerView
        getRecyclerView().setHasFixedSize(true);

        // Set up divider decoration
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getContext()));

        // Set refresh listener
        getSwipeRefreshLayout().setOnRefreshListener(this::refreshData);
    }

    @Override
    public void onDetach() {
        // Cleared before super so any later network callback finds null and returns without
        // touching the UI.
        activity = null;
        super.onDetach();
    }
}
