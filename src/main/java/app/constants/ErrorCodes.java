/*
 * Integer result codes kept as interface constants, each named after its own value.
 */
package app.constants;

public interface ErrorCodes {
    int RESULT_CODE_10010033 = 10010033;
    int RESULT_CODE_100100 = 100100;
    int RESULT_CODE_100017 = 100017;
    int RESULT_CODE_100015 = 100015;
    int RESULT_CODE_100004 = 100004;
    int RESULT_CODE_10040 = 10040;
}
