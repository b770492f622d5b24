/*
 * MtaExamShitiMain rows keyed by qsnid: count and list by criteria, insert, delete by key, and
 * update by criteria; each int is the number of rows counted or affected.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaExamShitiMain;
import com.valvalin.entity.MtaExamShitiMainExample;

import java.util.List;
import org.apache.ibatis.annotations.Param;

public interface MtaExamShitiMainMapper {

	int countByExample(MtaExamShitiMainExample example);

	int deleteByPrimaryKey(Integer qsnid);

	int insertSelective(MtaExamShitiMain record);

	List<MtaExamShitiMain> selectByExample(MtaExamShitiMainExample example);

	int updateByExampleSelective(@Param("record") MtaExamShitiMain record, @Param("example") MtaExamShitiMainExample example);
}
