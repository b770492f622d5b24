/*
 * Insert and criteria update of MtaExamShitiTiankongDataWithBLOBs; each returns the row count
 * MyBatis reports for its statement.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaExamShitiTiankongDataExample;
import com.valvalin.entity.MtaExamShitiTiankongDataWithBLOBs;

import org.apache.ibatis.annotations.Param;

public interface MtaExamShitiTiankongDataMapper {

	int insertSelective(MtaExamShitiTiankongDataWithBLOBs record);

	int updateByExampleSelective(@Param("record") MtaExamShitiTiankongDataWithBLOBs record, @Param("example") MtaExamShitiTiankongDataExample example);
}
