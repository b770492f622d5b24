package com.valvalin.admin.myself.dao;

import java.util.List;
import java.util.Map;

/**
 * Learner counts of courses. Course order states: 0 not started, 2 studying, 1 finished, 4 passed.
 */
public interface CountMapper {

	/** One row (courseId, count) per course of "courseIdList": its learners, or with "statetype"
	 *  wxxcnt, xxzcnt, yxwcnt or tgcnt those not started, studying, finished or passed. */
	List<Map<String, Object>> getCountAndCourseIdList(Map<String, Object> map);
}
