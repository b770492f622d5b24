/*
 * Course access for MyBatis: insert, list by criteria, fetch one and update. selectByExample
 * yields MtaCourse, while the single lookup and every write use MtaCourseWithBLOBs.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaCourse;
import com.valvalin.entity.MtaCourseExample;
import com.valvalin.entity.MtaCourseWithBLOBs;

import java.util.List;
import org.apache.ibatis.annotations.Param;

public interface MtaCourseMapper {

	int insertSelective(MtaCourseWithBLOBs record);

	List<MtaCourse> selectByExample(MtaCourseExample example);

	MtaCourseWithBLOBs selectByPrimaryKey(Integer courseid);

	int updateByExampleSelective(@Param("record") MtaCourseWithBLOBs record, @Param("example") MtaCourseExample example);

	int updateByPrimaryKeySelective(MtaCourseWithBLOBs record);
}
