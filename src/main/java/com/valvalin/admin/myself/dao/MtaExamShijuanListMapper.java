package com.valvalin.admin.myself.dao;

import java.util.List;
import java.util.Map;

/**
 * Queries of the test paper list.
 */
public interface MtaExamShijuanListMapper {

	/** One page (start, rows) of the papers not marked "del", filtered by name and sjclassifyid, of the
	 *  user and of the users of the user's groups (idList). */
	List<Map<String, Object>> listAllPapers(Map<String, Object> map);

	int countAllPapers(Map<String, Object> map);

	/** How many exams, exercises, daily practices and courses not removed use the paper. */
	int CheckSjUsed(int sjid);

	/** The paper sjid, not removed, with its sections, rules and questions. */
	Map<String, Object> getPracticeTestPaper(Map<String, Object> map);
}
