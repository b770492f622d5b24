package com.valvalin.admin.dao;

import com.valvalin.entity.MtaBaseConfig;
import com.valvalin.entity.MtaBaseConfigExample;

import java.util.List;

public interface MtaBaseConfigMapper {

	List<MtaBaseConfig> selectByExample(MtaBaseConfigExample example);

	int updateByPrimaryKeySelective(MtaBaseConfig record);
}
