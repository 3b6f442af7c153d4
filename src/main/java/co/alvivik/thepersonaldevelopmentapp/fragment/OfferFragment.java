/*
 * Shows one offer: the first entry of an offer report fetched from the API, with its title, text,
 * call-to-action link and either an image or a video thumbnail. Both onResume and the
 * swipe-to-refresh listener build a request Bundle and pass it to requestOffers. The Bundle holds
 * a client id when the host is an ExpertActivity, and the fragment arguments otherwise. On success
 * the first offer's values are copied into the string fields, updateUi renders them, and the click
 * handlers read the same fields later. Both callbacks call scheduleMessageDialogUpdate, which
 * pairs with the loading dialog shown in onResume.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import co.alvivik.thepersonaldevelopmentapp.model.Offer;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Objects;

public class OfferFragment extends android.support.v4.app.Fragment {
    @BindView(R.id.swipeContainer) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.offer_title) TextView mOfferTitleTV;
    @BindView(R.id.offer_content) TextView mOfferContentTV;
    @BindView(R.id.offer_image) ImageView mOfferImage;
    @BindView(R.id.offer_videoFL) View mOfferVideoFL;
    @BindView(R.id.movie_backdrop) ImageView mMovieBackdrop;
    @BindView(R.id.callActionBarText) TextView mCallToActionTV;

    /**
     * Host activity, set on attach and cleared on detach; both API callbacks check it for null so
     * a response that arrives after detach is dropped.
     */
    private BaseActivity activity;
    /**
     * Offer values start as empty strings, so updateUi can run from onViewCreated before any
     * response and the isEmpty checks need no null guard.
     */
    private String title = "";
    private String content = "";
    private String imageUrl = "";
    private String callToActionText = "";
    private String offerUrl = "";
    /**
     * videoId is the embed URL handed to VideoPlayingActivity, while youtubeId is the embed file
     * name that both builds the thumbnail address and picks the video layout over the image
     * layout.
     */
    private String videoId = "";
    private String youtubeId = "";

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them;
     * arguments go through newInstance instead.
     */
    public OfferFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the container adds the returned view itself.
        View rootView = inflater.inflate(R.layout.offer_fragment, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Below API level M this overload stores the host; on newer levels onAttach(Context) does it.
     * Either way the host must be a BaseActivity or the cast throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.activity = (BaseActivity)activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity)context;
    }

    @Override
    public void onDetach() {
        // Cleared before super so pending API callbacks see null and return early.
        activity = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (activity instanceof OfferActivity) {
            // Throws NullPointerException if an OfferActivity host has no support action bar.
            Objects.requireNonNull(activity.getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_back_icon);
        }

        mSwipeRefreshLayout.setOnRefreshListener(this::refreshOffers);
        mOfferVideoFL.setOnClickListener(this::openVideo);

        // Cuts the backdrop image to the view's outline, as given by its background.
        mMovieBackdrop.setClipToOutline(true);

        View callToAction = view.findViewById(R.id.callActionBar);
        callToAction.setOnClickListener(this::openOfferLink);
        // Renders whatever offer values are held; before the first response they are all empty and
        // the image branch is taken.
        updateUi();
    }

    /**
     * When a pager page becomes visible while already resumed, onResume is run again, so the offer
     * loads when the page is shown rather than only when it was resumed off screen.
     */
    @Override
    public void setUserVisibleHint(boolean view) {
        super.setUserVisibleHint(view);
        if (view && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skips the load while the fragment is not in the state getUserVisibleHint reports, which avoids requests
        // for hidden pages.
        if (!getUserVisibleHint()) {
            return;
        }
        // The loading dialog appears only while no offer link is held; once an offer with a link
        // has loaded, later resumes re-request silently.
        if (TextUtils.isEmpty(offerUrl)) {
            activity.showMessageDialog(getString(R.string.general_loading_message));
        }
        Bundle params = new Bundle();
        if (activity instanceof ExpertActivity) {
            // An ExpertActivity host sends only its client id; any fragment arguments are ignored.
            params.putString("Client_ID", ((ExpertActivity) activity).getClientId());
        }
        else {
            // The mere presence of the Members_Only key, whatever its value, picks the members
            // title; the whole arguments bundle is then forwarded as request parameters.
            if (getArguments() != null && getArguments().containsKey("Members_Only")) {
                Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_special_offer_mem_text);
            }
            else {
                Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_special_offer_text);
            }
            // newInstance always sets an arguments bundle, so getArguments() is non-null here when the
            // fragment was built through it.
            params.putAll(getArguments());
        }
        requestOffers(params);
    }

    private void openOfferLink(View view) {
        // Both the link and its label must be non-empty, so an offer without a call to action
        // ignores taps on the bar.
        if (!TextUtils.isEmpty(offerUrl) && !TextUtils.isEmpty(callToActionText)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(offerUrl));
            startActivity(intent);
        }
    }

    private void openVideo(View view) {
        // No video id means the offer has no video, so the tap does nothing.
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        Intent intent = new Intent(activity, VideoPlayingActivity.class);
        intent.putExtra("intent_video", videoId);
        activity.startActivity(intent);
    }

    public static OfferFragment newInstance(Bundle args) {
        OfferFragment fragment = new OfferFragment();
        // A null bundle is replaced with an empty one so onResume and refreshOffers can copy
        // arguments without a null check.
        if (args == null) {
            args = new Bundle();
        }
        fragment.setArguments(args);

        return fragment;
    }

    private void refreshOffers() {
        // When offline no request is made, so the spinner must be stopped here, since no callback
        // will end it.
        if (!activity.isNetworkConnected()) {
            Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT)
                    .show();
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        Bundle params = new Bundle();
        if (activity instanceof ExpertActivity) {
            params.putString("Client_ID", ((ExpertActivity) activity).getClientId());
        }
        else {
            params.putAll(getArguments());
        }
        requestOffers(params);
    }

    private void requestOffers(Bundle params) {
        ApiClient.getInstance().get("/api/json/thepda/view/Offers_Report", params, new ApiClient
                .ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Drops the response if the fragment has detached or the host is finishing, since
                // dialogs and getString need a live host.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (response != null) {
                    try {
                        ArrayList<Offer> offers = Offer.parseOffers(response);
                        // Only the first offer is shown; any further entries are ignored.
                        if (offers.size() > 0) {
                            title = offers.get(0).getTitle();
                            content = offers.get(0).getText();
                            imageUrl = offers.get(0).getImageUrl();
                            videoId = offers.get(0).getEmbedUrl();
                            youtubeId = offers.get(0).getEmbedFileName();
                            callToActionText = offers.get(0).getCallToActionText();
                            offerUrl = offers.get(0).getCallToActionUrl();
                            updateUi();
                        }
                        else {
                            // An empty report leaves the previously held offer values untouched.
                            // An ExpertActivity host gets a warning and a navigation menu update;
                            // other hosts get an info dialog.
                            AppUtils.logDebug("OfferFragment", "No Offers");
                            if (activity instanceof ExpertActivity) {
                                activity.showWarningDialog(getString(R.string.no_content_title), getString
                                        (R.string.error_no_offer_text), null);
                                ((ExpertActivity) activity).updateNavigationMenu();
                            }
                            else {
                                activity.showInfoDialog(getString(R.string.no_content_title), getString(R
                                        .string.error_no_offer_text), null);
                            }
                        }
                    }
                    catch (Exception e) {
                        AppUtils.logDebug("OfferFragment", "Parser: ", e);
                        activity.showWarningDialog(getString(R.string.error_title), getString(R.string
                                .content_get_error), null);
                        if (activity instanceof ExpertActivity) {
                            ((ExpertActivity) activity).updateNavigationMenu();
                        }
                    }
                }
                else {
                    // A success status with a null body is treated as a content error.
                    AppUtils.logDebug("OfferFragment", "Payload error: ", "No Payload but a status code of 200");
                    activity.showInfoDialog(getString(R.string.error_title), getString(R.string
                            .content_get_error), null);
                }
                // Stops the spinner only if a swipe refresh started it; requests from onResume
                // never set it.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // Paired with the loading dialog shown in onResume so it can be dismissed once the
                // request ends.
                activity.scheduleMessageDialogUpdate();
            }

            @Override
            public void onError(String errorMessage, String responseString, int statusCode) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Same cleanup as success: stop any spinner and schedule the loading dialog's
                // update before showing the error.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                activity.scheduleMessageDialogUpdate();
                activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error),
                        null);
            }
        });
    }

    /**
     * Fills the text views, then shows either the image view or the video frame and hides the
     * other. Glide loads the picture into whichever one is shown.
     */
    private void updateUi() {
        mOfferTitleTV.setText(title);
        mOfferContentTV.setText(content);
        mCallToActionTV.setText(callToActionText);
        com.bumptech.glide.DrawableRequestBuilder<String> builder;
        ImageView imageView;
        // Offers without a video show their image; otherwise the video thumbnail is shown
        if (youtubeId.isEmpty()) {
            mOfferImage.setVisibility(View.VISIBLE);
            mOfferVideoFL.setVisibility(View.GONE);
            AppUtils.logDebug("OfferFragment", "Image Url: ", imageUrl);
            // Only the offer image is center-cropped; the same default drawable serves as
            // placeholder and error image.
            builder =  Glide.with(getActivity()).load(imageUrl)
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
                    .centerCrop();
            imageView = mOfferImage;
        }
        else {
            mOfferImage.setVisibility(View.GONE);
            mOfferVideoFL.setVisibility(View.VISIBLE);
            // The embed file name is inserted as a path segment of a fixed thumbnail address, so
            // an id like abc yields a path ending in /vi/abc/0.jpg.
            String imgUrl =  "http://img.youtube.com/vi/" + youtubeId + "/0.jpg";
            AppUtils.logDebug("OfferFragment", "Movie Backdrop Url: ", imgUrl);
            builder = Glide.with(getActivity()).load(imgUrl)
                    .placeholder(R
                            .drawable.default_videoplayer)
                    .error(R.drawable.default_videoplayer);
            imageView = mMovieBackdrop;
        }
        // One into call after the branch keeps the load and target choice in a single place.
        builder.into(imageView);
    }
}
