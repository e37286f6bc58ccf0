package com.evlalio.your_voice.helper;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    /**
     * Copies until end of stream in 1 KB chunks; neither stream is closed or flushed. A read or
     * write error is rethrown as a RuntimeException.
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        final int buffer_size = 1024;
        try {
            byte[] bytes = new byte[buffer_size];
            while (true) {
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1)
                    break;
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

}
