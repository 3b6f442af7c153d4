/*
 * Parses the "Event_Calendar" JSON array into Event objects and keeps only events that have not
 * expired. parseEvents fixes today's date at midnight and reads each Event_Expires value, falling
 * back to 01-Jan-3000 when it cannot be parsed. It skips entries that expired before today, copies
 * the rest, and derives a video ID and a speakers flag for each. The kept events are sorted by
 * compareTo and compareByExpiry, so the soonest expiry comes first.
 */
package co.alvivik.thepersonaldevelopmentapp.model;

import static co.alvivik.thepersonaldevelopmentapp.util.AppUtils.ensureHttp;
import static co.alvivik.thepersonaldevelopmentapp.util.AppUtils.isValidUrl;
import static co.alvivik.thepersonaldevelopmentapp.util.AppUtils.logDebug;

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

public class Event implements Serializable, Comparable {
    private long id;
    private int eventId;
    private String name;
    private String description;
    private String type;
    private String month;
    private int day;
    private String time;
    private String location;
    private String image;
    private String videoEmbed;
    private String videoId;
    private boolean speakers;
    private String callToActionText;
    private String callToActionUrl;
    private Date expires;

    /**
     * Throws JSONException if the root lacks "Event_Calendar" or a kept entry lacks a key read
     * below. Event_ID and Event_Day must also be usable by getInt. An empty array returns an empty
     * list.
     */
    public static ArrayList<Event> parseEvents(String json) throws ParseException, JSONException {
        ArrayList<Event> events = new ArrayList<>();

        JSONObject jsonObj = new JSONObject(json);
        JSONArray jArray = jsonObj.getJSONArray("Event_Calendar");
        if (jArray.length() > 0) {

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            dateFormat.setLenient(false);
            // Round-tripping the current time through the "dd-MMM-yyyy" pattern strips the time of
            // day, so an event expiring today is not before today and is kept.
            Date today = dateFormat.parse(dateFormat.format(new Date()));

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject event = jArray.getJSONObject(i);

                Date expire;
                //If no expire, set default as 01-Jan-3000 to make sure it is past any other date
                try {
                    // Only an unparseable value takes the year-3000 default: an empty string, or a
                    // date like 31-Feb-2021 that strict parsing rejects. A missing key throws
                    // JSONException instead.
                    expire = dateFormat.parse(event.getString("Event_Expires"));
                } catch (ParseException e) {
                    expire = dateFormat.parse("01-Jan-3000");
                    logDebug("Event", "No expire date defaulting to 01-Jan-3000");
                }

                // With today 10-Mar-2021, an expiry of 09-Mar-2021 is skipped and one of
                // 10-Mar-2021 is kept. Events given the year-3000 default are never skipped.
                if (expire.before(today)) {
                    logDebug("Event", "Event Expired!");
                } else {
                    Event ev = new Event();
                    ev.setId(Long.parseLong(event.getString("ID")));
                    ev.setEventId(event.getInt("Event_ID"));
                    ev.setName(event.getString("Event_Name"));
                    ev.setDescription(event.getString("Event_Description"));
                    ev.setType(event.getString("Event_Type"));
                    ev.setMonth(event.getString("Event_Month"));
                    ev.setDay(event.getInt("Event_Day"));
                    ev.setTime(event.getString("Event_Time"));
                    ev.setLocation(event.getString("Event_Location"));
                    String youTubeId;
                    // When isValidUrl accepts the embed value, the video ID is the text after its
                    // last '/', so ".../embed/xyz789" gives "xyz789". Otherwise both the embed and
                    // the ID are set to empty strings rather than left null.
                    if (isValidUrl(event.getString("Event_Video_Embed"))) {
                        ev.setVideoEmbed(event.getString("Event_Video_Embed"));
                        youTubeId = ev.getVideoEmbed().substring(ev.getVideoEmbed().lastIndexOf('/') + 1);
                    } else {
                        ev.setVideoEmbed("");
                        youTubeId = "";
                    }
                    ev.setVideoId(youTubeId);
                    ev.setImage(event.getString("Event_Image"));
                    ev.setExpires(expire);
                    // speakers is true whenever Speaker_List contains "Yes" anywhere, matched
                    // case-sensitively.
                    ev.setSpeakers(event.getString("Speaker_List").contains("Yes"));
                    ev.setCallToActionText(event.getString("call_to_action_text"));
                    ev.setCallToActionUrl(ensureHttp(event.getString("call_to_action_url")));
                    events.add(ev);
                }
            }

            Collections.sort(events);
        }

        return events;
    }

    /**
     * Sorts ascending by expiry date with no tie-break, so the stable Collections.sort keeps
     * events that share an expiry in their JSON order. Every event built by parseEvents has a
     * non-null expiry, because one is always set.
     */
    public int compareByExpiry(Event event) {

        Date elementA = getExpires();
        Date elementB = event.getExpires();

        return elementA.compareTo(elementB);
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setExpires(Date expires) {
        this.expires = expires;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSpeakers(boolean speakers) {
        this.speakers = speakers;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMonth() {
        return this.month;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDay() {
        return this.day;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideoEmbed() {
        return this.videoEmbed;
    }

    public void setVideoEmbed(String videoEmbed) {
        this.videoEmbed = videoEmbed;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public Date getExpires() {
        return this.expires;
    }

    public void setCallToActionText(String callToActionText) {
        this.callToActionText = callToActionText;
    }

    public void setCallToActionUrl(String callToActionUrl) {
        this.callToActionUrl = callToActionUrl;
    }

    public boolean getSpeakers() {
        return this.speakers;
    }

    public String getCallToActionText() {
        return this.callToActionText;
    }

    public String getCallToActionUrl() {
        return this.callToActionUrl;
    }

    /**
     * Raw Comparable: the argument is cast to Event, so comparing with another type throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object compareCountry) {
        return compareByExpiry((Event) compareCountry);
    }
}
