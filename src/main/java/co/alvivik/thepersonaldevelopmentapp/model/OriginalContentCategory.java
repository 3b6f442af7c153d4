/*
 * Turns the "Original_Content_Categories" array of a JSON string into a list of categories, each
 * with an id, name, sub line, icon and order. The list is sorted from the lowest order to the
 * highest. parseCategories builds each entry through its setters, then calls Collections.sort,
 * which uses compareTo and so compareByOrder.
 */
package co.alvivik.thepersonaldevelopmentapp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OriginalContentCategory implements Serializable, Comparable {
	private long   id;
	private String name;
	private String subLine;
	private String icon;
	private int    order;
	
	/**
	 * JSONException is thrown if the top-level array or any of ID, Category_Name, Sub_Line and
	 * Icon is missing. The ID string goes through Long.parseLong, so an ID that is not a number
	 * throws NumberFormatException.
	 */
	public static ArrayList<OriginalContentCategory> parseCategories(String json) throws JSONException{
		ArrayList<OriginalContentCategory> originalContentCategories = new ArrayList<OriginalContentCategory>();
		
		JSONObject jsonObj = new JSONObject(json);
	    
	    // Getting Array of Categories
	    JSONArray jsOriginalContentCategories = jsonObj.getJSONArray("Original_Content_Categories");
	    // An empty array skips both the loop and the sort, and the result is an empty list.
	    if(jsOriginalContentCategories.length()>0){
	    	
		    // looping through All Categories
		    for(int i = 0; i < jsOriginalContentCategories.length(); i++){
		        JSONObject jsOriginalContentCategory = jsOriginalContentCategories.getJSONObject(i);
		        
		        OriginalContentCategory category = new OriginalContentCategory();
		        category.setId(Long.parseLong(jsOriginalContentCategory.getString("ID")));
		        category.setName(jsOriginalContentCategory.getString("Category_Name"));
		        category.setSubLine(jsOriginalContentCategory.getString("Sub_Line"));
		        category.setIcon(jsOriginalContentCategory.getString("Icon"));
		        // A missing or non-numeric Order falls back to 1. For example, orders 2, absent
		        // and 0 sort to 0, absent (1), 2.
		        category.setOrder(jsOriginalContentCategory.optInt("Order",1));
		        
		        originalContentCategories.add(category);
		    }
		    
		    // Because the sort is stable, entries with equal order stay in the order they have in
		    // the JSON.
		    Collections.sort(originalContentCategories);
	    }
	    
	    return originalContentCategories;
	}	

	public int compareByOrder(OriginalContentCategory other){
	    // Integer.compareTo sorts ascending without subtracting the two orders, so extreme values
	    // cannot overflow.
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
		// Comparing with an object that is not an OriginalContentCategory throws
		// ClassCastException at this cast.
		return compareByOrder((OriginalContentCategory) another);
	}

	/**
	 * @return the order
	 */
	public int getOrder() {
		return order;
	}
}
