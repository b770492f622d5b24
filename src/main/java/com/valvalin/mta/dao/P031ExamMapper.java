package com.valvalin.mta.dao;

import java.util.List;
import java.util.Map;

/**
 * 考试数据操作
 *
 */
public interface P031ExamMapper {

	/**
	 * 
	 * 返回显示考试数据
	 * @param map
	 * @return
	 */
	public List<Map<String, Object>> findExam(Map<String, Object> map);
	/**
	 * 得到LIST某个数据集合中的总条数
	 * 
	 * @param map
	 * @return
	 */
	public int findExamCount(Map<String, Object> map);
}
