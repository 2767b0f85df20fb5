/*
 * Holds a parsed trajectory-history reply as plain data: a group holds a list of tracks, and each
 * track holds its summary figures and an ordered list of coordinate points. The classes have no
 * logic, and only a track's time can be changed after construction, through setTime.
 */
package com.security.xinan.dto;

import java.util.List;

/**
 * One group of the trajectory history.
 */
public class StepHistoryListDto {
    /**
     * Stays null unless set from outside; nothing here replaces a missing list with an empty one,
     * so callers must check before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One track. time is in seconds as sent; distance (metres), speed (km/h) and calorie are
     * numeric text.
     */
    public static class ListBean {
        private int time;
        private String startTime;
        private String startAddress;
        private String endAddress;
        private String distance;
        private String speed;
        private String calorie;
        /**
         * Points of the track in the order stored; like list, it can be null.
         */
        private List<MotionListBean> motionList;

        public int getTime() {
            return time;
        }

        /**
         * The only setter in these classes, so time is the one value callers can rewrite on an
         * existing track.
         */
        public void setTime(int time) {
            this.time = time;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getStartAddress() {
            return startAddress;
        }

        public String getEndAddress() {
            return endAddress;
        }

        public String getDistance() {
            return distance;
        }

        public String getSpeed() {
            return speed;
        }

        public String getCalorie() {
            return calorie;
        }

        public List<MotionListBean> getMotionList() {
            return motionList;
        }

        /**
         * One point of the track.
         */
        public static class MotionListBean {
            /**
             * Primitive doubles, so a coordinate that was never set reads as 0.0 rather than null.
             */
            private double lat;
            private double lng;

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }
        }
    }
}
