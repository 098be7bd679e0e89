/*
 * Non-instantiable holder: the private constructor blocks instances, and there are no members.
 */
package app.config2;

public final class ConfigHelper {
    private ConfigHelper() {
    }
}
