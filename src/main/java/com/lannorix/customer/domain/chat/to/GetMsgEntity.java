/*
 * Request fields for fetching messages: page number, token, target id and a last-update date. The
 * int fields stay 0 and the strings stay null until set.
 */
package com.lannorix.customer.domain.chat.to;

public class GetMsgEntity {
    private int page;
    private String token;
    /**
     * Kept as text; this class imposes no date format.
     */
    private String lastUpdateDate;
    private int toId;

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public int getPage() {
        return page;
    }

    public int getToId() {
        return toId;
    }

    public String getToken() {
        return token;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setToId(int toId) {
        this.toId = toId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
