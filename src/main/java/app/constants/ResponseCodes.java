package app.constants;

/**
 * More numeric result codes named after their values. Unlike those in ErrorCodes, they are static
 * but not final, so they are not compile-time constants and cannot be used as switch case labels.
 */
public class ResponseCodes {
    public static int RESULT_CODE_10008 = 10008;
    public static int RESULT_CODE_10007 = 10007;
    public static int RESULT_CODE_10005 = 10005;
    public static int RESULT_CODE_10004 = 10004;
    public static int RESULT_CODE_10001 = 10001;
    public static int RESULT_CODE_10006 = 10006;
    public static int RESULT_CODE_10002 = 10002;
    public static int RESULT_CODE_10003 = 10003;
}
