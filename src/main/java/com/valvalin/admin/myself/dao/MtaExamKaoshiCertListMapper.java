package com.valvalin.admin.myself.dao;

import com.valvalin.entity.MtaExamKaoshiCertKey;

import java.util.List;

/**
 * The certificates of an exam, written as a whole.
 */
public interface MtaExamKaoshiCertListMapper {

	int insertByList(List<MtaExamKaoshiCertKey> list);

	/** Removes every certificate of the exam ksid. */
	int deleteByList(Integer ksid);
}
