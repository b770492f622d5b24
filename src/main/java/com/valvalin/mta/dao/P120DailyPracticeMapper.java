package com.valvalin.mta.dao;

import java.util.List;
import java.util.Map;

/**
 * 获取pc每日一练的DAO
 */
public interface P120DailyPracticeMapper {

	/**根据查询条件，查询数据数量
	 * @param search_map
	 * @return
	 */
	public int countDailyPractice(Map<String, Object> search_map);

	/**根据查询条件，返回今日问题
	 * @param search_map
	 * @return
	 */
	public List<Map<String, Object>> listDailyPractice(Map<String, Object> search_map);
}
