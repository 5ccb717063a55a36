package com.elnolin.constants;

/**
 * 系统打印机，由 Platform 持有。
 */
public class SystemPrinter {
}
