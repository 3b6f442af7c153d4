/*
 * Parses a "Tips_Hacks" JSON array into Tip objects and sorts them newest release first. It keeps
 * only entries that are active, already released and visible to the current user. Visibility
 * depends on the "authkey" value in the activity's preferences: without one, members-only tips are
 * dropped. Release and tip dates share one strict day-month-year format, and text flags count as
 * true when they contain "Yes". compareTo casts to Tip and delegates to compareByReleaseDate,
 * which breaks date ties by id, higher first.
 */
package co.alvivik.thepersonaldevelopmentapp.model;

import android.text.TextUtils;

import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tip implements Serializable, Comparable
{

  private long id;
  private long clientId;
  private String title;
  private String description;
  private String videoUrl;
  private String videoFileName;
  private String imageUrl;
  private String audioUrl;
  private boolean membersOnly;
  private boolean isDefault;
  private Date tipDate;
  private Date releaseDate;


  /**
   * The activity is read only for its preferences. A missing key or a non-numeric "ID" or
   * "Client_ID" aborts the whole parse with an exception.
   */
  public static ArrayList<Tip> parseTips(String jsonResponse, BaseActivity activity)
      throws ParseException, JSONException
  {
    ArrayList<Tip> tips = new ArrayList<>();
    JSONObject jsonObject = new JSONObject(jsonResponse);
    JSONArray jsonArray = jsonObject.getJSONArray("Tips_Hacks");

    // Check for empty response
	  if (jsonArray.length() > 0) {

		  SimpleDateFormat releaseDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
		  releaseDateFormat.setLenient(false);

		  Date dateTimeCheck = new Date();
		  // Round-tripping through the format drops the time of day. A tip dated today therefore
		  // equals the cutoff and is kept.
		  dateTimeCheck = releaseDateFormat.parse(releaseDateFormat.format(dateTimeCheck));

		  for (int i =0; i<jsonArray.length(); i++) {

			  JSONObject obj = jsonArray.getJSONObject(i);

			  // Only for active
			  if (!obj.getString("Active").contains("Yes")) {
				  // This check runs before the date is read, so inactive entries are skipped even
				  // when their release date is missing or malformed.
				  continue;
			  }

			  Date releasedDate = null;

			  try {
				  releasedDate = releaseDateFormat.parse(obj.getString("Release_Date"));
			  }
			  catch (ParseException e) {
				  // A malformed or blank release date falls back to a fixed past date. The tip
				  // then counts as released and sorts toward the end.
				  releasedDate = releaseDateFormat.parse("01-Jan-1900");
				  AppUtils.logDebug("Tip", "No Release defaulting to 01-Jan-1900");
			  }

			  if (dateTimeCheck.before(releasedDate)) {

				  // FUTURE CONTENT
				  AppUtils.logDebug("Tip", "Future Release Content");

			  }
			  else {

				  // Only get Members items when logged in as a Member
				  if (Objects.equals(activity.preferences.getString("authkey", ""), "") &&
						  obj.getString("Members_Only").contains("Yes")) {
					  // Reached only when the stored authkey equals the empty default, or is
					  // absent, and the entry is members-only. With any non-empty key, every
					  // active, released tip passes this check.
					  continue;
				  }

				  Tip tip = new Tip();

				  tip.setId(Long.parseLong(obj.getString("ID")));
				  tip.setClientId(Long.parseLong(obj.getString("Client_ID")));
				  String videoFileName = "";
				  if (AppUtils.isValidUrl(obj.getString("Tip_Video_URL"))) {
					  // The link is stored exactly as given, without ensureHttp. The file name is
					  // the text after the last '/', or the whole link when it has no '/'.
					  tip.setVideoUrl(obj.getString("Tip_Video_URL"));
					  videoFileName = tip.getVideoUrl()
							  .substring(tip.getVideoUrl().lastIndexOf('/') + 1);
				  }
				  else {
					  tip.setVideoUrl("");
				  }
				  tip.setVideoFileName(videoFileName);
				  tip.setImageUrl(obj.getString("Tip_Image_URL"));
				  // Kept as given when AppUtils.isAudioUrl accepts it; otherwise the empty string
				  // is stored.
				  tip.setAudioUrl(AppUtils.isAudioUrl(obj.getString("Tip_Audio_URL")) ? obj
						  .getString("Tip_Audio_URL") : "");
				  tip.setTitle(obj.getString("Tip_Title"));
				  tip.setDescription(obj.getString("Tip_Descr"));
				  String sDate = obj.getString("Tip_Date");
				  // An empty "Tip_Date" leaves tipDate null. A malformed one is logged and also
				  // leaves it null, and the tip is still added.
				  if (!TextUtils.isEmpty(sDate)) {
					  try {
						  tip.setTipDate(releaseDateFormat.parse(obj.getString("Tip_Date")));
					  }
					  catch (ParseException e) {
						  AppUtils.logError(e);
					  }
				  }
				  tip.setMembersOnly(obj.getString("Members_Only").contains("Yes"));
				  tip.setDefault(obj.getString("Default").contains("Yes"));
				  tip.setReleaseDate(releasedDate);
				  tips.add(tip);

			  }
		  }
	  }

	  if (!tips.isEmpty()) {
		  Collections.sort(tips);
	  }
    return tips;

  }


  /**
   * Descending on both keys: a later release sorts first, and equal dates put the higher id first,
   * so ids 12 and 5 give 12 then 5. Both release dates must be non-null, which parseTips always
   * sets.
   */
  public int compareByReleaseDate(Tip other) {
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

  public void setId(long id)
  {
    this.id = id;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public void setTipDate(Date tipDate)
  {
    this.tipDate = tipDate;
  }

  public void setMembersOnly(boolean membersOnly)
  {
    this.membersOnly = membersOnly;
  }

  public long getClientId()
  {
    return clientId;
  }

  public void setReleaseDate(Date releaseDate)
  {
    this.releaseDate = releaseDate;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public void setDefault(boolean aDefault)
  {
    isDefault = aDefault;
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
    return compareByReleaseDate((Tip) another);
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

  public void setAudioUrl(String audioUrl)
  {
    this.audioUrl = audioUrl;
  }

  public String getImageUrl()
  {
    return imageUrl;
  }

  public String getAudioUrl()
  {
    return audioUrl;
  }

  public Date getTipDate()
  {
    return tipDate;
  }

  public boolean isDefault()
  {
    return isDefault;
  }

  public Date getReleaseDate()
  {
    return releaseDate;
  }
}
