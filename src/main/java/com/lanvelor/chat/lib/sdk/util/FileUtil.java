/*
 * Reads and writes files on the device and in the Android assets, returning null, false or -1 on
 * failure instead of throwing. Java-serialized objects go through writeObject and readObject, and
 * text goes through writeFile, readFile and readAssetsFile, which all decode text via
 * streamToString. Assets can be probed by length and by head bytes, or copied to disk. Every
 * stream opened here is released through the two close helpers in a finally block, so a failed
 * operation never leaves a stream open, and close errors are ignored.
 */
package com.lanvelor.chat.lib.sdk.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import com.lanvelor.chat.lib.core.log.Logger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

/**
 * <p>file operations</p>
 */
public class FileUtil
{
    /**
     * Flushes before closing so buffered bytes reach the file; a null stream or any failure during
     * flush or close is ignored.
     */
    public static void close(OutputStream os)
    {
        try
        {
            if (null != os)
            {
                os.flush();
                os.close();
            }
        }
        catch(Throwable ex)
        {

        }
    }

    /**
     * Any failure while closing is ignored, so callers can call this from a finally block without
     * a nested try.
     */
    public static void close(InputStream is)
    {
        try
        {
            if (null != is)
            {
                is.close();
            }
        }
        catch(Throwable ex)
        {

        }
    }

    /**
     * <p>Write object to file, Make sure the class object is implements Serializable</p>
     * @param filePath File path
     * @param obj Object to store
     * @param <T> <p>类型</p>
     */
    public static <T> void writeObject(String filePath, T obj)
    {
        OutputStream fos = null;
        ObjectOutputStream oos = null;

        // Missing parent directories are created first; a bare file name has no parent, hence the
        // null check.
        File file = new File(filePath);

        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists())
        {
            parentFile.mkdirs();
        }

        // Any failure, including a non-Serializable object, is printed and swallowed, so the
        // caller cannot tell whether the file was written and a partly written file may remain.
        try
        {
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);
            oos.flush();
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            // Closing the object stream also closes the file stream beneath it, so the second
            // close is a harmless repeat.
            close(oos);
            close(fos);
        }
    }

    /**
     * <p>Read object from file. Make sure the class object is implements Serializable</p>
     * @param filePath File path
     * @param type <p>对象类型</p>
     * @return Object
     */
    public static <T> T readObject(String filePath, Class<T> type)
    {
        T obj = null;

        ObjectInputStream ois = null;
        FileInputStream fis = null;

        File file = new File(filePath);
        // Returns null both when the file is absent and, below, when deserialization fails, so
        // callers cannot tell the two apart.
        if (!file.exists())
        {
            return obj;
        }

        try
        {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            // The cast is unchecked and the type argument is not consulted, so a stored object of
            // another class fails only where the caller uses the result.
            obj = (T) ois.readObject();
        }
        catch(Throwable ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            close(ois);
            close(fis);
        }

        return obj;
    }

    /**
     * <p>read file</p>
     * @param filePath File path
     * @return File content of string
     */
    public static String readFile(String filePath)
    {
        String content = null;

        File file = new File(filePath);
        // Null for a missing file; an unreadable file yields whatever text was read before the
        // error.
        if (!file.exists())
        {
            return content;
        }

        InputStream is = null;

        try
        {
            is = new FileInputStream(file);
            content = streamToString(is);
        }
        catch(Throwable ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            close(is);
        }

        return content;
    }

    /**
     * <p>比较本地文件与assets目录下文件的头部字节是否一致</p>
     * @param context Context
     * @param assetsPath assets目录下的文件路径
     * @param filepath 本地文件路径
     * @param len 比较的字节数
     * @return 头部字节是否一致
     */
    public static boolean cmpFileAndAssetsFileByHeadByte(Context context, String assetsPath, String filepath, int len)
    {
        // Returns true only when a single read from each source yields the same count and the
        // first len bytes match.
        InputStream is = null;
        InputStream fis = null;

        if (null == filepath || filepath.trim().length() == 0)
        {
            return false;
        }

        File file = new File(filepath);
        if (!file.exists())
        {
            return false;
        }

        try
        {
            fis = new FileInputStream(filepath);

            is = context.getResources().getAssets().open(assetsPath);

            byte[] bytesOfAssetsFile = new byte[len];
            byte[] bytesOfPathFile = new byte[len];

            int lenOfAssetsFile = is.read(bytesOfAssetsFile);
            // Each side is read with one read call, so the counts reflect what one call delivered.
            // For example, with len 4 and a local file holding 2 bytes, the counts are 4 and 2 and
            // the result is false.
            int lenOfPathFile = fis.read(bytesOfPathFile);

            if (lenOfAssetsFile == lenOfPathFile)
            {
                // Positions past the counts are still zero in both buffers, so they compare equal.
                for (int i = 0; i < len; i++)
                {
                    if (bytesOfAssetsFile[i] != bytesOfPathFile[i])
                    {
                        return false;
                    }
                }

                return true;
            }
            else
            {
                return false;
            }
        }
        catch (Exception ex)
        {
            // A missing asset or a failed file open ends here and is treated as a mismatch.
            Logger.log("cmpAssets err: " + assetsPath + " -> " + ex.getMessage());
            return false;
        }
        finally
        {
            close(fis);
            close(is);
        }
    }

    /**
     * <p>复制输入流到指定路径的文件</p>
     * @param is 输入流
     * @param filePath 目标文件路径
     */
    public static void copyFile(InputStream is, String filePath)
    {
        // The caller's input stream is consumed and closed here, so it must not be reused
        // afterwards.
        Logger.log("copy stream to " + filePath);

        FileOutputStream fos = null;

        try
        {
            File file = new File(filePath);

            // An existing target is deleted and recreated, so stale longer content is not left
            // past the new end.
            if (file.exists())
            {
                file.delete();
            }

            File parentFile = file.getParentFile();
            if (!parentFile.exists())
            {
                parentFile.mkdirs();
            }

            file.createNewFile();

            fos = new FileOutputStream(filePath);

            byte[] buffer = new byte[1024];
            int len;
            // Copying stops on end of stream, which read reports as -1.
            while ((len = is.read(buffer, 0, 1024)) > 0)
            {
                fos.write(buffer, 0, len);
            }
        }
        catch (Exception e)
        {
            // Errors are only printed, so a failed copy can leave a partial or empty file behind.
            e.printStackTrace();
        }
        finally
        {
            close(fos);
            close(is);
        }
    }

    /**
     * Reads one byte at a time, which is slow for large files, and does not close the stream;
     * callers close it. On a read error the bytes gathered so far are still returned.
     */
    private static String streamToString(InputStream inputStream)
    {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try
        {
            int c;
            while ((c = inputStream.read())!= -1)
            {
                outputStream.write(c);
            }
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
        }

        // Bytes are decoded with the platform default charset, while writeFile encodes as UTF-8.
        String string = outputStream.toString();

        return string;
    }

    /**
     * <p>读取Asset目录下的文件为字符串形式</p>
     * @param context Context
     * @param fileName 文件名
     * @return 文件字符串
     */
    public static String readAssetsFile(Context context, String fileName)
    {
        // Returns null for a null context or when the asset cannot be opened or read.
        String s = null;

        if (null != context)
        {
            InputStream is = null;

            try {
                is = context.getResources().getAssets().open(fileName);

                if (null != is) {
                    s = streamToString(is);
                }

            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                close(is);
            }
        }

        return s;
    }

    /**
     * <p>读取apk文件中，assets目录下的的文件内容</p>
     * @param apkPath apk文件路径
     * @param filename 文件名
     * @return 文件字符串
     */
    public static String readAssetsFile(String apkPath, String filename) {
        AssetManager assetManager = null;

        try {
            // AssetManager has no public constructor, so it is created by reflection and the APK
            // is attached through the hidden addAssetPath method; files can then be opened from
            // that package's assets.
            assetManager = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, apkPath);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // If only the addAssetPath call failed, the manager exists but holds no package, so the
        // open below fails and null is returned.
        if (null != assetManager) {
            InputStream is = null;

            try {
                is = assetManager.open(filename);

                if (null == is) {
                    return null;
                }

                return streamToString(is);

            } catch (Exception e) {
                e.printStackTrace();
                return null;

            } finally {
                close(is);
            }
        }

        return null;
    }

    /**
     * <p>获取指定assets目录下的文件长度</p>
     * @param context Context
     * @param fileName 文件名
     * @return 文件长度
     */
    public static long getAssetsFileLen(Context context, String fileName) {
        // -1 signals failure; openFd throws for missing assets and for assets stored compressed in
        // the package.
        long len = -1;

        try {
            AssetFileDescriptor afd = context.getResources().getAssets().openFd(fileName);
            if (null == afd) {
                len = 0;
            }
            else {
                len = afd.getLength();
                // The descriptor is closed only after its length is read; if getLength throws, it
                // stays open.
                afd.close();
            }

        } catch (Exception e) {
            Logger.log("assetsLen err: " + fileName + " -> " + e.getMessage());
        }

        return len;
    }

    /**
     * <p>Check whether the asset contains the file</p>
     * @param context Context
     * @param fileName 文件名
     * @return 文件是否存在assets目录
     */
    public static boolean hasAssetsFile(Context context, String fileName)
    {
        // Existence is tested by opening the asset; any failure, including a null context, counts
        // as absent.
        try
        {
            InputStream is = context.getResources().getAssets().open(fileName);
            is.close();
            return true;
        }
        catch (Exception ex)
        {
            return false;
        }
    }

    /**
     * <p>复制文件到指定路径</p>
     * @param context Context
     * @param assetSrcPath assets目录下的源文件路径
     * @param targetFilePath 目标文件
     * @return 是否复制成功
     */
    public static boolean copyFromAssets(Context context, String assetSrcPath, String targetFilePath)
    {
        boolean bSuccess = false;
        InputStream is = null;
        OutputStream os = null;

        try
        {
            is = context.getResources().getAssets().open(assetSrcPath);

            // An existing target is deleted first so the copy fully replaces it.
            if (null != is)
            {
                File file = new File(targetFilePath);

                if (file.exists())
                {
                    file.delete();
                }

                // getParentFile is null for a bare file name, which throws here and ends as a
                // false result.
                File parentFile = file.getParentFile();
                if (!parentFile.exists())
                {
                    file.getParentFile().mkdirs();
                }

                os = new BufferedOutputStream(new FileOutputStream(targetFilePath));

                byte[] buffer = new byte[8192];
                int len;
                while ((len = is.read(buffer)) != -1)
                {
                    os.write(buffer, 0, len);
                }

                // Success is set only after the whole asset has been copied; errors while closing
                // in finally do not change it.
                bSuccess = true;
            }
        }
        catch (Exception e)
        {

        }
        finally
        {
            close(os);
            close(is);
        }

        return bSuccess;
    }

    /**
     * <p>写字符串到文件</p>
     * @param filePath 文件路径
     * @param content 文件内容
     */
    public static void writeFile(String filePath, String content)
    {
        try
        {
            File file = new File(filePath);

            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists())
            {
                parentFile.mkdirs();
            }

            if (file.exists())
            {
                file.delete();
            }

            OutputStream os = new FileOutputStream(file);
            // Content is always encoded as UTF-8. A null content throws a NullPointerException,
            // which is caught and printed after the stream is closed.
            try
            {
                os.write(content.getBytes("UTF-8"));
                os.flush();
            }
            finally
            {
                os.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
