/*
 * MtaSysUserGroup rows: insert one, or list or delete those the criteria match.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaSysUserGroup;
import com.valvalin.entity.MtaSysUserGroupExample;

import java.util.List;

public interface MtaSysUserGroupMapper {

	int deleteByExample(MtaSysUserGroupExample example);

	int insert(MtaSysUserGroup record);

	List<MtaSysUserGroup> selectByExample(MtaSysUserGroupExample example);
}
