/*
 * Turns a JSON response into a list of items sorted by their order value, and holds each item's
 * content, links and flags. parseItems reads the "Items" array and keeps every entry, since there
 * is no Active check. Each entry goes through the setters. The video file name is cut from a valid
 * video URL, and for compilations an author list is built from "Authors.Experts". compareTo hands
 * off to compareByOrder, so Collections.sort puts lower order values first.
 */
package co.alvivik.thepersonaldevelopmentapp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Item implements Serializable, Comparable
{
    private long id;
    private long clientId;
    private String customerType;
    private String expertName;
    private String type;
    private String name;
    private String text;
    private String description;
    private String frontUrl;
    private String backUrl;
    private String videoUrl;
    private String videoFileName;
    private String ctaText;
    private String ctaUrl;
    private int startNumber;
    private int endNumber;
    private int order;
    private boolean compilation;
    private String authors;
    private boolean marketplace;

    /**
     * Start_Number, End_Number and Order are read with getInt, so each must be present and numeric
     * or the whole call throws JSONException. A non-numeric ID or Client_ID throws
     * NumberFormatException instead. An empty array gives an empty list.
     */
    public static ArrayList<Item> parseItems(String responseData) throws JSONException
    {
        ArrayList<Item> items = new ArrayList<Item>();

        JSONObject rootObj = new JSONObject(responseData);
        JSONArray itemArrayList = rootObj.getJSONArray("Items");
        if(itemArrayList.length() > 0)
        {
            for (int i = 0; i < itemArrayList.length(); i++)
            {
                JSONObject itemObj = itemArrayList.getJSONObject(i);
                Item item = new Item();
                String strId = itemObj.getString("ID");
                item.setId(Long.parseLong(strId));
                String typeName = itemObj.getString("Item_Type");
                item.setType(typeName);
                String clientId = itemObj.getString("Client_ID");
                item.setClientId(Long.parseLong(clientId));
                item.setCustomerType(itemObj.getString("Customer_Type"));
                item.setExpertName(itemObj.getString("Expert_Name"));
                item.setName(itemObj.getString("Item_Name"));
                item.setText(itemObj.getString("Item_Text"));
                item.setDescription(itemObj.getString("Descr"));
                item.setFrontUrl(itemObj.getString("Front_URL"));
                item.setBackUrl(itemObj.getString("Back_URL"));
                // Starts empty, so an item without a valid video URL stores "" rather than null
                // for both the URL and the file name.
                String videoFileName = "";
                String videoUrl = itemObj.getString("Video_URL");
                if(AppUtils.isValidUrl(videoUrl))
                {
                    // The video URL is stored as received; only the call-to-action URL goes
                    // through AppUtils.ensureHttp.
                    item.setVideoUrl(itemObj.getString("Video_URL"));
                    int slashIndex = item.getVideoUrl().lastIndexOf('/');
                    // For a URL ending in "/videos/intro.mp4" this gives "intro.mp4"; a URL with
                    // no slash is kept whole, since lastIndexOf returns -1.
                    videoFileName = item.getVideoUrl().substring(slashIndex + 1);
                }
                else
                {
                    item.setVideoUrl("");
                }

                item.setVideoFileName(videoFileName);
                item.setStartNumber(itemObj.getInt("Start_Number"));
                item.setEndNumber(itemObj.getInt("End_Number"));
                item.setCtaText(itemObj.getString("call_to_action_text"));
                item.setCtaUrl(AppUtils.ensureHttp(itemObj.getString("call_to_action_url")));
                String marketplace = itemObj.getString("Marketplace");
                // Marketplace and Compilation use a substring test: any value containing "Yes" is
                // true.
                item.setMarketplace(marketplace.contains("Yes"));
                item.setOrder(itemObj.getInt("Order"));
                String compilation = itemObj.getString("Compilation");
                item.setCompilation(compilation.contains("Yes"));
                // Authors is only set for compilations and stays null for every other item.
                if(item.isCompilation())
                {
                    // Keep the first field of each "name;..." entry, joined with ';'
                    String expertsCsv = itemObj.getString("Authors.Experts");
                    String expertLabel = "";
                    String[] authors = expertsCsv.split(",");
                    for(String expertPair : authors)
                    {
                        // The -1 limit keeps empty fields, so an entry like ";3" has an empty
                        // first field and is skipped. For "A;1,B;2,;3" the result is "A;B;". It
                        // ends with ';' whenever a name was found, and is "" when none was.
                        String [] expertInfo = expertPair.split(";", -1);
                        String label = expertInfo[0];
                        if(!label.isEmpty())
                        {
                            expertLabel += label + ";";
                        }
                    }
                    item.setAuthors(expertLabel);
                }

                items.add(item);
            }

            // Stable sort: items with equal order keep their JSON order.
            Collections.sort(items);
        }

        return items;
    }

    /**
     * Returns a negative value when this order is lower, e.g. 1 against 4 gives -1.
     */
    public int compareByOrder(Item otherItem)
    {
        return Integer.valueOf(getOrder()).compareTo(otherItem.getOrder());
    }

    public long getId()
    {
        return id;
    }

    public void setMarketplace(boolean marketplace)
    {
        this.marketplace = marketplace;
    }

    public void setStartNumber(int startNumber)
    {
        this.startNumber = startNumber;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getType()
    {
        return type;
    }

    public void setCompilation(boolean compilation)
    {
        this.compilation = compilation;
    }

    public void setEndNumber(int endNumber)
    {
        this.endNumber = endNumber;
    }

    public void setClientId(long clientId)
    {
        this.clientId = clientId;
    }

    public void setCustomerType(String customerType)
    {
        this.customerType = customerType;
    }

    public long getClientId()
    {
        return clientId;
    }

    public void setExpertName(String expertName)
    {
        this.expertName = expertName;
    }

    public void setOrder(int order)
    {
        this.order = order;
    }

    public String getCustomerType()
    {
        return customerType;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getExpertName()
    {
        return expertName;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public String getName()
    {
        return name;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getText()
    {
        return text;
    }

    public void setFrontUrl(String frontUrl)
    {
        this.frontUrl = frontUrl;
    }

    public String getDescription()
    {
        return description;
    }

    public void setBackUrl(String backUrl)
    {
        this.backUrl = backUrl;
    }

    public String getFrontUrl()
    {
        return frontUrl;
    }

    public void setVideoUrl(String videoUrl)
    {
        this.videoUrl = videoUrl;
    }

    public String getBackUrl()
    {
        return backUrl;
    }

    public void setVideoFileName(String videoFileName)
    {
        this.videoFileName = videoFileName;
    }

    public String getVideoUrl()
    {
        return videoUrl;
    }

    public void setCtaText(String ctaText)
    {
        this.ctaText = ctaText;
    }

    public String getVideoFileName()
    {
        return videoFileName;
    }

    public void setCtaUrl(String ctaUrl)
    {
        this.ctaUrl = ctaUrl;
    }

    public String getCtaText()
    {
        return ctaText;
    }

    public void setAuthors(String authors)
    {
        this.authors = authors;
    }

    public String getCtaUrl()
    {
        return ctaUrl;
    }

    public int getStartNumber()
    {
        return startNumber;
    }

    public int getOrder()
    {
        return order;
    }

    public boolean isCompilation()
    {
        return compilation;
    }

    public String getAuthors()
    {
        return authors;
    }

    @Override
    public int compareTo(Object o)
    {
        Item otherItem = (Item) o;
        return compareByOrder(otherItem);
    }
}
