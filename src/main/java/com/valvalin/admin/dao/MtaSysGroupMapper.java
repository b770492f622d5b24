package com.valvalin.admin.dao;

import com.valvalin.entity.MtaSysGroup;
import com.valvalin.entity.MtaSysGroupExample;

import java.util.List;

public interface MtaSysGroupMapper {

	List<MtaSysGroup> selectByExample(MtaSysGroupExample example);
}
