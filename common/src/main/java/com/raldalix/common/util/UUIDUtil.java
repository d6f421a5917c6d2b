/*
 * Produces random UUID strings without hyphens.
 */
package com.raldalix.common.util;

import java.util.UUID;

public class UUIDUtil {

    /**
     * 生成32位UUID（去掉横线）
     */
    public static String randomUUID() {
        // Removing the four hyphens from the 36-character form leaves 32 lowercase hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
