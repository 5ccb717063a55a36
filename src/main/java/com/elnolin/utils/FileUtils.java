package com.elnolin.utils;

import android.app.Application;

import com.elnolin.exception.BizException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Scanner;

import elnolin.core.R;

/**
 * 文件操作工具类
 */
public class FileUtils {

    /**
     * Deletes a file and directory.
     * <ul>
     * <li>A directory to be deleted does not have to be empty.</li>
     * </ul>
     * @param file  file or directory to delete, not null
     * @throws NullPointerException if the file is null
     */
    public static void forceDelete(File file) {
        // A missing path does nothing. Children are removed first because File.delete only removes
        // empty directories.
        if (file.exists()) {
            if (file.isDirectory()) {// 如果文件是目录,递归删除目录
                // 目录不为空,递归删除子目录或文件
                File[] files = file.listFiles();
                // listFiles returns null on an I/O error.
                if (files != null && files.length != 0) {
                    for (File f : files) {// 递归清空子目录
                        forceDelete(f);
                    }
                }
                file.delete();// 清空目录后删除目录
            } else {
                file.delete();
            }
        }
    }
	
	/**
	 * 检查是否存在文件
	 * @param fileRoot
	 * @param fileName
	 * @return
	 */
	public static boolean isExist(File fileRoot,String fileName){
		File file = new File(fileRoot,fileName);
		return file.exists(); 
	}

    /**
     * 将sourceFile文件从第n行开始，依次copy目标文件targetFile中
     *
     * @param sourceFile 源文件
     * @param targetFile 目标文件
     * @param fromLine   跳过的行数
     * @param application
     * @return 复制行数
     */
    public static int copyFileFromLine(File sourceFile, File targetFile, int fromLine, Application application) {
        Scanner reader = null;
        Writer writer = null;
        try {

            // cout counts every line read and num counts only copied lines. With fromLine 2 on a
            // 5-line file, lines 3 to 5 are copied and 3 is returned.
            int cout = 0, num = 0;
            // A missing source returns 0 without creating the target. An existing target is
            // overwritten.
            if (sourceFile.exists()) {
                // 读取文件
                reader = new Scanner(new InputStreamReader(new FileInputStream(sourceFile), "UTF-8"));
                // 写入
                writer = new OutputStreamWriter(new FileOutputStream(targetFile), "UTF-8");
                while (reader.hasNextLine()) {
                    String line = reader.nextLine();
                    cout++;
                    if (cout > fromLine) {
                        writer.write(line);
                        // Every copied line, the last included, ends with CRLF whatever the source
                        // used.
                        writer.write("\r\n");
                        num++;
                    }
                }
                writer.flush();
                return num;
            }
        } catch (IOException e) {
            // I/O failures become a BizException with a localized message. The finally block
            // closes both streams in every case.
            throw new BizException(application.getString(R.string.mobilecore_processdata_wrong), e);
        } finally {
            IOUtils.close(reader);
            IOUtils.close(writer);
        }
        return 0;
    }


}
