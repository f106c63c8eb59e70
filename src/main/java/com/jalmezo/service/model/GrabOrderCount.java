/*
 * Holds one int count, which reads 0 until setGrapCount assigns it.
 */
package com.jalmezo.service.model;

public class GrabOrderCount {

    private int GrapCount;

    public GrabOrderCount() {

    }

    public int getGrapCount() {
        return GrapCount;
    }

    public void setGrapCount(int grapCount) {
        this.GrapCount = grapCount;
    }

}
