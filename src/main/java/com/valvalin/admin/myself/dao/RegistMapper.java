package com.valvalin.admin.myself.dao;

import java.util.List;
import java.util.Map;

/**
 * Queries of the registration page.
 */
public interface RegistMapper {

	/** The positions a new user can choose: positionid, positionname. */
	List<Map<String, Object>> findPositionList();
}
