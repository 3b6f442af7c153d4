/*
 * Turns a JSON response into a list of active experiences sorted by their order value, and holds
 * each experience's fields. parseExperiences reads the "Experiences" array, skips entries whose
 * Active value lacks "Yes", fills a new Experience through its setters and then sorts the list.
 * compareTo hands off to compareOrder, so Collections.sort puts lower order values first. The
 * embed URL and the video file name are filled together, and only for a URL that
 * AppUtils.isValidUrl accepts; otherwise both stay null.
 */
package co.alvivik.thepersonaldevelopmentapp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Experience implements Serializable, Comparable
{
    private long id;
    private long clientId;
    private String title;
    private String expertName;
    private String description;
    private String mainImage;
    private String secondImage;
    private String embedUrl;
    private String videoFileName;
    private String ctaText;
    private String ctaUrl;
    private int order;

    /**
     * A missing required key makes getJSONArray or getString throw JSONException, and a
     * non-numeric ID or Client_ID makes Long.parseLong throw NumberFormatException; either way the
     * whole call fails and no partial list is returned. An empty array gives an empty list.
     */
    public static ArrayList<Experience> parseExperiences(String responseData) throws JSONException
    {
        ArrayList<Experience> experiences = new ArrayList<Experience>();

        JSONObject rootObj = new JSONObject(responseData);
        JSONArray arrayExpList = rootObj.getJSONArray("Experiences");

        if(arrayExpList.length() > 0)
        {
            for (int i = 0; i < arrayExpList.length(); i++)
            {
                JSONObject expObj = arrayExpList.getJSONObject(i);
                String visible = expObj.getString("Active");
                // This is a substring test, so "Yes" or any value containing it counts as active,
                // and everything else, including "No", is skipped.
                if (!visible.contains("Yes")) { continue; }
                Experience experience = new Experience();
                String strId = expObj.getString("ID");
                experience.setId(Long.parseLong(strId));
                String clientId = expObj.getString("Client_ID");
                experience.setClientId(Long.parseLong(clientId));
                // Order is optional and defaults to 1, so an entry without it sorts among those
                // with order 1.
                experience.setOrder(expObj.optInt("Order", 1));

                String videoUrl = expObj.getString("Embed_URL");
                if(AppUtils.isValidUrl(videoUrl))
                {
                    // The stored URL is the result of AppUtils.ensureHttp, and the file name below
                    // is cut from that stored value rather than from the raw JSON text.
                    experience.setEmbedUrl(AppUtils.ensureHttp(videoUrl));
                    // File name is the last path segment of the embed URL
                    int slashIndex = experience.getEmbedUrl().lastIndexOf('/');
                    // For a URL ending in "/media/clip.mp4" the last slash sits just before
                    // "clip.mp4", which becomes the file name; with no slash lastIndexOf gives -1
                    // and the whole URL is kept.
                    String videoFileName = experience.getEmbedUrl().substring(slashIndex + 1);
                    experience.setVideoFileName(videoFileName);
                }
                experience.setExpertName(expObj.getString("Expert_Name"));
                experience.setTitle(expObj.getString("Title"));
                experience.setDescription(expObj.getString("Descr"));
                experience.setMainImage(expObj.getString("Main_Image"));
                experience.setSecondImage(expObj.getString("Second_Image"));
                experience.setCtaText(expObj.getString("call_to_action_text"));
                experience.setCtaUrl(AppUtils.ensureHttp(expObj.getString("call_to_action_url")));

                experiences.add(experience);
            }

            if(!experiences.isEmpty())
            {
                // Collections.sort is stable, so experiences with equal order keep the order they
                // had in the JSON array.
                Collections.sort(experiences);
            }
        }

        return experiences;
    }

    /**
     * Returns a negative value when this order is lower, e.g. 2 against 5 gives -1, so ascending
     * sorts put lower order values first.
     */
    public int compareOrder(Experience otherExperience)
    {
        return Integer.valueOf(getOrder()).compareTo(otherExperience.getOrder());
    }

    public long getId()
    {
        return id;
    }

    public void setOrder(int order) { this.order = order; }

    public void setId(long id)
    {
        this.id = id;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getTitle()
    {
        return title;
    }

    public void setClientId(long clientId)
    {
        this.clientId = clientId;
    }

    public void setExpertName(String expertName)
    {
        this.expertName = expertName;
    }

    public String getExpertName()
    {
        return expertName;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return description;
    }

    public void setMainImage(String mainImage)
    {
        this.mainImage = mainImage;
    }

    public String getMainImage()
    {
        return mainImage;
    }

    public void setSecondImage(String secondImage)
    {
        this.secondImage = secondImage;
    }

    public String getSecondImage()
    {
        return secondImage;
    }

    public void setEmbedUrl(String embedUrl)
    {
        this.embedUrl = embedUrl;
    }

    public String getEmbedUrl()
    {
        return embedUrl;
    }

    public void setVideoFileName(String videoFileName)
    {
        this.videoFileName = videoFileName;
    }

    public String getVideoFileName()
    {
        return videoFileName;
    }

    public void setCtaText(String ctaText)
    {
        this.ctaText = ctaText;
    }

    public String getCtaText()
    {
        return ctaText;
    }

    public void setCtaUrl(String ctaUrl)
    {
        this.ctaUrl = ctaUrl;
    }

    public String getCtaUrl() { return ctaUrl; }

    public int getOrder() { return order; }

    /**
     * The raw Comparable lets any Object in; a non-Experience argument throws ClassCastException
     * at the cast.
     */
    @Override
    public int compareTo(Object o)
    {
        Experience otherExperience = (Experience) o;
        return compareOrder(otherExperience);
    }
}
