package com.tencent;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Stand-in for the IM SDK's helpers: a throwable's stack as text, and the client type (2, an
 * Android phone).
 */
public class ExceptionFormatter {
    public static String format(Throwable t) {
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    public static int getClientType() {
        return 2;
    }
}
