/*
 * Lecturer rows: delete or list by criteria, insert, fetch by id (null when absent), and update by
 * the record's key.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaLecturer;
import com.valvalin.entity.MtaLecturerExample;

import java.util.List;

public interface MtaLecturerMapper {

	int deleteByExample(MtaLecturerExample example);

	int insertSelective(MtaLecturer record);

	List<MtaLecturer> selectByExample(MtaLecturerExample example);

	MtaLecturer selectByPrimaryKey(Integer id);

	int updateByPrimaryKeySelective(MtaLecturer record);
}
