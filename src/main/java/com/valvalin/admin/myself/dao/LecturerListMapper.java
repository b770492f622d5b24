package com.valvalin.admin.myself.dao;

import java.util.List;
import java.util.Map;

/**
 * The lecturer list of the lecturer screen.
 */
public interface LecturerListMapper {

	/** A page (start, rows) of the lecturers whose name holds "name" when given. */
	List<Map<String, Object>> findLecturerByPage(Map<String, Object> map);

	int findLecturerCount(Map<String, Object> map);
}
