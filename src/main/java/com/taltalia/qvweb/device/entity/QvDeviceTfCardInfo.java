/*
 * Reports the SD cards of a device as overall totals plus per-card entries, with a flag for a
 * format in progress. The outer object is filled by setters, while each card entry is fixed by its
 * full constructor and read only through getters. The status is kept as a raw int code.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;

/**
 * SD cards of a device, their state (1 not formatted, 4 normal) and space; no list while formatting.
 */
public class QvDeviceTfCardInfo {
    private boolean formatting;
    private long totalSum;
    private long freeSum;
    /**
     * Stays null until setInfoList is called, so check it, and the formatting flag, before
     * iterating.
     */
    private List<Info> infoList;

    public boolean isFormatting() {
        return formatting;
    }

    public void setFormatting(boolean formatting) {
        this.formatting = formatting;
    }

    public long getTotalSum() {
        return totalSum;
    }

    public void setTotalSum(long totalSum) {
        this.totalSum = totalSum;
    }

    public long getFreeSum() {
        return freeSum;
    }

    public void setFreeSum(long freeSum) {
        this.freeSum = freeSum;
    }

    public List<Info> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<Info> infoList) {
        this.infoList = infoList;
    }

    public static class Info {
        private boolean exist;
        /**
         * Card number as given; entries are neither sorted nor checked for duplicate ids here.
         */
        private int id;
        private int status;
        private long total;
        private long free;

        public Info() {
        }

        /**
         * Every value is fixed here, because the entry has no setters.
         */
        public Info(boolean exist, int id, int status, long total, long free) {
            this.exist = exist;
            this.id = id;
            this.status = status;
            this.total = total;
            this.free = free;
        }

        public boolean isExist() {
            return exist;
        }

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public long getTotal() {
            return total;
        }

        public long getFree() {
            return free;
        }
    }
}
