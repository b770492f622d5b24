/*
 * MtaExamShijuanWithBLOBs rows: insert, fetch by sjid (null when absent), and update every row the
 * criteria match.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaExamShijuanExample;
import com.valvalin.entity.MtaExamShijuanWithBLOBs;

import org.apache.ibatis.annotations.Param;

public interface MtaExamShijuanMapper {

	int insertSelective(MtaExamShijuanWithBLOBs record);

	MtaExamShijuanWithBLOBs selectByPrimaryKey(Integer sjid);

	int updateByExampleSelective(@Param("record") MtaExamShijuanWithBLOBs record, @Param("example") MtaExamShijuanExample example);
}
