package com.valvalin.admin.myself.dao;

/**
 * Queries of exam results; the exam statistics hold it and call none yet.
 */
public interface MtaExamChengjiListMapper {
}
