package co.alvivik.thepersonaldevelopmentapp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

/**
 * One original content entry; the natural order is descending id, as with Offer.
 */
public class OriginalContent implements Serializable, Comparable  {
	private long id;
	private long clientId;
	private String category;
	private String leaderName;
	private String title;
	private String description;
	private String image;
	private int customerType;
	private String topic;
	
	private String embedUrl;
	private String embedFileName;
	
	public static ArrayList<OriginalContent> parseContents(String json) throws JSONException{
		ArrayList<OriginalContent> contents = new ArrayList<>();
		
		JSONObject jsonObj = new JSONObject(json);

	    // Getting Array of Original Content
	    JSONArray jsOriginalContents = jsonObj.getJSONArray("Original_Content");
	    if(jsOriginalContents.length()>0){
	    	
		    // looping through All Original Content
		    for(int i = 0; i < jsOriginalContents.length(); i++){
		        JSONObject jsContent = jsOriginalContents.getJSONObject(i);
		        
		        OriginalContent content = new OriginalContent();
		        content.setId(Long.parseLong(jsContent.getString("ID")));
		        content.setClientId(Long.parseLong(jsContent.getString("Client_ID")));
		        
		        String customerType = jsContent.getString("Customer_Type");
		        // Maps the customer type label to 0, 1 or 2; any unlisted label falls back to 0,
		        // the same as "Free Listing".
		        switch(customerType){
		        	case "Free Listing":
		        		content.setCustomerType(0);
		        		break;
		        	case "Special Offer":
		        		content.setCustomerType(1);
		        		break;
		        	case "Full Profile":
		        		content.setCustomerType(2);
		        		break;
		        	default:
		        		content.setCustomerType(0);
		        		break;
		        }
		        
		        // Unlike Offer there is no else branch, so an invalid embed URL leaves embedUrl
		        // and embedFileName null.
		        if(AppUtils.isValidUrl(jsContent.getString("Embed_URL"))){
		        	content.setEmbedUrl(
		        		AppUtils.ensureHttp(jsContent.getString("Embed_URL")));
		        	content.setEmbedFileName(content.getEmbedUrl().substring(
		        			content.getEmbedUrl().lastIndexOf('/')+1));
		        }
		        
		        content.setLeaderName(jsContent.getString("Leader_Name"));
		        content.setTitle(jsContent.getString("Title"));
		        content.setDescription(jsContent.getString("Descr"));
		        content.setImage(jsContent.getString("Image"));
		        
		        content.setCategory(jsContent.getString("Category"));
		        content.setTopic(jsContent.getString("Topic"));
		        
		        contents.add(content);
		    }
		    
		    // Descending by id via compareById.
		    Collections.sort(contents);
	    }
	    
	    return contents;
	}
	
	/**
	 * Compares other to this, giving descending id order.
	 */
	public int compareById(OriginalContent other){
	    Long thisId = getId();
	    Long thatId = other.getId();
	    return thatId.compareTo(thisId);
	}
	
	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}

	/**
	 * @param customerType the customerType to set
	 */
	public void setCustomerType(int customerType) {
		this.customerType = customerType;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * @param leaderName the leaderName to set
	 */
	public void setLeaderName(String leaderName) {
		this.leaderName = leaderName;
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
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the customerType
	 */
	public int getCustomerType() {
		return customerType;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public int compareTo(Object another) {
		return compareById((OriginalContent) another);
	}

	/**
	 * @return the leaderName
	 */
	public String getLeaderName() {
		return leaderName;
	}

	/**
	 * @param embedUrl the embedUrl to set
	 */
	public void setEmbedUrl(String embedUrl) {
		this.embedUrl = embedUrl;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param embedFileName the embedFileName to set
	 */
	public void setEmbedFileName(String embedFileName) {
		this.embedFileName = embedFileName;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param image the image to set
	 */
	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * @return the embedUrl
	 */
	public String getEmbedUrl() {
		return embedUrl;
	}

	/**
	 * @param category the category to set
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * @return the embedFileName
	 */
	public String getEmbedFileName() {
		return embedFileName;
	}

	/**
	 * @param topic the topic to set
	 */
	public void setTopic(String topic) {
		this.topic = topic;
	}

	/**
	 * @return the image
	 */
	public String getImage() {
		return image;
	}
}
