/*
 * Serves reference data through Spring's cache, where each @Cacheable method reaches CacheMapper
 * only on a cache miss and otherwise returns the stored value. The int-argument variants take a
 * cached flat list and hand it, with an id, to TreeListUtil to get a list of ids. These variants
 * call the cached methods through the injected cacheService rather than this, because Spring's
 * proxy-based caching only intercepts calls that enter through the bean reference. Cached values
 * stay until their entry is evicted, so later data changes are not seen before then.
 */
package com.valvalin.common.cacheService;

import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheMapper.CacheMapper;
import com.valvalin.common.cacheValue.CacheValueConstant;
import com.valvalin.common.util.TreeListUtil;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Component;

@Component
public class CacheService extends BaseService{

	/**
	 * Only reached on a cache miss of the annotated method that calls it.
	 */
	@Resource
	private CacheMapper mapper;

	@Resource
	private CacheService cacheService;

	/**
	 * 得到基本配置信息
	 * @return
	 */
	@Cacheable(value = CacheValueConstant.CACHE_BASE_CONFIG, key = "#id")
	public Map<String,Object> getBaseConfig(int id){
		return mapper.getBaseConfig(id);
	}

	/**
	 * 管理员配置信息存储最新更改时间
	 * @return
	 */
	@Cacheable(value = CacheValueConstant.CACHE_ADMIN_INSDATE)
	public Date getAdminInsDate(){
		// With no key attribute and no parameters, the cache holds a single entry for this date.
		return mapper.getAdminInsDate();
	}

	/**
	 * 得到系统部门信息
	 * @return
	 */
	@Cacheable(value = CacheValueConstant.CACHE_SYS_GROUP)
	public List<Map<String,Object>> getSysGroup(){
		return mapper.getSysGroup();
	}

	/**
	 * 通过当前部门Id得到的树形结构
	 * @param groupId
	 * @return
	 */
	public List<Integer> getSysGroup(int groupId){

		// Uses getGroupIdList, not getClassifyIdList, on the full cached group list.
		return TreeListUtil.getGroupIdList(cacheService.getSysGroup(), groupId);
	}
	/**
	 * 得到用户部门的信息
	 * @param userid
	 * @return
	 */
	@Cacheable(value = CacheValueConstant.CACHE_USER_GROUP,key = "#userid")
	public List<Integer> getUserGroup(int userid){
		Map<String,Object> userGroupMap = mapper.getUserGroup(userid);
		// No row, or an empty groupid string, yields null instead of an empty list.
		if(userGroupMap==null||"".equals(userGroupMap.get("groupid").toString())){
			return null;
		}else{
			// For example "3,7,12" splits into [3, 7, 12], kept in string order.
			String[] groupidArray = userGroupMap.get("groupid").toString().split(",");
			List<Integer> groupidList = new LinkedList<Integer>();
			for(String groupidStr : groupidArray){
				// parseInt throws NumberFormatException on any part that is not a plain integer,
				// so the call fails and nothing is cached.
				groupidList.add(Integer.parseInt(groupidStr));
			}
			return groupidList;
		}
	}

	/**
	 * 课程附件分类缓存
	 * @return
	 */
	@Cacheable(value = CacheValueConstant.CACHE_COURSE_ACCESSORIES_CLASSIFY)
	public List<Map<String,Object>> listAccessoriesClassify(){
		return mapper.getCourseAccessoriesClassify();
	}

	/**
	 * 通过当前课程附件分类Id得到的课程附件分类树形结构
	 * @param classifyId
	 * @return
	 */
	public List<Integer> getCourseAccessoriesClassify(int classifyId){

		// Each classify lookup follows this pattern: the list comes from the cache via the proxy,
		// and only the tree walk runs per call.
		return TreeListUtil.getClassifyIdList(cacheService.listAccessoriesClassify(), classifyId);
	}

	/**
	 * 课件分类缓存
	 * @return
	 */
	@Cacheable(value = CacheValueConstant.CACHE_COURSE_WARE_CLASSIFY)
	public List<Map<String,Object>> listCoursewareClassify(){
		return mapper.listCoursewareClassify();
	}

	/**
	 * 通过当前课件分类Id得到的课件分类树形结构
	 * @param classifyId
	 * @return
	 */
	public List<Integer> getCourseWareClassify(int classifyId){
			return TreeListUtil.getClassifyIdList(cacheService.listCoursewareClassify(), classifyId);	
	}

	/**
	 * 课程分类缓存
	 * @return
	 */
	@Cacheable(value = CacheValueConstant.CACHE_COURSE_CLASSIFY)
	public List<Map<String,Object>> listCourseClassify(){
		return mapper.getCourseClassify();
	}

	/**
	 * 通过当前课程分类Id得到的课程分类树形结构
	 * @param classifyId
	 * @return
	 */
	public List<Integer> getCourseClassify(int classifyId){
			return  TreeListUtil.getClassifyIdList(cacheService.listCourseClassify(), classifyId);
	}

	/**
	 * 课程资料分类缓存
	 * @return
	 */
	@Cacheable(value = CacheValueConstant.CACHE_RESOURCE_CLASSIFY)
	public List<Map<String,Object>> listResourcesClassify(){
		return mapper.getResourceClassify();
	}

	/**
	 * 通过当前资料分类Id得到的资料分类树形结构
	 * @param classifyId
	 * @return
	 */
	public List<Integer> getResourceClassify(int classifyId){
		return TreeListUtil.getClassifyIdList(cacheService.listResourcesClassify(), classifyId);	
	}

	/**
	 * 试题分类缓存
	 * @return
	 */
	@Cacheable(value = CacheValueConstant.CACHE_SHITI_CLASSIFY)
	public List<Map<String,Object>> listQuestionsClassify(){
		return mapper.listQuestionsClassify();
	}

	/**
	 * 通过当前试题分类Id得到的试题分类树形结构
	 * @param classifyId
	 * @return
	 */
	public List<Integer> listQuestionsClassify(int classifyId){
		// Overloads the no-argument listQuestionsClassify; the int parameter selects this uncached
		// tree variant.
		return TreeListUtil.getClassifyIdList(cacheService.listQuestionsClassify(), classifyId);
	}


	/**
	 * 试题难易度分类缓存
	 * @return
	 */
	@Cacheable(value = CacheValueConstant.CACHE_SHITI_LEVEL_CLASSIFY)
	public List<Map<String,Object>> listLevelClassify(){
		return mapper.listLevelClassify();
	}

	/**
	 * 通过当前试题难易度分类Id得到的难易度分类树形结构
	 * @param classifyId
	 * @return
	 */
	public List<Integer> listLevelClassify(int classifyId){
		return TreeListUtil.getClassifyIdList(cacheService.listLevelClassify(), classifyId);
	}


	/**
	 * 试题知识点分类缓存
	 * @return
	 */
	@Cacheable(value = CacheValueConstant.CACHE_SHITI_KNOWLEDGE_CLASSIFY)
	public List<Map<String,Object>> listKnowledgeClassify(){
		return mapper.listKnowledgeClassify();
	}

	/**
	 * 通过当前试题知识点分类Id得到的试题分类树形结构
	 * @param classifyId
	 * @return
	 */
	public List<Integer> getShiTiKnowledgeClassify(int classifyId){
		return TreeListUtil.getClassifyIdList(cacheService.listKnowledgeClassify(), classifyId);
	}

	/**
	 * 试卷的分类缓存
	 * @return
	 */
	@Cacheable(value = CacheValueConstant.CACHE_SHIJUAN_CLASSIFY)
	public List<Map<String,Object>> listPapersClassify(){
		return mapper.listPapersClassify();
	}

	/**
	 * 通过试卷分类的id得到的试卷分类树形结构
	 * @param classifyId
	 * @return
	 */
	public List<Integer> getShiJuanClassify(int classifyId){
		return TreeListUtil.getClassifyIdList(cacheService.listPapersClassify(), classifyId);
	}
	
	/**
	 * 考试的分类缓存
	 * @return
	 */
	@Cacheable(value = CacheValueConstant.CACHE_EXAM_CLASSIFY)
	public List<Map<String,Object>> listExamClassify(){
		return mapper.listExamClassify();
	}
	
	/**
	 * 练习的分类缓存
	 * @return
	 */
	@Cacheable(value = CacheValueConstant.CACHE_EXERCISE_CLASSIFY)
	public List<Map<String,Object>> listExerciseClassify(){
		return mapper.listExerciseClassify();
	}

	public List<Integer> getExerciseClassify(int classifyId){
		// No @Cacheable here, so the id list is recomputed from the cached rows on every call.
		return TreeListUtil.getClassifyIdList(cacheService.listExerciseClassify(), classifyId);
	}
	
	/**
	 * 通过考试分类的id得到的考试分类树形结构
	 * @param classifyId
	 * @return
	 */
	public List<Integer> listExamClassify(int classifyId){
		// Same name as the cached listExamClassify() but a separate, uncached overload.
		return TreeListUtil.getClassifyIdList(cacheService.listExamClassify(), classifyId);
	}
	
	/**
	 * 通过试卷id得到的试卷信息缓存
	 * @param sjId
	 * @return
	 */
	@Cacheable(value = CacheValueConstant.CACHE_SHIJUAN,key = "#sjId")
	public Map<String, Object> getUserShiJuan(int sjId) {
		// Cached per paper id, so each distinct sjId adds an entry.
		return mapper.getUserShiJuan(sjId);
	}


}
