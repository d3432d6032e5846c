/*
 * Holds a question's answer content and title, with its id tagged with the UrlMap name
 * question_id.
 */
package com.lanvelor.chat.lib.sdk.helpdesk.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.annotation.UrlMap;

public class QuestionAnswer extends FNEntity {

	@UrlMap("question_id")
	public String id;
	
	@UrlMap("content")
	public String answer;
	
	@UrlMap("title")
	public String title;
}
