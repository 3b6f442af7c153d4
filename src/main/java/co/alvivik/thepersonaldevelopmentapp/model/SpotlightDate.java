/*
 * Models one spotlight day as an expandable group whose children are a fixed list of section
 * entries, and builds the list of such days from JSON. parseSpotlights skips entries whose date
 * fails to parse or lies after today. It titles each kept day with a long-form date in the device
 * locale and returns the days newest first through compareTo.
 */
package co.alvivik.thepersonaldevelopmentapp.model;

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

import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class SpotlightDate extends com.thoughtbot.expandablerecyclerview.models.ExpandableGroup<SpotlightContent>
    implements Comparable
{

    /**
     * The order here is the order of each group's children.
     */
    private static final String sectionNames[] = {
        "Videos", "Articles"
    };
    private java.util.Date date;
    private String dateString;
    private String imageUrl;
    private long id;

    /**
     * title and contents go to ExpandableGroup as the group's title and its child items.
     */
    public SpotlightDate(long id, String title, java.util.Date date, String dateString, List<SpotlightContent> contents, String imageUrl)
    {
        super(title, contents);
        this.date = date;
        this.id = id;
        this.dateString = dateString;
        this.imageUrl = imageUrl;
    }

    /**
     * Throws JSONException when the body or an entry lacks a key that is read; unparseable dates
     * are logged and skipped rather than thrown.
     */
    public static ArrayList<SpotlightDate> parseSpotlights(String json)
        throws JSONException
    {
        ArrayList<SpotlightDate> arraylist = new ArrayList<>();
        JSONArray jsonarray = (new JSONObject(json)).getJSONArray("Spotlight_Dates");
        if(jsonarray.length() > 0)
        {
            // Non-lenient parsing rejects impossible values such as day 32 instead of rolling them
            // into the next month; Locale.US keeps the month abbreviations in English.
            SimpleDateFormat simpledateformat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            simpledateformat.setLenient(false);
            for(int i = 0; i < jsonarray.length(); i++)
            {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                java.util.Date spotlightDate;
                java.util.Date today;
                try
                {
                    spotlightDate = simpledateformat.parse(jsonobject.getString("spotlight_date"));
                    // Formatting and reparsing the current time drops the time of day, so today is
                    // midnight and compares with spotlightDate by calendar day alone.
                    today = simpledateformat.parse(simpledateformat.format(new java.util.Date()));
                }
                catch(ParseException parseexception)
                {
                    AppUtils.logError(parseexception);
                    continue;
                }
                // Only spotlights dated today or earlier are listed
                if(!today.after(spotlightDate) && !today.equals(spotlightDate))
                {
                    continue;
                }
                // The title uses the device locale and the full month name, while dateString keeps
                // the raw JSON text.
                String title = (new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault())).format(spotlightDate);
                long id = Long.parseLong(jsonobject.getString("ID"));
                String dateString = jsonobject.getString("spotlight_date");
                String imageUrl = jsonobject.getString("image_url");
                ArrayList<SpotlightContent> contents = new ArrayList<>();
                // Every spotlight gets fresh SpotlightContent instances for each section name.
                String names[] = sectionNames;
                int count = names.length;
                int j = 0;
                while(j < count) 
                {
                    contents.add(new SpotlightContent(names[j]));
                    j++;
                }
                arraylist.add(new SpotlightDate(id, title, spotlightDate, dateString, contents, imageUrl));
            }

            Collections.sort(arraylist);
        }
        return arraylist;
    }

    /**
     * Compares the other date against this one, so later dates sort first; a null date throws
     * NullPointerException.
     */
    public int compareByDate(SpotlightDate other)
    {
        return other.getDate().compareTo(getDate());
    }

    public int compareTo(Object obj)
    {
        return compareByDate((SpotlightDate)obj);
    }

    public java.util.Date getDate()
    {
        return date;
    }

    public String getDateString()
    {
        return dateString;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }
}
