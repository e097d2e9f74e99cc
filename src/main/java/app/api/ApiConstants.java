/*
 * Holds a static counter and two static integers set to 1 and 2.
 */
package app.api;

public class ApiConstants {
    public static int counter;
    
    public static int initialValue = 1;

    public static int signInValue = 2;

}
