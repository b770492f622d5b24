/*
 * System constants: list them by criteria, or update the rows matched and return their count;
 * @Param names both arguments.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaSysConstant;
import com.valvalin.entity.MtaSysConstantExample;

import java.util.List;
import org.apache.ibatis.annotations.Param;

public interface MtaSysConstantMapper {

	List<MtaSysConstant> selectByExample(MtaSysConstantExample example);

	int updateByExampleSelective(@Param("record") MtaSysConstant record, @Param("example") MtaSysConstantExample example);
}
