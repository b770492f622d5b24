package com.valvalin.admin.myself.dao;

import com.valvalin.entity.MtaCertificates;
import com.valvalin.entity.MtaCourse;
import com.valvalin.entity.MtaCourseaccessories;
import com.valvalin.entity.MtaCourseware;
import com.valvalin.entity.MtaExamShijuan;

import java.util.List;
import java.util.Map;

/**
 * The course screens' queries: the course list, the pickers of papers, accessories, certificates
 * and coursewares, and the learners a course is given to.
 */
public interface MtaCourseListMapper {

	List<MtaCourse> listCourses(Map<String, Object> map);

	int countCourse(Map<String, Object> map);

	/** Base config 8: new courses count as reviewed. */
	int getReviewFlag();

	/** One course order per user of userIdList. */
	int saveUserCourseTs(Map<String, Object> map);

	/** The order of userId on courseId, or null. */
	Map<String, Object> findCourseOrderInfo(Map<String, Object> map);

	List<Map<String, Object>> listTestPaperByExample(Map<String, Object> map);

	List<Map<String, Object>> selectAccessoriesByExample(Map<String, Object> map);

	List<Map<String, Object>> selectCertByExample(Map<String, Object> map);

	List<MtaExamShijuan> listExamTestPapers(Map<String, Object> map);

	int countExamTestPaper(Map<String, Object> map);

	List<MtaCourseaccessories> listAccessories(Map<String, Object> map);

	int countAccessories(Map<String, Object> map);

	List<MtaCertificates> listCert(Map<String, Object> map);

	int countCert(Map<String, Object> map);

	List<MtaCourseware> listCourseware(Map<String, Object> map);

	int countCourseware(Map<String, Object> map);

	/** The learners of a course with their study progress. */
	List<Map<String, Object>> listSelectedUser(Integer cid);

	List<MtaCourseware> listCoursewares(Map<String, Object> map);
}
