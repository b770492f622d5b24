/*
 * MtaExamStKnowledge rows: count, delete and list by criteria, two inserts, and an update keyed by
 * the record's own primary key.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaExamStKnowledge;
import com.valvalin.entity.MtaExamStKnowledgeExample;

import java.util.List;

public interface MtaExamStKnowledgeMapper {

	int countByExample(MtaExamStKnowledgeExample example);

	int deleteByExample(MtaExamStKnowledgeExample example);

	int insert(MtaExamStKnowledge record);

	int insertSelective(MtaExamStKnowledge record);

	List<MtaExamStKnowledge> selectByExample(MtaExamStKnowledgeExample example);

	int updateByPrimaryKeySelective(MtaExamStKnowledge record);
}
