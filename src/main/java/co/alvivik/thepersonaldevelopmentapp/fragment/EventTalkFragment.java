/*
 * Shows one event talk: its title, event image, description, business name and picture, with the
 * event name as the action-bar title. onResume shows a loading dialog and requests the
 * Event_Talks_Report endpoint with a copy of the fragment arguments. Swipe-to-refresh sends the
 * same request after a network check. The first parsed talk fills the cached string and id fields,
 * and populateViews copies them into the views. onViewCreated runs populateViews once with the
 * empty defaults before any response arrives. The stored profile type and client id decide where
 * the call-to-action bar leads.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import co.alvivik.thepersonaldevelopmentapp.model.EventTalk;
import co.alvivik.thepersonaldevelopmentapp.model.Expert;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;
import co.alvivik.thepersonaldevelopmentapp.util.ObjectCache;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Objects;

public class EventTalkFragment extends Fragment {
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.title)
    TextView mTitleTV;
    @BindView(R.id.event_image)
    ImageView mEventImage;
    @BindView(R.id.descr)
    TextView mDescrTV;
    @BindView(R.id.business_image)
    ImageView mBusinessImage;
    @BindView(R.id.business_name)
    TextView mBusinessNameTV;
    @BindView(R.id.callActionBarText)
    TextView mCallToActionTV;

    private BaseActivity activity;
    /**
     * Copied from the first talk's type; it stays 0 until a response arrives, and 0 makes the
     * call-to-action show a toast.
     */
    private int profileType = 0;
    /**
     * Client id of the first talk; null until the first successful response.
     */
    private Long talkId;

    /**
     * Empty defaults let populateViews run safely before any data has loaded.
     */
    private String actionBarTitle = "";
    private String businessName = "";
    private String businessImageUrl = "";
    private String talkTitle = "";
    private String eventImageUrl = "";
    private String description = "";

    private void onCallToActionClick(View view) {
        Intent intent;

        // 1 opens the client's offers, 2 the expert's profile
        switch (profileType) {
            case 1: {
                intent = new Intent(activity, OfferActivity.class);

                // The id goes as a decimal string, for example 42 becomes "42".
                intent.putExtra("Client_ID", Long.toString(talkId));
                activity.startActivity(intent);
            } break;

            case 2: {
                Expert expert = new Expert();

                expert.setClientId(talkId);
                // The expert activity reads this stub, holding only the client id, from ObjectCache
                // instead of from the intent.
                ObjectCache.put(expert, "expert_key");

                intent = new Intent(activity, ExpertActivity.class);
                activity.startActivity(intent);
            } break;

            default:
                // Any other type, including the initial 0 before loading, only shows a toast.
                Toast.makeText(activity, getString(R.string.expert_no_profile), Toast.LENGTH_SHORT).show();
        }
    }

    public static EventTalkFragment newInstance(Bundle args) {
        EventTalkFragment speakerFragment = new EventTalkFragment();
        if (args != null) {
            speakerFragment.setArguments(args);
        }
        return speakerFragment;
    }

    /**
     * Reads only the cached fields, so it can run both before and after a response.
     */
    private void populateViews() {
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(actionBarTitle);

        mTitleTV.setText(talkTitle);

        mBusinessNameTV.setText(businessName);
        mDescrTV.setText(description);

        // Only a positive id gets the full-profile label; null, zero or a negative id gets the
        // other label. For example, 42 selects the full label and 0 the non-full one.
        if (talkId != null && talkId > 0) {
            mCallToActionTV.setText(R.string.event_talk_full_profile_Action_text);
        } else {
            mCallToActionTV.setText(R.string.event_talk_nonfull_profile_Action_text);
        }

        AppUtils.logDebug("EventTalkFragment", "Business Image URL: ", businessImageUrl);
        Glide.with(getActivity())
            .load(businessImageUrl)
            .placeholder(R.drawable.default_image)
            .error(R.drawable.default_image)
            .centerCrop()
            .into(mBusinessImage);

        AppUtils.logDebug("EventTalkFragment", "Event Image URL: ", eventImageUrl);
        Glide.with(getActivity())
            .load(eventImageUrl)
            .placeholder(R.drawable.default_image)
            .error(R.drawable.default_image)
            .centerCrop()
            .into(mEventImage);
    }

    /**
     * Swipe handler: without a connection it shows a toast and stops the spinner itself, because
     * no callback will run; otherwise the request callbacks stop it.
     */
    private void reloadData() {
        if(!activity.isNetworkConnected()) {
            Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // Copies the arguments so the request works on its own Bundle rather than the
            // fragment's.
            Bundle args = new Bundle(getArguments());

            requestTalkData(args);
        }
    }

    private void requestTalkData(Bundle args) {
        ApiClient apiClient = ApiClient.getInstance();

        // Both callbacks return first if the fragment has been detached (activity null) or the
        // activity is finishing, so no views or dialogs are touched then.
        apiClient.get("/api/json/thepda/view/Event_Talks_Report", args, new ApiClient.ResponseCallback() {

            @Override
            public void onSuccess(String payload) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                if (payload != null) {
                    try {
                        ArrayList<EventTalk> talks = EventTalk.parseTalks(payload);

                        // Only the first talk is used, and any further talks are ignored; an empty
                        // list shows a no-content warning instead.
                        if(talks.size() > 0) {
                            talkTitle = talks.get(0).getTitle();
                            businessName = talks.get(0).getName();
                            businessImageUrl = talks.get(0).getPicture();
                            actionBarTitle = talks.get(0).getEvent();
                            eventImageUrl = talks.get(0).getImage();
                            description = talks.get(0).getDescription();

                            talkId = talks.get(0).getClientId();
                            profileType = talks.get(0).getType();

                            populateViews();
                        } else {
                            AppUtils.logDebug("EventTalkFragment", "No Event Talks");
                            activity.showWarningDialog(getString(R.string.no_content_title), getString(R.string.no_event_talk_data_text), null);
                        }
                    } catch (Exception e) {
                        AppUtils.logDebug("EventTalkFragment", "Parser: ", e);
                        activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                    }
                } else {
                    AppUtils.logDebug("EventTalkFragment", "Payload error: ", "No Payload but a status code of 200");
                    activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                }

                // The spinner is only on when this request came from a swipe, so the check leaves
                // the onResume load alone.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                // Both callbacks end with this call, so it runs once for each response that gets
                // past the guard, whatever the outcome.
                activity.scheduleMessageDialogUpdate();
            }

            @Override
            public void onError(String payload, String error, int statusCode) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                activity.scheduleMessageDialogUpdate();
                activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The loading dialog opens before the request; a callback that gets past its guard then
        // calls scheduleMessageDialogUpdate.
        activity.showMessageDialog(getString(R.string.general_loading_message));

        Bundle args = new Bundle(getArguments());
        // The talk is fetched on every resume, so returning to this screen reloads it.
        requestTalkData(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.event_talk_fragment, parent, false);

        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Older platforms only deliver the Activity variant of onAttach
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.activity = (BaseActivity) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (BaseActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the back icon is set here; the title comes later from populateViews.
        Objects.requireNonNull(activity.getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_back_icon);

        mSwipeRefreshLayout.setOnRefreshListener(this::reloadData);

        view.findViewById(R.id.callActionBar).setOnClickListener(view1 -> onCallToActionClick(view1));

        // Shows the empty defaults and the non-full-profile label until a response arrives; when
        // the view is recreated after loading, it restores the stored values.
        populateViews();
    }

    // Releases the activity reference
    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }
}
