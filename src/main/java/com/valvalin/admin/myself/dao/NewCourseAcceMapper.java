package com.valvalin.admin.myself.dao;

import java.util.Map;

/**
 * Lookups of the courseware, course, resource and course accessories classify nodes (B020). The
 * get methods answer the node's row (classifyid, upid, name, sort), or null; the count methods how
 * many other nodes under the map's upid carry the map's name (map keys classifyid, name, upid).
 */
public interface NewCourseAcceMapper {

	Map<String, Object> getCoursewareClassifyUpid(int classifyid);

	Map<String, Object> getCourseClassifyUpid(int classifyid);

	Map<String, Object> getResourceClassifyUpid(int classifyid);

	Map<String, Object> getAccessoriesClassifyUpid(int classifyid);

	int countCoursewareClassifyName(Map<String, Object> map);

	int countCourseClassifyName(Map<String, Object> map);

	int countResourceClassifyName(Map<String, Object> map);

	int countAccessoriesClassifyName(Map<String, Object> map);
}
