/*
 * Presents six fixed spotlight tiles in a two-column grid, each opening a content list activity
 * flagged with Spotlight_Date. No network request is made: onViewCreated builds the tile list and
 * onResume hands it to setItems, so the items are reset to the same six tiles on every resume. A
 * tap maps the adapter position to an activity, and a long press shows the tile's name in a toast.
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
import co.alvivik.thepersonaldevelopmentapp.activity.ArticleListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.JournalListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.QuestionListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ShowListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.TipListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.VideoListActivity;
import co.alvivik.thepersonaldevelopmentapp.adapter.FilterableAdapter;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.binder.DisplayTileHolder;
import co.alvivik.thepersonaldevelopmentapp.model.NamedCount;

import java.util.ArrayList;
import java.util.Objects;

public class DailySpotlightFragment extends BaseListFragment2<NamedCount> {

    /**
     * Host activity set in the attach callbacks and cleared in onDetach; used for intents, toasts
     * and the warning dialog.
     */
    private BaseActivity activity;
    /**
     * Built in onViewCreated, which runs before onResume reads it; a new list is made each time
     * the view is recreated.
     */
    ArrayList<NamedCount> tiles;

    /**
     * This order is what onTileClick relies on, from index 0 for videos through index 5 for tips.
     * Reordering or inserting a tile without changing the switch sends taps to the wrong activity.
     */
    private void buildTiles() {
        tiles = new ArrayList<>();
        tiles.add(new NamedCount("Newest Videos", R.drawable.spotlight_videos));
        tiles.add(new NamedCount("Newest Articles", R.drawable.spotlight_articles));
        tiles.add(new NamedCount("Newest Lessons", R.drawable.spotlight_lessons));
        tiles.add(new NamedCount("Newest Questions", R.drawable.spotlight_questions));
        tiles.add(new NamedCount("Newest Shows", R.drawable.spotlight_shows));
        tiles.add(new NamedCount("Newest Tips", R.drawable.spotlight_tips));
    }

    public static DailySpotlightFragment newInstance(Bundle args) {
        DailySpotlightFragment fragment = new DailySpotlightFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        // Registers the fragment for options-menu callbacks, whether or not arguments were given.
        fragment.setHasOptionsMenu(true);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_daily_spotlight_text);
        // Passing the same list on each resume keeps the six tiles in place after returning from a
        // list activity.
        setItems(tiles);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Older platforms only deliver the Activity variant of the attach callback
        if (Build.VERSION.SDK_INT < 23) {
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
        // Gives the list a white background before the tiles are built.
        setupRecyclerView().setBackgroundResource(R.color.white);
        buildTiles();
    }

    @Override
    protected FilterableAdapter<NamedCount> createAdapter() {
        return new FilterableAdapter<NamedCount>() {

            // Returning true consumes the long press after the name toast is shown.
            private boolean onTileLongClick(DisplayTileHolder holder, View v) {
                final NamedCount d = getItem(holder.getAdapterPosition());
                Toast.makeText(activity, d.getName(), Toast.LENGTH_SHORT).show();
                return true;
            }

            // Tile positions follow the order in which buildTiles adds them
            private void onTileClick(DisplayTileHolder holder, View v) {
                Intent intent;
                // Position 3, for example, opens QuestionListActivity. Any position outside 0 to
                // 5, including the -1 that RecyclerView reports for a holder with no position,
                // shows the warning dialog and starts nothing.
                switch (holder.getAdapterPosition()) {
                    case 0:
                        intent = new Intent(activity, VideoListActivity.class);
                        break;
                    case 1:
                        intent = new Intent(activity, ArticleListActivity.class);
                        break;
                    case 2:
                        intent = new Intent(activity, JournalListActivity.class);
                        break;
                    case 3:
                        intent = new Intent(activity, QuestionListActivity.class);
                        break;
                    case 4:
                        intent = new Intent(activity, ShowListActivity.class);
                        break;
                    case 5:
                        intent = new Intent(activity, TipListActivity.class);
                        break;
                    default:
                        activity.showWarningDialog(DailySpotlightFragment.this.getString(R.string.spotlightcontent_display_error_title),
                                DailySpotlightFragment.this.getString(R.string.spotlightcontent_display_error_text),null);
                        return;
                }
                // Every started activity gets Spotlight_Date set to true; the default branch
                // returns before reaching this line.
                intent.putExtra("Spotlight_Date", true);
                activity.startActivity(intent);
            }

            public DisplayTileHolder createTileHolder(ViewGroup parent, int viewType) {
                final View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.photo_thumbnail, parent, false);
                DisplayTileHolder holder = new DisplayTileHolder(view);
                // Both listeners capture the holder, so the position is read at the moment the
                // tile is touched.
                view.setOnClickListener(v -> onTileClick(holder, v));
                view.setOnLongClickListener(v -> onTileLongClick(holder, v));
                return holder;
            }

            @Override
            public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createTileHolder(parent, viewType);
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Six tiles in two columns fill three rows, and the fixed size is set once the activity
        // exists.
        setupRecyclerView().setHasFixedSize(true);
    }

    @Override
    protected boolean isSwipeEnabled() {
        // No swipe-to-refresh, since the tiles are built locally and nothing is fetched.
        return false;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(activity, 2);
    }

    @Override
    public void onDetach() {
        // Cleared before super so the fragment holds no reference to the detached host.
        activity = null;
        super.onDetach();
    }
}
