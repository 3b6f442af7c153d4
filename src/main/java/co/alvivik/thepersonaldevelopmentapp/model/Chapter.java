/*
 * Reads the "Chapters" JSON array into Chapter objects carrying a book name, author, image, five
 * page texts and a call-to-action link. parseChapters keeps only entries whose Active value
 * contains "Yes". It then sorts them through compareTo and compareById, so the highest ID comes
 * first.
 */
package co.alvivik.thepersonaldevelopmentapp.model;

import static co.alvivik.thepersonaldevelopmentapp.util.AppUtils.ensureHttp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chapter implements Serializable, Comparable {
    private long id;
    private long clientId;
    private String bookName;
    private String authorName;
    private String imageUrl;
    private String page1;
    private String page2;
    private String page3;
    private String page4;
    private String page5;
    private String callToActionText;
    private String callToActionUrl;

    /**
     * Throws JSONException if "Chapters" is missing or a read key is absent, and
     * NumberFormatException for a non-numeric ID or Client_ID. An empty array or all-inactive
     * entries give an empty list.
     */
    public static ArrayList<Chapter> parseChapters(String json) throws JSONException {
        ArrayList<Chapter> chapter = new ArrayList<>();

        JSONObject jsonObj = new JSONObject(json);
        JSONArray jArray = jsonObj.getJSONArray("Chapters");
        if (jArray.length() > 0) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject chaps = jArray.getJSONObject(i);

                // contains is a case-sensitive substring test, so "Yes", "Yes " or any text with
                // "Yes" inside counts as active, while "yes" does not. Inactive entries are
                // dropped before any other field is read, so keys missing from them cause no
                // error.
                if (chaps.getString("Active").contains("Yes")) {
                    Chapter chap = new Chapter();
                    chap.setId(Long.parseLong(chaps.getString("ID")));
                    chap.setClientId(Long.parseLong(chaps.getString("Client_ID")));
                    chap.setBookName(chaps.getString("book_name"));
                    chap.setAuthorName(chaps.getString("author_name"));
                    chap.setImageUrl(chaps.getString("image_url"));
                    chap.setPage1(chaps.getString("page1"));
                    chap.setPage2(chaps.getString("page2"));
                    chap.setPage3(chaps.getString("page3"));
                    chap.setPage4(chaps.getString("page4"));
                    chap.setPage5(chaps.getString("page5"));
                    chap.setCallToActionText(chaps.getString("call_to_action_text"));
                    // Only the call-to-action URL goes through ensureHttp. image_url and the page
                    // texts are stored as received.
                    chap.setCallToActionUrl(ensureHttp(chaps.getString("call_to_action_url")));
                    chapter.add(chap);
                }
            }

            if (!chapter.isEmpty()) {
                Collections.sort(chapter);
            }
        }

        return chapter;
    }

    /**
     * Comparing the argument's ID against this one gives descending order: IDs 3, 7, 5 sort to 7,
     * 5, 3. Equal IDs compare as 0 and keep their input order under the stable Collections.sort.
     */
    public int compareById(Chapter chapter) {
        //sort by ID, descending
        Long elementA1 = getId();
        Long elementB1 = chapter.getId();

        return elementB1.compareTo(elementA1);
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookName() {
        return bookName;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorName() {
        return this.authorName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setPage1(String page1) {
        this.page1 = page1;
    }

    public String getPage1() {
        return this.page1;
    }

    public void setPage2(String page2) {
        this.page2 = page2;
    }

    public String getPage2() {
        return this.page2;
    }

    public void setPage3(String page3) {
        this.page3 = page3;
    }

    public String getPage3() {
        return this.page3;
    }

    public void setPage4(String page4) {
        this.page4 = page4;
    }

    public String getPage4() {
        return this.page4;
    }

    public void setPage5(String page5) {
        this.page5 = page5;
    }

    public String getPage5() {
        return this.page5;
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

    /**
     * Raw Comparable: the argument is cast to Chapter, so comparing with another type throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object compareCountry) {
        return compareById((Chapter) compareCountry);
    }
}
