/*
 * Shows a confirmation screen for a tracked item. The host activity is kept as a BaseActivity from
 * attach until detach. onCreateView inflates the layout and binds the image and button fields, and
 * onViewCreated then fills them from the arguments Bundle. That Bundle must carry "Image_URL",
 * "Item_Type" and "Item_ID". The button replaces this screen with the tracking list for the same
 * item, and the callActionBar view returns to MainActivity.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ItemTrackingActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.MainActivity;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

import java.util.Objects;

public class ItemTrackingConfirmationFragment extends Fragment {

    @BindView(R.id.item_image)
    ImageView mItemImage;

    @BindView(R.id.view_tracking_btn)
    Button mShowTrackBtn;


    private BaseActivity activity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.item_tracking_confirmation_fragment, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The field is set here only below API 23; on other levels it comes from the Context
        // overload.
        if(Build.VERSION.SDK_INT < 23){
            this.activity = (BaseActivity)activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host extends BaseActivity.
        this.activity = (BaseActivity)context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Throws NullPointerException if getSupportActionBar() returns null, before any other setup in this method
        // runs.
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_item_tracking_confirmation_text);
        // Back navigation is turned off and the up indicator becomes the drawer icon for this
        // screen.
        activity.getDrawerHelper().setBackNavigationEnabled(false);
        activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer_icon);

        // A missing arguments Bundle throws here; a missing "Item_Type" throws at the
        // requireNonNull checks below.
        String imageUrl = Objects.requireNonNull(getArguments()).getString("Image_URL");
        String type = Objects.requireNonNull(getArguments()).getString("Item_Type");
        AppUtils.logDebug(TAG,"Image Url: ", imageUrl);
        // The fallback drawables depend on whether the item is a card or a book
        Glide.with(getActivity())
                .load(imageUrl)
                .placeholder(Objects.requireNonNull(type).equals("Card")? R.drawable.track_card : R.drawable.track_book)
                .error(!Objects.requireNonNull(type).equals("Card")? R.drawable.track_book : R.drawable.track_card)
                .centerCrop()
                .into(mItemImage);
        mShowTrackBtn.setOnClickListener(this::openTrackingList);

        // The view is looked up by id on the inflated root rather than through a binding field.
        view.findViewById(R.id.callActionBar).setOnClickListener(this::navigateToHome);

    }

    private void openTrackingList(View view) {
        ItemTrackingListFragment itemTrackingListFragment = new ItemTrackingListFragment();
        Bundle bundle = new Bundle();
        // Only "Item_ID" is carried forward, so the list screen receives the same item this screen
        // confirmed.
        bundle.putString("Item_ID", getArguments().getString("Item_ID"));
        itemTrackingListFragment.setArguments(bundle);
        ((ItemTrackingActivity)activity).showFragment(itemTrackingListFragment);
    }

    private void navigateToHome(View view) {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity forward and finishes the activities above it,
        // and the "tab_select" extra passes 3 to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tab_select",3);
        activity.startActivity(intent);
    }

    @Override
    public void onDetach() {
        // The reference is cleared so a detached fragment keeps no host; any handler that runs
        // afterwards would hit a NullPointerException.
        activity = null;
        super.onDetach();
    }

    private static final String TAG = "ItemTrackingConfirmationFragment";

}
