/*
 * Stand-in for com.google.firebase.perf.metrics.Trace (firebase-perf, not served here): measures nothing.
 */
package com.google.firebase.perf.metrics;

public class Trace {
    public Trace(String name) {
    }

    public void start() {
    }

    public void stop() {
    }

    public void putAttribute(String attribute, String value) {
    }
}
