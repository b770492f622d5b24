/*
 * Reads and updates the base configuration; selectByPrimaryKey gives null when no row has that id.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaBaseConfig;
import com.valvalin.entity.MtaBaseConfigExample;

import java.util.List;

public interface MtaBaseConfigMapper {

	List<MtaBaseConfig> selectByExample(MtaBaseConfigExample example);

	MtaBaseConfig selectByPrimaryKey(Integer id);

	int updateByPrimaryKeySelective(MtaBaseConfig record);
}
