/*
 * Lifecycle hooks a presenter receives: create, resume, pause and destroy.
 */
package com.rennotec.zw.presenter;

public interface Presenter {
    void create();
    void resume();
    void pause();
    void destroy();
}
