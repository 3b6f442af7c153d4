package co.alvivik.thepersonaldevelopmentapp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

/**
 * Featured product; only active entries are kept and the list is ordered ascending by "Order".
 */
public class FeaturedProduct implements Serializable, Comparable  {
	private long   id;
	private long   clientId;
	private String category;
	private String expertName;
	private String productName;
	private String descr;
	private String productImageUrl;
	private String videoUrl;
	private String videoFileName;
	private String suggestedRetail;
	private String callToActionText;
	private String callToActionUrl;
	private int order;
	
	public static ArrayList<FeaturedProduct> parseFeaturedProducts(String json) throws JSONException{
		ArrayList<FeaturedProduct> featuredProducts = new ArrayList<>();
		
		JSONObject jsonObj = new JSONObject(json);
	    
	    // Getting Array of Featured Products
	    JSONArray jsFeaturedProducts = jsonObj.getJSONArray("Featured_Products");
	    if(jsFeaturedProducts.length()>0){
	    	
		    // looping through All Featured Products
		    for(int i = 0; i < jsFeaturedProducts.length(); i++){
		        JSONObject jsFeaturedProduct = jsFeaturedProducts.getJSONObject(i);
		        
		        // Entries whose "Active" value does not contain "Yes" are skipped before any other
		        // field is read, so inactive entries need not carry the other keys.
		        if(!jsFeaturedProduct.getString("Active").contains("Yes"))
		        	continue;
		        
		        FeaturedProduct product = new FeaturedProduct();
		        product.setId(Long.parseLong(jsFeaturedProduct.getString("ID")));
		        product.setClientId(
		        		Long.parseLong(jsFeaturedProduct.getString("Client_ID")));
		        product.setProductName(jsFeaturedProduct.getString("Product_Name"));
		        product.setExpertName(jsFeaturedProduct.getString("Expert_Name"));
		        product.setDescr(jsFeaturedProduct.getString("Descr"));
		        product.setCategory(jsFeaturedProduct.getString("Category"));
		        product.setProductImageUrl(
		        		jsFeaturedProduct.getString("Product_Image_URL"));
		        
		        product.setSuggestedRetail(
		        		jsFeaturedProduct.getString("Suggested_Retail"));
		        
		        // An invalid video URL leaves both video fields as empty strings rather than null.
		        if(AppUtils.isValidUrl(jsFeaturedProduct.getString("Product_Video_URL"))){
		        	product.setVideoUrl(
		        		AppUtils.ensureHttp(jsFeaturedProduct.getString("Product_Video_URL")));
		        	// File name is the segment after the last slash, e.g. ".../videos/demo.mp4"
		        	// gives "demo.mp4".
		        	product.setVideoFileName(product.getVideoUrl().substring(
		        		product.getVideoUrl().lastIndexOf('/')+1));
		        }
		        else{
		        	product.setVideoUrl("");
		        	product.setVideoFileName("");
		        }
		        
		        // Defaults to 1 when "Order" is missing or not an int.
		        product.setOrder(jsFeaturedProduct.optInt("Order",1));
		        		        
		        product.setCallToActionText(jsFeaturedProduct.getString("call_to_action_text"));
		        product.setCallToActionUrl(
		        		AppUtils.ensureHttp(jsFeaturedProduct.getString("call_to_action_url")));
		        
		        featuredProducts.add(product);
		    }
		    
		    // Sorting is ascending by order; equal orders keep feed order because the sort is
		    // stable.
		    if(!featuredProducts.isEmpty())
		    	Collections.sort(featuredProducts);
	    }
	    
	    return featuredProducts;
	}	

	/**
	 * Ascending: a product with order 1 comes before one with order 5.
	 */
	public int compareByOrder(FeaturedProduct other){
	    return ((Integer)getOrder()).compareTo((Integer)other.getOrder());
	}
	
	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}

	/**
	 * @param order the order to set
	 */
	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * @param productName the productName to set
	 */
	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * @return the productName
	 */
	public String getProductName() {
		return productName;
	}

	/**
	 * @param clientId the clientId to set
	 */
	public void setClientId(long clientId) {
		this.clientId = clientId;
	}

	/**
	 * @param expertName the expertName to set
	 */
	public void setExpertName(String expertName) {
		this.expertName = expertName;
	}

	/**
	 * @return the expertName
	 */
	public String getExpertName() {
		return expertName;
	}

	/**
	 * @param descr the descr to set
	 */
	public void setDescr(String descr) {
		this.descr = descr;
	}

	/**
	 * @return the descr
	 */
	public String getDescr() {
		return descr;
	}

	/**
	 * @param category the category to set
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	@Override
	public int compareTo(Object another) {
		return compareByOrder((FeaturedProduct) another);
	}

	/**
	 * @return the productImageUrl
	 */
	public String getProductImageUrl() {
		return productImageUrl;
	}

	/**
	 * @param productImageUrl the productImageUrl to set
	 */
	public void setProductImageUrl(String productImageUrl) {
		this.productImageUrl = productImageUrl;
	}

	/**
	 * @return the videoUrl
	 */
	public String getVideoUrl() {
		return videoUrl;
	}

	/**
	 * @param videoUrl the videoUrl to set
	 */
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	/**
	 * @return the videoFileName
	 */
	public String getVideoFileName() {
		return videoFileName;
	}

	/**
	 * @param videoFileName the videoFileName to set
	 */
	public void setVideoFileName(String videoFileName) {
		this.videoFileName = videoFileName;
	}

	/**
	 * @return the suggestedRetail
	 */
	public String getSuggestedRetail() {
		return suggestedRetail;
	}

	/**
	 * @param suggestedRetail the suggestedRetail to set
	 */
	public void setSuggestedRetail(String suggestedRetail) {
		this.suggestedRetail = suggestedRetail;
	}

	/**
	 * @return the callToActionText
	 */
	public String getCallToActionText() {
		return callToActionText;
	}

	/**
	 * @param callToActionText the callToActionText to set
	 */
	public void setCallToActionText(String callToActionText) {
		this.callToActionText = callToActionText;
	}

	/**
	 * @return the callToActionUrl
	 */
	public String getCallToActionUrl() {
		return callToActionUrl;
	}

	/**
	 * @param callToActionUrl the callToActionUrl to set
	 */
	public void setCallToActionUrl(String callToActionUrl) {
		this.callToActionUrl = callToActionUrl;
	}

	/**
	 * @return the order
	 */
	public int getOrder() {
		return order;
	}
}
