package com.valvalin.admin.myself.dao;

import com.valvalin.entity.MtaCourseTodayLive;

import java.util.List;
import java.util.Map;

/**
 * The paged list of today's live courses.
 */
public interface MtaLiveCourseListMapper {

	List<MtaCourseTodayLive> listLiveCourses(Map<String, Object> map);

	int countLiveCourse(Map<String, Object> map);
}
