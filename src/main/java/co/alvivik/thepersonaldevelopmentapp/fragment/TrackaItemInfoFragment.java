/*
 * Shows an info page for a track item: a text body plus a feature video with a backdrop thumbnail.
 * Attaching stores the host as a BaseActivity, and onViewCreated reads "Item_Type" to set the
 * titles and wire pull-to-refresh and the video click. Each onResume shows a loading dialog and
 * requests the info page report. The callback takes a text, a video URL and a video id from the
 * parsed row, choosing columns by item type, and showContent renders them.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.VideoPlayingActivity;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.api.ApiResponse;
import co.alvivik.thepersonaldevelopmentapp.api.ResponseParser;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

import java.util.Objects;

public class TrackaItemInfoFragment extends Fragment
{
	@BindView(R.id.swipeContainer)
	SwipeRefreshLayout mSwipeRefreshLayout;
	
	@BindView(R.id.title)
	TextView mTitleTV;
	
	@BindView(R.id.info)
	TextView mInfoTV;
	
	@BindView(R.id.movie_backdrop)
	ImageView mMovieBackdrop;
	
	private BaseActivity activity;
	
	/**
	 * Set from the "Item_Type" argument in onViewCreated. "Card" selects the card titles and
	 * columns 4 to 6 of the response; any other value selects the book titles and columns 7 to 9.
	 */
	private String itemType;
	private String infoText;
	private String videoUrl;
	private String videoId;
	
	//--------------------------------------------------------------------------
	
	public TrackaItemInfoFragment()
	{
		// Starting empty rather than null lets the contains and isEmpty checks run before any
		// response arrives.
		itemType = "";
		infoText = "";
		videoUrl = "";
		videoId = "";
	}

	//--------------------------------------------------------------------------
	
	private void playVideo(View v)
	{
		// Does nothing until a response has stored a video URL.
		if (TextUtils.isEmpty(videoUrl))
			return;
		
		Intent videoIntent = new Intent(activity, VideoPlayingActivity.class);
		videoIntent.putExtra("intent_video", videoUrl);
		activity.startActivity(videoIntent);
	}
	
	//--------------------------------------------------------------------------
	
	/**
	 * Creates a new instance of the fragment
	 */
	public static TrackaItemInfoFragment newInstance(Bundle args)
	{
		TrackaItemInfoFragment fragment = new TrackaItemInfoFragment();
		// A null bundle leaves the arguments unset, and onViewCreated then throws in
		// requireNonNull, so callers must pass a bundle holding "Item_Type".
		if (args != null)
			fragment.setArguments(args);
		return fragment;
	}
	
	//--------------------------------------------------------------------------
	
	private void showContent()
	{
		mInfoTV.setText(infoText);

		String backdropUrl = "";
		if (videoUrl.contains("youtu"))
			backdropUrl = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
		else if (videoUrl.contains("vimeo"))
			backdropUrl = "https://res.cloudinary.com/demo/image/vimeo/" + videoId + ".jpg";

		AppUtils.logDebug("TrackaItemInfoFragment", "Movie Backdrop Url: ", backdropUrl);

		Glide.with(getContext())
			.load(backdropUrl)
			.placeholder(R.drawable.default_videoplayer)
			.error(R.drawable.default_videoplayer)
			.into(mMovieBackdrop);
	}
	
	//--------------------------------------------------------------------------
	
	private void refresh()
	{
		// When offline, no request is made, so the spinner started by the swipe has to be stopped
		// here.
		if (!activity.isNetworkConnected())
		{
			Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
			mSwipeRefreshLayout.setRefreshing(false);
			return;
		}
		
		loadInfo(null);
	}
	
	//--------------------------------------------------------------------------
	
	private void loadInfo(Bundle parms)
	{
		// Both callers pass null, so the report is requested without parameters; only itemType
		// decides which columns are read.
		ApiClient.getInstance().get("/api/json/thepda/view/Info_Pages_Report", parms, new ApiClient.ResponseCallback()
		{
			@Override
			public void onSuccess(String response)
				{
					// The reply can arrive after onDetach has nulled activity, or while the host
					// is finishing; in that case it is dropped and no view is touched.
					if ((activity == null) || activity.isFinishing())
						return;

					if (response != null)
					{
						ApiResponse apiResponse = new ApiResponse(12);
						apiResponse.setMessage(response);
						ResponseParser.parse(apiResponse);

						// Only a ten-element result counts as content. Any other length, including
						// zero, falls to the no-content dialog below.
						if (apiResponse.getData().length == 10)
						{
							// For example, itemType "Card" reads data[4], data[5] and data[6] as
							// text, URL and id; any other type reads data[7] to data[9].
							if (Objects.requireNonNull(TrackaItemInfoFragment.this.itemType).equals("Card"))
							{
								infoText = (String) apiResponse.getData()[4];
								videoUrl = (String) apiResponse.getData()[5];
								videoId = (String) apiResponse.getData()[6];
							}
							else
							{
								infoText = (String) apiResponse.getData()[7];
								videoUrl = (String) apiResponse.getData()[8];
								videoId = (String) apiResponse.getData()[9];
							}
							
							// Either a text or a video URL is enough to render; if both are empty,
							// the no-content dialog shows instead.
							if (!infoText.isEmpty() || !videoUrl.isEmpty())
								showContent();
							else
								activity.showInfoDialog(
									getString(R.string.no_content_title),
									getString(R.string.no_tracka_info_text),
									null);
						}
						else
						{
							// Logs the first element when the result has one.
							if (apiResponse.getData().length > 0)
								AppUtils.logDebug("TrackaItemInfoFragment", "Parser: ", apiResponse.getData()[0]);
							activity.showInfoDialog(
								getString(R.string.no_content_title),
								getString(R.string.no_tracka_info_text),
								null);
						}
					}
					else
					{
						// A null body is reported as a fetch error, with the error title, rather
						// than as missing content.
						AppUtils.logDebug("TrackaItemInfoFragment", "Payload error: ", "No Payload but a status code of 200");
						activity.showInfoDialog(
							getString(R.string.error_title),
							getString(R.string.content_get_error),
							null);
					}

					//
					// Checking the swipeRefreshLayout.isRefreshing state is important here or
					// odd behavior shows up (the default spinner doesn't go away)
					//

					if (mSwipeRefreshLayout.isRefreshing())
						mSwipeRefreshLayout.setRefreshing(false);

					// Every success path past the detach check ends here, and onError makes the
					// same call.
					activity.scheduleMessageDialogUpdate();
				}
				
				@Override
				public void onError(String errorTitle, String errorDesc, int errorCode)
					{
						// Any failure stops a running spinner and shows one generic error dialog,
						// whatever title, text and code were passed in.
						if ((activity == null) || activity.isFinishing())
							return;
						if (mSwipeRefreshLayout.isRefreshing())
							mSwipeRefreshLayout.setRefreshing(false);
						activity.scheduleMessageDialogUpdate();
						activity.showInfoDialog(
							getString(R.string.error_title),
							getString(R.string.content_get_error),
							null);
					}
			});
	}
	
	//--------------------------------------------------------------------------
	
	@Override
	public void onResume()
	{
		super.onResume();
		Objects.requireNonNull(activity.getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_back_icon);
		activity.showMessageDialog(getString(R.string.general_loading_message));
		loadInfo(null);
	}
	

	//--------------------------------------------------------------------------
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.tracka_item_info_fragment, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	//--------------------------------------------------------------------------

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// Assigns only below API 23; the onAttach(Context) override below sets the same field on
		// every level.
		if (Build.VERSION.SDK_INT < 23)
			this.activity = (BaseActivity) activity;
	}

	//--------------------------------------------------------------------------

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// The host must be a BaseActivity, or this cast throws ClassCastException.
		activity = (BaseActivity) context;
	}
	
	//--------------------------------------------------------------------------
	
	@Override
	public void onViewCreated(View root, Bundle savedInstanceState)
	{
		super.onViewCreated(root, savedInstanceState);
		
		// Both the arguments and "Item_Type" must be present; if either is missing, a
		// NullPointerException is thrown here.
		itemType = Objects.requireNonNull(this.getArguments()).getString("Item_Type");
		if (Objects.requireNonNull(itemType).equals("Card"))
		{
			Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_tracka_card_info_text);
			mTitleTV.setText(R.string.trackcards_info_title);
		}
		else
		{
			Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_tracka_book_info_text);
			mTitleTV.setText(R.string.trackbooks_info_title);
		}

		//
		// Setup the swipeContainer layout listener
		//

		mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());

		//
		// Setup the Feature Video
		//
		
		mMovieBackdrop.setClipToOutline(true);
		// The click is wired before any load; playVideo itself returns while videoUrl is empty.
		root.findViewById(R.id.feature_video).setOnClickListener(v -> playVideo(v));
	}
	
	//--------------------------------------------------------------------------
	
	@Override
	public void onDetach()
	{
		// Nulling activity is what lets pending API callbacks detect detachment and skip their
		// work.
		activity = null;
		super.onDetach();
	}
}
