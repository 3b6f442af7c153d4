/*
 * Builds ItemTracking objects from the "Item_Trackings" array of a JSON response and sorts them by
 * item type and then item id. Approval counts as true when the "Approved" text contains "Yes". The
 * type string is mapped to a small numeric code that drives the first sort key. compareTo casts
 * its argument and delegates to compareByTypeThenItemId.
 */
package co.alvivik.thepersonaldevelopmentapp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemTracking implements Serializable, Comparable
{

  private long id;
  private String itemId;
  private String message;
  private String imageUrl;
  private String itemType;
  private boolean approved;


  /**
   * A missing key or a non-numeric "ID" throws and ends the whole parse. An empty array returns an
   * empty list.
   */
  public static ArrayList<ItemTracking> parseItemTrackings(String jsonResponse)
      throws JSONException
  {

    ArrayList<ItemTracking> itemTrackings = new ArrayList<>();
    JSONObject jsonObject = new JSONObject(jsonResponse);
    JSONArray jsonArray = jsonObject.getJSONArray("Item_Trackings");

    // Check for empty response
	  if (jsonArray.length() > 0) {

		  for (int i =0; i < jsonArray.length(); i++) {

			  JSONObject obj = jsonArray.getJSONObject(i);

			  ItemTracking itemTracking = new ItemTracking();

			  itemTracking.setId(Long.parseLong(obj.getString("ID")));
			  itemTracking.setItemId(obj.getString("Item_ID"));
			  itemTracking.setImageUrl(obj.getString("Image_URL"));
			  itemTracking.setMessage(obj.getString("Message"));
			  itemTracking.setItemType(obj.getString("Item_Type"));
			  // This is a case-sensitive substring match, so a value containing "Yes" anywhere is
			  // approved and "yes" is not.
			  itemTracking.setApproved(obj.getString("Approved").contains("Yes"));
			  itemTrackings.add(itemTracking);

		  }

		  Collections.sort(itemTrackings);

	  }

    return itemTrackings;

  }

  /**
   * Type codes decide first, and item ids break ties as strings. This is lexicographic, so ids
   * "10" and "9" sort "10" before "9". Both item ids must be non-null, which parseItemTrackings
   * always sets through getString.
   */
  public int compareByTypeThenItemId(ItemTracking other) {

    Integer thisItemTypeCode = this.getItemTypeCode();
    Integer otherItemTypeCode = other.getItemTypeCode();
    int compareByItemTypeCode = thisItemTypeCode.compareTo(otherItemTypeCode);
    int compareByItemId = this.getItemId().compareTo(other.getItemId());
    return compareByItemTypeCode == 0 ? compareByItemId : compareByItemTypeCode;
  }


  public String getItemId()
  {
    return itemId;
  }

  public void setId(long id)
  {
    this.id = id;
  }

  public void setItemId(String itemId)
  {
    this.itemId = itemId;
  }

  public void setApproved(boolean approved)
  {
    this.approved = approved;
  }

  public String getMessage()
  {
    return message;
  }

  public void setMessage(String message)
  {
    this.message = message;
  }

  public String getImageUrl()
  {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl)
  {
    this.imageUrl = imageUrl;
  }

  public String getItemType()
  {
    return itemType;
  }

  public void setItemType(String itemType)
  {
    this.itemType = itemType;
  }

  /**
   * "Card" and any unrecognised type share code 0, so they interleave by item id ahead of every
   * "Book" (code 1). A null item type makes the string switch throw NullPointerException.
   */
  public int getItemTypeCode() {

    switch (getItemType()) {

      case "Card":
        return 0;
      case "Book":
        return 1;
      default:
        return 0;
    }

  }

  @Override
  public int compareTo(Object another)
  {
    return compareByTypeThenItemId((ItemTracking) another);
  }

  public boolean isApproved()
  {
    return approved;
  }
}
