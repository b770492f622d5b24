/*
 * The same two writes for MtaExamShitiJiandaDataWithBLOBs; a zero from the update means the
 * criteria matched no row.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaExamShitiJiandaDataExample;
import com.valvalin.entity.MtaExamShitiJiandaDataWithBLOBs;

import org.apache.ibatis.annotations.Param;

public interface MtaExamShitiJiandaDataMapper {

	int insertSelective(MtaExamShitiJiandaDataWithBLOBs record);

	int updateByExampleSelective(@Param("record") MtaExamShitiJiandaDataWithBLOBs record, @Param("example") MtaExamShitiJiandaDataExample example);
}
