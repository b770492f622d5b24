/*
 * MtaResourceWithBLOBs rows keyed by resourceid: delete by criteria or by key, insert, list by
 * criteria, fetch one (null when absent), and update by key.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaResourceExample;
import com.valvalin.entity.MtaResourceWithBLOBs;

import java.util.List;

public interface MtaResourceMapper {

	int deleteByExample(MtaResourceExample example);

	int deleteByPrimaryKey(Integer resourceid);

	int insert(MtaResourceWithBLOBs record);

	List<MtaResourceWithBLOBs> selectByExampleWithBLOBs(MtaResourceExample example);

	MtaResourceWithBLOBs selectByPrimaryKey(Integer resourceid);

	int updateByPrimaryKeySelective(MtaResourceWithBLOBs record);
}
