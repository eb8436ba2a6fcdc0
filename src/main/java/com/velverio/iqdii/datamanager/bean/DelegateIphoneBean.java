/*
 * A name and phone number pair for one delegate phone. It is Serializable, so it can be written
 * whole with Java serialization, as ACache.put requires.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 委托电话
 */
public class DelegateIphoneBean implements Serializable {
    /**
     * A fixed serial version lets stored objects read back after rebuilds, as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String name;
    private String iphoneNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIphoneNumber() {
        return iphoneNumber;
    }

    public void setIphoneNumber(String iphoneNumber) {
        this.iphoneNumber = iphoneNumber;
    }
}
