package app.error;

public class ApiException2 extends RuntimeException {

}
