package com.valvalin.admin.myself.dao;

import com.valvalin.entity.MtaExamKaoshi;

import java.util.List;
import java.util.Map;

/**
 * Queries of the exam list and the exam form.
 */
public interface MtaExamKaoShiListMapper {

	/** The exams not marked "del", filtered by name, ksClassifyId and the creators' groups idList; paged. */
	List<Map<String, Object>> listAllExam(Map<String, Object> map);

	int countAllExam(Map<String, Object> map);

	/** The exam "ksid" unless it is marked "del". */
	MtaExamKaoshi getExamById(Map<String, Object> map);

	/** sjid and name of the papers with these ids. */
	List<Map<String, Object>> selectShiJuanByExample(List<Integer> idList);
}
