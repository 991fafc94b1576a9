package com.quavemex.stateorgans.activity.onlinetest;

public class Question_Item {

	private int questionid;
	private String questiontype;
	private String questioncontent;
	private String questionitem;
	private String correctanswers;
	public int getQuestionid() {
		return questionid;
	}
	public void setQuestionid(int questionid) {
		this.questionid = questionid;
	}
	public String getQuestiontype() {
		return questiontype;
	}
	/**
	 * Maps type names to the adapter's type codes: 0 single, 1 multiple, 2 judgment. Anything
	 * else, including null, gives -1.
	 */
	public int getQuestiontypeInt() {
		if ("Single".equals(getQuestiontype())) {
			return 0;
		} else if ("Multiple".equals(getQuestiontype())) {
			return 1;
		} else if ("Judgment".equals(getQuestiontype())) {
			return 2;
		} else {
			return -1;
		}
	}
	public void setQuestiontype(String questiontype) {
		this.questiontype = questiontype;
	}
	public String getQuestioncontent() {
		return questioncontent;
	}
	public void setQuestioncontent(String questioncontent) {
		this.questioncontent = questioncontent;
	}
	public String getQuestionitem() {
		return questionitem;
	}
	public void setQuestionitem(String questionitem) {
		this.questionitem = questionitem;
	}
	public String getCorrectanswers() {
		return correctanswers;
	}
	public void setCorrectanswers(String correctanswers) {
		this.correctanswers = correctanswers;
	}
	
	public String  getAnswer(){
		// Answers are '|'-separated and only the first character of each is kept: "A.x|C.y" gives
		// "AC". A null or empty value gives null; an empty part throws.
		if (getCorrectanswers() == null || getCorrectanswers().length() == 0) {
			return null;
		}
		String[] time = getCorrectanswers().split("\\|");
		String temp = "";
		for (int i = 0; i < time.length; i++) {
			temp = temp+time[i].substring(0, 1);
		}
		return temp;
	}
	
	/**
	 * This variant joins the letters with split and always ends with "|". With split "," it gives
	 * "A,C|"; a null or empty value gives "|".
	 */
	public String  getAnswer(String split){
		if (getCorrectanswers() == null || getCorrectanswers().length() == 0) {
			return "|";
		}
		String[] time = getCorrectanswers().split("\\|");
		String temp = "";
		for (int i = 0; i < time.length; i++) {
			temp = temp+time[i].substring(0, 1);
			if((time.length-1)==i){
			  temp = temp+"|";
			}else{
			  temp = temp+split;	
			}
		}
		return temp;
	}
}
