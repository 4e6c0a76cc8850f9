package app.measurement.flags;

/**
 * The flag holder a rating dialog's submit listener is built with; the listener keeps nothing of
 * it, so it carries no members.
 */
public class FlagHolder {
}
