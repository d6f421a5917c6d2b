/*
 * Turns an exception's printed stack trace, causes included, into a String.
 */
package com.raldalix.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {

    /**
     * 获取异常的堆栈信息
     */
    public static String getMessage(Exception e) {
        StringWriter sw = new StringWriter();
        // A null argument fails here with NullPointerException.
        e.printStackTrace(new PrintWriter(sw, true));
        return sw.toString();
    }
}
