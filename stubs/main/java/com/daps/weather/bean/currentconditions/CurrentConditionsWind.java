/*
 * Stand-in for the weather SDK's wind bean (com.daps.weather.bean.currentconditions
 * .CurrentConditionsWind, outside code): speed (metric, km/h) and compass direction ("N", "NNE", ...),
 * read as getSpeed().getMetric().getValue() and getDirection().getEnglish().
 */
package com.daps.weather.bean.currentconditions;

public class CurrentConditionsWind {

    private final Speed speed;
    private final Direction direction;

    public CurrentConditionsWind(int speedKmh, String directionEnglish) {
        this.speed = new Speed(new Metric(speedKmh));
        this.direction = new Direction(directionEnglish);
    }

    public Speed getSpeed() {
        return speed;
    }

    public Direction getDirection() {
        return direction;
    }

    public static class Speed {
        private final Metric metric;

        Speed(Metric metric) {
            this.metric = metric;
        }

        public Metric getMetric() {
            return metric;
        }
    }

    public static class Metric {
        private final int value;

        Metric(int value) {
            this.value = value;
        }

        /** km/h */
        public int getValue() {
            return value;
        }
    }

    public static class Direction {
        private final String english;

        Direction(String english) {
            this.english = english;
        }

        public String getEnglish() {
            return english;
        }
    }
}
