/*
 * Keeps one static Dagger object graph. init builds it from the root module and replaces any
 * earlier graph; inject fills a target from that graph, so init must run first.
 */
package com.elnolin.dragger;

import android.app.Application;

import dagger.ObjectGraph;

/**
 * 依赖注入入口：应用启动时以根模块建立对象图，之后按对象注入。
 */
public class Injector {

    private static ObjectGraph objectGraph = null;

    private Injector() {
    }

    public static synchronized void init(Object rootModule, Application app) {
        objectGraph = ObjectGraph.create(rootModule);
    }

    public static void inject(Object target) {
        objectGraph.inject(target);
    }
}
