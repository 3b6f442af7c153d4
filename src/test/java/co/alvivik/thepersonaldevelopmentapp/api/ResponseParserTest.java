/*
 * Runs fixed JSON replies through ResponseParser via an ApiResponse holding a request code, and
 * checks the data array it leaves: code 8 for Item_Trackings, code 1 for Welcome_Screen.
 */
package co.alvivik.thepersonaldevelopmentapp.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The parser rules that Home and item tracking rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseParserTest {

    /**
     * Sets the reply as the response's message; the parser leaves its result in the response's
     * data.
     */
    private static Object[] parse(int code, String reply) {
        ApiResponse response = new ApiResponse(code);
        response.setMessage(reply);
        ResponseParser.parse(response);
        return response.getData();
    }

    @Test
    public void itemTrackingsTellWhetherANumberHasRecordsAndWhetherOneWasStarted() {
        // Two flags: whether any record exists, then whether one has a non-empty Started_By; an
        // empty Started_By is not started.
        assertArrayEquals(new Object[] {false, false}, parse(8, "{\"Item_Trackings\":[]}"));
        assertArrayEquals(new Object[] {true, false}, parse(8, "{\"Item_Trackings\":[{\"Started_By\":\"\"}]}"));
        assertArrayEquals(new Object[] {true, true},
                parse(8, "{\"Item_Trackings\":[{\"Started_By\":\"\"},{\"Started_By\":\"Pat\"}]}"));
    }

    @Test
    public void welcomeTakesTheNewestRecordAndAnEmptyReplyIsNoWelcome() {
        String older = "{\"ID\":\"1\",\"Welcome_Title\":\"Old\",\"Welcome_Message\":\"m\",\"Embed_URL\":\"\","
                + "\"What_s_New\":\"n\",\"call_to_action_text\":\"t\",\"call_to_action_url\":\"www.example.com\"}";
        String newer = older.replace("\"1\"", "\"2\"").replace("Old", "New")
                .replace("\"Embed_URL\":\"\"", "\"Embed_URL\":\"https://www.youtube.com/embed/abc\"");
        Object[] data = parse(1, "{\"Welcome_Screen\":[" + older + "," + newer + "]}");
        // Seven fields come back, the title from the later record with the higher ID.
        assertEquals(7, data.length);
        assertEquals("New", data[0]);
        assertEquals("abc", data[2]);
        assertEquals("http://www.example.com", data[6]);
        // An empty list still gives a one-element array.
        assertEquals(1, parse(1, "{\"Welcome_Screen\":[]}").length);
    }
}
