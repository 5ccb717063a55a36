/*
 * Declares only a serialVersionUID; all behaviour comes from the parent class.
 */
package com.elnolin.regist;

/**
 * 上传数据用的表与实体类的对应，与 TableClassRegist 相同。
 */
public class UploadTableClassRegist extends TableClassRegist {
    private static final long serialVersionUID = 1L;
}
