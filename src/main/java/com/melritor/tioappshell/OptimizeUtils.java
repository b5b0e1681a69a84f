package com.melritor.tioappshell;

/**
 * 内存优化
 */
public class OptimizeUtils {

    /**
     * 请求垃圾回收（如内存不足出错后）
     */
    public static void gc() {
        System.gc();
        System.runFinalization();
    }
}
