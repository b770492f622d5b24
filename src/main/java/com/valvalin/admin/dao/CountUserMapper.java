package com.valvalin.admin.dao;

import java.util.Map;

/**
 * The users counted for content shown on the phone: one row per user of a course (type 1), exam
 * (type 2) or exercise (type 3), cid being that content's id.
 */
public interface CountUserMapper {

	/** Rows for "type" and "cid": one per id of "userIdList"; with none, one per user for an exam open to all. */
	int insertCountUser(Map<String, Object> map);

	int deleteBycid(Integer cid);
}
