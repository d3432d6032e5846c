/*
 * Declares the two help-desk fetches: a list of Question index entries, and a QuestionAnswer
 * looked up by question id.
 */
package com.lanvelor.chat.lib.sdk.helpdesk;

import com.lanvelor.chat.lib.sdk.FNCallbackHolder;
import com.lanvelor.chat.lib.sdk.helpdesk.entity.Question;
import com.lanvelor.chat.lib.sdk.helpdesk.entity.QuestionAnswer;

import java.util.List;

public interface HelpDeskManager {
	
	FNCallbackHolder<List<Question>> fetchQuestionIndexList();
	FNCallbackHolder<QuestionAnswer> fetchQuestionAnswer(String questionId);

}
