/*
 * Turns raw JSON response bodies into positional Object arrays. parse reads the ApiResponse code
 * and picks a parser; that parser reads the body from message, writes fields into data in a fixed
 * order, and then sets message to null. Every parser except parseGeneric follows the same rules: a
 * null or "null" body gives null data and leaves message as it was, and an absent or null
 * top-level key gives null data. Any exception while parsing, such as a missing field, replaces
 * data with a one-element array holding that exception. Five parsers read only the first record of
 * their array after AppUtils.sortById.
 */
package co.alvivik.thepersonaldevelopmentapp.api;

import android.text.TextUtils;

import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser
{
    // Treats the literal text "null" the same as a missing value.
    private static String sanitize(String value)
    {
        // equalsIgnoreCase makes "NULL" and "Null" count as missing too.
        if (value == null || value.equalsIgnoreCase("null")) {
            return null;
        }
        return value;
    }

    /**
     * Codes with no case, such as 0 or 13, fall through and leave the response unchanged. 6 and 7
     * share parseFormResult, which tells them apart by code, and 9, 10 and 11 share
     * parseStatusResult.
     */
    public static void parse(ApiResponse response) {
        int type = response.getCode();
        // Logged before dispatch, since most parsers set message to null when done.
        AppUtils.logDebug("APIPARSER", response.getMessage());

        switch (type) {
            case 1:
                parseWelcomeScreen(response);
                break;
            case 2:
                parseProfile(response);
                break;
            case 3:
                parseLoginScreen(response);
                break;
            case 4:
                parseAboutUs(response);
                break;
            case 5:
                parseMembers(response);
                break;
            case 6:
            case 7:
                parseFormResult(response);
                break;
            case 8:
                parseItemTrackings(response);
                break;
            case 9:
            case 10:
            case 11:
                parseStatusResult(response);
                break;
            case 12:
                parseInfoPages(response);
                break;
            case -1:
                parseGeneric(response);
                break;
        }

    }

    /**
     * Always leaves two slots. A null or "null" body gives {"Bad Payload", body} and keeps
     * message, so slot 1 may itself be null or "null".
     */
    private static void parseGeneric(ApiResponse response) {
        String payload = sanitize(response.getMessage());

        if (payload == null) {
            response.setData("Bad Payload", response.getMessage());
            return;
        }

        try {
            // Parsed only to test that the body is JSON; the object is discarded.
            new JSONObject(response.getMessage());

            // Valid JSON becomes {"Server Error", rawBody} as well, keeping the two-slot shape.
            response.setData("Server Error", response.getMessage());
            response.setMessage(null);
        } catch (Exception e) {
            AppUtils.logError(e);
            response.setData("Server Error", response.getMessage());
            response.setMessage(null);
        }

    }

    /**
     * Reads the first Welcome_Screen record into seven slots: title, embed URL, embed id,
     * Welcome_Message, What_s_New, call-to-action text and call-to-action URL. An empty array
     * gives {"No Data received"}.
     */
    private static void parseWelcomeScreen(ApiResponse response)
    {
        String payload = sanitize(response.getMessage());

        if (payload == null) {
            response.setData();
            return;
        }

        try
        {
            JSONObject json = new JSONObject(response.getMessage());

            // isNull is true both when the key is absent and when it maps to JSON null; a present
            // value that is not an array makes getJSONArray throw into the catch.
            if (json.isNull("Welcome_Screen")) {
                response.setData();
                response.setMessage(null);
                return;
            }

            String cta_url = "";
            String cta_yt_embed_id = "";

            JSONArray arr = AppUtils.sortById(json.getJSONArray("Welcome_Screen"));
            if (arr.length() > 0)
            {
                JSONObject record = arr.getJSONObject(0);
                String cta_title = record.getString("Welcome_Title");
                String cta_desc = record.getString("Welcome_Message");

                if (AppUtils.isValidUrl(AppUtils.ensureHttp(record.getString("Embed_URL")))) {
                    cta_url = AppUtils.ensureHttp(record.getString("Embed_URL"));
                    cta_yt_embed_id = record.getString("Embed_URL").substring(record.getString("Embed_URL").lastIndexOf('/') + 1);
                }

                // Each getString throws if its key is missing, so one absent field replaces all
                // these slots with the exception.
                response.setData(new Object[] {
                    cta_title,
                    cta_url,
                    cta_yt_embed_id,
                    cta_desc,
                    record.getString("What_s_New"),
                    record.getString("call_to_action_text"),
                    AppUtils.ensureHttp(record.getString("call_to_action_url"))});
            }
            else
            {
                response.setData(new Object[] { "No Data received" });
            }
        }
        catch (Exception e)
        {
            // JSONException and ClassCastException both land here, and slot 0 then holds the
            // exception instead of a String.
            AppUtils.logError(e);
            response.setData(e);
        }

        // Runs after both the success and the exception paths, so message is null whenever data
        // was set inside the try.
        response.setMessage(null);
    }

    /**
     * Fifteen slots in this order: First_Name, Last_Name, Title, Business, Bio, Phone,
     * Profile_Picture, Email, Website, Twitter, Youtube, Instagram, Facebook, call-to-action text,
     * call-to-action URL. The call-to-action pair is read first but placed last.
     */
    private static void parseProfile(ApiResponse response)
    {
        String payload = sanitize(response.getMessage());

        if (payload == null) {
            response.setData();
            return;
        }

        try
        {
            JSONObject json = new JSONObject(response.getMessage());

            if (json.isNull("Profile")) {
                response.setData();
                response.setMessage(null);
                return;
            }

            JSONArray arr = AppUtils.sortById(json.getJSONArray("Profile"));
            if (arr.length() > 0)
            {
                JSONObject record = arr.getJSONObject(0);

                String title_CTA = record.getString("call_to_action_text");
                String action_CTA = AppUtils.ensureHttp(record.getString("call_to_action_url"));
                String first_name = record.getString("First_Name");
                String last_name = record.getString("Last_Name");
                String umma_postcode = record.getString("Title");
                String niche = record.getString("Business");
                String bio = record.getString("Bio");
                String phone = record.getString("Phone");
                String profile_pic = record.getString("Profile_Picture");
                String member_email = record.getString("Email");
                // Only link fields pass through AppUtils.ensureHttp; Profile_Picture, Email and
                // Phone are kept as received.
                String website = AppUtils.ensureHttp(record.getString("Website"));
                String twitter = AppUtils.ensureHttp(record.getString("Twitter"));
                String youtube = AppUtils.ensureHttp(record.getString("Youtube"));
                String instagram = AppUtils.ensureHttp(record.getString("Instagram"));
                String facebook = AppUtils.ensureHttp(record.getString("Facebook"));

                response.setData(new Object[] {
                    first_name,
                    last_name,
                    umma_postcode,
                    niche,
                    bio,
                    phone,
                    profile_pic,
                    member_email,
                    website,
                    twitter,
                    youtube,
                    instagram,
                    facebook,
                    title_CTA,
                    action_CTA});
            }
            else
            {
                response.setData(new Object[] { "No Data received" });
            }
        }
        catch (Exception e)
        {
            AppUtils.logError(e);
            response.setData(e);
        }

        response.setMessage(null);
    }

    /**
     * Gives three slots (call-to-action text, call-to-action URL, About_Account) whenever the
     * array exists. Unlike the other single-record parsers, an empty array yields three empty
     * strings rather than "No Data received".
     */
    private static void parseLoginScreen(ApiResponse response)
    {
        String payload = sanitize(response.getMessage());

        if (payload == null) {
            response.setData();
            return;
        }

        try
        {
            JSONObject json = new JSONObject(response.getMessage());

            if (json.isNull("Login_Screen")) {
                response.setData();
                response.setMessage(null);
                return;
            }

            String title_CTA = "";
            String action_CTA = "";
            String to_join = "";

            JSONArray arr = AppUtils.sortById(json.getJSONArray("Login_Screen"));
            if (arr.length() > 0)
            {
                JSONObject record = arr.getJSONObject(0);

                title_CTA = record.getString("call_to_action_text");
                action_CTA = AppUtils.ensureHttp(record.getString("call_to_action_url"));
                to_join = record.getString("About_Account");
            }

            response.setData(title_CTA, action_CTA, to_join);
        }
        catch (Exception e)
        {
            AppUtils.logError(e);
            response.setData(e);
        }

        response.setMessage(null);
    }

    /**
     * Sixteen slots: Screen_Title, About_Us_Text, embed URL, embed id, Image_URL, then the title,
     * description and image of App1, App2 and App3, then call-to-action text and call-to-action
     * URL.
     */
    private static void parseAboutUs(ApiResponse response)
    {
        String payload = sanitize(response.getMessage());

        if (payload == null) {
            response.setData();
            return;
        }

        try
        {
            JSONObject json = new JSONObject(response.getMessage());

            if (json.isNull("About_Us")) {
                response.setData();
                response.setMessage(null);
                return;
            }

            String url = "";
            String ytID = "";
            String image_url = "";

            String app1Title = "";
            String app1Desc = "";
            String app1Image = "";
            String app2Title = "";
            String app2Desc = "";
            String app2Image = "";
            String app3Title = "";
            String app3Desc = "";
            String app3Image = "";

            String action_CTA = "";
            String title_CTA = "";

            JSONArray arr = AppUtils.sortById(json.getJSONArray("About_Us"));
            if (arr.length() > 0) {
                JSONObject record = arr.getJSONObject(0);

                String pageTitle = record.getString("Screen_Title");
                String desc = record.getString("About_Us_Text");

                // Validity is checked on the ensureHttp form, but the stored URL is Embed_URL as
                // received, so a value without a scheme is stored without one.
                if (AppUtils.isValidUrl(AppUtils.ensureHttp(record.getString("Embed_URL")))) {
                    url = record.getString("Embed_URL");
                    ytID = record.getString("Embed_URL").substring(record.getString("Embed_URL").lastIndexOf('/') + 1);
                }

                image_url = record.getString("Image_URL");

                app1Title = record.getString("App1_Title");
                app1Desc = record.getString("App1_Desc");
                app1Image = record.getString("App1_Image");

                app2Title = record.getString("App2_Title");
                app2Desc = record.getString("App2_Desc");
                app2Image = record.getString("App2_Image");

                app3Title = record.getString("App3_Title");
                app3Desc = record.getString("App3_Desc");
                app3Image = record.getString("App3_Image");

                title_CTA = record.getString("call_to_action_text");
                action_CTA = AppUtils.ensureHttp(record.getString("call_to_action_url"));

                response.setData(new Object[] {
                    pageTitle,
                    desc,
                    url,
                    ytID,
                    image_url,
                    app1Title,
                    app1Desc,
                    app1Image,
                    app2Title,
                    app2Desc,
                    app2Image,
                    app3Title,
                    app3Desc,
                    app3Image,
                    title_CTA,
                    action_CTA});
            }
            else {
                response.setData(new Object[] { "No Data received" });
            }
        }
        catch (Exception e)
        {
            AppUtils.logError(e);
            response.setData(e);
        }

        response.setMessage(null);
    }


    /**
     * Gives {ID, First_Name, Last_Name} only when Members holds exactly one record; with zero or
     * several records the result is {"", "", ""}. The array is used in the order received, without
     * sortById.
     */
    private static void parseMembers(ApiResponse response)
    {
        String payload = sanitize(response.getMessage());

        if (payload == null) {
            response.setData();
            return;
        }

        try
        {
            JSONObject json = new JSONObject(response.getMessage());

            if (json.isNull("Members")) {
                response.setData();
                response.setMessage(null);
                return;
            }

            String id = "";
            String fName = "";
            String lName = "";

            JSONArray arr = json.getJSONArray("Members");
            // The first test is implied by the second, so together they mean a length of exactly
            // one; for example, two records skip the block.
            if ((arr.length() > 0) && (arr.length() == 1))
            {
                JSONObject record = arr.getJSONObject(0);
                fName = record.getString("First_Name");
                lName = record.getString("Last_Name");
                id = record.getString("ID");
            }

            response.setData(id, fName, lName);
        }
        catch (Exception e)
        {
            AppUtils.logError(e);
            response.setData(e);
        }

        response.setMessage(null);
    }

    /**
     * Result is {status, id, First_Name, Last_Name, Email, Password}. The body is read as
     * formname[1].operation[1]: both arrays are indexed at 1, and a shorter array or a non-object
     * element throws into the catch.
     */
    private static void parseFormResult(ApiResponse response)
    {
        String payload = sanitize(response.getMessage());

        if (payload == null) {
            response.setData();
            return;
        }

        try
        {
            JSONObject json = new JSONObject(response.getMessage());

            if (json.isNull("formname")) {
                response.setData();
                response.setMessage(null);
                return;
            }

            String id = "";

            JSONObject formname = (JSONObject) json.getJSONArray("formname").get(1);
            JSONArray formoperation = formname.getJSONArray("operation");
            JSONObject operation = (JSONObject) formoperation.get(1);

            String status = operation.getString("status");

            JSONObject opvalues = null;
            String fName;
            String lName;
            String email;
            String pass;

            // Code 6 reads the single values object, where optString turns a missing ID into "";
            // code 7 reads the first entry of the newvalues array and leaves id as "".
            if (response.getCode() == 6) {
                opvalues = operation.getJSONObject("values");

                id = opvalues.optString("ID");
                fName = opvalues.getString("First_Name");
                lName = opvalues.getString("Last_Name");
                email = opvalues.getString("Email");
            }
            else {
                JSONArray op_vals = operation.getJSONArray("newvalues");
                opvalues = (JSONObject) op_vals.get(0);

                fName = opvalues.getString("First_Name");
                lName = opvalues.getString("Last_Name");
                email = opvalues.getString("Email");
            }

            pass = opvalues.getString("Password");

            response.setData(status, id, fName, lName, email, pass);
        }
        catch (Exception e)
        {
            AppUtils.logError(e);
            response.setData(e);
        }

        response.setMessage(null);
    }

    /**
     * Sets two flags: whether Item_Trackings has any record, and whether any record has a
     * non-empty Started_By. Example: [] gives (false, false), [{}] gives (true, false), and [{},
     * {"Started_By":"x"}] gives (true, true).
     */
    private static void parseItemTrackings(ApiResponse response)
    {
        String payload = sanitize(response.getMessage());

        if (payload == null) {
            response.setData();
            return;
        }

        try
        {
            JSONObject json = new JSONObject(response.getMessage());

            if (json.isNull("Item_Trackings")) {
                response.setData();
                response.setMessage(null);
                return;
            }

            boolean hasTracked = false;
            boolean hasTrackedAll = false;

            JSONArray arr = json.getJSONArray("Item_Trackings");

            // Stops at the first record that has been started by someone.
            for (int i = 0; i < arr.length(); i++) {
                JSONObject record = arr.getJSONObject(i);

                // The empty fallback means a record without Started_By counts as tracked but not
                // started.
                String startedBy = record.optString("Started_By", "");
                if (!TextUtils.isEmpty(startedBy)) {
                    hasTracked = true;
                    hasTrackedAll = true;
                    break;
                } else {
                    hasTracked = true;
                }
            }

            response.setData(Boolean.valueOf(hasTracked), Boolean.valueOf(hasTrackedAll));
        }
        catch (Exception e)
        {
            AppUtils.logError(e);
            response.setData(e);
        }

        response.setMessage(null);
    }

    /**
     * Follows the same formname[1].operation[1] path as parseFormResult and returns {status, ID}.
     * ID is "" when the values object lacks it, and a missing values object throws into the catch.
     */
    private static void parseStatusResult(ApiResponse response)
    {
        String payload = sanitize(response.getMessage());

        if (payload == null) {
            response.setData();
            return;
        }

        try
        {
            JSONObject json = new JSONObject(response.getMessage());

            if (json.isNull("formname")) {
                response.setData();
                response.setMessage(null);
                return;
            }

            JSONObject formname = (JSONObject) json.getJSONArray("formname").get(1);
            JSONArray formoperation = formname.getJSONArray("operation");
            JSONObject operation = (JSONObject) formoperation.get(1);

            String status = operation.getString("status");

            JSONObject opvalues = operation.getJSONObject("values");

            response.setData(status, opvalues.optString("ID"));
        }
        catch (Exception e)
        {
            AppUtils.logError(e);
            response.setData(e);
        }

        response.setMessage(null);
    }

    /**
     * Ten slots from the first record: slot 0 is always "", then instruction_text,
     * trackacard_instructions and trackabook_instructions, each followed by its video URL and id.
     * Each URL and id pair stays "" unless the ensureHttp form of the URL passes isValidUrl.
     */
    private static void parseInfoPages(ApiResponse response)
    {
        String payload = sanitize(response.getMessage());

        if (payload == null) {
            response.setData();
            return;
        }

        try
        {
            JSONObject json = new JSONObject(response.getMessage());

            if (json.isNull("info_pages")) {
                response.setData();
                response.setMessage(null);
                return;
            }

            String yt_logo = "";
            String yt_logo2 = "";
            String yt_logo3 = "";

            JSONArray arr = AppUtils.sortById(json.getJSONArray("info_pages"));
            if (arr.length() > 0) {
                JSONObject record = arr.getJSONObject(0);

                String instUsageInfoTxt = record.getString("instruction_text");

                String yt_embedID = "";
                if (AppUtils.isValidUrl(AppUtils.ensureHttp(record.getString("instruction_video_url")))) {
                    yt_logo = AppUtils.ensureHttp(record.getString("instruction_video_url"));
                    // The stored URL is the ensureHttp form, while the id is cut from the raw
                    // value after its last '/'.
                    yt_embedID = record.getString("instruction_video_url").substring(record.getString("instruction_video_url").lastIndexOf('/') + 1);
                }

                String instTrackIntroTxt = record.getString("trackacard_instructions");

                String yt_embedID2 = "";
                if (AppUtils.isValidUrl(AppUtils.ensureHttp(record.getString("trackacard_video_url")))) {
                    yt_logo2 = AppUtils.ensureHttp(record.getString("trackacard_video_url"));
                    yt_embedID2 = record.getString("trackacard_video_url").substring(record.getString("trackacard_video_url").lastIndexOf('/') + 1);
                }

                String instTrackPlusIntroTxt = record.getString("trackabook_instructions");

                String yt_embedID3 = "";
                if (AppUtils.isValidUrl(AppUtils.ensureHttp(record.getString("trackabook_video_url")))) {
                    yt_logo3 = AppUtils.ensureHttp(record.getString("trackabook_video_url"));
                    yt_embedID3 = record.getString("trackabook_video_url").substring(record.getString("trackabook_video_url").lastIndexOf('/') + 1);
                }

                response.setData(new Object[] {
                    "",
                    instUsageInfoTxt,
                    yt_logo,
                    yt_embedID,
                    instTrackIntroTxt,
                    yt_logo2,
                    yt_embedID2,
                    instTrackPlusIntroTxt,
                    yt_logo3,
                    yt_embedID3});
            }
            else
            {
                response.setData(new Object[] { "No Data received" });
            }
        }
        catch (Exception e)
        {
            AppUtils.logError(e);
            response.setData(e);
        }

        response.setMessage(null);
    }
}
