/*
 * Carries picked receivers' ids and names plus two baidu_ id strings, all fixed at construction
 * and never split here.
 */
package com.velrovio.event;

/**
 * 选中的接收人，多人时id和名字用逗号分隔
 */
public class Receiver_Event {

    private String receiverIds;
    private String receiverNames;
    /**
     * The baidu_ values sit beside the comma lists unsplit; nothing here pairs them with a
     * particular receiver.
     */
    private String baidu_channel_id;
    private String baidu_user_id;

    public Receiver_Event(String receiverIds, String receiverNames, String baidu_channel_id, String baidu_user_id) {
        this.receiverIds = receiverIds;
        this.receiverNames = receiverNames;
        this.baidu_channel_id = baidu_channel_id;
        this.baidu_user_id = baidu_user_id;
    }

    public String getReceiverIds() {
        return receiverIds;
    }

    public String getReceiverNames() {
        return receiverNames;
    }

    public String getBaidu_channel_id() {
        return baidu_channel_id;
    }

    public String getBaidu_user_id() {
        return baidu_user_id;
    }
}
