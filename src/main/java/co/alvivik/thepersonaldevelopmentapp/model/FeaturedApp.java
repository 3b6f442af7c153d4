/*
 * Turns a JSON response holding a "Featured_Apps" array into FeaturedApp objects and sorts them by
 * their numeric order field. parseFeaturedApps builds each object through its setters. It passes
 * the video and call-to-action links through AppUtils.ensureHttp and derives a video file name
 * from the video link. compareTo delegates to compareByOrder, which Collections.sort uses to put
 * the list in ascending order.
 */
package co.alvivik.thepersonaldevelopmentapp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

/**
 * Comparable is used without a type argument, so compareTo takes Object and casts it; comparing
 * with anything other than a FeaturedApp throws ClassCastException.
 */
public class FeaturedApp implements Serializable, Comparable
{
  private long id;
  private String name;
  private String imageUrl;
  private String owner;
  private String description;
  private String videoUrl;
  private String videoFileName;
  private String callToActionText;
  private String callToActionUrl;
  private int order;


  /**
   * A missing key, a non-numeric "ID" or a non-integer "Order" makes the whole call throw rather
   * than skip that entry. An empty array yields an empty list.
   */
  public static ArrayList<FeaturedApp> parseFeaturedApps(String jsonResponse)
      throws JSONException
  {

    ArrayList<FeaturedApp> featuredApps = new ArrayList<>();
    JSONObject jsonObject = new JSONObject(jsonResponse);
    JSONArray jsonArray = jsonObject.getJSONArray("Featured_Apps");

    // Check for empty response
	  if (jsonArray.length() > 0) {

		  for (int i = 0; i < jsonArray.length(); i++) {

			  JSONObject obj = jsonArray.getJSONObject(i);

			  FeaturedApp featuredApp = new FeaturedApp();

			  featuredApp.setId(Long.parseLong(obj.getString("ID")));
			  featuredApp.setName(obj.getString("Name"));
			  featuredApp.setImageUrl(obj.getString("Image_URL"));
			  featuredApp.setOwner(obj.getString("Owner"));
			  featuredApp.setDescription(obj.getString("Descr"));
			  // Stays empty when the video link fails isValidUrl; in that case the video URL is
			  // also set to the empty string.
			  String videoFileName = "";
			  if (AppUtils.isValidUrl(obj.getString("Video_URL"))) {
				  featuredApp.setVideoUrl(AppUtils.ensureHttp(obj.getString("Video_URL")));
				  // Takes the text after the last '/', so ".../media/clip.mp4" gives "clip.mp4".
				  // With no '/', lastIndexOf returns -1, the start index becomes 0 and the whole
				  // link is kept. It works on the value returned by ensureHttp, not the raw JSON
				  // string.
				  videoFileName = featuredApp.getVideoUrl()
						  .substring(featuredApp.getVideoUrl().lastIndexOf('/') + 1);
			  }
			  else {
				  featuredApp.setVideoUrl("");
			  }
			  featuredApp.setVideoFileName(videoFileName);
			  featuredApp.setOrder(obj.getInt("Order"));
			  featuredApp.setCallToActionText(obj.getString("android_call_to_action_text"));
			  featuredApp.setCallToActionUrl(AppUtils.ensureHttp(obj.getString("android_call_to_action_url")));

			  featuredApps.add(featuredApp);

		  }

		  // Collections.sort is stable, so apps with equal order keep their JSON order.
		  Collections.sort(featuredApps);

	  }

    return featuredApps;

  }

  /**
   * Ascending by order: comparing order 3 with order 1 gives a positive result, so the app with
   * order 1 sorts first. Integer.compareTo returns the sign without subtracting the two values.
   */
  public int compareByOrder(FeaturedApp other) {

    Integer thisOrder = this.getOrder();
    Integer otherOrder = other.getOrder();
    return thisOrder.compareTo(otherOrder);

  }


  public long getId()
  {
    return id;
  }

  public void setOrder(int order)
  {
    this.order = order;
  }

  public void setId(long id)
  {
    this.id = id;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public void setImageUrl(String imageUrl)
  {
    this.imageUrl = imageUrl;
  }

  public String getImageUrl()
  {
    return imageUrl;
  }

  public void setOwner(String owner)
  {
    this.owner = owner;
  }

  @Override
  public int compareTo(Object another)
  {
    return compareByOrder((FeaturedApp) another);
  }

  public String getOwner()
  {
    return owner;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public String getDescription()
  {
    return description;
  }

  public void setVideoUrl(String videoUrl)
  {
    this.videoUrl = videoUrl;
  }

  public String getVideoUrl()
  {
    return videoUrl;
  }

  public void setVideoFileName(String videoFileName)
  {
    this.videoFileName = videoFileName;
  }

  public String getVideoFileName()
  {
    return videoFileName;
  }

  public void setCallToActionText(String callToActionText)
  {
    this.callToActionText = callToActionText;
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

  public int getOrder()
  {
    return order;
  }
}
