/*
 * Writes exercises: insertSelective adds one, and updateByExampleSelective changes those the
 * criteria match and returns their number.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaExamExercise;
import com.valvalin.entity.MtaExamExerciseExample;

import org.apache.ibatis.annotations.Param;

public interface MtaExamExerciseMapper {

	int insertSelective(MtaExamExercise record);

	int updateByExampleSelective(@Param("record") MtaExamExercise record, @Param("example") MtaExamExerciseExample example);
}
