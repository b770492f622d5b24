/*
 * Exercises user administration: listing and paging, adding under the licence, editing, soft
 * removal, review, status and role, department links, Excel export and import, own password
 * change, portrait upload and a manager's view of his users. Most tests post through MockMvc as
 * user 1 and then read mta_sys_user directly through row. A few call U010Service straight, either
 * to get past the licence refusal the controller gives or to test calls that read the current
 * request. Users come from newUser, which gives them the password pw, and departments come from
 * newGroup.
 */
package com.valvalin.admin.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.valvalin.TestBase;
import com.valvalin.admin.service.U010Service;
import com.valvalin.common.util.SGUtil;
import com.valvalin.entity.MtaSysUser;
import com.jayway.jsonpath.JsonPath;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

class U010ControllerTest extends TestBase {

	@Resource
	private U010Controller controller;
	@Resource
	private U010Service service;
	@Resource
	private JdbcTemplate jdbc;

	private MockMvc mvc;
	/**
	 * Session of user 1, which acts as the administrator here. Its id is written to insuser and
	 * upduser, and removal never marks it deleted.
	 */
	private final MockHttpSession admin = session(1);

	@BeforeEach
	void setUp() {
		mvc = mvc(controller);
	}

	/**
	 * Inserts a top-level department and reads its database-assigned id back by name. max picks
	 * the newest row if the name already exists.
	 */
	private int newGroup(String name) {
		jdbc.update("insert into mta_sys_group (grouppid, groupname, del) values (0, ?, 0)", name);
		return jdbc.queryForObject("select max(groupid) from mta_sys_group where groupname = ?", Integer.class, name);
	}

	private Map<String, Object> row(int userid) {
		return jdbc.queryForMap("select * from mta_sys_user where userid = ?", userid);
	}

	@Test
	void listShowsThePageOfTheFilteredUsers() throws Exception {
		mvc.perform(post("/admin/U010/manageUser.html")).andExpect(view().name("admin/manageUser"));
		int group = newGroup("list-dept");
		newUser("list-a1", group);
		newUser("list-a2", group);
		newUser("list-b", newGroup("other-dept"));
		// A deleted member of the same department, which the list has to leave out.
		jdbc.update("update mta_sys_user set del = 1 where userid = ?", newUser("list-a3", group));

		// Filters by name and department with one row per page. The deleted user and the user of
		// the other department drop out, so the total is 2 and page 2 holds list-a2, with the
		// department name joined in as groupname.
		mvc.perform(post("/admin/U010/listUser.html").session(admin).param("username", "list-").param("groupid", "" + group)
				.param("page", "2").param("rows", "1"))
				.andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.rows.length()").value(1))
				.andExpect(jsonPath("$.rows[0].username").value("list-a2"))
				.andExpect(jsonPath("$.rows[0].groupname").value("list-dept"));
		// The learning list takes groupids as a comma list, here with a leading comma. Without
		// paging parameters, list-a1 comes first.
		mvc.perform(post("/admin/U010/listUserForLearn.html").session(admin).param("username", "list-").param("groupids", "," + group))
				.andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.rows[0].username").value("list-a1"));
	}

	@Test
	void addingAUserIsRefusedByTheLicence() throws Exception {
		mvc.perform(post("/admin/U010/saveUserLoad.html")).andExpect(view().name("admin/addUser"));
		// Through the controller a new user is refused with -2 under the licence limit of this
		// setup, and nothing is stored.
		mvc.perform(post("/admin/U010/saveUser.html").session(admin).param("username", "add-new").param("pwd", "secret")
				.param("groupids", "1")).andExpect(content().string("-2"));
		assertThat(jdbc.queryForObject("select count(*) from mta_sys_user where username = 'add-new'", Integer.class)).isZero();
	}

	@Test
	void behindTheLicenceTheUserIsStoredWithHisDepartments() {
		MtaSysUser user = new MtaSysUser();
		user.setUsername("saved-user");
		user.setPwd("secret");
		// Calling the service directly skips the controller's licence refusal. saveUser takes the
		// creating user id as a string and returns the new id. saveUserGroup then links
		// departments 3 and 4 as one comma string.
		int id = service.saveUser(user, "1");
		assertThat(service.saveUserGroup("3,4", id)).isEqualTo(1);

		// The stored password is SGUtil.encrypt of the plain one. A new user starts with status 0,
		// reviewed, not deleted, and with zero login and failure counts.
		assertThat(row(id)).containsEntry("pwd", SGUtil.encrypt("secret")).containsEntry("status", 0)
				.containsEntry("review", true).containsEntry("del", false).containsEntry("insuser", "1")
				.containsEntry("logincount", 0).containsEntry("loginfailednum", 0);
		assertThat(service.getUserByName(user).getUserid()).isEqualTo(id);
		assertThat(service.getUserGroup(id).getGroupid()).isEqualTo("3,4");
	}

	@Test
	void getHidesThePasswordAndUpdateStoresItEncrypted() throws Exception {
		int id = newUser("edit-user", 1);
		// getUser answers the user as JSON with no pwd field.
		mvc.perform(post("/admin/U010/getUser.html").param("id", "" + id))
				.andExpect(jsonPath("$.username").value("edit-user")).andExpect(jsonPath("$.pwd").doesNotExist());
		// The edit answers 1. pwd is stored encrypted, and bdate fills the birthday column.
		mvc.perform(post("/admin/U010/updateUserLoad.html").session(admin).param("userid", "" + id).param("pwd", "changed")
				.param("realname", "Edited").param("bdate", "1990-02-03")).andExpect(content().string("1"));
		assertThat(row(id)).containsEntry("pwd", SGUtil.encrypt("changed")).containsEntry("realname", "Edited")
				.containsEntry("upduser", "1");
		// birthday may come back as a date or a timestamp, so only its date prefix is compared.
		assertThat(row(id).get("birthday").toString()).startsWith("1990-02-03");
		// an edit that leaves the password empty keeps the stored one
		mvc.perform(post("/admin/U010/updateUserLoad.html").session(admin).param("userid", "" + id).param("pwd", "")
				.param("realname", "Again")).andExpect(content().string("1"));
		assertThat(row(id)).containsEntry("pwd", SGUtil.encrypt("changed")).containsEntry("realname", "Again");
	}

	@Test
	void removeMarksTheUsersDeletedButNeverTheAdministrator() throws Exception {
		int id = newUser("removed-user", 1);
		// uid[] carries both ids. The reply is 1 even though user 1 stays undeleted.
		mvc.perform(post("/admin/U010/removeUser.html").session(admin).param("uid[]", "" + id, "1"))
				.andExpect(content().string("1"));
		assertThat(row(id)).containsEntry("del", true);
		assertThat(row(1)).containsEntry("del", false);
	}

	@Test
	void reviewStatusAndRoleAreSet() throws Exception {
		int id = newUser("review-user", 1);
		// Turns off the review flag for one user. reviewAllUser then sets it on again, this user
		// included.
		mvc.perform(post("/admin/U010/updateUserReview.html").session(admin).param("id", "" + id).param("review", "false"))
				.andExpect(content().string("1"));
		assertThat(row(id)).containsEntry("review", false);
		mvc.perform(post("/admin/U010/reviewAllUser.html").session(admin));
		assertThat(row(id)).containsEntry("review", true);
		mvc.perform(post("/admin/U010/updateUserStatus.html").session(admin).param("id", "" + id).param("status", "1"));
		// Status and role give no asserted reply, so both are checked in the row afterwards.
		mvc.perform(post("/admin/U010/updateUserRole.html").session(admin).param("uid", "" + id).param("rid", "3"));
		assertThat(row(id)).containsEntry("status", 1).containsEntry("roleid", 3);
	}

	@Test
	void aUsersDepartmentsAreReplacedAndUsersMoved() throws Exception {
		int id = newUser("dept-user", 1);
		int other = newUser("dept-other", 1);
		// A user with no department link gets an empty groupid rather than an error.
		mvc.perform(post("/admin/U010/getUserGroup.html").param("uid", "" + id)).andExpect(jsonPath("$.groupid").isEmpty());
		mvc.perform(post("/admin/U010/saveUserGroup.html").param("uid", "" + id).param("gids", "5,6"));
		// The second save replaces the earlier 5,6 instead of adding to it.
		mvc.perform(post("/admin/U010/saveUserGroup.html").param("uid", "" + id).param("gids", "7"))
				.andExpect(content().string("1"));
		mvc.perform(post("/admin/U010/getUserGroup.html").param("uid", "" + id)).andExpect(jsonPath("$.groupid").value("7"));

		// Moves three ids into department 9 through the groupid column of mta_sys_user. The reply
		// is 2, so user 1 is not counted.
		mvc.perform(post("/admin/U010/updateUserGroup.html").session(admin).param("uid", id + "," + other + ",1").param("gid", "9"))
				.andExpect(content().string("2"));
		assertThat(row(other)).containsEntry("groupid", 9);
	}

	@Test
	void exportWritesBothTitleRowsAndTheFilteredUsers() throws Exception {
		newUser("export-user", 1);
		// Export filters by name the same way the list does and answers an .xls workbook, which is
		// read back with HSSF.
		byte[] xls = mvc.perform(post("/admin/U010/exportUserExcel.html").session(admin).param("username", "export-"))
				.andReturn().getResponse().getContentAsByteArray();
		Sheet sheet = new HSSFWorkbook(new ByteArrayInputStream(xls)).getSheetAt(0);
		// Row 0 holds the input hints and row 1 the column titles. The one matching user therefore
		// lands in row 2, and getLastRowNum is 2.
		assertThat(sheet.getRow(0).getCell(0).getStringCellValue()).isEqualTo("必填，2-20个字符");
		assertThat(sheet.getRow(1).getCell(11).getStringCellValue()).isEqualTo("学历");
		assertThat(sheet.getLastRowNum()).isEqualTo(2);
		assertThat(sheet.getRow(2).getCell(0).getStringCellValue()).isEqualTo("export-user");
		// The password column holds the plain pw, so export decrypts the stored value.
		assertThat(sheet.getRow(2).getCell(1).getStringCellValue()).isEqualTo("pw");
	}

	@Test
	void importOfXlsAndXlsxStopsAtTheLicenceLimit() throws Exception {
		// mode is passed through into the import view's model.
		mvc.perform(post("/admin/U010/importUser.html").param("mode", "1"))
				.andExpect(view().name("admin/importUser")).andExpect(model().attribute("mode", "1"));
		// The same three-row sheet is sent once as .xls and once as .xlsx, so both file kinds
		// reach the licence check.
		for (Workbook workbook : new Workbook[] { new HSSFWorkbook(), new XSSFWorkbook() }) {
			Sheet sheet = workbook.createSheet();
			for (int r = 0; r < 3; r++) {
				Row row = sheet.createRow(r);
				for (int c = 0; c < 12; c++) {
					// Rows 0 and 1 stand where the export puts its two title rows, so only row 2
					// is a user.
					row.createCell(c).setCellValue(r == 2 ? "imported-user" : "title");
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			workbook.write(out);
			String name = workbook instanceof HSSFWorkbook ? "users.xls" : "users.xlsx";
			// The file part has to be named userExcelFile. The reply is JSON with res 0 and the
			// licence message, and no user is imported.
			mvc.perform(multipart("/admin/U010/saveUserFromExcel.html").file(new MockMultipartFile("userExcelFile", name, null,
					out.toByteArray())).session(admin).param("groupid", "1"))
					.andExpect(jsonPath("$.message").value("注册人数已达到购买上限，请联系www.vendor.example获取技术支持!"))
					.andExpect(jsonPath("$.res").value(0));
		}
		assertThat(jdbc.queryForObject("select count(*) from mta_sys_user where username = 'imported-user'", Integer.class)).isZero();
	}

	@Test
	void theOwnPasswordIsCheckedAndChanged() throws Exception {
		MockHttpSession session = session(newUser("pwd-user", 1));
		// Checks oldpass against the password of the session user, which newUser set to pw: a
		// wrong one gives 0 and the right one gives 1.
		mvc.perform(post("/admin/U010/getOldPass.html").session(session).param("oldpass", "wrong")).andExpect(content().string("0"));
		mvc.perform(post("/admin/U010/getOldPass.html").session(session).param("oldpass", "pw")).andExpect(content().string("1"));
		// updatePwd changes the session user's password, so the check then passes with new-pw.
		mvc.perform(post("/admin/U010/updatePwd.html").session(session).param("newPass", "new-pw")).andExpect(content().string("1"));
		mvc.perform(post("/admin/U010/getOldPass.html").session(session).param("oldpass", "new-pw")).andExpect(content().string("1"));
	}

	@Test
	void aPortraitIsSavedUnderTheUploadFolderAndSet() throws Exception {
		// A file with a non-image extension is refused with status typeError.
		mvc.perform(multipart("/admin/U010/uploadPeopleImg.html").file(new MockMultipartFile("file", "me.txt", null, new byte[1])))
				.andExpect(jsonPath("$.status").value("typeError"));
		// A .png is accepted. The url in the reply starts at the web root, while the bytes are
		// read back from the upload folder under the working directory.
		String url = JsonPath.read(mvc.perform(multipart("/admin/U010/uploadPeopleImg.html")
				.file(new MockMultipartFile("file", "me.png", null, new byte[] { 7 })))
				.andExpect(jsonPath("$.status").value("success")).andReturn().getResponse().getContentAsString(), "$.url");
		assertThat(url).startsWith("/upload/userHeadImage/");
		assertThat(Files.readAllBytes(Paths.get("upload" + url.substring("/upload".length())))).containsExactly(7);

		int id = newUser("icon-user", 1);
		// updateIcon stores the url string as given, and answers 1.
		mvc.perform(post("/admin/U010/updateIcon.html").param("userid", "" + id).param("icon", url)).andExpect(content().string("1"));
		assertThat(row(id)).containsEntry("icon", url);
	}

	@Test
	void aManagersChildrenAreTheUsersOfHisDepartments() {
		int group = newGroup("managed-dept");
		int member = newUser("managed-member", group);
		int manager = newUser("manager", 1);
		// A manager is a user with a row in mta_sys_user_group. The department id goes in as a
		// string because that column holds a comma list.
		jdbc.update("insert into mta_sys_user_group (userid, groupid) values (?, ?)", manager, "" + group);
		MockHttpServletRequest request = new MockHttpServletRequest();
		// getMyChildrenUserID reads the session from the current request. The test binds a mock
		// request to the thread and resets it in finally so it cannot leak into other tests.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		try {
			request.setSession(session(manager));
			// The manager gets the member of his department first, then himself. For user 1 the
			// answer is null rather than a list.
			assertThat(service.getMyChildrenUserID()).containsExactly(member, manager);
			request.setSession(session(1));
			assertThat(service.getMyChildrenUserID()).isNull();
		} finally {
			RequestContextHolder.resetRequestAttributes();
		}
	}
}
