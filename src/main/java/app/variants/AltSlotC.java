package app.variants;

import app.notify.PackageNotifier;

/**
 * The uninstall popup under another component name; PackageNotifier.scheduleResult starts one
 * of AltSlotA to AltSlotJ at random.
 */
public class AltSlotC extends PackageNotifier {
}
