/*
 * Holds one ValidationMessage, a class with no fields of its own.
 */
package ru.seldaza.models;

public class ResponseData {

    public ValidationMessage validation_messages;

}
