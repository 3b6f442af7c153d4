/*
 * Lists the lessons from the lessons report, and a row opens the expert screen with that lesson
 * selected. The first resume after creation shows a loading dialog and calls fetchData.
 * requestData passes the parsed lessons to setItems or shows a no-content or error dialog, and
 * both callbacks stop the spinner and call scheduleMessageDialogUpdate. When Spotlight_Date is in
 * the arguments, the title changes, a back icon appears, and a click also puts an Expert for the
 * lesson's client into ObjectCache. getRequestArgs returns the arguments themselves, not a copy.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.binder.JournalHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Expert;
import co.alvivik.thepersonaldevelopmentapp.model.Lesson;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;
import co.alvivik.thepersonaldevelopmentapp.util.ObjectCache;

import java.util.ArrayList;
import java.util.Objects;

public class JournalListFragment extends BaseListFragment2<Lesson> {

    /**
     * Host activity set on attach and cleared on detach. The response callbacks test it for null.
     */
    private BaseActivity activity;
    /**
     * Reset in onCreate and set after the first resume, so the loading dialog and fetch run once
     * per instance.
     */
    private boolean hasLoaded;

    /**
     * When offline it stops the spinner here, since no request is made whose callback would stop
     * it.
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
    public static JournalListFragment newInstance(Bundle args) {

        JournalListFragment fragment = new JournalListFragment();
        // A null args becomes an empty Bundle, so getArguments returns a Bundle for instances
        // built here.
        fragment.setArguments(args == null ? new Bundle() : args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the presence of Spotlight_Date matters here, not its value. The archive title gets
        // no back icon from this method.
        if((getArguments() != null) && getArguments().containsKey("Spotlight_Date")) {
            Objects.requireNonNull(this.activity.getSupportActionBar()).setTitle(R.string.actionbar_journals_spotlight_text);
            this.activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_icon);
        } else {
            Objects.requireNonNull(this.activity.getSupportActionBar()).setTitle(R.string.actionbar_journals_archive_text);
        }

        if(!this.hasLoaded) {
            this.activity.showMessageDialog(getString(R.string.general_loading_message));
            fetchData();
        }
        this.hasLoaded = true;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Below API 23 this deprecated overload also stores the host. The Context overload assigns
        // the same field with no version check.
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
    protected FilterableAdapter<Lesson> createAdapter() {
        return new FilterableAdapter<Lesson>() {

            @NonNull
            JournalHolder createHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.journal_row, parent, false);
                JournalHolder holder = new JournalHolder(view);

                view.setOnClickListener(v -> onItemClicked(holder, v));
                return holder;
            }

            // startActivity comes after the cache step, so in the spotlight case the Expert is
            // already in ObjectCache under expert_key when the screen starts. Outside the
            // spotlight nothing is put, and the intent carries only the tab and the lesson id.
            private void onItemClicked(JournalHolder holder, View v) {
                Lesson lesson = getItem(holder.getAdapterPosition());

                Intent intent = new Intent(JournalListFragment.this.activity, ExpertActivity.class);

                // Opened from the spotlight: cache the lesson's expert for the expert screen
                if((getArguments() != null) && getArguments().containsKey("Spotlight_Date")) {
                    ObjectCache.put(new Expert(lesson.getClientId()), "expert_key");
                }
                intent.putExtra("tab_select", 3);
                intent.putExtra("selected_id", lesson.getLessonId());
                JournalListFragment.this.activity.startActivity(intent);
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
        // An empty parse result gives the no-content dialog, a parse exception gives the generic
        // error, and a null body also gives the generic error. In every case the spinner stops and
        // the loading dialog update is scheduled.
        ApiClient.getInstance().get("/api/json/thepda/view/Lessons_Report", params, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                if (activity != null && !activity.isFinishing()) {
                    if (data != null) {
                        try {
                            ArrayList<Lesson> lessons = Lesson.parseLessons(data);
                            if (lessons.size() > 0) {
                                setItems(lessons);
                            } else {
                                AppUtils.logDebug("JournalListFragment", "No Lessons");
                                activity.showInfoDialog(getString(R.string.no_content_title), getString(R.string.no_journal_list_text), null);
                            }
                        } catch (Exception e) {
                            AppUtils.logDebug("JournalListFragment", "Parser: ", e);
                            activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                        }
                    } else {
                        AppUtils.logDebug("JournalListFragment", "Payload error: ", "No Payload but a status code of 200");
                        activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                    }

                    if (getSwipeRefreshLayout().isRefreshing()) {
                        getSwipeRefreshLayout().setRefreshing(false);
                    }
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
        // Runs after the view exists and before onResume starts the first fetch, so the list and
        // the refresh listener are ready when data arrives.
        setupRecyclerView().setHasFixedSize(true);
        // Enable dividers between list items
        setupRecyclerView().addItemDecoration(new DividerItemDecoration(getContext()));
        // Pull to refresh
        getSwipeRefreshLayout().setOnRefreshListener(this::refresh);
    }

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
        // Returns the arguments Bundle itself, so any change the caller makes to it also changes
        // what onResume and the click handler read, including Spotlight_Date.
        return getArguments();
    }

    @Override
    public void onDetach() {
        // Clearing the field makes later responses fail the null check in the callbacks.
        this.activity = null;
        super.onDetach();
    }
}
