/*
 * Contract for MVP presenters: takeView binds a view of type T, and dropView releases it.
 */
package com.example.vihaan.videouploaderfacebook.ui;

/**
 * Base presenter class in MVP design pattern.
 */
public interface BasePresenter<T> {

    /**
     * Binds presenter with a view.
     *
     * @param view the view associated with this presenter.
     */
    void takeView(T view);


    void dropView();
}
