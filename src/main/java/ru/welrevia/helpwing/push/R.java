package ru.welrevia.helpwing.push;

// Resource ids of this module.
public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}
        public static int ic_stat_helpwing = 0x7f0700af;
    }

    public static final class color {
        private color() {}
        public static int helpwing_push_accent = 0x7f05006d;
    }

    public static final class string {
        private string() {}
        public static int helpwing_push_channel_name = 0x7f100051;
        public static int helpwing_push_channel_description = 0x7f100050;
    }
}
