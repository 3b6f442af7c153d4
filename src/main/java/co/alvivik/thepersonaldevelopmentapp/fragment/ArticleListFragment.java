/*
 * Lists articles from the "/api/json/thepda/view/Articles_Report" endpoint in a swipe-to-refresh
 * list, and uses the fragment arguments both as the request parameters and to pick the action bar
 * title. The first onResume after onCreate shows a loading dialog and calls fetchData. The
 * response callbacks in requestData either pass the parsed articles to setItems or show a warning
 * dialog, and in every case stop the refresh spinner and call scheduleMessageDialogUpdate. Tapping
 * a row opens ExpertActivity for that article. The host activity is kept in a field that is set on
 * attach and cleared on detach, so the callbacks check it for null before use.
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
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.binder.ArticleHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Article;
import co.alvivik.thepersonaldevelopmentapp.model.Expert;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;
import co.alvivik.thepersonaldevelopmentapp.util.ObjectCache;

import java.util.ArrayList;
import java.util.Objects;

/**
 * A fragment representing a list of Items.
 */
public class ArticleListFragment extends BaseListFragment2<Article> {


    /**
     * Set to false in onCreate and to true after each onResume, so only the first resume of an
     * instance fetches data and shows the loading dialog; after that, a swipe refresh is the only
     * way to fetch again.
     */
    private boolean dataRequested;
    /**
     * The host cast to BaseActivity, which means any other host throws ClassCastException on
     * attach; it is null after onDetach, which the request callbacks rely on.
     */
    private BaseActivity activity;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ArticleListFragment() {
    }


    /**
     * Handles swipe-to-refresh; when offline no request is made, so the spinner has to be stopped
     * here or it would keep spinning.
     */
    private void refreshIfConnected() {
        if (!activity.isNetworkConnected()) {
            Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            getSwipeRefreshLayout().setRefreshing(false);
            return;
        }
        fetchData();
    }

    /**
     * A null argument is replaced by an empty Bundle, so instances made here always have
     * arguments; with no keys they get the archive title.
     */
    public static ArticleListFragment newInstance(Bundle args) {
        ArticleListFragment frag = new ArticleListFragment();
        frag.setArguments(args == null ? new Bundle() : args);
        return frag;
    }


    @Override
    public void onResume() {
        super.onResume();


        // Topic is checked before Spotlight_Date, so arguments holding both get the topic title,
        // with the Topic value formatted into it; only these two branches set the back indicator.
        if(getArguments() != null && getArguments().containsKey("Topic")){
            Objects.requireNonNull(activity.getSupportActionBar()).setTitle(String.format(activity.getResources().getString(R.string.actionbar_articles_topic_text), getArguments().get("Topic")));
            activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_icon);

        }else if(getArguments() != null && getArguments().containsKey("Spotlight_Date")){
            Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_articles_spotlight_text);
            activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_icon);
        }else{
            Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_articles_archive_text);
        }

        // Shows the loading dialog before the request; the callbacks end it through
        // scheduleMessageDialogUpdate.
        if (!dataRequested) {
            activity.showMessageDialog(getString(R.string.general_loading_message));
            fetchData();
        }

        dataRequested = true;



    }

    @Override
    public void onAttach(Activity activity) {
        // The Context overload below also sets the field, so this one only assigns it on API
        // levels below 23.
        super.onAttach(activity);
        // support for old android versions
        if (Build.VERSION.SDK_INT < 23) {
            this.activity = (BaseActivity) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        dataRequested = false;
    }



    @Override
    protected FilterableAdapter<Article> createAdapter() {

        // Each inflated row is wired to openExpert, which starts ExpertActivity for the tapped
        // article.
        return new FilterableAdapter<Article>() {

            private void openExpert(ArticleHolder holder, View view) {
                // The position is read when the row is clicked, not when the holder is created, so
                // it matches the holder's current place in the adapter.
                Article article = getItem(holder.getAdapterPosition());
                Intent intent = new Intent(activity, ExpertActivity.class);
                // The article's client is cached under "expert_key" only when the list was opened
                // for a topic or a spotlight; the plain archive list skips this.
                if(ArticleListFragment.this.getArguments() != null && (ArticleListFragment.this.getArguments().containsKey("Topic") || ArticleListFragment.this.getArguments().containsKey("Spotlight_Date"))) ObjectCache.put(new Expert(article.getClientId()), "expert_key");
                // Asks ExpertActivity to open tab 2 with this article's id selected.
                intent.putExtra("tab_select", 2);
                intent.putExtra("selected_id", article.getId());
                activity.startActivity(intent);
            }

            @Override
            public ArticleHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

                View article_row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.article_row, viewGroup, false);
                final ArticleHolder holder = new ArticleHolder(article_row);

                article_row.setOnClickListener(view -> openExpert(holder, view));

                return holder;
            }
        };
    }


    @Override

    protected void requestData(Bundle args) {
        ApiClient.getInstance().get("/api/json/thepda/view/Articles_Report", args, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String payload) {

                // If the fragment was detached or the activity is finishing, the response is
                // dropped, and no dialog or spinner update is made.
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                if (payload != null) {
                    try {
                        ArrayList<Article> articles = Article.parseArticles(payload);
                        // An empty result leaves the current items as they are and shows a "no
                        // content" warning instead.
                        if (articles.size() > 0) {
                            setItems(articles);
                        } else {
                            AppUtils.logDebug("ArticleListFragment", "No Articles");
                            activity.showWarningDialog(getString(R.string.no_content_title), getString(R.string.no_article_list_text), null);
                        }
                    } catch (Exception e) {
                        AppUtils.logDebug("ArticleListFragment", "Parser: ", e);
                        activity.showWarningDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                    }
                } else {
                    AppUtils.logDebug("ArticleListFragment", "Payload error: ", "No Payload but a status code of 200");
                    activity.showWarningDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                }

                // Stops the spinner when a swipe started this request; the initial load does not
                // show one.
                if (getSwipeRefreshLayout().isRefreshing()) {
                    getSwipeRefreshLayout().setRefreshing(false);
                }

                // Runs on every path that reaches this point, so the loading dialog from onResume
                // is always dealt with.
                activity.scheduleMessageDialogUpdate();
            }

            @Override
            public void onError(String id, String errorMessage, int statusCode) {
                // Mirrors onSuccess: drop the response after detach, otherwise update the dialog,
                // stop the spinner and show a warning.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                activity.scheduleMessageDialogUpdate();
                if (getSwipeRefreshLayout().isRefreshing()) {
                    getSwipeRefreshLayout().setRefreshing(false);
                }
                activity.showWarningDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle ss) {
        super.onActivityCreated(ss);
        getRecyclerView().setHasFixedSize(true);
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity()));

        // Swipe refresh goes through the connectivity check rather than calling fetchData
        // directly.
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
        // The fragment arguments are sent as the request parameters, so the Topic or
        // Spotlight_Date key also filters the report.
        return getArguments();
    }

    @Override
    public void onDetach() {
        // Clearing the reference lets late network callbacks see null and return early.
        activity = null;
        super.onDetach();
    }


}
