/*
 * Turns a JSON response into a list of active galleries, each holding its photos as LabeledItem
 * objects. parseGalleries reads the "Gallery" array and skips entries whose Active value lacks
 * "Yes". It splits the photo field into items and then sorts the result, with compareTo ordering
 * galleries by descending ID.
 */
package co.alvivik.thepersonaldevelopmentapp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gallery implements Serializable, Comparable
{
    private long id;
    private long clientId;
    private String name;
    private String description;
    private List<LabeledItem> images;
    private String topic;

    public static ArrayList<Gallery> parseGalleries(String responseData) throws JSONException
    {
        ArrayList<Gallery> galleries = new ArrayList<Gallery>();

        JSONObject rootObj = new JSONObject(responseData);
        // A missing key throws JSONException, and a non-numeric ID or Client_ID throws
        // NumberFormatException, aborting the whole parse.
        JSONArray galleryArray = rootObj.getJSONArray("Gallery");
        if(galleryArray.length() > 0)
        {
            for (int i = 0; i < galleryArray.length(); i++)
            {
                JSONObject itemObj = galleryArray.getJSONObject(i);
                String visible = itemObj.getString("Active");
                if (!visible.contains("Yes")) { continue; }
                Gallery gallery = new Gallery();
                String strId = itemObj.getString("ID");
                gallery.setId(Long.parseLong(strId));
                String clientId = itemObj.getString("Client_ID");
                gallery.setClientId(Long.parseLong(clientId));
                gallery.setName(itemObj.getString("Gallery_Name"));
                gallery.setDescription(itemObj.getString("Gallery_Description"));
                // Comma separated entries, each "value;label" with an optional label
                String photos = itemObj.getString("Gallery_Photo.photo_url");
                List<LabeledItem> images = new ArrayList<LabeledItem>();
                // With "a.jpg;Front,b.jpg" this yields two items: a.jpg labelled "Front", and
                // b.jpg with an empty label. An empty photo field still gives one item with an
                // empty value, because splitting an empty string returns one empty element.
                String[] pics = photos.split(",");
                for(String photo : pics)
                {
                    String s[] = photo.split(";");
                    LabeledItem item = new LabeledItem();
                    item.setDescription(s[0]);
                    // Only an entry with exactly one ';' gets a label. An entry with two or more,
                    // such as "a;b;c", keeps its first part and an empty label.
                    String label = (s.length == 2) ? s[1] : "";
                    item.setLabel(label);
                    images.add(item);
                }
                gallery.setImages(images);
                gallery.setTopic(itemObj.getString("Topic"));

                galleries.add(gallery);
            }

            if(!galleries.isEmpty())
            {
                Collections.sort(galleries);
            }
        }

        return galleries;
    }

    /**
     * The arguments are swapped, so gallery 5 against gallery 3 gives 3.compareTo(5) = -1, and the
     * higher ID sorts first.
     */
    public int compareById(Gallery otherGallery)
    {
        Long id = getId();
        return Long.valueOf(otherGallery.getId()).compareTo(id);
    }

    public long getId() { return id; }

    public void setImages(List<LabeledItem> images) { this.images = images; }

    public void setName(String name) { this.name = name; }

    public void setId(long id) { this.id = id; }

    public long getClientId() { return clientId; }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setClientId(long clientId)
    {
        this.clientId = clientId;
    }

    public String getName()
    {
        return name;
    }

    public void setTopic(String topic) { this.topic = topic; }

    public String getDescription()
    {
        return description;
    }

    public List<LabeledItem> getImages() { return images; }

    @Override
    public int compareTo(Object o)
    {
        Gallery otherGallery = (Gallery) o;
        return compareById(otherGallery);
    }
}
