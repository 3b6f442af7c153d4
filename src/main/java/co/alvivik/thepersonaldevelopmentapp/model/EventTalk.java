/*
 * Parses the "Event_Talks" JSON array into EventTalk objects and maps the Customer_Type text onto
 * a numeric type. The talks are sorted ascending by ID through compareTo and compareById. No
 * active or date filter applies, so every array entry becomes a talk.
 */
package co.alvivik.thepersonaldevelopmentapp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventTalk implements Serializable, Comparable {
    private long id;
    private long clientId;
    private int type;
    private String event;
    private String name;
    private String picture;
    private String title;
    private String image;
    private String description;

    /**
     * Throws JSONException if "Event_Talks" or any read key is missing, and NumberFormatException
     * for a non-numeric ID. An empty array returns an empty list.
     */
    public static ArrayList<EventTalk> parseTalks(String json) throws JSONException {
        ArrayList<EventTalk> eventTalk = new ArrayList<>();

        JSONObject jsonObj = new JSONObject(json);
        JSONArray jArray = jsonObj.getJSONArray("Event_Talks");
        if (jArray.length() > 0) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject talk = jArray.getJSONObject(i);
                EventTalk et = new EventTalk();
                et.setId(Long.parseLong(talk.getString("ID")));
                // Client_ID is read with getLong, while ID is read as a string and then parsed. A
                // Client_ID that getLong cannot convert throws JSONException.
                et.setClientId(talk.getLong("Client_ID"));
                // The switch matches exact, case-sensitive text: "Free Listing" gives 0, "Special
                // Offer" 1 and "Full Profile" 2. Any other value, such as "full profile", also
                // gives 0, so type 0 covers both free listings and unrecognised values.
                switch (talk.getString("Customer_Type")) {
                    case "Free Listing":
                        et.setType(0);
                        break;
                    case "Special Offer":
                        et.setType(1);
                        break;
                    case "Full Profile":
                        et.setType(2);
                        break;
                    default:
                        et.setType(0);
                        break;
                }
                et.setEvent(talk.getString("Event"));
                et.setName(talk.getString("Name"));
                et.setPicture(talk.getString("Picture"));
                et.setTitle(talk.getString("Title"));
                et.setImage(talk.getString("Image"));
                et.setDescription(talk.getString("Descr"));
                eventTalk.add(et);
            }

            Collections.sort(eventTalk);
        }

        return eventTalk;
    }

    /**
     * Ascending order, smallest ID first: 7, 2, 5 sorts to 2, 5, 7. This is the opposite direction
     * to the Chapter and Community comparisons.
     */
    public int compareById(EventTalk eTalk) {
        //sort by id
        long elementA1 = this.getId();
        long elementB1 = eTalk.getId();

        return Long.valueOf(elementA1).compareTo(elementB1);
    }

    public long getId() {
        return this.id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public long getClientId() {
        return this.clientId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    public int getType() {
        return this.type;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getEvent() {
        return this.event;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return this.name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPicture() {
        return this.picture;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Raw Comparable: the argument is cast to EventTalk, so comparing with another type throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object compareCountry) {
        return compareById((EventTalk) compareCountry);
    }

    public String getImage() {
        return this.image;
    }

    public String getDescription() {
        return this.description;
    }
}
