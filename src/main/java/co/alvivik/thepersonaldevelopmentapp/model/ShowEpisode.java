/*
 * Holds one show episode's media links, call-to-action text and ids, and builds a list of episodes
 * from a JSON response. parseEpisodes reads each entry of the Shows_Episodes array. It keeps the
 * video and audio links only when AppUtils accepts them and stores an empty string otherwise. It
 * derives a file name from the video link and returns the list ordered by descending id through
 * compareTo.
 */
package co.alvivik.thepersonaldevelopmentapp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class ShowEpisode
    implements Serializable, Comparable
{

    private String audioUrl;
    private String ctaText;
    private String ctaUrl;
    private String description;
    /**
     * Last path segment of videoUrl, or empty when the video link was rejected; in this code only
     * parseEpisodes sets it.
     */
    private String fileName;
    private String imageUrl;
    private String title;
    private String videoUrl;
    private long clientId;
    private long id;
    private long showId;

    public ShowEpisode()
    {
    }

    /**
     * Throws JSONException when the body isn't a JSON object, lacks Shows_Episodes, or an entry
     * lacks any of the keys read below. ID, Client_ID and show_id are read as strings, so a
     * non-numeric one throws NumberFormatException from Long.parseLong. An empty array yields an
     * empty list.
     */
    public static ArrayList<ShowEpisode> parseEpisodes(String json)
        throws JSONException
    {
        ArrayList<ShowEpisode> arraylist = new ArrayList<>();
        JSONArray jsonarray = (new JSONObject(json)).getJSONArray("Shows_Episodes");
        if(jsonarray.length() > 0)
        {
            for(int i = 0; i < jsonarray.length(); i++)
            {
                ShowEpisode showepisode;
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                showepisode = new ShowEpisode();
                showepisode.setId(Long.parseLong(jsonobject.getString("ID")));
                showepisode.setClientId(Long.parseLong(jsonobject.getString("Client_ID")));
                showepisode.setShowId(Long.parseLong(jsonobject.getString("show_id")));
                String fileName = "";
                if(AppUtils.isValidUrl(jsonobject.getString("video_url")))
                {
                    showepisode.setVideoUrl(jsonobject.getString("video_url"));
                    // Takes the text after the last '/', so a link ending in /media/ep1.mp4 gives
                    // ep1.mp4, and a link ending in '/' gives an empty name.
                    fileName = showepisode.getVideoUrl().substring(showepisode.getVideoUrl().lastIndexOf('/') + 1);
                } else
                {
                    showepisode.setVideoUrl("");
                }
                showepisode.setFileName(fileName);
                // The image link is stored as given, without the checks applied to the video and
                // audio links.
                showepisode.setImageUrl(jsonobject.getString("image_url"));
                // Only http(s) links ending in .mp3, in any letter case, are kept as audio.
                if(AppUtils.isAudioUrl(jsonobject.getString("audio_url")))
                {
                    showepisode.setAudioUrl(jsonobject.getString("audio_url"));
                } else
                {
                    showepisode.setAudioUrl("");
                }
                showepisode.setTitle(jsonobject.getString("title"));
                showepisode.setDescription(jsonobject.getString("descr"));
                showepisode.setCtaText(jsonobject.getString("call_to_action_text"));
                showepisode.setCtaUrl(AppUtils.ensureHttp(jsonobject.getString("call_to_action_url")));
                arraylist.add(showepisode);
            }

            // Sorts through compareTo, so the episode with the highest id comes first.
            Collections.sort(arraylist);
        }
        return arraylist;
    }

    /**
     * Compares the other episode's id against this one's, which reverses the natural order: ids 3
     * and 7 sort as 7, then 3. Long.compareTo avoids the overflow that subtracting ids could
     * cause.
     */
    public int compareById(ShowEpisode showepisode)
    {
        Long long1 = Long.valueOf(getId());
        return Long.valueOf(showepisode.getId()).compareTo(long1);
    }

    /**
     * Casts without a check, so an argument that isn't a ShowEpisode throws ClassCastException.
     */
    public int compareTo(Object obj)
    {
        return compareById((ShowEpisode)obj);
    }

    public String getAudioUrl()
    {
        return audioUrl;
    }

    public long getClientId()
    {
        return clientId;
    }

    public String getCtaText()
    {
        return ctaText;
    }

    public String getCtaUrl()
    {
        return ctaUrl;
    }

    public String getDescription()
    {
        return description;
    }

    public String getFileName()
    {
        return fileName;
    }

    public long getId()
    {
        return id;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public String getTitle()
    {
        return title;
    }

    public String getVideoUrl()
    {
        return videoUrl;
    }

    public void setAudioUrl(String s)
    {
        audioUrl = s;
    }

    public void setClientId(long l)
    {
        clientId = l;
    }

    public void setCtaText(String s)
    {
        ctaText = s;
    }

    public void setCtaUrl(String s)
    {
        ctaUrl = s;
    }

    public void setDescription(String s)
    {
        description = s;
    }

    public void setFileName(String s)
    {
        fileName = s;
    }

    public void setId(long l)
    {
        id = l;
    }

    public void setImageUrl(String s)
    {
        imageUrl = s;
    }

    public void setShowId(long l)
    {
        showId = l;
    }

    public void setTitle(String s)
    {
        title = s;
    }

    public void setVideoUrl(String s)
    {
        videoUrl = s;
    }
}
