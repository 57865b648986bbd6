/*
 * Rounding modes for costs, distances and times; each scales the value, calls Math.round, which
 * sends halves upward, and scales back.
 */
package ru.caltafen.drivertaxi.taximeter.taximeterParams;

public enum RoundType {
    TO_10 {
        public double round(double value) {
            // E.g. 1234.5 becomes 123.45, rounds to 123 and returns 1230; 25 gives 2.5, rounds to
            // 3 and returns 30.
            return Math.round(value / 10) * 10;
        }
    },
    TO_5 {
        public double round(double value) {
            return Math.round(value / 5) * 5;
        }
    },
    TO_INT {
        public double round(double value) {
            return Math.round(value);
        }
    },
    TO_TENTH {
        public double round(double value) {
            return (Math.round(value * 10) / 10D);
        }
    },
    TO_HUNDREDTHS {
        public double round(double value) {
            return Math.round(value * 100) / 100D;
        }
    };

    public abstract double round(double value);
}
