/*
 * Holds one shared SecureRandom, seeded at class load with longs that mix memory, clock and
 * process/thread statistics, each XORed with output from the same generator. randomString maps
 * random bytes onto 62 letters and digits after an optional prefix. The three number helpers fall
 * back to the shared generator when passed null, and longToBytes packs their results into the seed
 * array.
 */
package com.raldalix.common.util;

import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.lang.management.RuntimeMXBean;
import java.lang.management.ThreadMXBean;
import java.security.SecureRandom;

public class RandomUtil {

    /**
     * Created and seeded once in the static block, then shared by every call in the process.
     */
    private static SecureRandom randomizer;
    private static final char[] PRINTABLE_CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();

    static {// 使用各种值作为随机的种子
        randomizer = new SecureRandom();
        // 24 bytes hold three longs at offsets 0, 8 and 16, one from each helper.
        byte[] seed = new byte[24];
        // Each helper draws from randomizer before its own result is added as seed, so the order
        // memory, time, process decides which outputs feed each later value.
        long num = memoryNumber(randomizer);
        longToBytes(num, seed, 0);
        randomizer.setSeed(num);
        num = timeNumber(randomizer);
        longToBytes(num, seed, 8);
        randomizer.setSeed(num);
        num = processNumber(randomizer);
        longToBytes(num, seed, 16);
        // Feeds all three longs again as one byte array, after each was already added singly as a
        // long seed.
        randomizer.setSeed(seed);
    }

    /**
     * 随机字符串生成方法
     *
     * @param len 随机部分长度，最大1024
     * @param prefix 前缀，可为null
     * @return 前缀加随机字符组成的字符串
     */
    public static String randomString(int len, String prefix) {
        // Zero or negative length returns only the prefix (or "" for null) and consumes no random
        // bytes.
        if (len <= 0) {
            return prefix == null ? "" : prefix;
        }
        // Caps only the random part: len 2000 with prefix "ab" yields 2 + 1024 = 1026 characters.
        if (len > 1024) {//最大长度
            len = 1024;
        }
        byte[] random = new byte[len];
        int fixLen = prefix == null ? 0 : prefix.length();
        char[] buf = new char[len + fixLen];
        for (int i = 0; i < fixLen; i++) {
            buf[i] = prefix.charAt(i);
        }
        randomizer.nextBytes(random);//根据当前种子产生随机字节数组
        int pcLen = PRINTABLE_CHARACTERS.length;
        for (int i = 0; i < len; i++) {
            // Bytes are signed, -128..127, so the remainder spans -61..61 and abs keeps it within
            // 0..61; for example, -100 % 62 = -38 gives index 38, which is 'M'.
            int index = Math.abs(random[i] % pcLen);
            buf[fixLen + i] = PRINTABLE_CHARACTERS[index];
        }
        return new String(buf);
    }

    /**
     * Writes l little-endian into bs[idx..idx+7], lowest byte first; for example, 0x0102 gives
     * 0x02 then 0x01 then six zeros. The array needs idx + 8 elements, or it throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void longToBytes(long l, byte[] bs, int idx) {
        for (int i = 0; i < 8; i++) {
            bs[idx + i] = (byte) (l & 0xFF);
            l >>= 8;
        }
    }

    /**
     * 获得系统中内存属性的长整型随机数
     *
     * @param rdm 随机数生成器，为null时使用默认生成器
     * @return 长整型随机数
     */
    public static long memoryNumber(SecureRandom rdm) {
        if (rdm == null) {
            rdm = randomizer;
        }
        Runtime rt = Runtime.getRuntime();//获得环境对象

        /*
         * 利用内存属性的随机数与SecureRandom产生的随机数进行逻辑位异操作
         */
        long num = rt.maxMemory() << 36 ^ rdm.nextLong();
        // Shift binds tighter than XOR, so each term is (value << n) ^ random and is then XORed
        // into num; high bits shifted past 64 are dropped.
        num ^= rt.totalMemory() << 24 ^ rdm.nextLong();//按位异操作随机数
        num ^= rt.freeMemory() << 6 ^ rdm.nextLong();//按位异操作随机数
        num ^= rt.availableProcessors() ^ rdm.nextLong();//按位异操作随机数
        return num;
    }

    /**
     * 获得时间属性的长整型随机数
     *
     * @param rdm 随机数生成器，为null时使用默认生成器
     * @return 长整型随机数
     */
    public static long timeNumber(SecureRandom rdm) {
        if (rdm == null) {
            rdm = randomizer;
        }
        // Mixes the wall-clock milliseconds with one random long.
        return System.currentTimeMillis() ^ rdm.nextLong();
    }

    /**
     * 获得系统进程相关属性的长整型随机数
     *
     * @param rdm 随机数生成器，为null时使用默认生成器
     * @return 长整型随机数
     */
    public static long processNumber(SecureRandom rdm) {
        if (rdm == null) {
            rdm = randomizer;
        }
        RuntimeMXBean rtb = ManagementFactory.getRuntimeMXBean();
        OperatingSystemMXBean osb = ManagementFactory.getOperatingSystemMXBean();
        ThreadMXBean tb = ManagementFactory.getThreadMXBean();
        String info = rtb.getName();//获得运行时虚拟机名称
        // -1 when there is no '@', which skips the process-number step at the guarded branch
        // below.
        int index = info.indexOf("@");//名称通常形如 进程号@主机名
        // A negative load average, when one is reported, stays negative after scaling and casting.
        double la = osb.getSystemLoadAverage() * 100000;//系统平均负载
        long pn = rtb.getStartTime() << 36 ^ rdm.nextLong();
        pn ^= rtb.getUptime() << 32 ^ rdm.nextLong();
        pn ^= ((long) la) << 28 ^ rdm.nextLong();
        pn ^= tb.getTotalStartedThreadCount() << 26 ^ rdm.nextLong();
        pn ^= tb.getThreadCount() << 16 ^ rdm.nextLong();
        pn ^= tb.getCurrentThreadCpuTime() << 24 ^ rdm.nextLong();
        pn ^= tb.getCurrentThreadUserTime() << 20 ^ rdm.nextLong();
        // Runs only when text precedes '@'; if that text is not a decimal number, Long.parseLong
        // throws NumberFormatException, which during static initialization prevents the class from
        // loading.
        if (index > 0) {
            pn ^= Long.parseLong(info.substring(0, index)) << 16 ^ rdm.nextLong();
        }
        pn ^= Thread.currentThread().getId() ^ rdm.nextLong();
        return pn;
    }

    /**
     * Prints one 32-character string with no prefix.
     */
    public static void main(String[] args) {
        String str = randomString(32, null);
        System.out.println(str);
    }
}
