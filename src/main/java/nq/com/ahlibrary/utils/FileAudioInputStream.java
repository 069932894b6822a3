/*
 * Lets a producer hand over byte-array chunks while a consumer reads them as one stream. setByte
 * queues each chunk, and reads drain the current chunk before taking the next. With no data, a
 * read waits in 100 ms polls until a chunk arrives, or until close() has been called and the queue
 * is empty.
 */
package nq.com.ahlibrary.utils;

import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 把录音时不断写入的 byte 数组当作一个输入流读出；无数据时阻塞，close 后读完即结束
 */
public class FileAudioInputStream extends InputStream {

    private final LinkedBlockingQueue<byte[]> chunks = new LinkedBlockingQueue<>();
    private byte[] current = new byte[0];
    private int pos;
    private volatile boolean closed;

    public void setByte(byte[] bytes) {
        // offer on this unbounded queue always succeeds. A null chunk makes it throw
        // NullPointerException.
        chunks.offer(bytes);
    }

    @Override
    public int read() throws InterruptedIOException {
        byte[] one = new byte[1];
        // Masking maps the signed byte into 0..255, so a 0xFF byte is not mistaken for the -1 end
        // of stream.
        return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws InterruptedIOException {
        if (len == 0) {
            return 0;
        }
        try {
            while (pos >= current.length) {
                // The stream ends only after close with an empty queue, so chunks queued before
                // close are still read out.
                if (closed && chunks.isEmpty()) {
                    return -1;
                }
                // A timed poll, instead of a blocking take, lets the loop recheck closed, so
                // close() ends a waiting read within about 100 ms.
                byte[] next = chunks.poll(100, TimeUnit.MILLISECONDS);
                if (next != null) {
                    current = next;
                    pos = 0;
                }
            }
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        }
        // Returns at most the rest of one chunk per call, e.g. 300 bytes left with len 1024
        // returns 300.
        int n = Math.min(len, current.length - pos);
        System.arraycopy(current, pos, b, off, n);
        pos += n;
        return n;
    }

    @Override
    public void close() {
        closed = true;
    }
}
