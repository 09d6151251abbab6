package com.taltalia.compaths;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int app_name = 2131755132;

        private string() {
        }
    }
}
