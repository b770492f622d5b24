package com.valvalin.admin.myself.dao;

/**
 * Queries of the question difficulty levels; the statistics services hold it and call none.
 */
public interface NewStLevelMapper {
}
