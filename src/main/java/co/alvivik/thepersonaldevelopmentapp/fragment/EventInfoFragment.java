/*
 * Shows one Event read from ObjectCache under "intent_event": its name, description, date line,
 * time and location line, and either a video thumbnail or the event image, both loaded with Glide.
 * onAttach stores the host as a BaseActivity. onViewCreated uses it for the action bar and string
 * resources, and the click handlers use it to start activities; onDetach clears it. A tap on the
 * video frame goes to openVideo and a tap on the call-to-action bar goes to openCallToAction, and
 * both work on the same event object read when the view was created.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.SpeakerListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.VideoPlayingActivity;
import co.alvivik.thepersonaldevelopmentapp.model.Event;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;
import co.alvivik.thepersonaldevelopmentapp.util.ObjectCache;

import com.bumptech.glide.Glide;

import java.util.Objects;

public class EventInfoFragment extends Fragment {
    /**
     * These view fields are filled by ButterKnife.bind in onCreateView through
     * EventInfoFragment_ViewBinding, and onViewCreated reads them.
     */
    @BindView(R.id.event_name)
    TextView mEventNameTV;
    @BindView(R.id.event_descr)
    TextView mEventDescrTV;
    @BindView(R.id.event_date)
    TextView mEventDateTV;
    @BindView(R.id.event_time_location)
    TextView mEventTimeTV;
    @BindView(R.id.event_video)
    View mEventVideoFL;
    @BindView(R.id.movie_backdrop)
    ImageView mMovieBackdrop;
    @BindView(R.id.event_image)
    ImageView mEventImage;
    @BindView(R.id.callActionBarText)
    TextView mCallToActionTV;

    /**
     * Host activity, set in onAttach and cleared in onDetach; onViewCreated and both click
     * handlers dereference it, so they rely on the fragment being attached.
     */
    private BaseActivity activity;

    /**
     * Events with speakers open the speaker list and pass the event name under
     * "Speaker_Participation". Other events open their call-to-action URL with ACTION_VIEW, but
     * only when both the URL and its label text are non-empty; otherwise the tap does nothing.
     */
    private void openCallToAction(Event event, View view) {
        Intent intent;

        if (event.getSpeakers()) {
            intent = new Intent(activity, SpeakerListActivity.class);
            intent.putExtra("Speaker_Participation", event.getName());
        } else {
            if (TextUtils.isEmpty(event.getCallToActionUrl()) || TextUtils.isEmpty(event.getCallToActionText())) {
                return;
            }
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(event.getCallToActionUrl()));
        }
        startActivity(intent);
    }

    /**
     * Does nothing when the event has no embed string; otherwise it hands the whole embed string
     * to VideoPlayingActivity under "intent_video".
     */
    private void openVideo(Event event, View view) {
        Intent intent;

        if (TextUtils.isEmpty(event.getVideoEmbed())) {
            return;
        }

        intent = new Intent(activity, VideoPlayingActivity.class);
        intent.putExtra("intent_video", event.getVideoEmbed());
        activity.startActivity(intent);
    }

    /**
     * Arguments are attached only when non-null; the event itself reaches the fragment through
     * ObjectCache, not through this bundle.
     */
    public static EventInfoFragment newInstance(Bundle args) {
        EventInfoFragment eventFragment = new EventInfoFragment();
        if (args != null) {
            eventFragment.setArguments(args);
        }
        return eventFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.event_fragment, parent, false);

        // Binding must happen before the view is returned, because onViewCreated reads the bound
        // fields right after.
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
        // The cast throws ClassCastException unless the host activity extends BaseActivity.
        this.activity = (BaseActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // requireNonNull fails fast when the host has no support action bar; the next line reuses
        // the same bar without a check.
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_calendar_event_text);
        activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_icon);

        // Something must have stored an Event under this key before the view is created; the cast
        // fails for any other type.
        Event event = (Event) ObjectCache.get("intent_event");

        mEventNameTV.setText(event.getName());
        mEventDescrTV.setText((event.getDescription()));
        // The int day is converted to a string before formatting, so, for example, day 7 is passed
        // to event_date_line as "7", after the month.
        mEventDateTV.setText(String.format(activity.getResources().getString(R.string.event_date_line), event.getMonth(), Integer.toString(event.getDay())));
        mEventTimeTV.setText(String.format(activity.getResources().getString(R.string.event_time_location_line), event.getTime(), event.getLocation()));

        // A non-empty video id shows the video frame and hides the still image, and the else
        // branch does the reverse, so only one of the two is visible.
        if (!TextUtils.isEmpty(event.getVideoId())) {
            mEventImage.setVisibility(View.GONE);
            mEventVideoFL.setVisibility(View.VISIBLE);

            mMovieBackdrop.setClipToOutline(true);
            String backdropUrl = "";

            // The thumbnail source is picked by matching the embed string: "youtu" matches both
            // youtube and youtu.be links, and "vimeo" uses a Vimeo image lookup keyed by the video
            // id. Any other embed leaves backdropUrl empty.
            if (event.getVideoEmbed().contains("youtu")) {
                backdropUrl = "http://img.youtube.com/vi/" + event.getVideoId() + "/0.jpg";
            } else if (event.getVideoEmbed().contains("vimeo")) {
                backdropUrl = "https://res.cloudinary.com/demo/image/vimeo/" + event.getVideoId() + ".jpg";
            }

            AppUtils.logDebug("EventInfoFragment", "Movie Backdrop Url: ", backdropUrl);
            Glide.with(getActivity())
                .load(backdropUrl)
                .placeholder(R.drawable.default_videoplayer)
                .error(R.drawable.default_videoplayer)
                .into(mMovieBackdrop);

            // The lambda captures this event instance, so the click opens the video of the event
            // shown here.
            mEventVideoFL.setOnClickListener(view1 -> openVideo(event, view1));
        } else {
            mEventVideoFL.setVisibility(View.GONE);
            mEventImage.setVisibility(View.VISIBLE);

            AppUtils.logDebug("EventInfoFragment", "Movie Backdrop Url: ", event.getImage());
            Glide.with(getActivity())
                .load(event.getImage())
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .centerCrop()
                .into(mEventImage);
        }

        // The label follows the same speakers test that openCallToAction uses to choose its
        // branch.
        if (event.getSpeakers()) {
            mCallToActionTV.setText(R.string.event_speaker_list_actionbar_text);
        } else {
            mCallToActionTV.setText(event.getCallToActionText());
        }

        view.findViewById(R.id.callActionBar).setOnClickListener(view1 -> openCallToAction(event, view1));
    }

    // Releases the activity reference
    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }
}
