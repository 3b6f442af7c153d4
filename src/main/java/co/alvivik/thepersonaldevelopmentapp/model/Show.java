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

/**
 * Show entry; only active, already released shows are kept, ordered newest release first.
 */
public class Show implements Serializable, Comparable {
	private long id;
	private long clientId;
	private long showId;
	private String name;
	private String creator;
	private String email;
	private String frequency;
	private String description;
	private String website;
	private String videoUrl;
	private String imageUrl;
	private String videoFileName;
	private Date releaseDate;
	
	public static ArrayList<Show> parseShows(String json) throws ParseException, JSONException{
		ArrayList<Show> entries = new ArrayList<>();
	    
		JSONObject jsonObj = new JSONObject(json);
	    
	    // Getting Array of shows
	    JSONArray jsShows = jsonObj.getJSONArray("Shows");
	    if(jsShows.length()>0){
	    	SimpleDateFormat postFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
	    	postFormat.setLenient(false);
	    	// Midnight today, obtained by round-tripping through the day-only format, so shows
	    	// released today are included.
	    	Date todaybegin = postFormat.parse(postFormat.format(new Date()));
		    // looping through All shows
		    for(int i = 0; i < jsShows.length(); i++){
		        JSONObject jsShow = jsShows.getJSONObject(i);
		        
		        // Inactive shows are skipped before their release date is even read.
		        if(!jsShow.getString("Active").contains("Yes"))
		        	continue;
		        
		        Date releaseDate = null;
		        try {
		        	releaseDate = postFormat.parse(jsShow.getString("Release_Date"));
		        } catch (ParseException e) {
		        	// A missing or malformed release date is treated as 01-Jan-1900, making the
		        	// show visible and placing it last.
		        	releaseDate = postFormat.parse("01-Jan-1900");
		        	AppUtils.logDebug("Show", "No Release defaulting to 01-Jan-1900");
				}
		        // Shows dated after today are left out of the result.
		        if(todaybegin.before(releaseDate)){
		        	AppUtils.logDebug("Show", "Future Release Content");
		        }
		        else{
		        	Show show = new Show();
		        	show.setId(
			        	Long.parseLong(jsShow.getString("ID")));
		        	show.setClientId(
			        	Long.parseLong(jsShow.getString("Client_ID")));
		        	show.setShowId(
		        		Long.parseLong(jsShow.getString("show_id")));
		        	// Unlike the other models the video URL is stored as given, without
		        	// ensureHttp.
		        	if(AppUtils.isValidUrl(jsShow.getString("video_url"))){
		        		show.setVideoUrl(
		        			jsShow.getString("video_url"));
		        		// File name is the text after the last slash, e.g. ".../ep12.mp4" gives
		        		// "ep12.mp4".
		        		show.setVideoFileName(show.getVideoUrl().substring(
		        				show.getVideoUrl().lastIndexOf('/')+1));
		        	}
		        	else{
		        		show.setVideoUrl("");
		        		show.setVideoFileName("");
		        	}
		        	show.setImageUrl(
				        jsShow.getString("image_url"));
			        show.setName(jsShow.getString("name") );
			        show.setCreator(jsShow.getString("creator"));
			        show.setEmail(jsShow.getString("email") );
			        show.setFrequency(jsShow.getString("frequency"));
			        show.setWebsite(jsShow.getString("website") );
		            show.setDescription(jsShow.getString("descr"));
		            			        
		            show.setReleaseDate(releaseDate);
		            entries.add(show);
		        }
		    }
	    	        
		    if(!entries.isEmpty())
		    	Collections.sort(entries);
	    }
	    
	    return entries;
	}	

	/**
	 * Descending release date, then descending id on the same date.
	 */
	public int compareByReleaseDate(Show other){
		Date thisDate = getReleaseDate();
		int result = other.getReleaseDate().compareTo(thisDate);

	    if(result == 0){
        	Long thisId = getId();
        	Long thatId = other.getId();
        	result = thatId.compareTo(thisId);
	    }
	    
	    return result;
	}
	
	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param releaseDate the releaseDate to set
	 */
	public void setReleaseDate(Date releaseDate) {
		this.releaseDate = releaseDate;
	}

	/**
	 * @return the clientId
	 */
	public long getClientId() {
		return clientId;
	}

	/**
	 * @param clientId the clientId to set
	 */
	public void setClientId(long clientId) {
		this.clientId = clientId;
	}

	/**
	 * @param creator the creator to set
	 */
	public void setCreator(String creator) {
		this.creator = creator;
	}

	/**
	 * @return the showId
	 */
	public long getShowId() {
		return showId;
	}

	/**
	 * @param showId the showId to set
	 */
	public void setShowId(long showId) {
		this.showId = showId;
	}

	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public int compareTo(Object another) {
		return compareByReleaseDate((Show) another);
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param frequency the frequency to set
	 */
	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	/**
	 * @return the creator
	 */
	public String getCreator() {
		return creator;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param website the website to set
	 */
	public void setWebsite(String website) {
		this.website = website;
	}

	/**
	 * @return the frequency
	 */
	public String getFrequency() {
		return frequency;
	}

	/**
	 * @param videoUrl the videoUrl to set
	 */
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param imageUrl the imageUrl to set
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * @return the website
	 */
	public String getWebsite() {
		return website;
	}

	/**
	 * @param videoFileName the videoFileName to set
	 */
	public void setVideoFileName(String videoFileName) {
		this.videoFileName = videoFileName;
	}

	/**
	 * @return the videoUrl
	 */
	public String getVideoUrl() {
		return videoUrl;
	}

	/**
	 * @return the imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @return the videoFileName
	 */
	public String getVideoFileName() {
		return videoFileName;
	}

	/**
	 * @return the releaseDate
	 */
	public Date getReleaseDate() {
		return releaseDate;
	}
}
