/*
 * Shows one chapter as up to five text pages with previous and next buttons, the book name, and a
 * call-to-action bar that opens a link. The Chapter is read from ObjectCache under
 * "intent_chapter", which ChapterListFragment fills before starting ChapterActivity, so that entry
 * must be present when onViewCreated runs. onViewCreated counts the reachable pages and wires the
 * buttons. After that, the two navigation methods move currentIndex and call updateNavButtons.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.model.Chapter;
import co.alvivik.thepersonaldevelopmentapp.util.ObjectCache;

import java.util.Objects;

public class ChapterFragment extends android.support.v4.app.Fragment {
	/**
	 * Set on attach, so the host must be a BaseActivity or the cast throws. It is cleared in
	 * onDetach.
	 */
	private BaseActivity activity;

	private String[] chapterTexts = new String[5];
	/**
	 * Stays within 0 to chapterCount - 1, because the navigation methods only move it inside that
	 * range.
	 */
	private int currentIndex = 0;  //chapter counter
	/**
	 * Number of reachable pages, 1 to 5, set from the first blank (after trim) page among pages 2
	 * to 5. For example, page 2 non-blank and page 3 blank gives 2, so only indexes 0 and 1 are
	 * shown. Page 1 always counts, and pages after the first blank one are never reached even if
	 * they hold text.
	 */
	private int chapterCount;

	@BindView(R.id.name)
	TextView mBookNameTV;

	@BindView(R.id.chapter)
	TextView mChapterTV;

	@BindView(R.id.previous_chapter_fab)
	FloatingActionButton mPreviousBtn;

	@BindView(R.id.next_chapter_fab)
	FloatingActionButton mNextBtn;

	@BindView(R.id.callActionBarText)
	TextView mCallToActionTV;

	public static ChapterFragment newInstance(Bundle args) {
		ChapterFragment f = new ChapterFragment();
		if (args != null) {
			f.setArguments(args);
		}
		return f;
	}

	@Override
	public void onDetach() {
		activity = null;
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.chapter_fragment, container, false);
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// On releases before API 23 the host is stored here as well. onAttach(Context) assigns the
		// same field, so either path leaves it set.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			this.activity = (BaseActivity) activity;
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (BaseActivity) context;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Chapter chapter = (Chapter) ObjectCache.get("intent_chapter");

		// requireNonNull fails fast if the host has no support action bar; the next line relies on
		// that same check.
		Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_chapter_text);
		activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_icon);

		// determine the chapter length, we have 5 pages to display,
		// but we don't want to display empty pages
		if (chapter.getPage2().trim().isEmpty()) chapterCount = 1;
		else if (chapter.getPage3().trim().isEmpty()) chapterCount = 2;
		else if (chapter.getPage4().trim().isEmpty()) chapterCount = 3;
		else if (chapter.getPage5().trim().isEmpty()) chapterCount = 4;
		else chapterCount = 5;

		// pad each page with trailing newlines
		chapterTexts[0] = chapter.getPage1() + "\n\n\n\n\n\n\n\n\n\n";
		chapterTexts[1] = chapter.getPage2() + "\n\n\n\n\n\n\n\n\n\n";
		chapterTexts[2] = chapter.getPage3() + "\n\n\n\n\n\n\n\n\n\n";
		chapterTexts[3] = chapter.getPage4() + "\n\n\n\n\n\n\n\n\n\n";
		chapterTexts[4] = chapter.getPage5() + "\n\n\n\n\n\n\n\n\n\n";

		mBookNameTV.setText(chapter.getBookName());
		mChapterTV.setText(chapterTexts[currentIndex]); // default the chapter text view to the first one

		mPreviousBtn = (FloatingActionButton) view.findViewById(R.id.previous_chapter_fab);
		mPreviousBtn.setOnClickListener(v -> showPreviousChapter(v));

		mNextBtn = (FloatingActionButton) view.findViewById(R.id.next_chapter_fab);
		mNextBtn.setOnClickListener(v -> showNextChapter(v));

		// Sets the initial button state. With chapterCount 1 both buttons start disabled; with 3
		// only next is enabled.
		updateNavButtons();

		mCallToActionTV.setText(chapter.getCallToActionText());

		View callActionBar = view.findViewById(R.id.callActionBar);
		callActionBar.setOnClickListener(v -> openLink(chapter, v));
	}

	private void openLink(Chapter chapter, View v) {
		// Both the URL and the label must be non-empty, otherwise a tap on the bar does nothing.
		if (!TextUtils.isEmpty(chapter.getCallToActionUrl()) &&
			!TextUtils.isEmpty(chapter.getCallToActionText())) {
			Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(chapter.getCallToActionUrl()));
			startActivity(browser);
		}
	}

	private void showPreviousChapter(View view) {
		if (currentIndex > 0) {
			currentIndex--;
		}
		mChapterTV.setText(chapterTexts[currentIndex]);
		updateNavButtons();
	}

	private void showNextChapter(View view) {
		// Example with chapterCount 3: from index 1 this moves to 2 and then disables next. At
		// index 2 the index stays put, but the text is still reset.
		if (currentIndex < chapterCount - 1) {
			currentIndex++;
		}
		mChapterTV.setText(chapterTexts[currentIndex]);
		updateNavButtons();
	}

	private void updateNavButtons() {
		// Disable the buttons if on first or last page
		mPreviousBtn.setEnabled(currentIndex > 0);
		mNextBtn.setEnabled(currentIndex < chapterCount - 1);
	}
}
