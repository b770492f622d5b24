package com.valvalin.admin.dao;

import java.util.Map;

/**
 * The training cloud statistics: which users a published item (type 1: a course) reaches.
 */
public interface CountUserMapper {

	/** One row per user of userIdList for item cid of the given type. */
	int insertCountUser(Map<String, Object> map);
}
