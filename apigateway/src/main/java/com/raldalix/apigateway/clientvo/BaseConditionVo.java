/*
 * Paging and search input for list queries: a search text plus page, limit and offset.
 */
package com.raldalix.apigateway.clientvo;

public class BaseConditionVo {
    private String searchName;

    /**
     * These are boxed Integers, so an absent value stays null; offset is stored on its own and is
     * not derived from page and limit here.
     */
    private Integer page;

    private Integer limit;

    private Integer offset;

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }
}
