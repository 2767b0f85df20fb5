/*
 * Wrapper around one StepHistoryListDto.ListBean record. Unlike the other event holders here, its
 * payload can be replaced after construction.
 */
package com.security.xinan.dto.EventBusModel;

import com.security.xinan.dto.StepHistoryListDto;

public class TrajectoryMessage {
    /**
     * The field is package-private, so classes in this package can reach it without the accessors.
     */
    StepHistoryListDto.ListBean data;
    public TrajectoryMessage( StepHistoryListDto.ListBean data ){
        this.data = data;
    }

    public StepHistoryListDto.ListBean getData() {
        return data;
    }

    public void setData(StepHistoryListDto.ListBean data) {
        this.data = data;
    }
}
