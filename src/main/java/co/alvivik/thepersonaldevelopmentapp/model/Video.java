/*
 * Parses a "Video" JSON array into Video objects, skips entries whose release date is after today,
 * and sorts the result newest release first. Each kept entry is filled through setters. The
 * call-to-action and embed links pass through AppUtils.ensureHttp, and the video file name is cut
 * from the embed link. The training flag is true when its text contains "Yes". Release dates use a
 * strict day-month-year format, with a fixed early fallback for unparseable values. compareTo
 * casts its argument and delegates to compareByReleaseDate.
 */
package co.alvivik.thepersonaldevelopmentapp.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class Video implements Serializable, Comparable
{

  private long id;
  private long clientId;
  private String title;
  private String description;
  private String videoUrl;
  private String videoFileName;
  private String imageUrl;
  private String topic;
  private String callToActionText;
  private String callToActionUrl;
  private boolean training;
  private String trainingGraphicUrl;
  private Date releaseDate;


  /**
   * A missing key or a non-numeric "ID" or "Client_ID" ends the parse with an exception instead of
   * skipping that entry. An empty array returns an empty list.
   */
  public static ArrayList<Video> parseVideos(String jsonResponse)
      throws ParseException, JSONException
  {
    ArrayList<Video> videos = new ArrayList<>();
    JSONObject jsonObject = new JSONObject(jsonResponse);
    JSONArray jsonArray = jsonObject.getJSONArray("Video");

    // Check for empty response
	  if (jsonArray.length() > 0) {

		  // Locale.US keeps month abbreviations parseable on any device locale. Non-lenient mode
		  // rejects impossible days or months rather than rolling them over.
		  SimpleDateFormat releaseDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
		  releaseDateFormat.setLenient(false);

		  Date dateTimeCheck = new Date();
		  // Dropping the time of day makes today's midnight the cutoff. A video dated today parses
		  // to that same instant, so before() is false and the video is kept.
		  dateTimeCheck = releaseDateFormat.parse(releaseDateFormat.format(dateTimeCheck));

		  for (int i =0; i < jsonArray.length(); i++) {

			  JSONObject obj = jsonArray.getJSONObject(i);
			  Date releasedDate = null;

			  try {
				  releasedDate = releaseDateFormat.parse(obj.getString("Release_Date"));
			  }
			  catch (ParseException e) {
				  // The fallback lies in the past, so a malformed or blank release date makes the
				  // video count as released and sorts it toward the end.
				  releasedDate = releaseDateFormat.parse("01-Jan-1900");
				  AppUtils.logDebug("Video", "No Release defaulting to 01-Jan-1900");
			  }

			  // Future-dated entries are only logged and create no Video.
			  if (dateTimeCheck.before(releasedDate)) {

				  AppUtils.logDebug("VIDEO", "Future Release Content");

			  }
			  else {

				  Video video = new Video();

				  video.setId(Long.parseLong(obj.getString("ID")));
				  video.setClientId(Long.parseLong(obj.getString("Client_ID")));
				  video.setCallToActionText(obj.getString("call_to_action_text"));
				  video.setCallToActionUrl(AppUtils.ensureHttp(obj.getString("call_to_action_url")));
				  String videoFileName = "";
				  if (AppUtils.isValidUrl(obj.getString("Embed_URL"))) {
					  video.setVideoUrl(AppUtils.ensureHttp(obj.getString("Embed_URL")));
					  // Cut from the ensureHttp result: the text after the last '/', so
					  // ".../clips/intro.mp4" gives "intro.mp4". With no '/', the whole link is
					  // kept. The name stays empty when the embed link fails isValidUrl.
					  videoFileName =
							  video.getVideoUrl().substring(video.getVideoUrl().lastIndexOf('/') + 1);
				  }
				  else {
					  video.setVideoUrl("");
				  }
				  video.setVideoFileName(videoFileName);
				  video.setImageUrl(obj.getString("Image_Upload"));
				  video.setTitle(obj.getString("Name_of_Video"));
				  video.setDescription(obj.getString("Description_of_Video"));
				  video.setTopic(obj.getString("Topic"));
				  video.setReleaseDate(releasedDate);
				  // This is a case-sensitive substring test, so any value containing "Yes" marks
				  // the video as training.
				  video.setTraining(obj.getString("training").contains("Yes"));
				  video.setTrainingGraphicUrl(obj.getString("training_graphic_url"));

				  videos.add(video);

			  }

		  }

		  Collections.sort(videos);

	  }

    return videos;

  }


  /**
   * Descending on both keys: later releases come first, and for the same date ids 12 and 5 sort 12
   * then 5. Both dates must be non-null, which parseVideos always sets.
   */
  public int compareByReleaseDate(Video other) {
    Date releaseDate = this.getReleaseDate();
    Date otherReleaseDate = other.getReleaseDate();
    int compareByReleaseDate = otherReleaseDate.compareTo(releaseDate);

    Long thisLessonId = this.getId();
    Long otherLessonId = other.getId();
    int compareByLessonId = otherLessonId.compareTo(thisLessonId);

    return compareByReleaseDate == 0 ? compareByLessonId : compareByReleaseDate;
  }


  public long getId()
  {
    return id;
  }

  public void setReleaseDate(Date releaseDate)
  {
    this.releaseDate = releaseDate;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public void setTraining(boolean training)
  {
    this.training = training;
  }

  public long getClientId()
  {
    return clientId;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public void setId(long id)
  {
    this.id = id;
  }

  public void setClientId(long clientId)
  {
    this.clientId = clientId;
  }

  public String getTitle()
  {
    return title;
  }

  public void setVideoUrl(String videoUrl)
  {
    this.videoUrl = videoUrl;
  }

  @Override public int compareTo(Object another)
  {
    return compareByReleaseDate((Video) another);
  }

  public String getDescription()
  {
    return description;
  }

  public void setVideoFileName(String videoFileName)
  {
    this.videoFileName = videoFileName;
  }

  public String getVideoUrl()
  {
    return videoUrl;
  }

  public void setImageUrl(String imageUrl)
  {
    this.imageUrl = imageUrl;
  }

  public String getVideoFileName()
  {
    return videoFileName;
  }

  public void setTopic(String topic)
  {
    this.topic = topic;
  }

  public String getImageUrl()
  {
    return imageUrl;
  }

  public void setCallToActionText(String callToActionText)
  {
    this.callToActionText = callToActionText;
  }

  public String getTopic()
  {
    return topic;
  }

  public String getCallToActionText()
  {
    return callToActionText;
  }

  public void setCallToActionUrl(String callToActionUrl)
  {
    this.callToActionUrl = callToActionUrl;
  }

  public String getCallToActionUrl()
  {
    return callToActionUrl;
  }

  public void setTrainingGraphicUrl(String trainingGraphicUrl)
  {
    this.trainingGraphicUrl = trainingGraphicUrl;
  }

  public Date getReleaseDate()
  {
    return releaseDate;
  }

  public String getTrainingGraphicUrl()
  {
    return trainingGraphicUrl;
  }
}
