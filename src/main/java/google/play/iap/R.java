package google.play.iap;

public final class R {

    public static final class drawable {
        public static final int ic_launcher = 2130837576;
    }

    public static final class string {
        public static final int app_name = 2131034169;
        public static final int unknown_inapp_info = 2131034181;
    }
}
