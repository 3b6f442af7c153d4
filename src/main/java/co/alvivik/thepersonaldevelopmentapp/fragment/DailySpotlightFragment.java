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
import co.alvivik.thepersonaldevelopmentapp.binder.DisplayTileHolder;
import co.alvivik.thepersonaldevelopmentapp.model.NamedCount;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Fixed grid of six spotlight tiles, built locally with no network request, each opening a content
 * list.
 */
public class DailySpotlightFragment extends BaseListFragment<NamedCount> {

    private BaseActivity activity;
    ArrayList<NamedCount> tiles;

    /**
     * The order matters: onTileClick maps positions 0 to 5 onto activities in exactly this order,
     * so a reorder or insert here must be matched there.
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
            fragment.g(args);
        }
        // Set before the fragment is attached, as the framework flag has to be configured while
        // the instance is being built.
        fragment.f(true);
        return fragment;
    }

    @Override
    public void D() {
        super.D();
        Objects.requireNonNull(activity.g()).a(R.string.actionbar_daily_spotlight_text);
        // The tiles come from onViewCreated, which runs before resume, so the list is not null
        // here.
        setItems(tiles);
    }

    @Override
    public void a(Activity activity) {
        super.a(activity);
        // Older platforms only deliver the Activity variant of the attach callback
        if (Build.VERSION.SDK_INT < 23) {
            this.activity = (BaseActivity) activity;
        }
    }

    @Override
    public void a(Context context) {
        super.a(context);
        this.activity = (BaseActivity) context;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        setupRecyclerView().setBackgroundResource(R.color.white);
        // Rebuilt with every new view, giving a fresh list of six tiles each time the view is
        // recreated.
        buildTiles();
    }

    @Override
    protected FilterableAdapter<NamedCount> createAdapter() {
        return new FilterableAdapter<NamedCount>() {

            // Returning false leaves the long press unconsumed after the name toast is shown.
            private boolean onTileLongClick(DisplayTileHolder holder, View v) {
                final NamedCount d = getItem(holder.e());
                Toast.makeText(activity, d.getName(), Toast.LENGTH_SHORT).show();
                return false;
            }

            // Tile positions follow the order in which buildTiles adds them
            private void onTileClick(DisplayTileHolder holder, View v) {
                Intent intent;
                switch (holder.e()) {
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
                    // Any position outside 0 to 5, including an unknown adapter position, shows a
                    // warning and starts nothing.
                    default:
                        activity.showWarningDialog(DailySpotlightFragment.this.a(R.string.spotlightcontent_display_error_title),
                                DailySpotlightFragment.this.a(R.string.spotlightcontent_display_error_text),null);
                        return;
                }
                // Every target activity gets the same flag, which marks the launch as coming from
                // the spotlight.
                intent.putExtra("Spotlight_Date", true);
                activity.startActivity(intent);
            }

            public DisplayTileHolder createTileHolder(ViewGroup parent, int viewType) {
                final View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.photo_thumbnail, parent, false);
                DisplayTileHolder holder = new DisplayTileHolder(view);
                view.setOnClickListener(v -> onTileClick(holder, v));
                view.setOnLongClickListener(v -> onTileLongClick(holder, v));
                return holder;
            }

            @Override
            public RecyclerView.x b(ViewGroup parent, int viewType) {
                return createTileHolder(parent, viewType);
            }
        };
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        setupRecyclerView().setHasFixedSize(true);
    }

    @Override
    protected boolean useLinearLayout() {
        return false;
    }

    @Override
    protected RecyclerView.i createLayoutManager() {
        // Two tiles per row, so the six tiles fill three rows.
        return new GridLayoutManager(activity, 2);
    }

    @Override
    public void g() {
        activity = null;
        super.g();
    }
}
