package com.crashlytics.android;

/*
 * Stand-in for Crashlytics, a crash-reporting service that can't be had here: it reports nothing.
 */
public class Crashlytics {
}
