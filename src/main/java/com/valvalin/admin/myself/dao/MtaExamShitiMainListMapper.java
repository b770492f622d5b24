package com.valvalin.admin.myself.dao;

import java.util.List;
import java.util.Map;

/**
 * Queries of the question bank. A question row holds the main columns and, from its type's data
 * table, xx (options), daan (answer; the blanks' JSON for fill-in questions), kongs, jieda
 * (explanation) and data (a passage's child questions); absent values are left out of the map.
 */
public interface MtaExamShitiMainListMapper {

	/** One page (start, rows) of the questions that the filters in map select. */
	List<Map<String, Object>> listAllQsn(Map<String, Object> map);

	int listAllQsnCount(Map<String, Object> map);

	/** How many test papers not deleted hold the given text in their questions. */
	int checkUsed(String qsnStr);

	List<Map<String, Object>> getRadioQsn(Map<String, Object> map);

	List<Map<String, Object>> getSelectQsn(Map<String, Object> map);

	List<Map<String, Object>> getJudgeQsn(Map<String, Object> map);

	List<Map<String, Object>> getInBlankQsn(Map<String, Object> map);

	List<Map<String, Object>> getShortAnswerQsn(Map<String, Object> map);

	List<Map<String, Object>> getReadQsn(Map<String, Object> map);

	/** How many questions the filters select, by classifyids and knowledgeids. */
	int countRandomQsn(Map<String, Object> map);

	/** randnum questions drawn at random from those the filters select. */
	List<Map<String, Object>> listSjQsn(Map<String, Object> map);

	/** randnum questions of a paper's rule (type, level, classifyid and knowledgeid lists) drawn at random. */
	List<Map<String, Object>> listQsnInidsForSj(Map<String, Object> map);

	/** The question rows the filters (ids among them) select, by type when typeOrder is set. */
	List<Map<String, Object>> listQsnInids(Map<String, Object> map);
}
