/*
 * MtaExamKaoshi rows: two inserts, a lookup by ksid that is null when missing, and updates either
 * by criteria or by the key within the record.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaExamKaoshi;
import com.valvalin.entity.MtaExamKaoshiExample;

import org.apache.ibatis.annotations.Param;

public interface MtaExamKaoshiMapper {

	int insert(MtaExamKaoshi record);

	int insertSelective(MtaExamKaoshi record);

	MtaExamKaoshi selectByPrimaryKey(Integer ksid);

	int updateByExampleSelective(@Param("record") MtaExamKaoshi record, @Param("example") MtaExamKaoshiExample example);

	int updateByPrimaryKeySelective(MtaExamKaoshi record);
}
