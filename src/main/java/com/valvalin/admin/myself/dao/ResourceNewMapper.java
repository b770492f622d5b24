/*
 * Declares MyBatis queries for resources: filtered lists with matching counts, lookups by key or
 * by uuid, an update, a download log insert, and classification and subject listings.
 */
package com.valvalin.admin.myself.dao;

import com.valvalin.entity.MtaResource;
import com.valvalin.entity.MtaResourceClassify;
import com.valvalin.entity.MtaResourceWithBLOBs;

import java.util.List;
import java.util.Map;

public interface ResourceNewMapper {
	/**
	 * Pairs with countResource, which takes the same kind of filter map and returns the total.
	 */
	List<MtaResource> listResource(Map<String, Object> paramMap);

	// 查询总数
	int countResource(Map<String, Object> paramMap);

	int findMyResourceCount(Map<String, Object> paramMap);

	MtaResourceWithBLOBs selectByKey(Integer id);

	int updateByKey(MtaResource resource);

	List<MtaResource> findResources(Map<String, Object> paramMap);

	MtaResourceWithBLOBs selectByUuid(Map<String, Object> paramMap);// 单条件查询

	void insertDownload(Map<String, Object> paramMap);// 文件下载记录

	List<MtaResource> findAllMyResource(Map<String, Object> paramMap);

	int findRCountForF(Map<String, Object> paramMap);

	List<MtaResourceClassify> selectClassify(Map<String, Object> paramMap);

	List<Map<String, Object>> findSubject();
}
