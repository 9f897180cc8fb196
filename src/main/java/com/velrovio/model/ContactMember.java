/*
 * Serializable contact entry with an id, name, phone, photo and sort fields, and no behavior.
 */
package com.velrovio.model;

import java.io.Serializable;

public class ContactMember implements Serializable {
    public long photoid;
    public String url;
    public byte[] photobyte;
    public int contact_id;//联系人id
    public String contact_name;
    public String contact_phone;
    public String sortKey;
    public String letter;
}
