package com.valvalin.admin.dao;

import com.valvalin.entity.MtaSysUser;
import com.valvalin.entity.MtaSysUserExample;

import java.util.List;

public interface MtaSysUserMapper {

	int insert(MtaSysUser record);

	List<MtaSysUser> selectByExample(MtaSysUserExample example);

	MtaSysUser selectByPrimaryKey(Integer userid);

	int updateByPrimaryKeySelective(MtaSysUser record);
}
