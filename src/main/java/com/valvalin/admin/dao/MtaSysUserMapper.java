/*
 * MtaSysUser rows keyed by userid: count and list by criteria, two inserts, fetch one (null when
 * absent), and update either by criteria or by the record's key.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaSysUser;
import com.valvalin.entity.MtaSysUserExample;

import java.util.List;
import org.apache.ibatis.annotations.Param;

public interface MtaSysUserMapper {

	int countByExample(MtaSysUserExample example);

	int insert(MtaSysUser record);

	int insertSelective(MtaSysUser record);

	List<MtaSysUser> selectByExample(MtaSysUserExample example);

	MtaSysUser selectByPrimaryKey(Integer userid);

	int updateByExampleSelective(@Param("record") MtaSysUser record, @Param("example") MtaSysUserExample example);

	int updateByPrimaryKeySelective(MtaSysUser record);
}
