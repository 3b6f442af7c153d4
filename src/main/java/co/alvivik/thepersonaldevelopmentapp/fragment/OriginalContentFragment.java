/*
 * Shows one item of original content from a report request: a title, a leader name, a description,
 * an image and a video thumbnail, with taps that open the video or a follow-up screen. onAttach
 * stores the host BaseActivity. onViewCreated wires the swipe and click listeners and draws
 * whatever the fields hold. Each onResume, and each pull-to-refresh, calls loadContent. Its
 * callback copies the first parsed item into the fields and calls updateViews, and it returns
 * early once onDetach has cleared the activity reference.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ExpertActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.OfferActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.VideoPlayingActivity;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.model.Expert;
import co.alvivik.thepersonaldevelopmentapp.model.OriginalContent;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;
import co.alvivik.thepersonaldevelopmentapp.util.ObjectCache;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Objects;

public class OriginalContentFragment extends android.support.v4.app.Fragment {

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.original_title)
    TextView mOriginalTitleTV;
    @BindView(R.id.original_name)
    TextView mOriginalNameTV;
    @BindView(R.id.original_descr)
    TextView mOriginalDescrTV;
    @BindView(R.id.original_image)
    ImageView mOriginalImage;
    @BindView(R.id.movie_backdrop)
    ImageView mMovieBackdrop;

    /**
     * These start as empty strings rather than null, so updateViews can run from onViewCreated
     * before any response arrives; it then shows blank text, and videoUrl.contains still works.
     */
    private String title = "";
    private String name = "";
    private String description = "";
    private String imageUrl = "";

    /**
     * videoUrl picks the thumbnail host in updateViews and, while empty, makes a tap on the
     * feature video do nothing; videoId is only used to build the thumbnail path.
     */
    private String videoUrl = "";
    private String videoId = ""; // vimeo or youtube

    /**
     * Set in onAttach and nulled in onDetach; the request callbacks test it for null before
     * touching views or dialogs.
     */
    private BaseActivity activity;
    /**
     * Chooses the call-action target: 1 opens OfferActivity, 2 opens ExpertActivity, and anything
     * else, including this initial 0 before a load, shows a toast; clientId stays null until a
     * load succeeds.
     */
    private int contentType = 0;
    private Long clientId;

    // the loading message is only shown on the first load
    private boolean loadingShown;

    /**
     * A null bundle is replaced by an empty one, so later new Bundle(getArguments()) calls always
     * receive a bundle to copy.
     */
    public static OriginalContentFragment newInstance(Bundle bundle) {
        OriginalContentFragment f = new OriginalContentFragment();
        if (bundle == null) bundle = new Bundle();
        f.setArguments(bundle);

        return f;

    }


    private void updateViews() {
        mOriginalTitleTV.setText(title);
        mOriginalNameTV.setText(name);
        mOriginalDescrTV.setText(description);

        // Support vimeo and youtube
        String videoImageName = "";
        // "youtu" matches both youtube.com and youtu.be links and is tested first; for example,
        // videoId "abc" gives the path ending "/vi/abc/0.jpg". A URL matching neither test leaves
        // the thumbnail URL empty.
        if(videoUrl.contains("youtu")){
            videoImageName = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
        } else if(videoUrl.contains("vimeo")){
            videoImageName = "https://res.cloudinary.com/demo/image/vimeo/" + videoId + ".jpg";
        }

        AppUtils.logDebug("OriginalContentFragment", "Movie Backdrop Url: ", videoImageName);
        Glide.with(getActivity())
                .load(videoImageName)
                .placeholder(R.drawable.default_videoplayer)
                .error(R.drawable.default_videoplayer)
                .into(mMovieBackdrop);

        AppUtils.logDebug("OriginalContentFragment", "Image Url: ", imageUrl);
        Glide.with(getActivity())
                .load(imageUrl)
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .centerCrop()
                .into(mOriginalImage);
    }

    /**
     * Only the two known content types lead to startActivity; the default branch shows a toast and
     * returns before it.
     */
    private void onCallActionClick(View view) {
        Intent intent;
        switch (contentType){
            case 1: // Offer
                intent = new Intent(activity,OfferActivity.class);
                // The client id travels as a String extra under "Client_ID", not as a long.
                intent.putExtra("Client_ID",Long.toString(clientId));
                break;
            case 2: // Expert
                Expert exp = new Expert();
                exp.setClientId(clientId);
                // The expert is handed over through ObjectCache under "expert_key" rather than in
                // the intent, so ExpertActivity must read that same key.
                ObjectCache.put(exp, "expert_key");
                intent = new Intent(activity, ExpertActivity.class);
                break;
            default:
                Toast.makeText(activity,getString(R.string.expert_no_profile),Toast.LENGTH_SHORT).show();
                return;
        }
        activity.startActivity(intent);
    }

    /**
     * Does nothing until a load has supplied a non-empty embed URL.
     */
    private void onFeatureVideoClick(View view) {
        if(TextUtils.isEmpty(videoUrl)) return;
        Intent intent = new Intent(activity, VideoPlayingActivity.class);
        intent.putExtra("intent_video", videoUrl);
        activity.startActivity(intent);
    }

    /**
     * With no connection, the spinner is stopped here because no request is made, so no callback
     * will stop it.
     */
    private void refreshContent() {
        if (!activity.isNetworkConnected()) {
            Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        // Each request gets its own copy of the fragment arguments as its parameters.
        Bundle args = new Bundle(getArguments());
        loadContent(args);
    }

    private void loadContent(Bundle params) {

        // The fragment arguments serve as the request parameters.
        ApiClient.getInstance().get("/api/json/thepda/view/Original_Content_Report", params, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                // The response can arrive after onDetach or while the host is finishing; returning
                // here skips all view and dialog work.
                if (activity == null || activity.isFinishing()) return;

                if (responseBody != null) {
                    try {
                        ArrayList<OriginalContent> contents = OriginalContent.parseContents(responseBody);
                        // Only the first item is used; any further items are ignored. An empty
                        // list leaves the previous field values and shows the no-content dialog.
                        if (contents.size() > 0) {
                            title = contents.get(0).getTitle();
                            name = contents.get(0).getLeaderName();
                            description = contents.get(0).getDescription();
                            imageUrl = contents.get(0).getImage();
                            videoUrl = contents.get(0).getEmbedUrl();
                            videoId = contents.get(0).getEmbedFileName();
                            clientId = contents.get(0).getClientId();
                            contentType = contents.get(0).getCustomerType();
                            updateViews();
                        } else {
                            AppUtils.logDebug("OriginalContentFragment","No original content");
                            activity.showInfoDialog(getString(R.string.no_content_title), getString(R.string.no_original_content_text), null);

                        }
                    } catch (Exception e) {
                        // Any exception thrown while parsing or reading the first item ends here
                        // with the generic error dialog.
                        AppUtils.logDebug("OriginalContentFragment", "Parser: ", e);
                        activity.showInfoDialog(getString(R.string.error_title),getString(R.string.content_get_error), null);
                    }

                } else {
                    AppUtils.logDebug("OriginalContentFragment", "Payload error: ", "No Payload but a status code of 200");
                    activity.showInfoDialog(getString(R.string.error_title),getString(R.string.content_get_error), null);
                }

                // Reached after every branch above, so a pull-to-refresh spinner always stops once
                // a response is handled.
                if (mSwipeRefreshLayout.isRefreshing())
                    mSwipeRefreshLayout.setRefreshing(false);

                // Called on both success and error, after the loading dialog that onResume may
                // have shown.
                activity.scheduleMessageDialogUpdate();
            }

            @Override
            public void onError(String message, String responseBody, int statusCode) {
                if (activity == null || activity.isFinishing()) return;

                if (mSwipeRefreshLayout.isRefreshing())
                    mSwipeRefreshLayout.setRefreshing(false);

                activity.scheduleMessageDialogUpdate();
                activity.showInfoDialog(getString(R.string.error_title),getString(R.string.content_get_error), null);
            }
        });
    }


    /**
     * Content reloads on every resume, but the loading message is shown only before the first
     * load. Because the instance is retained, loadingShown stays true across configuration
     * changes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!loadingShown)
            activity.showMessageDialog(getString(R.string.general_loading_message));

        Bundle args = new Bundle(getArguments());
        loadContent(args);
        loadingShown = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.original_fragment, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Below API 23 the host is stored here; onAttach(Context) also stores it. Both casts require
     * the host to be a BaseActivity.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            this.activity = (BaseActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained, so onCreate runs once and the fields survive configuration
        // changes; loadingShown is reset to false only at that first creation.
        setRetainInstance(true);
        loadingShown = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // requireNonNull throws if the host has no support action bar.
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_original_text);
        activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_icon);

        mSwipeRefreshLayout.setOnRefreshListener(this::refreshContent);

        view.findViewById(R.id.feature_video).setOnClickListener(this::onFeatureVideoClick);
        mMovieBackdrop.setClipToOutline(true);

        view.findViewById(R.id.callActionBar).setOnClickListener(this::onCallActionClick);

        // Redraws the retained field values into a newly created view, for example after a
        // rotation.
        updateViews();
    }

    @Override
    public void onDetach() {
        // Cleared first so that request callbacks arriving later return early.
        activity = null;
        super.onDetach();
    }
}
