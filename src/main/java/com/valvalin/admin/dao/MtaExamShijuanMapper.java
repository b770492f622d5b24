package com.valvalin.admin.dao;

public interface MtaExamShijuanMapper {

}
