package com.valvalin.admin.myself.dao;

import java.util.List;
import java.util.Map;

/**
 * Queries of the test paper list.
 */
public interface MtaExamShijuanListMapper {

	/** The papers not marked "del", by sjclassifyid and the creators' groups idList; paged. */
	List<Map<String, Object>> listAllPapers(Map<String, Object> map);

	int countAllPapers(Map<String, Object> map);
}
