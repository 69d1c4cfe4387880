package app.model;

/**
 * Implementations pair a numeric amount with a string naming its type.
 */
public interface TypedAmount {
    /**
     * Amount represented by this object.
     */
    int getAmount();

    /**
     * Type of the information represented by this object.
     */
    String getType();
}
