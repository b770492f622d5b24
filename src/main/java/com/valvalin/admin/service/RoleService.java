/*
 * Builds the role lists for the admin screens, read through the injected role mapper with an empty
 * example so that no filter is applied. The second list puts a localized "all" entry with id 0
 * ahead of the stored roles, and chooses its label from the session's language attribute.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaSysRoleMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.util.FileUtil;
import com.valvalin.entity.MtaSysRole;
import com.valvalin.entity.MtaSysRoleExample;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class RoleService extends BaseService {
    //region role注入 
    /** roleMapper */
    @Resource
    private MtaSysRoleMapper roleMapper;
    //endregion
    
    /**
     * 查询所有角色
     */
    public List<MtaSysRole> findALLRole() {
        // An example with no criteria matches every row, so the whole role table is returned in
        // the mapper's order.
        MtaSysRoleExample example = new MtaSysRoleExample();
        List<MtaSysRole> list = roleMapper.selectByExample(example);
        return list;
    }
    
    /**
     * 查询所有角色（添加全部）
     */
    public List<MtaSysRole> findRoleAddAll() {
        MtaSysRoleExample example = new MtaSysRoleExample();
        MtaSysRole role = new MtaSysRole();
        // Id 0 marks the synthetic "all" entry, which never comes from the table.
        role.setRoleid(0);
        
        String language = getSession().getAttribute("language").toString();
        String languagetype = "";
        // Any language value containing "CN", such as "zh_CN", selects the Chinese messages file;
        // every other value, including an empty one, falls back to English.
        if(language.indexOf("CN")>-1){
            languagetype = "messages_zh_CN.properties";
        }else{
            languagetype = "messages_en_US.properties";
        }
        role.setName(FileUtil.getStringByKey("combobox.all",languagetype));
        
        List<MtaSysRole> rolelist = new ArrayList<MtaSysRole>();
        List<MtaSysRole> list = roleMapper.selectByExample(example);
        // The "all" entry goes in first so that it sits at index 0, ahead of the queried roles.
        rolelist.add(role);
       
        for(MtaSysRole roleInfo:list){
            rolelist.add(roleInfo);
        }

        return rolelist;
    }
}
