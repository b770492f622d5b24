package com.valvalin.admin.dao;

import com.valvalin.entity.MtaLecturer;
import com.valvalin.entity.MtaLecturerExample;

import java.util.List;

public interface MtaLecturerMapper {

	List<MtaLecturer> selectByExample(MtaLecturerExample example);
}
