/*
 * Shows a fixed two-column grid of six marketplace tiles that are built locally, with no request.
 * loadTiles fills tiles when the view is created, and onResume passes them to setItems once the
 * page is visible. A tap maps the tile's adapter position to one destination activity and its
 * filter extras, so the order in loadTiles must match the switch cases. A long press shows the
 * tile's name in a toast.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.EventOfferListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ExperiencesListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.FeaturedAppsListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.FeaturedProductCategoryListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.TrackItemListActivity;
import co.alvivik.thepersonaldevelopmentapp.adapter.FilterableAdapter;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.binder.DisplayTileHolder;
import co.alvivik.thepersonaldevelopmentapp.model.NamedCount;

import java.util.ArrayList;

public class MarketplaceFragment extends BaseListFragment2<NamedCount>  {

    /**
     * Built in view creation, before onResume first calls setItems.
     */
    ArrayList<NamedCount> tiles;

    /**
     * Host activity, set on attach and cleared on detach; the layout manager and the click
     * handlers use it.
     */
    private BaseActivity activity;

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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paints the grid background white from a color resource.
        getRecyclerView().setBackgroundResource(R.color.white);
        // Tiles must exist before onResume, which runs after view creation in the lifecycle and passes
        // them to setItems.
        loadTiles();
    }

    @Override
    protected FilterableAdapter<NamedCount> createAdapter() {
        return new FilterableAdapter<NamedCount>() {
            public DisplayTileHolder createHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.photo_thumbnail, parent, false);
                final DisplayTileHolder holder = new DisplayTileHolder(itemView);
                itemView.setOnClickListener((view) -> { onTileClick(holder, view); });
                itemView.setOnLongClickListener((view) -> {
                    return onTileLongClick(holder, view);
                });
                return holder;
            }

            private void onTileClick(DisplayTileHolder holder, View view) {

                Intent intent = null;
                // The position maps to a tile in the order loadTiles adds them: 0 Cards, 1 Books,
                // 2 Products, 3 Apps, 4 Event Offers, 5 Experiences. Reordering the tiles without
                // reordering these cases opens the wrong screen. Any other position matches no
                // case, and nothing happens.
                switch (holder.getAdapterPosition()) {
                    case 0:
                        intent = new Intent(activity, TrackItemListActivity.class);
                        intent.putExtra("Item_Type", "Card");
                        // Cards and Books share TrackItemListActivity and differ only in
                        // Item_Type; both also set Marketplace to "[Yes]".
                        intent.putExtra("Marketplace", "[Yes]");
                        activity.startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(activity, TrackItemListActivity.class);
                        intent.putExtra("Item_Type", "Book");
                        intent.putExtra("Marketplace", "[Yes]");
                        activity.startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(activity, FeaturedProductCategoryListActivity.class);
                        activity.startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(activity, FeaturedAppsListActivity.class);
                        activity.startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(activity, EventOfferListActivity.class);
                        // Uses the same Offer_Event key and value as the event offers button in
                        // MemberDealsFragment, but opens EventOfferListActivity instead of
                        // OfferListActivity.
                        intent.putExtra("Offer_Event", "[Yes]");
                        activity.startActivity(intent);
                        break;
                    case 5:
                        intent = new Intent(activity, ExperiencesListActivity.class);
                        activity.startActivity(intent);
                        break;

                }
            }

            private boolean onTileLongClick(DisplayTileHolder holder, View view) {
                // Reads the tile at the holder's current position; its name is the label given in
                // loadTiles.
                NamedCount tile = (NamedCount) getItem(holder.getAdapterPosition());
                Toast.makeText(activity, tile.getName(), Toast.LENGTH_SHORT).show();
                // Returns true, so the long press is consumed and no click follows the toast.
                return true;
            }
            @Override
            public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createHolder(parent, viewType);
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getRecyclerView().setHasFixedSize(true);
    }

    @Override
    protected boolean isSwipeEnabled() {
        // The tiles are static, so pull to refresh is not offered.
        return false;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two columns, so the six tiles form three rows.
        return new GridLayoutManager(activity, 2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while getUserVisibleHint() is false; the visibility hook calls onResume again later.
        if (!getUserVisibleHint()) {
            return;
        }
        // Passes the same list instance on every visible resume; it is rebuilt only when the view
        // is recreated.
        setItems(tiles);
    }

    @Override public void onDetach() {
        activity = null;
        super.onDetach();
    }

    @Override public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Reruns onResume when the page becomes visible after it has resumed, so tiles skipped by
        // the visibility check are set then.
        if (visible && isResumed()) {
            onResume();
        }
    }

    private void loadTiles() {

        // Starts from a new list, so recreating the view does not add the six tiles twice.
        tiles = new ArrayList<NamedCount>();
        // Each NamedCount pairs a label with a drawable resource; the label is what the long press
        // shows.
        tiles.add(new NamedCount("Tracka Cards", R.drawable.marketplace_cards));
        tiles.add(new NamedCount("Tracka Books", R.drawable.marketplace_books));
        tiles.add(new NamedCount("Featured Products", R.drawable.marketplace_products));
        tiles.add(new NamedCount("Featured Apps", R.drawable.marketplace_apps));
        tiles.add(new NamedCount("PDS Event Offers", R.drawable.marketplace_offers));
        tiles.add(new NamedCount("Experiences", R.drawable.marketplace_exp));


    }


}
