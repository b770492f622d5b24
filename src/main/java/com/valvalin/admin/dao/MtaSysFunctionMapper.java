package com.valvalin.admin.dao;

/**
 * The system functions (menu entries); the login interceptor holds it but queries nothing yet.
 */
public interface MtaSysFunctionMapper {
}
