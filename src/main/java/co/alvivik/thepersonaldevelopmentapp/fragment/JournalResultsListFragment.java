/*
 * Lists the locally stored Lesson rows as journal entries in a vertical list, with swipe refresh
 * turned off. The rows are re-read from the ActiveAndroid database on every resume and handed to
 * setItems. The attach hooks keep the host BaseActivity, which the row click handler uses to open
 * JournalResultsActivity for the tapped lesson and which shows a dialog when the table is empty.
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

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.JournalResultsActivity;
import co.alvivik.thepersonaldevelopmentapp.adapter.DividerItemDecoration;
import co.alvivik.thepersonaldevelopmentapp.adapter.FilterableAdapter;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.binder.JournalHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Lesson;

import com.activeandroid.query.Select;

import java.util.List;
import java.util.Objects;

public class JournalResultsListFragment extends BaseListFragment2<Lesson>  {

    /**
     * Host activity, set in onAttach and cleared in onDetach. The click handler, layout manager,
     * title and empty-list dialog all dereference it, so they only work while the fragment is
     * attached.
     */
    private BaseActivity activity;

    /**
     * Sets the field only below API 23; on newer levels the Context overload below sets it.
     */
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
        // The cast throws ClassCastException if the host is not a BaseActivity.
        this.activity = (BaseActivity) context;
    }


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** List Adapter for Journal Entries
     *
     */
    @Override
    protected FilterableAdapter<Lesson> createAdapter() {
        return new FilterableAdapter<Lesson>() {
            public JournalHolder createHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.journal_row, parent, false);
                final JournalHolder holder = new JournalHolder(itemView);
                // The listener captures the holder, not a position. The row index is read at click
                // time, so it still matches after rows are recycled or moved.
                itemView.setOnClickListener((view) -> { openJournal(holder, view); });
                return holder;
            }

            private void openJournal(JournalHolder holder, View view) {

                Lesson journal = (Lesson) getItem(holder.getAdapterPosition());
                Intent intent = new Intent(activity, JournalResultsActivity.class);
                // Only the lesson id is sent, under the key "ID".
                intent.putExtra("ID", journal.getLessonId());
                activity.startActivity(intent);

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
        // Lets RecyclerView skip resizing itself when item contents change.
        getRecyclerView().setHasFixedSize(true);
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity()));

    }



    /**
     *Manage Swipe Refresh refreshes & Layout Management
     */


    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Vertical list built on the host activity, which must already be attached.
        return new android.support.v7.widget.LinearLayoutManager(activity);
    }

    @Override
    protected Bundle getRequestArgs() {
        // Returns an empty bundle because this list is filled from the local database in
        // loadJournals.
        Bundle dataParams = new Bundle();
        return dataParams;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Throws NullPointerException if the host has no support action bar.
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_journal_entries_list_text);
        // Queries again on every resume, so the list reflects the table as it is when the user
        // returns.
        loadJournals();
    }

    @Override public void onDetach() {
        activity = null;
        super.onDetach();
    }

    private void loadJournals() {

        // Reads every Lesson row, sorted by the "Lessons_lesson_id" column ascending; for example,
        // ids 3, 1, 2 are shown as 1, 2, 3.
        List<Lesson> items = new Select().from(Lesson.class).orderBy("Lessons_lesson_id ASC").execute();


        // On an empty table setItems is skipped, so rows from an earlier resume stay on screen and
        // the dialog is shown over them.
        if (items.size() > 0) {

            setItems(items);



        } else {
            //display no results
            activity.showInfoDialog(getString(R.string.no_content_title), getString(R.string.no_journal_results_list_text), null);
        }
    }

    /**
     * A null bundle leaves the fragment's arguments unset.
     */
    public static JournalResultsListFragment newInstance(Bundle data) {
        JournalResultsListFragment fragment = new JournalResultsListFragment();
        if (data != null) {
            fragment.setArguments(data);
        }
        return fragment;
    }

}
