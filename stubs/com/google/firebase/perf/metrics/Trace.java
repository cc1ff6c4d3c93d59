// Stand-in for com.google.firebase:firebase-perf (not served by any reachable registry): a named trace whose
// start and stop send nothing.
package com.google.firebase.perf.metrics;

public class Trace {

    private final String name;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
    }

    public void stop() {
    }

    @Override
    public String toString() {
        return "Trace " + name;
    }
}
