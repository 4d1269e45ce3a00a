/*
 * Creates files when needed and writes the valid bytes of a DataBuffer into them, reporting the
 * outcome as a boolean.
 */
package file.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {

    /**
     * An existing file is returned as is. Otherwise an empty file is created, and null comes back
     * for an empty path or when creation throws IOException. Parent directories are not created.
     */
    public static File createFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            Log.e("HikFileUtils", "createNewFile fail! filePath is empty");
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return file;
    }

    /**
     * 写文件
     */
    public static boolean writeFile(String filePath, DataBuffer sourceDataBuffer){
        boolean writeResult = true;
        if (sourceDataBuffer == null || TextUtils.isEmpty(filePath)){
            writeResult = false;
        }else {
            File file = createFile(filePath);
            if (file == null) {
                return false;
            } else {
                FileOutputStream localFileOutputStream = null;
                try {
                    // Opening the stream this way truncates an existing file. Only bytes[0, size)
                    // is written, and offset is not read.
                    localFileOutputStream = new FileOutputStream(file);
                    localFileOutputStream.write(sourceDataBuffer.bytes, 0, sourceDataBuffer.size);
                    localFileOutputStream.flush();
                    localFileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any write failure the file is deleted, so no partial output is left on
                    // disk.
                    file.delete();
                    writeResult = false;
                }
            }
        }
        return writeResult;
    }
}
