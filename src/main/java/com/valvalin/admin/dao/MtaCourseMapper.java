package com.valvalin.admin.dao;

import com.valvalin.entity.MtaCourse;
import com.valvalin.entity.MtaCourseExample;

import java.util.List;

public interface MtaCourseMapper {

	List<MtaCourse> selectByExample(MtaCourseExample example);
}
