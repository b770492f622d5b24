/*
 * Keeps four parallel category trees: courseware, course, resource and accessories, each stored
 * through its own mapper. Read methods take a flat category list from cacheService and pass it to
 * FmtTreeUtil, together with the current user's direct subordinate IDs from u010Service, to build
 * zTree or EasyUI tree data. Write methods (save, update, remove, move) call the mappers directly,
 * and each is annotated to clear its kind's named cache before the body runs. Most methods read
 * the "language" attribute or the session user from BaseService, so they need an active session.
 * Removal finds all descendants through recursive findChildren queries and then deletes them with
 * one IN query.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaCourseClassifyMapper;
import com.valvalin.admin.dao.MtaCourseaccessoriesClassifyMapper;
import com.valvalin.admin.dao.MtaCoursewareClassifyMapper;
import com.valvalin.admin.dao.MtaResourceClassifyMapper;
import com.valvalin.admin.myself.dao.ConfigMapper;
import com.valvalin.admin.myself.dao.NewCourseAcceMapper;
import com.valvalin.admin.myself.dao.NewStLevelMapper;
import com.valvalin.admin.myself.dao.ResourceNewMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.common.util.FileUtil;
import com.valvalin.common.util.FmtTreeUtil;
import com.valvalin.common.util.PropertiesUtil;
import com.valvalin.entity.MtaCourseClassify;
import com.valvalin.entity.MtaCourseClassifyExample;
import com.valvalin.entity.MtaCourseaccessoriesClassify;
import com.valvalin.entity.MtaCourseaccessoriesClassifyExample;
import com.valvalin.entity.MtaCoursewareClassify;
import com.valvalin.entity.MtaCoursewareClassifyExample;
import com.valvalin.entity.MtaResourceClassify;
import com.valvalin.entity.MtaResourceClassifyExample;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.stereotype.Component;

/**
 * 课件分类
 * 
 *
 */
@Component
public class B020Service extends BaseService{
	/**
	 * Each of the four classify mappers serves one kind of category: kj for courseware, kc for
	 * course, zy for resource and fj for accessories. Each save/update/remove/move variant calls
	 * only its own mapper.
	 */
	@Resource
	private MtaCoursewareClassifyMapper kjclassifyMapper;
	@Resource
	private MtaCourseClassifyMapper kcclassifyMapper;
	@Resource
	private MtaResourceClassifyMapper zyclassifyMapper;
	@Resource
	private MtaCourseaccessoriesClassifyMapper fjclassifyMapper;
	@Resource
	private ConfigMapper configMapper;
	@Resource
	private ResourceNewMapper resourceNewMapper;
	@Resource
	private NewStLevelMapper newStLevelMapper;
	/**
	 * A single mapper serves all four kinds for the upid lookups and the name-count queries below.
	 */
	@Resource
	private NewCourseAcceMapper newCourseAcceMapper;
	/**
	 * Source of the flat category lists that every list and tree method formats.
	 */
	@Resource
	private CacheService cacheService;
	/**
	 * Supplies the direct subordinate user IDs that are passed to both FmtTreeUtil formatters.
	 */
	@Resource
    private U010Service u010Service;
	
	/**
	 * 将分类列表转化成对应的树形列表
	 * @param classifylist
	 * @return
	 */
	public List<Map<String, Object>> getZTreeClassify(List<Map<String, Object>> classifylist){
    	// The formatter gets these IDs, so which nodes it emits may depend on the current user.
    	List<Integer> myChildrenUserIds = u010Service.getMyChildrenUserID();  // 获得用户所有的直系下属
    	List<Map<String, Object>> treeList = new ArrayList<Map<String, Object>>();
		// A synthetic root node with id 0 and pId 0, marked open. It heads the list so the client
		// widget has one top node above the formatted categories.
		Map<String, Object> treeMap = new HashMap<String, Object>();
		treeMap.put("id", 0);
		// The session must hold a non-null language attribute, because toString on null throws a
		// NullPointerException.
		String language = getSession().getAttribute("language").toString();
		// Any value that contains "CN", such as "zh_CN", selects the Chinese label key. Every
		// other value, such as "en_US", selects the English key.
		if(language.indexOf("CN")>-1){
			treeMap.put("name", PropertiesUtil.getStringByKey("CLASSIFY_NAME"));
		}else{
			treeMap.put("name", PropertiesUtil.getStringByKey("CLASSIFY_NAME_EN"));
		}
		treeMap.put("open", true);
		treeMap.put("pId", 0);
		treeList.add(treeMap);
		// The formatted categories follow the root. The last argument 0 is the same id the root
		// node carries.
		treeList.addAll(FmtTreeUtil.fmtZTreeClassifyTreeList(classifylist,myChildrenUserIds,0));
    	return treeList;
	}
	
	/** 
	 * 列出所有的附件分类树形
	 * 
	 * @return
	 */
	public List<Map<String, Object>> listAccessoriesClassify(){
		// The four list*Classify methods differ only in which cached list they pass to
		// getZTreeClassify. Each result therefore starts with the synthetic root.
		List<Map<String, Object>> listAccessoriesClassify = cacheService.listAccessoriesClassify();
		return getZTreeClassify(listAccessoriesClassify);
	}
	
	/**
	 * 列出所有的课件分类
	 * @return
	 */
	public List<Map<String, Object>> listCoursewareClassify(){
		// Courseware categories, in the same zTree form as above.
		List<Map<String, Object>> listCoursewareClassify = cacheService.listCoursewareClassify();
		return getZTreeClassify(listCoursewareClassify);
	}
	
	/**
	 * 列出所有的课程分类
	 * @return
	 */
	public List<Map<String, Object>> listCourseClassify(){
		// Course categories, in the same zTree form.
		List<Map<String, Object>> listCourseClassify = cacheService.listCourseClassify();
		return getZTreeClassify(listCourseClassify);
	}
	
	
	/**   
	 * 列出所有的资源分类
	 * @return
	 */
	public List<Map<String, Object>> listResourcesClassify(){
		// Resource categories, in the same zTree form.
		List<Map<String, Object>> listResourcesClassify = cacheService.listResourcesClassify();
		return getZTreeClassify(listResourcesClassify);
	}
	
    /**
     * Depth-first recursion. It selects the rows whose upid equals father's classifyid, attaches
     * them as father's children and recurses into each one. A subtree of N nodes costs N selects.
     * A leaf's children are left as they were, so callers test for null.
     */
    private void findChildren(MtaCoursewareClassify father){  
    	MtaCoursewareClassifyExample example=new MtaCoursewareClassifyExample();  
    	MtaCoursewareClassifyExample.Criteria criteria = example.createCriteria();  
    	// The parent link is upid. The root passed in by the remove methods only needs its
    	// classifyid set.
    	criteria.andUpidEqualTo(father.getClassifyid());  
        List<MtaCoursewareClassify> children=kjclassifyMapper.selectByExample(example);   // 找出father的直系下属，一级类别  
        if(children.size()>0){  
        	father.setChildren(children);  
        	for(int i=0;i<children.size();i++){  
                findChildren(children.get(i));  
            }  
            return;  
        }  
        else{  
            return;  
        }
    }
    
    /**
     * Same recursion as the courseware version, against the course mapper.
     */
    private void findChildren(MtaCourseClassify father){  
    	MtaCourseClassifyExample example=new MtaCourseClassifyExample();  
    	MtaCourseClassifyExample.Criteria criteria = example.createCriteria();  
    	criteria.andUpidEqualTo(father.getClassifyid());  
        List<MtaCourseClassify> children=kcclassifyMapper.selectByExample(example);  
        if(children.size()>0){  
        	father.setChildren(children);  
        	for(int i=0;i<children.size();i++){  
                findChildren(children.get(i));  
            }  
            return;  
        }  
        else{  
            return;  
        }  
    }
    /**
     * Same recursion, against the resource mapper.
     */
    private void findChildren(MtaResourceClassify father){  
    	MtaResourceClassifyExample example=new MtaResourceClassifyExample();  
    	MtaResourceClassifyExample.Criteria criteria = example.createCriteria();  
    	criteria.andUpidEqualTo(father.getClassifyid());  
        List<MtaResourceClassify> children=zyclassifyMapper.selectByExample(example);  
        if(children.size()>0){  
        	father.setChildren(children);  
        	for(int i=0;i<children.size();i++){  
                findChildren(children.get(i));  
            }  
            return;  
        }  
        else{  
            return;  
        }  
    }
    
    /**
     * Same recursion, against the accessories mapper.
     */
    private void findChildren(MtaCourseaccessoriesClassify father){  
    	MtaCourseaccessoriesClassifyExample example=new MtaCourseaccessoriesClassifyExample();  
    	MtaCourseaccessoriesClassifyExample.Criteria criteria = example.createCriteria();  
    	criteria.andUpidEqualTo(father.getClassifyid());  
        List<MtaCourseaccessoriesClassify> children=fjclassifyMapper.selectByExample(example);  
        if(children.size()>0){  
        	father.setChildren(children);  
        	for(int i=0;i<children.size();i++){  
                findChildren(children.get(i));  
            }  
            return;  
        }  
        else{  
            return;  
        }  
    }
    
    /**
     * allEntries with beforeInvocation=true clears the whole courseware cache before the body
     * runs, so the cache is cleared even if the insert throws.
     */
    @CacheEvict(value="pxCourseWareClassifyCache",allEntries=true,beforeInvocation=true)
	public int saveCoursewareClassify(int classifyid,int num)
	{
		// The new category hangs under classifyid. The insert itself does not check that this
		// parent exists.
		MtaCoursewareClassify record=new MtaCoursewareClassify();
		record.setUpid(classifyid);
		
		// The language picks which messages properties file supplies the default name. The same CN
		// test is used as in getZTreeClassify.
		String language = getSession().getAttribute("language").toString();
		String languagetype="";
		if(language.indexOf("CN")>-1){
			languagetype="messages_zh_CN.properties";
		}else{
			languagetype="messages_en_US.properties";
		}
		// The default name is the text under key java.U030.newGroup followed by num. For num 3 it
		// is that text with "3" appended.
		record.setName(FileUtil.getStringByKey("java.U030.newGroup", languagetype)+num);
		record.setInsuser(getSessionUser().getUserid());
		// An example with no criteria counts every row in the table.
		int count=kjclassifyMapper.countByExample(new MtaCoursewareClassifyExample());
		// When rows already exist, insert is used and sort is not set here. For the very first
		// row, sort is set to 1 and insertSelective writes only the fields that are set.
		if(count>0)
		{
			kjclassifyMapper.insert(record);
		}else{
			record.setSort((byte)1);
			kjclassifyMapper.insertSelective(record);
		}		
		// Returns the id the insert left on record. The caller gets the new category's id through
		// this.
		return record.getClassifyid();
	}
    
    /**
     * Same flow as saveCoursewareClassify, against the course table and the course cache.
     */
    @CacheEvict(value="pxCourseClassifyCache",allEntries=true,beforeInvocation=true)
	public int saveCourseClassify(int classifyid,int num)
	{
		MtaCourseClassify record=new MtaCourseClassify();
		record.setUpid(classifyid);
		String language = getSession().getAttribute("language").toString();
		String languagetype="";
		if(language.indexOf("CN")>-1){
			languagetype="messages_zh_CN.properties";
		}else{
			languagetype="messages_en_US.properties";
		}
		record.setName(FileUtil.getStringByKey("java.U030.newGroup", languagetype)+num);
		record.setInsuser(getSessionUser().getUserid());
		// This empty example has no criteria, so the count covers the whole table, as in the other
		// save methods.
		MtaCourseClassifyExample example=new MtaCourseClassifyExample();
		int count=kcclassifyMapper.countByExample(example);
		if(count>0)
		{
			kcclassifyMapper.insert(record);
		}else{
			record.setSort((byte)1);
			kcclassifyMapper.insertSelective(record);
		}		
		return record.getClassifyid();
	}
    
    /**
     * Same flow, against the resource table and the resource cache.
     */
    @CacheEvict(value="pxResourceClassifyCache",allEntries=true,beforeInvocation=true)
	public int saveResourcesClassify(int classifyid,int num)
	{
		MtaResourceClassify record=new MtaResourceClassify();
		record.setUpid(classifyid);
		String language = getSession().getAttribute("language").toString();
		String languagetype="";
		if(language.indexOf("CN")>-1){
			languagetype="messages_zh_CN.properties";
		}else{
			languagetype="messages_en_US.properties";
		}
		record.setName(FileUtil.getStringByKey("java.U030.newGroup", languagetype)+num);
		record.setInsuser(getSessionUser().getUserid());
		int count=zyclassifyMapper.countByExample(new MtaResourceClassifyExample());
		if(count>0)
		{
			zyclassifyMapper.insert(record);
		}else{
			record.setSort((byte)1);
			zyclassifyMapper.insertSelective(record);
		}		
		return record.getClassifyid();
	}
    
    /**
     * Same flow, against the accessories table and the accessories cache.
     */
    @CacheEvict(value="pxCourseAccessoriesClassyCache",allEntries=true,beforeInvocation=true)
	public int saveAccessoriesClassify(int classifyid,int num)
	{
		MtaCourseaccessoriesClassify record=new MtaCourseaccessoriesClassify();
		record.setUpid(classifyid);
		String language = getSession().getAttribute("language").toString();
		String languagetype="";
		if(language.indexOf("CN")>-1){
			languagetype="messages_zh_CN.properties";
		}else{
			languagetype="messages_en_US.properties";
		}
		record.setName(FileUtil.getStringByKey("java.U030.newGroup", languagetype)+num);
		record.setInsuser(getSessionUser().getUserid());
		int count=fjclassifyMapper.countByExample(new MtaCourseaccessoriesClassifyExample());
		if(count>0)
		{
			fjclassifyMapper.insert(record);
		}else{
			record.setSort((byte)1);
			fjclassifyMapper.insertSelective(record);
		}		
		return record.getClassifyid();
	}

    /**
     * Returns the raw row map from newCourseAcceMapper. The query that produces it lives in the
     * mapper. The other three Upid lookups differ only in the mapper method.
     */
    public Map<String, Object> getCoursewareClassifyUpid(int classifyid){
    	Map<String, Object> map=newCourseAcceMapper.getCoursewareClassifyUpid(classifyid);
		return map;
    }
    
    public Map<String, Object> getCourseClassifyUpid(int classifyid){
    	Map<String, Object> map=newCourseAcceMapper.getCourseClassifyUpid(classifyid);
		return map;
    }
    
    public Map<String, Object> getResourceClassifyUpid(int classifyid){
    	Map<String, Object> map=newCourseAcceMapper.getResourceClassifyUpid(classifyid);
		return map;
    }
    
    public Map<String, Object> getAccessoriesClassifyUpid(int classifyid){
    	Map<String, Object> map=newCourseAcceMapper.getAccessoriesClassifyUpid(classifyid);
		return map;
    }
    
    /**
     * Packs classifyid, name and upid into one parameter map for the mapper query. upid arrives as
     * a String, while classifyid is an int. The returned count is passed back unchanged. The three
     * methods below follow the same pattern.
     */
    public int countCoursewareClassifyName(int classifyid,String name,String upid){
    	Map<String, Object> map=new HashMap<String, Object>();
    	map.put("classifyid", classifyid);
    	map.put("name", name);
    	map.put("upid", upid);
    	int res=newCourseAcceMapper.countCoursewareClassifyName(map);
		return res;
    }
    
    public int countCourseClassifyName(int classifyid,String name,String upid){
    	Map<String, Object> map=new HashMap<String, Object>();
    	map.put("classifyid", classifyid);
    	map.put("name", name);
    	map.put("upid", upid);
    	int res=newCourseAcceMapper.countCourseClassifyName(map);
		return res;
    }
    
    public int countResourceClassifyName(int classifyid,String name,String upid){
    	Map<String, Object> map=new HashMap<String, Object>();
    	map.put("classifyid", classifyid);
    	map.put("name", name);
    	map.put("upid", upid);
    	int res=newCourseAcceMapper.countResourceClassifyName(map);
		return res;
    }
    
    public int countAccessoriesClassifyName(int classifyid,String name,String upid){
    	Map<String, Object> map=new HashMap<String, Object>();
    	map.put("classifyid", classifyid);
    	map.put("name", name);
    	map.put("upid", upid);
    	int res=newCourseAcceMapper.countAccessoriesClassifyName(map);
		return res;
    }
    
    /**
     * Clears the courseware cache before the rename, as the save method does.
     */
    @CacheEvict(value="pxCourseWareClassifyCache",allEntries=true,beforeInvocation=true)
    public MtaCoursewareClassify updateCoursewareClassify(int classifyid,String name){
    	
    	// Only classifyid, name and insuser are set. A selective update writes only non-null
    	// fields, so upid and sort stay as they are.
    	MtaCoursewareClassify temp=new MtaCoursewareClassify();
    	temp.setClassifyid(classifyid);
    	temp.setName(name);
    	// insuser is overwritten with the editing user, not kept from the creator.
    	temp.setInsuser(getSessionUser().getUserid());
    	kjclassifyMapper.updateByPrimaryKeySelective(temp);
    	// The returned object is the partial record built here, not a row reloaded from the
    	// database.
    	return temp;
    }
    
    /**
     * Same selective rename, against the course table.
     */
    @CacheEvict(value="pxCourseClassifyCache",allEntries=true,beforeInvocation=true)
    public MtaCourseClassify updateKcClassify(int classifyid,String name){
    	
    	MtaCourseClassify temp=new MtaCourseClassify();
    	temp.setClassifyid(classifyid);
    	temp.setName(name);
    	temp.setInsuser(getSessionUser().getUserid());
    	kcclassifyMapper.updateByPrimaryKeySelective(temp);
    	return temp;
    }
    
    /**
     * Same selective rename, against the resource table.
     */
    @CacheEvict(value="pxResourceClassifyCache",allEntries=true,beforeInvocation=true)
    public MtaResourceClassify updateResourceClassify(int classifyid,String name){
    	
    	MtaResourceClassify temp=new MtaResourceClassify();
    	temp.setClassifyid(classifyid);
    	temp.setName(name);
    	temp.setInsuser(getSessionUser().getUserid());
    	zyclassifyMapper.updateByPrimaryKeySelective(temp);
    	return temp;
    }
    
    /**
     * Same selective rename, against the accessories table.
     */
    @CacheEvict(value="pxCourseAccessoriesClassyCache",allEntries=true,beforeInvocation=true)
    public MtaCourseaccessoriesClassify updateAccessoriesClassify(int classifyid,String name){
    	
    	MtaCourseaccessoriesClassify temp=new MtaCourseaccessoriesClassify();
    	temp.setClassifyid(classifyid);
    	temp.setName(name);
    	temp.setInsuser(getSessionUser().getUserid());
    	fjclassifyMapper.updateByPrimaryKeySelective(temp);
    	return temp;
    }
    
    /**
     * Deletes the category with this id together with all of its descendants in one statement.
     */
    @CacheEvict(value="pxCourseWareClassifyCache",allEntries=true,beforeInvocation=true)
    public int removeCoursewareClassify(int id){
    	// The criteria object is created now but filled only after the whole subtree is collected.
    	MtaCoursewareClassifyExample kjexample=new MtaCoursewareClassifyExample();  
    	MtaCoursewareClassifyExample.Criteria criteria = kjexample.createCriteria(); 
    	// Collects descendant ids. The root id is appended last.
    	List<Integer> idList=new ArrayList<Integer>();
    	//查找id的下级
    	MtaCoursewareClassify groupBean=new MtaCoursewareClassify();  
    	// A placeholder bean that carries only the id. findChildren hangs the loaded subtree on
    	// it.
    	List<MtaCoursewareClassify> fathers=new ArrayList<MtaCoursewareClassify>();  
    	groupBean.setClassifyid(id);  
    	fathers.add(groupBean);  
    	// fathers holds a single element at this point, so findChildren runs once and its
    	// recursion loads the whole subtree.
    	for(int i=0;i<fathers.size();i++){  
    		findChildren(fathers.get(i));       
    	} 
    	//把所有层次放到fathers里面
    	for(int i=0;i<fathers.size();i++){  
    	    // This loop rereads fathers.size() on each pass, so children appended during the loop
    	    // are visited later, giving a breadth-first walk. Example: 5 has children 7 and 8, and
    	    // 7 has child 9. fathers grows to [5,7,8,9] and idList becomes [7,8,9].
    	    if(fathers.get(i).getChildren()!=null){ 
    	        for( MtaCoursewareClassify temp:fathers.get(i).getChildren()){ 
    	        	idList.add(temp.getClassifyid());
    	        	fathers.add(temp);  
    	        }  
    	    } 
    	}
    	//组建删除的查询条件
    	idList.add(id);
      	// The root id was added just before, so the IN list is never empty. In the example it is
      	// [7,8,9,5].
      	criteria.andClassifyidIn(idList);
      	// Returns the number of rows deleted, which is 4 in the example.
      	int res=kjclassifyMapper.deleteByExample(kjexample);
      	
        return res;
    }
    
    @CacheEvict(value="pxCourseClassifyCache",allEntries=true,beforeInvocation=true)
    public int removeCourseClassify(int id){
    	// Same subtree collection and delete, against the course table.
    	MtaCourseClassifyExample kcexample=new MtaCourseClassifyExample();  
    	MtaCourseClassifyExample.Criteria criteria = kcexample.createCriteria(); 
    	List<Integer> idList=new ArrayList<Integer>();
    	//查找id的下级
    	MtaCourseClassify groupBean=new MtaCourseClassify();  
    	List<MtaCourseClassify> fathers=new ArrayList<MtaCourseClassify>();  
    	groupBean.setClassifyid(id);  
    	fathers.add(groupBean);  
    	for(int i=0;i<fathers.size();i++){  
    		findChildren(fathers.get(i));       
    	} 
    	//把所有层次放到fathers里面
    	for(int i=0;i<fathers.size();i++){  
    	    if(fathers.get(i).getChildren()!=null){ 
    	        for( MtaCourseClassify temp:fathers.get(i).getChildren()){ 
    	        	idList.add(temp.getClassifyid());
    	        	fathers.add(temp);  
    	        }  
    	    } 
    	}
    	//组建删除的查询条件
    	idList.add(id);
      	criteria.andClassifyidIn(idList);
      	int res=kcclassifyMapper.deleteByExample(kcexample);
        return res;
    }
    
    @CacheEvict(value="pxResourceClassifyCache",allEntries=true,beforeInvocation=true)
    public int removeResourceClassify(int id){
    	// Same subtree collection and delete, against the resource table.
    	MtaResourceClassifyExample zyexample=new MtaResourceClassifyExample();  
    	MtaResourceClassifyExample.Criteria criteria = zyexample.createCriteria(); 
    	List<Integer> idList=new ArrayList<Integer>();
    	//查找id的下级
    	MtaResourceClassify groupBean=new MtaResourceClassify();  
    	List<MtaResourceClassify> fathers=new ArrayList<MtaResourceClassify>();  
    	groupBean.setClassifyid(id);  
    	fathers.add(groupBean);  
    	for(int i=0;i<fathers.size();i++){  
    		findChildren(fathers.get(i));       
    	} 
    	//把所有层次放到fathers里面
    	for(int i=0;i<fathers.size();i++){  
    	    if(fathers.get(i).getChildren()!=null){ 
    	        for( MtaResourceClassify temp:fathers.get(i).getChildren()){ 
    	        	idList.add(temp.getClassifyid());
    	        	fathers.add(temp);  
    	        }  
    	    } 
    	}
    	//组建删除的查询条件
    	idList.add(id);
      	criteria.andClassifyidIn(idList);
      	int res=zyclassifyMapper.deleteByExample(zyexample);
        return res;
    }
    
    @CacheEvict(value="pxCourseAccessoriesClassyCache",allEntries=true,beforeInvocation=true)
    public int removeAccessoriesClassify(int id){
    	// Same subtree collection and delete, against the accessories table.
    	MtaCourseaccessoriesClassifyExample fjexample=new MtaCourseaccessoriesClassifyExample();  
    	MtaCourseaccessoriesClassifyExample.Criteria criteria = fjexample.createCriteria(); 
    	List<Integer> idList=new ArrayList<Integer>();
    	//查找id的下级
    	MtaCourseaccessoriesClassify groupBean=new MtaCourseaccessoriesClassify();  
    	List<MtaCourseaccessoriesClassify> fathers=new ArrayList<MtaCourseaccessoriesClassify>();  
    	groupBean.setClassifyid(id);  
    	fathers.add(groupBean);  
    	for(int i=0;i<fathers.size();i++){  
    		findChildren(fathers.get(i));       
    	} 
    	//把所有层次放到fathers里面
    	for(int i=0;i<fathers.size();i++){  
    	    if(fathers.get(i).getChildren()!=null){ 
    	        for( MtaCourseaccessoriesClassify temp:fathers.get(i).getChildren()){ 
    	        	idList.add(temp.getClassifyid());
    	        	fathers.add(temp);  
    	        }  
    	    } 
    	}
    	//组建删除的查询条件
    	idList.add(id);
      	criteria.andClassifyidIn(idList);
      	int res=fjclassifyMapper.deleteByExample(fjexample);
        return res;
    }
    
    /**
     * Clears the courseware cache before any reorder writes.
     */
    @CacheEvict(value="pxCourseWareClassifyCache",allEntries=true,beforeInvocation=true)
    public MtaCoursewareClassify moveCoursewareClassify(String groupsStr){
    	// One bean is reused for every group. The loop resets id, upid, sort and name each time,
    	// so no values from a previous group reach the next update.
    	MtaCoursewareClassify group=new MtaCoursewareClassify();
    	
    	MtaCoursewareClassify parent=new MtaCoursewareClassify();
    	 
    	// Expected format: groups separated by '#', each group being id*parentId*name. Example:
    	// "12*null*A#13*12*B" puts 12 at top level with sort 1, and puts 13 under 12 with sort 2.
    	String st1[] = groupsStr.split("#");// 以#分割成组
    	for (int i = 0; i < st1.length; i++) {
    		// '*' is a regex metacharacter, so it is escaped. A name that contains '*' or '#'
    		// would be split apart. An empty name loses its trailing field, so st2[2] throws
    		// ArrayIndexOutOfBoundsException.
    		String st2[] = st1[i].split("\\*");// 以星号分割成字段
    		// A non-numeric id, including the [""] that split returns for an empty input string,
    		// throws NumberFormatException.
    		group.setClassifyid(Integer.valueOf(st2[0]));
    		// The literal text "null" marks a top-level group, which is stored with upid 0.
    		if(!"null".equals(st2[1])){
    			parent.setClassifyid(Integer.valueOf(st2[1]));
    			group.setUpid(parent.getClassifyid());
    		}else{
    			group.setUpid(0);
    		}
    		// The sort is the position in the string, counting from 1. The byte cast wraps past
    		// 127, so position index 127 gives sort -128.
    		group.setSort((byte)(i+1));
    		group.setName(st2[2]);
    		// Each group is written as soon as it is parsed. If a later group fails to parse, the
    		// earlier groups are already updated.
    		kjclassifyMapper.updateByPrimaryKeySelective(group);
    	}
    	
		// Returns the bean holding the last group's values.
		return group;
    }
    
    /**
     * Same parsing and reordering, against the course table.
     */
    @CacheEvict(value="pxCourseClassifyCache",allEntries=true,beforeInvocation=true)
    public MtaCourseClassify moveCourseClassify(String groupsStr){
    	MtaCourseClassify group=new MtaCourseClassify();
    	
    	MtaCourseClassify parent=new MtaCourseClassify();
    	 
    	String st1[] = groupsStr.split("#");// 以#分割成组
    	for (int i = 0; i < st1.length; i++) {
    		String st2[] = st1[i].split("\\*");// 以星号分割成字段
    		group.setClassifyid(Integer.valueOf(st2[0]));
    		if(!"null".equals(st2[1])){
    			parent.setClassifyid(Integer.valueOf(st2[1]));
    			group.setUpid(parent.getClassifyid());
    		}else{
    			group.setUpid(0);
    		}
    		group.setSort((byte)(i+1));
    		group.setName(st2[2]);
    		kcclassifyMapper.updateByPrimaryKeySelective(group);
    	}
    	
		return group;
    }
    
    /**
     * Same parsing and reordering, against the resource table.
     */
    @CacheEvict(value="pxResourceClassifyCache",allEntries=true,beforeInvocation=true)
    public MtaResourceClassify moveResourceClassify(String groupsStr){
    	MtaResourceClassify group=new MtaResourceClassify();
    	
    	MtaResourceClassify parent=new MtaResourceClassify();
    	 
    	String st1[] = groupsStr.split("#");// 以#分割成组
    	for (int i = 0; i < st1.length; i++) {
    		String st2[] = st1[i].split("\\*");// 以星号分割成字段
    		group.setClassifyid(Integer.valueOf(st2[0]));
    		if(!"null".equals(st2[1])){
    			parent.setClassifyid(Integer.valueOf(st2[1]));
    			group.setUpid(parent.getClassifyid());
    		}else{
    			group.setUpid(0);
    		}
    		group.setSort((byte)(i+1));
    		group.setName(st2[2]);
    		zyclassifyMapper.updateByPrimaryKeySelective(group);
    	}
    	
		return group;
    }
    
    /**
     * Same parsing and reordering, against the accessories table.
     */
    @CacheEvict(value="pxCourseAccessoriesClassyCache",allEntries=true,beforeInvocation=true)
    public MtaCourseaccessoriesClassify moveAccessoriesClassify(String groupsStr){
    	MtaCourseaccessoriesClassify group=new MtaCourseaccessoriesClassify();
    	
    	MtaCourseaccessoriesClassify parent=new MtaCourseaccessoriesClassify();
    	 
    	String st1[] = groupsStr.split("#");// 以#分割成组
    	for (int i = 0; i < st1.length; i++) {
    		String st2[] = st1[i].split("\\*");// 以星号分割成字段
    		group.setClassifyid(Integer.valueOf(st2[0]));
    		if(!"null".equals(st2[1])){
    			parent.setClassifyid(Integer.valueOf(st2[1]));
    			group.setUpid(parent.getClassifyid());
    		}else{
    			group.setUpid(0);
    		}
    		group.setSort((byte)(i+1));
    		group.setName(st2[2]);
    		fjclassifyMapper.updateByPrimaryKeySelective(group);
    	}
    	
		return group;
    }
    
    
    /**
	 * 将分类列表转化成对应的树形列表
	 * @param classifylist
	 * @return
	 */
	public List<Map<String, Object>> getEasyUIClassifyList(List<Map<String, Object>> classifylist,int id){
    	// The id is passed unchanged to FmtTreeUtil. No synthetic root is added here, unlike
    	// getZTreeClassify.
    	List<Integer> myChildrenUserIds = u010Service.getMyChildrenUserID();  // 获得用户所有的直系下属
    	List<Map<String, Object>> treeList = FmtTreeUtil.fmtEasyUiClassifyTreeList(classifylist,myChildrenUserIds,id);
    	return treeList;
	}
	
    /**
	 * 将分类列表转化成对应的树形列表
	 * @param classifylist
	 * @return
	 */
	public List<Map<String, Object>> getEasyUIClassifyList(List<Map<String, Object>> classifylist){
    	// This overload passes the session language to the formatter instead of an id, so it also
    	// needs the language attribute in the session.
    	List<Integer> myChildrenUserIds = u010Service.getMyChildrenUserID();  // 获得用户所有的直系下属
    	String language = getSession().getAttribute("language").toString();
    	List<Map<String, Object>> treeList = FmtTreeUtil.fmtEasyUiClassifyTreeList(classifylist,myChildrenUserIds,language);
    	return treeList;
	}
	
	/**
	 * Takes the cached courseware list and formats it with the id overload.
	 */
	public List<Map<String, Object>> listAllCoursewareClassify(int id){
		List<Map<String, Object>> classifylist = cacheService.listCoursewareClassify();
		return getEasyUIClassifyList(classifylist,id);
	}
	
	/**
	 * Takes the cached courseware list and formats it with the language overload.
	 */
	public List<Map<String, Object>> listCoursewareClassifyTree(){
		List<Map<String, Object>> classifylist = cacheService.listCoursewareClassify();
    	return getEasyUIClassifyList(classifylist);
	}
	
	/**
	 * Takes the cached resource list and formats it with the id overload.
	 */
	public List<Map<String, Object>> listAllResourceClassify(int id){
		List<Map<String, Object>> classifylist = cacheService.listResourcesClassify();
		return getEasyUIClassifyList(classifylist,id);
	}
	
	/**
	 * Takes the cached resource list and formats it with the language overload.
	 */
	public List<Map<String, Object>> listResourcesClassifyTree(){
		List<Map<String, Object>> classifylist = cacheService.listResourcesClassify();
    	return getEasyUIClassifyList(classifylist);
	}
	
	/**
	 * Takes the cached accessories list and formats it with the id overload.
	 */
	public List<Map<String, Object>> listAllAccessoriesClassify(int id){
		List<Map<String, Object>> classifylist = cacheService.listAccessoriesClassify();
		return getEasyUIClassifyList(classifylist,id);
	}
	
	/**
	 * Takes the cached accessories list and formats it with the language overload.
	 */
	public List<Map<String, Object>> listAccessoriesClassifyTree(){
		List<Map<String, Object>> classifylist = cacheService.listAccessoriesClassify();
    	return getEasyUIClassifyList(classifylist);
	}
	
	/**
	 * Takes the cached course list and formats it with the id overload.
	 */
	public List<Map<String, Object>> listChooseCourseClassify(int id){
		List<Map<String, Object>> classifylist = cacheService.listCourseClassify();
		return getEasyUIClassifyList(classifylist,id);
	}
	
	/**
	 * Takes the cached course list and formats it with the language overload.
	 */
	public List<Map<String, Object>> listCourseClassifyTree(){
		List<Map<String, Object>> classifylist = cacheService.listCourseClassify();
    	return getEasyUIClassifyList(classifylist);
	}
	
	 
}
