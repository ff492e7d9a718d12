package pack.google.play;

public final class R {

    public static final class drawable {
        public static final int ic_launcher = 2130837576;
    }

    public static final class layout {
        public static final int plus_sign_in_page = 2130903064;
    }

    public static final class id {
        public static final int puls_sign_in_button = 2131361871;
    }

    public static final class string {
        public static final int app_name = 2131034169;
    }
}
