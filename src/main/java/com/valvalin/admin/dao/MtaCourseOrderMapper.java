/*
 * Course orders, counted, deleted, inserted, listed and updated by criteria; the list uses the
 * WithBLOBs type. Update results are row counts, so zero means no order matched.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaCourseOrderExample;
import com.valvalin.entity.MtaCourseOrderWithBLOBs;

import java.util.List;
import org.apache.ibatis.annotations.Param;

public interface MtaCourseOrderMapper {

	int countByExample(MtaCourseOrderExample example);

	int deleteByExample(MtaCourseOrderExample example);

	int insertSelective(MtaCourseOrderWithBLOBs record);

	List<MtaCourseOrderWithBLOBs> selectByExampleWithBLOBs(MtaCourseOrderExample example);

	int updateByExampleSelective(@Param("record") MtaCourseOrderWithBLOBs record, @Param("example") MtaCourseOrderExample example);
}
