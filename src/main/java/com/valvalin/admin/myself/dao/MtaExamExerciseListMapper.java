package com.valvalin.admin.myself.dao;

import java.util.List;
import java.util.Map;

/**
 * Queries of the exercise list; the list and its count take the same map.
 */
public interface MtaExamExerciseListMapper {

	/** The exercises the session user may see (userid, idList), filtered and paged (start, rows). */
	List<Map<String, Object>> listExercise(Map<String, Object> map);

	int countListExercise(Map<String, Object> map);
}
