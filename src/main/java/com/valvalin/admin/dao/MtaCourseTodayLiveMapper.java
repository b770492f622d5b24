/*
 * Writes and fetches MtaCourseTodayLiveWithBLOBs rows; selectByPrimaryKey returns null for an
 * unknown id, and writes return the rows affected.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaCourseTodayLiveExample;
import com.valvalin.entity.MtaCourseTodayLiveWithBLOBs;

public interface MtaCourseTodayLiveMapper {

	int deleteByExample(MtaCourseTodayLiveExample example);

	int insertSelective(MtaCourseTodayLiveWithBLOBs record);

	MtaCourseTodayLiveWithBLOBs selectByPrimaryKey(Integer id);

	int updateByPrimaryKeySelective(MtaCourseTodayLiveWithBLOBs record);
}
