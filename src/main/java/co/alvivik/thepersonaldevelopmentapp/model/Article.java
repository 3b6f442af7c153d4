/*
 * Turns a JSON payload with an "Articles" array into a list of Article objects. parseArticles
 * works out today's date, drops entries released after today, copies the rest through the setters
 * and sorts them with Collections.sort. That sort calls compareTo and so compareByReleaseDate. The
 * result runs newest release first, and equal dates are ordered by larger ID first.
 */
package co.alvivik.thepersonaldevelopmentapp.model;

import static co.alvivik.thepersonaldevelopmentapp.util.AppUtils.ensureHttp;
import static co.alvivik.thepersonaldevelopmentapp.util.AppUtils.isAudioUrl;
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

public class Article implements Serializable, Comparable {
    private long id;
    private long clientId;
    private String title;
    private String content;
    private String author;
    private String imageUrl;
    private String audioUrl;
    private String topic;
    private Date releaseDate;
    private String callToActionText;
    private String callToActionUrl;

    /**
     * Throws JSONException if "Articles" is missing or a kept entry lacks any key read below.
     * Throws NumberFormatException if ID or Client_ID is not a whole number. An empty array gives
     * an empty list.
     */
    public static ArrayList<Article> parseArticles(String json) throws ParseException, JSONException {
        ArrayList<Article> article = new ArrayList<>();
        JSONObject jsonObj = new JSONObject(json);
        JSONArray jArray = jsonObj.getJSONArray("Articles");
        if (jArray.length() > 0) {

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            dateFormat.setLenient(false);
            // Formatting then re-parsing the current time strips the time of day, so today is
            // midnight and an article dated today is not after it. setLenient(false) makes
            // impossible dates such as 32-Jan-2021 fail instead of rolling over.
            Date today = dateFormat.parse(dateFormat.format(new Date()));

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject art = jArray.getJSONObject(i);

                Date releaseDate;
                //If no release, set default as '01-Jan-1900' to make sure it is before any other date
                try {
                    // Only a value that fails to parse, such as an empty string, takes the 1900
                    // default. A missing Release_Date key throws JSONException from getString
                    // instead.
                    releaseDate = dateFormat.parse(art.getString("Release_Date"));
                } catch (ParseException e) {
                    releaseDate = dateFormat.parse("01-Jan-1900");
                    logDebug("Article", "No Release defaulting to 01-Jan-1900");
                }

                // before is strict: with today 10-Mar-2021, a release of 11-Mar-2021 is skipped
                // and one of 10-Mar-2021 is kept.
                if (today.before(releaseDate)) {
                    logDebug("ARTICLE", "Future Release Content");
                } else {
                    Article ar = new Article();
                    ar.setId(Long.parseLong(art.getString("ID")));
                    ar.setClientId(Long.parseLong(art.getString("Client_ID")));
                    ar.setCallToActionText(art.getString("call_to_action_text"));
                    ar.setCallToActionUrl(ensureHttp(art.getString("call_to_action_url")));
                    ar.setTitle(art.getString("Name_of_Article"));
                    ar.setContent(art.getString("Article_Content"));
                    ar.setAuthor(art.getString("By_who_wrote_it"));
                    ar.setImageUrl(art.getString("Image_URL"));
                    // When isAudioUrl rejects the raw value, audioUrl is set to the empty string
                    // rather than left null, so callers can test for emptiness.
                    ar.setAudioUrl(isAudioUrl(art.getString("audio_url")) ? ensureHttp(art.getString("audio_url")) : "");
                    ar.setTopic(art.getString("Topic"));
                    ar.setReleaseDate(releaseDate);
                    article.add(ar);
                }
            }

            Collections.sort(article);
        }

        return article;
    }

    /**
     * The argument's date is compared against this one, which gives descending order: if this is
     * dated 2020 and art 2021, the result is positive, so this sorts after art. Equal dates fall
     * back to the IDs in the same reversed way, so ID 9 comes before ID 4.
     */
    public int compareByReleaseDate(Article art) {

        Date elementA = getReleaseDate();
        int comparison = art.getReleaseDate().compareTo(elementA);

        if (comparison == 0) { //same Release date, sort by ID
            Long elementA1 = getId();
            Long elementB1 = art.getId();

            comparison = elementB1.compareTo(elementA1);
        }

        return comparison;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReleaseDate(Date releaseDate) {
        this.releaseDate = releaseDate;
    }

    public long getClientId() {
        return clientId;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Raw Comparable: the argument is cast to Article, so comparing with any other type throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object compareCountry) {
        return compareByReleaseDate((Article) compareCountry);
    }

    public String getContent() {
        return this.content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getAudioUrl() {
        return this.audioUrl;
    }

    public void setCallToActionText(String callToActionText) {
        this.callToActionText = callToActionText;
    }

    public String getCallToActionText() {
        return this.callToActionText;
    }

    public void setCallToActionUrl(String callToActionUrl) {
        this.callToActionUrl = callToActionUrl;
    }

    public String getCallToActionUrl() {
        return this.callToActionUrl;
    }

    public Date getReleaseDate() {
        return this.releaseDate;
    }
}
