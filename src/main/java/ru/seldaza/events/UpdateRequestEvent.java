/*
 * Event object carrying a single public position value that is set at construction.
 */
package ru.seldaza.events;

public class UpdateRequestEvent {
    public int mPosition;

    public UpdateRequestEvent(int p){
        mPosition = p;
    }
}
