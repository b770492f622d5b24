package com.valvalin.admin.myself.dao;

import java.util.List;
import java.util.Map;

/**
 * The exam results: the sittings handed in, with their examinee, exam and paper. Give the list and
 * its count the same map so the total matches the filtered rows.
 */
public interface MtaExamChengjiListMapper {

	List<Map<String, Object>> listExamResults(Map<String, Object> map);

	int countExamResults(Map<String, Object> map);

	/** One result with its answers (daandata); null when there is no such sitting. */
	Map<String, Object> getExamResult(int id);
}
