/*
 * Provides gzip compression and decompression of whole byte arrays in memory, used by HttpClient
 * to pack request bodies and unpack responses.
 */
package com.to.base.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {
    /** 对字节数组进行gzip压缩 */
    public static byte[] gzipCompress(byte[] bs) throws IOException {
        // The 4096-byte initial capacity only sizes the buffer; ByteArrayOutputStream grows as
        // needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(4096);
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(bs);
            gzip.flush();

        } finally {
            // Closing the gzip stream writes the trailer. toByteArray is therefore called after
            // the finally block, so the result is a complete gzip stream.
            gzip.close();
            out.close();
        }
        return out.toByteArray();
    }

    /** 对字节数组进行 gzip 解压数据 */
    public static byte[] gzipDecompress(byte[] bs) throws IOException {
        ByteArrayInputStream in = null;
        GZIPInputStream ungzip = null;
        try {
            in = new ByteArrayInputStream(bs);
            // The constructor reads the gzip header and throws an IOException if the input is not
            // gzip data.
            ungzip = new GZIPInputStream(in);
            // Reads the whole decompressed stream into one array.
            byte[] buffer = StreamUtils.readBytes(ungzip);
            return buffer;
        } finally {
            if (ungzip != null) {
                ungzip.close();
            }
            if (in != null) {
                in.close();
            }
        }
    }

}
