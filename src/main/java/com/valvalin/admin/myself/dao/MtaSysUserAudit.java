package com.valvalin.admin.myself.dao;

import java.util.List;
import java.util.Map;

/**
 * Queries of the users to be reviewed.
 */
public interface MtaSysUserAudit {

	/** The users of the session user's groups (idList); paged. */
	List<Map<String, Object>> listAllUserForManager(Map<String, Object> map);

	int countAllUserForManager(Map<String, Object> map);
}
