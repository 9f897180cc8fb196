// Stand-in for kjframe (not served by any registry): files under the external storage folder.
package org.kymjs.kjframe.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {

    /** Creates (if needed) and returns folderPath/fileName under the external storage root. */
    public static File getSaveFile(String folderPath, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), folderPath);
        dir.mkdirs();
        File file = new File(dir, fileName);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /** Writes bitmap as a JPEG to filePath; false when it could not be written. */
    public static boolean bitmapToFile(Bitmap bitmap, String filePath) {
        if (bitmap == null) return false;
        try (OutputStream out = new FileOutputStream(filePath)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
