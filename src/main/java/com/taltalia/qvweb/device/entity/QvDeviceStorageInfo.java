/*
 * Describes a recorder's storage as overall space totals plus one entry per disk, all filled
 * through setters. Nothing here adds up the entries, so totalSum and freeSum agree with the list
 * only if whoever fills them makes them agree. Each disk entry carries a presence flag that a
 * reader checks before using the rest of that entry.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;

/**
 * Disks of a recorder with their space; only a present disk has details.
 */
public class QvDeviceStorageInfo {
    /**
     * Kept as a long, so totals above an int's maximum of 2,147,483,647 still fit.
     */
    private long totalSum;
    private long freeSum;
    private List<Hdd> hddList;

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

    public List<Hdd> getHddList() {
        return hddList;
    }

    public void setHddList(List<Hdd> hddList) {
        this.hddList = hddList;
    }

    public static class Hdd {
        /**
         * Check this first: for a disk that is not present the text fields may never have been set
         * and stay null, and the numbers stay 0.
         */
        private boolean exist;
        private String diskId;
        private String status;
        private String name;
        private String attributes;
        private String type;
        /**
         * A long like the totals, so the same unit must be used when comparing this with totalSum
         * or freeSum.
         */
        private long total;
        private long free;
        private String groupId;

        public boolean isExist() {
            return exist;
        }

        public void setExist(boolean exist) {
            this.exist = exist;
        }

        public String getDiskId() {
            return diskId;
        }

        public void setDiskId(String diskId) {
            this.diskId = diskId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAttributes() {
            return attributes;
        }

        public void setAttributes(String attributes) {
            this.attributes = attributes;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public long getTotal() {
            return total;
        }

        public void setTotal(long total) {
            this.total = total;
        }

        public long getFree() {
            return free;
        }

        public void setFree(long free) {
            this.free = free;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }
    }
}
