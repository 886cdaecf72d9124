package com.daldetia.housecar_lock.events;

/**
 * PassDialog's callbacks: sure with the four typed digits, close when the title bar's button shuts it.
 */
public interface CustomDialogEvent_pass {
    void sure(String pass);

    void close();
}
