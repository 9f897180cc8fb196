// Stand-in for the HPRT Bluetooth printer SDK (device that can't be had here): what would be printed is appended, as text, to a file.
package HPRTAndroidSDK;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The file is the system property "hprt.printer.file" when set, else hprt_printer.txt in the files directory of
 * the context given to the constructor (or in java.io.tmpdir when there is none).
 */
public class HPRTPrinterHelper {
    private static Context context;
    private static OutputStream port;

    public HPRTPrinterHelper() {
    }

    public HPRTPrinterHelper(Context context, String printerModel) {
        HPRTPrinterHelper.context = context.getApplicationContext();
    }

    public static File outputFile() {
        String path = System.getProperty("hprt.printer.file");
        if (path != null) return new File(path);
        File dir = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        return new File(dir, "hprt_printer.txt");
    }

    /** Opens the port, e.g. "Bluetooth,00:11:22:33:44:55"; 0 on success, -1 on failure. */
    public static int PortOpen(String portSetting) {
        if (portSetting == null || portSetting.isEmpty()) return -1;
        try {
            if (port != null) port.close();
            port = new FileOutputStream(outputFile(), true);
            return 0;
        } catch (IOException e) {
            port = null;
            return -1;
        }
    }

    public static boolean IsOpened() {
        return port != null;
    }

    private static int write(String text) {
        if (port == null) return -1;
        try {
            port.write(text.getBytes(StandardCharsets.UTF_8));
            port.flush();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static int PrintText(String data) {
        return write(data);
    }

    /** One line of text; alignment 0 left, 1 centre, 2 right; attribute and size are not kept in the text. */
    public static int PrintText(String data, int alignment, int attribute, int textSize) {
        return write(data.endsWith("\n") ? data : data + "\n");
    }

    public static int PrintBitmap(Bitmap bitmap, byte type, byte light, int paperType) {
        return write("[bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + "]\n");
    }

    /** Line spacing changes the paper feed only, not the text. */
    public static int SetTextLineSpace(byte spacing) {
        return port == null ? -1 : 0;
    }

    public static int SetDefaultTextLineSpace() {
        return port == null ? -1 : 0;
    }
}
