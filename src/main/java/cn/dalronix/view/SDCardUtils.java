/*
 * Stores, reads and deletes cached image files in a directory on external storage. saveImage and
 * readImage both return early when storage is not mounted, then build the same path from
 * getImageDir, which creates the directory when missing, and getFileName, which keeps only the
 * text after the last slash. Because both use that path, a name written by one is found by the
 * other. delFile walks a tree recursively and counts the files it removes.
 */
package cn.dalronix.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * SD卡的工具类
 */
public class SDCardUtils {

    /**
     * 保存通过网络获得的图片到SD卡里
     *
     * @param imageName 图片别名
     * @param data    保存的图的数据
     * @return 如果图片保存成功就返回true否则返回false
     */
    public static boolean saveImage(String imageName, byte[] data) {
        boolean result = false;
        if (isUseable() == false || imageName == null) {
            return result;
        }
        File file = new File(getImageDir(), getFileName(imageName));
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
            out.close();
            // result becomes true only after write, flush and close all succeed; a null data array
            // throws at write, which the catch absorbs, so false is returned.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // a failed write or flush still releases the file
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    // 判断SD卡是否可利用
    public static boolean isUseable() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    //得到SD卡里文件的真实保存路径
    public static String getImageDir() {
        File dir = new File(FlieUtils.SAVE_REAL_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return FlieUtils.SAVE_REAL_PATH;
    }

    /*
     * 下载到本地的图片名称都使用URL中文件名 /propic/abc.jpg -> abc.jpg
     */
    public static String getFileName(String url) {
        // lastIndexOf gives -1 when there is no slash, so the start index is 0 and the whole name
        // is kept, for example "abc.png" stays "abc.png".
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * 读取缓存图片
     *
     * @param imageName 图片别名
     * @return 图片的Bitmap对象
     */
    public static Bitmap readImage(String imageName) {
        if (isUseable() == false || imageName == null) {
            return null;
        }
        File file = new File(getImageDir(), getFileName(imageName));
        Bitmap bit = null;
        if (file.exists()) {
            try {
                // A missing file or undecodable contents leave the result null.
                bit = BitmapFactory.decodeFile(file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bit;
    }

    //删除文件或指定文件夹下的所有文件
    public static int delFile(File file) {
        // 如果是文件则直接删除
        if (file.isFile()) {
            file.delete();
            // Only regular files are deleted and counted, and the count is 1 even if delete fails;
            // directories, including the argument, are walked but left in place.
            return 1;
        }
        int fCount = 0;
        File[] files = file.listFiles();
        // 如果dir对应的文件不存在，则退出
        if (files == null) {
            return fCount;
        }
        for (File f : files) {
            fCount += delFile(f);
        }

        return fCount;
    }

}
