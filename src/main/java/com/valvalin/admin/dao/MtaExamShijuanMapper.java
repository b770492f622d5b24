package com.valvalin.admin.dao;

import com.valvalin.entity.MtaExamShijuanWithBLOBs;

public interface MtaExamShijuanMapper {

	MtaExamShijuanWithBLOBs selectByPrimaryKey(Integer sjid);
}
