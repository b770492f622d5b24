/*
 * Runs the learner side of two exam flows: standalone exams, whose attempts are per-user exam
 * rows, and course exams, whose attempt data sits on the user's course-order row. For a standalone
 * exam, signUp inserts a row with a random paper, getUserExam opens a new attempt with questions
 * drawn from the paper's section JSON, goExam returns the paper, and submitExam stores the
 * client's score and answers, then issues certificates or credit and records wrong questions. For
 * a course exam, getCourseOrderInfo picks a random paper and marks the order in progress through
 * updCourseOrderById, and submitCourseExam scores answers on the server with calculateScore. The
 * user-specific methods read the logged-in user from the inherited getSessionUser, and paths that
 * grant credit reload that session user afterwards.
 */
package com.valvalin.mta.service;

import com.valvalin.admin.dao.MtaCertificatesUserMapper;
import com.valvalin.admin.dao.MtaCourseOrderMapper;
import com.valvalin.admin.dao.MtaExamKaoshiMapper;
import com.valvalin.admin.dao.MtaExamKaoshiUserMapper;
import com.valvalin.admin.dao.MtaExamShijuanMapper;
import com.valvalin.admin.dao.MtaExamWrongUserMapper;
import com.valvalin.admin.myself.dao.MtaExamShitiMainListMapper;
import com.valvalin.admin.service.LoginService;
import com.valvalin.admin.service.T030Service;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.common.util.Constant;
import com.valvalin.common.util.SGUtil;
import com.valvalin.entity.MtaCourseOrderExample;
import com.valvalin.entity.MtaCourseOrderWithBLOBs;
import com.valvalin.entity.MtaExamKaoshi;
import com.valvalin.entity.MtaExamKaoshiExample;
import com.valvalin.entity.MtaExamKaoshiUserExample;
import com.valvalin.entity.MtaExamKaoshiUserWithBLOBs;
import com.valvalin.entity.MtaExamShijuanWithBLOBs;
import com.valvalin.entity.MtaExamWrongUserExample;
import com.valvalin.entity.MtaExamWrongUserWithBLOBs;
import com.valvalin.entity.MtaSysUser;
import com.valvalin.mta.dao.F010CourseMapper;
import com.valvalin.mta.dao.F020ExamMapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Component;

/**
 * 考试相关Service
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
@Component
public class F020Service extends BaseService {

	// Custom exam queries: list and count, status lookups, paper display, random paper pick,
	// certificate and credit checks, and certificate and credit issuing.
	@Resource
	private F020ExamMapper f020ExamMapper;

	// Paper rows; getCourseOrderInfo reads a paper's d_xtmix section JSON by primary key.
	@Resource
	private MtaExamShijuanMapper mainMapper;

	// Supplies the question list for one section, given type, level, classify ids, knowledge ids
	// and randnum.
	@Resource
	private MtaExamShitiMainListMapper stMapper;

	// Per-user standalone attempt rows: inserted by signUp and getUserExam, read by goExam,
	// updated by submitExam.
	@Resource
	private MtaExamKaoshiUserMapper ksUserMapper;

	// Exam rows, read for maxtimes in getUserExam and found by uuid in setUserWrong.
	@Resource
	private MtaExamKaoshiMapper ksMapper;

	// Course-side queries: course exam info and the user's stored course state.
	@Resource
	private F010CourseMapper f010CourseMapper;

	@Resource
	private MtaCertificatesUserMapper certificatesUserMapper;

	// Course-order rows that carry course exam answers, score, state and attempt count.
	@Resource
	private MtaCourseOrderMapper courseOrderMapper;

	// Per-user, per-exam wrong-question rows written by setUserWrong.
	@Resource
	private MtaExamWrongUserMapper wUserMapper;

	@Resource
	private T030Service t030Service;

	/**
	 * 用户相关service
	 */
	@Resource
	public LoginService service;

	/**
	 * 缓存Service
	 */
	@Resource
	public CacheService cacheService;

	/**
	 * 根据条件查询考试列表
	 *
	 * @param pageMap
	 *            , 查询条件
	 * @return Map<String,Object>, 返回map
	 */
	public Map<String, Object> getExamByExample(Map<String, Object> pageMap) {
			// The caller's map is changed in place and then passed unchanged to both the list
			// query and the count query, so total always matches the same filter as rows; del and
			// review are forced to 1, replacing any caller values.
			pageMap.put("del", 1);
			pageMap.put("review", 1);

			// An anonymous visitor gets an explicit null userId rather than a missing key.
			if (this.getSessionUser() == null) {
				pageMap.put("userId", null);
			} else {
				pageMap.put("userId", this.getSessionUser().getUserid());
			}
			//如果ksClassifyId存在，按照分类的id和子分类id查询
			if(pageMap.get("ksClassifyId")!=null){
				// The single classify id is replaced by a list from the cache, which the mapper
				// then uses as idList.
				List<Integer> idList = this.cacheService.listExamClassify(Integer.parseInt(pageMap.get("ksClassifyId").toString()));
				pageMap.put("idList", idList);
			}
			Map<String, Object> examMap = new HashMap<String, Object>();
			// 获取考试列表
			List<Map<String, Object>> examList = f020ExamMapper.getExamByExample(pageMap);
			// 考试总数
			int total = f020ExamMapper.getExamByExampleCount(pageMap);
			examMap.put("total", Integer.valueOf(total));
			examMap.put("rows", examList);
			// The server's current time goes back with the page so the rows can be judged against
			// the same clock.
			Date now = new Date();
			examMap.put("now", now);
			return examMap;
	}

	/**
	 *
	 * <p>
	 * Description:获取考试报名信息
	 * </p>
	 *
	 * @param ksUuid
	 * @return
	 */
	public Map<String, Object> getExamControl(String ksUuid) {
		// With no logged-in user the result is an empty map and no query runs.
		MtaSysUser loginUser = this.getSessionUser();
		Map<String, Object> returnMap = new HashMap<String, Object>();
		if (loginUser != null) {
			// 检索条件MAP
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("userId", loginUser.getUserid());
			paramMap.put("uuid", ksUuid);
			returnMap = f020ExamMapper.getStatus(paramMap);
		}
		return returnMap;
	}

	/**
	 * 查看考试状态（开、关）
	 *
	 * @param ksUuid
	 * @return Map<String,Object>
	 */
	public Map<String, Object> getNoAssignmentStatus(String ksUuid) {
		// Same pattern as getExamControl: an empty map for anonymous users, otherwise the mapper
		// result for this user and exam uuid.
		MtaSysUser loginUser = this.getSessionUser();
		Map<String, Object> status = new HashMap<String, Object>();
		if (loginUser != null) {
			// 检索条件MAP
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("userId", loginUser.getUserid());
			paramMap.put("uuid", ksUuid);
			status = f020ExamMapper.getNoAssignmentStatus(paramMap);
		}
		return status;
	}

	/**
	 *
	 * <p>
	 * Description:获取考试记录信息
	 * </p>
	 *
	 * @param ksUuid
	 * @return
	 */
	public int getUserExam(String ksUuid) {
		MtaSysUser loginUser = this.getSessionUser();
		Map<String, Object> returnMap = new HashMap<String, Object>();
		if (loginUser != null) {
			// 检索条件MAP
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("userId", loginUser.getUserid());
			paramMap.put("uuid", ksUuid);
			// 取得考卷
			List<Map<String, Object>> examMap = f020ExamMapper.showExam(paramMap);
			// Only the first row of showExam is used, and one must exist, because get(0) throws on
			// an empty list.
			returnMap = examMap.get(0);

			MtaExamKaoshiUserWithBLOBs kaoshiUser = new MtaExamKaoshiUserWithBLOBs();
			// A new attempt is built only when the user's current state is not EXAM_STATUS_3.
			// Otherwise nothing is written and 0 is returned, so a resumed attempt keeps its
			// stored question set, which goExam reads back.
			if (Byte.valueOf(returnMap.get("state").toString()).byteValue() != Constant.EXAM_STATUS_3) {
				/* -------------------查询考试JSON符合条件的试题-------------------------- */
				JSONObject json = new JSONObject(returnMap.get("d_xtmix").toString());
				Map<String, Object> jsonMap = new HashMap<>();
				// Each key of d_xtmix is one question section holding num, shititypeid, levelid,
				// classifyid, knowledgeid, fen and did.
				Iterator iter = json.keys();

				// 循环整个考试JSON
				while (iter.hasNext()) {
					String key = (String) iter.next();
					JSONObject xtInfoJson = (JSONObject) json.get(key);
					// 如果题型数量大于0
					if (xtInfoJson.getInt("num") > 0) {
						// 查询条件Map
						Map<String, Object> sjQueryMap = new HashMap<>();
						sjQueryMap.put("shititypeid", xtInfoJson.get("shititypeid"));
						sjQueryMap.put("levelid", xtInfoJson.get("levelid"));
						// 当前题型的数量
						int num = xtInfoJson.getInt("num");

						// 所有章节ID
						String[] classifyidsStr = xtInfoJson.get("classifyid").toString().split(",");
						// 所有知识点ID
						String[] knowledgeidsStr = xtInfoJson.get("knowledgeid").toString().split(",");

						// 所有章节ID的List
						List<Integer> classifyidList = new ArrayList<>();
						// 所有知识点ID的List
						List<Integer> knowledgeidList = new ArrayList<>();
						for (String classifyidStr : classifyidsStr) {
							// classifyid and knowledgeid must be comma lists of integers. An empty
							// value splits to one empty string and parseInt throws
							// NumberFormatException.
							classifyidList.add(Integer.parseInt(classifyidStr));
						}

						for (String knowledgeidStr : knowledgeidsStr) {
							knowledgeidList.add(Integer.parseInt(knowledgeidStr));
						}

						// num goes to the mapper as randnum, the number of questions wanted for
						// this section.
						sjQueryMap.put("randnum", num);
						sjQueryMap.put("classifyid", classifyidList);
						sjQueryMap.put("knowledgeid", knowledgeidList);
						// 当前题型，需要的题目List
						List<Map<String, Object>> sjQsnlist = stMapper.listQsnInidsForSj(sjQueryMap);
						Map<String, Object> dataMap = new HashMap<>();
						dataMap.put("fen", xtInfoJson.get("fen"));
						dataMap.put("did", xtInfoJson.get("did"));
						dataMap.put("data", sjQsnlist);
						// The output keeps the input section key, with fen and did copied over and
						// the fetched questions under data. Sections with num 0 are left out
						// entirely.
						jsonMap.put(key, dataMap);
					}
					// 如果没有关联题目则自动跳过跳过
				}
				JSONObject sjjson = new JSONObject(jsonMap);
				String dxtmixStr = sjjson.toString();
				returnMap.put("dXtmix", dxtmixStr);
				kaoshiUser.setKsid(Integer.valueOf(returnMap.get("ksid").toString()));
				kaoshiUser.setSjid(Integer.valueOf(returnMap.get("sjid").toString()));
				// The user id comes from the showExam row, not from the session.
				kaoshiUser.setUserid(Integer.valueOf(returnMap.get("userId").toString()));
				kaoshiUser.setStarttm(new Date());
				MtaExamKaoshiUserExample example = new MtaExamKaoshiUserExample();
				MtaExamKaoshiUserExample.Criteria criteria = example.createCriteria();
				criteria.andKsidEqualTo(kaoshiUser.getKsid());
				criteria.andUseridEqualTo(kaoshiUser.getUserid());
				example.setOrderByClause(" times desc ");
				// The attempt number is the highest existing times plus one. For example, a latest
				// row with times 2 gives 3. At least one row for this exam and user, such as the
				// one signUp inserts, must already exist, or get(0) throws.
				kaoshiUser.setTimes(ksUserMapper.selectByExample(example).get(0).getTimes() + 1);

				// A fresh attempt starts with score 0 in state EXAM_STATUS_3 and stores the
				// generated question set.
				kaoshiUser.setSorce(new BigDecimal(0));
				kaoshiUser.setState(Constant.EXAM_STATUS_3);
				kaoshiUser.setdXtmix(dxtmixStr);
				kaoshiUser.setDel(false);
				kaoshiUser.setInsuser(loginUser.getUsername());

				// The marker strings below are looked for in the paper's d_shitimix template and
				// in the generated dxtmixStr. Each marker is checked in plain JSON form and in a
				// backslash-escaped form built with fenge, a single backslash character.
				String g_xtmix = returnMap.get("d_shitimix").toString();
				String fenge = "\\";
				String shitiType = "\"shititypeid\":5";
				String shitiType1 = fenge + "\"shititypeid:\"" + fenge + fenge + "5" + fenge;
				String jianda = fenge + "\"tx" + fenge + "\":" + fenge + "\"jianda" + fenge + "\"";
				String jiandaZc = "\"tx\":\"jianda\"";
				String shitiType2 = "\"shititypeid\":7";
				String shitiType3 = fenge + "\"shititypeid:\"" + fenge + fenge + "7" + fenge;
				String shitiType4 = "\"shititypeid\":8";
				String shitiType5 = fenge + "\"shititypeid:\"" + fenge + fenge + "8" + fenge;
				if (g_xtmix.indexOf(shitiType) > -1 || g_xtmix.indexOf(jianda) > -1 || g_xtmix.indexOf(jiandaZc) > -1
						|| g_xtmix.indexOf(shitiType1) > -1 || g_xtmix.indexOf(shitiType2) > -1 || g_xtmix.indexOf(shitiType3) > -1
						|| g_xtmix.indexOf(shitiType4) > -1 || g_xtmix.indexOf(shitiType5) > -1 || dxtmixStr.indexOf(shitiType) > -1
						|| dxtmixStr.indexOf(jianda) > -1 || dxtmixStr.indexOf(jiandaZc) > -1 || dxtmixStr.indexOf(shitiType1) > -1
						|| dxtmixStr.indexOf(shitiType2) > -1 || dxtmixStr.indexOf(shitiType3) > -1 || dxtmixStr.indexOf(shitiType4) > -1
						|| dxtmixStr.indexOf(shitiType5) > -1) {
					// Any one match flags the attempt with exammanual 1. With no match the field
					// stays unset.
					kaoshiUser.setExammanual((byte) 1);
				}

				// A maxtimes of -1 turns the limit off. For example, with maxtimes 3 and computed
				// times 4, the method returns -4 and no row is inserted.
				int maxtimes = ksMapper.selectByPrimaryKey(kaoshiUser.getKsid()).getMaxtimes();
				if (maxtimes != -1 && kaoshiUser.getTimes() > maxtimes) {
					return -4;
				} else {
					ksUserMapper.insertSelective(kaoshiUser);
					return 0;
				}
			}
		}
		// 0 is returned for anonymous users, for the EXAM_STATUS_3 case and after a successful
		// insert, so callers cannot tell these apart from the result.
		return 0;
	}

	/**
	 * 取得考试试卷
	 *
	 * @param ksUuid
	 * @return Map<String,Object>
	 */
	public Map<String, Object> goExam(String ksUuid) {
		MtaSysUser loginUser = this.getSessionUser();
		Map<String, Object> returnMap = new HashMap<String, Object>();
		if (loginUser != null) {
			// 检索条件MAP
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("userId", loginUser.getUserid());
			paramMap.put("uuid", ksUuid);
			// 取得考卷
			List<Map<String, Object>> examMap = f020ExamMapper.showExam(paramMap);
			// An empty result turns into a map holding only error=error, and the method returns
			// early.
			if (examMap != null) {
				if (examMap.size() == 0) {
					returnMap.put("error", "error");
					return returnMap;
				}
				returnMap = examMap.get(0);
			}
			// 如果是考试中，再把当前考试用户信息取出来（主要是为了把题目携带过去）
			if (Byte.valueOf(returnMap.get("state").toString()).byteValue() == Constant.EXAM_STATUS_3) {
				// While in EXAM_STATUS_3, the question set stored on the attempt row, keyed by the
				// row's id, replaces the one from showExam. This way a reload shows the same
				// questions getUserExam generated.
				MtaExamKaoshiUserWithBLOBs kaoshiUserBlob = ksUserMapper.selectByPrimaryKey(Integer.parseInt(returnMap.get("id").toString()));
				returnMap.put("dXtmix", kaoshiUserBlob.getdXtmix());
			}
		}
		return returnMap;
	}

	/**
	 * 提交考试答案
	 *
	 * @param paramMap
	 * @return Map<String,Object>
	 */
	public Map<String, Object> submitExam(Map<String, Object> paramMap) {

		MtaSysUser loginUser = this.getSessionUser();
		Map<String, Object> returnMap = new HashMap<String, Object>();
		if (loginUser != null) {
			// 操作动作，1为正式提交，其他值为暂停考试
			int operateFlg = Integer.valueOf(paramMap.get("oprateFlg").toString());
			// ksUserBolb，考试用户关联对象（CLOB版）
			MtaExamKaoshiUserWithBLOBs kaoshiUser = new MtaExamKaoshiUserWithBLOBs();
			// 传过来的选择题答案
			String gdStr = paramMap.get("gdStr").toString();
			// 传过来的问答的答案
			String sjStr = paramMap.get("sjStr").toString();
			// 选择题和问答题的总分
			BigDecimal totalSorce = new BigDecimal(paramMap.get("score").toString());
			// The score is taken as sent in the request; this method does not recompute it from
			// the answers.
			kaoshiUser.setSorce(totalSorce);
			// A final submission sets end time, readflag and EXAM_STATUS_4. A pause stores only
			// answers and score and leaves state and end time unset.
			if (operateFlg == 1) { // 正式提交，取得成绩，修改考试状态
				kaoshiUser.setEndtm(new Date());
				kaoshiUser.setDaandata(gdStr);
				// 此时问题后面多了个true或者false
				kaoshiUser.setRdaandata(sjStr);
				kaoshiUser.setReadflag(true);
				kaoshiUser.setState(Constant.EXAM_STATUS_4);
			} else { // 保存到考试答案数据中
				kaoshiUser.setDaandata(gdStr);
				kaoshiUser.setRdaandata(sjStr);
			}

			// kuId is the primary key of the attempt row being updated.
			int id = Integer.valueOf(paramMap.get("kuId").toString());
			kaoshiUser.setId(id);
			kaoshiUser.setUpduser(loginUser.getUsername());

			Map<String, Object> certPMap = new HashMap<String, Object>();
			certPMap.put("userId", loginUser.getUserid());
			certPMap.put("uuid", paramMap.get("uuid").toString());
			// 如果为true则有关联证书记录，否则没有关联证书记录（false）
			boolean certstype = getCertsType(certPMap);
			// 如果为true则有关联学分记录，否则没有关联学分记录（false）
			boolean creditType = getCreditType(certPMap);

			// status is the number of rows updated. Issuing below happens only when it is above
			// zero.
			int status = ksUserMapper.updateByPrimaryKeySelective(kaoshiUser);
			returnMap.put("status", status);
			// 如果是正式提交，成绩大于等于合格率，发放课程相应的证书、学分
			if (operateFlg == 1 && status > 0) {
				// 总成绩
				returnMap.put("totalScore", totalSorce);
				// okrate is parsed through Double. A score equal to okrate passes, for example 60
				// against 60, where compareTo returns 0.
				BigDecimal okrate = BigDecimal.valueOf(Double.valueOf(paramMap.get("okrate").toString()));
				// 如果是正式考试并且通过（合格率.compareTo(合格率) 返回0则相等，返回>0则是大于,返回<0则是小于,）
				if (totalSorce.compareTo(okrate) >= 0) {
					Map<String, Object> dataMap = new HashMap<String, Object>();
					dataMap.put("userId", loginUser.getUserid());
					dataMap.put("readFlag", 0);
					dataMap.put("uuid", paramMap.get("uuid").toString());
					// 如果为false(证书记录)，插入证书
					if (!certstype) {
						// Certificates are issued only when no related certificate record exists
						// yet, so passing again does not issue a second one.
						this.f020ExamMapper.IssuingCerts(dataMap);
					}
					// 如果为false(学分记录)，插入学分
					if (!creditType) {
						int credit = Integer.valueOf(paramMap.get("credit").toString());
						// 如果此次考试有发放学分
						if (credit != 0) {
							{
								// 为了调用方法，重新赋值了一下
								dataMap.put("credit", credit);
								// Credit is added only when the request's credit is non-zero and
								// no credit record exists for this exam.
								f020ExamMapper.updUserCredit(dataMap);
								// 重新赋值session（学分相关session进行变动），不重新赋值会导致要下次登陆查看都不准确
								this.getSessionUser().setPwd(SGUtil.decrypt(this.getSessionUser().getPwd()));
								MtaSysUser user = service.getUserByNameAndPassword(this.getSessionUser());
								// 赋值session
								this.setSessionUser(user);

							}
						}
					}
				}
			}

			// 考试统计
			String stids = paramMap.get("stids").toString();
			// Wrong-question recording runs on every submission, pauses included, and wrongStatus
			// reports whether a row was written.
			int res = setUserWrong(stids, loginUser.getUserid(), paramMap.get("uuid").toString());
			if (res > 0) {
				returnMap.put("wrongStatus", true);// true=成功
			} else {
				returnMap.put("wrongStatus", false);
			}
		}

		return returnMap;
	}

	/**
	 * 提交课程考试答案
	 *
	 * @param paramMap
	 * @return Map<String,Object>
	 */
	public Map<String, Object> submitCourseExam(Map<String, Object> paramMap) {

		MtaSysUser loginUser = this.getSessionUser();
		Map<String, Object> returnMap = new HashMap<String, Object>();
		if (loginUser != null) {
			// 传过来的选择题答案
			String gdStr = paramMap.get("gdStr").toString();
			// Unlike submitExam, the score is computed here from the submitted answer JSON, and
			// the scored JSON with a defen field on each question is what gets stored.
			Map<String, Object> gdMap = this.calculateScore(gdStr, 1);
			BigDecimal gdTotalScore = (BigDecimal) gdMap.get("totalScore");
			String gdResultStr = gdMap.get("shitiJson").toString();

			// 传过来的问答的答案
			String sjStr = paramMap.get("sjStr").toString();
			Map<String, Object> sjMap = this.calculateScore(sjStr, 1);
			BigDecimal sjTotalScore = (BigDecimal) sjMap.get("totalScore");
			String sjResultStr = sjMap.get("shitiJson").toString();

			// 选择题和问答题的总分
			BigDecimal totalSorce = gdTotalScore.add(sjTotalScore);
			MtaCourseOrderWithBLOBs courseOrder = new MtaCourseOrderWithBLOBs();

			// 根据课程ID和用户ID查找报名数据
			MtaCourseOrderExample example = new MtaCourseOrderExample();
			example.createCriteria().andCourseidEqualTo(Integer.parseInt(paramMap.get("cid").toString()))
					.andUseridEqualTo(this.getSessionUser().getUserid());
			// An order row for this course and session user must exist, since get(0) throws on an
			// empty result.
			MtaCourseOrderWithBLOBs order = courseOrderMapper.selectByExampleWithBLOBs(example).get(0);
			courseOrder.setId(order.getId());
			courseOrder.setSorce(totalSorce);
			courseOrder.setDaandata(gdResultStr);
			// 此时问题后面多了个true或者false
			courseOrder.setRdaandata(sjResultStr);
			// The end time is written on pauses as well as final submissions.
			courseOrder.setEndexamtm(new Date());
			// 操作动作，1为正式提交，其他值为暂停考试
			// 如果是正式提交
			int operateFlg = Integer.valueOf(paramMap.get("oprateFlg").toString());
			courseOrder.setUpduser(loginUser.getUsername());
			if (operateFlg == 1) {
				// A final submission first sets state 3 and upgrades it to 4 when the total
				// reaches okrate.
				courseOrder.setState((byte) 3);
				BigDecimal okrate = BigDecimal.valueOf(Double.valueOf(paramMap.get("okrate").toString()));
				// totalSorce为提交考试的总成绩，如果大于合格率，就更新考试状态为通过
				if (totalSorce.compareTo(okrate) >= 0) {
					courseOrder.setState((byte) 4);
				}

				// 是否需要通过考试才能送证书和学分（0=不需要，1=需要）
				// 前台传过来的值
				if (paramMap.get("passCondition").toString().equals("1")) {
					// 如果考试是通过的
					if (totalSorce.compareTo(okrate) >= 0) {

						// 查询更新之前的状态是否为通过，是就不需要送单位和学分了。
						HashMap<String, Object> state = this.f010CourseMapper.getCourseState(Integer.valueOf(paramMap.get("cid").toString()),
								loginUser.getUserid());

						if (!"4".equals(state.get("state").toString())) {
							// 如果作为通过考试标准的课程考试设置为1
							if ("1".equals(state.get("passCondition").toString())) {
								Map<String, Object> dataMap = new HashMap<String, Object>();
								dataMap.put("userId", loginUser.getUserid());
								dataMap.put("readFlag", 0);
								dataMap.put("courseId", Integer.valueOf(paramMap.get("cid").toString()));

								// 传入课程的证书id，发放证书
								String certJsonStr = paramMap.get("certJson").toString();
								// certJson must be a JSON array of integer certificate ids. An
								// empty array skips certificate issuing, though credit is still
								// handled.
								JSONArray certJsonArray = new JSONArray(certJsonStr);
								List<Integer> certIdList = new ArrayList<Integer>();
								for (int i = 0; i < certJsonArray.length(); i++) {
									certIdList.add(Integer.valueOf(certJsonArray.getInt(i)));
								}
								if (certIdList.size() > 0) {
									dataMap.put("certIdList", certIdList);
									f020ExamMapper.courseIssuingCerts(dataMap);
								}

								// The session reload below follows the same steps, for the same
								// reason, as in submitExam.
								int credit = Integer.valueOf(paramMap.get("credit").toString());
								// 如果此次考试有发放学分
								if (credit != 0) {
									// 为了调用方法，重新赋值了一下
									dataMap.put("credit", credit);
									f020ExamMapper.updUserCredit(dataMap);
									// 重新赋值session（学分相关session进行变动），不重新赋值会导致要下次登陆查看都不准确
									this.getSessionUser().setPwd(SGUtil.decrypt(this.getSessionUser().getPwd()));
									MtaSysUser user = service.getUserByNameAndPassword(this.getSessionUser());
									// 赋值session
									this.setSessionUser(user);
								}
							}
						}
					} else {
						// A failed final attempt under the pass condition stays at state 3.
						courseOrder.setState((byte) 3);
					}
				}

			}

			// The stored state is checked last, so an order already at 4 keeps 4 even after a
			// pause or a lower score.
			if (courseOrderMapper.selectByPrimaryKey(courseOrder.getId()).getState().byteValue() == 4) {
				courseOrder.setState((byte) 4);
			}

			// The selective update writes only the fields set on courseOrder, following the
			// MyBatis Generator convention. A pause therefore leaves the stored state alone unless
			// the check above set 4.
			int status = courseOrderMapper.updateByPrimaryKeySelective(courseOrder);
			returnMap.put("status", status);
			// 总成绩
			returnMap.put("totalScore", totalSorce);
		}
		return returnMap;
	}

	/**
	 * 根据考试传递的JSON来统计成绩
	 *
	 * @param shitiStr
	 * @param examFlg
	 * @return Map<String,Object>
	 */
	public Map<String, Object> calculateScore(String shitiStr, int examFlg) {

		// shitiStr is a JSON array of question objects. Each has a numeric tx, the candidate
		// answer ksdaan, the correct answer daan and the points fen, given as a string. Each
		// scored object gets a defen field, and the array comes back as shitiJson.
		Map<String, Object> returnMap = new HashMap<String, Object>();
		// 传进来的试题JSON
		JSONArray shitiJsonArray = new JSONArray(shitiStr);

		BigDecimal danxuanScore = new BigDecimal(0);
		BigDecimal duoxuanScore = new BigDecimal(0);
		BigDecimal panduanScore = new BigDecimal(0);

		BigDecimal tiankongScore = new BigDecimal(0);
		BigDecimal yueduScore = new BigDecimal(0);
		BigDecimal jiedaScore = new BigDecimal(0);
		// 要返回给前台的JSONarray
		JSONArray resultJsonArray = new JSONArray();

		// The array's own objects are modified and appended to the result, so defen lands on the
		// same objects.
		JSONObject jsonObject = new JSONObject();
		for (int i = 0; i < shitiJsonArray.length(); i++) {
			jsonObject = (JSONObject) shitiJsonArray.get(i);
			int shitiType = jsonObject.getInt("tx");
			// 如果是单选的话判断是否一致
			if (shitiType == 1) {
				String ksdaan = jsonObject.getString("ksdaan");
				String zqdaan = jsonObject.getString("daan");
				// 得到题目分数
				BigDecimal fen = new BigDecimal(jsonObject.getString("fen"));
				// 如果考生的答案和正确答案一致
				if (ksdaan.equals(zqdaan)) {
					jsonObject.put("defen", fen);
					danxuanScore = danxuanScore.add(fen);
				} else {
					jsonObject.put("defen", 0);
				}
			} else if (shitiType == 2) {
				String ksdaan = jsonObject.getString("ksdaan");
				String zqdaan = jsonObject.getString("daan");
				// 得到题目分数
				BigDecimal fen = new BigDecimal(jsonObject.getString("fen"));
				// 如果考生的答案和正确答案一致
				if (ksdaan.equals(zqdaan)) {
					jsonObject.put("defen", fen);
					duoxuanScore = duoxuanScore.add(fen);
				} else {
					jsonObject.put("defen", 0);
				}
			} else if (shitiType == 3) {
				String ksdaan = jsonObject.getString("ksdaan");
				String zqdaan = jsonObject.getString("daan");
				// 得到题目分数
				BigDecimal fen = new BigDecimal(jsonObject.getString("fen"));
				// 如果考生的答案和正确答案一致
				if (ksdaan.equals(zqdaan)) {
					jsonObject.put("defen", fen);
					panduanScore = panduanScore.add(fen);
				} else {
					jsonObject.put("defen", 0);
				}
			} else if (shitiType == 4) {
				JSONObject ksdaanJson = new JSONObject();
				// A missing or null ksdaan becomes an empty object, which leads to defen 0 below.
				if (!jsonObject.isNull("ksdaan")) {
					Object ksdaan = jsonObject.get("ksdaan");
					ksdaanJson = new JSONObject(ksdaan.toString());
				}
				String zqdaan = jsonObject.getString("daan");
				// daan is a JSON object keyed "1" to "ks", each entry holding kong, whose accepted
				// answers are separated by #.
				JSONObject zqdaanJson = new JSONObject(zqdaan);
				// 题目填空题的分数
				BigDecimal fen = new BigDecimal(jsonObject.getString("fen"));
				int ks = zqdaanJson.length();

				// 每一个填空答案的分数
				BigDecimal everykF = new BigDecimal(0);
				if (ks != 0) {
					// 空格数为0时不做除法，避免除以0报错
					everykF = fen.divide(BigDecimal.valueOf(ks), 2, BigDecimal.ROUND_HALF_UP);
				}
				// 如果填空题有改删除不做此题呢
				BigDecimal defen = new BigDecimal(0);
				if (ksdaanJson.length() > 0) {
					for (int j = 1; j <= ks; j++) {
						JSONObject zqkjson = (JSONObject) zqdaanJson.get(String.valueOf(j));
						String kongdaan = zqkjson.getString("kong");
						// 每一个填空可能有不同的答案，用#隔开
						String[] daan = kongdaan.split("#");
						List adList = Arrays.asList(daan);
						// 如果当前题目的空格总数和应试生答案的json数量一致
						if (ks == ksdaanJson.length()) {
							String ksDaan = ksdaanJson.get(String.valueOf(j)).toString();
							JSONObject KsDaanJson = new JSONObject(ksDaan);
							String strKsDaan = KsDaanJson.get("kong").toString();
							if (adList.contains(strKsDaan)) {
								tiankongScore = tiankongScore.add(everykF);
								// 每答对一个空格，defen加上一个空格的分数
								defen = defen.add(everykF);
							}
							// 如果当前题目的空格总数和应试生答案的json数量不同，说明应试生应试生删除填空或者新增填空
						} else if (ksdaanJson.length() >= j) {
							String ksDaan = ksdaanJson.getString(String.valueOf(j));
							if (adList.contains(ksDaan)) {
								tiankongScore = tiankongScore.add(everykF);
								defen = defen.add(everykF);
							}
						}
					}
					// 得到填空题同一分数，只保留一位小数（四舍五入）
					tiankongScore = tiankongScore.divide(BigDecimal.valueOf(1), 1, BigDecimal.ROUND_HALF_UP);
					defen = defen.divide(BigDecimal.valueOf(1), 1, BigDecimal.ROUND_HALF_UP);
				} else {
					tiankongScore = tiankongScore.add(new BigDecimal(0));
				}

				jsonObject.put("defen", defen);
			} else if (shitiType == 6) {
				// 题目阅读题的分数
				BigDecimal fen = new BigDecimal(jsonObject.getString("fen"));
				// children is keyed "1" to "n". Each child has a text tx of danxuan, duoxuan or
				// panduan, and any other tx gets no defen and no points.
				JSONObject children = (JSONObject) jsonObject.get("children");
				int shitiTotal = children.length();

				BigDecimal everyShitiFen = new BigDecimal(0);
				if (shitiTotal != 0) {
					// For example, fen 10 over 3 children gives 3.33 per child. Nine point nine
					// nine for all three right then rounds to 10.0 below.
					everyShitiFen = fen.divide(BigDecimal.valueOf(shitiTotal), 2, BigDecimal.ROUND_HALF_UP);
				}
				for (int y = 1; y <= shitiTotal; y++) {
					JSONObject childrenJson = (JSONObject) children.get(String.valueOf(y));
					String tx = childrenJson.getString("tx");
					if (tx.equals("danxuan")) {
						// 正确答案集合
						String zqDaan = childrenJson.getString("daan");
						// 用户答案合集
						String ksDaan = childrenJson.getString("ksdaan");
						if (zqDaan.equals(ksDaan)) {
							yueduScore = yueduScore.add(everyShitiFen);// 阅读题单选总分
							childrenJson.put("defen", everyShitiFen);// 返回对应的分数集合
						} else {
							childrenJson.put("defen", 0);
						}
					} else if (tx.equals("duoxuan")) {
						// 正确答案集合
						String zqDaan = childrenJson.getString("daan");
						// 用户答案合集
						String ksDaan = childrenJson.getString("ksdaan");
						if (zqDaan.equals(ksDaan)) {
							yueduScore = yueduScore.add(everyShitiFen);// 阅读题多选总分
							childrenJson.put("defen", everyShitiFen);// 返回对应的分数集合
						} else {
							childrenJson.put("defen", 0);
						}
					} else if (tx.equals("panduan")) {
						// 正确答案集合
						String zqDaan = childrenJson.getString("daan");
						// 用户答案合集
						String ksDaan = childrenJson.getString("ksdaan");
						if (zqDaan.equals(ksDaan)) {
							yueduScore = yueduScore.add(everyShitiFen);// 阅读题判断题分数
							childrenJson.put("defen", everyShitiFen);// 返回对应的分数集合
						} else {
							childrenJson.put("defen", 0);
						}
					}
				}
				// 阅读题分数只保留一位小数（四舍五入），答全对时得满分
				yueduScore = yueduScore.divide(BigDecimal.valueOf(1), 1, BigDecimal.ROUND_HALF_UP);
			}
			// Questions with a tx not handled above, such as 5, are passed through without defen
			// and add nothing to the total.
			resultJsonArray.put(jsonObject);
		}
		// The total is the sum of all per-type running totals.
		BigDecimal xzpdTotalScore = danxuanScore.add(duoxuanScore).add(panduanScore);
		BigDecimal tkYuduTotalScore = new BigDecimal(0);
		if (examFlg == 1) {
			tkYuduTotalScore = yueduScore.add(tiankongScore).add(jiedaScore);
		} else {
			tkYuduTotalScore = yueduScore.add(tiankongScore);
		}

		BigDecimal totalScore = tkYuduTotalScore.add(xzpdTotalScore);

		returnMap.put("totalScore", totalScore);
		returnMap.put("shitiJson", resultJsonArray.toString());

		return returnMap;
	}

	/**
	 * 课程考试 获取考试类
	 *
	 * @param paramMap
	 * @return Map<String,Object>
	 */
	public Map<String, Object> getExam(Map<String, Object> paramMap) {
		// A session user is required, as getUserid is called without a null check. The caller's
		// map is changed in place.
		paramMap.put("uuid", paramMap.get("uuid").toString());
		paramMap.put("userId", this.getSessionUser().getUserid());
		Map<String, Object> returnMap = f010CourseMapper.getExam(paramMap);
		return returnMap;
	}

	/**
	 * 课程考试 获取或者更新已报名的课程信息
	 * 
	 * @param uuid
	 * @return Map<String,Object>
	 */
	public Map<String, Object> getCourseOrderInfo(String uuid) {
		MtaSysUser loginUser = this.getSessionUser();
		Map<String, Object> returnMap = new HashMap<>();
		if (loginUser != null) {
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("uuid", uuid);
			paramMap.put("userId", loginUser.getUserid());
			Map<String, Object> examInfo = f010CourseMapper.getExam(paramMap);
			// kaoshiJson must hold totalTm and a shijuan array of paper ids.
			JSONObject examInfoJson = new JSONObject(examInfo.get("kaoshiJson").toString());
			paramMap.put("totalTm", examInfoJson.getLong("totalTm"));
			// 获取已报名的课程
			returnMap = f020ExamMapper.getCourseOrderInfo(paramMap);
			// 随机抽取试卷id
			JSONArray shijuanArray = examInfoJson.getJSONArray("shijuan");
			long length = shijuanArray.length();
			// The index is drawn uniformly from zero to length minus one; for example, 3 papers
			// give 0, 1 or 2. The array must not be empty.
			int x = (int) (Math.random() * length);
			int sjId = Integer.valueOf(shijuanArray.get(x).toString());
			returnMap.put("sjId", sjId);

			// 依据试卷查询考试数据
			MtaExamShijuanWithBLOBs sjInfo = mainMapper.selectByPrimaryKey(sjId);
			// 符合条件试卷
			JSONObject json = new JSONObject(sjInfo.getdXtmix());
			Map<String, Object> jsonMap = new HashMap<>();
			Iterator iter = json.keys();

			// 循环整个考试JSON
			while (iter.hasNext()) {
				String key = (String) iter.next();
				JSONObject xtInfoJson = (JSONObject) json.get(key);
				// 如果题型数量大于0
				if (xtInfoJson.getInt("num") > 0) {
					// 查询条件Map
					Map<String, Object> sjQueryMap = new HashMap<>();
					sjQueryMap.put("shititypeid", xtInfoJson.get("shititypeid"));
					sjQueryMap.put("levelid", xtInfoJson.get("levelid"));
					// 当前题型的数量
					int num = xtInfoJson.getInt("num");

					// 所有章节ID
					String[] classifyidsStr = xtInfoJson.get("classifyid").toString().split(",");
					// 所有知识点ID
					String[] knowledgeidsStr = xtInfoJson.get("knowledgeid").toString().split(",");

					// 所有章节ID的List
					List<Integer> classifyidList = new ArrayList<>();
					// 所有知识点ID的List
					List<Integer> knowledgeidList = new ArrayList<>();
					for (String classifyidStr : classifyidsStr) {
						classifyidList.add(Integer.parseInt(classifyidStr));
					}

					for (String knowledgeidStr : knowledgeidsStr) {
						knowledgeidList.add(Integer.parseInt(knowledgeidStr));
					}

					sjQueryMap.put("randnum", num);
					sjQueryMap.put("classifyid", classifyidList);
					sjQueryMap.put("knowledgeid", knowledgeidList);

					List<Map<String, Object>> sjQsnlist = stMapper.listQsnInidsForSj(sjQueryMap);

					// 符合条件的试题合集
					Map<String, Object> dataMap = new HashMap<>();
					dataMap.put("fen", xtInfoJson.get("fen"));
					dataMap.put("did", xtInfoJson.get("did"));
					dataMap.put("data", sjQsnlist);
					jsonMap.put(key, dataMap);

				}
				// 如果没有关联题目则自动跳过跳过
			}
			JSONObject sjjson = new JSONObject(jsonMap);
			String dxtmixStr = sjjson.toString();
			returnMap.put("dXtmix", dxtmixStr);
		}
		// 防止多次考试，刷新修改考试状态
		if (!"5".equals(returnMap.get("state").toString())) {
			this.updCourseOrderById(returnMap);
		}
		return returnMap;
	}

	/**
	 * 查詢 课程考试已报名的课程信息
	 * 
	 * @param uuid
	 * @return Map<String,Object>
	 */
	public Map<String, Object> findCourseOrderInfo(String uuid) {
		// Same lookup as getCourseOrderInfo, but it picks no paper, builds no questions and writes
		// nothing.
		MtaSysUser loginUser = this.getSessionUser();
		Map<String, Object> returnMap = new HashMap<>();
		if (loginUser != null) {
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("uuid", uuid);
			paramMap.put("userId", loginUser.getUserid());
			Map<String, Object> examInfo = f010CourseMapper.getExam(paramMap);
			JSONObject examInfoJson = new JSONObject(examInfo.get("kaoshiJson").toString());
			paramMap.put("totalTm", examInfoJson.getLong("totalTm"));
			// 获取已报名的课程
			returnMap = f020ExamMapper.getCourseOrderInfo(paramMap);
		}

		return returnMap;
	}

	/**
	 * 课程考试 根据id 更新试题相关信息
	 *
	 * @param paramMap
	 * @return int
	 */
	public int updCourseOrderById(Map<String, Object> paramMap) {
		MtaCourseOrderWithBLOBs courseOrder = new MtaCourseOrderWithBLOBs();
		// paramMap must hold id, sjId, examTimes and dXtmix. The chosen paper id is stored in the
		// orderstatus field.
		courseOrder.setId(Integer.valueOf(paramMap.get("id").toString()));
		courseOrder.setOrderstatus(Integer.parseInt(paramMap.get("sjId").toString()));
		// The attempt count goes up by one; for example, 0 becomes 1.
		courseOrder.setExamtimes(Integer.valueOf(paramMap.get("examTimes").toString()) + 1);
		courseOrder.setdXtmix(paramMap.get("dXtmix").toString());
		courseOrder.setStartexamtm(new Date());
		courseOrder.setUpdateTypeNum(1);

		// A passed order keeps state 4 when a new attempt starts, and any other order moves to 5.
		if (courseOrderMapper.selectByPrimaryKey(courseOrder.getId()).getState().byteValue() == 4) {
			courseOrder.setState((byte) 4);
		} else {
			// 课程考试，考试中，state更新为 5
			courseOrder.setState((byte) 5);
		}

		// Empty strings rather than nulls are set, so the selective update clears the previous
		// attempt's answers.
		courseOrder.setRdaandata("");
		courseOrder.setDaandata("");

		int result = courseOrderMapper.updateByPrimaryKeySelective(courseOrder);

		return result;
	}

	/**
	 * 当前用户报名
	 *
	 * @param ksid
	 * @param userSignupFlg
	 * @return int
	 */
	public int signUp(int ksid, int userSignupFlg) {
		int result = 0;
		MtaSysUser user = this.getSessionUser();
		if (user != null) {
			int userId = user.getUserid();
			// Each sign-up gets one paper id from getRandSjId for this exam.
			int sjId = f020ExamMapper.getRandSjId(ksid);
			MtaExamKaoshiUserWithBLOBs kaoshiUser = new MtaExamKaoshiUserWithBLOBs();
			kaoshiUser.setUserid(userId);
			kaoshiUser.setKsid(ksid);
			kaoshiUser.setSjid(sjId);
			kaoshiUser.setSignuptm(new Date());
			kaoshiUser.setDel(false);
			// insuser records the numeric user id as text, while getUserExam records the username.
			kaoshiUser.setInsuser(String.valueOf(userId));
			// userSignupFlg 1 gives state 1 with signupflag 0, and any other value gives state 2
			// with signupflag 1.
			if (userSignupFlg == 1) {// 免报名
				kaoshiUser.setState((byte) 1);
				kaoshiUser.setSignupflag((byte) 0);
			} else {// 报名审核
				kaoshiUser.setState((byte) 2);
				kaoshiUser.setSignupflag((byte) 1);
			}
			// The result is the inserted row count, and 0 for anonymous users.
			result = ksUserMapper.insertSelective(kaoshiUser);
		}
		return result;
	}

	/**
	 * 插入考试统计中间表
	 *
	 * @param stids
	 * @return int
	 */
	public int setUserWrong(String stids, int userid, String ksuuid) {
		// 根据考试uuid查询考试id
		MtaExamKaoshiExample ksexample = new MtaExamKaoshiExample();
		// An exam with this uuid must exist, as get(0) throws otherwise.
		ksexample.createCriteria().andUuidEqualTo(ksuuid);
		List<MtaExamKaoshi> ksList = ksMapper.selectByExample(ksexample);
		MtaExamKaoshi kaoshi = ksList.get(0);
		// 根据考试id和用户id查询错题
		MtaExamWrongUserExample example = new MtaExamWrongUserExample();
		example.createCriteria().andUseridEqualTo(userid).andKsidEqualTo(kaoshi.getKsid());
		List<MtaExamWrongUserWithBLOBs> list = wUserMapper.selectByExampleWithBLOBs(example);
		MtaExamWrongUserWithBLOBs wrong = new MtaExamWrongUserWithBLOBs();
		JSONArray json = new JSONArray(stids);
		// Only the first row per user and exam is used. Its stids are replaced by the new list,
		// not merged, and cnt changes only for a non-empty list, so an empty list leaves the old
		// count.
		if (list.size() > 0) {
			// 更新错题
			wrong = list.get(0);
			String newStids = json.toString();
			wrong.setStids(newStids);
			if (json.length() > 0) {
				wrong.setCnt(json.length());
			}
			// htids is reset to an empty array on every write, update or insert.
			wrong.setHtids("[]");// 为了默认作答错误的试题不加入收藏
			wrong.setPublishdate(kaoshi.getResultpublishtime());
			return wUserMapper.updateByPrimaryKeySelective(wrong);
		} else {
			// 插入错题
			wrong.setUserid(userid);
			// New rows store the raw stids string, while updates store it re-serialised by
			// JSONArray.
			wrong.setStids(stids);
			wrong.setKsid(kaoshi.getKsid());
			wrong.setCnt(json.length());
			wrong.setHtids("[]");// 为了默认作答错误的试题不加入收藏
			wrong.setPublishdate(kaoshi.getResultpublishtime());
			return wUserMapper.insertSelective(wrong);
		}
	}

	/**
	 * 查询用户当前考试关联的证书
	 *
	 * @param paramMap
	 * @return boolean
	 */
	public boolean getCertsType(Map<String, Object> paramMap) {
		// Any count above zero means a related certificate record exists.
		int type = f020ExamMapper.getCertType(paramMap);
		if (type > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 查询用户当前考试关联的学分
	 *
	 * @param paramMap
	 * @return boolean
	 */
	public boolean getCreditType(Map<String, Object> paramMap) {
		// Any count above zero means a related credit record exists.
		int type = f020ExamMapper.getCreditType(paramMap);
		if (type > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 查询考试可使用的试卷
	 *
	 * @param paramMap
	 * @return Map<String,Object>
	 */
	public Map<String, Object> findExamInfo(Map<String, Object> paramMap) {
		// Passes the map straight to the mapper and returns its result unchanged.
		Map<String, Object> map = f020ExamMapper.findExamInfo(paramMap);
		return map;

	}

}
