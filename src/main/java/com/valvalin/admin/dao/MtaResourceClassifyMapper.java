/*
 * MtaResourceClassify classifications through MyBatis: count, delete and list by criteria, insert
 * or insertSelective, and update by the key inside the record.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaResourceClassify;
import com.valvalin.entity.MtaResourceClassifyExample;

import java.util.List;

public interface MtaResourceClassifyMapper {

	int countByExample(MtaResourceClassifyExample example);

	int deleteByExample(MtaResourceClassifyExample example);

	int insert(MtaResourceClassify record);

	int insertSelective(MtaResourceClassify record);

	List<MtaResourceClassify> selectByExample(MtaResourceClassifyExample example);

	int updateByPrimaryKeySelective(MtaResourceClassify record);
}
