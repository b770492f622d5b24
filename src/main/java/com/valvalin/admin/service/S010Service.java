/*
 * Reads and updates business configuration flags kept in the base config table. The listing skips
 * ids 4, 5 and 6. The update writes one flag per id, stamps each row with the time and the session
 * user's name, and clears the whole "pxBaseConfigCache" before it runs. Single flags are read
 * through the cache service, so their values follow that cache rather than the table.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaBaseConfigMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.entity.MtaBaseConfig;
import com.valvalin.entity.MtaBaseConfigExample;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.stereotype.Component;

/**
 * 业务参数设定Service
 */
@Component
public class S010Service  extends BaseService {
    //region mapper注入
    /** mapper */
    @Resource
    public MtaBaseConfigMapper mapper;
    //endregion
    //region cacheService注入
    /** cacheService */
    @Resource
    public CacheService cacheService;
    //endregion
    
    /**
     * 查询业务参数设定
     *
     */
    public List<MtaBaseConfig> listBaseConfig() {
        
        // The example is filtered with a NOT IN on ids 4, 5 and 6, so those three parameters never
        // reach the caller.
        MtaBaseConfigExample example = new MtaBaseConfigExample();
        MtaBaseConfigExample.Criteria criteria = example.createCriteria();
        List<Integer> bidList = new ArrayList<Integer>();
        bidList.add(4);
        bidList.add(5);
        bidList.add(6);

        // 排除ID为4、5、6的参数
        criteria.andIdNotIn(bidList);
        List<MtaBaseConfig> sysList = mapper.selectByExample(example);
        return sysList;
    }
    
    /**
     * 更新业务参数
     */
    @SuppressWarnings ("deprecation")
    @CacheEvict(value = "pxBaseConfigCache", allEntries = true, beforeInvocation = true)
    public int updateBaseConfig(int[] configIds, int[] flags) {
        // Holds the count from the last update that touched a row; it is not a running total. With
        // three ids each updating one row, the result is 1, and it stays 0 only if no update
        // matched.
        int temp = 0;
        
        // One entity is reused for every id, and each pass overwrites id, flag, date and user
        // before it is written.
        MtaBaseConfig baseconfig = new MtaBaseConfig();
        for (int i = 0; i < configIds.length; i++) {
            baseconfig.setId(configIds[i]);
            // Only 1 maps to true, so 0, 2 or -1 all give false. flags must be at least as long as
            // configIds, or indexing throws.
            boolean flag = (flags[i] == 1) ?true : false;
            baseconfig.setFlag(flag);
            // 获取当前时间(更新时间)
            baseconfig.setUpddate(new Date());
            // 更新人
            baseconfig.setUpduser(getSessionUser().getUsername());
            // The selective update writes only non-null fields, so the columns that were not set
            // keep their stored values.
            int result = mapper.updateByPrimaryKeySelective(baseconfig);
            
            // 返回更新条目数
            if (result > 0) {
                temp = result;
            }
        }
        return temp;
    }

    /**
     * 获取业务参数
     *
     */
    public boolean getBaseConfig(int id) {
        // Because of beforeInvocation, the cache eviction on the update happens even when the
        // update throws, so reads made after it reload from the cache service.
        Map<String, Object> configEntity = cacheService.getBaseConfig(id);
        // The stored flag is turned into text and parsed. Only "true", in any letter case, yields
        // true, and a missing "flag" entry makes toString throw.
        boolean baseConfigFlg = Boolean.valueOf(configEntity.get("flag").toString());
        return baseConfigFlg;
    }
}
