/*
 * Shows one gallery as a three-column grid of photo thumbnails under a scrollable description,
 * built on BaseListFragment2's recycler view and swipe layout. Each onResume() and each
 * pull-to-refresh asks the gallery report for data using the fragment arguments. The first gallery
 * in the response supplies the action-bar title, the description, the owning expert id and the
 * image list. Tapping a thumbnail opens a photo viewer dialog over all current items, starting at
 * that position. The call-to-action bar opens the expert screen through a shared object cache. The
 * host must be a BaseActivity, held from onAttach to onDetach.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ExpertActivity;
import co.alvivik.thepersonaldevelopmentapp.adapter.FilterableAdapter;
import co.alvivik.thepersonaldevelopmentapp.binder.PhotoHolder;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.model.Expert;
import co.alvivik.thepersonaldevelopmentapp.model.Gallery;
import co.alvivik.thepersonaldevelopmentapp.model.LabeledItem;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;
import co.alvivik.thepersonaldevelopmentapp.util.ObjectCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class GalleryFragment extends BaseListFragment2<LabeledItem> {
    // Views
    @BindView(R.id.gallery_descr)
    TextView mGallerDescrTV;
    @BindView(R.id.callActionBarText)
    TextView mCallToActionTV;

    // Vars
    private boolean loaded;
    private BaseActivity activity;
    private String galleryTitle = "";
    private String galleryDescr = "";
    /**
     * Boxed so that null can mean no gallery has been loaded yet, which openExpert() checks.
     */
    private Long expertId;

    /**
     * Runs only after a gallery arrives, so the action bar keeps its previous title until then.
     */
    private void updateUi() {
        mGallerDescrTV.setText(galleryDescr);
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(galleryTitle);
    }

    /**
     * Offline, it stops the spinner itself and returns. Otherwise the live arguments are passed
     * directly, without the copy the featured product screen makes.
     */
    private void refresh() {
        if (!activity.isNetworkConnected()) {
            Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            getSwipeRefreshLayout().setRefreshing(false);
            return;
        }
        requestData(getArguments());
    }

    private void openExpert(View view) {
        // No gallery loaded yet, so there is no expert to show
        if (expertId == null) {
            return;
        }

        // Only the client id is filled in. The intent carries no extras; the expert is handed over
        // through ObjectCache under "expert_key", placed before the activity starts.
        Expert expert = new Expert();
        expert.setClientId(expertId);
        ObjectCache.put(expert, "expert_key");

        Intent intent = new Intent(activity, ExpertActivity.class);
        activity.startActivity(intent);
    }

    public static GalleryFragment newInstance(Bundle bundle) {
        GalleryFragment fragment = new GalleryFragment();
        // Unlike FeaturedProductFragment, a null bundle is left unset here, so getArguments() may return null
        // when requesting data.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        fragment.setHasOptionsMenu(true);

        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the featured product screen, data is requested on every onResume(); only the loading
        // dialog is limited to the first time.
        if (!loaded) {
            activity.showMessageDialog(getString(R.string.general_loading_message));
        }
        requestData(getArguments());
        loaded = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gallery_list, container, false);
        ButterKnife.bind(this, view);

        return view;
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loaded = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Objects.requireNonNull(activity.getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_back_icon);

        mGallerDescrTV.setMovementMethod(new ScrollingMovementMethod());

        view.findViewById(R.id.callActionBar).setOnClickListener(this::openExpert);
    }

    @Override
    protected FilterableAdapter<LabeledItem> createAdapter() {
        // Grid adapter whose holders open the photo viewer when tapped.
        return new FilterableAdapter<LabeledItem>() {
            private void openPhotoViewer(PhotoHolder holder, View view) {
                Bundle arguments = new Bundle();

                // The whole current item list goes into the dialog's arguments. The cast needs
                // getItems() to return a Serializable list, or it throws ClassCastException.
                arguments.putSerializable("intent_photos", (Serializable) getItems());
                // Read at tap time, so it gives the holder's current position; it can be
                // RecyclerView.NO_POSITION (-1) while an update is pending.
                arguments.putInt("intent_selected", holder.getAdapterPosition());

                android.support.v4.app.FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

                PhotoViewerDialogFragment dialogFragment = PhotoViewerDialogFragment.newInstance();
                dialogFragment.setArguments(arguments);
                dialogFragment.show(ft, "photoviewer");
            }

            @Override
            public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_thumbnail, parent, false);

                PhotoHolder holder = new PhotoHolder(itemView);

                // The listener is set once per holder and captures the holder, so the position is
                // resolved anew on each click.
                itemView.setOnClickListener(view -> openPhotoViewer(holder, view));

                return holder;
            }
        };
    }

    @Override
    protected void requestData(Bundle arguments) {
        // Handles the response the same way as the featured product screen. Empty lists and errors
        // show dialogs, and both callbacks stop the spinner and follow up the loading message.
        ApiClient.getInstance().get("/api/json/thepda/view/Gallery_Report", arguments, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (response != null) {
                    try {
                        ArrayList<Gallery> galleries = Gallery.parseGalleries(response);
                        if (galleries.size() > 0) {
                            galleryTitle = galleries.get(0).getName();
                            galleryDescr = galleries.get(0).getDescription();
                            // Kept for openExpert(); the call-to-action bar does nothing until
                            // this is set.
                            expertId = galleries.get(0).getClientId();

                            // The text is updated first, then the grid's items are replaced with
                            // the first gallery's images.
                            updateUi();

                            setItems(galleries.get(0).getImages());
                        } else {
                            AppUtils.logDebug("GalleryFragment", "No galleries");
                            activity.showInfoDialog(getString(R.string.no_content_title), getString(R.string.no_gallery_data_text), null);
                        }
                    } catch (Exception e) {
                        // error parsing data
                        AppUtils.logDebug("GalleryFragment", "Parser: ", e);
                        activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                    }
                } else {
                    // no payload although status code was ok
                    AppUtils.logDebug("GalleryFragment", "Payload error: ", "No Payload but a status code of 200");
                    activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                }
                if (getSwipeRefreshLayout().isRefreshing()) {
                    getSwipeRefreshLayout().setRefreshing(false);
                }
                activity.scheduleMessageDialogUpdate();
            }

            @Override
            public void onError(String errorMessage, String localizedMessage, int statusCode) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (getSwipeRefreshLayout().isRefreshing()) {
                    getSwipeRefreshLayout().setRefreshing(false);
                }
                activity.scheduleMessageDialogUpdate();
                activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fixed size tells RecyclerView that item changes do not resize the list itself, so it can
        // skip relayouts of its parent.
        getRecyclerView().setHasFixedSize(true);

        // The swipe layout comes from the base class getter; refresh() stops its spinner only when
        // offline, and otherwise the callbacks stop it.
        getSwipeRefreshLayout().setOnRefreshListener(this::refresh);
    }

    @Override
    protected boolean isSwipeEnabled() {
        // Answers the base class's swipe query with true; the matching listener is attached in
        // onActivityCreated().
        return true;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Three thumbnails per row. It uses the activity field as the context, so it must be
        // called while the fragment is attached.
        return new GridLayoutManager(activity, 3);
    }

    @Override
    public void onDetach() {
        // Cleared so that responses arriving after detach return early.
        activity = null;
        super.onDetach();
    }
}
