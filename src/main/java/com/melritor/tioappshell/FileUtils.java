/*
 * Static helpers for the app's own storage folders and for file downloads. The path, size and
 * clear methods each work on the internal files or cache folder, and also on the external one when
 * external storage is mounted or is not removable. Sizes are summed by the recursive getFolderSize
 * and turned into text by getFormatSize, and clearing goes through the recursive deleteLocalFile.
 * loadFile downloads a URL into a file named from that URL: it writes to a side file first,
 * reports progress and the outcome to a DownLoadFileListener, and polls the listener's stop flag
 * between chunks. Many methods catch exceptions, log them through LogUtils and carry on with a
 * fallback result.
 */
package com.melritor.tioappshell;

import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtils {

    /**
     * 获取内部存储文件目录 路径 /data/data/packagename/files
     * 外部存储/SDcard/Android/data/packagename/files
     *
     * @return
     */
    public static String getAppFilesPath() {
        String resultStr = "";
        File file = null;
        // External storage wins when it is mounted or built in. getExternalFilesDir returns null
        // when that storage is unavailable, so it is asked once more and then the internal
        // getFilesDir path is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            file = BaseApplication.getInstance().getExternalFilesDir(null);
            if (file == null) {
                file = BaseApplication.getInstance().getExternalFilesDir(null);
            }
            if (file != null) {
                resultStr = file.getAbsolutePath();
                return resultStr;
            }
        }
        file = BaseApplication.getInstance().getFilesDir();
        resultStr = file.getAbsolutePath();
        return resultStr;
    }

    /**
     * 内部存储 外部存储占用空间行事 包含格式
     *
     * @return
     */
    public static String getTotalFilesFormatSize() {
        // The internal folder is always counted. Any exception yields "0.0B", the same text
        // getFormatSize gives for a total of zero.
        try {
            long totalSize = 0;
            File file = BaseApplication.getInstance().getFilesDir();
            totalSize += FileUtils.getFolderSize(file);

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                    || !Environment.isExternalStorageRemovable()) {
                // The external folder is added only under the same mounted-or-not-removable test,
                // and a null folder is skipped.
                file = BaseApplication.getInstance().getExternalFilesDir(null);
                if (file != null) {
                    totalSize += getFolderSize(file);
                }
            }
            return FileUtils.getFormatSize(totalSize);
        } catch (Exception e) {
            LogUtils.ex(e);
        }
        return "0.0B";
    }

    /**
     * 清除内部存储 和外部存储文件
     */
    public static void clearAllFilesData() {
        // deleteLocalFile removes the folder itself after its contents. A null external folder
        // makes it throw inside its own try, so the error is only logged.
        File fileDir = BaseApplication.getInstance().getFilesDir();
        deleteLocalFile(fileDir);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                || !Environment.isExternalStorageRemovable()) {
            fileDir = BaseApplication.getInstance().getExternalFilesDir(null);
            deleteLocalFile(fileDir);
        }
    }

    /**
     * 获取清除 内部存储cache路径  /datadata/packagename/cache
     * 外部存储  /sdcard/android/data/packagename/cache
     *
     * @return
     */
    public static String getAppCachePath() {
        String resultStr = "";
        File file = null;
        // Same choice as getAppFilesPath, but for the cache folders.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            file = BaseApplication.getInstance().getExternalCacheDir();
            if (file == null) {
                file = BaseApplication.getInstance().getExternalCacheDir();
            }
            if (file != null) {
                resultStr = file.getAbsolutePath();
                return resultStr;
            }
        }
        file = BaseApplication.getInstance().getCacheDir();
        resultStr = file.getAbsolutePath();
        return resultStr;
    }

    /**
     * 内部存储 外部存储缓存空间行事 包含格式
     *
     * @return
     */
    public static String getTotalCacheFormatSize() {
        // Same summing as getTotalFilesFormatSize, over the internal and external cache folders.
        try {
            long totalSize = 0;
            File file = BaseApplication.getInstance().getCacheDir();
            totalSize += FileUtils.getFolderSize(file);

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                    || !Environment.isExternalStorageRemovable()) {
                file = BaseApplication.getInstance().getExternalCacheDir();
                if (file != null) {
                    totalSize += getFolderSize(file);
                }
            }
            return FileUtils.getFormatSize(totalSize);
        } catch (Exception e) {
            LogUtils.ex(e);
        }
        return "0.0B";
    }

    /**
     * 清除内部存储和外部存储cach
     */
    public static void clearAllCacheData() {
        File fileDir = BaseApplication.getInstance().getCacheDir();
        deleteLocalFile(fileDir);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                || !Environment.isExternalStorageRemovable()) {
            fileDir = BaseApplication.getInstance().getExternalCacheDir();
            deleteLocalFile(fileDir);
        }
    }

    /**
     * 判断文件是否存在
     *
     * @param file 文件
     * @return true文件存在 false文件不存在
     */
    public static boolean isFileExist(File file) {
        boolean flag = false;
        try {
            // A null file throws inside the try and is logged, so the result is false.
            flag = file.exists();
        } catch (Exception e) {
            LogUtils.ex(e);
        }
        return flag;
    }

    /**
     * 获取文件夹大小
     *
     * @param folder 文件夹
     * @return 文件夹大小
     */
    public static long getFolderSize(File folder) {
        long totalSize = 0;
        try {
            // A missing folder counts as 0.
            if (!folder.exists()) {
                return totalSize;
            }

            // listFiles returns null for a plain file or an unreadable folder. The resulting
            // exception is logged and the sum so far is returned, so a plain file passed here
            // gives 0.
            File[] files = folder.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory())// 有子文件夹,递归调用
                {
                    totalSize += getFolderSize(files[i]);
                } else {
                    totalSize += files[i].length();
                }
            }
        } catch (Exception e) {
            LogUtils.ex(e);
        }
        return totalSize;
    }

    /**
     * Divides by 1024 per unit and keeps two decimals, rounded half up. Below 1024 the raw double
     * is printed, so 500 gives "500.0B", 1536 gives "1.50KB" and 5242880 gives "5.00MB". Going
     * through Double.toString makes the rounding act on the printed decimal digits.
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "B";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        // Anything from 1024 GB upward is shown in TB, since there is no larger unit.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    // SDCARD 存储容量
    private static long getSDFreeSize() {
        // 取得SD卡文件路径
        try {
            // Measures free space on the volume that holds the external files folder, in whole MB,
            // because the integer division truncates. If that folder is null or StatFs fails, the
            // method returns 100, which is above createDir's 10 MB limit, so no warning is shown.
            File path = BaseApplication.getInstance().getExternalFilesDir(null);
            StatFs sf = new StatFs(path.getPath());
            // 获取单个数据块的大小(Byte)
            long blockSize = sf.getBlockSize();
            // 空闲的数据块的数量
            long freeBlocks = sf.getAvailableBlocks();
            // 返回SD卡空闲大小
            return (freeBlocks * blockSize) / 1024 / 1024; // 单位MB
        } catch (Exception e) {
            LogUtils.ex(e);
        }
        return 100;
    }

    /**
     * 在文件夹中建一个文件
     *
     * @param path     路径
     * @param fileName 名字
     * @return 文件
     */
    public static String makeFile(String path, String fileName) {
        // mkdirs creates any missing parent folders too.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        // path and fileName are joined with no separator, so path must end with one for the file
        // to land inside the folder.
        File file2 = new File(path + fileName);
        if (!file2.exists()) {
            try {
                // Creates an empty file. If creation fails, "" is returned. An existing file is
                // left untouched and its path is returned.
                file2.createNewFile();
                return file2.getPath();
            } catch (IOException e) {
                LogUtils.ex(e);
                return "";
            }
        }
        return path + fileName;
    }

    /**
     * 如果不存在，判断SD空间容量和创建目录
     *
     * @param dir 要判断的文件夹
     * @return 是否创建成功
     */
    public static boolean createDir(File dir) {
        // Low space only raises a toast. The directory is still created, and true is returned
        // whenever dir already exists, even if it is a plain file.
        long more_memory = 10;// 比指定大的内存

        long sd_free_size = FileUtils.getSDFreeSize();

        if (sd_free_size < more_memory) {
            PopTipUtils.showToast("存储卡容量小于" + more_memory + "M,请删除一些内容再试", 0, Toast.LENGTH_LONG);
        }
        // 如果目录不存在则创建目录并返回成功
        if (!dir.exists()) {
            return dir.mkdirs();
        }
        return true;
    }

    /**
     * 删除一个文件或文件夹
     *
     * @param file
     */
    public static void deleteLocalFile(File file) {
        // 如果文件不存在，退出
        try {
            if (!file.exists()) {
                return;
            }
            // 判断是否是目录or文件
            if (file.isDirectory()) {
                // Children are deleted first because File.delete fails on a non-empty directory.
                // The results of delete are not checked.
                File[] files = file.listFiles();
                for (File f : files) {
                    deleteLocalFile(f);
                }
                file.delete();
            } else {
                file.delete();
            }
        } catch (Exception e) {
            LogUtils.ex(e);
        }
    }

    /**
     * Returns the text after the last dot, so "photo.jpg" gives "jpg" and "a.tar.gz" gives "gz".
     * With no dot, lastIndexOf gives -1, the start becomes 0 and the whole name is returned. A
     * null name gives "".
     */
    public static String getFilePostfixFormat(String fileName) {
        String postfix = "";
        try {
            if (fileName != null) {
                postfix = fileName.substring(fileName.lastIndexOf(".") + 1,
                        fileName.length());
            }
        } catch (Exception e) {
            LogUtils.ex(e);
        }
        return postfix;
    }

    /**
     * Returns the absolute path of the complete file, or "" when the download fails or is stopped.
     * With isUseCache set, a non-empty file already at the target is reported at once without any
     * network access.
     */
    public static String loadFile(final String sourse_url, String outPutPath,
                                  boolean isUseCache, final DownLoadFileListener listenner) {
        String report = "";
        // The target name is the TextHandleUtils.getMD5_after16 value of the URL, so the same URL
        // always maps to the same file in outPutPath.
        String fileName = outPutPath + File.separator
                + TextHandleUtils.getMD5_after16(sourse_url);
        final File file = new File(fileName);
        if (file.exists() && file.isFile() && file.length() > 0 && isUseCache) {
            try {
                report = file.getAbsolutePath();
                long rate = file.length();
                if (null != listenner && !listenner.isStop()) {
                    // On a cache hit, state_end goes in the downloadSize slot and the file length
                    // in the maxSize slot.
                    listenner.downloadCallback(
                            DownLoadFileListener.state_end, rate, file);
                }
            } catch (Exception e) {
                LogUtils.ex(e);
            }
            return report;
        }
        long downloadSize = 0;
        long maxSize = -1;
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        boolean mark = true;
        try {
            // createDir turns the target path itself into a directory along with its parents. The
            // leaf directory is then removed, leaving only the parents, and createNewFile makes an
            // empty placeholder file.
            createDir(file);
            if (file.isDirectory()) {
                file.delete();
            }
            file.createNewFile();
            URL url = new URL(sourse_url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(6000);
            conn.setRequestMethod("GET");
            // Asking for an uncompressed body keeps the byte count read from the stream comparable
            // to Content-Length.
            conn.setRequestProperty("Accept-Encoding", "identity");
            in = conn.getInputStream();
            // getContentLength returns -1 when the server sends no length.
            maxSize = conn.getContentLength();
            byte[] buff = new byte[1024];
            int length = -1;
            // 先写入临时文件，下载完整后再重命名
            File fileTem = new File(file.getAbsolutePath() + "_tem");
            out = new FileOutputStream(fileTem);
            conn.connect();
            // Progress is reported after each chunk of up to 1024 bytes. A stop request breaks out
            // with length still not -1. An exception thrown by the callback is logged and reading
            // continues.
            while ((length = in.read(buff)) != -1) {
                out.write(buff, 0, length);
                downloadSize += length;
                if (listenner != null) {
                    try {
                        if (!listenner.isStop()) {
                            listenner.downloadCallback(downloadSize,
                                    maxSize, file);
                        } else {
                            break;
                        }
                    } catch (Exception e) {
                        LogUtils.ex(e);
                    }

                }
            }
            if (maxSize < 0 && length == -1) {// 服务器没给长度（分块传输）时，读到流末尾即下载完整
                // A stopped read leaves length positive, so a partial body of unknown size is
                // never taken as complete.
                maxSize = downloadSize;
            }
            conn.disconnect();
            // Example: with a Content-Length of 2048 and 2048 bytes read, the temporary file
            // replaces the target. If the read stops at 1024, the temporary file is deleted.
            if (downloadSize == maxSize) {
                fileTem.renameTo(file);
            } else {
                fileTem.delete();
            }
        } catch (Exception e) {
            LogUtils.ex(e);
        } catch (Error e) {
            // Errors are handed to OptimizeUtils.gc, and the finally block still runs the length
            // check.
            OptimizeUtils.gc();
        } finally {
            try {
                out.close();
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // After a failed or stopped download the target is still the empty placeholder, so
                // its length 0 differs from maxSize. The target is then deleted and state_error is
                // sent. A listener that has been stopped gets no final callback.
                if (file.length() != maxSize) {
                    file.delete();
                    LogUtils.v("文件下载长度和网络长度不一样,把它删除了");
                    mark = false;
                    report = "";
                } else {
                    report = file.getAbsolutePath();
                }
                if (null != listenner) {

                    if (!mark) {
                        if (!listenner.isStop()) {
                            listenner
                                    .downloadCallback(
                                            DownLoadFileListener.state_error,
                                            maxSize, file);
                        }
                    } else {
                        if (!listenner.isStop()) {
                            listenner.downloadCallback(
                                    DownLoadFileListener.state_end, maxSize,
                                    file);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.ex(e);
            }
        }

        return report;
    }

    /**
     * The caller subclasses this to receive callbacks and calls setStop(true) to cancel. loadFile
     * checks isStop before every callback and stops reading after the current chunk.
     */
    public static abstract class DownLoadFileListener {
        private boolean stop = false;

        public boolean isStop() {
            return stop;
        }

        public void setStop(boolean stop) {
            this.stop = stop;
        }

        /**
         * During a download, downloadSize and maxSize are byte counts, and maxSize is -1 when the
         * server sent no length. At the end, downloadSize carries state_end or state_error
         * instead.
         */
        public abstract void downloadCallback(long downloadSize,
                                              long maxSize, File file);

        /**
         * The markers are negative so they can never be confused with a byte count.
         */
        public static final int state_end = -1;
        public static final int state_error = -2;
    }
}
