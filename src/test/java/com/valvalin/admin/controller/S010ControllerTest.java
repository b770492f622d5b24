/*
 * Drives the S010 controller through MockMvc with an admin session and checks the parameter screen
 * and the flag update against the service and the database. The first test compares the Chinese
 * and English views of the same screen. The second flips config 2 through the HTTP endpoint and
 * reads it back both through the service and from the table. It restores the earlier value in a
 * finally block, so the shared table ends as it began.
 */
package com.valvalin.admin.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.valvalin.TestBase;
import com.valvalin.admin.service.S010Service;
import com.valvalin.entity.MtaBaseConfig;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.ResultActions;

class S010ControllerTest extends TestBase {

	@Resource
	private S010Controller controller;
	@Resource
	private S010Service service;
	@Resource
	private JdbcTemplate jdbc;

	@Test
	@SuppressWarnings("unchecked")
	void parameterScreenListsAllButTheRegistrationChecks() throws Exception {
		// The zh_CN session is expected to render the plain view name, while the en_US session
		// below expects the "_en" view, so the session locale picks the template.
		MvcResult cn = mvc(controller).perform(post("/admin/S010/manageSystemParameter.html").session(adminSession("zh_CN")))
				.andExpect(view().name("admin/S010ManageSysParameter")).andReturn();
		List<MtaBaseConfig> list = (List<MtaBaseConfig>) cn.getModelAndView().getModel().get("sysList");
		// The sysList model entry must hold configs 1 and 2 and leave out 4, 5 and 6.
		assertThat(list).extracting(MtaBaseConfig::getId).contains(1, 2).doesNotContain(4, 5, 6);

		MvcResult en = mvc(controller).perform(post("/admin/S010/manageSystemParameter.html").session(adminSession("en_US")))
				.andExpect(view().name("admin/S010ManageSysParameter_en")).andReturn();
		Map<String, Object> flags = (Map<String, Object>) en.getModelAndView().getModel().get("flagMap");
		// The flag map is expected to hold one "flagN" key per listed config, so its size equals
		// the Chinese list's size and flag0 equals the first config's flag; this assumes both
		// locales list the same configs in the same order.
		assertThat(flags).hasSize(list.size()).containsEntry("flag0", list.get(0).getFlag());
	}

	@Test
	void updateStoresTheFlagsAndClearsTheCache() throws Exception {
		// The current value is read first so the test works in whichever state the database is,
		// and so the finally block can put it back.
		boolean before = service.getBaseConfig(2);
		try {
			// The endpoint answers with the body "1"; sending the negation ensures a real change
			// that the next assertions can see.
			setRegistration(!before).andExpect(content().string("1"));
			// Reading back through the service shows the new value is visible there, which the
			// test name ties to the cache being cleared.
			assertThat(service.getBaseConfig(2)).isEqualTo(!before);
			assertThat(jdbc.queryForObject("select upduser from mta_base_config where id = 2", String.class)).isEqualTo("admin");
		} finally {
			setRegistration(before);
		}
	}

	/**
	 * Sends one config id with its flag encoded as "1" or "0" in the matching parameter.
	 */
	private ResultActions setRegistration(boolean flag) throws Exception {
		return mvc(controller).perform(post("/admin/S010/updateBaseConfig.html").session(adminSession("zh_CN"))
				.param("configIds", "2").param("configAttr", flag ? "1" : "0"));
	}
}
