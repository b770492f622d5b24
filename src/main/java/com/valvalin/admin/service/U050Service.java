/*
 * Administers lecturers. The paged list and its count go through LecturerListMapper with the same
 * map, while a single record is inserted, read, updated and deleted through MtaLecturerMapper.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaLecturerMapper;
import com.valvalin.admin.myself.dao.LecturerListMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.entity.MtaLecturer;
import com.valvalin.entity.MtaLecturerExample;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 讲师管理
 */
@Component
public class U050Service extends BaseService {

	@Resource
	private MtaLecturerMapper lecturerMapper;
	@Resource
	private LecturerListMapper mapper;

	/**
	 * 分页查询讲师列表
	 * @param map start, rows; name 讲师姓名(模糊查询)
	 * @return
	 */
	public List<Map<String, Object>> findLecturerByPage(Map<String, Object> map) {
		return mapper.findLecturerByPage(map);
	}

	/**
	 * Takes the same filter map as the page query, so it gives the total behind the pages.
	 */
	public int findLecturerCount(Map<String, Object> map) {
		return mapper.findLecturerCount(map);
	}

	public int addLecturer(MtaLecturer lecturer) {
		// insertSelective writes only the fields that are set on the lecturer.
		return lecturerMapper.insertSelective(lecturer);
	}

	/**
	 * 查询讲师
	 * @param map id 讲师ID
	 * @return
	 */
	public MtaLecturer findLecturerById(Map<String, Object> map) {
		// The map must hold a numeric "id", or parseInt throws.
		return lecturerMapper.selectByPrimaryKey(Integer.parseInt(map.get("id").toString()));
	}

	public int updLecturer(MtaLecturer lecturer) {
		// Records the time and the session user id of the change before the selective update.
		lecturer.setUpddate(new Date());
		lecturer.setUpduser(getSessionUser().getUserid().toString());
		return lecturerMapper.updateByPrimaryKeySelective(lecturer);
	}

	/**
	 * Physically deletes every lecturer whose id is in lids.
	 */
	public int delLecturerByid(int[] lids) {
		List<Integer> list = new ArrayList<Integer>();
		for (int lid : lids) {
			list.add(lid);
		}
		MtaLecturerExample example = new MtaLecturerExample();
		example.createCriteria().andIdIn(list);
		return lecturerMapper.deleteByExample(example);
	}
}
