/*
 * Read-only: lists the MtaExamStType rows matching the criteria, or an empty list when none match.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaExamStType;
import com.valvalin.entity.MtaExamStTypeExample;

import java.util.List;

public interface MtaExamStTypeMapper {

	List<MtaExamStType> selectByExample(MtaExamStTypeExample example);
}
