/*
 * Holds the cache names used by CacheService's @Cacheable annotations, which accept only
 * compile-time constants such as these static final strings.
 */
package com.valvalin.common.cacheValue;

public class CacheValueConstant {

	/**
	 * Keyed by config id. CACHE_USER_GROUP and CACHE_SHIJUAN are also keyed by an int argument,
	 * while the rest hold a single entry each.
	 */
	public static final String CACHE_BASE_CONFIG = "pxBaseConfigCache";
	public static final String CACHE_ADMIN_INSDATE = "pxAdminInsDate";
	public static final String CACHE_SYS_GROUP = "pxSysGroupCache";
	public static final String CACHE_USER_GROUP = "pxUserGroupCache";
	public static final String CACHE_COURSE_ACCESSORIES_CLASSIFY = "pxCourseAccessoriesClassyCache";
	public static final String CACHE_COURSE_WARE_CLASSIFY = "pxCourseWareClassifyCache";
	public static final String CACHE_COURSE_CLASSIFY = "pxCourseClassifyCache";
	public static final String CACHE_RESOURCE_CLASSIFY = "pxResourceClassifyCache";
	public static final String CACHE_SHITI_CLASSIFY = "pxShiTiClassifyCache";
	public static final String CACHE_SHITI_LEVEL_CLASSIFY = "pxShiTiLevelClassifyCache";
	public static final String CACHE_SHITI_KNOWLEDGE_CLASSIFY = "pxShiTiKnowledgeClassifyCache";
	public static final String CACHE_SHIJUAN_CLASSIFY = "pxShiJuanClassifyCache";
	public static final String CACHE_EXAM_CLASSIFY = "pxExamClassifyCache";
	/**
	 * Distinct from CACHE_SHIJUAN_CLASSIFY: it stores one paper per id, not the paper classify
	 * list.
	 */
	public static final String CACHE_SHIJUAN = "pxShiJuanCache";
	public static final String CACHE_EXERCISE_CLASSIFY = "pxExerciseClassifyCache";
}
