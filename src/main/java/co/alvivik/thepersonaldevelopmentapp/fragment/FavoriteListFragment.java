/*
 * Shows the user's favorite experts in a swipe-to-refresh list. Each fetch requests the whole
 * expert report, parses it and keeps the experts whose client id matches a favorite stored by
 * FavoritesManager, showing the empty view when none match. The first onResume() opens a loading
 * dialog and fetches; the API callbacks stop the spinner and update that dialog, and swipes fetch
 * again only while connected. Tapping a row either opens ExpertActivity through the ObjectCache
 * key "expert_key" and finishes the host, or removes the favorite and fetches again.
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
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.binder.ExpertHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Expert;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;
import co.alvivik.thepersonaldevelopmentapp.util.FavoritesManager;
import co.alvivik.thepersonaldevelopmentapp.util.ObjectCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FavoriteListFragment extends BaseListFragment2<Expert> {

    private BaseActivity activity;
    /**
     * False until the first onResume(); later resumes skip the fetch, so only swipes and favorite
     * removals refresh the list.
     */
    private boolean loaded;

    private void refreshList() {
        // Without a connection no callback will run, so the spinner the swipe started is stopped
        // here.
        if (!this.activity.isNetworkConnected()) {
            Toast.makeText(this.activity, this.getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            this.getSwipeRefreshLayout().setRefreshing(false);
        } else {
            this.fetchData();
        }
    }

    public static FavoriteListFragment newInstance(Bundle params) {
        FavoriteListFragment fragment = new FavoriteListFragment();
        // Null is replaced by an empty Bundle so the fragment always has arguments set.
        if (params == null) {
            params = new Bundle();
        }
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The Context overload stores the host on every API level; this one stores it only below
        // API 23. Both casts require a BaseActivity host.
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
        this.loaded = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return inflater.inflate(R.layout.favorite_list, group, false);
    }

    @Override
    public void onActivityCreated(Bundle params) {
        super.onActivityCreated(params);
        this.getRecyclerView().setHasFixedSize(true);
        this.getRecyclerView().addItemDecoration(new DividerItemDecoration(this.getActivity()));
        // A swipe goes through refreshList(), which checks connectivity before fetching.
        this.getSwipeRefreshLayout().setOnRefreshListener(this::refreshList);
    }

    @Override
    protected FilterableAdapter<Expert> createAdapter() {
        // A local class, so its click handler can reach this fragment's activity, getString() and
        // fetchData().
        class MyExpertAdapter extends FilterableAdapter<Expert> {
            public ExpertHolder createHolder(ViewGroup group, int viewType) {
                View v = LayoutInflater.from(group.getContext()).inflate(R.layout.expert2_row, group, false);
                final ExpertHolder holder = new ExpertHolder(activity, v);
                v.setOnClickListener(view -> onItemClick(holder, view));
                return holder;
            }

            @Override
            public ItemViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
                return createHolder(group, viewType);
            }

            private void onItemClick(ExpertHolder holder, View view) {
                Expert expert = getItem(holder.getAdapterPosition());
                // Only an expert with type rank 2 opens a profile: it goes into ObjectCache under
                // "expert_key", ExpertActivity starts and the host finishes. Any other rank shows
                // a warning, deletes the stored favorite and fetches again so that row drops out.
                if (expert.getTypeRank() == 2) {
                    ObjectCache.put(expert, "expert_key");
                    Intent intent = new Intent(activity, ExpertActivity.class);
                    activity.startActivity(intent);
                    // Finish current activity
                    activity.finish();
                } else {
                    activity.showWarningDialog(FavoriteListFragment.this.getString(R.string.error_not_full_expert_title),
                            FavoriteListFragment.this.getString(R.string.error_not_full_expert_text), null);
                    new FavoritesManager().removeFavorite(activity, expert);
                    // refresh List
                    fetchData();
                }
            }
        }
        return new MyExpertAdapter();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected Bundle getRequestArgs() {
        // A fresh empty Bundle on each call; the arguments set by newInstance() are not read here.
        return new Bundle();
    }

    @Override
    protected void requestData(Bundle params) {
        // The full expert report is requested; narrowing to favorites happens locally in
        // onSuccess().
        ApiClient.getInstance().get("/api/json/thepda/view/Experts_Report", params, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String payload) {
                // The response can arrive after the host is finishing or detached (onDetach() clears
                // activity), so nothing is touched then.
                if (activity != null && !activity.isFinishing()) {
                    if (payload != null) {
                        try {
                            List<Expert> items = Expert.parseExperts(payload);
                            // An empty report shows the no-experts dialog and leaves the current
                            // items as they were.
                            if (items.size() > 0) {
                                List<Expert> favorites = new FavoritesManager().getFavorites(activity);
                                // No stored favorites, or none matching the report, reveal the
                                // empty view instead of replacing the items; getView() is checked
                                // because the view may already be gone.
                                if (!favorites.isEmpty()) {
                                    // Keep only the loaded experts that are stored as favorites
                                    List<Expert> result = new ArrayList<>();
                                    // Matching is by client id and the result follows the
                                    // favorites' order: favorites with ids 9 and 5 against loaded
                                    // ids 3, 5 and 9 give experts 9 then 5.
                                    for (Expert favorite : favorites) {
                                        for (Expert expert : items) {
                                            if (favorite.getClientId() == expert.getClientId()) {
                                                result.add(expert);
                                            }
                                        }
                                    }
                                    if (!result.isEmpty()) setItems(result);
                                    else if (getView() != null) getView().findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                                } else {
                                    if (getView() != null) getView().findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                                }
                            } else {
                                AppUtils.logDebug("FavoriteListFragment", "No experts found ");
                                activity.showInfoDialog(getString(R.string.error_no_experts_title),
                                        getString(R.string.error_no_experts_text), null);

                            }
                        } catch (Exception e) {
                            // Any exception from parsing or the filtering after it lands here and
                            // shows the generic content error.
                            AppUtils.logDebug("FavoriteListFragment", "Parser: ", e);
                            activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                        }
                    } else {
                        // A success callback with a null payload is treated as a content error.
                        AppUtils.logDebug("FavoriteListFragment", "Payload error: ", "No Payload but a status code of 200");
                        activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                    }
                    // Every success path, error or not, stops the refresh spinner and updates the
                    // loading dialog opened in onResume().
                    if (getSwipeRefreshLayout().isRefreshing()) {
                        getSwipeRefreshLayout().setRefreshing(false);
                    }
                    activity.scheduleMessageDialogUpdate();
                }
            }

            @Override
            public void onError(String tag, String message, int statusCode) {
                if (activity != null && !activity.isFinishing()) {
                    // On failure the loading dialog is updated first, the spinner is stopped as on
                    // success, and then the error dialog is shown.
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
    public void onResume() {
        super.onResume();
        // Throws if the host has no action bar; the title is set on every resume, not just the
        // first.
        Objects.requireNonNull(this.activity.getSupportActionBar()).setTitle(R.string.actionbar_favorite_text);
        // Only the first resume opens the loading dialog and fetches; the callbacks update that
        // dialog when the response arrives.
        if (!this.loaded) {
            this.activity.showMessageDialog(this.getString(R.string.general_loading_message));
            this.fetchData();
        }
        this.loaded = true;
    }

    @Override
    public void onDetach() {
        // Clearing the host lets late API callbacks see null and skip all UI work.
        this.activity = null;
        super.onDetach();
    }
}
