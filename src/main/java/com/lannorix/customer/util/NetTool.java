/*
 * Reads an input stream to its end, in 1024-byte chunks, into one byte array.
 */
package com.lannorix.customer.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 功能介绍：网络流的处理<br>
 */
public class NetTool {
    public static byte[] readStream(InputStream in) throws IOException {
        // 存放读取结果的输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 每次读取的长度，如果为-1，代表全部读取完毕
        int len = 0;
        // 缓冲区
        byte[] buffer = new byte[1024];
        // The finally block closes the caller's stream even when a read throws, so callers must
        // not reuse it. An empty stream yields a zero-length array.
        try {
            // 从输入流把数据读取到buffer里
            while ((len = in.read(buffer)) != -1) {
                // 把buffer里的数据写入输出流，中间参数代表从哪个位置开始写，len代表写入的长度
                baos.write(buffer, 0, len);
            }
        } finally {
            // 关闭输入流
            in.close();
        }
        // 关闭输出流
        baos.close();
        // 返回字节数组
        return baos.toByteArray();
    }
}
