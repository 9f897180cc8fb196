/*
 * Serializable area with parent id, sort and an isSelect flag that travels with the area.
 */
package com.velrovio.model;

import java.io.Serializable;

public class AreaModel implements Serializable {
public int parent_id;
public int sort;
public String remark;
public String name;
public int id;
public boolean isSelect;
}
