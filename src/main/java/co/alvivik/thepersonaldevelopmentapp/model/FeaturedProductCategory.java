/*
 * Reads the "Featured_Product_Categories" array of a JSON document into category objects that hold
 * an id, name, sub line, icon and display order, then sorts them by ascending order.
 * parseFeaturedProductCategories fills each object through its setters, and Collections.sort
 * reaches compareByOrder through the raw compareTo. An entry with no Order sorts as if its order
 * were 1.
 */
package co.alvivik.thepersonaldevelopmentapp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeaturedProductCategory implements Serializable, Comparable {
	private long   id;
	private String name;
	private String subLine;
	private String icon;
	private int    order;
	
	/**
	 * Any missing key among ID, Category_Name, Sub_Line and Icon, or a missing top-level array,
	 * throws JSONException. The ID is read as a string and passed to Long.parseLong, so an ID that
	 * is not a number throws NumberFormatException and no list is returned.
	 */
	public static ArrayList<FeaturedProductCategory> parseFeaturedProductCategories(String json) throws JSONException{
		ArrayList<FeaturedProductCategory> essentialProductsCategories = new ArrayList<>();
		
		JSONObject jsonObj = new JSONObject(json);
	    
	    // Getting Array of Categories
	    JSONArray jsEssentialProductsCategories = jsonObj.getJSONArray("Featured_Product_Categories");
	    // When the array is empty, the loop and the sort are skipped and an empty list is
	    // returned.
	    if(jsEssentialProductsCategories.length()>0){
	    	
		    // looping through All Categories
		    for(int i = 0; i < jsEssentialProductsCategories.length(); i++){
		        JSONObject jsEssentialProductCategory = jsEssentialProductsCategories.getJSONObject(i);
		        
		        FeaturedProductCategory category = new FeaturedProductCategory();
		        category.setId(Long.parseLong(jsEssentialProductCategory.getString("ID")));
		        category.setName(jsEssentialProductCategory.getString("Category_Name"));
		        category.setSubLine(jsEssentialProductCategory.getString("Sub_Line"));
		        category.setIcon(jsEssentialProductCategory.getString("Icon"));
		        // optInt returns 1 when Order is absent or is not a number. For example, entries
		        // with orders 3, absent and 2 come out of the sort as absent (1), 2, 3.
		        category.setOrder(jsEssentialProductCategory.optInt("Order",1));
		        
		        essentialProductsCategories.add(category);
		    }
		    
		    // Collections.sort is stable, so categories with equal order keep their JSON order.
		    Collections.sort(essentialProductsCategories);
	    }
	    
	    return essentialProductsCategories;
	}	

	public int compareByOrder(FeaturedProductCategory other){
	    // Boxing both values and calling Integer.compareTo gives ascending order with no
	    // subtraction, so extreme values cannot overflow.
	    return ((Integer)getOrder()).compareTo((Integer)other.getOrder());
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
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
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the subLine
	 */
	public String getSubLine() {
		return subLine;
	}

	/**
	 * @param subLine the subLine to set
	 */
	public void setSubLine(String subLine) {
		this.subLine = subLine;
	}

	/**
	 * @return the icon
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * @param icon the icon to set
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}

	@Override
	public int compareTo(Object another) {
		// The raw Comparable takes an Object, and the cast throws ClassCastException if the other
		// value is any other type.
		return compareByOrder((FeaturedProductCategory) another);
	}

	/**
	 * @return the order
	 */
	public int getOrder() {
		return order;
	}
}
