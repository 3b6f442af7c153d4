/*
 * Converts a "Topics" JSON array into expandable-list groups, gives each topic the same four
 * section tags, and sorts the topics by ascending order value. Each group is built through the
 * constructor. The constructor passes the name and tags to the ExpandableGroup base class and
 * keeps the id, icon and order in this class.
 */
package co.alvivik.thepersonaldevelopmentapp.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Topic whose sections are always the four fixed tags in SECTION_NAMES; sorted ascending by
 * order.
 */
public class Topic extends com.thoughtbot.expandablerecyclerview.models.ExpandableGroup<Tag> implements Comparable
{

  private long id;
  private String iconUrl;
  private int order;

  private static final String[] SECTION_NAMES = { "Videos", "Galleries", "Articles", "Original Content", };

  public Topic(long id, String name, List<Tag> sections, String iconUrl, int order)
  {
    super(name, sections);
    this.id = id;
    this.iconUrl = iconUrl;
    this.order = order;
  }


  /**
   * A missing "ID", "Topic_Name" or "Topic_Icon" key, or a non-numeric ID, throws and ends the
   * parse. An empty array returns an empty list.
   */
  public static ArrayList<Topic> parseTopics(String jsonResponse) throws JSONException
  {
    ArrayList<Topic> topics = new ArrayList<>();
    JSONObject jsonObject = new JSONObject(jsonResponse);
    JSONArray jsonArray = jsonObject.getJSONArray("Topics");

    // Check for empty response
	  if (jsonArray.length() > 0) {

		  for (int i = 0; i < jsonArray.length(); i++) {

			  JSONObject obj = jsonArray.getJSONObject(i);

			  long id = Long.parseLong(obj.getString("ID"));
			  String name = obj.getString("Topic_Name");
			  String iconUrl = obj.getString("Topic_Icon");
			  // optInt falls back to 1 when "Order" is absent or not numeric, so such topics sort
			  // together with those explicitly ordered 1.
			  int order = obj.optInt("Order", 1);

			  // Each topic gets a fresh tag list, so no two groups share a list or a Tag instance.
			  List<Tag> tags = new ArrayList<>();
			  for (String sectionName : SECTION_NAMES) {
				  tags.add(new Tag(sectionName));
			  }

			  topics.add(new Topic(id, name, tags, iconUrl, order));

		  }

		  Collections.sort(topics);

	  }

    return topics;

  }


  private int getOrder()
  {
    return order;
  }

  /**
   * Reads the private order of the other topic, which Java allows within the same class. Equal
   * orders keep their JSON order because Collections.sort is stable.
   */
  public int compareByOrder(Topic other) {

    Integer thisOrder = this.getOrder();
    Integer otherOrder = other.getOrder();
    return thisOrder.compareTo(otherOrder);

  }

  public String getIconUrl()
  {
    return iconUrl;
  }

  @Override
  public int compareTo(Object another)
  {
    return compareByOrder((Topic) another);
  }
}
