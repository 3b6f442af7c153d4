/*
 * Shows one featured product. On the first onResume() it asks the featured-products report for
 * data, passing a copy of the fragment arguments. It copies the first returned product's fields
 * into string state, and updateUi() pushes those strings into the bound views, choosing either a
 * product image or a video thumbnail. The strings start empty, so the first updateUi() from
 * onViewCreated() renders blank text and takes the image branch. The host must be a BaseActivity,
 * held from onAttach to onDetach and checked by the response callbacks. Pull-to-refresh repeats
 * the request when the network is up, and taps open the video player or the call-to-action link.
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
import co.alvivik.thepersonaldevelopmentapp.activity.VideoPlayingActivity;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.model.FeaturedProduct;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Objects;

public class FeaturedProductFragment extends android.support.v4.app.Fragment {
    // Views
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.product_name)
    TextView mProductNameTV;
    @BindView(R.id.product_owner)
    TextView mProductOwnerTV;
    @BindView(R.id.product_retail)
    TextView mProductRetailTV;
    @BindView(R.id.product_descr)
    TextView mProductDescrTV;
    @BindView(R.id.product_image)
    ImageView mProductImage;
    @BindView(R.id.product_videoFL)
    View mProductVideoFL;
    @BindView(R.id.movie_backdrop)
    ImageView mMovieBackdrop;
    @BindView(R.id.callActionBarText)
    TextView mCallToActionTV;

    // Vars
    private boolean loaded;
    /**
     * Non-null only between onAttach and onDetach; the network callbacks treat null as the
     * fragment being gone and do nothing.
     */
    private BaseActivity activity;
    /**
     * The product fields start as empty strings rather than null, so updateUi() can call setText
     * and videoId.isEmpty() before any response has arrived.
     */
    private String productName = "";
    private String productOwner = "";
    private String productRetail = "";
    private String productDescr = "";
    private String imageUrl = "";
    private String videoUrl = "";
    /**
     * A non-empty videoId selects the video branch in updateUi() and forms the path of the
     * thumbnail URL.
     */
    private String videoId = "";
    private String callToAction = "";
    private String actionUrl = "";

    private void openActionUrl(View view) {
        // Both the link and its label must have been loaded, so the bar does nothing while its
        // text is blank.
        if(TextUtils.isEmpty(actionUrl)  ||  TextUtils.isEmpty(callToAction)) {
            return;
        }

        // ACTION_VIEW hands the URL to whichever installed app handles it, for example a browser
        // for an http link.
        Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse(actionUrl));
        startActivity(intent);
    }

    public static FeaturedProductFragment newInstance(Bundle bundle) {
        FeaturedProductFragment fragment = new FeaturedProductFragment();
        // A null bundle is replaced with an empty one so m() later returns arguments and new
        // Bundle(getArguments()) in refresh() and onResume() has something to copy.
        if (bundle == null) {
            bundle = new Bundle();
        }
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Writes the cached strings into the text views, then shows exactly one of the image and the
     * video frame, and starts a single Glide load into the chosen view. It needs bound views, so
     * it runs from onViewCreated() and from the success callback only.
     */
    private void updateUi() {
        mProductNameTV.setText(productName);
        mProductOwnerTV.setText(productOwner);
        mProductRetailTV.setText(productRetail);
        mProductDescrTV.setText(productDescr);
        mCallToActionTV.setText(callToAction);

        DrawableRequestBuilder<String> requestBuilder;
        ImageView target;
        if(videoId.isEmpty()) {
            // We have no vidoe but just an image, so show image and hide video FL
            mProductImage.setVisibility(View.VISIBLE);
            mProductVideoFL.setVisibility(View.GONE);

            AppUtils.logDebug("FeaturedProductFragment", "Image Url: ", imageUrl);
            requestBuilder = Glide.with(getActivity())
                    .load(imageUrl)
                    .placeholder(R.drawable.default_product)
                    .error(R.drawable.default_product)
                    .centerCrop();
            target = mProductImage;
        } else {
            // We've got an video so use video FL and combine the thumbnail
            mProductImage.setVisibility(View.GONE);
            mProductVideoFL.setVisibility(View.VISIBLE);

            String movieBackdrop = "";
            if(videoUrl.contains("youtu")) {
                movieBackdrop = "http://img.youtube.com/vi/" + videoId +"/0.jpg";
            } else if(videoUrl.contains("vimeo")) {
                movieBackdrop = "https://res.cloudinary.com/demo/image/vimeo/" + videoId + ".jpg";
            }
            AppUtils.logDebug("FeaturedProductFragment", "Movie Backdrop Url: ", movieBackdrop);
            requestBuilder = Glide.with(getActivity())
                    .load(movieBackdrop)
                    .placeholder(R.drawable.default_videoplayer)
                    .error(R.drawable.default_videoplayer);
            target = mMovieBackdrop;
        }
        // One into() call serves both branches, using the builder and target picked above.
        requestBuilder.into(target);
    }

    /**
     * Hands the full video URL, not the id, to VideoPlayingActivity under the "intent_video"
     * extra; it is ignored until a URL has been loaded.
     */
    private void playVideo(View view) {
        if(TextUtils.isEmpty(videoUrl)) {
            return;
        }

        // Show the video in VideoPlayingActivity
        Intent intent = new Intent(activity, VideoPlayingActivity.class);
        intent.putExtra("intent_video", videoUrl);
        activity.startActivity(intent);
    }

    /**
     * Swipe handler. When offline it shows a toast and stops the spinner itself, since no callback
     * will run. Otherwise the request gets a copy of the arguments, so nothing done to the bundle
     * reaches the fragment's own arguments.
     */
    private void refresh() {
        if (!activity.isNetworkConnected()) {
            Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        requestProduct(new Bundle(getArguments()));
    }

    private void requestProduct(Bundle arguments) {
        ApiClient.getInstance().get("/api/json/thepda/view/Featured_Products_Report", arguments, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The callback can arrive after the fragment is detached (onDetach() nulls activity) or
                // the activity is closing, so nothing touches views or dialogs then.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (response != null) {
                    try {
                        ArrayList<FeaturedProduct> products = FeaturedProduct.parseFeaturedProducts(response);
                        // Only the first product is shown and further entries are ignored; an
                        // empty list is reported as missing content rather than as an error.
                        if (products.size() > 0) {
                            productName = products.get(0).getProductName();
                            productOwner = products.get(0).getExpertName();
                            productRetail = products.get(0).getSuggestedRetail();
                            productDescr = products.get(0).getDescr();
                            imageUrl = products.get(0).getProductImageUrl();
                            videoUrl = products.get(0).getVideoUrl();
                            videoId = products.get(0).getVideoFileName();
                            callToAction = products.get(0).getCallToActionText();
                            actionUrl = products.get(0).getCallToActionUrl();

                            updateUi();
                        } else {
                            AppUtils.logDebug("FeaturedProductFragment", "No featured products");
                            activity.showInfoDialog(getString(R.string.no_content_title), getString(R.string.no_featured_product_data_text), null);
                        }
                    } catch (Exception e) {
                        // error parsing data
                        AppUtils.logDebug("FeaturedProductFragment", "Parser: ", e);
                        // Any exception thrown while parsing or copying the product fields ends
                        // here with the generic content error dialog.
                        activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                    }
                } else {
                    // no payload although status code was ok
                    AppUtils.logDebug("FeaturedProductFragment", "Payload error: ", "No Payload but a status code of 200");
                    activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                }
                // The spinner is stopped only if a pull started this request; the first load from
                // onResume() does not set it.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // Called on success and error alike, so the loading message shown in onResume() is always
                // followed up.
                activity.scheduleMessageDialogUpdate();
            }

            @Override
            public void onError(String errorMessage, String localizedMessage, int statusCode) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // The loading message is followed up before the error dialog appears, matching the
                // order of the success path's dialogs and update.
                activity.scheduleMessageDialogUpdate();
                activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loading dialog and request run once per fragment instance; loaded is reset only in
        // onCreate(Bundle), so coming back to the screen does not reload.
        if (!loaded) {
            activity.showMessageDialog(getString(R.string.general_loading_message));
            requestProduct(new Bundle(getArguments()));
            loaded = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it. ButterKnife.bind then fills the fields
        // through the binding class, which throws if a required id is missing from the layout.
        View view = inflater.inflate(R.layout.featured_product_fragment, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 only the Activity variant of attach is delivered, so the activity is
        // captured here; from 23 on onAttach(Context) sets it.
        if (Build.VERSION.SDK_INT < 23) {
            this.activity = (BaseActivity) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a BaseActivity.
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

        // Both calls assume the host has a support action bar; requireNonNull throws
        // NullPointerException if it does not.
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_featured_product_text);
        Objects.requireNonNull(activity.getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_back_icon);

        // The listeners are attached after binding, since they use the bound views and the
        // activity set in onAttach.
        mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());

        mProductVideoFL.setOnClickListener(this::playVideo);
        // Clipping makes the thumbnail follow the outline of the view, which by default comes from
        // its background.
        mMovieBackdrop.setClipToOutline(true);

        // The whole call-to-action bar, not only its text, is the tap target; it has no bound
        // field, so it is looked up here.
        view.findViewById(R.id.callActionBar).setOnClickListener(this::openActionUrl);

        // The first render shows whatever the fields hold: empty strings on first show, or the
        // last loaded product when the view is rebuilt for the same instance.
        updateUi();
    }

    @Override
    public void onDetach() {
        // Cleared so that responses still in flight see null and return early.
        activity = null;
        super.onDetach();
    }
}
