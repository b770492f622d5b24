package com.valvalin.common.base;

import com.valvalin.common.util.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the controllers: the request helpers of BaseService, plus the request parameters as a
 * map and the paging of list queries.
 */
public class BaseController extends BaseService {

	/**
	 * The request parameters; a parameter sent several times is joined with commas.
	 */
	public Map<String, Object> getParamsToMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		for (Map.Entry<String, String[]> entry : getRequest().getParameterMap().entrySet()) {
			map.put(entry.getKey(), String.join(",", entry.getValue()));
		}
		return map;
	}

	/**
	 * Turns the "page" (from 1) and "rows" (page size) parameters into the "start" offset and the
	 * "rows" size that the list SQL puts in its LIMIT.
	 */
	public Map<String, Object> setPage(Map<String, Object> map) {
		int page = toInt(map.get("page"), 1);
		int rows = toInt(map.get("rows"), Constant.PAGE_SIZE);
		map.put("start", (Math.max(page, 1) - 1) * rows);
		map.put("rows", rows);
		return map;
	}

	private static int toInt(Object value, int defaultValue) {
		if (value == null || "".equals(value.toString().trim())) {
			return defaultValue;
		}
		return Integer.parseInt(value.toString().trim());
	}
}
