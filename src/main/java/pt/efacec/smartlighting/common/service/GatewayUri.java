/*
 * Holds the single base path constant, /gateway, for the gateway controller mapping.
 */
package pt.efacec.smartlighting.common.service;

/**
 * Controller mapping.
 */
public class GatewayUri {

    public static final String GATEWAY = "/gateway";
}
