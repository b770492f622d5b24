package com.valvalin.admin.dao;

import java.util.Map;

/**
 * The count table of who is given a course (type 1), an exam (type 2) or an exercise (type 3):
 * one row per user, cid naming the course, exam or exercise.
 */
public interface CountUserMapper {

	int deleteBycid(int cid);

	/** One row per id of userIdList, with the map's type and cid. */
	int insertCountUser(Map<String, Object> map);
}
