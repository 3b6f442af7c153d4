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

/**
 * A dated spotlight whose title is the formatted date and whose children are the fixed "Videos"
 * and "Articles" sections.
 */
public class SpotlightDate extends com.thoughtbot.expandablerecyclerview.models.ExpandableGroup<SpotlightContent>
    implements Comparable
{

    private static final String sectionNames[] = {
        "Videos", "Articles"
    };
    private java.util.Date date;
    private String dateString;
    private String imageUrl;
    private long id;

    public SpotlightDate(long l, String s, java.util.Date date1, String s1, List<SpotlightContent> list, String s2)
    {
        super(s, list);
        date = date1;
        id = l;
        dateString = s1;
        imageUrl = s2;
    }

    public static ArrayList<SpotlightDate> parseSpotlights(String s)
        throws JSONException
    {
        ArrayList<SpotlightDate> arraylist = new ArrayList<>();
        JSONArray jsonarray = (new JSONObject(s)).getJSONArray("Spotlight_Dates");
        if(jsonarray.length() > 0)
        {
            // Non-lenient parsing rejects dates like "32-Jan-2020" instead of rolling them over.
            SimpleDateFormat simpledateformat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            simpledateformat.setLenient(false);
            for(int i = 0; i < jsonarray.length(); i++)
            {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                java.util.Date date1;
                java.util.Date date2;
                try
                {
                    date1 = simpledateformat.parse(jsonobject.getString("spotlight_date"));
                    // Today is formatted and reparsed so its time of day drops to midnight and
                    // compares equal to a same-day spotlight.
                    date2 = simpledateformat.parse(simpledateformat.format(new java.util.Date()));
                }
                catch(ParseException parseexception)
                {
                    AppUtils.logError(parseexception);
                    // An unparseable date skips only that entry.
                    continue;
                }
                // Only spotlights dated today or earlier are listed
                if(!date2.after(date1) && !date2.equals(date1))
                {
                    continue;
                }
                // The display title uses the device locale, e.g. "January 05, 2020" in English,
                // while parsing is fixed to US.
                String title = (new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault())).format(date1);
                long l = Long.parseLong(jsonobject.getString("ID"));
                String s1 = jsonobject.getString("spotlight_date");
                String s2 = jsonobject.getString("image_url");
                ArrayList<SpotlightContent> arraylist1 = new ArrayList<>();
                // Every spotlight gets fresh SpotlightContent instances for each section name.
                String as[] = sectionNames;
                int k = as.length;
                int j = 0;
                while(j < k) 
                {
                    arraylist1.add(new SpotlightContent(as[j]));
                    j++;
                }
                arraylist.add(new SpotlightDate(l, title, date1, s1, arraylist1, s2));
            }

            // Sorted newest date first through compareByDate.
            Collections.sort(arraylist);
        }
        return arraylist;
    }

    public int compareByDate(SpotlightDate spotlightdate)
    {
        java.util.Date date1 = getDate();
        // Reversed comparison: a later date sorts before an earlier one.
        return spotlightdate.getDate().compareTo(date1);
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
