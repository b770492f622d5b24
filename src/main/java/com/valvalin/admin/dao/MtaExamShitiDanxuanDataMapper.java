/*
 * Writes MtaExamShitiDanxuanDataWithBLOBs rows: one insert, and an update by criteria whose int
 * result is the number of rows changed.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaExamShitiDanxuanDataExample;
import com.valvalin.entity.MtaExamShitiDanxuanDataWithBLOBs;

import org.apache.ibatis.annotations.Param;

public interface MtaExamShitiDanxuanDataMapper {

	int insertSelective(MtaExamShitiDanxuanDataWithBLOBs record);

	int updateByExampleSelective(@Param("record") MtaExamShitiDanxuanDataWithBLOBs record, @Param("example") MtaExamShitiDanxuanDataExample example);
}
