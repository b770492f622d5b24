/*
 * MtaExamShitiZuheDataWithBLOBs rows keyed by qsnid: insert, delete or fetch by key, and list or
 * update by criteria. When nothing matches, the key lookup returns null and the list is empty.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaExamShitiZuheDataExample;
import com.valvalin.entity.MtaExamShitiZuheDataWithBLOBs;

import java.util.List;
import org.apache.ibatis.annotations.Param;

public interface MtaExamShitiZuheDataMapper {

	int deleteByPrimaryKey(Integer qsnid);

	int insertSelective(MtaExamShitiZuheDataWithBLOBs record);

	List<MtaExamShitiZuheDataWithBLOBs> selectByExampleWithBLOBs(MtaExamShitiZuheDataExample example);

	MtaExamShitiZuheDataWithBLOBs selectByPrimaryKey(Integer qsnid);

	int updateByExampleSelective(@Param("record") MtaExamShitiZuheDataWithBLOBs record, @Param("example") MtaExamShitiZuheDataExample example);
}
