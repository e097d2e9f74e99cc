/*
 * Abstract parent with no state or behaviour, extended by the JSON-parsed model classes.
 */
package vpn.model;

public abstract class BaseModel {
    public BaseModel() {

    }
}
