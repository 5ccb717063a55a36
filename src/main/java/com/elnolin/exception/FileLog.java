/*
 * Writes timestamped error, warn, info and debug entries, with or without a stack trace, to the
 * PrintWriter given at construction. Each public method picks a label and, except the two e
 * methods, compares the level field with a threshold before calling one of the two private log
 * methods, which format, write and flush. A null writer makes every call a no-op; close flushes
 * and passes the writer to IOUtils.close.
 */
package com.elnolin.exception;

import com.elnolin.utils.IOUtils;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLog
{
    public static final int LEVEL_NO_WRITE = 0;

    public static final int LEVEL_DEBUG = 1;

    public static final int LEVEL_INFO = 2;

    public static final int LEVEL_WARN = 3;

    public static final int LEVEL_ERROR = 4;

    private static final String ERROR_FMT = "%s - %s - %s,详细信息：\r\n";

    private static final String ERROR_FMT2 = "%s - %s - %s.\r\n";

    private static final SimpleDateFormat DF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Starts at 0, so until setLevel is called only the e methods write anything.
     */
    private int level = LEVEL_NO_WRITE;

    private PrintWriter out;

    public FileLog(PrintWriter out)
    {
        super();
        this.out = out;
    }

    public void setLevel(int l)
    {
        level = l;
    }

    /**
     * Writes the header ending in CRLF, then the stack trace, then one more CRLF, and flushes so
     * each entry reaches the stream at once; e must be non-null or printStackTrace throws.
     */
    private void log(String name, Throwable e, String level)
    {
        if (out != null)
        {
            String s = String.format(ERROR_FMT, DF.format(new Date()), level, name);
            out.write(s.toCharArray());
            e.printStackTrace(out);
            out.write('\r');
            out.write('\n');
            out.flush();
        }
    }

    private void log(String msg, String level)
    {
        if (out != null)
        {
            String s = String.format(ERROR_FMT2, DF.format(new Date()), level, msg);
            out.write(s.toCharArray());
            out.flush();
        }
    }

    public void e(String name, Throwable e)
    {
        log(name, e, "error");
    }

    public void w(String name, Throwable e)
    {
        // With level 2 (LEVEL_INFO) this check fails, so w writes nothing while i and d still
        // write.
        if (level >= LEVEL_WARN)
        {
            log(name, e, "warn");

        }
    }

    public void i(String name, Throwable e)
    {
        if (level >= LEVEL_INFO)
        {
            log(name, e, "info");
        }
    }

    public void d(String name, Throwable e)
    {
        if (level >= LEVEL_DEBUG)
        {
            log(name, e, "debug");
        }
    }

    public void d(String e)
    {
        if (level >= LEVEL_DEBUG)
        {
            log(e, "debug");
        }
    }

    public void e(String e)
    {
        log(e, "error");
    }

    public void w(String e)
    {
        if (level >= LEVEL_WARN)
        {
            log(e, "warn");
        }
    }

    public void i(String e)
    {
        if (level >= LEVEL_INFO)
        {
            log(e, "info");
        }
    }

    public void close()
    {
        if (out != null)
        {
            out.flush();
            IOUtils.close(out);
        }
    }
}
