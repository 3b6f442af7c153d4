/*
 * Shows topics as expandable groups whose children are sub-topics, fetched from Topics_Report with
 * no request parameters. Each time the activity is created, onActivityCreated sets the title,
 * shows a loading dialog and calls fetchData. A successful, non-empty parse is stored in the
 * topics field and followed by setupRecyclerView. createAdapter reads that field at the moment it
 * runs, so the adapter only holds the topics that were present when it was made. Swipe refresh is
 * off. Tapping a sub-topic routes by its name to one of four list activities, passing the parent
 * topic's title.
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

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.ArticleListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.GalleryListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.OriginalContentListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.VideoListActivity;
import co.alvivik.thepersonaldevelopmentapp.adapter.DividerItemDecoration;
import co.alvivik.thepersonaldevelopmentapp.adapter.ExpandableAdapter;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.binder.SubTopicHolder;
import co.alvivik.thepersonaldevelopmentapp.binder.TopicHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Topic;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

/**
 * This fragment shows the list of topics
 */
public class TopicListFragment extends BaseListFragment{

    /**
     * Null until the first successful parse; each parse replaces the whole list, even when the new
     * list is empty.
     */
    ArrayList<Topic> topics;

    /**
     * Cleared in onDestroyView and set again in onActivityCreated. The callbacks check it for null
     * before any use.
     */
    private BaseActivity activity;


    public static TopicListFragment newInstance(Bundle args) {
        TopicListFragment fragment = new TopicListFragment();
        fragment.setArguments(args == null ? new Bundle() : args);
        return fragment;
    }

    /**
     * Nothing is loaded here; loading happens in onActivityCreated instead, with no flag to skip
     * repeat loads.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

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
    protected Bundle getRequestArgs() {
        // Always an empty bundle, so any arguments passed to newInstance do not reach the request.
        return new Bundle();
    }

    @Override
    protected ExpandableAdapter createAdapter() {
        return new ExpandableAdapter(topics) {

            private void onSubTopicClick(final SubTopicHolder subtopicHolder, final View v) {
                Intent intent;

                // The match is an exact, case-sensitive string compare. An unknown name shows a
                // warning and returns before any intent is built, which is also what keeps intent
                // definitely assigned below.
                switch(subtopicHolder.getSubTopic().getName()) {
                    case "Videos":
                        intent = new Intent(activity, VideoListActivity.class);
                        break;
                    case "Galleries":
                        intent = new Intent(activity, GalleryListActivity.class);
                        break;
                    case "Original Content":
                        intent = new Intent(activity, OriginalContentListActivity.class);
                        break;
                    case "Articles":
                        intent = new Intent(activity, ArticleListActivity.class);
                        break;
                    default:
                        activity.showWarningDialog(
                                TopicListFragment.this.getString(R.string.subtopic_display_error_title),
                                TopicListFragment.this.getString(R.string.subtopic_display_error_text),
                                null
                        );
                       return;
                   }

                // For a "Videos" sub-topic under a topic titled X, this opens VideoListActivity
                // with the extra Topic set to X.
                intent.putExtra("Topic", subtopicHolder.getTopic().getTitle());
                activity.startActivity(intent);
            }

            public TopicHolder createTopicHolder (final ViewGroup parent, final int viewType){
                final View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.topic_row, parent, false);
                return new TopicHolder(view);
            }

            public SubTopicHolder createSubTopicHolder (final ViewGroup parent, final int viewType){
                final View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.sub_topic_row, parent, false);

                // Unlike the topic holder, the sub-topic holder is given the activity as well as
                // its view.
                final SubTopicHolder subTopicHolder = new SubTopicHolder(activity, view);

                // The holder is captured so the click handler can read the sub-topic and its
                // parent topic at click time.
                view.setOnClickListener(view1 -> this.onSubTopicClick(subTopicHolder, view1));
                return subTopicHolder;
            }

            @Override
            public com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder onCreateChildViewHolder(final ViewGroup parent, final int viewType) {
                return createSubTopicHolder(parent, viewType);
            }

            @Override
            public com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder onCreateGroupViewHolder(final ViewGroup parent, final int viewType) {
                return createTopicHolder(parent, viewType);
            }
        };
    }

    @Override
    protected void requestData(Bundle args) {
        ApiClient.getInstance().get("/api/json/thepda/view/Topics_Report", args, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(final String payload) {

                if (activity == null || activity.isFinishing()) {
                    return;
                }

                if (payload != null) {
                    try {
                        // Assigned before the size check, so an empty reply still replaces any
                        // earlier list.
                        topics = Topic.parseTopics(payload);

                        if(topics.size() > 0){
                            // The recycler is set up only for a non-empty list; when the list is
                            // empty, a "no content" dialog is shown instead.
                            TopicListFragment.this.setupRecyclerView();
                        }else {
                            AppUtils.logDebug("TopicListFragment","No topics");
                            activity.showInfoDialog(getString(R.string.no_content_title),getString(R.string.no_topics_list_text),null);
                        }

                    } catch (Exception e) {
                        AppUtils.logDebug("TopicListFragment", "Parser: ", e);
                        activity.showInfoDialog(getString(R.string.error_title),getString(R.string.content_get_error),null);
                    }

                }else{
                    AppUtils.logDebug("TopicListFragment", "Payload error: ", "No Payload but a status code of 200");
                    activity.showInfoDialog(getString(R.string.error_title),getString(R.string.content_get_error),null);
                }

                // Stops the spinner if one is showing, the same as in the error path.
                if( TopicListFragment.this.getSwipeRefreshLayout().isRefreshing() ) {
                    TopicListFragment.this.getSwipeRefreshLayout().setRefreshing(false);
                }

                // Runs after every outcome that gets past the early return.
                activity.scheduleMessageDialogUpdate();
            }

            @Override
            public void onError(String payload, String error, int statusCode) {

                if (activity == null || activity.isFinishing()) {
                    return;
                }

                // An error leaves topics and the recycler exactly as they were.
                activity.scheduleMessageDialogUpdate();
                if( TopicListFragment.this.getSwipeRefreshLayout().isRefreshing() ) {
                    TopicListFragment.this.getSwipeRefreshLayout().setRefreshing(false);
                }
                activity.showInfoDialog(getString(R.string.error_title),getString(R.string.content_get_error),null);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Re-read here because onDestroyView nulls the field, and this runs again when the view is
        // rebuilt.
        activity = (BaseActivity) getActivity();

        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_topic_text);

        getRecyclerView().setHasFixedSize(true);
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity()));

        // show loading message
        activity.showMessageDialog(getString(R.string.general_loading_message));

        // Every call here sends a new request.
        this.fetchData();
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Uses the cached activity as the context, so it needs the field to be set at this point.
        return new LinearLayoutManager(activity);
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view is torn down so late callbacks return early.
        activity = null;
        super.onDestroyView();
    }
}
