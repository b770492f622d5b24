/*
 * Read-only courseware access: a criteria list of MtaCourseware, or one MtaCoursewareWithBLOBs by
 * id, which is null if absent.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaCourseware;
import com.valvalin.entity.MtaCoursewareExample;
import com.valvalin.entity.MtaCoursewareWithBLOBs;

import java.util.List;

public interface MtaCoursewareMapper {

	List<MtaCourseware> selectByExample(MtaCoursewareExample example);

	MtaCoursewareWithBLOBs selectByPrimaryKey(Integer coursewareid);
}
