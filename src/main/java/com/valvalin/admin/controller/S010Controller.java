/*
 * Drives the system configuration page. The page handler loads the MtaBaseConfig list and picks a
 * Chinese or English view by the session language. The update handler passes two int arrays to
 * S010Service and returns its result.
 */
package com.valvalin.admin.controller;

import com.valvalin.admin.service.S010Service;
import com.valvalin.common.base.BaseController;
import com.valvalin.entity.MtaBaseConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 功能：系统配置管理相关控制器
 */
@Controller
@RequestMapping("admin/S010")
public class S010Controller extends BaseController {

	@Resource
	S010Service service;

	/**
	 * 描述：跳转至系统配置页面
	 * @return 系统配置页面以及界面的数据对象
	 */
	@RequestMapping("manageSystemParameter.html")
	public ModelAndView manageSystemParameter() {
		ModelAndView modelAndView = new ModelAndView();
		// The session must hold a language attribute, or toString throws NullPointerException. Any
		// value containing CN selects the Chinese view.
		String language = getSession().getAttribute("language").toString();
		
		//list存取数据库得到的数据，用于下拉表中数据的读取
		List<MtaBaseConfig> baseConfigList = service.listBaseConfig();
		if (language.indexOf("CN") > -1) {
			modelAndView.addObject("sysList", baseConfigList);
			modelAndView.setViewName("admin/S010ManageSysParameter");
		}else{
			//map存取数据库得到的数据，用于下拉表中数据的读取(英文状态下)
			Map<String, Object> map = new HashMap<String, Object>();
			// Flags are keyed by list position, so with three configs the English view gets flag0,
			// flag1 and flag2. The list order decides which key holds which flag.
			for (int i = 0; i < baseConfigList.size(); i++) {
				map.put("flag"+i, baseConfigList.get(i).getFlag());
			}
			modelAndView.addObject("flagMap", map);
			modelAndView.setViewName("admin/S010ManageSysParameter_en");
		}
		
		return modelAndView;
	}

	/**
	 * 描述：设置系统配置
	 * @param configIds 系统配置IDs
	 * @param flags 系统配置属性值
	 * @return 是否执行成功
	 */
	@RequestMapping("updateBaseConfig.html")
	@ResponseBody
	@Transactional
	public int updateBaseConfig(@RequestParam("configIds") int[] configIds,
			@RequestParam("configAttr") int[] flags) {
		// configIds and configAttr are both required request parameters, so a request missing
		// either never reaches the service.
		int results=service.updateBaseConfig(configIds, flags);
		return results;
	}
}
