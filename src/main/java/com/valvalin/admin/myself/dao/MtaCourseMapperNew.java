package com.valvalin.admin.myself.dao;

import java.util.List;
import java.util.Map;

/**
 * Queries of the courses to be reviewed.
 */
public interface MtaCourseMapperNew {

	/** The courses not marked "del", by kcclassifyId and the creators' groups idList; paged. */
	List<Map<String, Object>> listAllCourse(Map<String, Object> map);

	int countAllCourse(Map<String, Object> map);
}
