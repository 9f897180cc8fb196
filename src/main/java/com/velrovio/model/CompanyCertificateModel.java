/*
 * Company certificate with a name, an int check state and type, and a licence url.
 */
package com.velrovio.model;

public class CompanyCertificateModel {

    public String name;
    public int is_check;
    public int type;
    public String licence_url;
}
