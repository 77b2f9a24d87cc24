package com.pelvatix;

/**
 * Plain holder for provisioning certificate paths and identifiers; all fields start null.
 */
public class VzmProvisioningCertificateInfo {

    /**
     * Contains the path of SSL Certificate
     */

    public String certPathSSL;

    /**
     * Contains the DTCP Certificate Id
     */

    public String certIdDTCP;

    /**
     * Contains the SSL Certificate Id
     */

    public String certIdSSL;
}
