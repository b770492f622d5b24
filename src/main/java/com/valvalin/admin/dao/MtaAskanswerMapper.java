/*
 * Deletes rows by criteria or by id; each returns the number of rows removed.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaAskanswerExample;

public interface MtaAskanswerMapper {

	int deleteByExample(MtaAskanswerExample example);

	int deleteByPrimaryKey(Integer id);
}
