/*
 * Log rows: two insert forms and a criteria list; nothing here updates or deletes them.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaProjectLog;
import com.valvalin.entity.MtaProjectLogExample;

import java.util.List;

public interface MtaProjectLogMapper {

	int insert(MtaProjectLog record);

	int insertSelective(MtaProjectLog record);

	List<MtaProjectLog> selectByExample(MtaProjectLogExample example);
}
