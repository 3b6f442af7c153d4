/*
 * Lists categories from the "/api/json/thepda/view/Categories_Report" endpoint in a
 * swipe-to-refresh list hosted by MainActivity. Loading is delayed until the fragment is both
 * resumed and marked visible to the user: setUserVisibleHint reruns onResume once both hold, and
 * the first such resume shows a loading dialog and fetches. An empty result, a parse failure or a
 * null payload shows an info dialog and sends the user back to the home tab. Tapping a category
 * sets it as the only category filter on MainActivity's experts fragment and refreshes the
 * navigation menu.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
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
import co.alvivik.thepersonaldevelopmentapp.activity.MainActivity;
import co.alvivik.thepersonaldevelopmentapp.adapter.DividerItemDecoration;
import co.alvivik.thepersonaldevelopmentapp.adapter.FilterableAdapter;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.binder.CategoryHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Category;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import java.util.ArrayList;

/**
 * A fragment representing a list of Items.
 */
public class CategoryListFragment extends BaseListFragment2<Category> {


    /**
     * Guards the one-time initial fetch; set to true only when a visible resume has run.
     */
    private boolean dataRequested;
    /**
     * Host cast to BaseActivity and also cast to MainActivity for navigation calls; null after
     * onDetach.
     */
    private BaseActivity activity;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public CategoryListFragment() {
    }


    /**
     * Stops the spinner itself when offline, since no request will run to stop it.
     */
    private void refreshIfConnected() {
        if (!activity.isNetworkConnected()) {
            Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            getSwipeRefreshLayout().setRefreshing(false);
            return;
        }
        fetchData();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Resume work is skipped while the fragment is not in the state getUserVisibleHint() checks, and the
        // visibility hook below reruns it once that changes.
        if(!getUserVisibleHint())return;

        // Runs only on the first visible resume, for example the first time the user switches to
        // this tab.
        if (!dataRequested) {
            activity.showMessageDialog(getString(R.string.general_loading_message));
            fetchData();
        }

        // Every visible resume scrolls back to the top of the list.
        getRecyclerView().scrollToPosition(0);

        dataRequested = true;
    }

    @Override
    public void onAttach(Activity activity) {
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
    protected FilterableAdapter<Category> createAdapter() {

        return new FilterableAdapter<Category>() {

            // Assumes the host is MainActivity. The experts filter is cleared before the new arg
            // is added, so after a tap "Categories1" is the only filter, holding the selected
            // category's name.
            private void selectCategory(CategoryHolder holder, View view) {
                final Category selectedCategory = getItem(holder.getAdapterPosition());

                ((MainActivity)activity).getExpertsFragment().clearFilterArgs();
                ((MainActivity)activity).getExpertsFragment().putFilterArg("Categories1", selectedCategory.getName());
                ((MainActivity)activity).updateNavigationMenu();

            }

            @Override
            public CategoryHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

                View article_row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_row, viewGroup, false);
                final CategoryHolder holder = new CategoryHolder(article_row);

                article_row.setOnClickListener((view) -> selectCategory(holder, view));


                return holder;
            }
        };
    }


    @Override
    protected void requestData(Bundle args) {
        // Always requested with the empty Bundle from getRequestArgs, so the fragment arguments
        // are not sent.
        ApiClient.getInstance().get("/api/json/thepda/view/Categories_Report", args, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String payload) {

                // Responses that arrive after detach, or while the activity is finishing, are
                // ignored.
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                if (payload != null) {
                    try {
                        ArrayList<Category> categories = Category.parseCategories(payload);
                        // When the result is empty, the list is left unchanged and the user is
                        // sent back to the home tab after the info dialog.
                        if (categories.size() > 0) {
                            setItems(categories);
                        } else {
                            AppUtils.logDebug("CategoryListFragment", "No categories");
                            activity.showInfoDialog(getString(R.string.error_no_categories_title), getString(R.string.error_no_categories_list_text), null);
                            ((MainActivity)activity).showHomeTab();
                        }
                    } catch (Exception e) {
                        AppUtils.logDebug("CategoryListFragment", "Parser: ", e);
                        activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                        ((MainActivity)activity).showHomeTab();
                    }
                } else {
                    AppUtils.logDebug("CategoryListFragment", "Payload error: ", "No Payload but a status code of 200");
                    activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                    ((MainActivity)activity).showHomeTab();
                }

                // Stops the spinner left by a swipe refresh; the initial load uses the message
                // dialog instead.
                if (getSwipeRefreshLayout().isRefreshing()) {
                    getSwipeRefreshLayout().setRefreshing(false);
                }

                activity.scheduleMessageDialogUpdate();
            }

            @Override
            public void onError(String id, String errorMessage, int statusCode) {
                // Unlike the empty or failed-parse paths, a request error shows a warning dialog
                // and stays on this tab.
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

        // Swipe refresh is routed through the connectivity check.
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
        // Ignores the fragment arguments, so the category request never carries parameters.
        return new Bundle();
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }

    /**
     * Makes a fragment that is already resumed run its resume logic when it becomes visible; if it
     * is not resumed yet, the normal onResume does the work.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && isResumed()) onResume();
    }


}
