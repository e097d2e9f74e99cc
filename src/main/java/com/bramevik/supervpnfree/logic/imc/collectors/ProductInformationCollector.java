/*
 * Returns a new product information attribute on each call, without setting any value on it.
 */
package com.bramevik.supervpnfree.logic.imc.collectors;

import com.bramevik.supervpnfree.logic.imc.attributes.Attribute;
import com.bramevik.supervpnfree.logic.imc.attributes.ProductInformationAttribute;

/**
 * Collects the product information
 */
public class ProductInformationCollector implements Collector {
    @Override
    public Attribute getMeasurement() {
        return new ProductInformationAttribute();
    }
}
