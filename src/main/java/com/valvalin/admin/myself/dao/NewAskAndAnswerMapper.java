package com.valvalin.admin.myself.dao;

import java.util.List;
import java.util.Map;

/**
 * Questions and their answers (mta_askanswer: a question has upid 0, an answer the id of its
 * question).
 */
public interface NewAskAndAnswerMapper {

	/** The number of questions that listQuestion pages through. */
	int countQuestion(Map<String, Object> paramMap);

	/** One page of questions (start, rows), of the users in the departments idList when it is set. */
	List<Map<String, Object>> listQuestion(Map<String, Object> paramMap);

	/** The question "id" followed by its answers. */
	List<Map<String, Object>> showSelectedAskAns(Map<String, Object> paramMap);
}
