/*
 * Only updates practice-user rows matched by criteria and returns how many changed; @Param binds
 * record and example.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaExamDailyPracticeUserExample;
import com.valvalin.entity.MtaExamDailyPracticeUserWithBLOBs;

import org.apache.ibatis.annotations.Param;

public interface MtaExamDailyPracticeUserMapper {

	int updateByExampleSelective(@Param("record") MtaExamDailyPracticeUserWithBLOBs record, @Param("example") MtaExamDailyPracticeUserExample example);
}
