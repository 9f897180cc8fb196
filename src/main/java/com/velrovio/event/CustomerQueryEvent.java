/*
 * Bundles every customer filter field in one event: integer ids for area, type and route, and
 * strings for code, level, receiver and keyword.
 */
package com.velrovio.event;

/**
 * 客户筛选条件，state为0时重置
 */
public class CustomerQueryEvent {

    private int state;
    private int areaId;
    private int typeId;
    private String code;
    private String level_id;
    private int routeId;
    private String receiver;
    private String keyword;

    /**
     * All eight arguments are positional. Neighbours of the same type, such as areaId and typeId
     * or code and level_id, still compile if swapped, so call sites must follow this order
     * exactly.
     */
    public CustomerQueryEvent(int state, int areaId, int typeId, String code, String level_id, int routeId, String receiver, String keyword) {
        this.state = state;
        this.areaId = areaId;
        this.typeId = typeId;
        this.code = code;
        this.level_id = level_id;
        this.routeId = routeId;
        this.receiver = receiver;
        this.keyword = keyword;
    }

    public int getState() {
        return state;
    }

    public int getAreaId() {
        return areaId;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getCode() {
        return code;
    }

    public String getLevel_id() {
        return level_id;
    }

    public int getRouteId() {
        return routeId;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getKeyword() {
        return keyword;
    }
}
