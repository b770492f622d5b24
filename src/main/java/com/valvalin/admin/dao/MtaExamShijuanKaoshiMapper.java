package com.valvalin.admin.dao;

import com.valvalin.entity.MtaExamShijuanKaoshi;
import com.valvalin.entity.MtaExamShijuanKaoshiExample;

import java.util.List;

public interface MtaExamShijuanKaoshiMapper {

	List<MtaExamShijuanKaoshi> selectByExample(MtaExamShijuanKaoshiExample example);
}
