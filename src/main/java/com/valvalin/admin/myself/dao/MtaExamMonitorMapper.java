package com.valvalin.admin.myself.dao;

import java.util.List;
import java.util.Map;

/**
 * Queries of the exam monitor. Examinee states: 2 not started, 3 in the exam, 4 handed in.
 */
public interface MtaExamMonitorMapper {

	/** The exams the user "userid" made, or the one "kaoshiId" of them; paged. */
	List<Map<String, Object>> listExam(Map<String, Object> map);

	int listExamCount(Map<String, Object> map);

	/** Examinees of the exam "ksid". */
	int getZrs(Map<String, Object> map);

	/** Of them, not started. */
	int getWks(Map<String, Object> map);

	/** Of them, in the exam. */
	int getKsz(Map<String, Object> map);

	/** Of them, handed in. */
	int getYjj(Map<String, Object> map);

	/** kaoshiId and kaoshiName of every exam. */
	List<Map<String, Object>> listExamName();

	/** The users of the exam "ksid" who have not sat it, in the departments "groupids"; paged. */
	List<Map<String, Object>> listNotTestUser(Map<String, Object> map);

	int listNotTestUserCount(Map<String, Object> map);

	/** The same users for the export, with the exam; gender in Chinese when "languagetype" is 1. */
	List<Map<String, Object>> listExportTestUser(Map<String, Object> map);

	/** Hands in the exam of everyone still in the exam ksid. */
	int updAllToStop(int ksid);
}
