/*
 * MtaExamKaoshiUser rows: delete, insert, update by criteria, and two listings. selectByExample
 * returns MtaExamKaoshiUser, while selectByExampleWithBLOBs returns MtaExamKaoshiUserWithBLOBs
 * under the same criteria.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaExamKaoshiUser;
import com.valvalin.entity.MtaExamKaoshiUserExample;
import com.valvalin.entity.MtaExamKaoshiUserWithBLOBs;

import java.util.List;
import org.apache.ibatis.annotations.Param;

public interface MtaExamKaoshiUserMapper {

	int deleteByExample(MtaExamKaoshiUserExample example);

	int insertSelective(MtaExamKaoshiUserWithBLOBs record);

	List<MtaExamKaoshiUser> selectByExample(MtaExamKaoshiUserExample example);

	List<MtaExamKaoshiUserWithBLOBs> selectByExampleWithBLOBs(MtaExamKaoshiUserExample example);

	int updateByExampleSelective(@Param("record") MtaExamKaoshiUserWithBLOBs record, @Param("example") MtaExamKaoshiUserExample example);
}
