/*
 * Parses a "Lessons" JSON array into Lesson objects, drops any whose release date lies after
 * today, and sorts the rest newest first. Lesson is also an ActiveAndroid model mapped to the
 * "Lessons" table, so its @Column fields double as database columns. Release dates are read with a
 * strict day-month-year format. Unparseable dates fall back to a fixed early date, which makes the
 * lesson count as already released. compareTo orders by release date and then lesson id, both
 * descending.
 */
package co.alvivik.thepersonaldevelopmentapp.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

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

import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

@Table(name = "Lessons")
public class Lesson extends Model implements Serializable, Comparable
{

  // Notice how no value is assigned to the annotated fields.
  @Column(name = "Lessons_title")
  private String mLessonTitle;

  /**
   * Declared with index = true, like the client id column, so ActiveAndroid creates a database
   * index for it.
   */
  @Column(name = "Lessons_lesson_id", index = true)
  private long mLessonId;

  @Column(name = "Lessons_descr")
  private String mLessonDescr;

  @Column(name = "Lessons_client_id", index = true)
  private long mClientId;

  @Column(name = "Lessons_lessonurl")
  private String mLessonImageUrl;

  @Column(name = "Lessons_question1")
  private String mQuestion1;

  @Column(name = "Lessons_question2")
  private String mQuestion2;

  @Column(name = "Lessons_question3")
  private String mQuestion3;

  @Column(name = "Lessons_question4")
  private String mQuestion4;

  @Column(name = "Lessons_question5")
  private String mQuestion5;

  @Column(name = "Lessons_answer1")
  private String mAnswer1;

  @Column(name = "Lessons_answer2")
  private String mAnswer2;

  @Column(name = "Lessons_answer3")
  private String mAnswer3;

  @Column(name = "Lessons_answer4")
  private String mAnswer4;

  @Column(name = "Lessons_answer5")
  private String mAnswer5;

  @Column(name = "Lessons_callactiontext")
  private String mCallToActionText;

  @Column(name = "Lessons_callactionurl")
  private String mCallToActionUrl;

  private String audioUrl;
  private Date releaseDate;


  // Make sure to have a default constructor for every ActiveAndroid model
  public Lesson()
  {
    super();
  }


  /**
   * A missing key or a non-numeric "ID" or "Client_ID" ends the whole parse with an exception. A
   * missing "Release_Date" key also throws JSONException, because only the date parse itself is
   * guarded. The answer fields are not filled here.
   */
  public static ArrayList<Lesson> parseLessons(String jsonResponse)
      throws ParseException, JSONException
  {
    ArrayList<Lesson> lessons = new ArrayList<>();
    JSONObject jsonObject = new JSONObject(jsonResponse);
    JSONArray jsonArray = jsonObject.getJSONArray("Lessons");

    // Check for empty response
    if (jsonArray.length() > 0) {

      // Locale.US keeps month abbreviations parseable on any device locale. Non-lenient parsing
      // rejects out-of-range values such as day 32 instead of rolling them into the next month,
      // and the catch below then handles them.
      SimpleDateFormat releaseDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
      releaseDateFormat.setLenient(false);

      Date dateTimeCheck = new Date();
      // Formatting and re-parsing drops the time of day, so a call at 15:30 compares against today
      // at 00:00. A lesson dated today parses to that same instant, so before() is false and the
      // lesson is kept.
      dateTimeCheck = releaseDateFormat.parse(releaseDateFormat.format(dateTimeCheck));

      for (int i =0; i < jsonArray.length(); i++) {

        JSONObject obj = jsonArray.getJSONObject(i);
        Date releasedDate = null;

        try {
          releasedDate = releaseDateFormat.parse(obj.getString("Release_Date"));
        }
        catch (ParseException e) {
          // The fixed fallback lies in the past, so a malformed or blank date counts as released
          // and sorts toward the end of the descending list.
          releasedDate = releaseDateFormat.parse("01-Jan-1900");
          AppUtils.logDebug("Lesson", "No Release defaulting to 01-Jan-1900");
        }


        // Only strictly later dates are skipped, and a skipped entry produces no Lesson at all
        // beyond a debug log.
        if (dateTimeCheck.before(releasedDate)) {

          // FUTURE CONTENT
          AppUtils.logDebug("LESSON", "Future Release Content");

        }
        else {

          Lesson lesson = new Lesson();
          lesson.setLessonId(Long.parseLong(obj.getString("ID")));
          lesson.setClientId(Long.parseLong(obj.getString("Client_ID")));
          lesson.setCallToActionText(obj.getString("call_to_action_text"));
          lesson.setCallToActionUrl(AppUtils.ensureHttp(obj.getString("call_to_action_url")));
          lesson.setLessonTitle(obj.getString("Lesson_Title"));
          lesson.setLessonDescription(obj.getString("Lesson_Description"));
          lesson.setLessonImageUrl(obj.getString("Lesson_Image"));
          // The audio link is kept, after ensureHttp, only when AppUtils.isAudioUrl accepts the
          // raw value; otherwise it is stored as the empty string.
          lesson.setAudioUrl(AppUtils.isAudioUrl(obj.getString("audio_url")) ? AppUtils
              .ensureHttp(obj.getString("audio_url")) : "");
          lesson.setQuestion1(obj.getString("Question_1"));
          lesson.setQuestion2(obj.getString("Question_2"));
          lesson.setQuestion3(obj.getString("Question_3"));
          lesson.setQuestion4(obj.getString("Question_4"));
          lesson.setQuestion5(obj.getString("Question_5"));
          lesson.setReleaseDate(releasedDate);

          lessons.add(lesson);

        }

      }

      // This runs after filtering, so only released lessons are ordered.
      Collections.sort(lessons);

    }
    return lessons;

  }

  /**
   * Swapping the operands gives descending order, so a lesson released later sorts before an
   * earlier one. For equal dates, ids 7 and 3 put 7 first. Both release dates must be non-null,
   * which parseLessons always sets.
   */
  public int compareByDateAndId(Lesson other) {
    Date releaseDate = this.getReleaseDate();
    Date otherReleaseDate = other.getReleaseDate();
    int compareByReleaseDate = otherReleaseDate.compareTo(releaseDate);

    Long thisLessonId = this.getLessonId();
    Long otherLessonId = other.getLessonId();
    int compareByLessonId = otherLessonId.compareTo(thisLessonId);

    return compareByReleaseDate == 0 ? compareByLessonId : compareByReleaseDate;
  }


  public long getLessonId()
  {
    return mLessonId;
  }

  public void setLessonId(long mLessonId)
  {
    this.mLessonId = mLessonId;
  }

  public void setLessonTitle(String mLessonTitle)
  {
    this.mLessonTitle = mLessonTitle;
  }

  public void setReleaseDate(Date releaseDate)
  {
    this.releaseDate = releaseDate;
  }

  public long getClientId()
  {
    return mClientId;
  }

  public void setClientId(long mClientId)
  {
    this.mClientId = mClientId;
  }

  public void setLessonDescription(String mLessonDescr)
  {
    this.mLessonDescr = mLessonDescr;
  }

  public String getLessonTitle()
  {
    return mLessonTitle;
  }

  public void setLessonImageUrl(String mLessonImageUrl)
  {
    this.mLessonImageUrl = mLessonImageUrl;
  }

  public String getLessonDescription()
  {
    return mLessonDescr;
  }

  public void setQuestion1(String mQuestion1)
  {
    this.mQuestion1 = mQuestion1;
  }

  public String getLessonImageUrl()
  {
    return mLessonImageUrl;
  }

  public void setQuestion2(String mQuestion2)
  {
    this.mQuestion2 = mQuestion2;
  }

  public String getQuestion1()
  {
    return mQuestion1;
  }

  public void setQuestion3(String mQuestion3)
  {
    this.mQuestion3 = mQuestion3;
  }

  public String getQuestion2()
  {
    return mQuestion2;
  }

  public void setQuestion4(String mQuestion4)
  {
    this.mQuestion4 = mQuestion4;
  }

  public String getQuestion3()
  {
    return mQuestion3;
  }

  public void setQuestion5(String mQuestion5)
  {
    this.mQuestion5 = mQuestion5;
  }

  public String getQuestion4()
  {
    return mQuestion4;
  }

  public void setAnswer1(String mAnswer1)
  {
    this.mAnswer1 = mAnswer1;
  }

  public String getQuestion5()
  {
    return mQuestion5;
  }

  public void setAnswer2(String mAnswer2)
  {
    this.mAnswer2 = mAnswer2;
  }

  public String getAnswer1()
  {
    return mAnswer1;
  }

  public void setAnswer3(String mAnswer3)
  {
    this.mAnswer3 = mAnswer3;
  }

  public String getAnswer2()
  {
    return mAnswer2;
  }

  public void setAnswer4(String mAnswer4)
  {
    this.mAnswer4 = mAnswer4;
  }

  public String getAnswer3()
  {
    return mAnswer3;
  }

  public void setAnswer5(String mAnswer5)
  {
    this.mAnswer5 = mAnswer5;
  }

  public String getAnswer4()
  {
    return mAnswer4;
  }

  public void setCallToActionText(String mCallToActionText)
  {
    this.mCallToActionText = mCallToActionText;
  }

  public String getAnswer5()
  {
    return mAnswer5;
  }

  public void setCallToActionUrl(String mCallToActionUrl)
  {
    this.mCallToActionUrl = mCallToActionUrl;
  }

  public String getCallToActionText()
  {
    return mCallToActionText;
  }

  public void setAudioUrl(String audioUrl)
  {
    this.audioUrl = audioUrl;
  }

  public String getCallToActionUrl()
  {
    return mCallToActionUrl;
  }

  @Override public int compareTo(Object another)
  {
    return compareByDateAndId((Lesson) another);
  }

  public String getAudioUrl()
  {
    return audioUrl;
  }

  public Date getReleaseDate()
  {
    return releaseDate;
  }
}
