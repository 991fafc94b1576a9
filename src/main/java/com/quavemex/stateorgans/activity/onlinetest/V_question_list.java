/*
 * Holds the question list of a response. getQuestionAnswer walks that list in order and joins each
 * item's id and answer into one string.
 */
package com.quavemex.stateorgans.activity.onlinetest;

/**
 * get_question.ashx的返回：状态、提示和题目
 */
public class V_question_list {
	private boolean status;
	private String msg;
	private Question_Item[] question_list;

	public boolean isStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public Question_Item[] getQuestion_list() {
		return question_list;
	}

	/**
	 * 答卷：每题"题号_答案|"，多选的答案以","分隔，如"101_A|102_A,C|"
	 */
	public String getQuestionAnswer() {
		StringBuffer paper = new StringBuffer();
		for (Question_Item item : question_list) {
			// For each item it appends the id, an underscore and the answer, with multiple choices
			// joined by ","; a null list throws before anything is built.
			paper.append(item.getQuestionid()).append("_").append(item.getAnswer(","));
		}
		return paper.toString();
	}
}
