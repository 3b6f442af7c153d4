/*
 * Converts the "Communities" JSON array into Community objects holding names, leader, description,
 * image and optional video and social links. Only entries whose Active value contains "Yes" are
 * kept. Each link is passed through ensureHttp only when present, and a video ID is cut from the
 * raw Youtube value. The list is then sorted by compareTo and compareById, highest ID first.
 */
package co.alvivik.thepersonaldevelopmentapp.model;

import static co.alvivik.thepersonaldevelopmentapp.util.AppUtils.ensureHttp;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Community implements Serializable, Comparable {
    private long id;
    private long clientId;
    private String name1;
    private String name2;
    private String leader;
    private String description;
    private String image;
    private String youtubeUrl;
    private String videoId;
    private String website;
    private String twitter;
    private String instagram;
    private String facebook;

    /**
     * Every key read below must exist, or getString throws JSONException, even for links whose
     * value may be empty. An empty array or no active entries gives an empty list.
     */
    public static ArrayList<Community> parseCommunities(String json) throws JSONException {
        ArrayList<Community> community = new ArrayList<>();

        JSONObject jsonObj = new JSONObject(json);
        JSONArray jArray = jsonObj.getJSONArray("Communities");
        if (jArray.length() > 0) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject comm = jArray.getJSONObject(i);

                // contains is a case-sensitive substring test, so any Active text that includes
                // "Yes" passes.
                if (comm.getString("Active").contains("Yes")) {
                    Community com = new Community();
                    com.setId(Long.parseLong(comm.getString("ID")));
                    // An empty Client_ID is replaced with "0" before parsing, so the field becomes
                    // 0 rather than Long.parseLong failing on an empty string. Other non-numeric
                    // text still throws NumberFormatException.
                    com.setClientId(Long.parseLong(TextUtils.isEmpty(comm.getString("Client_ID")) ? "0" : comm.getString("Client_ID")));
                    com.setName1(comm.getString("Community_Name1"));
                    com.setName2(comm.getString("Community_Name2"));
                    com.setLeader(comm.getString("Community_Leader"));
                    com.setDescription(comm.getString("Community_Descr"));
                    com.setImage(comm.getString("Community_Image"));
                    // When Youtube is empty the setter is skipped and youtubeUrl stays null, not
                    // empty. The same holds for Website, Twitter, Instagram and Facebook below.
                    if (!TextUtils.isEmpty(comm.getString("Youtube"))) {
                        com.setYoutubeUrl(ensureHttp(comm.getString("Youtube")));
                    }
                    // The video ID is whatever follows the last '/' of the raw value:
                    // "youtu.be/abc123" gives "abc123". A value without '/' is kept whole, because
                    // lastIndexOf returns -1 and substring starts at 0, and an empty value gives
                    // an empty ID.
                    String youtubeId = comm.getString("Youtube").substring(comm.getString("Youtube").lastIndexOf('/') + 1);
                    com.setVideoId(youtubeId);
                    if (!TextUtils.isEmpty(comm.getString("Website"))) {
                        com.setWebsite(ensureHttp(comm.getString("Website")));
                    }
                    if (!TextUtils.isEmpty(comm.getString("Twitter"))) {
                        com.setTwitter(ensureHttp(comm.getString("Twitter")));
                    }
                    if (!TextUtils.isEmpty(comm.getString("Instagram"))) {
                        com.setInstagram(ensureHttp(comm.getString("Instagram")));
                    }
                    if (!TextUtils.isEmpty(comm.getString("Facebook"))) {
                        com.setFacebook(ensureHttp(comm.getString("Facebook")));
                    }
                    community.add(com);
                }
            }

            if (!community.isEmpty()) {
                Collections.sort(community);
            }
        }

        return community;
    }

    /**
     * Order is descending, because the argument's ID is compared against this one: IDs 2, 10, 5
     * sort to 10, 5, 2.
     */
    public int compareById(Community comm) {
        //sort by ID
        Long elementA1 = getId();
        Long elementB1 = comm.getId();

        return elementB1.compareTo(elementA1);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public long getClientId() {
        return clientId;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    public String getName1() {
        return this.name1;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    public String getName2() {
        return this.name2;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLeader() {
        return this.leader;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return this.description;
    }

    public void setYoutubeUrl(String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }

    public String getImage() {
        return this.image;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getYoutubeUrl() {
        return this.youtubeUrl;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getWebsite() {
        return this.website;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getTwitter() {
        return this.twitter;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public String getInstagram() {
        return this.instagram;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getFacebook() {
        return this.facebook;
    }

    /**
     * Raw Comparable: the argument is cast to Community, so any other type throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object compareCountry) {
        return compareById((Community) compareCountry);
    }
}
