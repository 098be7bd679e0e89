/*
 * Stand-in for the mediation SDK's ad error, which no Maven registry serves.
 */
package mediation.sdk.core.api;

public class AdError {

    private final String detail;

    public AdError(String detail) {
        this.detail = detail;
    }

    public String getErrorDetail() {
        return detail;
    }
}
