/*
 * Keeps database backup records and the SQL files behind them, listing, exporting, deleting,
 * creating and restoring them. Records go through MtaBackupsMapper, and the login and schema name
 * used for every dump or restore come from the MtaDb row with key 1. Each dump, restore or upload
 * builds a batch script of three configured lines plus one mysql or mysqldump command, writes it
 * to the configured BAT_SAVE_BAT path and starts it with Runtime.exec. Uploads save the file,
 * insert its record and then read the path back by the generated id before running the restore, so
 * that insert must fill the id.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaBackupsMapper;
import com.valvalin.admin.dao.MtaDbMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.util.DateUtil;
import com.valvalin.common.util.PropertiesUtil;
import com.valvalin.entity.MtaBackups;
import com.valvalin.entity.MtaBackupsExample;
import com.valvalin.entity.MtaDb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

@Component
public class D010Service extends BaseService {

    /**
     * Used only by the nightly job, which calls insertWrongSt before backing up.
     */
    @Resource
    S060Service service;

    /**
     * Used only by the nightly job, which calls updateKaoshiUser first of all.
     */
    @Resource
    T040Service t040service;

    /**
     * Stores and reads MtaBackups rows; several methods rely on insert writing the generated id
     * back into the passed object.
     */
    @Resource
    public MtaBackupsMapper mapper;


    /**
     * Read only through getDB, which always asks for key 1.
     */
    @Resource
    public MtaDbMapper dbmapper;

    /**
     * 显示所有备份文件
     * 
     * @param pageMap
     * @return Map<String,Object>
     */
    public Map<String, Object> listAllDataBackup(Map<String, Object> pageMap) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Both queries get the same pageMap, so any filter in it applies to the count and to the
        // rows alike; callers read the keys total and rows.
        int total = mapper.countAllDataBackup(pageMap);
        List<MtaBackups> list = mapper.listAllDataBackup(pageMap);
        map.put("total", total);
        map.put("rows", list);
        return map;
    }

    /**
     * 导出文件
     * @param bfid
     *            备份ID
     */
    public void exportDataBackup(HttpServletResponse response, int bfid) {
        MtaBackups backup = getAll(bfid);
        String path = backup.getPath();
        // The download name is the text after the last backslash: a stored path X:\bk\a.sql gives
        // a.sql, while a path with only forward slashes has no backslash, so lastIndexOf returns
        // -1 and the whole path becomes the name.
        String fileName = path.substring(path.lastIndexOf("\\") + 1);
        response.setCharacterEncoding("utf-8");
        response.setContentType("multipart/form-data");
        response.setHeader("Content-Disposition", "attachment;fileName=" + fileName);
        try {
            InputStream inputStream = new FileInputStream(path);
            OutputStream os = response.getOutputStream();
            // Copies in 1024-byte chunks; read returns -1 at end of file, which ends the loop.
            byte[] b = new byte[1024];
            int length;
            while ((length = inputStream.read(b)) > 0) {
                os.write(b, 0, length);
            }
            inputStream.close();
        } catch (FileNotFoundException e1) {
            // Open and copy failures are only printed, so the response still goes out with the
            // headers already set.
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 查询一条备份信息
     * 
     * @param bfid
     *            备份ID
     */
    public MtaBackups getAll(int bfid) {
        MtaBackups backup = mapper.selectByPrimaryKey(bfid);
        return backup;
    }

    /**
     * 上传Sql文件
     * 
     * @param file
     * @return Map<String,Object>
     * @throws IOException
     * @throws IllegalStateException
     */

    public Map<String, Object> addDataBackup(MultipartFile file) throws IllegalStateException, IOException {
        Map<String, Object> map = new HashMap<String, Object>();
        // A null upload yields error -1; a file with an empty or null original name passes this
        // check but fails the one below, and the map comes back with no error key.
        if (file == null) {
            map.put("error", -1);
            return map;
        } else {
            String originalFilename = file.getOriginalFilename();
            String newFileName = "";
            String newPath = "";
            String newAbsoluteFilePath = "";
            String virtualFilePath = "";
            // 获得当前日期
            Date now = new Date();

            // 年月日
            String YM = DateUtil.fmtYMDate(now);
            // 文件名
            String fileName = DateUtil.fmtYMDHMSDate(now);
            // 保存到本地磁盘的框架路径
            String absolutePath = PropertiesUtil.getStringByKey("ABSOLUTE_PATH") + "\\" + YM;

            // The file != null part always holds here, since the null case returned above.
            if (file != null && originalFilename != null && originalFilename.length() > 0) {
                // 新的文件名
                newFileName = fileName + extensionOf(originalFilename);
                // 文件保存在数据库中的pach
                newPath = absolutePath + "\\" + newFileName;
                // 文件保存到本地磁盘的絕對路徑和文件名
                newAbsoluteFilePath = absolutePath + "\\" + newFileName;
                // 虚拟路径
                virtualFilePath = PropertiesUtil.getStringByKey("VIRTUAL_PATH") + "/" + YM + "/" + newFileName;
                // 新建一个文件
                File newFile = new File(newAbsoluteFilePath);
                // 判断下这个文件是否存在
                if (!newFile.exists()) {
                    newFile.mkdirs();
                }
                // 文件写到指定路径
                file.transferTo(newFile);

                // error 0 is set once the file is stored, before the record insert and the
                // restore, so failures caught below still leave it at 0.
                map.put("error", 0);
                MtaBackups backup = new MtaBackups();
                // 文件保存在本地磁盘的路径
                backup.setPath(newPath);
                // 虚拟路径
                backup.setUrl(virtualFilePath);
                backup.setType(1);
                backup.setInsDate(new Date());
                // Needs a logged-in session user; upsql leaves insUser unset instead.
                backup.setInsUser(getSessionUser().getUserid());
                mapper.insert(backup);
                // Reads the id the mapper insert filled in; getPath below looks the row up again
                // by it, so it returns the newPath just stored.
                int id = backup.getId();

                // 获取存储备份文件的数据库信息
                MtaDb db = getDB();
                // 获取备份文件绝对路径
                String path = getPath(id);
                // 设置导入备份文件的指令
                String processStr = "mysql -u " + db.getUsername() + " -p" + db.getPassword() + " " + db.getDbn() + " < " + path;
                try {
                    StringBuffer sb = new StringBuffer();
                    // Each line ends with CRLF; the three configured lines come before the
                    // command, so it runs after whatever they set up.
                    insertAndWrap(sb, PropertiesUtil.getStringByKey("BAT_ECHO_ON"));
                    insertAndWrap(sb, PropertiesUtil.getStringByKey("BAT_D"));
                    insertAndWrap(sb, PropertiesUtil.getStringByKey("BAT_CD_MYSQL"));
                    insertAndWrap(sb, processStr);
                    try {
                        // The script file is overwritten on each call; if writing fails, the exec
                        // below still runs whatever file is already at that path.
                        FileUtils.writeStringToFile(new File(PropertiesUtil.getStringByKey("BAT_SAVE_BAT")), sb.toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // exec starts the script and does not wait for it or check its exit code, so
                    // this method returns while the restore may still be running.
                    Runtime.getRuntime().exec(PropertiesUtil.getStringByKey("BAT_SAVE_BAT"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * 手动上传Sql文件
     * 
     * @param file
     * @return Map<String,Object>
     * @throws IOException
     * @throws IllegalStateException
     */

    public Map<String, Object> upsql(MultipartFile file) throws IllegalStateException, IOException {
        Map<String, Object> map = new HashMap<String, Object>();
        if (file == null) {
            map.put("error", -1);
            return map;
        } else {
            String originalFilename = file.getOriginalFilename();
            String newFileName = "";
            String newPath = "";
            String newAbsoluteFilePath = "";
            String virtualFilePath = "";
            // 获得当前日期
            Date now = new Date();
            // 年月日
            String YM = DateUtil.fmtYMDate(now);
            // 文件名
            String fileName = DateUtil.fmtYMDHMSDate(now);
            // 保存到本地磁盘的框架路径
            String absolutePath = PropertiesUtil.getStringByKey("ABSOLUTE_PATH") + "/" + YM;

            // Same flow as addDataBackup except for forward-slash paths, no space after -u in the
            // command and no insUser on the record.
            if (file != null && originalFilename != null && originalFilename.length() > 0) {
                // 新的文件名
                // 备份文件名为年月日、时分秒、原文件扩展名
                newFileName = fileName + extensionOf(originalFilename);
                // 文件保存在数据库中的pach
                newPath = absolutePath + "/" + newFileName;
                // 文件保存到本地磁盘的絕對路徑和文件名
                newAbsoluteFilePath = absolutePath + "/" + newFileName;
                // 虚拟路径
                virtualFilePath = PropertiesUtil.getStringByKey("VIRTUAL_PATH") + "/" + YM + "/" + newFileName;
                // 新建一个文件
                File newFile = new File(newAbsoluteFilePath);
                // 判断下这个文件是否存在
                if (!newFile.exists()) {
                    newFile.mkdirs();
                }
                // 文件写到指定路径
                file.transferTo(newFile);

                map.put("error", 0);
                MtaBackups backup = new MtaBackups();
                // 文件保存在本地磁盘的路径
                backup.setPath(newPath);
                // 虚拟路径
                backup.setUrl(virtualFilePath);
                // Every record written in this class gets type 1, whether uploaded or dumped.
                backup.setType(1);
                backup.setInsDate(new Date());

                mapper.insert(backup);
                // 获取备份文件存入数据库后的ID
                int id = backup.getId();
                // 获取存储备份文件的数据库信息
                MtaDb db = getDB();
                // 获取备份文件绝对路径
                String path = getPath(id);
                // 设置导入备份文件的指令
                String processStr = "mysql -u" + db.getUsername() + " -p" + db.getPassword() + " " + db.getDbn() + " < " + path;
                try {
                    StringBuffer sb = new StringBuffer();
                    insertAndWrap(sb, PropertiesUtil.getStringByKey("BAT_ECHO_ON"));
                    insertAndWrap(sb, PropertiesUtil.getStringByKey("BAT_D"));
                    insertAndWrap(sb, PropertiesUtil.getStringByKey("BAT_CD_MYSQL"));
                    insertAndWrap(sb, processStr);
                    try {
                        FileUtils.writeStringToFile(new File(PropertiesUtil.getStringByKey("BAT_SAVE_BAT")), sb.toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Not awaited, as in addDataBackup; the map returned still says error 0.
                    Runtime.getRuntime().exec(PropertiesUtil.getStringByKey("BAT_SAVE_BAT"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * 获取存储备份文件的数据库的信息
     * 
     * @return MtaDb
     */
    public MtaDb getDB() {
        // Always key 1, so all dumps and restores use that row's username, password and schema
        // name.
        MtaDb db = dbmapper.selectByPrimaryKey(1);
        return db;
    }

    /**
     * 新增备份信息
     * 
     * @param backups
     *            void
     */
    public void updDataInfo(MtaBackups backups) {
        // Despite the name, this inserts a new row rather than updating one.
        mapper.insert(backups);

    }

    /**
     * 删除文件信息
     * 
     * @param id
     *            备份ID
     * @return int
     */
    public int removeDataBackup(int id) {
        // Returns the number of rows deleted, 0 when no row has that id.
        int result = mapper.deleteByPrimaryKey(id);
        return result;
    }

    /**
     * 删除文件信息
     * 
     * @param idAttr
     * @return int
     */

    public int removeDataBackups(int[] idAttr) {
        List<Integer> idList = new ArrayList<Integer>();

        // Boxes each id into a list for the IN criterion; duplicate ids just repeat in it.
        for (int i = 0; i < idAttr.length; i++) {
            idList.add(idAttr[i]);
        }

        MtaBackupsExample example = new MtaBackupsExample();
        MtaBackupsExample.Criteria criteria = example.createCriteria();
        criteria.andIdIn(idList);

        // Returns how many rows matched the id list.
        int result = mapper.deleteByExample(example);
        return result;
    }

    /**
     * 获取备份ID为传入ID的信息
     * 
     * @param id
     *            备份ID
     * @return String
     */
    public String getPath(int id) {
        MtaBackups backups = mapper.selectByPrimaryKey(id);
        // Returns the stored disk path, which both restore flows put into the mysql command.
        return backups.getPath();
    }

    /**
     * 还原方法
     * 
     * @param id
     *            备份ID void
     */
    public void toRestore(int id) {
        // 获取存储备份文件的数据库信息
        MtaDb db = getDB();
        // 获取备份文件绝对路径
        String path = getPath(id);
        // 设置导入备份文件的指令
        String processStr = "mysql -u " + db.getUsername() + " -p" + db.getPassword() + " " + db.getDbn() + " < " + path;
        try {
            StringBuffer sb = new StringBuffer();
            insertAndWrap(sb, PropertiesUtil.getStringByKey("BAT_ECHO_ON"));
            insertAndWrap(sb, PropertiesUtil.getStringByKey("BAT_D"));
            insertAndWrap(sb, PropertiesUtil.getStringByKey("BAT_CD_MYSQL"));
            // Order matters: the configured lines precede the mysql command in the script.
            insertAndWrap(sb, processStr);
            try {
                FileUtils.writeStringToFile(new File(PropertiesUtil.getStringByKey("BAT_SAVE_BAT")), sb.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Started and not awaited, so failures of the restore itself surface nowhere in this
            // method.
            Runtime.getRuntime().exec(PropertiesUtil.getStringByKey("BAT_SAVE_BAT"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 定时器 备份方法
     */
    @Scheduled(cron = "0 0 1 * * ? ")
    public void autoBackups() {
        // 更新考试用户
        t040service.updateKaoshiUser();
        // The cron expression fires at second 0, minute 0, hour 1, so this runs daily at 01:00;
        // this call and the one before it sit outside the try, so an exception from either ends
        // the run before any dump.
        service.insertWrongSt();

        try {
            MtaBackups backups = new MtaBackups();
            // 获取存储备份文件的数据库信息
            MtaDb db = getDB();
            // 获得当前日期
            Date now = new Date();
            // 年月日
            String YM = DateUtil.fmtYMDate(now);
            // 文件名
            String fileName = DateUtil.fmtYMDHMSDate(now);

            // 保存到本地磁盘的框架路径
            String yM = PropertiesUtil.getStringByKey("ABSOLUTE_PATH") + "/" + YM + "/";
            // 文件绝对路径
            String path = PropertiesUtil.getStringByKey("ABSOLUTE_PATH") + "/" + YM + "/" + fileName + ".sql";
            // mkdir creates only the last level, so the ABSOLUTE_PATH directory must already exist
            // for the month folder to be made.
            File yMFile = new File(yM);
            if (!yMFile.exists()) {
                yMFile.mkdir();
            }

            // The URL mirrors the disk path under VIRTUAL_PATH, using the same folder and file
            // name.
            String url = PropertiesUtil.getStringByKey("VIRTUAL_PATH") + "/" + YM + "/" + fileName + ".sql";

            // 设置导出path的指令
            String processStr = "mysqldump --no-defaults -u" + db.getUsername() + " -p" + db.getPassword() + " " + db.getDbn() + " > " + path;
            try {
                StringBuffer sb = new StringBuffer();
                insertAndWrap(sb, PropertiesUtil.getStringByKey("BAT_ECHO_ON"));
                insertAndWrap(sb, PropertiesUtil.getStringByKey("BAT_D"));
                insertAndWrap(sb, PropertiesUtil.getStringByKey("BAT_CD_MYSQL"));
                insertAndWrap(sb, processStr);
                try {
                    FileUtils.writeStringToFile(new File(PropertiesUtil.getStringByKey("BAT_SAVE_BAT")), sb.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Not awaited; the record below is inserted as soon as the script is started.
                Runtime.getRuntime().exec(PropertiesUtil.getStringByKey("BAT_SAVE_BAT"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The row is written whether or not the dump produced a file, since exec errors are
            // caught above and the process is not checked.
            backups.setPath(path);
            backups.setInsDate(new Date());
            backups.setType(1);
            backups.setUrl(url);
            mapper.insert(backups);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 手动备份方法
     * @throws SQLException 
     */
    public int backupData() throws SQLException {
        // Returns 0 without dumping when the file or directory named by DB_BACKUP_PATH is missing;
        // the rest of the method does not use that path.
        String mysqlBinPath=PropertiesUtil.getStringByKey("DB_BACKUP_PATH");
        File dbFile=new File(mysqlBinPath);
        if(!dbFile.exists()) {
            return 0;
        }
        try {
            MtaBackups backups = new MtaBackups();
            // 获取存储备份文件的数据库信息
            MtaDb db = getDB();
            // 获得当前日期
            Date now = new Date();
            // 年月日
            String YM = DateUtil.fmtYMDate(now);
            // 文件名
            String fileName = DateUtil.fmtYMDHMSDate(now);

            // 保存到本地磁盘的框架路径
            String yM = PropertiesUtil.getStringByKey("ABSOLUTE_PATH") + "/" + YM + "/";
            // 文件绝对路径
            String path = PropertiesUtil.getStringByKey("ABSOLUTE_PATH") + "/" + YM + "/" + fileName + ".sql";
            File yMFile = new File(yM);
            if (!yMFile.exists()) {
                // Creates only the last directory level, as in autoBackups.
                yMFile.mkdir();
            }

            String url = PropertiesUtil.getStringByKey("VIRTUAL_PATH") + "/" + YM + "/" + fileName + ".sql";

            // 设置导出path的指令
            String processStr = "mysqldump --no-defaults -u" + db.getUsername() + " -p" + db.getPassword() + " " + db.getDbn() + " > " + path;
            try {
                StringBuffer sb = new StringBuffer();
                insertAndWrap(sb, PropertiesUtil.getStringByKey("BAT_ECHO_ON"));
                insertAndWrap(sb, PropertiesUtil.getStringByKey("BAT_D"));
                insertAndWrap(sb, PropertiesUtil.getStringByKey("BAT_CD_MYSQL"));
                insertAndWrap(sb, processStr);
                try {
                    FileUtils.writeStringToFile(new File(PropertiesUtil.getStringByKey("BAT_SAVE_BAT")), sb.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Started and not awaited, so the insert below can happen before the dump file is
                // complete.
                Runtime.getRuntime().exec(PropertiesUtil.getStringByKey("BAT_SAVE_BAT"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            backups.setPath(path);
            backups.setInsDate(new Date());
            backups.setType(1);
            backups.setUrl(url);
            // Unlike autoBackups, this records the session user, so it needs a logged-in request.
            backups.setInsUser(getSessionUser().getUserid());
            // Returns the mapper's insert count; any exception, including a missing session user,
            // is printed and gives 0.
            return mapper.insert(backups);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * stringbuffer追加换行
     * 
     * @param sb
     * @param str
     */

    public void insertAndWrap(StringBuffer sb, String str) {
        // CRLF endings match the batch-file line format the generated scripts use.
        sb.append(str);
        sb.append("\r\n");
    }

    /**
     * 取原文件扩展名(仅保留字母和数字)
     * 
     * @param originalFilename
     * @return String
     */
    private static String extensionOf(String originalFilename) {
        // Everything from the last dot on is kept, then letters and digits are kept after it:
        // report.s!ql gives .s!ql, then s!ql, then .sql, and a.b.tar gives .tar. With no dot,
        // lastIndexOf returns -1 and substring(-1) throws StringIndexOutOfBoundsException; a
        // trailing dot gives just a dot.
        String ext = originalFilename.substring(originalFilename.lastIndexOf("."));
        return "." + ext.substring(1).replaceAll("[^A-Za-z0-9]", "");
    }
}
