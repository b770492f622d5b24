package com.valvalin.admin.dao;

import com.valvalin.entity.MtaExamKaoshiCert;
import com.valvalin.entity.MtaExamKaoshiCertExample;

import java.util.List;

public interface MtaExamKaoshiCertMapper {

	List<MtaExamKaoshiCert> selectByExample(MtaExamKaoshiCertExample example);
}
