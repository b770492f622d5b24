/*
 * Courseware classifications: count, delete, insert, list and update. Each int result is what
 * MyBatis reports: the match count for countByExample and the rows affected for the others.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaCoursewareClassify;
import com.valvalin.entity.MtaCoursewareClassifyExample;

import java.util.List;

public interface MtaCoursewareClassifyMapper {

	int countByExample(MtaCoursewareClassifyExample example);

	int deleteByExample(MtaCoursewareClassifyExample example);

	int insert(MtaCoursewareClassify record);

	int insertSelective(MtaCoursewareClassify record);

	List<MtaCoursewareClassify> selectByExample(MtaCoursewareClassifyExample example);

	int updateByPrimaryKeySelective(MtaCoursewareClassify record);
}
