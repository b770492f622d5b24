/*
 * MtaExamStLevel rows with the usual classification methods: count, delete, two inserts, list, and
 * update by the key in the record.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaExamStLevel;
import com.valvalin.entity.MtaExamStLevelExample;

import java.util.List;

public interface MtaExamStLevelMapper {

	int countByExample(MtaExamStLevelExample example);

	int deleteByExample(MtaExamStLevelExample example);

	int insert(MtaExamStLevel record);

	int insertSelective(MtaExamStLevel record);

	List<MtaExamStLevel> selectByExample(MtaExamStLevelExample example);

	int updateByPrimaryKeySelective(MtaExamStLevel record);
}
