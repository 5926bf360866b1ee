/*
 * Reads, writes, copies, renames, deletes and shares files, mostly in the app's internal files
 * directory, and maps image files to media-store content URIs. Names given to readSqliteData (when
 * not on the SD card), deleteSqliteData, shareSqliteData and renameFile are resolved inside
 * getFilesDir(), so they are plain file names, not paths. saveSqliteData appends ".class" to the
 * name it is given, so any later read, rename, delete or share of that file must use the suffixed
 * name. Several methods call createNewFile before opening, so a missing file becomes an empty one
 * instead of an error.
 */
package com.dalriren.ixnolor.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    private static String TAG="FileUtil";
    /**
     * 将文件复制到内部存储
     * @param context
     * @param path
     * @return
     */
    public  static File copyFileToLocal(Context context,String path){
        FileOutputStream fos = null;
        FileInputStream fis = null;
        try {
            File file=new File(path);
            // A missing source returns null before anything is created in internal storage.
            if(!file.exists()){
                return null;
            }
            Log.e("copyFileToLocal",file.getName());
            // The copy keeps the source's name, so a later source with the same name replaces the
            // earlier copy.
            File newFile=new File(context.getFilesDir(),file.getName());
            newFile.createNewFile();
            // MODE_PRIVATE replaces any existing content of that name, so copying twice gives one
            // copy.
            fos = context.openFileOutput(file.getName(), Context.MODE_PRIVATE);
            fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];

            // 循环读取内容
            int len = -1;
            // Each chunk is also decoded with the platform charset, but only for logging; the
            // bytes written are the raw buffer, so binary files copy unchanged.
            while ((len = fis.read(buffer)) != -1){
                String s = new String(buffer, 0, len);
                fos.write(buffer, 0, len);
                Log.e("readSqliteData", s);
            }

            // 刷新缓冲区
            fos.flush();

            fis.close();
            fos.close();
            return newFile;
        } catch (IOException e) {
            Log.d("saveSqliteData", "files err:" + e.getMessage());
            return null;
        } finally {
            try {
                if (fos != null){
                    fos.close();
                }
                if (fis != null){
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 通过文件的绝对路径得到URI
     * @param pContext
     * @param imageFile
     * @return
     */
    public static Uri getImageContentUri(Context pContext,File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Finds the media row whose DATA column equals this absolute path; the path has to match
        // the stored value exactly.
        Cursor cursor = pContext.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA+"=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            try {
                int id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                return Uri.withAppendedPath(baseUri, "" + id);
            } catch (Exception e) {
                // If reading the id fails, a new media row is inserted for the path; insert may
                // return null, and that is passed on to the caller.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return pContext.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } finally {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // With no matching row, a row is inserted only for a file that exists on disk;
            // otherwise the result is null.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return pContext.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * 读取内部存储下所有文件的文件名
     *
     * @param context 上下文
     * @return 文件列表
     */
    public static String[] readAllSqliteData(Context context) {
        // Returns names only, for the files directly under internal storage, as listed by
        // Context.fileList.
        return context.fileList();
    }

    /**
     * 读取内部存储下单个文件的内容
     *
     * @param context  上下文
     * @param fileName 文件名
     * @return 文件内容
     */
    public static String readSqliteData(Context context, String fileName,boolean isSdCard) {
        FileInputStream fis = null;

        // The bytes are decoded once at the end, so a character split across two reads stays
        // whole.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            Log.e("readSqliteData",Environment.getExternalStorageDirectory().getAbsolutePath());

            // With isSdCard true, fileName is used as a full path; otherwise it is a name inside
            // getFilesDir(). Either way createNewFile runs first, so a missing file reads as an
            // empty string instead of failing.
            if(isSdCard){
                File file=new File(fileName);
                file.createNewFile();
                fis = new FileInputStream(file);
            }else {
                new File(context.getFilesDir(), fileName).createNewFile();
                fis = context.openFileInput(fileName);
            }
            byte[] buffer = new byte[1024];

            // 循环读取内容
            int len = -1;
            while ((len = fis.read(buffer)) != -1){
                String s = new String(buffer, 0, len);
                bos.write(buffer, 0, len);
                Log.e("readSqliteData", s);
            }

            fis.close();
        } catch (IOException e) {
            Log.d("readSqliteData", "files err:" + e.getMessage());
        } finally {
            if (fis != null)
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        // Decodes with the platform default charset; after an I/O error it returns whatever was
        // read before the error, possibly an empty string.
        return bos.toString();
    }

    /**
     * 删除内部存储下的某个文件
     *
     * @param context  上下文
     * @param fileName 文件名
     * @return
     */
    public static boolean deleteSqliteData(Context context, String fileName) {
        // Returns false when the file does not exist or cannot be deleted.
        return context.deleteFile(fileName);
    }

    /**
     * 分享内部存储下的文件
     *
     * @param context  上下文
     * @param fileName 文件名
     */
    public static void shareSqliteData(Context context, String fileName) {
        File fileDir = context.getFilesDir();
        File sFile = new File(fileDir, fileName);
        try {
            // Creating the file first means a name that does not exist is shared as an empty file.
            sFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri uri = Uri.fromFile(sFile);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("*/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.welronix.jnrdsr.provider", sFile);
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The chooser intent has no FLAG_ACTIVITY_NEW_TASK, so context needs to be an Activity.
        context.startActivity(Intent.createChooser(shareIntent, "分享"));

    }

    /**
     * 将内容写入文件
     *
     * @param context  上下文
     * @param fileName 文件
     * @param content  内容
     * @return 带分享的文件
     */
    public static File saveSqliteData(Context context, String fileName, String content) {

        // Example: "notes" is written as "notes.class", and the returned File points at that
        // suffixed name.
        fileName= fileName + ".class";
        FileOutputStream fos = null;

        try {
            File newFile = new File(context.getFilesDir(), fileName);
            newFile.createNewFile();
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            // getBytes uses the platform default charset, the same one bos.toString() uses when
            // readSqliteData reads the file back.
            fos.write(content.getBytes());

            // 刷新缓冲区
            fos.flush();
            fos.close();

            return newFile;
        } catch (IOException e) {
            Log.d("saveSqliteData", "files err:" + e.getMessage());
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 根据路径名称修改文件名称
     *
     * @param context  上下文
     * @param path     文件路径
     * @param fileName 修改的文件名
     */
    public static boolean renameFile(Context context, String path, String fileName) {
        //如果传入参数为空
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(fileName)) {
            Log.e("file renameFile", "file path is null");
            return false;
        }

        // Both names resolve inside getFilesDir(); renameTo reports failure by returning false,
        // not by throwing.
        File defaultFile = new File(context.getFilesDir(), path);
        File renameFile = new File(context.getFilesDir(), fileName);

        if (defaultFile.exists()) {
            //修改文件名称
            return defaultFile.renameTo(renameFile);
        } else {
            return false;
        }

    }
}
