/*
 * Turns a JSON response into a list of active experts and holds each expert's profile.
 * parseExperts reads the "Experts" array, skips entries whose Active value lacks "Yes", and copies
 * each string field through the setters. It turns Spotlight_Default into a boolean with the same
 * substring test. The list is then sorted through compareTo, which ranks experts by getTypeRank,
 * so "Full Profile" comes first, then "Special Offer", then every other customer type.
 */
package co.alvivik.thepersonaldevelopmentapp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Expert implements Serializable, Comparable
{
    private long id;
    private long clientId;
    private String firstName;
    private String lastName;
    private String title;
    private String email;
    private String website;
    private String phoneNumber;
    private String picture;
    private String description;
    private String customerType;
    private String categories;
    private String spotlightDate;
    private boolean spotlightDefault;
    private String speakerParticipation;

    public Expert() {}

    /**
     * Builds an expert that carries only a client ID; every other field keeps its default of null,
     * zero or false.
     */
    public Expert(long clientId)
    {
        this.clientId = clientId;
    }

    /**
     * A missing key throws JSONException, and a non-numeric ID or Client_ID throws
     * NumberFormatException; either one aborts the whole call. An empty array gives an empty list.
     */
    public static ArrayList<Expert> parseExperts(String responseData) throws JSONException
    {
        ArrayList<Expert> experts = new ArrayList<Expert>();

        JSONObject rootObj = new JSONObject(responseData);
        JSONArray expertsArray = rootObj.getJSONArray("Experts");
        if(expertsArray.length() > 0)
        {
            for (int i = 0; i < expertsArray.length(); i++)
            {
                JSONObject expertObj = expertsArray.getJSONObject(i);
                String visible = expertObj.getString("Active");
                // Substring test: any Active value containing "Yes" is kept, anything else is
                // skipped.
                if (!visible.contains("Yes")) { continue; }
                Expert expert = new Expert();
                String expertId = expertObj.getString("ID");
                expert.setId(Long.parseLong(expertId));
                String clientId = expertObj.getString("Client_ID");
                expert.setClientId(Long.parseLong(clientId));
                expert.setFirstName(expertObj.getString("First_Name"));
                expert.setLastName(expertObj.getString("Last_Name"));
                expert.setTitle(expertObj.getString("Title"));
                expert.setEmail(expertObj.getString("Email"));
                expert.setWebsite(expertObj.getString("Website"));
                expert.setPhoneNumber(expertObj.getString("Phone_Number"));
                expert.setPicture(expertObj.getString("Picture"));
                expert.setDescription(expertObj.getString("Description"));
                expert.setCustomerType(expertObj.getString("Customer_Type"));
                // Categories come from the "Categories1" key and are kept as one raw string.
                expert.setCategories(expertObj.getString("Categories1"));
                expert.setSpotlightDate(expertObj.getString("Spotlight_Date"));
                String spotlight = expertObj.getString("Spotlight_Default");
                // Any Spotlight_Default value containing "Yes" sets the flag; anything else,
                // including an empty string, clears it.
                expert.setSpotlightDefault(spotlight.contains("Yes"));
                expert.setSpeakerParticipation(expertObj.getString("Speaker_Participation"));

                experts.add(expert);
            }

            if(!experts.isEmpty())
            {
                // Stable sort: experts with the same type rank keep their order from the JSON
                // array.
                Collections.sort(experts);
            }
        }

        return experts;
    }

    // Higher ranked customer types sort first
    public int compareByType(Expert otherExpert)
    {
        Integer thisTypeResult = this.getTypeRank();
        Integer otherTypeResult = otherExpert.getTypeRank();
        // The operands are reversed. A "Full Profile" expert (2) against a "Special Offer" one (1)
        // gives 1.compareTo(2) = -1, so the higher rank comes first in an ascending sort.
        return otherTypeResult.compareTo(thisTypeResult);
    }

    public long getId() { return id; }

    public long getClientId() { return clientId; }

    public void setId(long id)
    {
        this.id = id;
    }

    public void setFirstName(String firstName)
    {
        this.firstName = firstName;
    }

    public void setSpotlightDefault(boolean spotlightDefault)
    {
        this.spotlightDefault = spotlightDefault;
    }

    public boolean isSpotlightDefault()
    {
        return spotlightDefault;
    }

    public void setLastName(String lastName)
    {
        this.lastName = lastName;
    }

    public void setClientId(long clientId)
    {
        this.clientId = clientId;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getLastName()
    {
        return lastName;
    }

    public void setCategories(String categories)
    {
        this.categories = categories;
    }

    public String getTitle()
    {
        return title;
    }

    public String getCustomerType()
    {
        return customerType;
    }

    public void setCustomerType(String customerType)
    {
        this.customerType = customerType;
    }

    public String getSpotlightDate()
    {
        return spotlightDate;
    }

    public void setSpotlightDate(String spotlightDate)
    {
        this.spotlightDate = spotlightDate;
    }

    public String getPicture()
    {
        return picture;
    }

    public void setPicture(String picture)
    {
        this.picture = picture;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getWebsite()
    {
        return website;
    }

    public void setWebsite(String website)
    {
        this.website = website;
    }

    public String getPhoneNumber()
    {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Maps the customer type to 2, 1 or 0. Unknown types rank the same as "Free Listing". A switch
     * on a null String throws NullPointerException, so the customer type must be set before
     * ranking or sorting.
     */
    public int getTypeRank()
    {
        int rank;

        switch (getCustomerType())
        {
            case "Full Profile":
                rank = 2;
                break;
            case "Special Offer":
                rank = 1;
                break;
            case "Free Listing":
                rank = 0;
                break;
            default:
                rank = 0;
                break;
        }

        return rank;
    }

    public void setSpeakerParticipation(String speakerParticipation)
    {
        this.speakerParticipation = speakerParticipation;
    }

    public String getSpeakerParticipation()
    {
        return speakerParticipation;
    }

    @Override
    public int compareTo(Object o)
    {
        // The raw Comparable lets any Object in; a non-Expert argument throws ClassCastException
        // at the cast.
        Expert otherExpert = (Expert) o;
        return compareByType(otherExpert);
    }

    @Override
    public String toString()
    {
        // Joins first and last name with one space; an unset part prints as "null".
        return getFirstName() + " " + getLastName();
    }
}
