/*
 * Declares no fields or methods, so any instance carries no data.
 */
package ru.seldaza.models;

public class ValidationMessage {
}
