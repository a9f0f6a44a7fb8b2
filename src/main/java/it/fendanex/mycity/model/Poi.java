package it.fendanex.mycity.model;

import java.io.Serializable;

/**
 * A titled map point with address; ModuleUtils turns each into one marker.
 */
public class Poi implements Serializable {
    public String title;
    public double latitude;
    public double longitude;
    public String address;
}
