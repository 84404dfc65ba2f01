/*
 * One step of the startup chain. proceed delegates to dispatcherChain, so each subclass supplies
 * the step and its success result.
 */
package com.norrovex.game.engine.chain;

import android.app.Application;

/**
 * 初始化链的一环
 */
public abstract class GameChain {

    protected final Application mApplication;

    public GameChain(Application application) {
        this.mApplication = application;
    }

    /**
     * 执行此环，返回是否成功
     */
    public boolean proceed() {
        return dispatcherChain();
    }

    protected abstract boolean dispatcherChain();
}
