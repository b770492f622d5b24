/*
 * Accessory classifications through MyBatis, located by MapperScan. insert and insertSelective
 * take the same record type; which columns each writes is set in their mapped statements.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaCourseaccessoriesClassify;
import com.valvalin.entity.MtaCourseaccessoriesClassifyExample;

import java.util.List;

public interface MtaCourseaccessoriesClassifyMapper {

	int countByExample(MtaCourseaccessoriesClassifyExample example);

	int deleteByExample(MtaCourseaccessoriesClassifyExample example);

	int insert(MtaCourseaccessoriesClassify record);

	int insertSelective(MtaCourseaccessoriesClassify record);

	List<MtaCourseaccessoriesClassify> selectByExample(MtaCourseaccessoriesClassifyExample example);

	int updateByPrimaryKeySelective(MtaCourseaccessoriesClassify record);
}
