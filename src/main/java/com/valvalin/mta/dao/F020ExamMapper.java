package com.valvalin.mta.dao;

import com.valvalin.entity.MtaExamShijuanWithBLOBs;

import java.util.List;
import java.util.Map;

/**
 * 考试数据操作
 *
 */
public interface F020ExamMapper {

	/**
	 * Loads one exam paper, including its large-object columns, by id. MyBatis returns null when
	 * no row matches, so callers must check before use.
	 */
	public MtaExamShijuanWithBLOBs selectByPrimaryKey(Integer id);
	
	/**
	 * Each row comes back as a map keyed by column name or alias, and an empty list means no
	 * match. Pass the same map to getExamByExampleCount so the page and its total agree.
	 */
	public List<Map<String, Object>> getExamByExample(Map<String, Object> map);
	/**
	 * 得到LIST某个数据集合中的总条数
	 * 
	 * @param map
	 * @return
	 */
	public Integer getExamByExampleCount(Map<String, Object> map);

	/**
	 * 
	 * 返回显示考试数据
	 * @param map
	 * @return
	 */
	public List<Map<String, Object>> showExam(Map<String, Object> map);
	/**
	 * 获取考试状态
	 * @param map
	 * @return
	 */
	public Map<String, Object> getStatus(Map<String, Object> map);

	/**
	 * 获取考试状态
	 * @param map
	 * @return
	 */
	public Map<String, Object> getNoAssignmentStatus(Map<String, Object> map);
	/**
	 * 更改考试状态、给用户发证书
	 * @param map
	 */
	public int IssuingCerts(Map<String, Object> map);
	
	/**
	 * 课程图片
	 * @param map
	 * @return
	 */
	public Map<String, Object> getCourseOrderInfo(Map<String, Object> map);
	
	/**
	 * 用户课程考试完成后向用户发证书
	 * @param map
	 * @return
	 */
	public int courseIssuingCerts(Map<String, Object> map);
	
	/**
	 * 随机获取试卷ID
	 * @param id
	 */
	public int getRandSjId(int id);
	
	/**
	 * 当用户考试通过后改用户的学习时间 = 学习时间+累计学习时间
	 * @param map
	 */
	public int updUserCredit(Map<String, Object> map);
	
	/**
	 * 获取证书类型
	 * @param map
	 * @return
	 */
	public int getCertType(Map<String, Object> map);

	/**
	 * 获取学分类型
	 * @param map
	 * @return
	 */
	public int getCreditType(Map<String, Object> map);

	/**
	 * 根据考试ID获取考试考试类型
	 * @param map
	 * @return
	 */
	public Map<String, Object> findExamInfo(Map<String, Object> map);
}
