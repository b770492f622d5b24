package com.valvalin.mta.dao;

import java.util.Map;

/**
 * Loads one news row by id; null when no row matches.
 */
public interface F050Mapper {
	/**
	 * 选择资讯
	 * 
	 * @param id
	 *            要查询的资讯ID
	 * @return 该自讯所有属性值
	 */
	public Map<String, Object> getNewsById(int id);
}
