/*
 * MyBatis mapper over course classifications, bound through MapperScan; each method runs the
 * statement of its own name. Counts and deletes take the same criteria object.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaCourseClassify;
import com.valvalin.entity.MtaCourseClassifyExample;

import java.util.List;

public interface MtaCourseClassifyMapper {

	int countByExample(MtaCourseClassifyExample example);

	int deleteByExample(MtaCourseClassifyExample example);

	int insert(MtaCourseClassify record);

	int insertSelective(MtaCourseClassify record);

	List<MtaCourseClassify> selectByExample(MtaCourseClassifyExample example);

	int updateByPrimaryKeySelective(MtaCourseClassify record);
}
