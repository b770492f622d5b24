/*
 * Maintains exam questions of six types and exports a filtered set of them as a Word document.
 * Each question is one row in the shared main table plus one detail row in a per-type table,
 * joined by qsnid; the save methods write both rows, and they run a duplicate-title check through
 * removalQsn and formatTitle before any write. Reading-comprehension questions keep their child
 * questions as one JSON object in the detail row's data column, keyed "1" to "n", and the
 * child-question methods depend on those keys staying contiguous. The list, count and export paths
 * turn comma-separated filter strings into integer lists and add the session user id and that
 * user's group list before calling the list mapper.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaExamShijuanMapper;
import com.valvalin.admin.dao.MtaExamShitiDanxuanDataMapper;
import com.valvalin.admin.dao.MtaExamShitiDuoxuanDataMapper;
import com.valvalin.admin.dao.MtaExamShitiJiandaDataMapper;
import com.valvalin.admin.dao.MtaExamShitiMainMapper;
import com.valvalin.admin.dao.MtaExamShitiPanduanDataMapper;
import com.valvalin.admin.dao.MtaExamShitiTiankongDataMapper;
import com.valvalin.admin.dao.MtaExamShitiZuheDataMapper;
import com.valvalin.admin.myself.dao.MtaExamShitiMainListMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.common.util.FileUtil;
import com.valvalin.entity.MtaExamShitiDanxuanDataExample;
import com.valvalin.entity.MtaExamShitiDanxuanDataWithBLOBs;
import com.valvalin.entity.MtaExamShitiDuoxuanDataExample;
import com.valvalin.entity.MtaExamShitiDuoxuanDataWithBLOBs;
import com.valvalin.entity.MtaExamShitiJiandaDataExample;
import com.valvalin.entity.MtaExamShitiJiandaDataWithBLOBs;
import com.valvalin.entity.MtaExamShitiMain;
import com.valvalin.entity.MtaExamShitiMainExample;
import com.valvalin.entity.MtaExamShitiPanduanDataExample;
import com.valvalin.entity.MtaExamShitiPanduanDataWithBLOBs;
import com.valvalin.entity.MtaExamShitiTiankongDataExample;
import com.valvalin.entity.MtaExamShitiTiankongDataWithBLOBs;
import com.valvalin.entity.MtaExamShitiZuheDataExample;
import com.valvalin.entity.MtaExamShitiZuheDataWithBLOBs;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.json.JSONObject;
import org.springframework.stereotype.Component;

/**
 * The session user, the HTTP session and the response come from methods inherited from
 * BaseService; every list, count and export query adds the current user's id to its parameter map.
 */
@Component
public class T010Service extends BaseService{

	/**
	 * Custom list queries; their rows come back as column-name maps rather than entities.
	 */
	@Resource
	private MtaExamShitiMainListMapper listMapper;
	/**
	 * Main question table shared by all six types; the six detail mappers below each hold one
	 * type's extra row, joined to it by qsnid.
	 */
	@Resource
	private MtaExamShitiMainMapper mainMapper;
	@Resource
	private MtaExamShitiDanxuanDataMapper radioMapper;
	@Resource
	private MtaExamShitiDuoxuanDataMapper selectMapper;
	@Resource
	private MtaExamShitiPanduanDataMapper judgeMapper;
	@Resource
	private MtaExamShitiTiankongDataMapper ibMapper;
	@Resource
	private MtaExamShitiJiandaDataMapper saMapper;
	/**
	 * Reading-comprehension detail rows; their data column holds the child-question JSON that the
	 * child-question methods read and rewrite.
	 */
	@Resource
	private MtaExamShitiZuheDataMapper readMapper;
	/**
	 * Used only by downloadTestPaper: separateParagraph appends one paragraph to the XWPFDocument,
	 * and the static convert is applied to any stored text that may carry markup.
	 */
	@Resource
	T030ExportService wordService;
	/**
	 * getUserGroup supplies the id list that each list, count and export query receives as
	 * "idList".
	 */
	@Resource
	private CacheService cacheService;
	@Resource
	private MtaExamShijuanMapper sjMapper;
	
	//选项字母
	private static String[] XX_STR= {"","A.","B.","C.","D.","E.","F.","G.","H.","I.","J.","K.","L.",
			"M.","N.","O.","P.","Q.","R.","S.","T.","U.","V.","W.","X.","Y.","Z."};
	
	//答案字母
	private static String[] DAAN_STR= {"","A","B","C","D","E","F","G","H","I","J","K","L",
			"M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
	
	/**
	 * 试卷按需加载试题列表
	 * @param map
	 * @return
	 */
	public Map<String,Object> listQsn(Map<String,Object> map){
		// qsnids arrives as one comma-separated string and is replaced in the same map by a
		// List<Integer>, or by null when it holds no usable ids.
		if(map.containsKey("qsnids")){
			String ids = map.get("qsnids").toString();
			List<Integer> list = new ArrayList<Integer>();
			String[] idArray = ids.split(",");
			// The loop starts at index 1, so the first token is skipped: ",5,9" gives [5, 9], and
			// "5,9" gives only [9].
			for(int i=1;i<idArray.length;i++) {
				int qsnid = Integer.parseInt(idArray[i]);
				list.add(qsnid);
			}	
			if(list.size()>0) {
				map.put("qsnids", list);				
			} else {	
				map.put("qsnids", null);
			}			
		}
		// Absent, null and empty classifyid all become null, which the list query takes as no
		// filter; "3,7" becomes [3, 7]. A token that is not a number throws NumberFormatException.
		if(map.containsKey("classifyid")&&map.get("classifyid")!=null&&!map.get("classifyid").toString().equals("")){//题库
			List<Integer> clist = new ArrayList<Integer>();
			String[] cArray = map.get("classifyid").toString().split(",");
			// split drops trailing empty strings, so a value of only commas such as "," gives a
			// zero-length array and lands in the null branch.
			if(cArray.length>0){
				for(int i =0;i<cArray.length;i++){
					clist.add(Integer.parseInt(cArray[i]));
				}
				map.put("classifyid", clist);
			}else{
				map.put("classifyid", null);
			}
		}else{
			map.put("classifyid", null);
		}
		//知识点
		if(map.containsKey("knowledgeid")&&map.get("knowledgeid")!=null&&!map.get("knowledgeid").toString().equals("")){//知识点
			List<Integer> clist = new ArrayList<Integer>();
			String[] cArray = map.get("knowledgeid").toString().split(",");
			if(cArray.length>0){
				for(int i =0;i<cArray.length;i++){
					clist.add(Integer.parseInt(cArray[i]));
				}
				map.put("knowledgeid", clist);
			}else{
				map.put("knowledgeid", null);
			}
		}else{
			map.put("knowledgeid", null);
		}
		Map<String,Object> resMap = new HashMap<String,Object>();
		// The user id and group list go into the same map as the filters, so listAllQsn and
		// listAllQsnCount receive identical criteria and total matches the rows.
		map.put("userid", getSessionUser().getUserid());
		List<Integer> idList=cacheService.getUserGroup(getSessionUser().getUserid());
		map.put("idList", idList);
		List<Map<String,Object>> list = listMapper.listAllQsn(map);
		int total = listMapper.listAllQsnCount(map);
		resMap.put("total", total);
		resMap.put("rows", list);
		return resMap;
	}
	
	/**
	 * 删除试题
	 * @param qids
	 * @return
	 */
	public Map<String,Object> updateQsnDel(int[] qids) {
		// The soft delete is all-or-partial: res stays 1 only when no id is in use; otherwise it
		// becomes -1, but the ids that are not in use are still deleted.
		Map<String,Object> map = new HashMap<String,Object>();
		List<Integer> list = new ArrayList<Integer>();
		map.put("res", 1);
		for(int qid:qids){
			// The argument is a text fragment built from the id; for qid 12 it is "qsnid":12, with
			// the trailing comma included.
			int ret = listMapper.checkUsed("\"qsnid\":"+qid+",");
			if(ret>0){
				map.put("res", -1);
			}else{
				list.add(qid);
			}
		}
		// An empty id array, or one in which every id is in use, issues no update at all.
		if(list.size()>0){
			MtaExamShitiMainExample example = new MtaExamShitiMainExample();
			example.createCriteria().andQsnidIn(list);
			MtaExamShitiMain qsnMain = new MtaExamShitiMain();
			// Rows are flagged with del=true and stamped with the editor, not removed; removalQsn
			// skips flagged rows, so a deleted title can be used again.
			qsnMain.setDel(true);
			qsnMain.setUpddate(new Date());
			qsnMain.setUpduser(getSessionUser().getUserid().toString());
			mainMapper.updateByExampleSelective(qsnMain, example);
		}
		return map;
	}
	
	/**
	 * 插入或编辑单选题
	 * @param qsnMain
	 * @param radioQsn
	 * @return
	 */
	public int saveRadioQsn(MtaExamShitiMain qsnMain,MtaExamShitiDanxuanDataWithBLOBs radioQsn){
		int res = 0;
		// A positive qsnid selects the edit path; a null or non-positive one creates a new
		// question. Returns -2 on a duplicate title, otherwise the sum of the affected rows from
		// both tables, normally 2.
		if(qsnMain.getQsnid()!=null&&qsnMain.getQsnid()>0){
			// The question's own qsnid is passed so its current title does not count as a
			// duplicate of itself.
			boolean resQsn = removalQsn(qsnMain.getTitle(),qsnMain.getQsnid());
			if(!resQsn){
				return -2;
			}
			MtaExamShitiMainExample mExample = new  MtaExamShitiMainExample();
			mExample.createCriteria().andQsnidEqualTo(qsnMain.getQsnid());
			qsnMain.setUpddate(new Date());
			qsnMain.setUpduser(getSessionUser().getUserid().toString());
			res = mainMapper.updateByExampleSelective(qsnMain, mExample);
			
			// The detail row is matched by radioQsn's own qsnid, not qsnMain's, so the caller must
			// set the id on both objects when editing.
			MtaExamShitiDanxuanDataExample dExample = new MtaExamShitiDanxuanDataExample();
			dExample.createCriteria().andQsnidEqualTo(radioQsn.getQsnid());
			res += radioMapper.updateByExampleSelective(radioQsn, dExample);
		}else{//新建
			// A new question has no id yet, so 0 is passed as the excluded id and every live
			// question is compared.
			boolean resQsn = removalQsn(qsnMain.getTitle(),0);
			if(!resQsn){
				return -2;
			}
			// Owner, type id 1, sort 0 and both insert and update stamps are set here, so callers
			// need to supply only the content fields.
			qsnMain.setUserid(getSessionUser().getUserid());
			qsnMain.setShititypeid(1);
			qsnMain.setSort(0);
			qsnMain.setInsdate(new Date());
			qsnMain.setInsuser(getSessionUser().getUserid().toString());
			qsnMain.setUpddate(new Date());
			qsnMain.setUpduser(getSessionUser().getUserid().toString());
			// The detail row takes its qsnid from qsnMain after the insert, so this step depends
			// on insertSelective writing the generated key back into qsnMain.
			res = mainMapper.insertSelective(qsnMain);
			radioQsn.setQsnid(qsnMain.getQsnid());
			res += radioMapper.insertSelective(radioQsn);
		}
		return res;
	}
	
	/**
	 * 获取单选题
	 * @param map
	 * @return
	 */
	public Map<String,Object> getRadioQsn(Map<String,Object> map){
		// Returns the first matching row as a column map, or null when nothing matches; the other
		// get methods below work the same way.
		List<Map<String,Object>> list = listMapper.getRadioQsn(map);
		if(list.size()>0){
			return list.get(0);
		}
		return null;
	}
	
	/**
	 * 插入或编辑判断题
	 * @param qsnMain
	 * @param judgeQsn
	 * @return
	 */
	public int saveJudgeQsn(MtaExamShitiMain qsnMain,MtaExamShitiPanduanDataWithBLOBs judgeQsn){
		int res = 0;
		// Same flow as saveRadioQsn, with type id 3 for new questions.
		if(qsnMain.getQsnid()!=null&&qsnMain.getQsnid()>0){
			boolean resQsn = removalQsn(qsnMain.getTitle(),qsnMain.getQsnid());
			if(!resQsn){
				return -2;
			}
			MtaExamShitiMainExample mExample = new  MtaExamShitiMainExample();
			mExample.createCriteria().andQsnidEqualTo(qsnMain.getQsnid());
			qsnMain.setUpddate(new Date());
			qsnMain.setUpduser(getSessionUser().getUserid().toString());
			res = mainMapper.updateByExampleSelective(qsnMain, mExample);
			
			MtaExamShitiPanduanDataExample pExample = new MtaExamShitiPanduanDataExample();
			pExample.createCriteria().andQsnidEqualTo(judgeQsn.getQsnid());
			// Unlike the other save methods, this uses updateByExampleWithBLOBs, which in MyBatis
			// Generator writes every column of the record, including nulls, rather than only the
			// non-null fields.
			res += judgeMapper.updateByExampleWithBLOBs(judgeQsn, pExample);
		}else{//新建
			boolean resQsn = removalQsn(qsnMain.getTitle(),0);
			if(!resQsn){
				return -2;
			}
			qsnMain.setUserid(getSessionUser().getUserid());
			qsnMain.setShititypeid(3);
			qsnMain.setSort(0);
			qsnMain.setInsdate(new Date());
			qsnMain.setInsuser(getSessionUser().getUserid().toString());
			qsnMain.setUpddate(new Date());
			qsnMain.setUpduser(getSessionUser().getUserid().toString());
			res = mainMapper.insertSelective(qsnMain);
			judgeQsn.setQsnid(qsnMain.getQsnid());
			res += judgeMapper.insertSelective(judgeQsn);
		}
		return res;
	}
	
	/**
	 * 获取判断题
	 * @param map
	 * @return
	 */
	public Map<String,Object> getJudgeQsn(Map<String,Object> map){
		List<Map<String,Object>> list = listMapper.getJudgeQsn(map);
		if(list.size()>0){
			return list.get(0);
		}
		return null;
	}
	
	/**
	 * 插入或编辑简答题
	 * @param qsnMain
	 * @param saQsn
	 * @return
	 */
	public int saveShortAnswerQsn(MtaExamShitiMain qsnMain,MtaExamShitiJiandaDataWithBLOBs saQsn){
		int res = 0;
		// Same flow as saveRadioQsn, with type id 5 for new questions.
		if(qsnMain.getQsnid()!=null&&qsnMain.getQsnid()>0){
			boolean resQsn = removalQsn(qsnMain.getTitle(),qsnMain.getQsnid());
			if(!resQsn){
				return -2;
			}
			MtaExamShitiMainExample mExample = new  MtaExamShitiMainExample();
			mExample.createCriteria().andQsnidEqualTo(qsnMain.getQsnid());
			qsnMain.setUpddate(new Date());
			qsnMain.setUpduser(getSessionUser().getUserid().toString());
			res = mainMapper.updateByExampleSelective(qsnMain, mExample);
			
			MtaExamShitiJiandaDataExample saExample = new MtaExamShitiJiandaDataExample();
			saExample.createCriteria().andQsnidEqualTo(saQsn.getQsnid());
			res += saMapper.updateByExampleSelective(saQsn, saExample);
		}else{//新建
			boolean resQsn = removalQsn(qsnMain.getTitle(),0);
			if(!resQsn){
				return -2;
			}
			qsnMain.setUserid(getSessionUser().getUserid());
			qsnMain.setShititypeid(5);
			qsnMain.setSort(0);
			qsnMain.setInsdate(new Date());
			qsnMain.setInsuser(getSessionUser().getUserid().toString());
			qsnMain.setUpddate(new Date());
			qsnMain.setUpduser(getSessionUser().getUserid().toString());
			res = mainMapper.insertSelective(qsnMain);
			saQsn.setQsnid(qsnMain.getQsnid());
			res += saMapper.insertSelective(saQsn);
		}
		return res;
	}
	
	/**
	 * 获取简答题
	 * @param map
	 * @return
	 */
	public Map<String,Object> getShortAnswerQsn(Map<String,Object> map){
		List<Map<String,Object>> list = listMapper.getShortAnswerQsn(map);
		if(list.size()>0){
			return list.get(0);
		}
		return null;
	}
	
	/**
	 * 插入或编辑多选题
	 * @param qsnMain
	 * @param selectQsn
	 * @return
	 */
	public int saveSelectQsn(MtaExamShitiMain qsnMain,MtaExamShitiDuoxuanDataWithBLOBs selectQsn){
		int res = 0;
		// Same flow as saveRadioQsn, with type id 2 for new questions.
		if(qsnMain.getQsnid()!=null&&qsnMain.getQsnid()>0){
			boolean resQsn = removalQsn(qsnMain.getTitle(),qsnMain.getQsnid());
			if(!resQsn){
				return -2;
			}
			MtaExamShitiMainExample mExample = new  MtaExamShitiMainExample();
			mExample.createCriteria().andQsnidEqualTo(qsnMain.getQsnid());
			qsnMain.setUpddate(new Date());
			qsnMain.setUpduser(getSessionUser().getUserid().toString());
			res = mainMapper.updateByExampleSelective(qsnMain, mExample);
			
			MtaExamShitiDuoxuanDataExample sExample = new  MtaExamShitiDuoxuanDataExample();
			sExample.createCriteria().andQsnidEqualTo(selectQsn.getQsnid());
			res += selectMapper.updateByExampleSelective(selectQsn, sExample);
		}else{//新建
			boolean resQsn = removalQsn(qsnMain.getTitle(),0);
			if(!resQsn){
				return -2;
			}
			qsnMain.setUserid(getSessionUser().getUserid());
			qsnMain.setShititypeid(2);
			qsnMain.setSort(0);
			qsnMain.setInsdate(new Date());
			qsnMain.setInsuser(getSessionUser().getUserid().toString());
			qsnMain.setUpddate(new Date());
			qsnMain.setUpduser(getSessionUser().getUserid().toString());
			res = mainMapper.insertSelective(qsnMain);
			selectQsn.setQsnid(qsnMain.getQsnid());
			res += selectMapper.insertSelective(selectQsn);
		}
		return res;
	}
	
	/**
	 * 获取多选题
	 * @param map
	 * @return
	 */
	public Map<String,Object> getSelectQsn(Map<String,Object> map){
		List<Map<String,Object>> list = listMapper.getSelectQsn(map);
		if(list.size()>0){
			return list.get(0);
		}
		return null;
	}
	
	/**
	 * 插入或编辑填空题
	 * @param qsnMain
	 * @param ibQsn
	 * @return
	 */
	public int saveInBlankQsn(MtaExamShitiMain qsnMain,MtaExamShitiTiankongDataWithBLOBs ibQsn){
		int res = 0;
		// Same flow as saveRadioQsn, with type id 4 for new questions.
		if(qsnMain.getQsnid()!=null&&qsnMain.getQsnid()>0){
			boolean resQsn = removalQsn(qsnMain.getTitle(),qsnMain.getQsnid());
			if(!resQsn){
				return -2;
			}
			MtaExamShitiMainExample mExample = new  MtaExamShitiMainExample();
			mExample.createCriteria().andQsnidEqualTo(qsnMain.getQsnid());
			qsnMain.setUpddate(new Date());
			qsnMain.setUpduser(getSessionUser().getUserid().toString());
			res = mainMapper.updateByExampleSelective(qsnMain, mExample);
			
			MtaExamShitiTiankongDataExample ibExample = new MtaExamShitiTiankongDataExample();
			ibExample.createCriteria().andQsnidEqualTo(ibQsn.getQsnid());
			res += ibMapper.updateByExampleSelective(ibQsn, ibExample);
		}else{//新建
			boolean resQsn = removalQsn(qsnMain.getTitle(),0);
			if(!resQsn){
				return -2;
			}
			qsnMain.setUserid(getSessionUser().getUserid());
			qsnMain.setShititypeid(4);
			qsnMain.setSort(0);
			qsnMain.setInsdate(new Date());
			qsnMain.setInsuser(getSessionUser().getUserid().toString());
			qsnMain.setUpddate(new Date());
			qsnMain.setUpduser(getSessionUser().getUserid().toString());
			res = mainMapper.insertSelective(qsnMain);
			ibQsn.setQsnid(qsnMain.getQsnid());
			res += ibMapper.insertSelective(ibQsn);
		}
		return res;
	}
	
	/**
	 * 获取填空题
	 * @param map
	 * @return
	 */
	public Map<String,Object> getInBlankQsn(Map<String,Object> map){
		List<Map<String,Object>> list = listMapper.getInBlankQsn(map);
		if(list.size()>0){
			return list.get(0);
		}
		return null;
	}
	
	/**
	 * 插入或编辑阅读理解
	 * @param qsnMain
	 * @param readQsn
	 * @return
	 */
	public int saveReadQsn(MtaExamShitiMain qsnMain,MtaExamShitiZuheDataWithBLOBs readQsn){
		int res = 0;
		// Same flow as the other save methods, with type id 6, except for the value returned on
		// create.
		if(qsnMain.getQsnid()!=null&&qsnMain.getQsnid()>0){
			boolean resQsn = removalQsn(qsnMain.getTitle(),qsnMain.getQsnid());
			if(!resQsn){
				return -2;
			}
			MtaExamShitiMainExample mExample = new  MtaExamShitiMainExample();
			mExample.createCriteria().andQsnidEqualTo(qsnMain.getQsnid());
			qsnMain.setUpddate(new Date());
			qsnMain.setUpduser(getSessionUser().getUserid().toString());
			res = mainMapper.updateByExampleSelective(qsnMain, mExample);
			
			MtaExamShitiZuheDataExample readExample = new MtaExamShitiZuheDataExample();
			readExample.createCriteria().andQsnidEqualTo(readQsn.getQsnid());
			res += readMapper.updateByExampleSelective(readQsn, readExample);
		}else{//新建
			boolean resQsn = removalQsn(qsnMain.getTitle(),0);
			if(!resQsn){
				return -2;
			}
			qsnMain.setUserid(getSessionUser().getUserid());
			qsnMain.setShititypeid(6);
			qsnMain.setSort(0);
			qsnMain.setInsdate(new Date());
			qsnMain.setInsuser(getSessionUser().getUserid().toString());
			qsnMain.setUpddate(new Date());
			qsnMain.setUpduser(getSessionUser().getUserid().toString());
			res = mainMapper.insertSelective(qsnMain);
			readQsn.setQsnid(qsnMain.getQsnid());
			res += readMapper.insertSelective(readQsn);
			// On create this returns the new qsnid, not a row count, so the caller can then attach
			// child questions to it; the edit path still returns the row-count sum.
			res = qsnMain.getQsnid();
		}
		return res;
	}
	
	/**
	 * 获取阅读理解
	 * @param map
	 * @return
	 */
	public Map<String,Object> getReadQsn(Map<String,Object> map){
		List<Map<String,Object>> list = listMapper.getReadQsn(map);
		if(list.size()>0){
			return list.get(0);
		}
		return null;
	}
	
	/**
	 * 插入阅读理解子题
	 * @param readQsn
	 * @return
	 */
	public int updateReadQsnChildQsn(MtaExamShitiZuheDataWithBLOBs readQsn){
		// The composite row must already exist: list.get(0) is taken without a size check, so an
		// unknown qsnid throws.
		MtaExamShitiZuheDataExample readExample = new MtaExamShitiZuheDataExample();
		readExample.createCriteria().andQsnidEqualTo(readQsn.getQsnid());
		List<MtaExamShitiZuheDataWithBLOBs> list = readMapper.selectByExampleWithBLOBs(readExample);
		MtaExamShitiZuheDataWithBLOBs readQsnModel = list.get(0);
		String childQsnData = readQsnModel.getData();
		// With no stored children, the first child is stored under key "1"; readQsn.getData()
		// carries only the one new child as JSON.
		if(childQsnData==null||"".equals(childQsnData)){
			JSONObject json = new JSONObject();
			JSONObject jsonValue = new JSONObject(readQsn.getData());
			json.put("1",jsonValue);
			readQsn.setData(json.toString());
		}else{
			JSONObject json = new JSONObject(childQsnData);
			// The new key is the current count plus one, so keys must stay contiguous. With
			// children "1" to "3" stored, the new one becomes "4"; removeReadQsnChildQsn keeps the
			// keys contiguous.
			int total = json.length();
			int key = total+1;
			JSONObject jsonValue = new JSONObject(readQsn.getData());
			json.put(key+"",jsonValue);
			readQsn.setData(json.toString());
		}
		
		// The whole merged JSON is written back in place of the single child that readQsn carried.
		return readMapper.updateByExampleSelective(readQsn, readExample);
	}
	
	/**
	 * 获取阅读理解子题
	 * @param qsnid
	 * @return
	 */
	public List<Map<String,Object>> listReadQsnChildQsn(int qsnid){
		// Returns an empty list when the row is missing or its data is null or empty.
		List<Map<String,Object>> gridlist = new ArrayList<Map<String,Object>>();
		MtaExamShitiZuheDataExample readExample = new MtaExamShitiZuheDataExample();
		readExample.createCriteria().andQsnidEqualTo(qsnid);
		List<MtaExamShitiZuheDataWithBLOBs>  list= readMapper.selectByExampleWithBLOBs(readExample);
		if(list.size()>0){
			MtaExamShitiZuheDataWithBLOBs readQsnModel = list.get(0);
			String childQsnData = readQsnModel.getData();
			if(childQsnData==null||"".equals(childQsnData)){
				return gridlist;
			}
			else{
				JSONObject json = new JSONObject(childQsnData);
				// Keys are read as "1" to "n" where n is the JSON size; a gap in the numbering
				// makes getJSONObject throw.
				for(int i=0;i<json.length();i++){
					Map<String,Object> map = new HashMap<String,Object>();
					int keys = i+1;
					JSONObject  jsonData = json.getJSONObject(keys+"");
					map.put("id", keys);
					map.put("title", jsonData.get("title"));
					map.put("daan", jsonData.get("daan"));
					map.put("tx", jsonData.get("tx"));
					// Only choice-type children carry "xx"; it is passed on as a JSON string, and
					// rows without it have no "xx" entry.
					if(jsonData.has("xx")){
						JSONObject jsonXX = (JSONObject)jsonData.get("xx");
						map.put("xx", jsonXX.toString());
					}
					gridlist.add(map);
				}
				return gridlist;
			}
		}
		return gridlist;
	}
	
	/**
	 * 删除阅读理解子题
	 * @param childid
	 * @param qid
	 * @return
	 */
	public int removeReadQsnChildQsn(int childid,int qid){
		MtaExamShitiZuheDataExample readExample = new MtaExamShitiZuheDataExample();
		readExample.createCriteria().andQsnidEqualTo(qid);
		List<MtaExamShitiZuheDataWithBLOBs>  list= readMapper.selectByExampleWithBLOBs(readExample);
		MtaExamShitiZuheDataWithBLOBs readQsnModel = list.get(0);
		String childQsnData = readQsnModel.getData();
		// Removing a child shifts every later key down by one to keep the keys contiguous. With
		// keys 1 to 3 and childid 2: "2" is removed, then "3" moves to "2" and "3" is removed,
		// leaving "1" and "2".
		JSONObject json = new JSONObject(childQsnData);
		int total = json.length();
		json.remove(childid+"");
		// When childid is the last key, the loop does not run and only that key is removed.
		for(int i=childid;i<total;i++){
			json.put(i+"", json.get((i+1)+""));
			json.remove((i+1)+"");
		}
		readQsnModel.setData(json.toString());
		return readMapper.updateByExampleSelective(readQsnModel, readExample);
	}
	
	/**
	 * 更新阅读理解子题
	 * @param childid
	 * @param qid
	 * @param childData
	 * @return
	 */
	public int updateChildQsn(int childid,int qid,String childData){
		MtaExamShitiZuheDataExample readExample = new MtaExamShitiZuheDataExample();
		readExample.createCriteria().andQsnidEqualTo(qid);
		List<MtaExamShitiZuheDataWithBLOBs>  list= readMapper.selectByExampleWithBLOBs(readExample);
		MtaExamShitiZuheDataWithBLOBs readQsnModel = list.get(0);
		String childQsnData = readQsnModel.getData();
		JSONObject json = new JSONObject(childQsnData);
		JSONObject jsonValue = new JSONObject(childData);
		// The child is replaced in place under the same key, so its position and the numbering of
		// the others do not change.
		json.remove(childid+"");
		json.put(childid+"",jsonValue);
		readQsnModel.setData(json.toString());
		return readMapper.updateByExampleSelective(readQsnModel, readExample);
	}
	
	/**
	 * 获取符合条件的试题数量
	 * @param map
	 * @return
	 */
	public int countRandomQsn(Map<String,Object> map){
		// del=1 goes into the count criteria. The filters are copied into the plural keys
		// classifyids and knowledgeids as integer lists, and the original string values stay in
		// the map.
		map.put("del", 1);
		map.put("userid", getSessionUser().getUserid());
		List<Integer> idList=cacheService.getUserGroup(getSessionUser().getUserid());
		map.put("idList", idList);
		// Missing, null or empty filters become null under the plural keys; "4,8" becomes [4, 8].
		if(map.containsKey("classifyid")&&map.get("classifyid")!=null&&!map.get("classifyid").toString().equals("")){
			String[] classifyidArray = map.get("classifyid").toString().split(",");
			List<Integer> list = new ArrayList<Integer>();
			for(String classifyidStr:classifyidArray){
				list.add(Integer.parseInt(classifyidStr));
			}
			map.put("classifyids", list);
		}else{
			map.put("classifyids", null);
		}
		if(map.containsKey("knowledgeid")&&map.get("knowledgeid")!=null&&!map.get("knowledgeid").toString().equals("")){
			String[] classifyidArray = map.get("knowledgeid").toString().split(",");
			List<Integer> list = new ArrayList<Integer>();
			for(String classifyidStr:classifyidArray){
				list.add(Integer.parseInt(classifyidStr));
			}
			map.put("knowledgeids", list);
		}else{
			map.put("knowledgeids", null);
		}
		return listMapper.countRandomQsn(map);
	}
	
	/**
	 * 按需加载试卷内容
	 * @param map
	 * @return
	 */
	public List<Map<String,Object>> listSjQsn(Map<String,Object> map){
		map.put("del", 1);
		map.put("userid", getSessionUser().getUserid());
		List<Map<String,Object>> reslist = new ArrayList<Map<String,Object>>();
		// randnum is required; its absence throws NullPointerException and a non-numeric value
		// throws NumberFormatException. It is put back as an Integer before the query.
		int num = Integer.parseInt(map.get("randnum").toString());
		List<Integer> idList=cacheService.getUserGroup(getSessionUser().getUserid());
		map.put("idList", idList);
		List<Integer> knowledgeidList = null;
		// An empty knowledgeid string leaves knowledgeidList null, which is then stored under the
		// same key as no knowledge-point filter.
		if(map.containsKey("knowledgeid")&&!map.get("knowledgeid").toString().equals("")){//知识点
			String[] knowledgeidsStr = map.get("knowledgeid").toString().split(",");
			knowledgeidList = new ArrayList<Integer>();
			for(String knowledgeidStr:knowledgeidsStr){
				knowledgeidList.add(Integer.parseInt(knowledgeidStr));
			}
		}
		// The query runs only when classifyid is present; without it, an empty list is returned
		// and no query is made.
		if(map.containsKey("classifyid")){
			String[] classifyidsStr = map.get("classifyid").toString().split(",");
			List<Integer> classifyidList = new ArrayList<Integer>();
			for(String classifyidStr:classifyidsStr){
				classifyidList.add(Integer.parseInt(classifyidStr));
			}
			map.put("randnum", num);
			map.put("classifyid", classifyidList);
			map.put("knowledgeid", knowledgeidList);
			reslist = listMapper.listSjQsn(map);
			return reslist;
		}
		return reslist;
	}
	
	/**
	 * 列表固定抽题的试题
	 * @param map
	 * @return
	 */
	public Map<String,Object> listFixedQsn(Map<String,Object> map){
		if(map.containsKey("ids")){
			String ids = map.get("ids").toString();
			List<Integer> list = new ArrayList<Integer>();
			String[] idArray = ids.split(",");
			// Same parsing as listQsn, applied to "ids": the first comma-separated token is
			// skipped, so ",2,6" gives [2, 6].
			for(int i=1;i<idArray.length;i++) {
				int qsnid = Integer.parseInt(idArray[i]);
				list.add(qsnid);
			}	
			if(list.size()>0) {
				map.put("ids", list);				
			} else {	
				map.put("ids", null);
			}			
		}
		Map<String,Object> resMap = new HashMap<String,Object>();
		map.put("userid", getSessionUser().getUserid());
		List<Integer> idList=cacheService.getUserGroup(getSessionUser().getUserid());
		map.put("idList", idList);
		// Reuses the general list and count queries, but no classifyid or knowledgeid conversion
		// is done here, so those keys reach the mapper as given.
		List<Map<String,Object>> qsnlist = listMapper.listAllQsn(map);
		int total = listMapper.listAllQsnCount(map);
		resMap.put("total", total);
		resMap.put("rows", qsnlist);
		return resMap;
	}
	
	/**
	 * 试题去重
	 * @param qsnTitle
	 * @param qsnid
	 * @return
	 */
	public boolean removalQsn(String qsnTitle,int qsnid){
		
		// Returns true when the title is free to use, and false when another live question other
		// than qsnid matches it.
		MtaExamShitiMainExample example = new MtaExamShitiMainExample();
		qsnTitle = formatTitle(qsnTitle);
		// The formatted title is used as the LIKE pattern with no wildcards added at its ends, so
		// only whole-title matches count. Image tags become %, so "a<img src=x/>b" matches any
		// live title of the form "a…b".
		example.createCriteria().andTitleLike(qsnTitle).andQsnidNotEqualTo(qsnid).andDelNotEqualTo(true);
		List<MtaExamShitiMain> list = mainMapper.selectByExample(example);
		if(list.size()>0){
			return false;
		}
		return true;
		
	}
	
	/**
	 * 把标题中的<img .../>标签替换为LIKE通配符%
	 * @param qsnTitle
	 * @return
	 */
	public String formatTitle(String qsnTitle){
		String resTitle = "";
		// Each call replaces the text from the first "<img" through its next "/>" with %.
		// String.replace also replaces every identical copy of that tag, and the method then
		// recurses until no "<img" is left.
		if(qsnTitle.indexOf("<img")>-1){
			String imgStr = qsnTitle.substring(qsnTitle.indexOf("<img"));
			imgStr = imgStr.substring(0,imgStr.indexOf("/>")+2);
			qsnTitle = qsnTitle.replace(imgStr, "%");
			resTitle = formatTitle(qsnTitle);
		}else{
			resTitle = qsnTitle;
		}
		return resTitle;
	}
	
	/**
	 * 导出word试卷
	 * @param stQueryMap
	 * @throws IOException 
	 */
	public void downloadTestPaper(Map<String,Object>  stQueryMap) throws IOException {
		// The response is taken before the work starts; the finished document is streamed to it as
		// an attachment.
		HttpServletResponse resp = getResponse();
		XWPFDocument doc = new XWPFDocument();
		stQueryMap.put("userid", getSessionUser().getUserid());
		// typeOrder=asc asks for the rows sorted by type, which the numbering below depends on.
		stQueryMap.put("typeOrder", "asc");
		List<Integer> idList=cacheService.getUserGroup(getSessionUser().getUserid());
		stQueryMap.put("idList", idList);
		if(stQueryMap.containsKey("classifyid")&&stQueryMap.get("classifyid")!=null&&!stQueryMap.get("classifyid").toString().equals("")){//题库
			List<Integer> clist = new ArrayList<Integer>();
			String[] cArray = stQueryMap.get("classifyid").toString().split(",");
			if(cArray.length>0){
				for(int i =0;i<cArray.length;i++){
					clist.add(Integer.parseInt(cArray[i]));
				}
				stQueryMap.put("classifyid", clist);
			}else{
				stQueryMap.put("classifyid", null);
			}
		}else{
			stQueryMap.put("classifyid", null);
		}
		
		if(stQueryMap.containsKey("knowledgeid")&&stQueryMap.get("knowledgeid")!=null&&!stQueryMap.get("knowledgeid").toString().equals("")){//知识点
			List<Integer> clist = new ArrayList<Integer>();
			String[] cArray = stQueryMap.get("knowledgeid").toString().split(",");
			if(cArray.length>0){
				for(int i =0;i<cArray.length;i++){
					clist.add(Integer.parseInt(cArray[i]));
				}
				stQueryMap.put("knowledgeid", clist);
			}else{
				stQueryMap.put("knowledgeid", null);
			}
		}else{
			stQueryMap.put("knowledgeid", null);
		}
		
		// The session attribute "language" must be set; a value containing "CN" selects the
		// Chinese message file, and any other value selects English.
		String language= getSession().getAttribute("language").toString();
		String languagetype = "";
		if(language.indexOf("CN")>-1){
			languagetype = "messages_zh_CN.properties";
		}else{
			languagetype = "messages_en_US.properties";
		}
		
		// These labels are looked up once and reused for every question; none is printed only for
		// a true/false answer other than 0 or 1.
		String daanstr = FileUtil.getStringByKey("java.S060.daan",languagetype);//答案：
		String jiexistr = FileUtil.getStringByKey("java.T010.jiexi",languagetype);//解析：
		String wrong = FileUtil.getStringByKey("java.C050.wrong",languagetype);//错误
		String right = FileUtil.getStringByKey("java.C050.right",languagetype);//正确
		String none = FileUtil.getStringByKey("java.T010.none",languagetype);
		
		List<Map<String,Object>> qsnlist = listMapper.listQsnInids(stQueryMap);
	
		// stIndex restarts at 1 whenever the type changes from the previous row, so each type
		// section is numbered on its own: types 1,1,2 give numbers 1,2,1.
		int stIndex = 1;//试题序号
		int oldStypeid = 0;
		for(int j=0;j<qsnlist.size();j++){
			Map<String,Object> qsnMap = qsnlist.get(j);
			int newStypeid = Integer.parseInt(qsnMap.get("shititypeid").toString());
			if(newStypeid == oldStypeid){
				stIndex++;
			}else{
				oldStypeid = newStypeid;
				stIndex = 1;
			}
			
			// The bracketed type heading is written before every question, not only at a type
			// change; type 6 adds the lable.colon.star text inside its heading.
			if(newStypeid==1){
				wordService.separateParagraph("【"+FileUtil.getStringByKey("lable.qsn.type1",languagetype)+"】", doc, false,"000000", null);
			}else if(newStypeid==2){
				wordService.separateParagraph("【"+FileUtil.getStringByKey("lable.qsn.type2",languagetype)+"】", doc, false,"000000", null);
			}else if(newStypeid==3){
				wordService.separateParagraph("【"+FileUtil.getStringByKey("lable.qsn.type3",languagetype)+"】", doc, false,"000000", null);
			}else if(newStypeid==4){
				wordService.separateParagraph("【"+FileUtil.getStringByKey("lable.qsn.type4",languagetype)+"】", doc, false,"000000", null);
			}else if(newStypeid==5){
				wordService.separateParagraph("【"+FileUtil.getStringByKey("lable.qsn.type5",languagetype)+"】", doc, false,"000000", null);
			}else if(newStypeid==6){
				wordService.separateParagraph("【"+FileUtil.getStringByKey("lable.qsn.type6",languagetype)+FileUtil.getStringByKey("lable.colon.star",languagetype)+"】", doc, false,"000000", null);
			}
			
			// A title that ends with the five characters "<br/>" has them removed; titles shorter
			// than five characters are left as they are.
			String strtitle = qsnMap.get("title").toString();//兼容试题最后一行以<br/>结尾
			if(strtitle.length()>=5){
				String strBr = strtitle.substring(strtitle.length()-5,strtitle.length());
				if(strBr.equals("<br/>")){
					strtitle = strtitle.substring(0,strtitle.length()-5);
				}
			}
			
			wordService.separateParagraph(T030ExportService.convert(stIndex +"@" + strtitle), doc, false,"000000", null);
			
			int qsnTypeId = Integer.parseInt(qsnMap.get("shititypeid").toString());
			if(qsnTypeId==1){//单选
				if(qsnMap.containsKey("xx")){
					JSONObject xxjson = new JSONObject(qsnMap.get("xx").toString());
					// Options are stored under keys "1" to "n"; index 0 of XX_STR is empty, so
					// option n maps directly to its letter, and option 1 prints as "A.".
					for(int n=1;n<=xxjson.length();n++){
						JSONObject xxchildjson = xxjson.getJSONObject(n+"");
						wordService.separateParagraph("  "+XX_STR[n] + T030ExportService.convert(xxchildjson.getString("xx")), doc, false,"000000", null);
					}
				}
				
				if(qsnMap.containsKey("daan")){
					// The single-choice answer is a 1-based option number; 3 prints as "C". A
					// value above 26 would fall outside DAAN_STR.
					int daanInt = Integer.parseInt(qsnMap.get("daan").toString());
					wordService.separateParagraph(daanstr+DAAN_STR[daanInt], doc, false,"000000", null);
				}
				if(qsnMap.containsKey("jieda")){
					wordService.separateParagraph(jiexistr + T030ExportService.convert(qsnMap.get("jieda").toString()), doc, false,"000000", null);
				}
			}else if(qsnTypeId==2){//多选
				if(qsnMap.containsKey("xx")){
					JSONObject xxjson = new JSONObject(qsnMap.get("xx").toString());
					for(int n=1;n<=xxjson.length();n++){
						JSONObject xxchildjson = xxjson.getJSONObject(n+"");
						wordService.separateParagraph("  "+XX_STR[n] + T030ExportService.convert(xxchildjson.getString("xx")), doc, false,"000000", null);
					}
				}
				
				if(qsnMap.containsKey("daan")){
					String daanStrs = qsnMap.get("daan").toString();
					// Multiple-choice answers are comma-separated option numbers joined with a
					// full-width comma: "1,3" prints as "A，C".
					String[] str = daanStrs.split(",");
					String daan = "";
					for(int y=0;y<str.length;y++){
						if(daan.length()>0){
							daan+= "，"+DAAN_STR[Integer.parseInt(str[y])];
						}else{
							daan+=DAAN_STR[Integer.parseInt(str[y])];
						}
					}
					wordService.separateParagraph(daanstr+daan, doc, false,"000000", null);
				}
				if(qsnMap.containsKey("jieda")){
					wordService.separateParagraph(jiexistr + T030ExportService.convert(qsnMap.get("jieda").toString()), doc, false,"000000", null);
				}
			}else if(qsnTypeId==3){
				
				// True/false questions have no options; answer 1 prints right, 0 prints wrong, and
				// any other value prints none.
				if(qsnMap.containsKey("daan")){
					int daanInt = Integer.parseInt(qsnMap.get("daan").toString());
					String daan = none;
					if(daanInt==1){
						daan = right;
					}else if(daanInt==0){
						daan = wrong;
					}
					wordService.separateParagraph(daanstr+daan, doc, false,"000000", null);
				}
				if(qsnMap.containsKey("jieda")){
					wordService.separateParagraph(jiexistr + T030ExportService.convert(qsnMap.get("jieda").toString()), doc, false,"000000", null);
				}
				
			}else if(qsnTypeId==4){
				if(qsnMap.containsKey("daan")){
					JSONObject daanJson = new JSONObject(qsnMap.get("daan").toString());
					String daanStr = "";
					// Fill-in-the-blank answers are JSON keyed "1" to "n", each with a "kong"
					// value; blanks "x" and "y" print as "（x）（y）".
					for(int n=1;n<=daanJson.length();n++){
						JSONObject daanChildJson = daanJson.getJSONObject(n+"");
						String kong = daanChildJson.getString("kong");
						daanStr+="（"+kong+"）";
					}
					
					wordService.separateParagraph(daanstr+daanStr, doc, false,"000000", null);
				}
				if(qsnMap.containsKey("jieda")){
					wordService.separateParagraph(jiexistr + T030ExportService.convert(qsnMap.get("jieda").toString()), doc, false,"000000", null);
				}
			}else if(qsnTypeId==5){
				
				if(qsnMap.containsKey("daan")){
					// Short answers are printed as stored, after convert.
					wordService.separateParagraph(daanstr + T030ExportService.convert(qsnMap.get("daan").toString()), doc, false,"000000", null);
				}
				if(qsnMap.containsKey("jieda")){
					wordService.separateParagraph(jiexistr + T030ExportService.convert(qsnMap.get("jieda").toString()), doc, false,"000000", null);
				}
			}else if(qsnTypeId==6){//阅读理解试题
				// For a composite question the explanation is printed right after its stem, before
				// its child questions.
				if(qsnMap.containsKey("jieda")){
					wordService.separateParagraph(jiexistr + T030ExportService.convert(qsnMap.get("jieda").toString()), doc, false,"000000", null);
				}
				if(qsnMap.containsKey("data")){
					JSONObject dataJson = new JSONObject(qsnMap.get("data").toString());
					for(int n=1;n<=dataJson.length();n++){
						JSONObject dataInfoJson = dataJson.getJSONObject(n+"");
						// A child missing any of tx, title or daan is skipped entirely. The child
						// is then rendered with its own type heading, title, options and answer.
						if(dataInfoJson.has("tx") && dataInfoJson.has("title") && dataInfoJson.has("daan")){
							String tx = dataInfoJson.getString("tx");
							String xxStr = "";
							String daanStr = "";
							if(tx.equals("danxuan")){
								wordService.separateParagraph("【"+FileUtil.getStringByKey("lable.qsn.type1",languagetype)+"】", doc, false,"000000", null);
								if(dataInfoJson.has("xx")){
									JSONObject xxjson = dataInfoJson.getJSONObject("xx");
									for(int y=1;y<=xxjson.length();y++){
										JSONObject xxchildjson = xxjson.getJSONObject(y+"");
										// Child options are joined with "\r" into one paragraph,
										// with no separator after the last: two options give
										// "A.x\rB.y".
										if(y==xxjson.length()){
											xxStr += XX_STR[y] + T030ExportService.convert(xxchildjson.getString("xx"));
										}else{
											xxStr += XX_STR[y] + T030ExportService.convert(xxchildjson.getString("xx")) + "\r";
										}
									}
								}
								// Single-choice children map their option number through DAAN_STR,
								// just as top-level questions do.
								int daanInt = Integer.parseInt(dataInfoJson.get("daan").toString());
								daanStr = (DAAN_STR[daanInt]);
							}else if(tx.equals("duoxuan")){
								wordService.separateParagraph("【"+FileUtil.getStringByKey("lable.qsn.type2",languagetype)+"】", doc, false,"000000", null);
								if(dataInfoJson.has("xx")){
									JSONObject xxjson = dataInfoJson.getJSONObject("xx");
									for(int y=1;y<=xxjson.length();y++){
										JSONObject xxchildjson = xxjson.getJSONObject(y+"");
										if(y==xxjson.length()){
											xxStr += XX_STR[y] + T030ExportService.convert(xxchildjson.getString("xx"));
										}else{
											xxStr += XX_STR[y] + T030ExportService.convert(xxchildjson.getString("xx")) + "\r";
										}
									}
								}
								// Multiple-choice children are joined with a full-width comma, as
								// at the top level.
								String daanStrs = dataInfoJson.get("daan").toString();
								String[] str = daanStrs.split(",");
								for(int y=0;y<str.length;y++){
									if(daanStr.length()>0){
										daanStr+= "，"+DAAN_STR[Integer.parseInt(str[y])];
									}else{
										daanStr+=DAAN_STR[Integer.parseInt(str[y])];
									}
								}
							
							}else if(tx.equals("panduan")){
								wordService.separateParagraph("【"+FileUtil.getStringByKey("lable.qsn.type3",languagetype)+"】", doc, false,"000000", null);
								// Unlike a top-level true/false question, a child with a value
								// other than 0 or 1 leaves daanStr empty instead of using none.
								int daanInt = Integer.parseInt(dataInfoJson.get("daan").toString());
								if(daanInt==1){
									daanStr = right;
								}else if(daanInt==0){
									daanStr = wrong;
								}
							}else if(tx.equals("jianda")){
								wordService.separateParagraph("【"+FileUtil.getStringByKey("lable.qsn.type5",languagetype)+"】", doc, false,"000000", null);
								// Short-answer children print their stored answer unchanged; a tx
								// value outside the four handled ones gets no heading and an empty
								// answer.
								daanStr = dataInfoJson.get("daan").toString();
							}
							// The child title is passed 12 as the last argument, while every other
							// paragraph passes null.
							wordService.separateParagraph(T030ExportService.convert(dataInfoJson.getString("title")), doc, false,"000000", 12);
							if(dataInfoJson.has("xx")){
								wordService.separateParagraph(xxStr, doc, false,"000000", null);
							}
							wordService.separateParagraph(daanstr+T030ExportService.convert(daanStr), doc, false,"000000", null);
						}
						
					}
				}
				// A closing heading built from lable.colon.end marks where the composite
				// question's children end.
				wordService.separateParagraph("【"+FileUtil.getStringByKey("lable.qsn.type6",languagetype)+FileUtil.getStringByKey("lable.colon.end",languagetype)+"】", doc, false,"000000", null);
			}
		}
		// One final call passes true as the third argument, which no other call does.
		wordService.separateParagraph("", doc, true,"000000", null);
		
		try {
				
				resp.setContentType("application/octet-stream;charset=utf-8");
				// The localized file name is encoded as GB2312 bytes and read back as ISO-8859-1,
				// so each byte passes into the header unchanged.
				String fileName = new String(FileUtil.getStringByKey("java.T010.exportqsn",languagetype).getBytes("gb2312"), "ISO8859-1");
				resp.setHeader("Content-Disposition", "attachment; filename= "+fileName+".docx");  
			    OutputStream out = resp.getOutputStream();
			   
			    doc.write(out);  
			    out.flush();
			    out.close();
			    
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
