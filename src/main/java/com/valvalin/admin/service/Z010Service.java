/*
 * Handles certificate records. listCertificate adds the caller's user id and a group id list from
 * CacheService to the paging map, then runs a count query and a list query and returns them as
 * "total" and "rows". Saving parses the issue date from a string, stamps the inserting user's id
 * as text and the current time, and inserts only the non-null columns. Updating stamps the update
 * time and the caller's username and writes the non-null fields, matched by certificate id.
 * checkCerUser lists the user links that reference one certificate.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaCertificatesMapper;
import com.valvalin.admin.dao.MtaCertificatesUserMapper;
import com.valvalin.admin.myself.dao.MtaCertListMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.common.util.DateUtil;
import com.valvalin.entity.MtaCertificates;
import com.valvalin.entity.MtaCertificatesExample;
import com.valvalin.entity.MtaCertificatesUser;
import com.valvalin.entity.MtaCertificatesUserExample;
import com.valvalin.entity.MtaSysUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class Z010Service extends BaseService {
	/**
	 * Generated mapper for the certificate table, used for single-row reads, inserts, updates and
	 * deletes.
	 */
	@Resource
	private MtaCertificatesMapper certificatesMapper;
	@Resource
	private MtaCertificatesUserMapper mtaCertificatesUserMapper;
	/**
	 * Custom queries for the paged, filtered certificate list and its count.
	 */
	@Resource
	private MtaCertListMapper certListMapper;

	/* 自定义类 */
	@Resource
	private CacheService cacheService;

	/**
	 * 证件列表
	 * @return
	 */
	public List<MtaCertificates> Certificates() {
		// An empty example returns every certificate with no ordering applied.
		MtaCertificatesExample example = new MtaCertificatesExample();
		List<MtaCertificates> list = certificatesMapper.selectByExample(example);
		return list;
	}
	
	/**
	 * 证件列表
	 * @param pageMap
	 * @return
	 */
	public Map<String, Object> listCertificate(Map<String, Object> pageMap) {
		Map<String, Object> map = new HashMap<String, Object>();
		// pageMap is changed in place, so these keys travel into both the count query and the list
		// query.
		pageMap.put("userid", getSessionUser().getUserid());
		/**加载区域限制START**/
		List<Integer> idList = cacheService.getUserGroup(getSessionUser().getUserid());
		// The group ids from the cache restrict the rows to the areas this user may see.
		pageMap.put("idList",idList);
		/**加载区域限制END**/
		int total = certListMapper.findCertListCount( pageMap );
		List<Map<String, Object>> list = certListMapper.findCertList( pageMap );

		// "total" and "rows" carry the count and the current page, the same keys U070Service uses.
		map.put("total", total);
		map.put("rows", list);

		return map;
	}

	/**
	 * 得到证件
	 * @param id
	 * @return
	 */
	public MtaCertificates getCertificate(int id) {
		return certificatesMapper.selectByPrimaryKey(id);
	}

	/**
	 * 检查证件人是否存在
	 * @param id
	 * @return
	 */
	public List<MtaCertificatesUser> checkCerUser(int id) {
		MtaCertificatesUserExample example = new MtaCertificatesUserExample();
		MtaCertificatesUserExample.Criteria criteria = example.createCriteria();
		// A non-empty result shows that users still reference this certificate.
		criteria.andCertidEqualTo(id);
		List<MtaCertificatesUser> list = mtaCertificatesUserMapper.selectByExample(example);
		return list;
	}

	/**
	 * 通过id删除证件
	 * @param id
	 * @return
	 */
	public int deleteCertificate(int id) {
		int result = certificatesMapper.deleteByPrimaryKey(id);
		return result;
	}

	/**
	 * 删除多条证件
	 * @param idAttr
	 * @return
	 */
	public int deleteCertificates(int[] idAttr) {
		List<Integer> idList = new ArrayList<Integer>();
		for (int i = 0; i < idAttr.length; i++) {
			idList.add(idAttr[i]);
		}
		MtaCertificatesExample example = new MtaCertificatesExample();
		MtaCertificatesExample.Criteria criteria = example.createCriteria();
		// All the selected ids are deleted in one statement, and the result is the number of rows
		// removed.
		criteria.andCertidIn(idList);

		int result = certificatesMapper.deleteByExample(example);
		return result;
	}

	/**
	 * 添加证件
	 * @param mtaCert
	 * @param fdate
	 * @return
	 */
	public int saveCertificate(MtaCertificates mtaCert, String fdate) {
		// 格式化时间
		java.util.Date issuedate = DateUtil.strToDate(fdate);

		// The form sends the issue date as text, which DateUtil.strToDate converts before it is
		// stored.
		mtaCert.setIssuedate(issuedate);// 获得发证日期
		// The creator is stored as the user id converted to text.
		mtaCert.setInsuser(getSessionUser().getUserid().toString());// 获得当前用户
		mtaCert.setInsdate(new Date());

		// Only non-null fields are inserted, so unset columns keep their database defaults.
		int res = certificatesMapper.insertSelective(mtaCert);
		return res;
	}

	/**
	 * 修改证件
	 * @param cert
	 * @return
	 */
	public int updateCertificate(MtaCertificates cert) {
		MtaCertificatesExample example = new MtaCertificatesExample();

		MtaSysUser loginUser = getSessionUser();
		String userName = loginUser.getUsername();
		// The row is matched by certid, so the incoming object must carry the id.
		example.createCriteria().andCertidEqualTo(cert.getCertid());

		cert.setUpddate(new Date());
		// Unlike insuser, the updating user is recorded by username rather than by id.
		cert.setUpduser(userName);
		int res = certificatesMapper.updateByExampleSelective(cert, example);
		return res;
	}

}
