/*
 * File helpers: choosing a cache or storage directory, creating paths and files, copying single
 * files or whole folders, reading a file into memory, formatting byte sizes and checking names for
 * video extensions. Most methods catch exceptions, print the stack trace and carry on. Failures
 * therefore show up as a returned path, null or an unchanged file system rather than as a thrown
 * error. copyFile, saveFile and makeFilePath join directory and name by plain concatenation, so
 * callers pass directory paths that end with a separator.
 */
package com.lannero.slumber.android.util;

import android.os.Environment;
import android.text.TextUtils;

import com.lannero.slumber.android.MyApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.NumberFormat;

public class FileUtils {

    public static final String TYPE_MP4 = "mp4";
    private static final String TYPE_MKV = "mkv";
    private static final String TYPE_WEBM = "webm";
    private static final String TYPE_WMV = "wmv";
    private static final String TYPE_AVI = "avi";
    private static final String TYPE_FLV = "flv";
    private static final String TYPE_3GP = "3gp";
    private static final String TYPE_TS = "ts";
    private static final String TYPE_M3U8 = "m3u8";
    private static final String TYPE_MOV = "mov";
    private static final String TYPE_MPG = "mpg";

    /**
     * 取SD卡路径
     **/
    public static String getDiskCacheDir() {
        // External cache is used only when storage is mounted and both the app instance and its
        // external cache dir exist; otherwise the internal cache dir is returned.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && MyApp.instance != null
                && MyApp.instance.getExternalCacheDir() != null) {
            return MyApp.instance.getExternalCacheDir().getPath();
        } else {
            return MyApp.instance.getCacheDir().getPath();
        }
    }

    /**
     * 获取存储卡绝对路径
     */
    public static File getExternalStorageDirectory() {
        // Falls back to the app's internal cache dir when external storage is not mounted, so the
        // result may be a private directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            return Environment.getExternalStorageDirectory();
        } else {
            return MyApp.instance.getCacheDir();
        }
    }

    /**
     * filePath is joined directly to fileName. For example, "/a/b/" plus "c.txt" gives /a/b/c.txt,
     * while "/a/b" gives /a/bc.txt. If file creation fails, the error is printed and the File is
     * still returned.
     */
    public static File makeFilePath(String filePath, String fileName) {
        File file = null;
        makeRootDirectory(filePath);
        try {
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return file;
    }

    /**
     * mkdirs also creates any missing parent directories; a failure is only printed.
     */
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 判断文件是否存在
     */
    public static boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {

            return false;
        }

        return true;
    }

    /**
     * 复制单个文件
     *
     * @param oldPath  String 原文件路径 如：c:/fqf.txt
     * @param newPath  String 复制后路径 如：f:/fqf.txt
     * @return String 复制后的文件路径
     */
    public static String copyFile(String oldPath, String newPath) {
        String currentFilePath = "";
        try {
            int byteread = 0;
            File oldfile = new File(oldPath);
            currentFilePath = newPath + oldfile.getName();
            File filepath = new File(newPath);
            if (!filepath.exists()) {
                filepath.mkdir();
            }
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(currentFilePath);
                byte[] buffer = new byte[1444];
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                fs.close();
                inStream.close();
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
        return currentFilePath;

    }


    /**
     * Works like copyFile but takes a File and skips the existence check. A missing source is
     * caught and printed, and the target path is still returned.
     */
    public static String saveFile(File file, String newPath) {
        String currentFilePath = "";
        try {
            currentFilePath = newPath + file.getName();
            File filepath = new File(newPath);
            if (!filepath.exists()) {
                filepath.mkdir();
            }

            InputStream inStream = new FileInputStream(file.getAbsolutePath()); //读入原文件
            FileOutputStream fs = new FileOutputStream(currentFilePath);
            byte[] buffer = new byte[1444];
            int byteread = 0;
            while ((byteread = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);
            }
            fs.close();
            inStream.close();

        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
        return currentFilePath;
    }


    /**
     * 复制整个文件夹内容
     *
     * @param oldPath String 原文件路径 如：c:/fqf
     * @param newPath String 复制后路径 如：f:/fqf/ff
     */
    public static void copyFolder(String oldPath, String newPath) {

        try {
            (new File(newPath)).mkdirs(); //如果文件夹不存在 则建立新文件夹
            File dir = new File(oldPath);
            String[] file = dir.list();
            File temp = null;
            for (int i = 0; i < file.length; i++) {
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + file[i]);
                } else {
                    temp = new File(oldPath + File.separator + file[i]);
                }

                if (temp.isFile()) {
                    FileInputStream input = new FileInputStream(temp);
                    FileOutputStream output = new FileOutputStream(newPath + "/" +
                            temp.getName());
                    byte[] b = new byte[1024 * 5];
                    int len;
                    while ((len = input.read(b)) != -1) {
                        output.write(b, 0, len);
                    }
                    output.flush();
                    output.close();
                    input.close();
                }
                if (temp.isDirectory()) { //如果是子文件夹
                    copyFolder(oldPath + "/" + file[i], newPath + "/" + file[i]);
                }
            }
        } catch (Exception e) {
            System.out.println("复制整个文件夹内容操作出错");
            e.printStackTrace();

        }
    }

    /**
     * The comparisons are strictly greater, so exactly 1024 stays in B. For example, 1536 gives
     * 1.5 KB, while 1048576 is not above 1024*1024 and prints as 1,024 KB in an English locale.
     */
    public static String getFileSize(Number size) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(2);
        double tempSize = size.doubleValue();
        if (tempSize > 1024 * 1024) {
            tempSize /= 1024 * 1024;
            return format.format(tempSize) + " MB";
        } else if (tempSize > 1024) {
            tempSize /= 1024;
            return format.format(tempSize) + " KB";
        } else {
            return format.format(tempSize) + " B";
        }
    }

    /**
     * Maps the whole file read-only, then copies it into an array sized from the channel. Returns
     * null if opening or mapping throws an IOException.
     */
    public static byte[] toByteArray(String filename) {
        FileChannel fc = null;
        byte[] data = null;
        try {
            RandomAccessFile rf = new RandomAccessFile(filename, "r");
            fc = rf.getChannel();
            MappedByteBuffer byteBuffer = fc.map(FileChannel.MapMode.READ_ONLY, 0,
                    fc.size()).load();
            System.out.println(byteBuffer.isLoaded());
            data = new byte[(int) fc.size()];
            if (byteBuffer.remaining() > 0) {
                byteBuffer.get(data, 0, byteBuffer.remaining());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fc != null) {
                try {
                    fc.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * 根据路径获取文件
     *
     * @param filePath 路径
     * @param fileName 文件名
     */
    public static File getFilePath(String filePath, String fileName) {
        makeRootDirectory(filePath);
        File file = null;
        try {
            file = new File(filePath + File.separator + fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * The test is case-insensitive and checks only the ending, with no dot required, so both
     * "clip.MP4" and "shortcuts" match.
     */
    public static boolean isVideo(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        String temp = fileName.toLowerCase();

        if (temp.endsWith(TYPE_MP4) || temp.endsWith(TYPE_MKV)
                || temp.endsWith(TYPE_WEBM) || temp.endsWith(TYPE_WMV)
                || temp.endsWith(TYPE_AVI) || temp.endsWith(TYPE_FLV)
                || temp.endsWith(TYPE_3GP) || temp.endsWith(TYPE_TS)
                || temp.endsWith(TYPE_M3U8) || temp.endsWith(TYPE_MOV)
                || temp.endsWith(TYPE_MPG)) {
            return true;
        } else {
            return false;
        }
    }
}
