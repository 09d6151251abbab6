package com.taltalia.qvweb.report.bean;

/**
 * Whether the log of this client is asked for (status 1), and the id the upload goes under.
 */
public class GetReportStatus {
    private String logDemandId;
    private Integer status;

    public String getLogDemandId() {
        return logDemandId;
    }

    public void setLogDemandId(String logDemandId) {
        this.logDemandId = logDemandId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
