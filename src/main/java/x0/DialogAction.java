package x0;

/**
 * The button of an ActionDialog that was pressed.
 */
public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
