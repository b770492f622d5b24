/*
 * MtaExamKsClassify rows through MyBatis: count, delete, two inserts, list and update by key.
 * Results are rows counted or affected; on no match the list is empty, never null.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaExamKsClassify;
import com.valvalin.entity.MtaExamKsClassifyExample;

import java.util.List;

public interface MtaExamKsClassifyMapper {

	int countByExample(MtaExamKsClassifyExample example);

	int deleteByExample(MtaExamKsClassifyExample example);

	int insert(MtaExamKsClassify record);

	int insertSelective(MtaExamKsClassify record);

	List<MtaExamKsClassify> selectByExample(MtaExamKsClassifyExample example);

	int updateByPrimaryKeySelective(MtaExamKsClassify record);
}
