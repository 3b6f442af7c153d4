/*
 * Shows a refreshable list of Items fetched from the Items_Report endpoint. Its headings and info
 * bar are worded for cards or books according to the Item_Type argument. The arguments Bundle goes
 * to ApiClient's get. A successful reply is parsed and swapped into the retained adapter, and
 * tapping a row opens the card or book screen with a criteria naming that item's ID. The host
 * activity, held from onAttach to onDetach, shows the loading, warning and error dialogs. The
 * first onResume starts the only automatic fetch, and later fetches come from the swipe.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.TrackBookActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.TrackCardActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.TrackaItemInfoActivity;
import co.alvivik.thepersonaldevelopmentapp.adapter.DividerItemDecoration;
import co.alvivik.thepersonaldevelopmentapp.adapter.FilterableAdapter;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.binder.ItemHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Item;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Lists the marketplace Items of the Item_Type it is given (Card or Book); a tap opens the card or
 * the book screen on that item.
 */
public class TrackItemListFragment extends BaseListFragment2<Item> {

    @BindView(R.id.subtitle) TextView mSubtitleTV;
    @BindView(R.id.subtitle2) TextView mSubtitle2TV;
    @BindView(R.id.callActionBarText) TextView mCallToActionTV;

    private BaseActivity activity;
    private Unbinder unbinder;
    private boolean dataRequested;

    public static TrackItemListFragment newInstance(Bundle args) {
        TrackItemListFragment fragment = new TrackItemListFragment();
        // A null args becomes an empty Bundle, so getArguments is never null; with no Item_Type,
        // isCard returns false and the book texts show.
        fragment.setArguments(args == null ? new Bundle() : args);
        return fragment;
    }

    private boolean isCard() {
        // Comparing from the literal side means a missing Item_Type gives false instead of
        // throwing.
        return "Card".equals(getArguments().getString("Item_Type"));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws at attach time if the host is not a BaseActivity; the action bar,
        // dialogs and intents below all use this field.
        activity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout replaces basic_list, so it must still hold the recyclerview and
        // swipeContainer ids that the base class looks up in onViewCreated, plus callActionBar.
        View view = inflater.inflate(R.layout.track_item_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        view.findViewById(R.id.callActionBar).setOnClickListener(this::openInfo);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after the base class has set the layout manager and adapter. Each rebuilt view
        // gets a fresh RecyclerView, so each one receives exactly one decoration.
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity()));
        // A pull calls fetchData again with the same arguments; the reply callbacks stop the
        // spinner.
        getSwipeRefreshLayout().setOnRefreshListener(this::fetchData);
    }

    @Override
    public void onResume() {
        super.onResume();
        Objects.requireNonNull(activity.getSupportActionBar())
                .setTitle(isCard() ? R.string.actionbar_track_card_text : R.string.actionbar_track_book_text);
        mSubtitleTV.setText(isCard() ? R.string.trackcards_info_title : R.string.trackbooks_info_title);
        mSubtitle2TV.setText(isCard() ? R.string.trackcards_list_text : R.string.trackbooks_list_text);
        mCallToActionTV.setText(isCard() ? R.string.actionbar_tracka_card_info_text : R.string.actionbar_tracka_book_info_text);
        // dataRequested lives on the retained instance, so returning to the screen or rotating
        // does not refetch; only a pull does.
        if (!dataRequested) {
            dataRequested = true;
            // The loading dialog is shown before the request goes out; both callbacks then call
            // scheduleMessageDialogUpdate on the activity.
            activity.showMessageDialog(getString(R.string.general_loading_message));
            fetchData();
        }
    }

    // The bar opens the info page of the listed Item_Type.
    private void openInfo(View view) {
        Intent intent = new Intent(activity, TrackaItemInfoActivity.class);
        intent.putExtra("Item_Type", getArguments().getString("Item_Type"));
        activity.startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // super has already detached the adapter from the old list; unbinding afterwards nulls the
        // ButterKnife fields.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        // Clearing activity makes a reply that arrives later see null and return early.
        activity = null;
        super.onDetach();
    }

    @Override
    protected FilterableAdapter<Item> createAdapter() {
        return new FilterableAdapter<Item>() {
            private void openItem(ItemHolder holder) {
                // The position is read at tap time, so a recycled holder opens the item it shows
                // now, not the one it first held.
                Item item = getItem(holder.getAdapterPosition());
                Intent intent = new Intent(activity, isCard() ? TrackCardActivity.class : TrackBookActivity.class);
                // The extra is a filter string built from the ID; for ID 42 it reads (ID==42).
                intent.putExtra("criteria", "(ID==" + item.getId() + ")");
                activity.startActivity(intent);
            }

            @Override
            public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.track_item_row, parent, false);
                ItemHolder holder = new ItemHolder(row);
                // The listener is set once per holder and stays on through recycling, which is why
                // openItem looks the position up on each click.
                row.setOnClickListener(view -> openItem(holder));
                return holder;
            }
        };
    }

    @Override
    protected Bundle getRequestArgs() {
        // The same Bundle that picks the card or book texts is handed to the request as it is,
        // Item_Type included.
        return getArguments();
    }

    @Override
    protected void requestData(Bundle args) {
        ApiClient.getInstance().get("/api/json/thepda/view/Items_Report", args, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String payload) {
                // The reply can arrive after detach or while the host is finishing; this check
                // returns before any dialog or view is touched.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // The dialog is updated and the spinner stopped before parsing, so a parse failure
                // still leaves the screen idle.
                activity.scheduleMessageDialogUpdate();
                getSwipeRefreshLayout().setRefreshing(false);
                try {
                    ArrayList<Item> items = Item.parseItems(payload);
                    // An empty list keeps the current items and only warns; a non-empty one
                    // replaces them through setItems.
                    if (items.size() > 0) {
                        setItems(items);
                    } else {
                        activity.showWarningDialog(getString(R.string.no_content_title), getString(R.string.no_card_data_text), null);
                    }
                } catch (Exception e) {
                    // A parse exception is logged and then reported with the same error text as a
                    // failed request.
                    AppUtils.logDebug("TrackItemListFragment", "Parser: ", e);
                    activity.showWarningDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                }
            }

            @Override
            public void onError(String code, String message, int statusCode) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                activity.scheduleMessageDialogUpdate();
                getSwipeRefreshLayout().setRefreshing(false);
                // code, message and statusCode are not shown; every request failure gets the same
                // dialog.
                activity.showWarningDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
            }
        });
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // The base onActivityCreated calls this after onAttach, so activity is already set.
        return new LinearLayoutManager(activity);
    }
}
