/*
 * Lists the galleries from the gallery report, and a row opens the gallery screen when its gallery
 * has images. The first resume after creation shows a loading dialog and calls fetchData.
 * requestData passes every parsed gallery to setItems, or shows a no-content or error dialog. Both
 * callbacks stop the refresh spinner, call scheduleMessageDialogUpdate, and do nothing once
 * onDetach has cleared the activity field. The action bar title depends on the Topic and
 * Release_Date arguments, which getRequestArgs also returns in a copy.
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
import co.alvivik.thepersonaldevelopmentapp.activity.GalleryActivity;
import co.alvivik.thepersonaldevelopmentapp.adapter.DividerItemDecoration;
import co.alvivik.thepersonaldevelopmentapp.adapter.FilterableAdapter;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.binder.GalleryHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Gallery;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

public class GalleryListFragment extends BaseListFragment2<Gallery> {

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
    public static GalleryListFragment newInstance(Bundle args) {

        GalleryListFragment fragment = new GalleryListFragment();
        // A null args becomes an empty Bundle, so getArguments is non-null here and getRequestArgs
        // can copy it.
        fragment.setArguments(args == null ? new Bundle() : args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Topic wins when both keys are present. With neither key the plain galleries title is set
        // and no back icon is set here.
        if((getArguments() != null) && getArguments().containsKey("Topic")) {
            Objects.requireNonNull(this.activity.getSupportActionBar()).setTitle(String.format(this.activity.getResources().getString(R.string.actionbar_galleries_topic_text), getArguments().get("Topic")));
            this.activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_icon);
        } else if((getArguments() != null) && getArguments().containsKey("Release_Date")) {
            Objects.requireNonNull(this.activity.getSupportActionBar()).setTitle(String.format(this.activity.getResources().getString(R.string.actionbar_galleries_spotlight_text), getArguments().get("Spotlight_Date")));
            this.activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_icon);
        } else {
            Objects.requireNonNull(this.activity.getSupportActionBar()).setTitle(R.string.actionbar_galleries_text);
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
    protected FilterableAdapter<Gallery> createAdapter() {
        return new FilterableAdapter<Gallery>() {

            @NonNull
            GalleryHolder createHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.gallery_row, parent, false);
                GalleryHolder holder = new GalleryHolder(view);

                view.setOnClickListener(v -> onItemClicked(holder, v));
                return holder;
            }

            // A click on a gallery with no images does nothing. Otherwise the id goes to
            // GalleryActivity inside the criteria string, so id 42 becomes (ID==42).
            private void onItemClicked(GalleryHolder holder, View v) {
                Gallery gallery = getItem(holder.getAdapterPosition());
                if (gallery.getImages().size() > 0) {

                    Intent intent = new Intent(GalleryListFragment.this.activity, GalleryActivity.class);
                    intent.putExtra("criteria", "(ID==" + gallery.getId() + ")");
                    GalleryListFragment.this.activity.startActivity(intent);
                }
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
        // Unlike the author list, nothing is filtered on the client. An empty parse result gives
        // the no-content dialog, and a parse exception gives the generic error dialog.
        ApiClient.getInstance().get("/api/json/thepda/view/Gallery_Report", params, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                if (activity != null && !activity.isFinishing()) {
                    if (data != null) {
                        try {
                            ArrayList<Gallery> galleries = Gallery.parseGalleries(data);
                            if (galleries.size() > 0) {
                                setItems(galleries);
                            } else {
                                AppUtils.logDebug("GalleryListFragment", "No galleries");
                                activity.showInfoDialog(getString(R.string.no_content_title), getString(R.string.no_gallery_list_text), null);
                            }
                        } catch (Exception e) {
                            AppUtils.logDebug("GalleryListFragment", "Parser: ", e);
                            activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                        }
                    } else {
                        AppUtils.logDebug("GalleryListFragment", "Payload error: ", "No Payload but a status code of 200");
                        activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                    }

                    if (getSwipeRefreshLayout().isRefreshing()) {
                        getSwipeRefreshLayout().setRefreshing(false);
                    }
                    // Runs on every outcome so the loading dialog from onResume is dismissed.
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
        // Copies the arguments, so a caller that changes the returned Bundle leaves the fragment's
        // own arguments, which onResume reads again, unchanged.
        return new Bundle(getArguments());
    }

    @Override
    public void onDetach() {
        // Clearing the field makes later responses fail the null check in the callbacks.
        this.activity = null;
        super.onDetach();
    }
}
