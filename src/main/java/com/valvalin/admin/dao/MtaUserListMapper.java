package com.valvalin.admin.dao;

import java.util.List;

/**
 * Queries over the users that the generated MtaSysUserMapper does not hold.
 */
public interface MtaUserListMapper {

	/** The number of users not deleted. */
	int countAllUser();

	/** The names of the functions the user's role may use. */
	List<String> listPermission(String username);
}
