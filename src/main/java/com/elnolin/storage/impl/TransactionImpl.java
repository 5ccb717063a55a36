/*
 * Adapts a StorageService to ITransaction: rollback and waitFlush pass straight through, and
 * commit is carried out as a flush.
 */
package com.elnolin.storage.impl;

import com.elnolin.storage.ITransaction;
import com.elnolin.storage.StorageService;

/**
 * 事务实现，委托给存储服务执行。
 * 
 */
public class TransactionImpl implements ITransaction {

	/**
	 * 存储服务
	 */
	private StorageService storageService;

	/**
	 * 构造函数
	 * 
	 * @param storageService
	 */
	public TransactionImpl(final StorageService storageService) {
		this.storageService = storageService;
	}

	@Override
	public void rollback() {
		storageService.rollback();
	}

	@Override
	public int commit(final String opUserId, final String clientTag,
			final String message) {
		// Commit keeps no state of its own; the operator id, client tag and message go unchanged
		// to flush, and flush's int result is returned as is.
		return storageService.flush(opUserId, clientTag, message);
	}

	@Override
	public void waitFlush() {
		storageService.waitFlush();
	}
}
