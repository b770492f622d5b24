/*
 * Manages position records kept in an explicit "sort" order. Adding and updating first run
 * hasPosition and return -1 on a duplicate name; a new row gets the current maximum sort plus one.
 * The move methods reload the row, then either swap its sort with a neighbour found by
 * PositionNewMapper or shift a run of rows from listPosition by one. Every user-facing message,
 * including the "all" entry of the dropdown lists, is read from a properties file chosen by the
 * session "language" attribute: the Chinese file if it contains "CN", otherwise the English one.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaPositionMapper;
import com.valvalin.admin.myself.dao.PositionNewMapper;
import com.valvalin.admin.myself.dao.RemoveMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.util.FileUtil;
import com.valvalin.entity.MtaPosition;
import com.valvalin.entity.MtaPositionExample;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * Service - 岗位管理
 *
 * 1、save    	  添加岗位，检查岗位是否存在
 * 2、get 			获得岗位
 * 3、update   		更新岗位，检查岗位是否存在
 * 4、upSort		向上移动
 * 4、downSort		向下移动
 * 5、moveUpFirst   移动到首位
 * 6、moveDownLast  移动到末位
 * 7、delete        删除岗位
 * 8、findPosition 	加载下拉列表
 */
@Component
public class U060Service extends BaseService{
	@Resource
	private MtaPositionMapper positionMapper;
	/**
	 * Custom queries for maximum and minimum sort, neighbour lookup and sort-only updates; the
	 * ordering methods use all of them.
	 */
	@Resource
	private PositionNewMapper mapper;
	@Resource
	private RemoveMapper removeMapper;
	
	/**
	 * 加载岗位下拉列表（首位为"全部"）
	 * @return
	 */
	public List<MtaPosition> findPosition() {
		// An empty example returns every position, ordered by sort ascending.
		MtaPositionExample example = new MtaPositionExample();
		example.setOrderByClause("sort asc");
		List<MtaPosition> list = positionMapper.selectByExample(example);
		MtaPosition qb = new MtaPosition();
		// Id 0 marks the synthetic "all" entry; it is never stored.
		qb.setPositionid(0);
		//加载多语言化
		//获得语言类
		String language = getSession().getAttribute("language").toString();
		// The session must carry a "language" attribute, otherwise toString fails; for example
		// "zh_CN" selects the Chinese file.
		String languagetype ="";
		if(language.indexOf("CN")>-1){
			languagetype = "messages_zh_CN.properties";
		}else{
			languagetype = "messages_en_US.properties";
		}
		qb.setName(FileUtil.getStringByKey("combobox.all",languagetype));
		// Inserting at index 0 puts "all" first; findPositionAddAll appends it last instead.
		list.add(0, qb);
		return list;
	}
	
//////////////////////////////////////////////////////////功能开始////////////////////////////////////////////////////////////////
	
	
	/**
	 * 添加岗位
	 * @param pos
	 * @return
	 */
	public int savePosition(MtaPosition pos) { 
		//检查岗位是否存在
		boolean hasOldType = hasPosition(0, pos.getName() );
		// hasPosition with id 0 compares the name against every row, so any existing name rejects
		// the insert with -1.
		if( hasOldType ){
			return -1;
		}
		//保持排序不重复
		MtaPosition mtaPos = mapper.getMaxSort();
		// getMaxSort gives null on an empty table, so the first position gets sort 0; with a
		// current maximum of 4 the new row gets 5.
		if (mtaPos == null) {
			pos.setSort(0);
		} else {
			pos.setSort(mtaPos.getSort() + 1);
		}
		pos.setInsdate(new Date());
		int res = positionMapper.insert(pos);
		return res;
	}
	
	/**
	 * 根据条件列表查询
	 * @param pos
	 * @return
	 */
	public List<MtaPosition> listPosition(MtaPosition pos){
		MtaPositionExample posExample = new MtaPositionExample();
		MtaPositionExample.Criteria criteria = posExample.createCriteria();
		posExample.setOrderByClause("sort asc");
		// A null name returns every row; the name "ab" becomes the pattern "%ab%".
		if(pos.getName() != null){
			criteria.andNameLike("%"+pos.getName()+"%");
		}
		List<MtaPosition> posList = positionMapper.selectByExample(posExample);
		return posList;
	}
	
	/**
	 * 根据ID删除值
	 * @param id
	 * @return
	 */
	public int deletePosition(int id){
		int result = positionMapper.deleteByPrimaryKey(id);
		return result;
	}
	
	/**
	 * 根据ID删除选择值
	 * @param idAttr
	 * @return
	 */
	public int deleteSelectPosition(int[] idAttr){
		List<Integer> idList = new ArrayList<Integer>();
		for(int i=0;i<idAttr.length;i++){
			idList.add(idAttr[i]);
		}
		MtaPositionExample posExample= new MtaPositionExample();
		MtaPositionExample.Criteria criteria = posExample.createCriteria();
		// The ids are deleted in one statement, and the result is the number of rows removed.
		criteria.andPositionidIn(idList);
		
		int result = positionMapper.deleteByExample(posExample);
		return result;
	}
	
	/**
	 * 获取岗位
	 * @param id
	 * @return
	 */
	public MtaPosition getPosition(int id){
		return positionMapper.selectByPrimaryKey(id);
	}
	
	/**
	 * 修改岗位
	 * @param pos
	 * @return
	 */
	public int updatePosition(MtaPosition pos){
		//检查岗位是否存在
		boolean hasOldType = hasPosition(pos.getPositionid(), pos.getName());
		// Passing the record's own id excludes it, so saving it under an unchanged name is
		// allowed.
		if( hasOldType ){
			return -1;
		}
		
		MtaPositionExample posExample= new MtaPositionExample();
		posExample.createCriteria().andPositionidEqualTo(pos.getPositionid());
		// The selective update writes only non-null fields of pos, matched by its id.
		int res = positionMapper.updateByExampleSelective(pos, posExample);
		return res;
	}
	
	/**
	 * 向上移动
	 * @param pos
	 * @return
	 */
	public String upSort(MtaPosition pos) {
		String result = "";
		try {
			// The row is reloaded so that the stored sort, not whatever the request carried,
			// drives the swap.
			pos = positionMapper.selectByPrimaryKey(pos.getPositionid());
			MtaPosition lowPos = mapper.getUpSort(pos.getSort());
			// A null neighbour means there is nothing to swap with, and the localized "unable up"
			// message is returned instead.
			if (lowPos != null) {
				// The two sorts are swapped: if pos has 5 and the neighbour has 3, pos becomes 3
				// and the neighbour 5.
				int lowerSort = pos.getSort();
				pos.setSort(lowPos.getSort());
				mapper.updateSortByPrimaryKey(pos);
				lowPos.setSort(lowerSort);
				mapper.updateSortByPrimaryKey(lowPos);
			} else {
				//获得语言类
				String language = getSession().getAttribute("language").toString();
				String languagetype ="";
				if(language.indexOf("CN")>-1){
					languagetype = "messages_zh_CN.properties";
				}else{
					languagetype = "messages_en_US.properties";
				}
				result = FileUtil.getStringByKey("java.U040.unableup",languagetype);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// An empty string means the move was made; exceptions are only printed, and result keeps
		// its current value.
		return result;
	}
	
	/**
	 * 向下移动
	 * @param pos
	 * @return
	 */
	public String downSort(MtaPosition pos) {
		String result = "";
		try {
			pos = positionMapper.selectByPrimaryKey(pos.getPositionid());
			// Mirrors upSort with getLowSort: if pos has 3 and the neighbour has 5, the two values
			// are swapped.
			MtaPosition highPos = mapper.getLowSort(pos.getSort());
			if (highPos != null) {
				int upSort = pos.getSort();
				pos.setSort(highPos.getSort());
				mapper.updateSortByPrimaryKey(pos);
				highPos.setSort(upSort);
				mapper.updateSortByPrimaryKey(highPos);
			} else {
				//获得语言类
				String language = getSession().getAttribute("language").toString();
				String languagetype ="";
				if(language.indexOf("CN")>-1){
					languagetype = "messages_zh_CN.properties";
				}else{
					languagetype = "messages_en_US.properties";
				}
				result = FileUtil.getStringByKey("java.U040.unabledown",languagetype);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * 置首
	 * @param lowPos
	 * @return
	 */
	public String moveUpFirst(MtaPosition lowPos) {
		String result = "";
		try {
			// The list is read before the reload and filtered by the incoming object's name; with
			// a null name it holds every row in sort order.
			List<MtaPosition> posList = listPosition(lowPos);
			lowPos = positionMapper.selectByPrimaryKey(lowPos.getPositionid());
			MtaPosition maxPos = mapper.getMaxSort();
			MtaPosition minPos = mapper.getMinSort();
			// When the row holds the maximum it takes the minimum, and every earlier list entry
			// moves up one: with sorts 0,1,2 and the row at 2, it becomes 0 and the others become
			// 1,2.
			if (lowPos.getSort().equals(maxPos.getSort())) {
				lowPos.setSort(minPos.getSort());
				mapper.updateSortByPrimaryKey(lowPos);
				for( int i=0; i<posList.size()-1; i++ ){
					int sort = posList.get(i).getSort();
					posList.get(i).setSort( sort + 1);
					mapper.updateSortByPrimaryKey( posList.get(i));
				}
			} else {
				// A row that already holds the minimum is left alone, and the localized "up"
				// message is returned.
				if (lowPos.getSort().equals(minPos.getSort())) {
					//获得语言类
					String language = getSession().getAttribute("language").toString();
					String languagetype ="";
					if(language.indexOf("CN")>-1){
						languagetype = "messages_zh_CN.properties";
					}else{
						languagetype = "messages_en_US.properties";
					}
					result = FileUtil.getStringByKey("java.U040.up",languagetype);
				} else {
					int oldIndex = 0;
					// Finds the row's position in the ordered list; only the entries before it are
					// shifted.
					for( int i=0; i<posList.size(); i++ ){
						if( lowPos.getPositionid().equals(posList.get(i).getPositionid()) ){
							oldIndex = i;
							break;
						}
					}

					// With sorts 0,1,2,3 and the row at index 2, the row takes 0, indexes 0 and 1
					// become 1 and 2, and index 3 keeps 3.
					lowPos.setSort(minPos.getSort());
					mapper.updateSortByPrimaryKey(lowPos);
					for( int i=0; i<oldIndex; i++ ){
						int sort = posList.get(i).getSort();
						posList.get(i).setSort( sort + 1);
						mapper.updateSortByPrimaryKey( posList.get(i));
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * 置末
	 * @param upPos
	 * @return
	 */
	public String moveDownLast(MtaPosition upPos) {
		String result = "";
		try {
			List<MtaPosition> posList = listPosition(upPos);
			upPos = positionMapper.selectByPrimaryKey(upPos.getPositionid());
			MtaPosition maxPos = mapper.getMaxSort();
			MtaPosition minPos = mapper.getMinSort();
			// Mirror of moveUpFirst: a row at the minimum takes the maximum and list entries from
			// index 1 move down one, so 0,1,2 with the row at 0 becomes 2, then 0,1.
			if (upPos.getSort().equals(minPos.getSort())) {
				upPos.setSort(maxPos.getSort());
				mapper.updateSortByPrimaryKey(upPos);
				for( int i=1; i<posList.size(); i++ ){
					int sort = posList.get(i).getSort();
					posList.get(i).setSort( sort - 1);
					mapper.updateSortByPrimaryKey( posList.get(i));
				}
			} else {
				// A row already at the maximum is left alone, and the localized "down" message is
				// returned.
				if (upPos.getSort().equals(maxPos.getSort())) {
					//获得语言类
					String language = getSession().getAttribute("language").toString();
					String languagetype ="";
					if(language.indexOf("CN")>-1){
						languagetype = "messages_zh_CN.properties";
					}else{
						languagetype = "messages_en_US.properties";
					}
					result = FileUtil.getStringByKey("java.U040.down",languagetype);
				} else {
					int oldIndex = 0;
					for( int i=0; i<posList.size(); i++ ){
						if( upPos.getPositionid().equals(posList.get(i).getPositionid()) ){
							oldIndex = i;
							break;
						}
					}
					
					upPos.setSort(maxPos.getSort());
					mapper.updateSortByPrimaryKey(upPos);
					// Only the entries after the row's old index are decremented, which closes the
					// gap it leaves.
					for( int i=oldIndex+1; i<posList.size(); i++ ){
						int sort = posList.get(i).getSort();
						posList.get(i).setSort( sort - 1);
						mapper.updateSortByPrimaryKey( posList.get(i));
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
//////////////////////////////////////////////////////////功能结束/////////////////////////////////////////////////////////////////
	
///////////////////////////////////////////////////////////////公共函数////////////////////////////////////////////////////
	/**
	 * 加载岗位下拉列表（末位为"全部"）
	 * @return
	 */
	public List<MtaPosition> findPositionAddAll() {
		MtaPositionExample example = new MtaPositionExample();
		example.setOrderByClause("sort asc");
		List<MtaPosition> list = positionMapper.selectByExample(example);
		MtaPosition position = new MtaPosition();
		position.setPositionid(0);
		//加载多语言化
		//获得语言类
		String language = getSession().getAttribute("language").toString();
		String languagetype ="";
		if(language.indexOf("CN")>-1){
			languagetype = "messages_zh_CN.properties";
		}else{
			languagetype = "messages_en_US.properties";
		}
		position.setName(FileUtil.getStringByKey("combobox.all", languagetype));
		// Appending puts the id-0 "all" entry after every real position.
		list.add(position);
		return list;
	}
	
	/**
	 * 检查岗位是否存在
	 * @param positionid
	 * @param positionName
	 * @return
	 */
	public boolean hasPosition(int positionid, String positionName) {

		MtaPositionExample example = new MtaPositionExample();
		MtaPositionExample.Criteria criteria = example.createCriteria();
		// An id of 0 means a new record, so no row is excluded from the name comparison.
		if (positionid != 0) {
			criteria.andPositionidNotEqualTo(positionid);
		}
		// The name must match exactly, not by pattern as in listPosition.
		criteria.andNameEqualTo( positionName );

		List<MtaPosition> list = positionMapper.selectByExample(example);
		if (list.size() > 0) {
			return true;
		}

		return false;
	}
	
	/**
	 * 加载岗位树 
	 * @return
	 */
	public List<Map<String,Object>> findPositionTree(){
		List<Map<String,Object>> treeList = new ArrayList<Map<String,Object>>();	//拼装的tree
		
        //根节点
		Map<String,Object> treeMap = new HashMap<String,Object>();
		// The root node uses id 0 and fixed Chinese text rather than the localized lookup used by
		// the dropdowns.
		treeMap.put("id",0);
		treeMap.put("text","全部");
		
		// The rows from listPositionTree become the root's children unchanged.
		List<Map<String,Object>> childrenList = removeMapper.listPositionTree();

		treeMap.put("children", childrenList);
		treeList.add(treeMap);
		
		return treeList;
	}
///////////////////////////////////////////////////////////////公共函数结束////////////////////////////////////////////////////
	
}
