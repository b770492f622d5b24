/*
 * MtaExamSjClassify classifications: count, delete and list share one criteria class, while
 * insert, insertSelective and the keyed update each take a record.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaExamSjClassify;
import com.valvalin.entity.MtaExamSjClassifyExample;

import java.util.List;

public interface MtaExamSjClassifyMapper {

	int countByExample(MtaExamSjClassifyExample example);

	int deleteByExample(MtaExamSjClassifyExample example);

	int insert(MtaExamSjClassify record);

	int insertSelective(MtaExamSjClassify record);

	List<MtaExamSjClassify> selectByExample(MtaExamSjClassifyExample example);

	int updateByPrimaryKeySelective(MtaExamSjClassify record);
}
