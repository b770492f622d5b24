package com.valvalin.admin.myself.dao;

/**
 * Configuration lookups of the classify screens (B010, B020); they inject it and call none yet.
 */
public interface ConfigMapper {

}
