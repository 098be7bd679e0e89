/*
 * Contract for a sensor source that is started and stopped and takes SensorEventListener
 * registrations and removals.
 */
package sensor.listener;

import android.hardware.SensorEventListener;

public interface SensorController {
    void start();

    void stop();

    /**
     * Register listener for sensor change
     *
     * @param listener listener
     */
    void register(SensorEventListener listener);

    /**
     * Unregister listener for sensor change
     *
     * @param listener listener
     */
    void unregister(SensorEventListener listener);
}
