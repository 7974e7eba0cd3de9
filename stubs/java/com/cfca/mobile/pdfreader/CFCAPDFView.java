package com.cfca.mobile.pdfreader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cfca.mobile.pdfreader.listener.OnErrorListener;
import com.cfca.mobile.pdfreader.listener.OnLoadCompleteListener;
import com.cfca.mobile.pdfreader.scroll.DefaultScrollHandle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the PDF reader SDK's view (a renderer, not rebuilt here). It opens the file,
 * checks that it is a PDF, counts its pages from the page objects and shows that count instead of
 * the rendered pages; the listeners hear the count, or the error for a file that is not a PDF.
 */
public class CFCAPDFView extends TextView {

    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    public CFCAPDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static Builder fromFile(File file) throws FileNotFoundException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getAbsolutePath());
        }
        return new Builder(file);
    }

    /** What to open and whom to tell, applied by {@link #load}. */
    public static class Builder {
        private final File file;
        private OnLoadCompleteListener loadListener;
        private OnErrorListener errorListener;

        Builder(File file) {
            this.file = file;
        }

        /** Unprotected files only: the stand-in reads no encrypted document. */
        public Builder password(String password) {
            return this;
        }

        public Builder onLoad(OnLoadCompleteListener listener) {
            loadListener = listener;
            return this;
        }

        public Builder onError(OnErrorListener listener) {
            errorListener = listener;
            return this;
        }

        public Builder scrollHandle(DefaultScrollHandle handle) {
            return this;
        }

        public void load(CFCAPDFView view) {
            try {
                String text = read(file);
                if (!text.startsWith("%PDF-")) {
                    throw new IOException("不是PDF文件");
                }
                int pages = 0;
                Matcher matcher = PAGE_OBJECT.matcher(text);
                while (matcher.find()) {
                    pages++;
                }
                view.setText("共" + pages + "页");
                if (loadListener != null) {
                    loadListener.onLoadCompleted(pages);
                }
            } catch (IOException e) {
                view.setText("");
                if (errorListener != null) {
                    errorListener.onError(e);
                }
            }
        }

        private static String read(File file) throws IOException {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("ISO-8859-1");
            } finally {
                in.close();
            }
        }
    }
}
