/*
 * Shows a full-screen, swipeable gallery of LabeledItem photos. The arguments must carry the list
 * under "intent_photos" and the starting index under "intent_selected". onViewCreated reads both,
 * attaches the pager adapter and jumps to the starting page. A page-change listener then keeps the
 * "n of total" counter and the label in step. The adapter inflates one page per position and loads
 * the item's description as the image URL. Views bound in onCreateView are released in
 * onDestroyView.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.model.LabeledItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Objects;

public class PhotoViewerDialogFragment extends DialogFragment {

	private String logTag = "PhotoViewerDialogFragment";
	private Unbinder unbinder;
	@BindView(R.id.viewpager) ViewPager mViewPager;
	@BindView(R.id.count) TextView mCountTV;
	@BindView(R.id.photo_descr) TextView mPhotoDescrTV;

	/**
	 * Loaded in onViewCreated; showPhoto and the adapter both index into it, so positions must lie
	 * in 0..size-1.
	 */
	private ArrayList<LabeledItem> photos;

	public static PhotoViewerDialogFragment newInstance() {
		PhotoViewerDialogFragment fragment = new PhotoViewerDialogFragment();
		return fragment;
	}

	/**
	 * Counts are shown from one; for example, position 2 in a list of 5 passes "3" and "5" to the
	 * photo_count format string.
	 */
	private void showPhoto(int position) {
		// show the position counter and label of the selected photo
		mCountTV.setText(String.format(getResources().getString(R.string.photo_count),
				String.valueOf(position + 1),
				String.valueOf(photos.size())));

		LabeledItem photo = photos.get(position);
		mPhotoDescrTV.setText(photo.getLabel());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.photo_viewer_fragment, container, false);

		unbinder = ButterKnife.bind(this, v);

		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full-screen black theme without a title bar.
		setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// An unchecked cast; the argument must hold an ArrayList of LabeledItem, or the cast
		// fails.
		photos = (ArrayList<LabeledItem>) getArguments().getSerializable("intent_photos");
		// Defaults to 0 when the key is absent.
		int selectedPosition = getArguments().getInt("intent_selected");

		MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter();
		mViewPager.setAdapter(myViewPagerAdapter);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int position) {
				showPhoto(position);
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});


		// displaying selected image first
		mViewPager.setCurrentItem(selectedPosition, false);
		// Called directly because switching the page without a scroll, for example staying on page
		// 0, may not fire onPageSelected.
		showPhoto(selectedPosition);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls the three bound fields once the view is gone.
		unbinder.unbind();
	}

	//	 adapter
	class MyViewPagerAdapter extends PagerAdapter {
		/**
		 * Rebound on each instantiateItem call, so it refers to the most recently inflated page;
		 * it is used right away to start that page's image load.
		 */
		@BindView(R.id.fullscreen) ImageView imageViewPreview;

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LayoutInflater layoutInflater = (LayoutInflater) Objects.requireNonNull(getActivity())
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = Objects.requireNonNull(layoutInflater).inflate(R.layout.photo_fullscreen, container, false);
			ButterKnife.bind(this, view);

			LabeledItem photo = photos.get(position);

			String fullScreenUrl = "";

			// An item with no description leaves the URL empty.
			if(!TextUtils.isEmpty(photo.getDescription())){
				fullScreenUrl = photo.getDescription();
			}

			Glide.with(imageViewPreview.getContext())
					.load(fullScreenUrl)
					.placeholder(R.drawable.default_photo)
					.error(R.drawable.default_photo)
					.crossFade()
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(imageViewPreview);

			container.addView(view);

			return view;
		}

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own root view, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

}
