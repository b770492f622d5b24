package com.valvalin.admin.myself.dao;

import com.valvalin.entity.MtaExamShijuanKaoshiKey;

import java.util.List;

/**
 * The papers of an exam, written as a whole.
 */
public interface MtaExamShijuanKaoshiListMapper {

	int insertByList(List<MtaExamShijuanKaoshiKey> list);

	/** Removes every paper of the exam ksid. */
	int deleteByList(Integer ksid);
}
