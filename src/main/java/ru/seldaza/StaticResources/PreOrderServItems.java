package ru.seldaza.StaticResources;

/**
 * A service row of a pre-order. Only used as a list element type.
 */
public class PreOrderServItems {
}
