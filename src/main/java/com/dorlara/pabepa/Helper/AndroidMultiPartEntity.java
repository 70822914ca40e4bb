/*
 * Reports upload progress for a multipart request body. writeTo wraps the destination stream in a
 * CountingOutputStream, so every chunk the parent entity writes passes through the counter. The
 * counter adds the chunk's size to a running total and hands that total to the ProgressListener
 * shared from the entity. The listener is called on every write, so it must not be null.
 */
package com.dorlara.pabepa.Helper;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class AndroidMultiPartEntity extends MultipartEntity {

    private final ProgressListener listener;

    public AndroidMultiPartEntity(final ProgressListener listener) {
        super();
        this.listener = listener;
    }

    public AndroidMultiPartEntity(final HttpMultipartMode mode, final ProgressListener listener) {
        super(mode);
        this.listener = listener;
    }

    public AndroidMultiPartEntity(HttpMultipartMode mode, String boundary, Charset charset, final ProgressListener listener) {
        super(mode, boundary, charset);
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        // A fresh counter is made for each call, so writing the entity twice restarts the count at
        // zero.
        super.writeTo(new CountingOutputStream(outstream, listener));
    }


    public static class CountingOutputStream extends FilterOutputStream {
        private final ProgressListener listener;
        private long transferred;

        public CountingOutputStream(final OutputStream out, final ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.transferred = 0;
        }

        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            transferred += len;
            // The listener gets the cumulative byte count, not the size of this chunk; for
            // example, chunks of 4096 and then 1000 bytes report 4096 and then 5096.
            this.listener.transferred(transferred);
        }

        public void write(int b) throws IOException {
            out.write(b);
            this.transferred++;
            this.listener.transferred(this.transferred);
        }
    }

    public static interface ProgressListener {
        void transferred(long num);
    }

}
