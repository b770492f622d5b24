/*
 * MtaExamStKsCount rows: insert, list by criteria, and updateByExample, whose record and example
 * arguments @Param names for the statement.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaExamStKsCount;
import com.valvalin.entity.MtaExamStKsCountExample;

import java.util.List;
import org.apache.ibatis.annotations.Param;

public interface MtaExamStKsCountMapper {

	int insert(MtaExamStKsCount record);

	List<MtaExamStKsCount> selectByExample(MtaExamStKsCountExample example);

	int updateByExample(@Param("record") MtaExamStKsCount record, @Param("example") MtaExamStKsCountExample example);
}
