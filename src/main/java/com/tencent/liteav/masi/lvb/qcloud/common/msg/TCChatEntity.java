/*
 * Mutable chat record holding sender id and name, text content and an integer type that the
 * audience code uses for text, join, quit and command entries. Equality and hashing use name,
 * content and type, not the sender id.
 */
package com.tencent.liteav.masi.lvb.qcloud.common.msg;

/**
 * IM消息实体，方便理解，将IM消息的各个字段封装在TCChatEntity中
 */
public class TCChatEntity {
    private String grpSendId;
    private String grpSendName;
    private String content;
    private int type;

    public String getGrpSendId() {
        return grpSendId;
    }

    public void setGrpSendId(String grpSendId) {
        this.grpSendId = grpSendId;
    }

    public String getSenderName() {
        // A null name reads back as "", but equals and hashCode use the raw field, so entities
        // named null and "" are not equal.
        return grpSendName == null ? "" : grpSendName;
    }

    public void setSenderName(String grpSendName) {
        this.grpSendName = grpSendName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof TCChatEntity)) {
            return false;
        }

        TCChatEntity entity = (TCChatEntity) obj;

        if (getType() != entity.getType()) {
            return false;
        }

        if (grpSendName != null ? !grpSendName.equals(entity.grpSendName) : entity.grpSendName != null) {
            return false;
        }

        return getContent() != null ? getContent().equals(entity.getContent()) : entity.getContent() == null;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares with the usual multiplier of 31, so
        // equal entities get equal hashes.
        int result = grpSendName != null ? grpSendName.hashCode() : 0;
        result = 31 * result + (getContent() != null ? getContent().hashCode() : 0);
        result = 31 * result + getType();
        return result;
    }
}
