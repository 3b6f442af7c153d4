/*
 * Lists chapters fetched from a report endpoint in a swipe-to-refresh RecyclerView under a
 * description header, building on BaseListFragment2 by overriding its adapter, layout, swipe and
 * request hooks. The first onResume shows a loading message and calls fetchData, and a swipe calls
 * fetchData again when the network is up. The request callback either passes the parsed chapters
 * to setItems or shows a dialog. Each callback that finds the host still usable stops the refresh
 * spinner and calls scheduleMessageDialogUpdate. Tapping a row stores its Chapter in ObjectCache
 * under "intent_chapter" and starts ChapterActivity.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ChapterActivity;
import co.alvivik.thepersonaldevelopmentapp.adapter.DividerItemDecoration;
import co.alvivik.thepersonaldevelopmentapp.adapter.FilterableAdapter;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.binder.ChapterHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Chapter;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;
import co.alvivik.thepersonaldevelopmentapp.util.ObjectCache;

import java.util.ArrayList;
import java.util.Objects;

public class ChapterListFragment extends BaseListFragment2<Chapter> {
	/**
	 * Cleared in onDetach. The network callbacks test it for null, so responses that arrive after
	 * detach are dropped.
	 */
	private BaseActivity activity;

	@BindView(R.id.descr)
	TextView mChapterDescrTV;

	/**
	 * False from onCreate until the first onResume, so only that first resume fetches. Later
	 * resumes, such as returning from ChapterActivity, keep the current list until a swipe reloads
	 * it.
	 */
	private boolean dataLoaded;

	public static ChapterListFragment newInstance(Bundle args) {
		ChapterListFragment f = new ChapterListFragment();
		// Always attaches a Bundle, so getRequestArgs returns non-null for instances built here.
		if (args == null) {
			args = new Bundle();
		}
		f.setArguments(args);

		return f;
	}

	@Override
	public void onDetach() {
		activity = null;
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.descr_list, container, false);
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		//On API >= 23 onAttach(Context context) is called
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			this.activity = (BaseActivity) activity;
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		//handle API >= 23 onAttach(Context context)
		activity = (BaseActivity) context;
	}

	@Override
	protected Bundle getRequestArgs() {
		return getArguments();
	}

	@Override
	public void onResume() {
		super.onResume();
		Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_chapters_text);
		if (!dataLoaded) {
			activity.showMessageDialog(getString(R.string.general_loading_message));
			fetchData();
		}
		dataLoaded = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataLoaded = false;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		String description = activity.getResources().getString(R.string.chapters_descr);
		mChapterDescrTV.setText(description);
	}

	@Override
	protected FilterableAdapter<Chapter> createAdapter() {
			return new FilterableAdapter<Chapter>() {
				public ChapterHolder createHolder(ViewGroup parent, int viewType) {
				View chapterItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.three_item_row, parent, false);
				ChapterHolder holder = new ChapterHolder(chapterItem);
				chapterItem.setOnClickListener(v -> onItemClicked(holder, v));
				return holder;
			}

			@Override
			public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				return createHolder(parent, viewType);
			}

			private void onItemClicked(ChapterHolder holder, View view) {
				// The position is read at tap time, so the Chapter matches what the row currently
				// shows in the adapter.
				Chapter chapter = getItem(holder.getAdapterPosition());
				// Must be stored before the activity starts, because ChapterFragment reads this
				// key in onViewCreated and gets the chapter no other way.
				ObjectCache.put(chapter, "intent_chapter");

				Intent intent = new Intent(activity, ChapterActivity.class);
				activity.startActivity(intent);
			}
		};
	}

	@Override
	protected RecyclerView.LayoutManager createLayoutManager() {
		LinearLayoutManager llm = new LinearLayoutManager(activity);
		return llm;
	}

	@Override
	protected boolean isSwipeEnabled() {
		return true;
	}

	@Override
	protected void requestData(final Bundle bundle) {
		ApiClient.getInstance().get("/api/json/thepda/view/Chapters_Report", bundle, new ApiClient.ResponseCallback() {
			@Override
			public void onSuccess(String responseString) {
				// Skips all UI work when the fragment has detached (activity is null) or the host
				// is finishing, since the dialogs and getString need a live host.
				if(activity != null && !activity.isFinishing()) {
					// A success status with no body is treated like a failed fetch and shows the
					// generic error.
					if(responseString == null) {
						AppUtils.logDebug("ChapterListFragment", "Payload error: ", "No Payload but a status code of 200");
						activity.showInfoDialog(getString(R.string.error_title),
							getString(R.string.content_get_error), null);
					} else {
						try {
							ArrayList<Chapter> books = Chapter.parseChapters(responseString);

							// An empty list leaves the current items in place and shows a
							// no-content dialog instead of clearing the list.
							if(books.size() > 0) {
								setItems(books);
							} else {
								AppUtils.logDebug("ChapterListFragment", "No Chapters");
								activity.showInfoDialog(getString(R.string.no_content_title),
									getString(R.string.no_chapter_list_text), null);
							}
						} catch(Exception ex) {
							// Any exception from parsing, not only a format error, is logged and
							// reported with the same error dialog.
							AppUtils.logDebug("ChapterListFragment", "Parser: ", ex);
							activity.showInfoDialog(getString(R.string.error_title),
								getString(R.string.content_get_error), null);
						}
					}
					// Reached from every branch above, so a swipe-triggered fetch that succeeds
					// always ends with the spinner stopped.
					if(getSwipeRefreshLayout().isRefreshing()) {
						getSwipeRefreshLayout().setRefreshing(false);
					}

					activity.scheduleMessageDialogUpdate();
				}
			}

			@Override
			public void onError(String responseString, String statusCode, int errorCode) {
				if(activity != null && !activity.isFinishing()) {
					activity.scheduleMessageDialogUpdate();
					if(getSwipeRefreshLayout().isRefreshing()) {
						getSwipeRefreshLayout().setRefreshing(false);
					}
					// Every error gets one fixed message; responseString, statusCode and errorCode
					// are not shown to the user.
					activity.showInfoDialog(getString(R.string.error_title),
						getString(R.string.content_get_error), null);
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getRecyclerView().setHasFixedSize(true);
		getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity()));
		getSwipeRefreshLayout().setOnRefreshListener(() -> refreshChapters());
	}

	private void refreshChapters() {
		// When offline, the spinner started by the gesture is stopped at once and no request is
		// made. When online, fetchData runs without the loading message used on the first resume.
		if(!activity.isNetworkConnected()) {
			Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
			getSwipeRefreshLayout().setRefreshing(false);
		} else {
			fetchData();
		}
	}
}
