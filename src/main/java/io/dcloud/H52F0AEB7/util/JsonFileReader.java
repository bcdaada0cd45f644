/*
 * Reads an asset file in full into a string by copying 1024-byte chunks into an in-memory buffer.
 */
package io.dcloud.H52F0AEB7.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JsonFileReader {
    public static String getJson(Context context, String fileName)
    {
        BufferedInputStream buffInput = null;


        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            InputStream ins = context.getAssets().open(fileName);

            buffInput = new BufferedInputStream(ins);
            byte[] by = new byte[1024];

            int read;
            // A 2500-byte file is copied as 1024, 1024 and 452 bytes, and then read returns -1.
            while ((read = buffInput.read(by)) != -1)
            {
                outputStream.write(by, 0, read);
            }
        }catch (IOException f)
        {
            f.printStackTrace();
        }finally {
            try {
                if (buffInput != null) buffInput.close();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Decodes with the platform default charset; after an IOException it returns whatever was
        // copied, which is empty if open failed.
        return outputStream.toString();
    }
}
