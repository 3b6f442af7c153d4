/*
 * Shows a tracking report for one item. requestData fetches the report view using the fragment's
 * arguments, parses it into ItemTrackingGroup entries, fills the header from one chosen entry and
 * gives all entries to an expandable list. onResume sets up the action bar and starts the first
 * fetch while dataLoaded is false; swipe-to-refresh repeats the fetch when the network is up. The
 * call-to-action bar and the add menu item both act on selectedItem, and dialog answers come back
 * through onResult. After a successful fetch, a flag in preferences can trigger a one-off record
 * update post.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import co.alvivik.thepersonaldevelopmentapp.activity.ItemTrackingActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ItemTrackingAuthorListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.LoginActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.OfferActivity;
import co.alvivik.thepersonaldevelopmentapp.adapter.ExpandableAdapter;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.api.ApiResponse;
import co.alvivik.thepersonaldevelopmentapp.api.ResponseParser;
import co.alvivik.thepersonaldevelopmentapp.binder.ItemMessageHolder;
import co.alvivik.thepersonaldevelopmentapp.binder.ItemTrackingHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Expert;
import co.alvivik.thepersonaldevelopmentapp.model.ItemTrackingGroup;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;
import co.alvivik.thepersonaldevelopmentapp.util.ObjectCache;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Objects;

public class ItemTrackingListFragment extends BaseListFragment implements ItemAddDialogFragment.SubmitCallback, AlertDialogFragment.DialogListener {

    /**
     * Host activity, set in onAttach and cleared in onDetach; the API callbacks check it for null
     * before touching the UI.
     */
    private BaseActivity activity;

    /**
     * Set after the first onResume so later resumes skip the reload; onCreate resets it to false.
     */
    private boolean dataLoaded;

    @BindView(R.id.item_title) TextView mTitleTV;
    @BindView(R.id.item_image) ImageView mItemImageTV;
    @BindView(R.id.item_name_location) TextView mNameTV;
    @BindView(R.id.item_started_date) TextView mStartedDateTV;
    @BindView(R.id.callActionBar) View mCallToActionLL;
    @BindView(R.id.callActionBarText) TextView mCallToActionTV;

    @BindView(R.id.scrollview) NestedScrollView mScrollView;

    /**
     * Header entry picked by showItemDetails; onOptionsItemSelected and onCallToActionClick return
     * early while it is null.
     */
    ItemTrackingGroup selectedItem;


    /**
     * Entries from the last successful parse; createAdapter builds the list over this reference.
     */
    ArrayList<ItemTrackingGroup> items;

    @Override
    public void onResume() {
        super.onResume();

        // requireNonNull throws a NullPointerException if the host has no support action bar,
        // which the line after relies on.
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_item_tracking_list_text);

        // Turns off back navigation and puts the drawer icon in the home slot.
        activity.getDrawerHelper().setBackNavigationEnabled(false);
        activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer_icon);

        // The loading dialog shown here is closed by scheduleMessageDialogUpdate in the request
        // callbacks.
        if (!dataLoaded) {
            activity.showMessageDialog(getString(R.string.general_loading_message));
            fetchData();
        }

        dataLoaded = true;


        // Each key is removed on every resume, whether or not it was set; removing an absent key
        // has no effect.
        SharedPreferences.Editor editor = activity.preferences.edit();
        editor.remove("item_tracking_list");
        editor.remove("current_itemid");
        editor.remove("current_started_itemid");
        editor.remove("current_item_started");
        editor.remove("current_item_last");
        editor.apply();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is not called and the add item never appears.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.item_tracking_list, container, false);
        // Fills the @BindView fields through the generated ItemTrackingListFragment_ViewBinding.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Activity hostActivity) {
        super.onAttach(hostActivity);

        // onAttach(Context) assigns activity on any version, so this overload only adds an
        // assignment below API 23.
        if (Build.VERSION.SDK_INT < 23) {
            activity = (BaseActivity) hostActivity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host extends BaseActivity.
        activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataLoaded = false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The inflated menu supplies the R.id.add item handled in onOptionsItemSelected.
        inflater.inflate(R.menu.opt_add_item_history, menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Taps on the call-to-action bar go to onCallToActionClick.
        mCallToActionLL.setOnClickListener(this::onCallToActionClick);
    }

    @Override
    public void onResult(String dialogId, boolean ok, CharSequence result) {
        if (dialogId.equals("ADD")) {
            if (result.equals("Success")) {
                final ItemTrackingConfirmationFragment fragment = new ItemTrackingConfirmationFragment();

                // Reuses this fragment's own arguments bundle, overwriting its item keys with the
                // selected item's values, and hands it to the confirmation fragment; the arguments
                // must not be null.
                final Bundle args = getArguments();
                Objects.requireNonNull(args).putString("Item_ID", selectedItem.getItemId());
                args.putString("Image_URL", selectedItem.getImageUrl());
                args.putString("Item_Type", selectedItem.getItemType());
                fragment.setArguments(args);

                ((ItemTrackingActivity) activity).showFragment(fragment);

            } else {
                activity.showInfoDialog(getString(R.string.error_title), result.toString(), null);

            }
        } else {
            if (!ok) {

                // Stores enough state to come back to this item after login; the same keys are
                // cleared again in onResume().
                SharedPreferences.Editor editor = activity.preferences.edit();
                editor.putBoolean("item_tracking_list", true);
                editor.putString("current_itemid", selectedItem.getItemId());
                editor.putBoolean("current_item_started", true);
                editor.putString("current_started_itemid", selectedItem.getItemId());
                editor.putInt("current_item_last", 3);
                editor.apply();
                Intent intent = new Intent(activity, LoginActivity.class);

                // Finishing the host before starting login keeps back navigation from login out of
                // this activity.
                activity.finish();
                activity.startActivity(intent);
            } else {
                openAuthorList();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other menu item is consumed too, returning true without action.
        if (item.getItemId() != R.id.add) {
            return true;
        }

        if (selectedItem == null) {
            return true;
        }
        // The item id comes from the fragment arguments, while image URL and type come from
        // selectedItem.
        final String itemId = Objects.requireNonNull(getArguments()).getString("Item_ID");

        final Bundle args = new Bundle();
        args.putString("Item_ID", itemId);
        args.putString("Image_URL", selectedItem.getImageUrl());
        args.putString("Item_Type", selectedItem.getItemType());

        activity.showItemAddDialog(args, this);
        return true;
    }


    @Override
    protected Bundle getRequestArgs() {
        // Supplies the fragment arguments as the request bundle for the base list fragment.
        return getArguments();
    }


    /**
     * Posting to the view's queue runs the scroll after the current work, once newly added content
     * has been laid out.
     */
    public void scrollToBottomDelayed() {
        mScrollView.post(this::scrollToBottom);
    }

    private void scrollToBottom() {
        // Aims 200 pixels past the bottom edge; NestedScrollView.scrollTo clamps to the scrollable
        // range, so overshooting just reaches the end.
        mScrollView.scrollTo(0, mScrollView.getBottom() + 200);
    }

    @Override
    protected ExpandableAdapter createAdapter() {
        // Groups are drawn with item_tracking_row and their child rows with item_tracking_sub_row.
        return new ExpandableAdapter(items) {

            public ItemTrackingHolder createItemTrackingHolder(ViewGroup parent, int viewType) {
                final View view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_tracking_row, parent, false);
                // The holder gets the fragment itself, so row code can reach it.
                return new ItemTrackingHolder(view,  ItemTrackingListFragment.this);
            }

            public ItemMessageHolder createItemMessageHolder(ViewGroup parent, int viewType) {
                final View view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_tracking_sub_row, parent, false);

                final ItemMessageHolder holder = new ItemMessageHolder(activity, view);

                // Setting a listener also makes the row view clickable.
                view.setOnClickListener(this::onMessageRowClick);
                return holder;
            }

            private void onMessageRowClick(View view) {
                // Message rows take taps without any action
            }

            @Override
            public com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
                return createItemMessageHolder(parent, viewType);
            }

            @Override
            public com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
                return createItemTrackingHolder(parent, viewType);
            }
        };
    }

    private void showItemDetails() {
        // Keeps the last entry with a non-empty started date. For example, with dates "", "x" and
        // "y", the third entry wins. If none has a date, a selection from an earlier load stays.
        for (ItemTrackingGroup itemDetail : items) {
            if (!TextUtils.isEmpty(itemDetail.getStartedDate())) {
                selectedItem = itemDetail;
            }
        }
        if (selectedItem == null) {
            return;
        }
        // For example, type "Book" and id "42" give the title "Book #42".
        mTitleTV.setText(selectedItem.getItemType() + " #" + selectedItem.getItemId());

        // The format string takes two arguments: who started the item and where.
        String name = String.format(getResources().getString(R.string.item_tracking_list_name_location),
                selectedItem.getStartedBy(), selectedItem.getStartedWhere());
        mNameTV.setText(name);

        String startedDate = selectedItem.getStartedDate();
        mStartedDateTV.setText(startedDate);

        String imageUrl = selectedItem.getImageUrl();
        AppUtils.logDebug("ItemTrackingListFragment", "Image Url: ", imageUrl);
        // Glide shows default_image while loading and again if loading fails.
        Glide.with(getActivity())
                .load(imageUrl)
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .centerCrop()
                .into(mItemImageTV);

        // An empty title sets the text that matches the offer or expert path in
        // onCallToActionClick; a non-empty title matches the author-list path.
        if (selectedItem.getTitle().isEmpty()) {
            mCallToActionTV.setText(R.string.item_tracking_call_to_action2);
        } else {
            mCallToActionTV.setText(R.string.item_tracking_call_to_action3);
        }
    }

    /**
     * Posts an update for the Item_Trackings record whose ID is stored under
     * item_tracking_update_member_id, authenticating with the saved authkey, and does nothing when
     * no id is stored. Only a reply with a success status removes the id, so after a failure it
     * stays stored.
     */
    private void sendItemDataUpdate() {

        String memberIdResponse = activity.preferences.getString("item_tracking_update_member_id", "");

        if (memberIdResponse.isEmpty()) {
            return;
        }

        String memberId = activity.preferences.getString("item_tracking_update_member_id", "");

        final Bundle args = new Bundle();
        Objects.requireNonNull(args).putString("Member_ID", activity.preferences.getString("authkey", ""));
        // For a stored id of 123, the criteria string is (ID==123).
        args.putString("criteria", "(ID==" + memberId + ")");

        final ApiClient client = ApiClient.getInstance();
        client.post("/api/liveyourlist/json/thepda/form/Item_Trackings/record/update", args, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String payload) {
                // The callback can arrive after the fragment has detached, when onDetach() has cleared
                // activity, or while the activity is finishing; either way the result is dropped.
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                if (payload != null) {
                    final ApiResponse response = new ApiResponse(11);
                    response.setMessage(payload);
                    ResponseParser.parse(response);

                    // Only a six-field reply is read; its first field holds the status text.
                    if (response.getData().length == 6) {
                        final String status = (String) response.getData()[0];
                        final String success = (String) response.getData()[1];

                        if (!status.contains("Success")) {
                            // Error details follow the first comma. For example, "Failure, bad id,
                            // missing field" logs "bad id" and "missing field" on separate lines.
                            final String[] statusReviews = status.split(",");
                            final StringBuilder errorBuilder = new StringBuilder();

                            for (int i = 1; i < statusReviews.length; i++) {
                                errorBuilder.append(statusReviews[i].trim());
                                errorBuilder.append("\n");
                            }

                            AppUtils.logDebug("ItemTrackingListFragment", "Item Data Update Fail: ",
                                    "Item Data Table update unsuccessful: ", errorBuilder);
                        } else {
                            final SharedPreferences.Editor editor = activity.preferences.edit();
                            editor.remove("item_tracking_update_member_id");
                            editor.apply();

                            AppUtils.logDebug("ItemTrackingListFragment", "Item Data Update: ",
                                    "Item Data Table update successful!!!");
                        }
                    } else {
                        // Logs the first parsed field, or "empty" when parsing gave no fields,
                        // which avoids indexing an empty array.
                        AppUtils.logDebug("ItemTrackingListFragment", "Parser: ", response.getData().length == 0 ? "empty" : response.getData()[0]);
                    }
                } else {
                    AppUtils.logDebug("ItemTrackingListFragment", "Payload error: ",
                            "No Payload but a status code of 200");
                }
            }

            @Override
            public void onError(String payload, String errorMessage, int errorCode) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                AppUtils.logDebug("ItemTrackingListFragment", "API Failed: ", "Error: ", errorMessage);
            }
        });
    }

    @Override
    protected void requestData(Bundle args) {

        final ApiClient client = ApiClient.getInstance();
        // Loads the tracking report. On success and on error the swipe spinner stops and the
        // loading dialog is scheduled to close. Any parse exception shows a generic error dialog
        // instead of crashing.
        client.get("/api/json/thepda/view/Item_Tracking_Report", args, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String payload) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                if (payload != null) {
                    try {
                        // Replaces items wholesale; the header and list are rebuilt only when at
                        // least one entry came back.
                        items = ItemTrackingGroup.parseTrackings(payload);

                        if (items.size() > 0) {
                            showItemDetails();
                            setupRecyclerView();
                        } else {
                            AppUtils.logDebug("ItemTrackingListFragment", "No Trackings");
                            activity.showWarningDialog(getString(R.string.no_content_title),
                                    getString(R.string.no_item_tracking_list_text), null);
                        }

                    } catch (Exception e) {
                        AppUtils.logDebug("ItemTrackingListFragment", "Parser: ", e);

                        activity.showInfoDialog(getString(R.string.error_title),
                                getString(R.string.content_get_error), null);
                    }
                } else {
                    AppUtils.logDebug("ItemTrackingListFragment", "Payload error: ",
                            "No Payload but a status code of 200");

                    activity.showInfoDialog(getString(R.string.error_title),
                            getString(R.string.content_get_error), null);
                }

                // Stops the refresh spinner only if a swipe started it; the loading dialog from
                // onResume() is closed separately below.
                if (getSwipeRefreshLayout().isRefreshing()) {
                    getSwipeRefreshLayout().setRefreshing(false);
                }

                activity.scheduleMessageDialogUpdate();

                // The flag is removed before the post, so each time it is set it triggers at most
                // one update attempt, even if that attempt fails.
                if (activity.preferences.getBoolean("item_tracking_update_member",false)) {

                    SharedPreferences.Editor editor = activity.preferences.edit();
                    editor.remove("item_tracking_update_member");
                    editor.apply();

                    sendItemDataUpdate();
                }
            }

            @Override
            public void onError(String payload, String errorMessage, int errorCode) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                activity.scheduleMessageDialogUpdate();

                if (getSwipeRefreshLayout().isRefreshing()) {
                    getSwipeRefreshLayout().setRefreshing(false);
                }
                activity.showInfoDialog(getString(R.string.error_title),
                        getString(R.string.content_get_error), null);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fixed size is off because list content can change size, and nested scrolling is off so
        // the outer NestedScrollView handles scrolling.
        getRecyclerView().setHasFixedSize(false);
        getRecyclerView().setNestedScrollingEnabled(false);

        // Setup the SwipeRefreshLayout
        getSwipeRefreshLayout().setOnRefreshListener(this::refreshOrLoad);
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    private void refreshOrLoad() {
        // With no connection the spinner is stopped here, since no request callback will run to
        // stop it.
        if (activity.isNetworkConnected()) {
            fetchData();
        } else {
            Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            getSwipeRefreshLayout().setRefreshing(false);
        }
    }

    /**
     * With a title, a stored authkey opens the author list directly; otherwise a login prompt is
     * shown and its answer arrives in onResult. Without a title, status 1 opens offers for the
     * client, status 2 opens the expert screen, and any other status shows a toast.
     */
    private void onCallToActionClick(View v) {
        if (selectedItem == null) {
            return;
        }


        if (!selectedItem.getTitle().isEmpty()) {
            // An empty or missing authkey counts as logged out.
            if (!Objects.equals(activity.preferences.getString("authkey", ""), "")) {
                openAuthorList();
            } else {
                Bundle dialogArgs = new Bundle();
                dialogArgs.putString("dialog_title", getString(R.string.item_tracking_login_title));
                dialogArgs.putString("dialog_message", getString(R.string.item_tracking_login_msg));
                dialogArgs.putString("dialog_lt_btn", getString(R.string.item_tracking_login_button));
                dialogArgs.putString("dialog_rt_btn", getString(R.string.item_tracking_no_button_login));
                activity.showDialogAsync(80, dialogArgs, true, this);
            }
        } else {

            Intent intent;
            switch (selectedItem.getStatus()) {
                case 1:
                    intent = new Intent(activity, OfferActivity.class);
                    // The client id is passed as a string extra.
                    intent.putExtra("Client_ID", Long.toString(selectedItem.getClientId()));
                    break;
                case 2:
                    Expert expert = new Expert();
                    expert.setClientId(selectedItem.getClientId());
                    // The expert travels through ObjectCache under expert_key rather than in the
                    // intent, holding only the client id.
                    ObjectCache.put(expert, "expert_key");

                    intent = new Intent(activity, ExpertActivity.class);
                    break;
                default:
                    Toast.makeText(activity, getString(R.string.expert_no_profile), Toast.LENGTH_SHORT).show();
                    return;
            }
            activity.startActivity(intent);
        }
    }

    private void openAuthorList() {
        Intent intent = new Intent(activity, ItemTrackingAuthorListActivity.class);
        // Passes the item id and title under book_number_key and authors_key.
        intent.putExtra("book_number_key", selectedItem.getItemId());
        intent.putExtra("authors_key", selectedItem.getTitle());

        activity.startActivity(intent);
    }

    @Override
    public void onDetach() {
        // Nulling activity lets late API callbacks detect detachment and return early.
        activity = null;
        super.onDetach();
    }


}
