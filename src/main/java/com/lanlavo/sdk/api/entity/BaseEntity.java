package com.lanlavo.sdk.api.entity;

import java.io.Serializable;

/**
 * Base of the printer SDK's data objects (devices, server answers), which are serializable so
 * they can be kept and passed between components.
 */
public class BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
}
