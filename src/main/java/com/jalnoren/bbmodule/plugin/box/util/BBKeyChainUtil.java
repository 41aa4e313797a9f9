/*
 * Process-wide string key/value store, kept in static fields and backed by one file. init records
 * the directory and file name, then either creates the file with a seed entry or parses the
 * existing file through PullBBUserDefaultService; resume re-reads the file. Each set or delete
 * rewrites the whole file from the in-memory BBKeyChainPo. The stream methods store file paths as
 * values: saveKeychainStream copies a file into a temp directory and records the copy's path, and
 * loadKeychainStream copies the recorded file out. Every accessor checks keyChainPo for null, so
 * before init they do nothing and return "" or false.
 */
package com.jalnoren.bbmodule.plugin.box.util;

import com.jalnoren.bbmodule.plugin.box.PluginBox;
import com.jalnoren.bbmodule.plugin.box.po.BBKeyChainPo;
import com.jalnoren.bbmodule.plugin.box.service.PullBBUserDefaultService;
import com.jalnoren.bbmodule.utils.SDCardUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.apache.commons.io.IOUtils;

/**
 * @FileName: BBKeyChainUtil
 * @Description: TODO(keychain工具)
 */
public class BBKeyChainUtil {
    /**
     * Public and static. It is null until init runs, and any code can replace it.
     */
    public static BBKeyChainPo keyChainPo;
    /**
     * Must end with a separator. Writes use dir + fileName, while init's read uses new File(dir,
     * fileName). For example, "/sd/x/" with "b.b" gives "/sd/x/b.b" both ways, but "/sd/x" gives
     * "/sd/xb.b" for writes.
     */
    private static String dir;
    private static String fileName;
    private static String rootNode = "keychain";

    /**
     * @param dir      路径
     * @param fileName 文件名称
     * @Title: init
     * @Description: TODO(加载方法)
     * @return void 返回类型
     */
    public static void init(String dir, String fileName) throws Exception {
        // Both fields are set before any I/O, so resume and the setters have a path even if the
        // file work below throws.
        BBKeyChainUtil.dir = dir;
        BBKeyChainUtil.fileName = fileName;

        if (!SDCardUtil.checkFileExist(dir, fileName)) {
            keyChainPo = new BBKeyChainPo();
            HashMap<String, String> infos = new HashMap<String, String>();
            // 初始化
            infos.put("bband_init", "0");
            keyChainPo.setInfos(infos);

            // Because keyChainPo is assigned before this write, a failure here still leaves an
            // in-memory store in place.
            FileOutputStream fos = new FileOutputStream(new File(dir + fileName));
            PullBBUserDefaultService.saveKeyChain(keyChainPo, fos);
        } else {
            FileInputStream fis = new FileInputStream(new File(dir, fileName));
            keyChainPo = PullBBUserDefaultService.getKeyChain(fis);
        }
    }

    /**
     * @Title: resume
     * @Description: TODO(恢复方法)
     * @return void 返回类型
     */
    public static void resume() throws Exception {
        // When the file is missing, nothing is reloaded and the current in-memory entries stay.
        if (SDCardUtil.checkFileExist(dir, fileName)) {
            FileInputStream fis = new FileInputStream(new File(dir, fileName));
            keyChainPo = PullBBUserDefaultService.getKeyChain(fis);
        }
    }

    /**
     * @Title: pause
     * @Description: TODO(暂停方法)
     * @return void 返回类型
     */
    public static void pause() throws Exception {

    }

    /**
     * @Title: destory
     * @Description: TODO(销毁方法)
     * @return void 返回类型
     */
    public static void destory() throws Exception {

    }

    /**
     * @param key   key
     * @param value value
     * @Title: setKeyChain
     * @Description: TODO(存储设置keychain)
     * @return void 返回类型
     */
    public static void setKeyChain(String key, String value) throws Exception {
        // A null or empty key skips the put, but the file is still rewritten with the unchanged
        // entries.
        if (keyChainPo != null) {
            if (key != null && !"".equals(key)) {
                keyChainPo.getInfos().put(key, value);
            }
            // The whole store is rewritten on every set, so its cost grows with the number of
            // entries.
            FileOutputStream fos = new FileOutputStream(new File(dir + fileName));
            PullBBUserDefaultService.saveKeyChain(keyChainPo, fos);
        }
    }

    /**
     * @param key key
     * @Title: getKeyChain
     * @Description: TODO(获取)
     * @return String 返回类型
     */
    public static String getKeyChain(String key) {
        // Stays "" when the store is unset or the key is null or empty; otherwise the map's value
        // for the key replaces it.
        String value = "";
        if (keyChainPo != null) {
            if (key != null && !"".equals(key)) {
                value = keyChainPo.getInfos().get(key);
            }
        }

        return value;
    }

    /**
     * @param key key
     * @Title: deleteKeyChain
     * @Description: TODO(删除)
     * @return boolean 返回类型
     */
    public static boolean deleteKeyChain(String key) {
        boolean result = false;

        if (keyChainPo != null) {
            if (key != null && !"".equals(key)) {
                // The entry is removed in memory first; a failed save is only printed, so memory
                // and file can then differ.
                keyChainPo.getInfos().remove(key);
                try {
                    PullBBUserDefaultService.saveKeyChain(keyChainPo, new FileOutputStream(new File(dir + fileName)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // True means only that the key was valid and the store was set, not that the key
                // existed or that the file was saved.
                result = true;
            }
        }

        return result;
    }

    /**
     * @param key key
     * @Title: containsKeyChain
     * @Description: TODO(是否存在键值为key的KeyChain)
     * @return boolean 返回类型
     */
    public static boolean containsKeyChain(String key) {
        boolean result = false;

        if (keyChainPo != null) {
            if (key != null && !"".equals(key)) {
                // Checks for the key rather than the value, so a key mapped to "" still counts as
                // present.
                result = keyChainPo.getInfos().containsKey(key);
            }
        }

        return result;
    }

    /**
     * @param key  key        path  地址
     * @Title: loadKeychainStream
     * @Description: TODO(加载流keychain)
     * @return boolean 返回类型
     */
    public static boolean loadKeychainStream(String key, String path) {
        // When the store is unset or the key is empty, srcPath is "", opening it fails, and the
        // method returns false.
        String srcPath = getKeyChain(key);
        if (srcPath != null) {
            try {
                FileInputStream fis = new FileInputStream(srcPath);
                FileOutputStream fos = new FileOutputStream(path);

                IOUtils.copy(fis, fos);
                fis.close();
                fos.close();
                // True is returned only after the copy and both closes complete without an
                // exception.
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }


    /**
     * @param key  key        path  地址
     * @Title: saveKeychainStream
     * @Description: TODO(保存流keychain)
     * @return boolean 返回类型
     */
    public static boolean saveKeychainStream(String key, String path) {

        // A null or empty path returns false without touching the store.
        if (path != null && !"".equals(path)) {
            try {
                FileInputStream fis = new FileInputStream(path);

                String jalnorenTempDir = SDCardUtil.getSDPATH() + PluginBox.JALNOREN_PATH + "bbtemp/";
                if (!SDCardUtil.checkDirExist(jalnorenTempDir)) {
                    SDCardUtil.createDir2SDCard(jalnorenTempDir);
                }
                // The extension is the text after the last dot of the whole path. For example,
                // "/sd/a/pic.png" gives "png".
                String[] srcPathArray = path.split("\\.");
                String extension = srcPathArray[srcPathArray.length - 1];

                // The name comes from the current milliseconds, so two saves with the same
                // extension in the same millisecond write to the same file.
                String tempPath = jalnorenTempDir + System.currentTimeMillis() + "." + extension;

                FileOutputStream fos = new FileOutputStream(tempPath);

                IOUtils.copy(fis, fos);
                fis.close();
                fos.close();
                // If the store is unset, setKeyChain does nothing, yet the copy remains and true
                // is still returned.
                setKeyChain(key, tempPath);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
