/*
 * MtaSysGroup rows keyed by groupid: count, delete, list, fetch and two inserts, plus both
 * updateByPrimaryKey and its Selective form for the caller to choose between.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaSysGroup;
import com.valvalin.entity.MtaSysGroupExample;

import java.util.List;

public interface MtaSysGroupMapper {

	int countByExample(MtaSysGroupExample example);

	int deleteByExample(MtaSysGroupExample example);

	int insert(MtaSysGroup record);

	int insertSelective(MtaSysGroup record);

	List<MtaSysGroup> selectByExample(MtaSysGroupExample example);

	MtaSysGroup selectByPrimaryKey(Integer groupid);

	int updateByPrimaryKey(MtaSysGroup record);

	int updateByPrimaryKeySelective(MtaSysGroup record);
}
