/*
 * Exercise classifications, mapped by MyBatis through MapperScan. Count and delete share the
 * criteria class, and the keyed update takes its key from the record itself.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaExamExerciseClassify;
import com.valvalin.entity.MtaExamExerciseClassifyExample;

import java.util.List;

public interface MtaExamExerciseClassifyMapper {

	int countByExample(MtaExamExerciseClassifyExample example);

	int deleteByExample(MtaExamExerciseClassifyExample example);

	int insert(MtaExamExerciseClassify record);

	int insertSelective(MtaExamExerciseClassify record);

	List<MtaExamExerciseClassify> selectByExample(MtaExamExerciseClassifyExample example);

	int updateByPrimaryKeySelective(MtaExamExerciseClassify record);
}
