/*
 * Declares MyBatis queries for daily practices and their results, each a row list paired with a
 * count taking the same kind of filter map.
 */
package com.valvalin.admin.myself.dao;

import java.util.List;
import java.util.Map;

public interface T100DailyPracticeMapper {

	List<Map<String, Object>> listDailyPractice(Map<String, Object> paramMap);

	int countDailyPractice(Map<String, Object> paramMap);

	List<Map<String, Object>> listDailyPracticeResult(Map<String, Object> paramMap);

	int countDailyPracticeResult(Map<String, Object> paramMap);
}
