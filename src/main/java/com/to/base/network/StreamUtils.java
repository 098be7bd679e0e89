package com.to.base.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    /**
     * 流的结束
     */
    private static final int EOF = -1;

    /**
     * 默认缓冲区大小
     */
    private static final int BUFFER_SIZE = 1024 * 4;

    /**
     * Gets the contents of an <code>InputStream</code> as a <code>byte[]</code>.
     * <p>
     * This method buffers the input internally, so there is no need to use a <code>BufferedInputStream</code>.
     * </p>
     *
     * @param input the <code>InputStream</code> to read from
     * @return the requested byte array
     * @throws NullPointerException if the input is null
     * @throws IOException          if an I/O error occurs
     */
    public static byte[] readBytes(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copyStreamAsInt(input, output);
        return output.toByteArray();
    }

    /**
     * 将输入流的数据复制到输出流。
     *
     * @param input  输入流
     * @param output 输出流
     * @return 复制进输出流的字节数
     * @throws IOException if an I/O error occurs
     */
    public static long copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        return copyStreamWithBuffer(input, output, buffer);
    }

    /**
     * 将输入流的数据复制到输出流。
     *
     * @param input  输入流
     * @param output 输出流
     * @return 复制进输出流的字节数，超过 int 范围时返回 -1
     * @throws IOException if an I/O error occurs
     */
    public static int copyStreamAsInt(InputStream input, OutputStream output) throws IOException {
        long count = copyStream(input, output);
        if (count > Integer.MAX_VALUE) {
            return EOF;
        } else {
            return (int) count;
        }
    }

    /**
     * 将输入流的数据复制到输出流。使用缓冲区来读取/写入。
     *
     * @param input  输入流
     * @param output 输出流
     * @param buffer 在复制期间用作缓冲区的字节数组
     * @return 复制进输出流的字节数
     * @throws IOException if an I/O error occurs
     */
    public static long copyStreamWithBuffer(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        long count = 0;
        int n = 0;
        while (EOF != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

}
