/*
 * Shows one card fetched from the Items_Report endpoint: its name, expert, description, and front
 * and back images, with a call-to-action link behind a banner. Every onResume sends a copy of the
 * fragment's arguments through loadCard, whose callback stores the first item in the string fields
 * and calls bindViews. Pull-to-refresh repeats this after a connectivity check. The instance is
 * retained across configuration changes, and mLoad limits the loading message to the first resume
 * of that instance.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.model.Item;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Objects;

public class CardFragment extends Fragment {
    @BindView(R.id.swipeContainer) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.card_name) TextView mCardNameTV;
    @BindView(R.id.expert_name) TextView mExpertTV;
    @BindView(R.id.descr) TextView mDescrTV;
    @BindView(R.id.front_image) ImageView mFrontImage;
    @BindView(R.id.back_image) ImageView mBackImage;

    /**
     * Card content from the last successful load; empty until then, so the bindViews call in
     * onViewCreated first shows blank text.
     */
    private String mCardName = "";
    private String mExpert = "";
    private String mDescription = "";
    private String mFrontImageUrl = "";
    private String mBackImageUrl = "";
    private String mCtaText = "";
    private String mCtaUrl = "";
    private BaseActivity mParent;
    /**
     * False until the first onResume; with the instance retained it stays true across rotations,
     * so the loading message appears once.
     */
    private boolean mLoad;

    /**
     * Opens the call-to-action URL with ACTION_VIEW; unless both text and URL are non-empty, the
     * tap is ignored.
     */
    private void onCtaClicked(View view) {
        if (TextUtils.isEmpty(mCtaUrl) || TextUtils.isEmpty(mCtaText)) {
            return;
        }

        Intent ctaIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mCtaUrl));
        startActivity(ctaIntent);
    }

    /**
     * Guarantees non-null arguments, which refresh and onResume copy with new
     * Bundle(getArguments()).
     */
    public static CardFragment newInstance(Bundle args) {
        CardFragment fragment = new CardFragment();
        if (args == null) {
            args = new Bundle();
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Front and back images use different placeholder drawables, and each also serves as the error
     * drawable, so a failed load still shows an image.
     */
    private void bindViews() {
        mCardNameTV.setText(mCardName);
        mExpertTV.setText(mExpert);
        mDescrTV.setText(mDescription);
        AppUtils.logDebug("CardFragment", "Front Image Url: ", mFrontImageUrl);
        Glide.with(getContext()).load(mFrontImageUrl).placeholder(R.drawable.default_image).error(R.drawable.default_image).centerCrop().into(mFrontImage);
        AppUtils.logDebug("CardFragment", "Back Image Url: ", mBackImageUrl);
        Glide.with(getContext()).load(mBackImageUrl).placeholder(R.drawable.img_not_available).error(R.drawable.img_not_available).centerCrop().into(mBackImage);
    }

    /**
     * Without a network it shows a toast and stops the spinner itself, since no request is made.
     * The arguments are copied so the request gets its own Bundle.
     */
    private void refresh() {
        if (!mParent.isNetworkConnected()) {
            Toast.makeText(mParent, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        Bundle args = new Bundle(getArguments());
        loadCard(args);
    }

    /**
     * Requests the item report. The first item found is shown, an empty list shows the no-card
     * warning, and a null body or parse error shows the generic content error. Both callbacks
     * return early once the host is gone or finishing; otherwise they stop the spinner and call
     * scheduleMessageDialogUpdate.
     */
    private void loadCard(Bundle args) {
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.get("/api/json/thepda/view/Items_Report", args, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if (mParent == null || mParent.isFinishing()) {
                    return;
                }
                boolean loadsuccess = false;
                try {
                    if (response != null) {

                        ArrayList<Item> questions = Item.parseItems(response);
                        if (questions.size() > 0) {
                            mCardName = questions.get(0).getName();
                            mExpert = questions.get(0).getExpertName();
                            mDescription = questions.get(0).getDescription();
                            mFrontImageUrl = questions.get(0).getFrontUrl();
                            mBackImageUrl = questions.get(0).getBackUrl();
                            mCtaText = questions.get(0).getCtaText();
                            mCtaUrl = questions.get(0).getCtaUrl();
                            bindViews();
                            loadsuccess = true;
                        } else {
                            AppUtils.logDebug("CardFragment", "No Cards");
                            CardFragment.this.mParent.showWarningDialog(CardFragment.this.getString(R.string.no_content_title), getString(R.string.no_card_data_text), null);
                            // Counted as handled so the generic error dialog is not added as well.
                            loadsuccess = true;
                        }
                    } else {
                        AppUtils.logDebug("CardFragment", "Payload error: ", "No Payload but a status code of 200");
                    }

                } catch (Exception e) {
                    AppUtils.logDebug("CardFragment", "Parser: ", e);
                }

                if (!loadsuccess) {
                    CardFragment.this.mParent.showWarningDialog(CardFragment.this.getString(R.string.no_content_title), getString(R.string.content_get_error), null);
                }
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                CardFragment.this.mParent.scheduleMessageDialogUpdate();
            }

            @Override
            public void onError(String message, String tag, int code) {
                if (mParent == null || mParent.isFinishing()) return;
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                CardFragment.this.mParent.scheduleMessageDialogUpdate();
                CardFragment.this.mParent.showWarningDialog(CardFragment.this.getString(R.string.error_title), getString(R.string.content_get_error), null);
            }
        });
    }

    /**
     * Reloads on every resume, not only the first, so returning to the screen refreshes the card.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!mLoad) {
            mParent.showMessageDialog(getString(R.string.general_loading_message));
        }
        Bundle args = new Bundle(getArguments());
        loadCard(args);
        mLoad = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.card_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    protected void onAttachToContext(Context context) {
        mParent = (BaseActivity) context;
    }

    /**
     * Retaining the instance keeps the loaded fields and mLoad across configuration changes while
     * the view is rebuilt.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        mLoad = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the action bar title and back icon; requireNonNull throws if the host has no action
        // bar.
        Objects.requireNonNull(mParent.getSupportActionBar()).setTitle(R.string.actionbar_track_card_text);
        mParent.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_icon);
        mSwipeRefreshLayout.setOnRefreshListener(() -> CardFragment.this.refresh());
        view.findViewById(R.id.callActionBar).setOnClickListener(view1 -> CardFragment.this.onCtaClicked(view1));
        bindViews();
    }

    /**
     * Clearing the host makes late API callbacks return early.
     */
    @Override
    public void onDetach() {
        mParent = null;
        super.onDetach();
    }
}
