/*
 * Shows the member content screen as a plain Fragment: five buttons each open a list or educator
 * activity with a filter extra, and a call-to-action bar takes its text and URL from the host's
 * preferences. onViewCreated sets the action bar title, wires the buttons and reads both
 * preference values. Tapping the bar opens the URL only when both values are non-empty.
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
import android.widget.TextView;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.EducatorActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.OfferListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.TipListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.TrackingListActivity;

import java.util.Objects;

public class MemberDealsFragment extends Fragment  {

    /**
     * Host activity, set on attach and cleared on detach; onViewCreated and every handler read it,
     * including its preferences field.
     */
    private BaseActivity activity;
    /**
     * Holds empty defaults until onViewCreated reads the preferences; while either value is empty,
     * a tap on the bar does nothing.
     */
    private String callActionUrl = "";
    private String callActionText = "";

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.member_deals_fragment, container, false);
    }
    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.activity = (BaseActivity) activity;
        }
    }
    /** Called when a fragment is first attached to its context.
     *
     * @param context
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (BaseActivity) context;
    }
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Throws NullPointerException if the host has no support action bar.
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_member_content_text);

        view.findViewById(R.id.offers_btn).setOnClickListener((v) -> { openMemberDeals(v); });
        view.findViewById(R.id.tips_btn).setOnClickListener(this::openTips);
        view.findViewById(R.id.event_offers_btn).setOnClickListener(this::openEventOffers);
        view.findViewById(R.id.trackings_btn).setOnClickListener(this::openTrackings);
        view.findViewById(R.id.trainings_btn).setOnClickListener(this::openEducator);


        // Read once per view creation; a missing key gives "".
        callActionUrl = activity.preferences.getString("callactionurl_key","");
        TextView editText = (TextView) view.findViewById(R.id.callActionBarText);
        editText.setText(activity.preferences.getString("callactiontext_key", ""));
        // The same key fills both the label shown in the bar and the field that allows the click.
        callActionText = activity.preferences.getString("callactiontext_key", "");
        view.findViewById(R.id.callActionBar).setOnClickListener((k) -> { onCallActionClick(k); } );


    }

    @Override public void onDetach() {
        activity = null;
        super.onDetach();
    }

    private void onCallActionClick(View view) {

        // Both values must be non-empty; for example, a stored URL with no stored text makes the
        // bar inert.
        if (TextUtils.isEmpty(callActionUrl) || TextUtils.isEmpty(callActionText)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(callActionUrl));
        // Starts the viewer through the fragment, while the other handlers go through the host
        // activity.
        startActivity(intent);
    }

    private void openTips(View view) {
        Intent intent = new Intent(activity, TipListActivity.class);
        // Marks the tip list with Members_Only set to "[Yes]".
        intent.putExtra("Members_Only", "[Yes]");
        activity.startActivity(intent);
    }

    private void openEventOffers(View view) {
        Intent intent = new Intent(activity, OfferListActivity.class);
        intent.putExtra("Offer_Event", "[Yes]");
        activity.startActivity(intent);
    }

    private void openMemberDeals(View view) {
        Intent intent = new Intent(activity, OfferListActivity.class);
        // Opens the same OfferListActivity as openEventOffers; the two differ only in the extra
        // key, Member_Deal or Offer_Event.
        intent.putExtra("Member_Deal", "[Yes]");
        activity.startActivity(intent);
    }

    private void openTrackings(View view) {
        // The stored "authkey" value is sent as Member_ID, or "" if it is absent.
        String session = activity.preferences.getString("authkey", "");
        Intent intent = new Intent(activity, TrackingListActivity.class);
        intent.putExtra("Member_ID", session);
        activity.startActivity(intent);
    }

    private void openEducator(View view) {
        Intent intent = new Intent(activity, EducatorActivity.class);
        // Passes the int 1 as tab_select.
        intent.putExtra("tab_select", 1);
        activity.startActivity(intent);
    }

    /**
     * A null bundle leaves the fragment's arguments unset.
     */
    public static MemberDealsFragment newInstance(Bundle data) {
        MemberDealsFragment fragment = new MemberDealsFragment();
        if (data != null) {
            fragment.setArguments(data);
        }
        return fragment;
    }

}
