/*
 * Lists the logged-in user's daily practices as a page of rows with a total count, and previews a
 * single practice through the same list query.
 */
package com.valvalin.mta.service;

import com.valvalin.common.base.BaseService;
import com.valvalin.mta.dao.P120DailyPracticeMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class P120Service extends BaseService {

	@Resource
	private P120DailyPracticeMapper mapper;

	public Map<String, Object> listDailyPractice(Map<String, Object> map) {
		map.put("userid", getSessionUser().getUserid());
		List<Map<String, Object>> msgList = mapper.listDailyPractice(map);
		// The count runs on the same map as the list, so the total matches the filters used for
		// the rows.
		int total = mapper.countDailyPractice(map);
		Map<String, Object> msgMap = new HashMap<String, Object>();
		msgMap.put("total", total);
		msgMap.put("rows", msgList);
		return msgMap;
	}

	public Map<String, Object> previewDailyPractice(Map<String, Object> map) {
		List<Map<String, Object>> list = mapper.listDailyPractice(map);
		// This query gets only the caller's map, with no session user id added. It returns the
		// first row, or an empty map when nothing matches.
		return list.size() > 0 ? list.get(0) : new HashMap<String, Object>();
	}

}
