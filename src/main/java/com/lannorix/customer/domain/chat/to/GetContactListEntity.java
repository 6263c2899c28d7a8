/*
 * Request fields for fetching one page of contacts: a token string and a page number, which stays
 * 0 until setPage is called.
 */
package com.lannorix.customer.domain.chat.to;

public class GetContactListEntity {
    private String token;
    private int page;

    public int getPage() {
        return page;
    }

    public String getToken() {
        return token;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
