/*
 * The same classification methods for MtaExamStClassify, bound by MyBatis through MapperScan; each
 * method maps to the statement bearing its name.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaExamStClassify;
import com.valvalin.entity.MtaExamStClassifyExample;

import java.util.List;

public interface MtaExamStClassifyMapper {

	int countByExample(MtaExamStClassifyExample example);

	int deleteByExample(MtaExamStClassifyExample example);

	int insert(MtaExamStClassify record);

	int insertSelective(MtaExamStClassify record);

	List<MtaExamStClassify> selectByExample(MtaExamStClassifyExample example);

	int updateByPrimaryKeySelective(MtaExamStClassify record);
}
