/*
 * Contract for a bean container that reloads beans and exposes both registries.
 */
package com.elnolin.regist;

public interface BeanFactory {
	<T> T addReload(T object);

	<T> T getBean(Class<T> type);

	void reload();

	void initAdvanceBeans();

	ISyncRegist getSyncRegist();

	TableClassRegist getTableClassRegist();
}
