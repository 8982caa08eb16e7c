/*
 * Holds the permission name strings as string constants in a nested permission class, so code can
 * refer to each permission by a field instead of repeating the literal text.
 */
package cn.talneren.angelcollege;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "cn.talneren.angelcollege.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.selrilia.angelschool.study.permission.JPUSH_MESSAGE";
        public static final String MESSAGE = "cn.talneren.angelcollege.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "cn.talneren.angelcollege.permission.MIPUSH_RECEIVE";
        public static final String START_UP = "cn.talneren.angelcollege.study.permission.START_UP";
        public static final String BROADCAST = "cn.talneren.angelcollege.permission.BROADCAST";
    }
}
