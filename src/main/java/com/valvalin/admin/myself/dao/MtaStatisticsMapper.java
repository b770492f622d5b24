package com.valvalin.admin.myself.dao;

import java.util.List;
import java.util.Map;

/**
 * Queries of the statistics of users, exams and wrong answers. Lists are paged when the map holds
 * "start" and "rows", and whole otherwise (the exports). Examinee states: 2 not started, 3 in the
 * exam, 4 handed in; an examinee passed with a handed-in score of at least the exam's okrate.
 */
public interface MtaStatisticsMapper {

	/** Per user (userId, userName, realName, groupName): exams handed in (kscnt), courses (kccnt),
	 *  certificates (zscnt), credit; by username, realname, departments groupids, the session user
	 *  "userid" and the departments "idList" the user looks after, or the one user "userId". */
	List<Map<String, Object>> listUserStatistics(Map<String, Object> map);

	int countUserStatistics(Map<String, Object> map);

	/** The handed-in exams of the user "userId", or of the users "userIdList". */
	List<Map<String, Object>> listUserExam(Map<String, Object> map);

	int countUserExam(Map<String, Object> map);

	/** The courses of the user "userId" (or "userIdList"), with their progress studyProgres. */
	List<Map<String, Object>> listUserCourse(Map<String, Object> map);

	int countUserCourse(Map<String, Object> map);

	/** The certificates of the user "userId" (or "userIdList"). */
	List<Map<String, Object>> listUserCertificate(Map<String, Object> map);

	int countUserCertificate(Map<String, Object> map);

	/** The credits the user "userId" (or "userIdList") earned by passing exams and courses; their
	 *  source in Chinese when "languagetype" is 1. */
	List<Map<String, Object>> listUserCredit(Map<String, Object> map);

	int countUserCredit(Map<String, Object> map);

	/** The exams (ksid, name, okrate, times, pass rate jgl) by name and the creators' departments
	 *  idList, or the one exam "ksid". */
	List<Map<String, Object>> listExamStatistics(Map<String, Object> map);

	/** The number of exams by name and idList (not by ksid). */
	int countExamStatistics(Map<String, Object> map);

	/** Users of the exam "ksid" who handed it in. */
	int getSks(Map<String, Object> map);

	/** Of them, those with a score of at least "okrate". */
	int getJg(Map<String, Object> map);

	/** The users of the exam "ksid"; paged. */
	List<Map<String, Object>> listShouldExam(Map<String, Object> map);

	int countShouldExam(Map<String, Object> map);

	/** Of them, those who handed it in. */
	List<Map<String, Object>> listActualExam(Map<String, Object> map);

	int countActualExam(Map<String, Object> map);

	/** Of them, those who passed. */
	List<Map<String, Object>> findExamJg(Map<String, Object> map);

	int findExamJgCount(Map<String, Object> map);

	/** Of them, those who have not sat it. */
	List<Map<String, Object>> listUncommittedExam(Map<String, Object> map);

	int countUncommittedExam(Map<String, Object> map);

	/** The same four lists whole, for the export. */
	List<Map<String, Object>> findyksList(Map<String, Object> map);

	List<Map<String, Object>> findsjList(Map<String, Object> map);

	List<Map<String, Object>> findjgList(Map<String, Object> map);

	List<Map<String, Object>> findwcjList(Map<String, Object> map);

	/** The users of the exam "ksid" by their best handed-in score (fenshu), highest first. */
	List<Map<String, Object>> listRankExam(Map<String, Object> map);

	/** The handed-in sittings of the exam "ksid". */
	List<Map<String, Object>> getExamDetail(Map<String, Object> map);

	/** Per exam and question: the wrong answers collected (errortimes) and how often it was answered
	 *  (totalcount), most wrong first; by exam classify ksCId, question classify stCId, knowledge
	 *  knoCId and the exam creators' departments idList. */
	List<Map<String, Object>> listErrorTestQuestions(Map<String, Object> map);

	int countErrorTestQuestions(Map<String, Object> map);

	/** Who answered the question "qsnid" of the exam "ksid" wrong, in the departments "groupids":
	 *  the right answer daan and theirs ksdaan. */
	List<Map<String, Object>> getErrorUser(Map<String, Object> map);

	/** The handed-in sittings whose wrong answers are not collected yet: id, ksid, userId, daandata,
	 *  rdaandata. */
	List<Map<String, Object>> getExamKaoshiUser();

	/** Marks the wrong answers of the sitting as collected. */
	int updateExamKaoshiUser(int id);

	/** Course statistics (courseId, name, classifyName, period, average appraise) by courseId, name
	 *  and the classify ids "idList"; paged. */
	List<Map<String, Object>> listCourseStatistics(Map<String, Object> map);

	int countCourseStatistics(Map<String, Object> map);

	/** The learners of the course "courseId" or of the courses "courseIdList", in the course order
	 *  state "state" when given: userName, realName, courseName, studyProgres, their appraise and content. */
	List<Map<String, Object>> listStatisticsCourseUser(Map<String, Object> map);

	int countStatisticsCourseUser(Map<String, Object> map);

	/** The appraisals of the course "courseId"; paged. */
	List<Map<String, Object>> listStatisticsCourseAppraise(Map<String, Object> map);

	int countStatisticsCourseAppraise(Map<String, Object> map);

	/** The months (yyyy-MM) of the year "year", this year when none is given. */
	List<String> createPeriod(Map<String, Object> map);

	/** Per month of createPeriod: users registered, users active (project log), course orders,
	 *  exams handed in, resources, questions and answers, certificates issued. */
	List<Integer> listBigDataRegist(Map<String, Object> map);

	List<Integer> listBigDataLogin(Map<String, Object> map);

	List<Integer> listBigDataCourse(Map<String, Object> map);

	List<Integer> listBigDataExam(Map<String, Object> map);

	List<Integer> listBigDataResource(Map<String, Object> map);

	List<Integer> listBigDataAskanswer(Map<String, Object> map);

	List<Integer> listBigDataCertificates(Map<String, Object> map);

	/** Exam figures of the users of the departments "groupids" (or the one department "groupId"):
	 *  usercnt, examinees yks, handed in sks, passed jg; of the exam "ksid" when given. */
	Map<String, Object> findGroupKSList(Map<String, Object> map);

	/** Course figures of the same users: learners xxcnt, not started wxxcnt, studying xxzcnt,
	 *  finished yxwcnt, passed tgcnt; of the course "courseId" when not 0. */
	Map<String, Object> findGroupCourseList(Map<String, Object> map);

	/** The courses (courseId, courseName) not deleted ("del") made by the session user "userid" or
	 *  by the users of the departments "idList" the user looks after. */
	List<Map<String, Object>> listCourseNameAll(Map<String, Object> map);
}
