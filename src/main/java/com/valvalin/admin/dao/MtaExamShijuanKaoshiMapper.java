/*
 * Lists MtaExamShijuanKaoshiKey rows by criteria; read-only, and the list is empty when nothing
 * matches.
 */
package com.valvalin.admin.dao;

import com.valvalin.entity.MtaExamShijuanKaoshiExample;
import com.valvalin.entity.MtaExamShijuanKaoshiKey;

import java.util.List;

public interface MtaExamShijuanKaoshiMapper {

	List<MtaExamShijuanKaoshiKey> selectByExample(MtaExamShijuanKaoshiExample example);
}
