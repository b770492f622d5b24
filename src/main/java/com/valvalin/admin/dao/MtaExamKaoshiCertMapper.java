/*
 * Read-only: the MtaExamKaoshiCertKey rows matching the criteria, or an empty list when none
 * match.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaExamKaoshiCertExample;
import com.valvalin.entity.MtaExamKaoshiCertKey;

import java.util.List;

public interface MtaExamKaoshiCertMapper {

	List<MtaExamKaoshiCertKey> selectByExample(MtaExamKaoshiCertExample example);
}
