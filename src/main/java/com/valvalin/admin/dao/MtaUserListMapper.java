package com.valvalin.admin.dao;

import java.util.List;
import java.util.Map;

/**
 * Queries over the users that the generated MtaSysUserMapper does not hold.
 */
public interface MtaUserListMapper {

	/** The number of users not deleted. */
	int countAllUser();

	/** The names of the functions the user's role may use. */
	List<String> listPermission(String username);

	/** A page (start, rows) of the users the filter keeps, with their department and position names. */
	List<Map<String, Object>> listUser(Map<String, Object> map);

	int listUserCount(Map<String, Object> map);

	/** A page of the users to choose from for a learning assignment. */
	List<Map<String, Object>> listUserForLearn(Map<String, Object> map);

	int listUserForLearnCount(Map<String, Object> map);

	/** The ids of the users in the given departments. */
	List<Integer> getMyChildrenUserID(List<Integer> groupIds);
}
