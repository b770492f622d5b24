/*
 * Handles the admin course screens under admin/C010: listing, creating, editing, deleting and
 * reordering courses. It also serves picker lists for lecturers, exam papers, accessories,
 * certificates and coursewares, plus a cover upload. Paged lists follow one path: the inherited
 * getParamsToMap collects every request parameter, setPage adds paging values, and the service
 * returns a result map that is sent back unchanged. Save and update bind form fields into
 * MtaCourseWithBLOBs and also pass the raw parameter map, so the service sees both. The edit page
 * unpacks a service map into individual model attributes.
 */
package com.valvalin.admin.controller;

import com.valvalin.admin.service.C010Service;
import com.valvalin.common.base.BaseController;
import com.valvalin.entity.MtaCourseWithBLOBs;
import com.valvalin.entity.MtaCourseware;
import com.valvalin.entity.MtaLecturer;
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

@Controller
@RequestMapping("admin/C010")
/**
 * 课程API 课程controller层（前台->控制层->服务层->持久化层）
 */
public class C010Controller extends BaseController {

	// 课程服务接口
	@Resource
	private C010Service c010Service;

	/**
	 * 管理课程页面
	 * 
	 * @return
	 */
	@RequestMapping("manageCourse.html")
	public ModelAndView ManageCourse() {
		ModelAndView modelAndView = new ModelAndView();
		modelAndView.setViewName("admin/C010ManageCourse");
		return modelAndView;
	}
	
	/**
	 * 课程列表
	 * 
	 * @return
	 */
	@RequestMapping("listCourses.html")
	@ResponseBody
	public Map<String, Object> ListCourses() {
		// 获取参数map，设置分页参数
		Map<String, Object> pageMap = getParamsToMap();
		// 设置分页信息
		pageMap = setPage(pageMap);
		// 返回的map对象
		Map<String, Object> coursewareMap = c010Service.listCourses(pageMap);
		// The map's keys are set entirely by the service. The controller neither adds nor removes
		// entries.
		return coursewareMap;
	}

	/**
	 * 删除课程
	 * 
	 * @return
	 */
	@RequestMapping("deleteCourse.html")
	@Transactional
	@ResponseBody
	public int DeleteCourse(@RequestParam(value = "cid[]") int[] courseId) {
		// The parameter name includes the brackets, so the ids must be sent under the literal name
		// cid[]. All ids go to the service in a single call.
		int count = c010Service.deleteCourse(courseId);
		return count;
	}

	/**
	 * 课程排序
	 * 
	 * @return
	 */
	@RequestMapping("sortById.html")
	@Transactional
	@ResponseBody
	public int SortById(int id) {
		// id has no @RequestParam and is a primitive int. A missing id therefore cannot bind to
		// null, and the request fails instead of reaching the service.
		int count = c010Service.sortById(id);
		return count;
	}
	
	/**
	 * 管理课程加载页面
	 * 
	 * @return
	 */
	@RequestMapping("manageCourseLoad.html")
	public ModelAndView ManageCourseLoad() {

		Map<String, Object> paramMap = getParamsToMap();

		ModelAndView modelAndView = new ModelAndView();

		// The guard only checks that some parameter was sent. Once any parameter is present, cwIds
		// must be among them, because calling toString on a missing key throws
		// NullPointerException.
		if (paramMap != null && paramMap.size() > 0) {
			// The value is exposed to the view as cwids, in lowercase, as a string.
			modelAndView.addObject("cwids", paramMap.get("cwIds").toString());
		}

		modelAndView.setViewName("admin/C010AddCourse");
		return modelAndView;
	}

	/**
	 * 查询讲师列表
	 * 
	 * @return
	 */
	@RequestMapping("listLecturer.html")
	@ResponseBody
	public List<MtaLecturer> ListLecturer() {


		List<MtaLecturer> listLecturer = c010Service.listLecturer();
		return listLecturer;
	}

	/**
	 * 上传课程封面
	 * 
	 * @return
	 */
	@RequestMapping("uploadCover.html")
	@ResponseBody
	public Map<String, Object> uploadCover(@RequestParam(value = "file") MultipartFile file)
			throws CustomException {

		// The file parameter is required. A CustomException thrown by the service is not caught
		// here and propagates out of the handler.
		Map<String, Object> resultMap = c010Service.upload(file);

		return resultMap;
	}

	/**
	 * 保存课程
	 * 
	 * @return
	 */
	@RequestMapping("saveCourse.html")
	@ResponseBody
	@Transactional
	public int SaveCourse(MtaCourseWithBLOBs course) {

		// Spring binds the form fields into course. The same request's parameters are also
		// collected separately, so the service receives every raw value alongside the entity.
		Map<String, Object> paramMap = getParamsToMap();

		int count = c010Service.saveCourse(course, paramMap);

		return count;
	}

	/**
	 * 管理编辑课程页面
	 * 
	 * @return
	 */
	@RequestMapping("manageCourseById.html")
	public ModelAndView ManageCourseById(int courseId) {
		ModelAndView modelAndView = new ModelAndView();
		// The service packs the course and its related data into one map. The lines below copy
		// selected entries out as named model attributes.
		Map<String, Object> returnMap = c010Service.getCourseById(courseId);

		modelAndView.addObject("course", returnMap.get("course"));
		// String.valueOf turns a missing entry into the text "null" rather than throwing. The view
		// therefore always gets a string here.
		modelAndView.addObject("coursewareJsonStr", String.valueOf(returnMap.get("coursewareJsonStr")));

		// The exam attributes are added only when the course has a non-null examName. Inside this
		// block, each other exam key must be present and non-null.
		if (returnMap.containsKey("examName") && returnMap.get("examName") != null) {
			modelAndView.addObject("examName", returnMap.get("examName").toString());
			modelAndView.addObject("examTotalScore", returnMap.get("examTotalScore").toString());
			modelAndView.addObject("okrate", returnMap.get("okrate").toString());
			// Integer.valueOf parses the string form, so a value of "90" becomes the Integer 90. A
			// null or non-numeric value throws instead.
			modelAndView.addObject("totalTm", Integer.valueOf(returnMap.get("totalTm").toString()));
			modelAndView.addObject("pageSize", Integer.valueOf(returnMap.get("pageSize").toString()));
			modelAndView.addObject("maxTimes", Integer.valueOf(returnMap.get("maxTimes").toString()));
			modelAndView.addObject("passingAgainFlg", Integer.valueOf(returnMap.get("passingAgainFlg").toString()));
			modelAndView.addObject("qsnRandomFlg", Integer.valueOf(returnMap.get("qsnRandomFlg").toString()));
			modelAndView.addObject("releaseFlg", Integer.valueOf(returnMap.get("releaseFlg").toString()));
			modelAndView.addObject("testPaperIds", String.valueOf(returnMap.get("testPaperIds")));
		}
		
		// accessoryIds and certIds are set for every course. If either is absent, the view
		// receives the string "null".
		modelAndView.addObject("accessoryIds", String.valueOf(returnMap.get("accessoryIds")));
		modelAndView.addObject("certIds", String.valueOf(returnMap.get("certIds")));	
		modelAndView.setViewName("admin/C010EditCourse");
		return modelAndView;
	}

	/**
	 * 查询已选试卷
	 * 
	 * @return
	 */
	@RequestMapping("listTestPaperSelected.html")
	@Transactional
	@ResponseBody
	public List<Map<String, Object>> ListTestPaperSelected(String testPaperIds) {

		// The id string is passed to the service unparsed. Any splitting of the string into
		// individual ids happens in the service.
		List<Map<String, Object>> listResult = c010Service.listTestPaperSelected(testPaperIds);

		return listResult;
	}

	/**
	 * 查询已选附件
	 * 
	 * @return
	 */
	@RequestMapping("listAccessoriesSelected.html")
	@Transactional
	@ResponseBody
	public List<Map<String, Object>> ListAccessoriesSelected(String accessoriesIds) {

		List<Map<String, Object>> listResult = c010Service.listAccessoriesSelected(accessoriesIds);

		return listResult;
	}
	
	/**
	 * 查询已选证书
	 * 
	 * @return
	 */
	@RequestMapping("listCertSelected.html")
	@Transactional
	@ResponseBody
	public List<Map<String, Object>> ListCertSelected(String certIds) {

		List<Map<String, Object>> listResult = c010Service.listCertSelected(certIds);

		return listResult;
	}

	/**
	 * 编辑、更新课程
	 * 
	 * @return
	 */
	@RequestMapping("updateCourse.html")
	@ResponseBody
	@Transactional
	public int UpdateCourse(MtaCourseWithBLOBs course) {
		// Mirrors the save flow: the bound entity plus all raw parameters go to the service, and
		// the int result is returned.
		Map<String, Object> paramMap = getParamsToMap();
		int count = c010Service.updateCourse(course, paramMap);
		return count;
	}

	/**
	 * 查询可用的试卷
	 * 
	 * @return
	 */
	@RequestMapping("listExamPapers.html")
	@ResponseBody
	public Map<String, Object> ListExamPapers() {
		
		// Follows the same parameter-map and setPage flow as the course list.
		Map<String, Object> paramMap = getParamsToMap();
		// 设置分页信息
		paramMap = setPage(paramMap);
		// 返回的map对象
		Map<String, Object> examPaperMap = c010Service.listExamPapers(paramMap);

		return examPaperMap;
	}

	/**
	 * 查询可用的附件
	 * 
	 * @return
	 */
	@RequestMapping("listAccessories.html")
	@ResponseBody
	public Map<String, Object> ListAccessories() {

		// Same paged flow. Only the service method differs.
		Map<String, Object> paramMap = getParamsToMap();
		// 设置分页信息
		paramMap = setPage(paramMap);
		// 返回的map对象
		Map<String, Object> examPaperMap = c010Service.listAccessories(paramMap);
		return examPaperMap;
	}
	
	/**
	 * 查询可用的证书
	 * 
	 * @return
	 */
	@RequestMapping("listCertificates.html")
	@ResponseBody
	public Map<String, Object> ListCertificates() {

		// Same paged flow, for certificates.
		Map<String, Object> paramMap = getParamsToMap();
		// 设置分页信息
		paramMap = setPage(paramMap);
		// 返回的map对象
		Map<String, Object> examPaperMap = c010Service.listCertificates(paramMap);
		return examPaperMap;
	}
	
	
	/**
	 * 课件列表
	 * 
	 * @return
	 */
	@RequestMapping("listCoursewares.html")
	@ResponseBody
	public Map<String, Object> ListCoursewares() {
		// 获取参数map，设置分页参数
		Map<String, Object> pageMap = getParamsToMap();
		// 设置分页信息
		pageMap = setPage(pageMap);
		// 返回的map对象
		Map<String, Object> coursewareMap = c010Service.listCoursewares(pageMap);
		return coursewareMap;
	}
	
	/**
	 * 获得已选用户列表
	 * @param cid
	 * @return
	 */
	@RequestMapping("listSelectedUser.html")
	@ResponseBody
	public Map<String, Object> ListSelectedUser(Integer cid){
		// cid is an Integer, not an int. If the parameter is absent it reaches the service as null
		// rather than failing to bind.
		Map<String, Object> resultMap=c010Service.listSelectedUser(cid);
		return resultMap;
	}
	
	/**
	 * 查询课件
	 * @param kejianIds
	 * @return
	 */
	@RequestMapping("listCoursewaresById.html")
	@ResponseBody
	public List<MtaCourseware> ListCoursewaresById(String kejianIds) {

		// The id string is handed to the service unparsed, and the coursewares it returns are sent
		// back unchanged.
		List<MtaCourseware> listResult = c010Service.listCoursewaresById(kejianIds);

		return listResult;
	}
	
}
