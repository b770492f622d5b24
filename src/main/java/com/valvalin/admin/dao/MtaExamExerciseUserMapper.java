/*
 * Exercise-user rows: delete, insert, list and update by criteria. The list returns the WithBLOBs
 * type; with no matches MyBatis gives an empty list, not null.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaExamExerciseUserExample;
import com.valvalin.entity.MtaExamExerciseUserWithBLOBs;

import java.util.List;
import org.apache.ibatis.annotations.Param;

public interface MtaExamExerciseUserMapper {

	int deleteByExample(MtaExamExerciseUserExample example);

	int insertSelective(MtaExamExerciseUserWithBLOBs record);

	List<MtaExamExerciseUserWithBLOBs> selectByExampleWithBLOBs(MtaExamExerciseUserExample example);

	int updateByExampleSelective(@Param("record") MtaExamExerciseUserWithBLOBs record, @Param("example") MtaExamExerciseUserExample example);
}
