package co.alvivik.thepersonaldevelopmentapp.model;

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

/**
 * Question entry; only released questions are kept, newest release first and higher id first on
 * ties.
 */
public class Question implements Serializable, Comparable  {
	private long id;
	private long clientId;
	private String askedBy;
	private String question;
	private String answer;
	private String imageUrl;
	private String sendTo;
	private String callToActionText;
	private String callToActionUrl;
	private String audioUrl;
	private Date releaseDate;
	
	/**
	 * Throws ParseException only if the current date or the fallback date cannot be reparsed; a
	 * bad Release_Date is recovered locally.
	 */
	public static ArrayList<Question> parseQuestions(String json) throws ParseException, JSONException{
		ArrayList<Question> questions = new ArrayList<>();
		
		JSONObject jsonObj = new JSONObject(json);
	    
	    // Getting Array of Questions
	    JSONArray jsQuestions = jsonObj.getJSONArray("Questions");
	    if(jsQuestions.length()>0){
	    	SimpleDateFormat postFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
	    	postFormat.setLenient(false);
	    	// Formatting then reparsing today drops the time of day, giving midnight today in the
	    	// default time zone so same-day releases are not counted as future.
	    	Date todaybegin = postFormat.parse(postFormat.format(new Date()));
		    // looping through All Questions
		    for(int i = 0; i < jsQuestions.length(); i++){
		        JSONObject jsQuestion = jsQuestions.getJSONObject(i);
		        
		        Date releaseDate = null;
		        try {
		        	releaseDate = postFormat.parse(jsQuestion.getString("Release_Date"));
		        } catch (ParseException e) {
		        	// Unparseable or non-matching release dates become 01-Jan-1900, so they are
		        	// treated as already released and sort last.
		        	releaseDate = postFormat.parse("01-Jan-1900");
		        	AppUtils.logDebug("Question", "No Release defaulting to 01-Jan-1900");
				}
		        // Releases dated after today are logged and dropped; a date equal to today is
		        // kept.
		        if(todaybegin.before(releaseDate)){
		        	AppUtils.logDebug("QUESTION", "Future Release Content");
		        }
		        else{
			        Question question = new Question();
			        question.setId(Long.parseLong(jsQuestion.getString("ID")));
			        question.setClientId(
			        	Long.parseLong(jsQuestion.getString("Client_ID")));
			        question.setCallToActionText(jsQuestion.getString("call_to_action_text"));
			        question.setCallToActionUrl(
			        		AppUtils.ensureHttp(jsQuestion.getString("call_to_action_url")));
			        question.setQuestion(jsQuestion.getString("Question"));
			        question.setAnswer(jsQuestion.getString("Answer"));
			        question.setAskedBy(jsQuestion.getString("Asked_By"));
			        // Audio URL is kept, with http ensured, only when isAudioUrl accepts it;
			        // otherwise it is an empty string.
			        question.setAudioUrl(
                			AppUtils.isAudioUrl(jsQuestion.getString("audio_url")) ?
    			        		AppUtils.ensureHttp(jsQuestion.getString("audio_url")) : 
    			        		"");
			        question.setImageUrl(jsQuestion.getString("Image_URL"));
			        question.setSendTo(jsQuestion.getString("Send_To"));
		            question.setReleaseDate(releaseDate);
			        questions.add(question);
		        }
		    }
		    
		    Collections.sort(questions);
	    }
	    
	    return questions;
	}	

	/**
	 * Newest release date first; equal dates fall back to descending id, e.g. two questions on the
	 * same day with ids 5 and 9 order as 9, 5.
	 */
	public int compareByReleaseDate(Question other){
		Date thisDate = getReleaseDate();
		int result = other.getReleaseDate().compareTo(thisDate);

	    if(result == 0){
    		Long thisId = getId();
    		Long thatId = other.getId();
    		result = thatId.compareTo(thisId);
	    }
	    
	    return result;
	}
	
	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * @param question the question to set
	 */
	public void setQuestion(String question) {
		this.question = question;
	}
	
	/**
	 * @param releaseDate the releaseDate to set
	 */
	public void setReleaseDate(Date releaseDate) {
		this.releaseDate = releaseDate;
	}

	/**
	 * @return the clientId
	 */
	public long getClientId() {
		return clientId;
	}

	/**
	 * @param clientId the clientId to set
	 */
	public void setClientId(long clientId) {
		this.clientId = clientId;
	}

	/**
	 * @param answer the answer to set
	 */
	public void setAnswer(String answer) {
		this.answer = answer;
	}

	/**
	 * @return the question
	 */
	public String getQuestion() {
		return question;
	}

	/**
	 * @param askedBy the askedBy to set
	 */
	public void setAskedBy(String askedBy) {
		this.askedBy = askedBy;
	}

	@Override
	public int compareTo(Object another) {
		return compareByReleaseDate((Question) another);
	}

	/**
	 * @return the answer
	 */
	public String getAnswer() {
		return answer;
	}

	/**
	 * @param imageUrl the imageUrl to set
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * @return the askedBy
	 */
	public String getAskedBy() {
		return askedBy;
	}

	/**
	 * @param sendTo the sendTo to set
	 */
	public void setSendTo(String sendTo) {
		this.sendTo = sendTo;
	}

	/**
	 * @return the imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @param callToActionText the callToActionText to set
	 */
	public void setCallToActionText(String callToActionText) {
		this.callToActionText = callToActionText;
	}

	/**
	 * @return the sendTo
	 */
	public String getSendTo() {
		return sendTo;
	}

	/**
	 * @param callToActionUrl the callToActionUrl to set
	 */
	public void setCallToActionUrl(String callToActionUrl) {
		this.callToActionUrl = callToActionUrl;
	}

	/**
	 * @return the callToActionText
	 */
	public String getCallToActionText() {
		return callToActionText;
	}

	/**
	 * @param audioUrl the audioUrl to set
	 */
	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	/**
	 * @return the callToActionUrl
	 */
	public String getCallToActionUrl() {
		return callToActionUrl;
	}

	/**
	 * @return the audioUrl
	 */
	public String getAudioUrl() {
		return audioUrl;
	}

	/**
	 * @return the releaseDate
	 */
	public Date getReleaseDate() {
		return releaseDate;
	}
}
