package taldenia.app.com.gps;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Package-scoped permission name for C2D messages.
         */
        public static final String C2D_MESSAGE="taldenia.app.com.gps.permission.C2D_MESSAGE";
    }
}
