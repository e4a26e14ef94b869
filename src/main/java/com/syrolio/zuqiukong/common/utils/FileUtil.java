/*
 * Finds and prepares storage folders and writes Bitmaps as JPEG files for camera and sharing use.
 * setMkdir and getPath check external storage on each call and fall back to the app cache
 * directory. The other methods rely on sdState and path, read once when the class loads, and touch
 * no disk when that snapshot was not mounted. saveBitmap keeps a single fixed-name file by
 * emptying its folder first, while saveBitmapNotClear adds a new UUID-named file on each call.
 */
package com.syrolio.zuqiukong.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class FileUtil {
    /**
     * Read once at class initialisation and never refreshed, so the methods that use these fields
     * do not notice storage that is mounted or removed later.
     */
    private static String sdState = Environment.getExternalStorageState();
    private static String path = Environment.getExternalStorageDirectory().toString();
    public static boolean checkSDCard() {
        return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * 创建文件夹
     */
    public static String setMkdir(Context context) {
        // Uses the zuqiukong folder on external storage when it is mounted, otherwise under the
        // cache directory, creates it if needed, and returns its path whether or not mkdirs
        // succeeds.
        String    filePath  ;
        if (checkSDCard()) {

            filePath = Environment.getExternalStorageDirectory() + File.separator
                    + "zuqiukong";

        }else {

            filePath = context.getCacheDir().getAbsolutePath() + File.separator + "zuqiukong";
        }

        File file = new File(filePath);
        if (!file.exists()) {
            boolean b = file.mkdirs();
            Log.e("file" ,"文件不存在  创建文件    "+b);
        }else {
            Log.e("file" ,"文件存在");
        }
        return filePath;
    }

    /**
     * 根据图片地址生成本地文件路径
     */
    public static String getPath(Context context , String url ) throws IOException {
        // The file name is the text after the last '/' of the URL, so a URL ending in '/' yields
        // the folder path plus a trailing separator.
        return setMkdir(context) + File.separator + url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Returns a new UUID-based .jpg path under zuqiukong/tempCamera after making sure the folder
     * exists; when storage was not mounted at class load, only the bare UUID, with no folder or
     * extension, is returned.
     */
    public static String getRandomImagePath() {
        // 如果存在SD卡
        String imageName = UUID.randomUUID().toString() ;
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(path+"/zuqiukong/tempCamera/");
            if (!file.exists()) {
                file.mkdirs();
            }
            // Only builds a File object; no file is created on disk.
            new File(file, imageName + ".jpg");
            imageName = path+"/zuqiukong/tempCamera/"+imageName + ".jpg";
        }
        return imageName;
    }


    /**
     * Writes the bitmap to tempShare1/bitmap/temp.jpg at JPEG quality 40 and returns that path;
     * returns "temp" when storage was not mounted at class load.
     */
    public static String saveBitmap(Bitmap bitmap)
    {
        String imageName = "temp";
        // 如果存在SD卡
        if (sdState.equals(Environment.MEDIA_MOUNTED))
        {
            File file = new File(path+"/tempShare1/bitmap");
            if (!file.exists())
            {
                file.mkdirs();
            }else {
                try {
                    // Emptying the folder first leaves at most the one fixed-name file; errors
                    // during deletion are ignored.
                    if (file.listFiles().length > 0) {
                        //清空目录下的文件
                        File[] listFiles = file.listFiles();
                        for (File temapFile : listFiles) {
                            temapFile.delete();
                        }
                    }
                }catch (Exception e){

                }
            }
            // 固定文件名，保存到SD卡/tempShare1/bitmap
            File PicName = new File(file, imageName + ".jpg");
            // imageName holds the full path from here on, so the method returns this path even
            // when the write threw.
            imageName = path+"/tempShare1/bitmap/"+imageName + ".jpg";
            FileOutputStream fos = null;
            try
            {

                if (!PicName.exists()) {
                    PicName.createNewFile();
                }
                fos=new FileOutputStream(PicName);
                // 按扩展名选择格式，质量40
                if(PicName.getName().endsWith(".png")){
                    bitmap.compress(Bitmap.CompressFormat.PNG, 40, fos);
                }else if(PicName.getName().endsWith(".jpg")){
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fos);
                }
                return imageName;
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();

            }
            catch (IOException e)
            {
                e.printStackTrace();

            }
            finally
            {

                // Flush and close sit in separate try blocks so a failed flush still closes the
                // stream; if the stream was never opened, the null access is caught and printed.
                try {

                    fos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {

                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }



        return imageName;
    }

    /**
     * Same write steps at JPEG quality 70, but each call adds a new UUID-named file to
     * zuqiukong/tempCamera and keeps the earlier ones; the path is returned even if writing
     * failed.
     */
    public static String saveBitmapNotClear(Bitmap bitmap)
    {
        String imageName = "temp";
        // 如果存在SD卡
        if (sdState.equals(Environment.MEDIA_MOUNTED))
        {
            File file = new File(path+"/zuqiukong/tempCamera/");
            if (!file.exists())
            {
                file.mkdirs();
            }
            // 用随机UUID作为文件名，不同名字的文件，防止被覆盖
            // 保存到SD卡/zuqiukong/tempCamera
            UUID uuid = UUID.randomUUID();
            File PicName = new File(file, uuid.toString() + ".jpg");
            imageName = PicName.getPath();
            FileOutputStream fos = null;
            try
            {

                if (!PicName.exists()) {
                    PicName.createNewFile();
                }
                fos=new FileOutputStream(PicName);
                // 按扩展名选择格式，质量70
                if(PicName.getName().endsWith(".png")){
                    bitmap.compress(Bitmap.CompressFormat.PNG, 70, fos);
                }else if(PicName.getName().endsWith(".jpg")){
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                }

            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();

            }
            catch (IOException e)
            {
                e.printStackTrace();

            }
            finally
            {
                try {

                    fos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {

                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
        return imageName;
    }

}
