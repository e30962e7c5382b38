/*
 * Holds one field's settings as FormMidlet parses them from a Form-Field property.
 */
package net.binu.client;

public final class FieldDef {

    public int type;
    public String label;
    public String value;
    public int maxSize;
    public boolean required;
    public boolean password;
    public boolean nonPredictive;
}
