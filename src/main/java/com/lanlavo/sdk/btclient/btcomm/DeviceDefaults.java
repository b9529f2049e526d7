package com.lanlavo.sdk.btclient.btcomm;

/**
 * Values a printer has until it reports its own.
 */
public final class DeviceDefaults {

    /**
     * Print density index, 1 (lightest) to 5 (darkest).
     */
    public static final int DENSITY = 3;

    private DeviceDefaults() {
    }
}
