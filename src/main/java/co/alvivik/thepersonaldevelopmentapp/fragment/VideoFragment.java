/*
 * Shows one featured video with its title, description, thumbnail, playable backdrop and a
 * call-to-action bar, adjusting to the activity that hosts it. While the fragment is visible,
 * onResume builds request parameters (the host's client id inside ExpertActivity, the fragment
 * arguments elsewhere) and requests the video page report. The first parsed Video fills the
 * fields, and showContent redraws them. onViewCreated draws the empty defaults first and wires
 * pull-to-refresh, the play area and the call-to-action bar. In a TrainingActivity the
 * call-to-action opens ExpertActivity through an Expert placed in ObjectCache; elsewhere it opens
 * actionUrl with an ACTION_VIEW intent.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import co.alvivik.thepersonaldevelopmentapp.activity.ExpertActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.TrainingActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.VideoActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.VideoPlayingActivity;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.model.Expert;
import co.alvivik.thepersonaldevelopmentapp.model.Video;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;
import co.alvivik.thepersonaldevelopmentapp.util.ObjectCache;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Objects;

public class VideoFragment extends Fragment
{
	@BindView(R.id.swipeContainer)
	SwipeRefreshLayout mSwipeRefreshLayout;
	
	@BindView(R.id.video_img)
	ImageView mVideoImage;
	
	@BindView(R.id.video_name_txt)
	TextView mVideoNameTV;
	
	@BindView(R.id.video_description_txt)
	TextView mVideoDescrTV;
	
	@BindView(R.id.callActionBarText)
	TextView mCallToActionTV;

	@BindView(R.id.movie_backdrop)
	ImageView mMovieBackdrop;

	/**
	 * Set in onAttach and cleared in onDetach; the response callbacks treat null as detached.
	 */
	private BaseActivity activity;
	private String title;
	private String description;
	private String imageUrl;
	private String videoUrl;
	private String videoKey;
	private String callToAction;
	private String actionUrl;
	/**
	 * Client id of the first loaded video, 0 until a load succeeds; the training call-to-action
	 * hands it to ExpertActivity.
	 */
	private long videoId;
	
	//--------------------------------------------------------------------------
	
	public VideoFragment()
	{
		// All strings start empty so the showContent call in onViewCreated can render before any
		// response arrives.
		title = "";
		description = "";
		imageUrl = "";
		videoUrl = "";
		videoKey = "";
		callToAction = "";
		actionUrl = "";
	}

	//--------------------------------------------------------------------------
	
	private void onCallToActionClick(View view)
	{
		// Training hosts skip the label and URL checks, so a click before any load sends an Expert
		// with client id 0.
		if (activity instanceof TrainingActivity)
		{
			Expert expert = new Expert();
			expert.setClientId(videoId);
			ObjectCache.put(expert, "expert_key");

			Intent expertIntent = new Intent(activity, ExpertActivity.class);
			activity.startActivity(expertIntent);
		}
		else
		{
			// Other hosts need both a URL and its label before anything is opened.
			if (TextUtils.isEmpty(actionUrl) || TextUtils.isEmpty(callToAction))
				return;
			
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl));
			startActivity(intent);
		}
	}

	//--------------------------------------------------------------------------
	
	/**
	 * Creates a new instance of the fragment
	 */
	public static VideoFragment newInstance(Bundle args)
	{
		VideoFragment fragment = new VideoFragment();
		// Always attaches a bundle, even an empty one, so the putAll(getArguments()) calls in
		// refresh and onResume get a non-null bundle.
		if (args == null)
			args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}
	
	//--------------------------------------------------------------------------
	
	private void showContent()
	{
		mVideoNameTV.setText(title);
		mVideoDescrTV.setText(description);
		mCallToActionTV.setText(callToAction);

		String backdropUrl = "";
		// For example, a videoUrl containing "youtu" with videoKey "abc" gives
		// img.youtube.com/vi/abc/0.jpg; a URL matching neither host leaves backdropUrl empty.
		if (videoUrl.contains("youtu"))
			backdropUrl = "http://img.youtube.com/vi/" + videoKey + "/0.jpg";
		else if (videoUrl.contains("vimeo"))
			backdropUrl = "https://res.cloudinary.com/demo/image/vimeo/" + videoKey + ".jpg";

		AppUtils.logDebug("VideoFragment", "Movie Backdrop Url: ", backdropUrl);

		Glide.with(getContext())
		   .load(backdropUrl)
		   .placeholder(R.drawable.default_videoplayer)
		   .error(R.drawable.default_videoplayer)
		   .into(mMovieBackdrop);

		AppUtils.logDebug("VideoFragment", "Image Url: ", imageUrl);

		// The second load fills the thumbnail from imageUrl, center-cropped, with its own default
		// drawable.
		Glide.with(getContext())
			.load(imageUrl)
			.placeholder(R.drawable.default_image)
			.error(R.drawable.default_image)
			.centerCrop()
			.into(mVideoImage);
	}
	
	//--------------------------------------------------------------------------
	
	private void onFeatureVideoClick(View view)
	{
		// No-op until a loaded video has supplied a URL.
		if (TextUtils.isEmpty(videoUrl))
			return;
		
		Intent videoIntent = new Intent(activity, VideoPlayingActivity.class);
		videoIntent.putExtra("intent_video", videoUrl);
		activity.startActivity(videoIntent);
	}
	
	//--------------------------------------------------------------------------
	
	private void refresh()
	{
		if (!this.activity.isNetworkConnected())
		{
			Toast.makeText(this.activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
			mSwipeRefreshLayout.setRefreshing(false);
			return;
		}

		// Expert hosts send only Client_ID and other hosts forward every argument. Unlike
		// onResume, nothing is cleared and no dialog or title changes.
		Bundle args = new Bundle();
		if (this.activity instanceof ExpertActivity)
			args.putString("Client_ID", ((ExpertActivity) this.activity).getClientId());
		else
			args.putAll(getArguments());
		loadVideos(args);
	}

	//--------------------------------------------------------------------------
	
	private void loadVideos(Bundle parms)
	{
		ApiClient.getInstance().get("/api/json/thepda/view/Video_Page_Report", parms, new ApiClient.ResponseCallback()
		{
			@Override
			public void onSuccess(String response)
			{
				// Replies arriving after onDetach, or while the host is finishing, are dropped.
				if ((VideoFragment.this.activity == null) || VideoFragment.this.activity.isFinishing())
					return;
				
				if (response != null)
				{
					try
					{
						ArrayList<Video> videos = Video.parseVideos(response);
						// Only the first video is used; for example, a list of three shows index 0
						// and ignores the other two.
						if (videos.size() > 0)
						{
							videoId = videos.get(0).getClientId();
							title = videos.get(0).getTitle();
							description = videos.get(0).getDescription();
							imageUrl = videos.get(0).getImageUrl();
							videoUrl = videos.get(0).getVideoUrl();
							videoKey = videos.get(0).getVideoFileName();
							// Training hosts replace the server's label with a fixed string,
							// because their bar opens the expert page rather than actionUrl.
							callToAction = VideoFragment.this.activity instanceof TrainingActivity ?
											getString(R.string.tip_call_to_action_text) : videos.get(0).getCallToActionText();
							actionUrl = videos.get(0).getCallToActionUrl();
							showContent();
						}
						else
						{
							AppUtils.logDebug("VideoFragment", "No Videos");
							// Expert hosts get a warning dialog and a navigation menu update, and
							// other hosts a plain info dialog. The parse-failure and null-body
							// branches below follow the same split.
							if (VideoFragment.this.activity instanceof ExpertActivity)
							{
								VideoFragment.this.activity.showWarningDialog(
									getString(R.string.no_content_title),
									getString(R.string.error_no_video_text),
									null);
								((ExpertActivity) VideoFragment.this.activity).updateNavigationMenu();
							}
							else
								VideoFragment.this.activity.showInfoDialog(
									getString(R.string.no_content_title),
									getString(R.string.error_no_video_text),
									null);
						}
					}
					catch (Exception e)
					{
						// Catches any exception thrown inside the try, from parsing and from
						// showContent alike, and reports it as a fetch error.
						AppUtils.logDebug("VideoFragment", "Parser: ", e);
						if (VideoFragment.this.activity instanceof ExpertActivity)
						{
							VideoFragment.this.activity.showWarningDialog(
								getString(R.string.no_content_title),
								getString(R.string.content_get_error),
								null);
							((ExpertActivity) VideoFragment.this.activity).updateNavigationMenu();
						}
						else
							VideoFragment.this.activity.showInfoDialog(
								getString(R.string.no_content_title),
								getString(R.string.content_get_error),
								null);
					}
				}
				else
				{
					// A null body with a success status is handled like a parse failure.
					AppUtils.logDebug("VideoFragment", "Payload error: ", "No Payload but a status code of 200");
					if (VideoFragment.this.activity instanceof ExpertActivity)
					{
						VideoFragment.this.activity.showWarningDialog(
							getString(R.string.no_content_title),
							getString(R.string.content_get_error),
							null);
						((ExpertActivity) VideoFragment.this.activity).updateNavigationMenu();
					}
					else
						VideoFragment.this.activity.showInfoDialog(
							getString(R.string.no_content_title),
							getString(R.string.content_get_error),
							null);
				}
				
				//
				// Checking the swipeRefreshLayout.isRefreshing state is important here or
				// odd behavior shows up (the default spinner doesn't go away)
				//
				
				if (mSwipeRefreshLayout.isRefreshing())
					mSwipeRefreshLayout.setRefreshing(false);
				
				// Every success path past the detach check ends here; onError makes the same call.
				VideoFragment.this.activity.scheduleMessageDialogUpdate();
			}
			
			@Override
			public void onError(String errorTitle, String errorDesc, int errorCode)
			{
				if ((VideoFragment.this.activity == null) || VideoFragment.this.activity.isFinishing())
					return;
				
				if (mSwipeRefreshLayout.isRefreshing())
					mSwipeRefreshLayout.setRefreshing(false);
				VideoFragment.this.activity.scheduleMessageDialogUpdate();
				// Client errors always use the info dialog, even in an ExpertActivity, and leave
				// the navigation menu untouched.
				VideoFragment.this.activity.showInfoDialog(
					getString(R.string.error_title),
					getString(R.string.content_get_error),
					null);
			}
		});
	}
	
	//--------------------------------------------------------------------------
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);

		// Lets an already resumed fragment load once it becomes visible, since onResume returns
		// early while the fragment is hidden.
		if (isVisibleToUser && isResumed())
			onResume();
	}
	
	//--------------------------------------------------------------------------
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Hidden fragments do not load; setUserVisibleHint triggers the load later.
		if (!getUserVisibleHint())
			return;

		// The loading dialog shows only while actionUrl is empty, so once a load has supplied one,
		// later resumes reload without it.
		if (TextUtils.isEmpty(actionUrl))
			activity.showMessageDialog(getString(R.string.general_loading_message));

		Bundle args = new Bundle();
		if (activity instanceof ExpertActivity)
		{
			if (getArguments() != null)
			{
				args.putAll(getArguments());
				// Arguments are consumed once: the first resume forwards them along with
				// Client_ID, and later resumes and refreshes send Client_ID alone.
				getArguments().clear();
			}

			// Put after the copy, so the host's client id replaces any Client_ID in the arguments.
			args.putString("Client_ID", ((ExpertActivity) this.activity).getClientId());
		}
		else
		{
			if (activity instanceof TrainingActivity)
				Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_training_text);
			else
				Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_videos_spotlight_text);

			// Non-expert hosts forward every argument on each resume, and the bundle is never
			// cleared for them.
			args.putAll(getArguments());
		}
		
		loadVideos(args);
	}
	
	//--------------------------------------------------------------------------
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.video_fragment, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	//--------------------------------------------------------------------------

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// Assigns only below API 23; onAttach(Context) below sets the field on every level.
		if (Build.VERSION.SDK_INT < 23)
			this.activity = (BaseActivity) activity;
	}

	//--------------------------------------------------------------------------

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// Throws ClassCastException unless the host is a BaseActivity.
		activity = (BaseActivity) context;
	}

	//--------------------------------------------------------------------------

	@Override
	public void onViewCreated(View root, Bundle savedInstanceState)
	{
		super.onViewCreated(root, savedInstanceState);
		
		// Only video and training hosts get the back-arrow indicator.
		if ((activity instanceof VideoActivity) || (activity instanceof TrainingActivity))
			Objects.requireNonNull(activity.getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_back_icon);
		
		//
		// Setup the swipeContainer layout listener
		//

		mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());
		
		//
		// Setup the Feature Video
		//

		root.findViewById(R.id.feature_video).setOnClickListener(v -> onFeatureVideoClick(v));

		//
		// Setup the call to action control
		//

		mMovieBackdrop.setClipToOutline(true);
		// The click is taken by the callActionBar container, not by mCallToActionTV.
		root.findViewById(R.id.callActionBar).setOnClickListener(v -> onCallToActionClick(v));

		//
		// Show the content
		//

		showContent();
	}
	
	//--------------------------------------------------------------------------

	@Override
	public void onDetach()
	{
		// Clearing activity is the signal the pending callbacks check before they touch any view.
		activity = null;
		super.onDetach();
	}

	//--------------------------------------------------------------------------
}
