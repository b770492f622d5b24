package com.valvalin.admin.myself.dao;

import java.util.List;
import java.util.Map;

/**
 * Queries of the examinees of exams.
 */
public interface MtaExamKaoshiUserListMapper {

	/** The users put on the exam: userid, username, realname, groupname. */
	List<Map<String, Object>> getAddedUser(Integer ksid);

	/** Ids of the examinee rows still in the exam (state 3) whose exam has ended. */
	List<Integer> listExamUser();
}
