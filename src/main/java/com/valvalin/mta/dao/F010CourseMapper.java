package com.valvalin.mta.dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**MtaFacFile
 * 课程
 * 
 *
 */
public interface F010CourseMapper {
	
	/**
	 * 根据条件，返回显示在课程列表页的课程信息
	 * @return
	 */
	public List<Map<String, Object>> getCourseByExample(Map<String, Object> map);

	/**
	 * 根据条件，返回显示在课程列表页右边的课程分类信息
	 * @return
	 */
	public List<Map<String, Object>> getKcClassifyByFid(Integer pid);
	/**
	 * 得到LIST某个数据集合中的总条数
	 * @param map
	 * @return
	 */
	public Integer getCourseByExampleCount(Map<String, Object> map);
	/**
	 * 获取课程信息
	 * 参数中课程status=1时只此只显示审核通过的课程和章节信息
	 * @param map
	 * @return
	 */
	public HashMap<String,Object> getCourseInfo(Map<String, Object> map);
	
	/**
	 * 获取章节信息
	 * 
	 * @param map
	 * @return
	 */
	public HashMap<String, Object> getChapterInfo(Map<String, Object> map);
	/**
	 * 获取课程进度
	 * 
	 * @param map
	 * @return
	 */
	public String getProgres(Map<String, Object> map);
	
	/**
	 * 获取课件信息
	 * 
	 * @param chapterId
	 * @return
	 */
	
	public Map<String, Object> getKejian(Integer chapterId);

	/**
	 * 获取课程评价
	 * 
	 * @param map
	 */
	public List<Map<String, Object>> getAppraise(Map<String, Object> map);
	
	/**
	 * 获取课程评论总数
	 * 
	 * @param map
	 * @return
	 */
	public Integer getAppraiseTotal(Map<String, Object> map);

	/**
	 * 获取课程笔记
	 * @param map
	 * @return
	 */
	public List<Map<String, Object>> getNote(Map<String, Object> map);
	
	/**
	 * 获取课程笔记总数
	 * @param map
	 * @return
	 */
	public Integer getNoteTotal(Map<String, Object> map);
	
	/**
	 * 获取课程提问
	 * @param map
	 * @return
	 */
	public List<Map<String, Object>> getAskqa(Map<String, Object> map);
	
	/**
	 * 获取课程提问内容
	 * @param map
	 * @return
	 */
	public List<Map<String, Object>> getAsk(Map<String, Object> map);
	
	/**
	 * 获取课程提问内容总数
	 * @param map
	 * @return
	 */
	public Integer getAskTotal(Map<String, Object> map);
	
	/**
	 * 获取课程解答内容
	 * @param map
	 * @return
	 */
	public List<Map<String, Object>> getAnswer(Map<String, Object> map);

	/**
	 * 获取课程附件
	 * @param map
	 * @return
	 */
	public List<Map<String, Object>> getAnnex(Map<String, Object> map);
	
	/**
	 * 获取第一个附件ID用逗号分隔
	 * @param map
	 * @return
	 */
	public String getAnnexIdList(Map<String, Object> map);

	/**
	 * 获取课程考试ID
	 * 
	 * @param map
	 * @return
	 */
	public Map<String, Object> getExam(Map<String, Object> map);

	/**
	 * 获取视频课件播放路径信息
	 * @param map
	 * @return
	 */
	public Map<String, Object> getVideoUrl(Map<String, Object> map);
	
	/**
	 * 获取课程信息
	 * 
	 * @param map
	 * @return
	 */
	public Map<String, Object> getCourse(Map<String, Object> map);
	
	/**
	 * 修改记录播放视频时的播放进度
	 * @param map
	 */
	public int updateProgres(Map<String, Object> map);
	
	/**
	 * 保存课程提问	
	 * @param map
	 */
	public void saveAsk(Map<String, Object> map);
	
	/**
	 * 保存课程解答	
	 * @param map
	 */
	public void saveAnswer(Map<String, Object> map);
	
	/**
	 * 保存课程笔记
	 * @param map
	 */
	public void saveNote(Map<String, Object> map);

	/**
	 * 更改用户课程状态
	 * @param map
	 */
	public int updateCourseStatus(Map<String, Object> map);

	/**
	 * 查找课程分类
	 * @param id
	 * @return
	 */
	public List<Integer> findCourseClassify(Integer id);


	//查询订单
	public int countOrder(Map<String, Object> map);


	/**获取订单信息
	 * @param map
	 * @return
	 */
	public HashMap<String, Object> getOrder(Map<String, Object> map);
	
	/**获取课程包信息
	 * @param map
	 * @return
	 */
	public HashMap<String, Object> getCourseInfoByPlay(Map<String, Object> map);
	/**
	 * 获取课程时间
	 */
	public HashMap<String, Object> compareTime(Map<String, Object> map);
	
	/**
	 * 获取当前课程、用户的学习状态
	 * @param courseId
	 * @param userId
	 * @return
	 */
	public HashMap<String,Object> getCourseState(@Param("courseId")Integer courseId, @Param("userId")Integer userId);

    /**
     * 根据uuid查找消息推送
     * @param map
     * @return
     */
    public Map<String, Object> selectByUuid(Map<String, Object> map);

    /**
     * 消息推送中心 根据session
     */
    public int updateStateByStudy(Map<String, Object> map);

    /**
	 * 获取视频播放问题信息
	 * @param map
	 * @return
	 */
	public List<Map<String, Object>> getVideoQuestions(Map<String, Object> map);

	/**
	 * 获取用户课程进度
	 * @param map
	 * @return
	 */
	public String getUserCourseProgres(Map<String, Object> map);

	/**
	 * 获取课程学分类型
	 * @param map
	 * @return
	 */
	public int getCourseCreditType(Map<String, Object> map);

	/**
	 * 获取课程状态类型
	 * @param map
	 * @return
	 */
	public int getCourseStateType(Map<String, Object> map);
}
