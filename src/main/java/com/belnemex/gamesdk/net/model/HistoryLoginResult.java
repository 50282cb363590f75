package com.belnemex.gamesdk.net.model;

import java.util.List;

/**
 * Answer of "do=getuuid"/"autogetuuid": the accounts used before on this device.
 */
public class HistoryLoginResult extends BaseData {
    /**
     * Null when data is missing; JSON null items stay null in the list.
     */
    private List<LoginInfo> data;

    public List<LoginInfo> getData() {
        return data;
    }
}
