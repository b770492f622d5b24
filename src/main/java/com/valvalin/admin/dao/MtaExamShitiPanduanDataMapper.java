/*
 * Inserts MtaExamShitiPanduanDataWithBLOBs rows; its update is updateByExampleWithBLOBs, not the
 * Selective method the other question-data mappers expose.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaExamShitiPanduanDataExample;
import com.valvalin.entity.MtaExamShitiPanduanDataWithBLOBs;

import org.apache.ibatis.annotations.Param;

public interface MtaExamShitiPanduanDataMapper {

	int insertSelective(MtaExamShitiPanduanDataWithBLOBs record);

	int updateByExampleWithBLOBs(@Param("record") MtaExamShitiPanduanDataWithBLOBs record, @Param("example") MtaExamShitiPanduanDataExample example);
}
