/*
 * Holds one help-desk question entry with an id, a title, an index id and a nested list of child
 * Question entries tagged second_index, so the entries can form a tree.
 */
package com.lanvelor.chat.lib.sdk.helpdesk.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.annotation.UrlMap;

import java.util.List;

public class Question extends FNEntity {

	@UrlMap("question_id")
	public String questionId;
	
	@UrlMap("name")
	public String questionTitle;
	
	
	@UrlMap("index_id")
	public String indexId;
	
	@UrlMap("second_index")
	public List<Question> childQuestionList;
}
