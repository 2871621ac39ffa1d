// Stand-in for the short-video SDK's search history entry (not served by any registry).
package com.draralio.sdk.ui.search.history;

public class HistoryEntity {
    private String history;

    public HistoryEntity(String history) {
        this.history = history;
    }

    public String getHistory() {
        return history;
    }
}
