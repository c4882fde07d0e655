/*
 * Carries one delivery address as five string properties: id, receiver name, telephone, area
 * address and street detail. They have getters and setters and no checks, so any of them may be
 * null when unset. Being Serializable, it can be passed as an intent extra.
 */
package com.almefen.view.rebuild.model.beans;

import java.io.Serializable;

/**
 * The user's default delivery address of the flash-sale order (Shop getAddress): area address,
 * street detail, receiver name and telephone.
 */
public class AddressBean implements Serializable {

    private String id;
    private String name;
    private String telephone;
    /**
     * The area address and the street detail are separate, so joining them for display is up to
     * the caller.
     */
    private String address;
    private String detail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
