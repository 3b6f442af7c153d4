package co.alvivik.thepersonaldevelopmentapp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

/**
 * Offer built from one JSON feed entry; compareTo puts higher ids first so the parsed list runs
 * newest id to oldest.
 */
public class Offer implements Serializable, Comparable  {
	private long id;
	private long clientId;
	private String title;
	private String text;
	private String imageUrl;
	private String embedUrl;
	private String embedFileName;
	private String callToActionText;
	private String callToActionUrl;
	private boolean memberDeal;
	private boolean offerEvent;
	
	/**
	 * Every key read with getString must be present or JSONException aborts the whole list; an
	 * empty or missing "Offers" array gives an empty list or an exception respectively.
	 */
	public static ArrayList<Offer> parseOffers(String json) throws JSONException{
		ArrayList<Offer> offers = new ArrayList<>();
		
		JSONObject jsonObj = new JSONObject(json);

	    // Getting Array of Offers
	    JSONArray jsOffers = jsonObj.getJSONArray("Offers");
	    if(jsOffers.length()>0){
	    	
		    // looping through All Offers
		    for(int i = 0; i < jsOffers.length(); i++){
		        JSONObject jsOffer = jsOffers.getJSONObject(i);
		        
		        Offer offer = new Offer();
		        // IDs arrive as strings, so a non-numeric value throws NumberFormatException
		        // rather than JSONException.
		        offer.setId(Long.parseLong(jsOffer.getString("ID")));
		        offer.setClientId(Long.parseLong(jsOffer.getString("Client_ID")));
		        offer.setCallToActionText(jsOffer.getString("call_to_action_text"));
		        offer.setCallToActionUrl(
		        		AppUtils.ensureHttp(jsOffer.getString("call_to_action_url")));
		        offer.setTitle(jsOffer.getString("Offer_Title"));
		        offer.setText(jsOffer.getString("Offer_Text"));
		        offer.setImageUrl(jsOffer.getString("Offer_Image"));
		        
		        // When the embed URL fails validation both embed fields are set to empty strings,
		        // so callers never see null here.
		        if(AppUtils.isValidUrl(jsOffer.getString("Embed_URL"))){
		        	offer.setEmbedUrl(
		        		AppUtils.ensureHttp(jsOffer.getString("Embed_URL")));
		        	offer.setEmbedFileName(offer.getEmbedUrl().substring(
		        		offer.getEmbedUrl().lastIndexOf('/')+1));
		        }
		        else{
		        	offer.setEmbedUrl("");
		        	offer.setEmbedFileName("");
		        }
		        
		        // Any value containing "Yes" counts as true, so "Yes" and "Yes please" both set
		        // the flag; everything else is false.
		        offer.setMemberDeal(
	                    jsOffer.getString("Member_Deal").contains("Yes"));
	            offer.setOfferEvent(
		        		jsOffer.getString("Offer_Event").contains("Yes"));
		        
		        offers.add(offer);
		    }
		    
		    // Sorts descending by id through compareTo.
		    Collections.sort(offers);
	    }
	    
	    return offers;
	}
	
	/**
	 * Arguments are swapped so a larger id sorts first, e.g. ids 3 and 7 order as 7, 3.
	 */
	public int compareById(Offer other){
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
	 * @param id the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @param memberDeal the memberDeal to set
	 */
	public void setMemberDeal(boolean memberDeal) {
		this.memberDeal = memberDeal;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param clientId the clientId to set
	 */
	public void setClientId(long clientId) {
		this.clientId = clientId;
	}
	/**
	 * @param text the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}
	/**
	 * @param offerEvent the offerEvent to set
	 */
	public void setOfferEvent(boolean offerEvent) {
		this.offerEvent = offerEvent;
	}
	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}
	/**
	 * @param imageUrl the imageUrl to set
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	@Override
	public int compareTo(Object another) {
		return compareById((Offer) another);
	}
	/**
	 * @return the imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}
	/**
	 * @param embedUrl the embedUrl to set
	 */
	public void setEmbedUrl(String embedUrl) {
		this.embedUrl = embedUrl;
	}
	/**
	 * @return the embedUrl
	 */
	public String getEmbedUrl() {
		return embedUrl;
	}
	/**
	 * @param embedFileName the embedFileName to set
	 */
	public void setEmbedFileName(String embedFileName) {
		this.embedFileName = embedFileName;
	}
	/**
	 * @return the embedFileName
	 */
	public String getEmbedFileName() {
		return embedFileName;
	}

	/**
	 * @param callToActionText the callToActionText to set
	 */
	public void setCallToActionText(String callToActionText) {
		this.callToActionText = callToActionText;
	}

	/**
	 * @return the callToActionText
	 */
	public String getCallToActionText() {
		return callToActionText;
	}

	/**
	 * @param callToActionUrl the callToActionUrl to set
	 */
	public void setCallToActionUrl(String callToActionUrl) {
		this.callToActionUrl = callToActionUrl;
	}

	/**
	 * @return the callToActionUrl
	 */
	public String getCallToActionUrl() {
		return callToActionUrl;
	}
}
