package com.valvalin.admin.dao;

import com.valvalin.entity.MtaCourseOrderExample;

public interface MtaCourseOrderMapper {

	int countByExample(MtaCourseOrderExample example);
}
