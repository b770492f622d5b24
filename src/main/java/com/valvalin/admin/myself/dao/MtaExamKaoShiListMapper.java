package com.valvalin.admin.myself.dao;

/**
 * Exam list queries.
 */
public interface MtaExamKaoShiListMapper {
}
