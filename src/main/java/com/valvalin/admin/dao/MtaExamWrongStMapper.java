/*
 * MtaExamWrongSt rows: insert, list by criteria, and update those matched; the update returns how
 * many rows changed.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaExamWrongSt;
import com.valvalin.entity.MtaExamWrongStExample;

import java.util.List;
import org.apache.ibatis.annotations.Param;

public interface MtaExamWrongStMapper {

	int insertSelective(MtaExamWrongSt record);

	List<MtaExamWrongSt> selectByExample(MtaExamWrongStExample example);

	int updateByExampleSelective(@Param("record") MtaExamWrongSt record, @Param("example") MtaExamWrongStExample example);
}
