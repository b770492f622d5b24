/*
 * Daily practice rows: insert, look up by dailyid, and update by criteria, where @Param names the
 * two arguments for the statement.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaExamDailyPractice;
import com.valvalin.entity.MtaExamDailyPracticeExample;

import org.apache.ibatis.annotations.Param;

public interface MtaExamDailyPracticeMapper {

	int insertSelective(MtaExamDailyPractice record);

	MtaExamDailyPractice selectByPrimaryKey(Integer dailyid);

	int updateByExampleSelective(@Param("record") MtaExamDailyPractice record, @Param("example") MtaExamDailyPracticeExample example);
}
