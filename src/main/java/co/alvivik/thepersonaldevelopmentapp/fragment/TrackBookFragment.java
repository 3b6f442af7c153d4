/*
 * Shows one tracked book: the first item of the Items_Report response, with title, author line,
 * description, call-to-action text, and either a cover image or a clickable video thumbnail.
 * fetchBook() runs on every onResume() and on swipe-to-refresh, stores the item's values in the
 * fields, and populateViews() redraws the bound views from them. Tapping the thumbnail opens the
 * video screen, and tapping the call-to-action bar opens the book URL. The host must be a
 * BaseActivity; its loading dialog is shown on each resume and followed up with
 * scheduleMessageDialogUpdate() after every reply.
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
import co.alvivik.thepersonaldevelopmentapp.model.Item;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Objects;

public class TrackBookFragment extends android.support.v4.app.Fragment {

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.book_name)
    TextView mBookNameTV;
    @BindView(R.id.author_name)
    TextView mAuthorNameTV;
    @BindView(R.id.book_descr)
    TextView mBookDescrTV;
    @BindView(R.id.front_image)
    ImageView mFrontImage;
    @BindView(R.id.book_videoFL)
    View mBookVideoFL;
    @BindView(R.id.movie_backdrop)
    ImageView mMovieBackdrop;
    @BindView(R.id.callActionBarText)
    TextView mCallToActionTV;

    /**
     * All fields start empty, so the first populateViews() shows blank text and the image layout.
     */
    private String bookTitle = "";
    private String authorName = "";
    private String description = "";
    private String imageUrl = "";
    private String videoUrl = "";
    private String videoId = "";
    private String callToAction = "";
    private String bookUrl = "";

    private BaseActivity activity;

    /**
     * Uses the given bundle itself as the arguments, or an empty one when extras is null;
     * fetchBook() is sent a copy of it on each request.
     */
    public static TrackBookFragment newInstance(Bundle extras) {
        TrackBookFragment fragment = new TrackBookFragment();
        Bundle args = new Bundle();
        if (extras != null) {
            args = extras;
        }
        fragment.setArguments(args);
        return fragment;
    }

    private void playVideo(View view) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        Intent intent = new Intent(activity, VideoPlayingActivity.class);
        intent.putExtra("intent_video", videoUrl);
        activity.startActivity(intent);
    }

    /**
     * Needs both a book URL and call-to-action text, so a bar without a label or link does nothing
     * when tapped; the URL is opened with a view intent through the fragment.
     */
    private void openBookLink(View view) {
        if (TextUtils.isEmpty(bookUrl) || TextUtils.isEmpty(callToAction)) {
            return;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bookUrl)));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below SDK 23 the host is also stored from this overload; in both overloads the cast
        // throws ClassCastException if the host is not a BaseActivity.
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
    public void onDetach() {
        // Cleared before super so that fetch callbacks arriving later see null and leave the views
        // alone.
        activity = null;

        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tracka_book_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_track_book_text);
        Objects.requireNonNull(activity.getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_back_icon);

        mSwipeRefreshLayout.setOnRefreshListener(() -> reloadBook());

        mBookVideoFL.setOnClickListener(v -> playVideo(v));

        mMovieBackdrop.setClipToOutline(true);

        View callActionBar = view.findViewById(R.id.callActionBar);
        callActionBar.setOnClickListener(v -> openBookLink(v));

        // This shows the empty default fields until the fetch in onResume() completes.
        populateViews();
    }

    private void reloadBook() {
        // With no connection no request is sent, so the spinner has to be stopped here.
        if (!activity.isNetworkConnected()) {
            Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        fetchBook(new Bundle(getArguments()));
    }

    private void populateViews() {
        mBookNameTV.setText(bookTitle);
        // The author name fills the placeholder in the trackbook_author_label string.
        mAuthorNameTV.setText(String.format(activity.getResources().getString(R.string.trackbook_author_label), authorName));
        mBookDescrTV.setText(description);
        mCallToActionTV.setText(callToAction);
        // An empty videoId selects the cover image layout. Otherwise a video URL containing
        // "youtu" or "vimeo" selects the YouTube or Cloudinary thumbnail path keyed by videoId,
        // and any other URL leaves the thumbnail URL empty.
        if (videoId.isEmpty()) {
            mFrontImage.setVisibility(View.VISIBLE);
            mBookVideoFL.setVisibility(View.GONE);
            AppUtils.logDebug("TrackBookFragment", "Image Url: ", imageUrl);
            Glide.with(getActivity())
                    .load(imageUrl)
                    .placeholder(R.drawable.track_book)
                    .error(R.drawable.track_book)
                    .centerCrop()
                    .into(mFrontImage);
        } else {
            mFrontImage.setVisibility(View.GONE);
            mBookVideoFL.setVisibility(View.VISIBLE);
            String thumbnailURL = "";
            if (videoUrl.contains("youtu")) {
                thumbnailURL = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
            } else if (videoUrl.contains("vimeo")) {
                thumbnailURL = "https://res.cloudinary.com/demo/image/vimeo/" + videoId + ".jpg";
            }
            AppUtils.logDebug("TrackBookFragment", "Movie Backdrop Url: ", thumbnailURL);
            Glide.with(getActivity())
                    .load(thumbnailURL)
                    .placeholder(R.drawable.default_videoplayer)
                    .error(R.drawable.default_videoplayer)
                    .into(mMovieBackdrop);
        }
    }

    private void fetchBook(Bundle args) {
        // Both callbacks return early once the fragment is detached (activity null) or the host is
        // finishing.
        ApiClient.getInstance().get("/api/json/thepda/view/Items_Report", args, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {

                if (activity == null || activity.isFinishing()) return;

                // False only when the response is null or parsing throws; an empty list counts as
                // success and shows its own message.
                boolean success = false;

                if (response != null) {
                    try {
                        ArrayList<Item> bookArrayList = Item.parseItems(response);
                        if (bookArrayList.size() > 0) {
                            // Only the first item is shown, however many were returned.
                            bookTitle = bookArrayList.get(0).getName();
                            authorName = bookArrayList.get(0).getExpertName();
                            description = bookArrayList.get(0).getDescription();
                            imageUrl = bookArrayList.get(0).getFrontUrl();
                            videoUrl = bookArrayList.get(0).getVideoUrl();
                            videoId = bookArrayList.get(0).getVideoFileName();
                            callToAction = bookArrayList.get(0).getCtaText();
                            bookUrl = bookArrayList.get(0).getCtaUrl();

                            populateViews();
                            success = true;
                        } else {
                            AppUtils.logDebug("TrackBookFragment", "No Books");
                            activity.showInfoDialog(getString(R.string.no_content_title), getString(R.string.no_tracka_book_text), null);
                            success = true;
                        }
                    } catch (Exception e) {
                        AppUtils.logDebug("TrackBookFragment", "Parser: ", e);
                    }
                } else {
                    AppUtils.logDebug("TrackBookFragment", "Payload error: ", "No Payload but a status code of 200");
                }
                if (!success) {
                    // Failures use the no-content title with the content error text.
                    activity.showInfoDialog(getString(R.string.no_content_title), getString(R.string.content_get_error), null);
                }

                // Stops the pull spinner whether the fetch came from a pull or from onResume().
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                // This is reached on every path past the host check, so the loading dialog from
                // onResume() is always followed up.
                activity.scheduleMessageDialogUpdate();
            }

            @Override
            public void onError(String error, String errorBody, int errorCode) {
                if (activity == null || activity.isFinishing()) return;
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // The loading dialog is followed up before the error dialog appears.
                activity.scheduleMessageDialogUpdate();
                activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the tip screen, the loading dialog and a new fetch happen on every onResume() call, not
        // only the first.
        activity.showMessageDialog(getString(R.string.general_loading_message));
        fetchBook(new Bundle(getArguments()));
    }

}
