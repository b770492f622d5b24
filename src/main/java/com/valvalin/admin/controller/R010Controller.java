/*
 * Backs the resource-management admin page: one handler returns the view, and the rest answer its
 * requests by delegating to R010Service. Their inputs are request parameters or bound entities.
 * Upload, list, delete, fetch, update and save each pass their inputs through and return the
 * service result as the response body, so the page reads counts, maps or an MtaResource as JSON.
 * Deletes need a typeid parameter alongside the ids, and bulk removal also passes the session
 * user.
 */
package com.valvalin.admin.controller;

import com.valvalin.admin.service.R010Service;
import com.valvalin.common.base.BaseController;
import com.valvalin.entity.MtaResource;
import com.valvalin.entity.MtaResourceWithBLOBs;
import com.valvalin.entity.MtaSysUser;
import com.valvalin.exception.CustomException;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.servlet.ModelAndView;

/**
 * 功能：Resource资源管理相关控制器
 */
@Controller
@RequestMapping("admin/R010")
public class R010Controller extends BaseController {
	@Resource
	R010Service r010Service;
	MtaResourceWithBLOBs resourceWithBLOBs;
	MtaResource resource;
	List<MtaResource> listResource;

	/**
	 * 跳转至资源管理页面
	 * 
	 * @return {@ModelAndView}
	 */
	@RequestMapping("manageResource.html")
	public ModelAndView  ManageResource() {
		ModelAndView modelAndView=new ModelAndView();
		modelAndView.setViewName("admin/R010ManageResource");
		return modelAndView;
	}


	/**
	 * 描述：真实上传文件
	 * @param file 文件对象
	 * @param resourceType 资源类型
	 * @return Map集合
	 * @throws CustomException 系统异常信息
	 */
	@RequestMapping("uploadResource.html")
	@ResponseBody
	public Map<String, Object> uploadResource( @RequestParam("file")  MultipartFile file,int resourceType) throws CustomException{
		// The literal 0 is passed as the third argument, and resourceType is bound from the
		// request as an int. The service's map is returned as is.
		Map<String, Object> returnMap = r010Service.upload(resourceType,file,0);
		return returnMap;

	}


	/**
	 * 描述：查询资源信息返回Map集合
	 * @return Map集合(分页条件)
	 */
	@RequestMapping("listResource.html")
	@ResponseBody
	public Map<String,Object> ListResource() {
		Map<String, Object> pageMap = this.getParamsToMap();
		pageMap = this.setPage(pageMap);
		Map<String, Object> resourceMap=r010Service.listResource(pageMap);
		return resourceMap;
	}

	/**
	 * 描述：根据资源ID删除资源
	 * @param id 资源ID
	 * @return 是否删除成功
	 */
	@RequestMapping("deleteResourceById.html")
	@ResponseBody
	@Transactional
	public int DeleteResourceById(@RequestParam("id") int id) {
		Map<String, Object> paramMap = this.getParamsToMap();
		// typeid is read from the raw parameter map. If the key is missing, get gives null and
		// toString throws NullPointerException; if the value is not numeric, parseInt throws
		// NumberFormatException. Either way the delete is never attempted.
		int typeid=Integer.parseInt(paramMap.get("typeid").toString());
		int result=r010Service.deleteResourceById(id,typeid);
		return result;
	}


	/**
	 * 描述：删除多个资源
	 * @param array 删除资源数组
	 * @return 是否删除多个资源成功
	 */
	@RequestMapping("removeResource.html")
	@Transactional
	@ResponseBody
	public int RemoveResource(@RequestParam("rid[]") int[] array) {
		Map<String, Object> paramMap = this.getParamsToMap();
		int typeid=Integer.parseInt(paramMap.get("typeid").toString());
		// The current session user goes to the service together with the ids and typeid.
		MtaSysUser user = this.getSessionUser();
		return r010Service.removeResource(user,array,typeid);

	}

	/**
	 * 根据资源ID查询出对应的资源
	 * @return {@MtaResource} 对应的资源
	 */
	@RequestMapping("getUpdResource.html")
	@ResponseBody
	public MtaResource GetUpdResource() {
		// The id parameter must be present and numeric, or toString or parseInt throws before the
		// lookup.
		String resourceId = this.getParamsToMap().get("id").toString();
		int id=Integer.parseInt(resourceId);
		MtaResource res = r010Service.getUpdResource(id);
		return res;
	}


	/**
	 * 描述：更新资源信息返回更新行数
	 * @param resource 资源实体类
	 * @return 更新行数
	 */
	@RequestMapping("updateResource.html")
	@Transactional
	@ResponseBody
	public int UpdateResource(MtaResourceWithBLOBs resource) {
		// Spring binds resource from request fields matching its properties, and the service's row
		// count is returned.
		int res = r010Service.updateResource(resource);
		return res;
	}

	/**
	 * 描述：保存资源
	 * @param resource 资源实体类
	 * @param resourceType 资源类型
	 * @param content 资源主体
	 * @param fileSize 文件大小
	 * @return 是否保存成功
	 */
	@RequestMapping("saveResourceInfo.html")
	@ResponseBody
	public int SaveResourceInfo(MtaResourceWithBLOBs resource, String resourceType, String content,String fileSize) {
		// resourceType and fileSize stay strings here; any conversion is left to saveResourceInfo.
		int resultRow = r010Service.saveResourceInfo(resource, resourceType, content, fileSize);
		return resultRow;

	}

}
