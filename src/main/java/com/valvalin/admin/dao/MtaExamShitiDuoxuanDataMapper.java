/*
 * Insert and criteria update for MtaExamShitiDuoxuanDataWithBLOBs; @Param gives the update's two
 * arguments the names record and example.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaExamShitiDuoxuanDataExample;
import com.valvalin.entity.MtaExamShitiDuoxuanDataWithBLOBs;

import org.apache.ibatis.annotations.Param;

public interface MtaExamShitiDuoxuanDataMapper {

	int insertSelective(MtaExamShitiDuoxuanDataWithBLOBs record);

	int updateByExampleSelective(@Param("record") MtaExamShitiDuoxuanDataWithBLOBs record, @Param("example") MtaExamShitiDuoxuanDataExample example);
}
