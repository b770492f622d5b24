/*
 * Serves the course pages: course search, the chapter tree, comments, notes, questions and
 * answers, attachments, exams, video, ordering, progress, completion and file download. Most
 * methods pass the caller's parameter map to F010CourseMapper and return the results packed into a
 * map. Before user-specific queries, the session user from BaseService is written into that same
 * map as userId. Ordering and completion share MtaCourseOrder rows: insCourseOrder creates or
 * reactivates the order for a course and user, and updateCourseStatus later takes that order and
 * closes it, issuing certificates and credit when the course's pass condition is 0. Without a
 * session user, each write method does nothing or returns false.
 */
package com.valvalin.mta.service;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvalin.admin.dao.MtaCourseClassifyMapper;
import com.valvalin.admin.dao.MtaCourseMapper;
import com.valvalin.admin.dao.MtaCourseNoteMapper;
import com.valvalin.admin.dao.MtaCourseOrderMapper;
import com.valvalin.admin.myself.dao.NewStLevelMapper;
import com.valvalin.admin.service.LoginService;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.common.util.PropertiesUtil;
import com.valvalin.common.util.SGUtil;
import com.valvalin.entity.MtaCourseExample;
import com.valvalin.entity.MtaCourseOrderExample;
import com.valvalin.entity.MtaCourseOrderWithBLOBs;
import com.valvalin.entity.MtaCourseWithBLOBs;
import com.valvalin.entity.MtaSysUser;
import com.valvalin.mta.dao.F010CourseMapper;
import com.valvalin.mta.dao.F020ExamMapper;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Component;

@Component
public class F010Service extends BaseService{

    @Resource
    private F010CourseMapper f010CourseMapper;
    /**
     * Issues certificates and adds credit to the user when a course is completed.
     */
    @Resource
    private F020ExamMapper f020ExamMapper;
    @Resource
    private MtaCourseNoteMapper mtaCourseNoteMapper;
    @Resource
    private MtaCourseClassifyMapper courseClassifymapper;
    /**
     * Reads and writes the per-user course order rows that hold order state, start and end times
     * and study progress.
     */
    @Resource
    private MtaCourseOrderMapper courseOrderMapper;
    /**
     * Reloads the session user by name and password after a credit award.
     */
    @Resource
    private LoginService service;
    @Resource
    private NewStLevelMapper newStLevelMapper;
    /**
     * Looks up the course row by uuid in updateCourseStatus.
     */
    @Resource
    private MtaCourseMapper courseMapper;
    /**
     * Turns a classify id into the list of ids used to widen a course search.
     */
    @Resource
    private CacheService cacheService;

    /**
     * 根据条件查询课程信息
     * @param pageMap
     * @return
     */
    @SuppressWarnings("unchecked")
    public Map<String,Object> getCourseByExample(Map<String, Object> pageMap) {
        // When a classify id is given, the cache turns it into a list of ids placed under idList
        // for the mapper query. The original key stays in the map, and parseInt throws if the
        // value is not numeric.
        if(pageMap.get("kcClassifyId")!=null){
            List<Integer> idList = cacheService.getCourseClassify(Integer.parseInt(pageMap.get("kcClassifyId").toString()));
            pageMap.put("idList",idList);
        }
    	// The fixed filters del=1 and review=1 are forced into the caller's map, replacing any
    	// values it carried. The same map drives both the page query and the count.
    	pageMap.put("del", 1);
    	pageMap.put("review", 1);
    	Map<String, Object> examMap = new HashMap<String, Object>();
        List<Map<String,Object>> examList = f010CourseMapper.getCourseByExample(pageMap);
        // The count uses the same criteria as the page, so a pager can show pages beyond the
        // returned rows.
        int total = f010CourseMapper.getCourseByExampleCount(pageMap);
        examMap.put("total", total);
        examMap.put("rows", examList);
        return examMap;
    }

    /**
     * 课程信息
     * @param map
     * @return
     */
    public HashMap<String, Object> getCourseInfo(Map<String, Object> map) {

        return f010CourseMapper.getCourseInfo(map);
    }

    /**
     * 课程详情左侧章节信息
     * @param map
     */
    @SuppressWarnings("unchecked")
    public HashMap<String, Object> getChapterInfo(Map<String, Object> map) {
        HashMap<String, Object> resultMap = new HashMap<>();
        // Reads the course row. coursewareJson, modifyProgress and shitidisplayflg must all be
        // present, because a null row or a missing value throws NullPointerException on toString.
        HashMap<String, Object> chapterAndFlag = f010CourseMapper.getChapterInfo(map);
        //章节信息
        String chapterInfo = chapterAndFlag.get("coursewareJson").toString();
        //统计模块tzFlag
        String flag = chapterAndFlag.get("modifyProgress").toString();
        //是否显示试题
        String shitidisplayflg = chapterAndFlag.get("shitidisplayflg").toString();
        //json转list
        Gson gson = new Gson();
        // coursewareJson is an array of chapters. Each chapter has a section list whose entries
        // carry sectionName and a kejian list of ids. Gson reads untyped numbers as Double, so an
        // id of 5106 arrives as 5106.0.
        List<Map<String, Object>> chapterInfoList = gson.fromJson(chapterInfo,
                new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType());
        if(chapterInfoList!=null){
            for(int i=0;i<chapterInfoList.size();i++){
                Map<String, Object> chapterInfoMap = chapterInfoList.get(i);
                List<Map<String, Object>> sectionList = (List<Map<String, Object>>) chapterInfoMap.get("section");
                if(sectionList!=null){
                    for(int y=0;y<sectionList.size();y++){
                        Map<String, Object> kejianMap = sectionList.get(y);
                        HashMap<String, Object> kejianNewMap = new HashMap<>();
                        List<Object> kejianList = (List<Object>) kejianMap.get("kejian");
                        List<Map<String, Object>> kjNewList = new ArrayList<>();
                        if(kejianList!=null){
                            for(int z=0;z<kejianList.size();z++){
                                // The number's text is cut at the first dot, so 5106.0 or 5106.2
                                // both give 5106. Each courseware id costs one getKejian query.
                                Integer kjid = Integer.valueOf(kejianList.get(z).toString().split("\\.")[0]);
                                Map<String, Object> kjMap = f010CourseMapper.getKejian(kjid);
                                kjNewList.add(kjMap);
                            }
                            kejianNewMap.put("kejian",kjNewList);
                            kejianNewMap.put("sectionName",kejianMap.get("sectionName"));
                        }
                        // Each section is replaced in place by a new map that holds only
                        // sectionName and the looked-up kejian records. A section with no kejian
                        // list becomes an empty map.
                        sectionList.set(y,kejianNewMap);

                    }
                }
            }
        }
        // Progress is added only for a logged-in user, so anonymous callers get no progres key.
        // userId is written into the caller's map.
        if(getSessionUser() != null){
            map.put("userId", getSessionUser().getUserid());
            String progres = f010CourseMapper.getProgres(map);
            resultMap.put("progres",progres);
        }
        // tzFlag carries the modifyProgress value from the course row, and shitidisplayflg is
        // passed through as text.
        resultMap.put("chapterInfo",chapterInfoList);
        resultMap.put("tzFlag",flag);
        resultMap.put("shitidisplayflg",shitidisplayflg);
        return resultMap;
    }

    /**
     * 评论
     * @param map
     * @return
     */
    public Map<String,Object> getAppraise(Map<String, Object> map) {
        // One page of comments goes under data and the matching count under total. Both queries
        // get the same map.
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("data", f010CourseMapper.getAppraise(map));
        resultMap.put("total", f010CourseMapper.getAppraiseTotal(map));
        return resultMap;
    }
    /**
     * 笔记
     * @param map
     * @return
     */
    public Map<String,Object> getNote(Map<String, Object> map) {
        HashMap<String, Object> resultMap = new HashMap<>();
        // Notes are per user, so without a session user the result is an empty map rather than an
        // empty list.
        if(getSessionUser() != null){
            map.put("userId", getSessionUser().getUserid());
            resultMap.put("data", f010CourseMapper.getNote(map));
            resultMap.put("total", f010CourseMapper.getNoteTotal(map));
        }
        return resultMap;
    }

    /**
     * 提问及回答
     * @param map
     * @return
     */
    public Map<String,Object> getAskqa(Map<String, Object> map) {
        // userId is always set, to -1 when there is no session user, so the ask query always sees
        // the key.
        if(getSessionUser() != null){
            map.put("userId", getSessionUser().getUserid());
        }else{
            map.put("userId", -1);
        }
        List<Map<String, Object>> askList = f010CourseMapper.getAsk(map);
        HashMap<String, Object> answerMap = new HashMap<>();
        if (askList != null) {
            for (Map<String, Object> askmap : askList) {
                // upid is overwritten on each pass with the current question's wId, so getAnswer
                // fetches that question's answers, which are stored under wId as text. After the
                // loop the map still holds the last upid, and getAskTotal receives that map too.
                map.put("upid", askmap.get("wId"));
                answerMap.put(askmap.get("wId").toString(), f010CourseMapper.getAnswer(map));
            }
        }
        HashMap<String, Object> askAndAnswerMap = new HashMap<>();
        askAndAnswerMap.put("total", f010CourseMapper.getAskTotal(map));
        askAndAnswerMap.put("ask", askList);
        askAndAnswerMap.put("answer", answerMap);

        return askAndAnswerMap;
    }
    /**
     * 附件
     * @param map
     * @return
     */
    public Map<String,Object> getAnnex(Map<String, Object> map) {
        // The attachment ids are read as bracketed text. The brackets are stripped and the rest is
        // split on commas, so [3,7] gives the ids 3 and 7.
        String annexIdList = f010CourseMapper.getAnnexIdList(map);
        HashMap<String, Object> result = new HashMap<>();
        // dwStatus is 1 only for a logged-in user and 0 otherwise. It is set even when there are
        // no attachments.
        if(getSessionUser() != null){
            map.put("userId", getSessionUser().getUserid());
            result.put("dwStatus", 1);
        }else{
            result.put("dwStatus", 0);
        }

        if(annexIdList != null && !"[]".equals(annexIdList)){
            String[] ids = annexIdList.substring(1,annexIdList.length()-1).split(",");
            List<String> idList = Arrays.asList(ids);
            map.put("idList", idList);
            result.put("resultList", f010CourseMapper.getAnnex(map));
            result.put("total", f010CourseMapper.getAnnexCount(map));
        }else{
            // With no ids, resultList is an empty string rather than a list, and no total key is
            // set.
            result.put("resultList","");
        }
        return result;
    }

    /**
     * 考试
     * @param map
     */
    public Map<String,Object> getExam(Map<String, Object> map) {
    	// The row is returned unchanged when it is null, has no kaoshiJson, or has an empty
    	// kaoshiJson. Otherwise examOverType and examAgainType are added.
    	Map<String, Object> resMap = f010CourseMapper.getExam(map);
        if(resMap==null){
            return resMap;
        }
        if (!resMap.containsKey("kaoshiJson")) {
            return resMap;
        }
        if (resMap.get("kaoshiJson").toString() == null || "".equals(resMap.get("kaoshiJson").toString())) {
            return resMap;
        }
        // kaoshiJson must hold maxTimes and passingAgainFlg as integers, and the row must hold
        // state and examTimes, or parsing throws.
        JSONObject json = new JSONObject(resMap.get("kaoshiJson").toString());
        int maxTimes = Integer.parseInt(json.get("maxTimes").toString());
        int passingAgainFlg =  Integer.parseInt(json.get("passingAgainFlg").toString());
        // examOverType becomes 1 when examTimes has reached maxTimes, maxTimes is not -1 and state
        // is 3 or 4. For example, maxTimes 3, examTimes 3 and state 4 give 1, while a maxTimes of
        // -1 always gives 0.
        int state = Integer.parseInt(resMap.get("state").toString());
        //判断 考试超过次数标示
        if (Integer.parseInt(resMap.get("examTimes").toString()) >= maxTimes
                && maxTimes != -1 && state>2 && state <5) {
        	 resMap.put("examOverType", 1);
        } else {
        	resMap.put("examOverType", 0);
        }
        //判断 考试重考标示
        if(passingAgainFlg == 1 && state == 4){
        	// examAgainType is 1 only when passingAgainFlg is 1 and state is exactly 4.
        	resMap.put("examAgainType", 1);
        }else{
        	resMap.put("examAgainType", 0);
        }
        return resMap;
    }

    /**
     * 视频
     * @param map
     * @return
     */
	@SuppressWarnings({ "unchecked" })
	public Map<String, Object> getVideoUrl(Map<String, Object> map) {
    	// The video row gets the question list added under Questions. A null row throws
    	// NullPointerException.
    	Map<String, Object> resultMap = f010CourseMapper.getVideoUrl(map);
		List<Map<String, Object>> list = f010CourseMapper.getVideoQuestions(map);
		resultMap.put("Questions", list);
		return  resultMap;
	}

	/**
     * 课程详情
     * @param map
     * @return
     */
    public Map<String, Object> getCourse(Map<String, Object> map) {
    	return f010CourseMapper.getCourse(map);
    }

    /**
     * 插入课程订单
     * @param map
     */
    public void insCourseOrder(Map<String, Object> map) {
       // Without a session user, nothing is written.
       Integer userid = getSessionUser() == null ? null : getSessionUser().getUserid();
       if(userid == null){
           return;
       }
       // 获取accept-language内容以区分限免价格展示
       String language = getSession().getAttribute("language").toString();
       // 语言判断
       if (language.indexOf("CN") > - 1) {
           // The session must hold a language attribute. languagetype is 1 when that text contains
           // CN and 0 otherwise, and it goes to getCourseInfo with the rest of the map.
           map.put("languagetype",1);
       } else {
           map.put("languagetype",0);
       }

        // The course info must hold courseId and coursewareJson. Both are read as text.
        HashMap<String, Object> courseMap = f010CourseMapper.getCourseInfo(map);

        HashMap<String, Object> sMap = new HashMap<>();
       sMap.put("courseId",courseMap.get("courseId").toString());
       sMap.put("userId",userid);
        /**
         * 判断课程是否首次下订单
         * 如果是首次订单则生成订单信息
         * 如果不是首次订单则将订单的状态修改
         */
       //根据课程id和用户id查询课程订单
       MtaCourseOrderExample courseOrderExample = new MtaCourseOrderExample();
       // The same criteria object is reused in the else branch with a state filter added, so the
       // update touches only this user's order for this course.
       MtaCourseOrderExample.Criteria criteria = courseOrderExample.createCriteria();
       criteria.andCourseidEqualTo(Integer.valueOf(courseMap.get("courseId").toString()));
       criteria.andUseridEqualTo(userid);
       int count = courseOrderMapper.countByExample(courseOrderExample);
       if (count==0){
           //如果查询结果为空表示此老师并未下过此课程的订单
           /**
            * 生成订单
            * 从学员主表中查询出此课程下的所有课件及课程名称
            * 封装学习progres（课件进度 （{"kejianId":100%}）） 课程名称keshiName（课程名称）
            * 根据上面查询结果封装以下信息，插入订单
            * courseid:课程id
            * progres :课程进度， （1：未学习、2：学习中、3：学习完成 0：首次订单）
            * starttm:课程开始时间（老师申请此课程时间）
            * studyprogres :课件学习进度
            * user_id ：用户id
            * ins_user 插入人员
            * ins_date 插入时间
            */
           //解析学习进度json的到（课件id及是否观看信息）
           JSONArray jsonArray = new JSONArray(courseMap.get("coursewareJson").toString());
           // Progress is built as JSON object text with one key per courseware id and the value 0.
           // For example, courseware ids 5106 and 12 give {"5106":0,"12":0}.
           StringBuffer studyProgres = new StringBuffer();
           studyProgres.append("{");

           for (int i = 0; i < jsonArray.length(); i++) {
               //课件所有信息
               JSONObject json = jsonArray.getJSONObject(i);
               //课件进行的集合{"sectionName":"test","kejian":[5106.2]]},
               JSONArray sectionArray = json.getJSONArray("section");

               for (int j = 0; j < sectionArray.length(); j++) {
                   //课件信息kjbJson:{"sectionName":"xd","kejian":[1]}
                   JSONObject kjJson = sectionArray.getJSONObject(j);
                   //课件数组
                   JSONArray kejianArray = kjJson.getJSONArray("kejian");
                   for (int x = 0; x < kejianArray.length(); x++) {
                       //更新课程进度时候要用课件id作为唯一标识对比，所以这里取出来用课件id
                       long s = kejianArray.getLong(x);
                       studyProgres.append("\"" + s + "\"");
                       studyProgres.append(":0");
                       studyProgres.append(",");
                   }
               }
           }
           // Removes the comma after the last entry before the object is closed.
           studyProgres.deleteCharAt(studyProgres.length() - 1);
           studyProgres.append("}");
           /**
            * 生成订单
            */
           MtaCourseOrderWithBLOBs  record = new MtaCourseOrderWithBLOBs();
           record.setCourseid(Integer.valueOf(courseMap.get("courseId").toString()));
           record.setUserid(userid);
           record.setStarttm(new Date());
           // A new order starts in state 2, the same state the else branch sets when it
           // reactivates an order.
           record.setState(Byte.valueOf("2"));
           record.setStudyprogres(studyProgres.toString());
           record.setDel(false);
           record.setInsuser(userid.toString());
           record.setInsdate(new Date());
           record.setStarttm(new Date());
           courseOrderMapper.insertSelective(record);
       }else{
           //如果查询结果不为空表示此老师下过此课程的订单
           //仅更新状态为0的订单
           criteria.andStateEqualTo((byte) 0);
           // Only matching orders in state 0 move to state 2 with a new start time. Orders in any
           // other state are left as they are.
           MtaCourseOrderWithBLOBs  record = new MtaCourseOrderWithBLOBs();
           record.setState((byte) 2);
           record.setStarttm(new Date());
           record.setUpduser(userid.toString());
           record.setUpddate(new Date());
           // Only the non-null fields of record are written, so study progress and the other
           // columns keep their values.
           courseOrderMapper.updateByExampleSelective(record,courseOrderExample);
       }
    }

    /**
     * 更新课程进控
     * @param map
     */
    public void updateProgres(Map<String, Object> map) {
        // The progress row is updated with the session userId. Anonymous calls do nothing.
        if(getSessionUser() != null){
            map.put("userId", getSessionUser().getUserid());
            f010CourseMapper.updateProgres(map);
            //是否更新课程状态
            boolean updCourseStatus = true;
            //课程进度
            JSONObject json = new JSONObject(map.get("progres").toString());
            // 循环遍历
            Iterator<?> iter = json.keys();
            // json.keys() 来获取对象下的所有健值(key)
            while (iter.hasNext()) {
                // Keys must parse as integers and values must be ints. If not, an exception is
                // thrown after the progress row has already been updated. The scan stops at the
                // first value that is not 100.
                int key = Integer.parseInt(iter.next().toString());
                if (100 != json.getInt(String.valueOf(key))) {
                    updCourseStatus = false;
                    break;
                }
            }
        }
    }
    /**
     * 更新课程状态
     * @param map
     */
    public void updateCourseStatus(Map<String, Object> map) {
       // Anonymous calls do nothing. Otherwise the userId goes into the map for the certificate
       // and credit queries.
       if(getSessionUser() != null){
           map.put("userId", getSessionUser().getUserid());
           MtaCourseExample courseExample=new MtaCourseExample();
           MtaCourseExample.Criteria createCriteria=courseExample.createCriteria();
           createCriteria.andUuidEqualTo(map.get("uuid").toString());
           List<MtaCourseWithBLOBs> selectByExampleWithBLOBs = this.courseMapper.selectByExampleWithBLOBs(courseExample);
           // The course is found by uuid and the first match is taken. An unknown uuid makes
           // get(0) throw IndexOutOfBoundsException.
           MtaCourseWithBLOBs mtaCourseWithBLOBs=selectByExampleWithBLOBs.get(0);
           MtaCourseOrderExample courseOrderExample = new MtaCourseOrderExample();
           MtaCourseOrderExample.Criteria courseOrderCriteria=courseOrderExample.createCriteria();
           courseOrderCriteria.andCourseidEqualTo(mtaCourseWithBLOBs.getCourseid());
           courseOrderCriteria.andUseridEqualTo(this.getSessionUser().getUserid());
           List<MtaCourseOrderWithBLOBs> selectByExampleWithBLOBs2 = this.courseOrderMapper.selectByExampleWithBLOBs(courseOrderExample);
           // The first order of this user for the course is used. With no order, get(0) throws, so
           // insCourseOrder must have run for this course and user first.
           MtaCourseOrderWithBLOBs mtaCourseOrderWithBLOBs=selectByExampleWithBLOBs2.get(0);
           map.put("status", 1);
           // record carries only the fields to change, keyed by the order id: state 1, end time,
           // updater and update date.
           MtaCourseOrderWithBLOBs record = new MtaCourseOrderWithBLOBs();
           record.setId(mtaCourseOrderWithBLOBs.getId());
           record.setEndtm(new Date());
           record.setUpduser(this.getSessionUser().getUserid().toString());
           record.setUpddate(new Date());
           record.setState((byte)1);
           byte passcondition_intVal = mtaCourseWithBLOBs.getPasscondition().byteValue();
           // With pass condition 0, the order is closed and rewards are given, but only while it
           // is still in state 2. Any other pass condition closes the order without rewards.
           if (passcondition_intVal==0) {
               //订单处于学习中
               int state=mtaCourseOrderWithBLOBs.getState().byteValue();
               if (state==2) {
                   // certjson is a JSON array of certificate ids as strings. An empty string or []
                   // skips issuing.
                   if(StringUtils.isNotEmpty(mtaCourseWithBLOBs.getCertjson())&&!"[]".equals(mtaCourseWithBLOBs.getCertjson())){
                       
                       String certJson=mtaCourseWithBLOBs.getCertjson();
                       Gson gson = new Gson();
                       //证书id列表
                       List<String> certIdList = gson.fromJson(certJson, new TypeToken<List<String>>(){}.getType());
                       // The certificate ids and readFlag 0 go into the caller's map alongside
                       // userId for the issuing query.
                       map.put("certIdList", certIdList);
                       map.put("readFlag", 0);
                       f020ExamMapper.courseIssuingCerts(map);
                   }
                   // Credit is added only when the course has a non-zero credit and
                   // getCourseCreditType returns 0.
                   if(mtaCourseWithBLOBs.getCredit() != null && mtaCourseWithBLOBs.getCredit() != 0){
                       int type = f010CourseMapper.getCourseCreditType(map);
                       if(type == 0){
                           //用户课程获取积分
                           int credit = mtaCourseWithBLOBs.getCredit();
                           map.put("credit", credit);
                           f020ExamMapper.updUserCredit(map);
                           System.out.println("用户学分------------------------------------");
                           // The session user's pwd is decrypted, the user is reloaded by name and
                           // password, and the reloaded user replaces the session user.
                           this.getSessionUser().setPwd(SGUtil.decrypt(this.getSessionUser().getPwd()));
                           MtaSysUser user = this.service.getUserByNameAndPassword(this.getSessionUser());
                           this.setSessionUser(user);
                       }
                   }
                   // In the pass-condition-0 case, the order is closed only after certificates and
                   // credit have been handled.
                   courseOrderMapper.updateByPrimaryKeySelective(record);
               }
           } else {
               courseOrderMapper.updateByPrimaryKeySelective(record);
           }
       }
    }

    /**
     * 保存提问
     * @param map
     */
    public Boolean saveAsk(Map<String, Object> map) {
        String content = map.get("content").toString();
        // The title is the first 10 characters of the content, or the whole content when it is
        // shorter. For example, 25 characters give a 10-character title. Missing content throws.
        if(content.length()>=10){
            String title = content.substring(0,10);
            map.put("title", title);
        }else{
            String title = content;
            map.put("title", title);
        }
        if(getSessionUser() != null){
            map.put("insUser", getSessionUser().getUserid());
        }else{
            return false;
        }
        // A question is stored with approve 0, readFlag 0 and upid 0. getAskqa later reads answers
        // by setting upid to a question's wId.
        map.put("approve", 0);
        map.put("readFlag", 0);
        map.put("upid", 0);
        try{
            f010CourseMapper.saveAsk(map);
            return true;
        }catch(Exception e){
            return false;
        }
    }

    /**
     * 保存回答
     * @param map
     */
    public Boolean saveAnswer(Map<String, Object> map) {
        if(getSessionUser() != null){
            map.put("insUser", getSessionUser().getUserid());
        }else{
            return false;
        }
        // An answer is stored with approve 0 and readFlag 0. Any mapper exception becomes false.
        map.put("approve", 0);
        map.put("readFlag", 0);
        try{
            f010CourseMapper.saveAnswer(map);
            return true;
        }catch(Exception e){
            return false;
        }
    }

    /**
     * 保存笔记
     * @param map
     */
    public Boolean saveNote(Map<String, Object> map) {
        if(getSessionUser() != null){
            map.put("insUser", getSessionUser().getUserid());
        }else{
            return false;
        }
        // A note gets only readFlag 0, with no approve flag.
        map.put("readFlag", 0);
        try{
            f010CourseMapper.saveNote(map);
            return true;
        }catch(Exception e){
            return false;
        }
    }
    /**
     * 删除笔记
     * @param map
     */
    public Boolean delNote(Map<String, Object> map) {
        if(getSessionUser() != null){
            try{
                // A missing or non-numeric id throws inside the try, so false is returned after
                // the stack trace is printed.
                mtaCourseNoteMapper.deleteByPrimaryKey(Integer.valueOf(map.get("id").toString()));
                return true;
            }catch(Exception e){
                e.printStackTrace();
                return false;
            }
        }else{
            return false;
        }
    }
	
	/**
	 * Passes the map straight to the mapper's compareTime query and returns its row.
	 */
	public HashMap<String, Object> compareTime(Map<String, Object> map) {
        return f010CourseMapper.compareTime(map);
    }
    /**
     * 根据uuid查看课件资源
     * @param uuid
     * @return
     */
	public Map<String, Object> findAllresource(String uuid) {
		Map<String, Object> map = new HashMap<>();
		map.put("uuid", uuid);
		// Wraps the uuid in a one-key map for selectByUuid and returns the row unchanged.
		Map<String, Object> resource=f010CourseMapper.selectByUuid(map);
		return resource;
	}
   /**
    * 根据返回结果 下载资源
    * @param response
    * @param uuid
    */
	public void downloadResources(HttpServletResponse response, String uuid) {
		//调用findAllresource方法查询数据库返回src
		Map<String, Object> resource = findAllresource(uuid);
		// The row's content is a web path. The file name is the part after the last slash, so
		// /res/a/b.pdf gives b.pdf.
		String path = resource.get("content").toString();
		//截取文件名，按最后一个/截取
		String fileName = path.substring(path.lastIndexOf("/")+1);
		//设置响应的字符编码
		response.setCharacterEncoding("utf-8");
		response.setContentType("multipart/form-data");
		// The headers are set before any body bytes are written, so they reach the client even if
		// the copy later fails.
		response.setHeader("Content-Disposition", "attachment;fileName="+fileName);
		try {
			//替换src字符为真实资源的路径
			String virtualPath = PropertiesUtil.getStringByKey("VIRTUAL_PATH");
			// replaceAll treats VIRTUAL_PATH as a regular expression and removes every match.
			// ABSOLUTE_PATH is then put in front, turning the web path into a disk path.
			String absolutePath = path.replaceAll(virtualPath, "");
			absolutePath = PropertiesUtil.getStringByKey("ABSOLUTE_PATH") + absolutePath;
			//读取要下载的文件并写入到response流中返回给浏览器
			//创建一个输入流
			InputStream inputStream = new FileInputStream(absolutePath);
			//获取响应流以供下载
			OutputStream os = response.getOutputStream();
			// Copies in 1024-byte chunks. read returns -1 at the end of the file, which ends the
			// loop.
			byte[] b = new byte[1024];
			//每次读取的字节数
			int length ;
			while ((length = inputStream.read(b)) > 0) {
				//写入到响应流中返回
				os.write(b,0,length);
			}
			//关闭流
			inputStream.close();
		} catch (FileNotFoundException e1) {
			// A missing file or an I/O error is only printed, and the method returns normally.
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
