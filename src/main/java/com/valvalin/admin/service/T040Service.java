/*
 * Manages exams for the admin side: it pages through exams for the session user, soft-deletes and
 * copies exam rows, and creates or updates an exam together with its paper links, certificate
 * links, per-user enrolment rows and count-user rows. It also runs a batch that closes user-exam
 * rows. saveExam and updateExam read their extra input as strings from a parameter map, such as
 * comma-separated ids and "yyyy-MM-dd HH:mm" times. They write the exam row first and then use its
 * ksid as the key for every child row. Failures come back as false or as res "-1" in a map rather
 * than as exceptions, except where noted below.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.CountUserMapper;
import com.valvalin.admin.dao.MtaExamKaoshiCertMapper;
import com.valvalin.admin.dao.MtaExamKaoshiMapper;
import com.valvalin.admin.dao.MtaExamKaoshiUserMapper;
import com.valvalin.admin.dao.MtaExamShijuanKaoshiMapper;
import com.valvalin.admin.dao.MtaExamShijuanMapper;
import com.valvalin.admin.myself.dao.MtaExamKaoShiListMapper;
import com.valvalin.admin.myself.dao.MtaExamKaoshiCertListMapper;
import com.valvalin.admin.myself.dao.MtaExamKaoshiUserListMapper;
import com.valvalin.admin.myself.dao.MtaExamShijuanKaoshiListMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.common.util.Constant;
import com.valvalin.common.util.UUIDUtil;
import com.valvalin.entity.MtaExamKaoshi;
import com.valvalin.entity.MtaExamKaoshiCertExample;
import com.valvalin.entity.MtaExamKaoshiCertKey;
import com.valvalin.entity.MtaExamKaoshiExample;
import com.valvalin.entity.MtaExamKaoshiUser;
import com.valvalin.entity.MtaExamKaoshiUserExample;
import com.valvalin.entity.MtaExamKaoshiUserWithBLOBs;
import com.valvalin.entity.MtaExamShijuanKaoshiExample;
import com.valvalin.entity.MtaExamShijuanKaoshiKey;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class T040Service extends BaseService {

    @Resource
    private MtaExamKaoshiMapper examMapper;
    @Resource
    private MtaExamKaoShiListMapper examListMapper;
    @Resource
    private MtaExamShijuanKaoshiListMapper examShiJuanListMapper;
    @Resource
    private MtaExamKaoshiCertListMapper examCertListMapper;
    @Resource
    private MtaExamKaoshiUserListMapper examUserListMapper;
    /**
     * eksuMapper and kuMapper have the same mapper type; saveExam inserts user rows through
     * eksuMapper, while updateExam does all its user-row work through kuMapper.
     */
    @Resource
    private MtaExamKaoshiUserMapper eksuMapper;
    @Resource
    private MtaExamShijuanKaoshiMapper examShiJuanMapper;
    @Resource
    private MtaExamKaoshiCertMapper examCertMapper;
    @Resource
    private MtaExamShijuanMapper shijuanMapper;
    @Resource
    private MtaExamKaoshiUserMapper kuMapper;
    /**
     * Supplies the session user's group ids, which listExam passes to the list query as idList.
     */
    @Resource
    private CacheService cacheService;
    
    /**
     * Used only when the exam's phone flag is set, to write count rows with type 2 and cid set to
     * the exam's ksid.
     */
    @Resource
    private CountUserMapper countUserMapper;
    /**
     * 获取考试列表
     *
     * @param pageMap
     * @return Map<String, Object>
     */
    public Map<String, Object> listExam(Map<String, Object> pageMap) {
        // The caller's map is changed in place: del, userid, idList and a normalised ksClassifyId
        // are added before the same map drives both the row query and the count query, so total
        // always reflects the same filters as rows.
        pageMap.put("del", 1);
        Map<String, Object> examMap = new HashMap<String, Object>();
        pageMap.put("userid", getSessionUser().getUserid());
        // A missing or empty ksClassifyId becomes null; otherwise the comma text becomes an
        // integer list, e.g. "3,7" becomes [3, 7]. A non-numeric part throws NumberFormatException
        // out of the method.
        if (!pageMap.containsKey("ksClassifyId") || "".equals(pageMap.get("ksClassifyId").toString()) || pageMap.get("ksClassifyId") == null) {
            pageMap.put("ksClassifyId", null);
        } else {
            List<Integer> clist = new ArrayList<Integer>();
            String[] cArray = pageMap.get("ksClassifyId").toString().split(",");
            // Splitting a string made only of commas, such as ",", yields an empty array, so this
            // branch also stores null.
            if (cArray.length > 0) {
                for (int i = 0; i < cArray.length; i++) {
                    clist.add(Integer.parseInt(cArray[i]));
                }
                pageMap.put("ksClassifyId", clist);
            } else {
                pageMap.put("ksClassifyId", null);
            }
        }
        List<Integer> idList = cacheService.getUserGroup(getSessionUser().getUserid());
        pageMap.put("idList", idList);
        List<Map<String, Object>> examList = examListMapper.listAllExam(pageMap);
        int total = examListMapper.countAllExam(pageMap);
        examMap.put("total", total);
        examMap.put("rows", examList);
        return examMap;
    }

    /**
     * 根据 id 删除考试
     *
     * @param ids
     * @return int
     */
    public int removeExam(Integer[] ids) {
        // Soft delete: one selective update sets del, the update time and the updating user on
        // every exam whose ksid is in ids. It returns the number of rows updated, or 0 on any
        // exception, so a failure looks the same as no match.
        int res = 0;
        try {
            List<Integer> examList = Arrays.asList(ids);
            MtaExamKaoshiExample examExample = new MtaExamKaoshiExample();
            examExample.createCriteria().andKsidIn(examList);
            MtaExamKaoshi exam = new MtaExamKaoshi();
            exam.setDel(true);
            exam.setUpddate(new Date());
            exam.setUpduser(getSessionUser().getUserid().toString());
            res = examMapper.updateByExampleSelective(exam, examExample);
        } catch (Exception e) {
            res = 0;
        }
        return res;
    }

    /**
     * 根据 id 复制考试
     *
     * @param id
     * @return Boolean
     */
    public Boolean copyExamById(Integer id) {
        // Only the exam row is duplicated; its paper, certificate and user links are not copied to
        // the new row.
        MtaExamKaoshi exam = examMapper.selectByPrimaryKey(id);
        exam.setInsuser(getSessionUser().getUserid().toString());
        exam.setInsdate(new Date());
        // The copy starts with equal insert and update times and no updating user.
        exam.setUpddate(exam.getInsdate());
        exam.setUpduser(null);
        // Clearing ksid keeps the insert from reusing the source row's key; the copy gets a uuid
        // of its own.
        exam.setKsid(null);
        exam.setUuid(UUIDUtil.getID());
        try {
            examMapper.insert(exam);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 保存考试
     *
     * @param exam
     * @param paramsMap
     * @return Boolean
     */
    public Boolean saveExam(MtaExamKaoshi exam, Map<String, Object> paramsMap) {
        // Both times must match this minute-precision pattern; a parse failure returns false
        // before anything is inserted.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String begintmStr = paramsMap.get("begintmStr").toString();
        String endtmStr = paramsMap.get("endtmStr").toString();
        // This constant is stored as the result publish time when scorePulic is "2"; otherwise
        // resultPublishTime must be present and parseable.
        String time = "1970-01-01 00:00";//要设置的时间
        exam.setUuid(UUIDUtil.getID());
        exam.setDel(false);
        exam.setInsuser(getSessionUser().getUserid().toString());
        exam.setInsdate(new Date());
        exam.setUpddate(new Date());
        exam.setUpduser(getSessionUser().getUserid().toString());
        try {
            Date beginDate = dateFormat.parse(begintmStr);
            Date endDate = dateFormat.parse(endtmStr);
            exam.setBegintm(beginDate);
            exam.setEndtm(endDate);
            // equals on the raw map value matches only the String "2", so an Integer 2 in the map
            // falls through to the else branch.
            if ("2".equals(paramsMap.get("scorePulic"))) {
                exam.setResultpublishtime(dateFormat.parse(time));
            } else {
                exam.setResultpublishtime(dateFormat.parse(paramsMap.get("resultPublishTime").toString()));
            }
            examMapper.insertSelective(exam);
        } catch (Exception e) {
            return false;
        }
        //获取添加后的id
        Integer ksid = exam.getKsid();
        // Each comma-separated paper id becomes one link row for the new ksid, e.g. "4,9" gives
        // (ksid, 4) and (ksid, 9), written in one batch insert.
        String sjids = paramsMap.get("sjid").toString();
        if (sjids != null && !"".equals(sjids)) {
            List<MtaExamShijuanKaoshiKey> listSJ = new ArrayList<MtaExamShijuanKaoshiKey>();
            String[] sjid = sjids.split(",");
            //保存试卷
            for (String s : sjid) {
                MtaExamShijuanKaoshiKey bean = new MtaExamShijuanKaoshiKey();
                bean.setKsid(ksid);
                bean.setSjid(Integer.valueOf(s));
                listSJ.add(bean);
            }
            try {
                examShiJuanListMapper.insertByList(listSJ);
            } catch (Exception e) {
                return false;
            }
        }
        // Certificate ids are turned into link rows the same way as paper ids and written in one
        // batch insert.
        String cerIds = paramsMap.get("cerId").toString();
        if (cerIds != null && !"".equals(cerIds)) {
            List<MtaExamKaoshiCertKey> listCer = new ArrayList<MtaExamKaoshiCertKey>();
            String[] cerId = cerIds.split(",");
            //保存证书
            for (String s : cerId) {
                MtaExamKaoshiCertKey bean = new MtaExamKaoshiCertKey();
                bean.setKsid(ksid);
                bean.setCertid(Integer.valueOf(s));
                listCer.add(bean);
            }
            try {
                examCertListMapper.insertByList(listCer);
            } catch (Exception e) {
                return false;
            }

        }
        // Collects the enrolled user ids for the count rows; it stays empty when usersignupflg is
        // not 0.
        List<Integer> listUserId=new ArrayList<Integer>();
        // With usersignupflg 0, each listed user gets a row with a paper picked at random from
        // sjid. With 3 papers and a random value of 0.7, 0.7 * 3 = 2.1 truncates to index 2. One
        // record object is reused, and every field it sets is reassigned on each pass before
        // insert.
        if (exam.getUsersignupflg() == 0) {
            String userId = paramsMap.get("userIds").toString();
            String[] userIds = userId.split(",");
            //保存用户
            MtaExamKaoshiUserWithBLOBs record = new MtaExamKaoshiUserWithBLOBs();
            for (int i = 0; i < userIds.length; i++) {
            	listUserId.add(Integer.parseInt(userIds[i]));
                String[] sjid = sjids.split(",");
                int suijiindex = (int) (Math.random() * sjid.length);
                //随机分配试卷
                record.setSjid(Integer.valueOf(sjid[suijiindex]));
                record.setUserid(Integer.parseInt(userIds[i]));
                record.setKsid(ksid);
                record.setDel(false);
                record.setState(Constant.EXAM_STATUS_2);
                record.setInsuser(getSessionUser().getUserid().toString());
                eksuMapper.insertSelective(record);
            }
        } else {
            //清空用户考试表
            MtaExamKaoshiUserExample kaoshiSignupExample = new MtaExamKaoshiUserExample();
            kaoshiSignupExample.createCriteria().andKsidEqualTo(ksid);
            kuMapper.deleteByExample(kaoshiSignupExample);
        }
        if(exam.getPhoneflag()) {
        	// The whole parameter map goes to insertCountUser after userIdList, type and cid are
        	// added to it.
        	paramsMap.put("userIdList", listUserId);
        	paramsMap.put("type", 2);
        	paramsMap.put("cid", ksid);
        	countUserMapper.insertCountUser(paramsMap);
        }
        return true;
    }

    /**
     * 根据id获取考试详细
     *
     * @param id
     * @return MtaExamKaoshi
     */
    public MtaExamKaoshi getExamById(Integer id) {
        // Looks up one exam with the same del value 1 that listExam passes.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("ksid", id);
        map.put("del", 1);
        return examListMapper.getExamById(map);
    }

    /**
     * 根据考试id获取已安排的试卷
     *
     * @param id
     * @return 逗号分隔的试卷id
     */
    public String getExamPaperByExamId(Integer id) {
        // Joins the linked paper ids with commas and drops the trailing comma, e.g. [4, 9] gives
        // "4,9". No links give "". This is the same comma format that saveExam and updateExam
        // split.
        MtaExamShijuanKaoshiExample example = new MtaExamShijuanKaoshiExample();
        MtaExamShijuanKaoshiExample.Criteria criteria = example.createCriteria();
        criteria.andKsidEqualTo(id);
        List<MtaExamShijuanKaoshiKey> list = examShiJuanMapper.selectByExample(example);
        StringBuffer sjStr = new StringBuffer();
        if (list.size() != 0) {
            for (MtaExamShijuanKaoshiKey bean : list) {
                sjStr.append(bean.getSjid().toString());
                sjStr.append(",");
            }
            return sjStr.substring(0, sjStr.length() - 1);
        }
        return sjStr.toString();
    }

    /**
     * 根据考试id获取已安排的证书
     *
     * @param id
     * @return 逗号分隔的证书id
     */
    public String getCertByExamId(Integer id) {
        // Builds the certificate ids in the same comma-joined form as getExamPaperByExamId,
        // returning "" when there are none.
        MtaExamKaoshiCertExample example = new MtaExamKaoshiCertExample();
        MtaExamKaoshiCertExample.Criteria criteria = example.createCriteria();
        criteria.andKsidEqualTo(id);
        List<MtaExamKaoshiCertKey> list = examCertMapper.selectByExample(example);
        StringBuffer cerStr = new StringBuffer();
        if (list.size() != 0) {
            for (MtaExamKaoshiCertKey bean : list) {
                cerStr.append(bean.getCertid().toString());
                cerStr.append(",");
            }
            return cerStr.substring(0, cerStr.length() - 1);
        }
        return cerStr.toString();
    }

    /**
     * 获取用户选中的试卷
     *
     * @param ids
     */
    public List<Map<String, Object>> listExamPapersSelected(String ids) {
        // An empty string returns an empty list without a query; otherwise "4,9" is sent as [4, 9]
        // to the paper query.
        List<Integer> idList = new ArrayList<Integer>();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (!"".equals(ids)) {
            String[] id = ids.split(",");
            for (String s : id) {
                idList.add(Integer.valueOf(s));
            }
            list = examListMapper.selectShiJuanByExample(idList);
            return list;
        } else {
            return list;
        }
    }

    /**
     * 修改考试
     *
     * @param exam
     * @param paramsMap
     * @return Map<String, Object>
     */
    public Map<String, Object> updateExam(MtaExamKaoshi exam, Map<String, Object> paramsMap) {
        // The result map holds res "1" on success and "-1" on a caught failure; when the user list
        // is rewritten, it also carries delList.
        Map<String, Object> resMap = new HashMap<String, Object>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String begintmStr = paramsMap.get("begintmStr").toString();
        String endtmStr = paramsMap.get("endtmStr").toString();
        String time = "1970-01-01 00:00";//要设置的时间
        // Setting del to false means saving an exam also clears a soft delete made by removeExam.
        exam.setDel(false);
        exam.setUpddate(new Date());
        exam.setUpduser(getSessionUser().getUserid().toString());
        MtaExamKaoshiExample example = new MtaExamKaoshiExample();
        MtaExamKaoshiExample.Criteria criteria = example.createCriteria();
        // The row is matched by the ksid already set on exam; the selective update leaves columns
        // unchanged where exam's field is null.
        criteria.andKsidEqualTo(exam.getKsid());
        try {
            // An empty begin or end string skips parsing, so whatever value the exam's own field
            // already holds is written.
            if (!"".equals(begintmStr)) {
                Date beginDate = dateFormat.parse(begintmStr);
                exam.setBegintm(beginDate);
            }
            if (!"".equals(endtmStr)) {
                Date endDate = dateFormat.parse(endtmStr);
                exam.setEndtm(endDate);
            }
            if ("2".equals(paramsMap.get("scorePulic"))) {
                exam.setResultpublishtime(dateFormat.parse(time));
            } else {
                exam.setResultpublishtime(dateFormat.parse(paramsMap.get("resultPublishTime").toString()));
            }
            examMapper.updateByExampleSelective(exam, example);
        } catch (Exception e) {
            resMap.put("res", "-1");
            return resMap;
        }
        // A flag above 0 rewrites papers, users and count rows; 0 or below leaves them and only
        // rewrites the certificates. A non-numeric value throws out of the method after the exam
        // row has been updated.
        int updTypeFlag = Integer.parseInt(paramsMap.get("updTypeFlag").toString());//修改类型
        Integer ksid = exam.getKsid();
        if (updTypeFlag > 0) {
            String sjids = paramsMap.get("sjid").toString();
            // The split array is also the pool for the random paper assignment of new users below.
            String[] sjid = sjids.split(",");
            if (sjids != null && !"".equals(sjids)) {
                List<MtaExamShijuanKaoshiKey> listSJ = new ArrayList<MtaExamShijuanKaoshiKey>();
                
                //保存试卷
                for (String s : sjid) {
                    MtaExamShijuanKaoshiKey bean = new MtaExamShijuanKaoshiKey();
                    bean.setKsid(ksid);
                    bean.setSjid(Integer.valueOf(s));
                    listSJ.add(bean);
                }
                try {
                    // Delete-then-insert replaces the whole set of paper links for this exam.
                    examShiJuanListMapper.deleteByList(ksid);
                    examShiJuanListMapper.insertByList(listSJ);
                } catch (Exception e) {
                    resMap.put("res", "-1");
                    return resMap;
                }
            }
            List<Integer> listUserId=new ArrayList<Integer>();
            // 修改报名用户时
            if (exam.getUsersignupflg() == 0) {
                String userId = paramsMap.get("userIds").toString();
                String[] userIds = userId.split(",");
                // 不在新名单中的用户报名信息删除
                MtaExamKaoshiUserExample kaoshiUserExample = new MtaExamKaoshiUserExample();
                List<Integer> idList = new ArrayList<Integer>();
                for (int i = 0; i < userIds.length; i++) {
                    idList.add(Integer.parseInt(userIds[i]));
                }
                //未参加过考试的人员
                kaoshiUserExample.createCriteria().andKsidEqualTo(ksid).andUseridNotIn(idList).andTimesEqualTo(0);
                // delList collects the rows of dropped users whose times value is 0, to be
                // returned to the caller. The next delete then removes every dropped user's row,
                // whatever its times value.
                List<MtaExamKaoshiUser> delList = kuMapper.selectByExample(kaoshiUserExample);
                resMap.put("delList", delList);
                kaoshiUserExample.clear();
                kaoshiUserExample.createCriteria().andKsidEqualTo(ksid).andUseridNotIn(idList);
                kuMapper.deleteByExample(kaoshiUserExample);
                // 保存用户
                kaoshiUserExample.clear();
                // Every row of this exam counts as already present, whether its user has sat it or
                // not. Those users keep their row and assigned paper.
                kaoshiUserExample.createCriteria().andKsidEqualTo(ksid);
                List<MtaExamKaoshiUser> oldUserList = kuMapper.selectByExample(kaoshiUserExample);
                MtaExamKaoshiUserWithBLOBs record = null;
                int flag = 0;
                // Each listed id is checked by a linear scan of the existing rows; only ids not
                // found get a new row, with a random paper chosen as in saveExam.
                for (int i = 0; i < userIds.length; i++) {
                	listUserId.add(Integer.parseInt(userIds[i]));
                    flag = 0;
                    for (int j = 0; j < oldUserList.size(); j++) {
                        if (oldUserList.get(j).getUserid() == Integer.parseInt(userIds[i])) {
                            flag = 1;
                            break;
                        }
                    }
                    if (flag == 0) {
                        record = new MtaExamKaoshiUserWithBLOBs();
                        int suijiIndex=(int) (Math.random() * sjid.length);
                        //随机分配试卷
                        record.setSjid(Integer.parseInt(sjid[suijiIndex]));
                        record.setUserid(Integer.valueOf(userIds[i]));
                        record.setKsid(ksid);
                        record.setInsuser(getSessionUser().getUserid().toString());
                        record.setState(Constant.EXAM_STATUS_2);
                        record.setDel(false);
                        kuMapper.insertSelective(record);
                    }
                }
            } else {// 修改为所有人时
                // Switching to all users deletes every user row for this exam.
                MtaExamKaoshiUserExample kaoshiSignupExample = new MtaExamKaoshiUserExample();
                kaoshiSignupExample.createCriteria().andKsidEqualTo(ksid);
                kuMapper.deleteByExample(kaoshiSignupExample);
            }
            if(exam.getPhoneflag()) {
            	// The count rows for this exam are deleted and rebuilt from listUserId, which is
            	// empty when the exam was switched to all users.
            	countUserMapper.deleteBycid(ksid);
            	paramsMap.put("userIdList", listUserId);
	        	paramsMap.put("type", 2);
	        	paramsMap.put("cid", ksid);
	        	countUserMapper.insertCountUser(paramsMap);
            }
        }
        // This runs whatever updTypeFlag is. A non-empty list replaces all certificate links,
        // while an empty one deletes them all; an exception in that delete is not caught here.
        String cerIds = paramsMap.get("cerId").toString();
        if (cerIds != null && !"".equals(cerIds)) {
            List<MtaExamKaoshiCertKey> listCer = new ArrayList<MtaExamKaoshiCertKey>();
            String[] cerId = cerIds.split(",");
            //保存证书
            for (String s : cerId) {
                MtaExamKaoshiCertKey bean = new MtaExamKaoshiCertKey();
                bean.setKsid(ksid);
                bean.setCertid(Integer.valueOf(s));
                listCer.add(bean);
            }
            try {
                examCertListMapper.deleteByList(ksid);
                examCertListMapper.insertByList(listCer);
            } catch (Exception e) {
                resMap.put("res", "-1");
                return resMap;
            }
        } else {
            examCertListMapper.deleteByList(ksid);
        }
        resMap.put("res", "1");
        return resMap;
    }

    /**
     * 获取已添加用户
     *
     * @param ksid
     * @return List<Map<String, Object>>
     */
    public List<Map<String, Object>> listSelectedUser(Integer ksid) {
        // Returns the mapper's rows for the users already added to the given exam, with no further
        // processing.
        return examUserListMapper.getAddedUser(ksid);
    }

    /**
     * 系统考试，过期考试状态修改
     */
    public void updateKaoshiUser() {
        // Closes user-exam rows in one statement. The mapper supplies the row ids, and each row
        // gets end time now, state EXAM_STATUS_4 and update user "1". When there are no ids, no
        // update is issued.
        MtaExamKaoshiUserWithBLOBs kaoshiUser = new MtaExamKaoshiUserWithBLOBs();
        List<Integer> list = examUserListMapper.listExamUser();
        if (list.size() > 0) {
            MtaExamKaoshiUserExample example = new MtaExamKaoshiUserExample();
            example.createCriteria().andIdIn(list);
            //结束时间 当前时间
            kaoshiUser.setEndtm(new Date());
            //考试状态 已结束 4
            kaoshiUser.setState(Constant.EXAM_STATUS_4);
            kaoshiUser.setUpduser("1");
            kaoshiUser.setUpddate(new Date());
            eksuMapper.updateByExampleSelective(kaoshiUser, example);
        }
    }

}
