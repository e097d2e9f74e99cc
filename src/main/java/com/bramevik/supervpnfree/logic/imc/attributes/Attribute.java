package com.bramevik.supervpnfree.logic.imc.attributes;

/**
 * A measurement of a collector, as the bytes sent to the daemon.
 */
public interface Attribute {

    /**
     * Each call builds the bytes from the current field values.
     */
    byte[] getEncoding();
}
