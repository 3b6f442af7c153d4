/*
 * Shows a swipe-refreshable list of tips from the Tips_Hacks_Report endpoint, sending the
 * fragment's own arguments as request parameters. Loading starts with fetchData, either on the
 * first resume after creation or on a swipe refresh, and requestData's callback parses the payload
 * into Tip objects for setItems. Empty, unparseable, null or failed responses leave the list alone
 * and show a dialog instead. The host BaseActivity is cached in a field that the callbacks check
 * before use, because a reply can arrive after the view is gone. Tapping a row opens TipActivity
 * with a criteria string built from that tip's id.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.TipActivity;
import co.alvivik.thepersonaldevelopmentapp.adapter.DividerItemDecoration;
import co.alvivik.thepersonaldevelopmentapp.adapter.FilterableAdapter;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.binder.TipHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Tip;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

/**
 * This fragment shows the list of tips
 */
public class TipListFragment extends BaseListFragment2<Tip>{

    /**
     * Set at attach and again each time the view is created; set back to null in onDestroyView.
     * The network callbacks check for null before touching it.
     */
    private BaseActivity activity;
    /**
     * Cleared in onCreate and set true at the end of every onResume, so the loading dialog and
     * fetch happen only on the first resume of each fragment instance; later resumes only reset
     * the action bar title.
     */
    private boolean dataLoaded;

    /**
     * OnRefresh - this method will start the reload of the list
     */
    private void onRefresh() {
        // Wired to the swipe gesture in onActivityCreated. When offline, no request is made and no
        // callback will arrive to clear the spinner, so it is stopped here by hand.
        if (activity.isNetworkConnected()) {
            this.fetchData();
        }else{
            Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            this.getSwipeRefreshLayout().setRefreshing(false);
        }
    }

    /**
     * A null argument is replaced by an empty Bundle so getArguments never returns null, which the
     * requireNonNull in onResume and the copy in getRequestArgs rely on.
     */
    public static TipListFragment newInstance(Bundle args) {
        TipListFragment fragment = new TipListFragment();
        fragment.setArguments(args == null ? new Bundle() : args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title depends on argument keys and is checked in order: Members_Only wins even when
        // Spotlight_Date is also present, and only the spotlight case swaps the home indicator to
        // the back icon.
        if(Objects.requireNonNull(this.getArguments()).containsKey("Members_Only")){
            Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_tip_list_mem_text);
        }else if((this.getArguments() != null) && (this.getArguments().containsKey("Spotlight_Date"))){
            Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_tips_spotlight_text);
            activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_icon);

        }else{
            Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_tip_list_text);
        }

        // The loading dialog shown here is followed by scheduleMessageDialogUpdate in both network
        // callbacks.
        if(!dataLoaded) {
            // Show loading progress to the user
            activity.showMessageDialog(getString(R.string.general_loading_message));
            fetchData();
        }
        dataLoaded = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Below API 23 the field is also set from this overload; from 23 on, only the Context
        // overload sets it.
        if (Build.VERSION.SDK_INT < 23) {
            this.activity = (BaseActivity) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must be a BaseActivity, or this cast throws at attach time.
        this.activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        dataLoaded = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Reassigned because onDestroyView nulls the field, and a view rebuilt for the same
        // fragment would otherwise find it null.
        this.activity = (BaseActivity) getActivity();
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected FilterableAdapter<Tip> createAdapter() {
        return new FilterableAdapter<Tip>() {
            private void onTipClick(final TipHolder holder, final View v) {
                // The position is read when the click happens, not when the holder was made, so it
                // matches the row's current place in the adapter.
                final Tip tip = getItem(
                        holder.getAdapterPosition());

                Intent intent = new Intent(activity, TipActivity.class);
                // For a tip with id 42 the extra is "(ID==42)".
                intent.putExtra("criteria", "(ID==" + tip.getId() + ")");
                activity.startActivity(intent);
            }

            public TipHolder createTipHolder(final ViewGroup parent, final int viewType) {
                final View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.tip_row, parent, false);
                TipHolder holder = new TipHolder(view);
                view.setOnClickListener(view1 -> this.onTipClick(holder, view1));
                return holder;
            }

            @Override
            public ItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
                return createTipHolder(parent, viewType);
            }
        };
    }

    @Override
    protected void requestData(Bundle args) {
        ApiClient.getInstance().get("/api/json/thepda/view/Tips_Hacks_Report", args, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(final String payload) {

                // Returns early when onDestroyView has already nulled the field or the activity is
                // closing, so no dialog or view is touched after teardown.
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                if (payload != null) {
                    try {
                        ArrayList<Tip> results = Tip.parseTips(payload, activity);

                        // An empty result keeps whatever items were already shown and reports "no
                        // content" instead.
                        if(results.size() > 0){
                            setItems(results);
                        }else {
                            AppUtils.logDebug("TipListFragment","No tips ");
                            activity.showInfoDialog(getString(R.string.no_content_title),getString(R.string.no_tips_list_text),null);
                        }
                    } catch (Exception e) {
                        // Any exception from parsing or setItems ends in the same generic error
                        // dialog.
                        AppUtils.logDebug("TipListFragment", "Parser: ", e);
                        activity.showInfoDialog(getString(R.string.error_title),getString(R.string.content_get_error),null);
                    }
                }else{
                    AppUtils.logDebug("TipListFragment", "Payload error: ", "No Payload but a status code of 200");
                    activity.showInfoDialog(getString(R.string.error_title),getString(R.string.content_get_error),null);
                }

                if( getSwipeRefreshLayout().isRefreshing() ) {
                    getSwipeRefreshLayout().setRefreshing(false);
                }

                // Reached on every path after the early return, whether items were set, none were
                // found or parsing failed.
                activity.scheduleMessageDialogUpdate();
            }

            @Override
            public void onError(String payload, String error, int statusCode) {

                if (activity == null || activity.isFinishing()) {
                    return;
                }

                activity.scheduleMessageDialogUpdate();
                if( getSwipeRefreshLayout().isRefreshing() ) {
                    getSwipeRefreshLayout().setRefreshing(false);
                }
                activity.showInfoDialog(getString(R.string.error_title),getString(R.string.content_get_error),null);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getRecyclerView().setHasFixedSize( true );
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity()));
        getSwipeRefreshLayout().setOnRefreshListener(this::onRefresh);

    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    @Override
    protected Bundle getRequestArgs() {
        // Returns a copy, so changes made to the request bundle do not alter the fragment's stored
        // arguments.
        return new Bundle(this.getArguments());
    }

    @Override
    public void onDestroyView() {
        // Nulled before the view is torn down so callbacks still in flight hit the early return.
        activity = null;
        super.onDestroyView();
    }
}
