/*
 * Declares MyBatis statements for role administration: reading the roles at and next to a given
 * sort number, listing modules and role-function links, updating roles by example or by key,
 * clearing a role's function links and a user's group row, copying courseware and its accessories,
 * and listing the position tree.
 */
package com.valvalin.admin.myself.dao;

import com.valvalin.entity.MtaSysModule;
import com.valvalin.entity.MtaSysRole;
import com.valvalin.entity.MtaSysRoleExample;
import com.valvalin.entity.MtaSysRoleFunction;
import com.valvalin.entity.MtaSysUserGroup;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface RemoveMapper {

	/* *******T050***** */

	MtaSysRole getMaxSort();// 获取最大的排序号

	MtaSysRole getMinSort();// 获取最小的排序号

	MtaSysRole getLowSort(Integer sort);// 获取排序号比sort低且最高的

	MtaSysRole getUpSort(Integer sort);// 获取排序号比sort高且最低的

	// 职位权限查询模块
	List<MtaSysModule> listFunction(Map<String, Object> map);

	List<MtaSysRoleFunction> getRoleFunction();// 查询角色-权限表的所有数据

	List<MtaSysRole> selectRoleByExample(Map<String, Object> map);

	int updateByExampleSelective(@Param("record") MtaSysRole record, @Param("example") MtaSysRoleExample example);

	int updateByExample(@Param("record") MtaSysRole record, @Param("example") MtaSysRoleExample example);

	int updateSortByPrimaryKey(MtaSysRole record);

	int updateByPrimaryKey(MtaSysRole record);

	int deleteByRoleId(MtaSysRoleFunction record);// 根据职位id，删除职位-权限中间表中的数据

	int updateByAdminId(MtaSysUserGroup record);// 根据管理员id，更新用户组中间表

	/* *******T050***** */

	int copyCourseware(Map<String, Object> paramMap);// 复制课件

	int copyAccessories(Map<String, Object> paramMap);

	/* ********A006******* */
	List<Map<String, Object>> listPositionTree();
}
