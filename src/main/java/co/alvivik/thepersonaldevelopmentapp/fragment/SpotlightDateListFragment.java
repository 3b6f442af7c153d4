/*
 * Lists spotlight dates as expandable groups whose children are content types, and opens the
 * matching content list screen for a tapped child. onActivityCreated sets the title, shows a
 * loading message and calls fetchData. requestData then requests Spotlight_Dates_Report with an
 * empty Bundle. A non-empty response is stored in dates and setupRecyclerView is called, and
 * createAdapter reads dates to build the ExpandableAdapter. The activity field links the adapter,
 * the callbacks and the lifecycle: it is set in onAttach, cleared in onDetach and checked before
 * any callback uses it.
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

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.ArticleListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.GalleryListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.JournalListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.OriginalContentListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.QuestionListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.VideoListActivity;
import co.alvivik.thepersonaldevelopmentapp.adapter.DividerItemDecoration;
import co.alvivik.thepersonaldevelopmentapp.adapter.ExpandableAdapter;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.binder.SpotlightContentHolder;
import co.alvivik.thepersonaldevelopmentapp.binder.SpotlightDateHolder;
import co.alvivik.thepersonaldevelopmentapp.model.SpotlightDate;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

public class SpotlightDateListFragment extends BaseListFragment {
    private BaseActivity activity;
    /**
     * Holds the parsed dates shared by the success callback and createAdapter; it stays null until
     * the first successful parse.
     */
    ArrayList<SpotlightDate> dates;

    public static SpotlightDateListFragment newInstance(Bundle args) {
        SpotlightDateListFragment fragment = new SpotlightDateListFragment();
        if (args == null) {
            args = new Bundle();
        }
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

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

        // Sets the activity on every API level; a host that is not a BaseActivity fails this cast.
        this.activity = (BaseActivity) context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected boolean isSwipeEnabled() {
        // No pull-to-refresh: the list loads once, from onActivityCreated.
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected Bundle getRequestArgs() {
        // The request carries no arguments, so the fragment's own arguments never reach the
        // server.
        return new Bundle();
    }

    @Override
    protected ExpandableAdapter createAdapter() {
        // dates is read when this runs, so it must already hold the parsed list; assigning the
        // field later does not change an adapter that already exists.
        return new ExpandableAdapter(dates) {
            private void onItemClick(SpotlightContentHolder holder, View view) {

                // Open the list screen that matches the content type of the clicked entry
                Intent intent;
                // Content names must match these literals exactly, including case and the space in
                // "Original Content"; a null name throws NullPointerException in this switch.
                switch (holder.getContentInfo().getName()) {
                    case "Videos":
                        intent = new Intent(activity, VideoListActivity.class);
                        break;
                    case "Articles":
                        intent = new Intent(activity, ArticleListActivity.class);
                        break;
                    case "Journals":
                        intent = new Intent(activity, JournalListActivity.class);
                        break;
                    case "Questions":
                        intent = new Intent(activity, QuestionListActivity.class);
                        break;
                    case "Galleries":
                        intent = new Intent(activity, GalleryListActivity.class);
                        break;
                    case "Original Content":
                        intent = new Intent(activity, OriginalContentListActivity.class);
                        break;
                    default:
                        // The fragment is named explicitly because getString() inside this anonymous
                        // adapter would not reach the fragment's string lookup.
                        activity.showWarningDialog(SpotlightDateListFragment.this.getString(R.string.spotlightcontent_display_error_title), SpotlightDateListFragment.this.getString(R.string.spotlightcontent_display_error_text), null);
                        return;
                }

                // Both extras carry the same date string; ShowListFragment checks "Spotlight_Date"
                // in its arguments to choose its spotlight title.
                intent.putExtra("Release_Date", holder.getDateInfo().getDateString());
                intent.putExtra("Spotlight_Date", holder.getDateInfo().getDateString());

                activity.startActivity(intent);


            }

            @Override
            public SpotlightDateHolder onCreateGroupViewHolder(ViewGroup parent, int type) {
                View layoutView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.spotlight_date_row, parent, false);
                // Group rows get no click listener here; only child rows open a list screen.
                return new SpotlightDateHolder(layoutView);

            }

            @Override
            public SpotlightContentHolder onCreateChildViewHolder(ViewGroup parent, int type) {
                View layoutView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.spotlight_content_row, parent, false);

                // Each child holder receives the activity and a listener bound once, which reads
                // the holder's current content and date info on each click.
                final SpotlightContentHolder holder = new SpotlightContentHolder(activity, layoutView);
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
    protected void requestData(Bundle args) {
        ApiClient.getInstance().get("/api/json/thepda/view/Spotlight_Dates_Report", args, new ApiClient.ResponseCallback() {

            @Override
            public void onSuccess(String payload) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                try {
                    if (payload != null) {
                        // The parsed list is stored in the field before setupRecyclerView, because
                        // createAdapter builds from dates. An empty list shows a no-content dialog
                        // without building the list; a null payload or a parse exception shows the
                        // generic error.
                        dates = SpotlightDate.parseSpotlights(payload);
                        if (dates.size() > 0) {
                            setupRecyclerView();
                        } else {
                            AppUtils.logDebug("SpotlightDateListFragment", "No dates");
                            activity.showInfoDialog(getString(R.string.no_content_title), getString(R.string.no_spotlight_date_list_text), null);
                        }
                    } else {
                        AppUtils.logDebug("SpotlightDateListFragment", "Payload error: ", "No Payload but a status code of 200");
                        activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                    }
                } catch (Exception e) {
                    AppUtils.logDebug("SpotlightDateListFragment", "Parser: ", e);
                    activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                }

                // Stops any refresh indicator, then calls scheduleMessageDialogUpdate on every
                // outcome past the guard, pairing with the showMessageDialog made in
                // onActivityCreated.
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

        // The action bar must exist, or requireNonNull throws here.
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_daily_spotlight_text);

        getRecyclerView().setHasFixedSize(true);

        getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity()));

        // Loading starts here rather than in onResume, so coming back to the screen without
        // recreating it does not fetch again.
        activity.showMessageDialog(getString(R.string.general_loading_message));
        this.fetchData();
    }

    @Override
    public void onDetach() {
        // The callback guards test this null, so responses that arrive after detachment are
        // ignored.
        activity = null;
        super.onDetach();
    }
}
