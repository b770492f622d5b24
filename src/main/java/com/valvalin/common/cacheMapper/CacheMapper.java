/*
 * Declares the lookups that CacheService wraps in caches: base config by id, the admin change
 * date, groups, a user's group ids, the classify lists and a paper by id. Rows come back as
 * key/value maps, and CacheService reads the "groupid" entry of getUserGroup as a comma-separated
 * id string.
 */
package com.valvalin.common.cacheMapper;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface CacheMapper {

	/*-------------------
	--  基本配置信息
	-------------------*/
	Map<String,Object> getBaseConfig(int id);


	/*--------------------
	--  修改教育机构时间
	-------------------*/
	Date getAdminInsDate();

	/*-------------------
	--  部门管理
	-------------------*/
	List<Map<String,Object>> getSysGroup();

	/*---------------------------------
	--  用户部门
	---------------------------------*/
	Map<String,Object> getUserGroup(int userid);

	/*---------------------------------
	-- 分类 
	---------------------------------*/
	List<Map<String,Object>> getCourseAccessoriesClassify();

	/**
	 * Feeds CacheService.listCoursewareClassify, which passes the rows to TreeListUtil.
	 */
	List<Map<String,Object>> listCoursewareClassify();

	/*-----------------
	--  课程分类
	-----------------*/
	List<Map<String,Object>> getCourseClassify();

	/*-----------------
	--  资料分类
	-----------------*/
	List<Map<String,Object>> getResourceClassify();

	/*-----------------
	--  试题分类
	-----------------*/
	List<Map<String,Object>> listQuestionsClassify();

	/*----------------------
	--  试题难度级别分类
	---------------------*/
	List<Map<String,Object>> listLevelClassify();

	/*----------------------
	--  试题知识点分类
	---------------------*/
	List<Map<String,Object>> listKnowledgeClassify();

	/*-----------------
	--  试卷分类
	-----------------*/
	List<Map<String,Object>> listPapersClassify();

	/*-----------------
	--  考试分类
	-----------------*/
	List<Map<String,Object>> listExamClassify();

	/**
	 * Cached per sjId by CacheService.getUserShiJuan.
	 */
	Map<String,Object> getUserShiJuan(int sjId);

	/**
	 * Backs the exercise classify cache and getExerciseClassify.
	 */
	List<Map<String,Object>> listExerciseClassify();
}
