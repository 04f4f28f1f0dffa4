/*
 * Extracts every file entry of the zip archive at zipPath into a target location and reports the
 * outcome as a boolean. Each output path is built by joining respath and the entry name as plain
 * strings, then checked against a canonical base directory. File entries are streamed through a
 * 4096-byte buffer. Any exception stops extraction and returns false, and the finally block closes
 * the stream.
 */
package com.lanveria.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * zip解压工具类
 * 
 */
public class ZipUtil {

    /**
     * 解压zip
     * 
     * @param zipPath
     *            zip包路径
     * @param respath
     *            解压路径
     * @return boolean 解压结果
     */
    public static boolean Unzip(String zipPath, String respath) {
        ZipInputStream zis = null;
        try {
            int BUFFER = 4096;
            String strEntry; // 保存每个zip的条目名称
            BufferedOutputStream dest = null; // 缓冲输出流
            FileInputStream fis = new FileInputStream(zipPath);
            zis = new ZipInputStream(new BufferedInputStream(fis));
            ZipEntry entry; // 每个zip条目的实例
            File baseDir = new File(respath);
            // Entries are joined to respath as strings, so a respath that does not end in a
            // separator is a file-name prefix, not a directory. For "/sdcard/x" and entry "a.txt"
            // the output is "/sdcard/xa.txt", so the base becomes the parent "/sdcard".
            if (respath.length() > 0 && !respath.endsWith("/") && !respath.endsWith(File.separator)) {
                baseDir = baseDir.getAbsoluteFile().getParentFile();
            }
            String basePath = baseDir.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            while ((entry = zis.getNextEntry()) != null) {
                int count;
                byte data[] = new byte[BUFFER];
                strEntry = entry.getName();

                File outentry = new File(respath + strEntry);
                // An entry whose canonical output path falls outside the base directory is skipped
                // and not written.
                if (!outentry.getCanonicalPath().startsWith(basePath)) {
                    continue;
                }
                File outdir = new File(outentry.getParent());
                // Directory entries write nothing; folders are created on demand from each file's
                // parent path.
                if (entry.isDirectory() == false) {
                    if (!outdir.exists()) {
                        outdir.mkdirs();
                    }

                    FileOutputStream fos = new FileOutputStream(outentry);
                    dest = new BufferedOutputStream(fos, BUFFER);
                    while ((count = zis.read(data, 0, BUFFER)) != -1) {
                        dest.write(data, 0, count);
                    }
                    dest.flush();
                    dest.close();
                }
            }
            zis.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (zis != null) {
                    zis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
