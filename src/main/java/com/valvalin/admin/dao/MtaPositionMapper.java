/*
 * Read-only list of the MtaPosition rows matching the criteria.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaPosition;
import com.valvalin.entity.MtaPositionExample;

import java.util.List;

public interface MtaPositionMapper {

	List<MtaPosition> selectByExample(MtaPositionExample example);
}
