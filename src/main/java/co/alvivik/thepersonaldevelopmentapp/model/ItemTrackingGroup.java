/*
 * Turns the "Item_Trackings" JSON array into expandable groups, each holding one TrackingNote as
 * its only child. parseTrackings maps the customer type to a numeric status and reformats the
 * started and added dates from "dd-MMM-yyyy" to "MMMM dd, yyyy". It builds the group heading from
 * who started the entry and where, and picks the note text by the Approved flag. The list is then
 * sorted through compareTo, which uses compareByDate. Unapproved notes take their text from string
 * resources, so CommunityApplication.getAppContext() must return a usable context while parsing.
 */
package co.alvivik.thepersonaldevelopmentapp.model;

import android.text.TextUtils;

import co.alvivik.thepersonaldevelopmentapp.CommunityApplication;
import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tracking entry grouped under a title, with its notes passed to the ExpandableGroup superclass.
 */
public class ItemTrackingGroup extends ExpandableGroup<TrackingNote> implements Comparable
{
    private long id;
    private String itemId;
    private long memberId;
    private long clientId;
    private String itemType;
    private String name;
    private String location;
    /**
     * Holds the customer-type rank chosen in parseTrackings: 2, 1 or 0.
     */
    private int status;
    private String startedBy;
    private String startedWhere;
    /**
     * The parsed added date, used for sorting; null when Date_Added is empty or cannot be parsed.
     */
    private Date dateAdded;
    /**
     * The added date in display form, or "" when the source text could not be parsed.
     */
    private String dateAddedText;
    private String imageUrl;
    private String startedDate;
    private String message;
    private String title;

    /**
     * itemName is passed to ExpandableGroup as the group title and trackingNotes become its
     * children. The authors argument is stored in the title field that getTitle returns.
     */
    public ItemTrackingGroup(long id, String itemId, long memberId, long clientId, int status, String startedBy,
                         String startedWhere, String startedDate, String imageUrl, String itemType, String message,
                         String name, String location, String dateAddedText, Date dateAdded, String itemName,
                         String authors, List<TrackingNote> trackingNotes)
    {
        super(itemName, trackingNotes);
        this.id = id;
        this.itemId = itemId;
        this.memberId = memberId;
        this.clientId = clientId;
        this.status = status;
        this.startedBy = startedBy;
        this.startedWhere = startedWhere;
        this.startedDate = startedDate;
        this.imageUrl = imageUrl;
        this.itemType = itemType;
        this.message = message;
        this.name = name;
        this.location = location;
        this.dateAddedText = dateAddedText;
        this.dateAdded = dateAdded;
        this.title = authors;
    }

    /**
     * A missing key throws JSONException, and a non-numeric ID or Client_ID throws
     * NumberFormatException; either one aborts the whole call. Bad dates do not abort it: they are
     * logged and left empty. Member_ID is optional and defaults to 0.
     */
    public static ArrayList<ItemTrackingGroup> parseTrackings(String responseData) throws JSONException
    {
        ArrayList<ItemTrackingGroup> trackings = new ArrayList<ItemTrackingGroup>();

        // Non-lenient, so input outside the pattern's ranges is rejected with ParseException
        // instead of rolling over into another date. Locale.US keeps month names in English on any
        // device.
        SimpleDateFormat internalDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        internalDateFormat.setLenient(false);

        JSONObject rootObj = new JSONObject(responseData);
        JSONArray trackingArray = rootObj.getJSONArray("Item_Trackings");
        if(trackingArray.length() > 0)
        {
            for (int i = 0; i < trackingArray.length(); i++)
            {
                JSONObject itemTrackingObj = trackingArray.getJSONObject(i);
                long id = Long.parseLong(itemTrackingObj.getString("ID"));
                String itemId = itemTrackingObj.getString("Item_ID");
                long memberId = itemTrackingObj.optLong("Member_ID", 0);
                long clientId = Long.parseLong(itemTrackingObj.getString("Client_ID"));
                String customerType = itemTrackingObj.getString("Customer_Type");
                int customerTypeId;
                // Same ranking as the expert customer types: "Full Profile" is 2, "Special Offer"
                // is 1, anything else is 0.
                switch (customerType)
                {
                    case "Full Profile":
                        customerTypeId = 2;
                        break;
                    case "Special Offer":
                        customerTypeId = 1;
                        break;
                    case "Free Listing":
                        customerTypeId = 0;
                        break;
                    default:
                        customerTypeId = 0;
                }
                String startedBy = itemTrackingObj.getString("Started_By");
                String startedWhere = itemTrackingObj.getString("Started_Where");
                String startedDate = "";
                // An empty Started_Date leaves startedDate as "", which compareByDate treats as
                // not started.
                if(!TextUtils.isEmpty(itemTrackingObj.getString("Started_Date")))
                {
                    SimpleDateFormat tempDateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
                    tempDateFormat.setLenient(false);
                    try
                    {
                        startedDate = tempDateFormat.format(internalDateFormat.parse(itemTrackingObj.getString("Started_Date")));
                    }
                    catch (ParseException pe)
                    {
                        // On a parse failure startedDate stays "", so the entry sorts with those
                        // never started.
                        AppUtils.logError(pe);
                    }
                }

                String imageUrl = itemTrackingObj.getString("Image_URL");
                String itemType = itemTrackingObj.getString("Item_Type");
                String message = itemTrackingObj.getString("Message");
                String name = itemTrackingObj.getString("Name");
                String location = itemTrackingObj.getString("Location");
                SimpleDateFormat tempDateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
                tempDateFormat.setLenient(false);
                String dateAddedText = itemTrackingObj.getString("Date_Added");
                String temp = "";
                Date dateAdded = null;
                // When Date_Added is empty, the empty text is kept and dateAdded stays null.
                if(!TextUtils.isEmpty(dateAddedText))
                {
                    try
                    {
                        dateAdded = internalDateFormat.parse(dateAddedText);
                        dateAddedText = tempDateFormat.format(dateAdded);
                    }
                    catch(ParseException pe)
                    {
                        AppUtils.logError(pe);
                        // dateAdded stays null because parse threw before assigning it, and the
                        // unparsed text is replaced with "".
                        dateAddedText = temp;
                    }
                }

                String title = itemTrackingObj.getString("Authors");
                String statusStr = itemTrackingObj.getString("Approved");
                boolean approved = statusStr.contains("Yes");
                List<TrackingNote> notes = new ArrayList<>();
                TrackingNote note;
                if(approved)
                {
                    // Approved notes show the tracking message. Any Approved value without "Yes"
                    // gives an unapproved note with the resource text instead.
                    note = new TrackingNote(itemTrackingObj.getString("Message"), true);
                }
                else
                {
                    note = new TrackingNote(CommunityApplication.getAppContext().getString(R.string.item_tracking_unapproved_text),
                                            false);
                }
                notes.add(note);
                // Group title: who started it and where, else name and location
                String itemUrl;
                // Only Started_By is tested, so a filled Started_By with an empty Started_Where
                // gives a heading ending in " - ".
                if(!TextUtils.isEmpty(startedBy))
                {
                    itemUrl = startedBy + " - " + startedWhere;
                }
                else
                {
                    itemUrl = name + " - " + location;
                }

                // Argument order matters here: itemUrl fills the itemName slot that becomes the
                // group heading, and title fills the authors slot.
                ItemTrackingGroup itemtracking = new ItemTrackingGroup(id, itemId, memberId, clientId, customerTypeId, startedBy,
                                                              startedWhere, startedDate, imageUrl, itemType, message, name,
                                                              location, dateAddedText, dateAdded, itemUrl, title, notes);
                trackings.add(itemtracking);
            }

            // The sort is stable, so entries whose compareByDate result is 0 keep their JSON
            // order.
            Collections.sort(trackings);
        }

        return trackings;
    }

    /**
     * Entries with a started date sort before those without; otherwise entries are ordered by
     * date added, with a null date sorting first.
     */
    public int compareByDate(ItemTrackingGroup other)
    {
        boolean thisStarted = !TextUtils.isEmpty(getStartedDate());
        boolean otherStarted = !TextUtils.isEmpty(other.getStartedDate());
        if(thisStarted != otherStarted)
        {
            // Example: when this entry is not started and the other is, this returns 1, which
            // places this entry after the other.
            return otherStarted ? 1 : -1;
        }

        Date thisDate = getDateAdded();
        Date otherDate = other.getDateAdded();
        if(thisDate == null || otherDate == null)
        {
            // Nulls are handled here because Date.compareTo would throw NullPointerException on a
            // null argument.
            return thisDate == otherDate ? 0 : (thisDate == null ? -1 : 1);
        }

        return thisDate.compareTo(otherDate);
    }

    public String getItemId()
    {
        return itemId;
    }

    public String getStartedBy()
    {
        return startedBy;
    }

    public String getStartedWhere()
    {
        return startedWhere;
    }

    @Override
    public int compareTo(Object o)
    {
        return compareByDate((ItemTrackingGroup)o);
    }

    public String getStartedDate()
    {
        return startedDate;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public String getItemType()
    {
        return itemType;
    }

    public Date getDateAdded()
    {
        return dateAdded;
    }

    public long getClientId()
    {
        return clientId;
    }

    public int getStatus()
    {
        return status;
    }

    public String getTitle()
    {
        return title;
    }

    public String getLocation()
    {
        return location;
    }
}
